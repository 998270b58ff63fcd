/*
 * Plugs the maintenance filter into Jersey. When triggered, it aborts the held request with the
 * server-maintenance error response built by TxJerseyTools.returnAbort. The request context comes
 * from the constructor or from the first matching argument to setOpaque.
 */
package com.obveren.txRestFilter.engine.jersey;

import com.obveren.md.constants.CommonConstants;
import com.obveren.txRestFilter.filter.TxMaintenanceFilter;

import javax.ws.rs.container.ContainerRequestContext;

/**
 * 服务于停机维护的 Filter
 */

public class TxJerseyMaintenanceFilter extends TxMaintenanceFilter {

    private ContainerRequestContext requestContext;

    /**
     * 传入 requestContext
     */
    public TxJerseyMaintenanceFilter(ContainerRequestContext requestContext) {
        this.requestContext = requestContext;
    }


    public void setOpaque(Object... obj) {
        for (Object oo : obj) {
            if (oo instanceof ContainerRequestContext) {
                this.requestContext = (ContainerRequestContext) oo;
                break;
            }
        }
    }

    public boolean abortWhenTriger() {
        return true;
    }

    /**
     * 子类需要实现的内容
     */
    public String domain() {
        return "";
    }


    public PrefixPath[] prefixPath() {
        // Both prefixPath and domain return empty values here, so no path prefix is supplied
        // unless a subclass overrides these methods.
        return new PrefixPath[0];
    }


    public void onTrigger(String prefixPath) {
        // The matched prefix is ignored, and every trigger gets the same error code.
        requestContext.abortWith(TxJerseyTools.returnAbort(CommonConstants.ErrorCode.ERROR_SERVER_MAINTENANCE));
    }

    @Override
    public String filterName() {
        return "Jersey maintenance filter";
    }

    @Override
    public String filterVersion() {
        return "1.0";
    }

    @Override
    public String filterDate() {
        return "2015/11/9";
    }

    @Override
    public Integer getSortNum() {
        return Integer.MIN_VALUE + 10;
    }
}
