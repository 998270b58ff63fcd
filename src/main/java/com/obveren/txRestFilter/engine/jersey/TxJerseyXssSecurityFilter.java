/*
 * Binds the XSS-security filter to Jersey. On trigger, it aborts the held request with the
 * ERROR_DETECT_XSSINJECT response from TxJerseyTools.returnAbort and ignores the position and
 * value that were found. The request context is set by the constructor or by the first
 * ContainerRequestContext passed to setOpaque.
 */
package com.obveren.txRestFilter.engine.jersey;

import com.obveren.md.constants.CommonConstants;
import com.obveren.txRestFilter.filter.TxXssSecurityFilter;

import javax.ws.rs.container.ContainerRequestContext;

public class TxJerseyXssSecurityFilter extends TxXssSecurityFilter {


    private ContainerRequestContext requestContext;

    public TxJerseyXssSecurityFilter(ContainerRequestContext requestContext) {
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
     * 子类需要实现的方法
     */
    public void onTrigger(txXssPosition position, String value) {
        requestContext.abortWith(TxJerseyTools.returnAbort(CommonConstants.ErrorCode.ERROR_DETECT_XSSINJECT));
    }

    @Override
    public String filterName() {
        return "Jersey xss secutiry filter";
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
        // An offset of 30 places this after the SQL filter (20) and before the auth filter (40)
        // among these Jersey filters.
        return Integer.MIN_VALUE + 30;
    }
}
