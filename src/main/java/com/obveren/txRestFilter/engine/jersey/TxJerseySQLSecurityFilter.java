/*
 * Binds the SQL-security filter to Jersey. When triggered, it aborts the held request with an
 * error built by TxJerseyTools.returnAbort. The request context is set by the constructor or by
 * the first matching argument to setOpaque.
 */
package com.obveren.txRestFilter.engine.jersey;

import com.obveren.md.constants.CommonConstants;
import com.obveren.txRestFilter.filter.TxSQLSecurityFilter;

import javax.ws.rs.container.ContainerRequestContext;

public class TxJerseySQLSecurityFilter extends TxSQLSecurityFilter {
    private ContainerRequestContext requestContext;

    public TxJerseySQLSecurityFilter(ContainerRequestContext requestContext) {
        this.requestContext = requestContext;
    }

    public void setOpaque(Object... objs) {
        for (Object obj : objs) {
            if (obj instanceof ContainerRequestContext) {
                this.requestContext = (ContainerRequestContext) obj;
                break;
            }
        }
    }

    public boolean abortWhenTriger() {
        return true;
    }

    public void onTrigger(TxSQLPosition position, String value) {
        // Position and value are ignored, and the code sent is ERROR_DETECT_XSSINJECT, the same
        // code the XSS filter sends.
        requestContext.abortWith(TxJerseyTools.returnAbort(CommonConstants.ErrorCode.ERROR_DETECT_XSSINJECT));
    }

    @Override
    public String filterName() {
        return "Jersey sql secutiry filter";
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
        // An offset of 20 places this after the maintenance filter (10) and before the XSS filter
        // (30) among these Jersey filters.
        return Integer.MIN_VALUE + 20;
    }
}
