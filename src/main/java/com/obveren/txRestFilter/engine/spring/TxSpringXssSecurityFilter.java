/*
 * Binds an XSS filter to the JAX-RS request and response contexts passed to its constructor.
 * onTrigger receives the part of the request that matched, as a txXssPosition, together with the
 * offending string. abortWhenTriger returns true, so the filters after it do not run once this one
 * fires.
 */
package com.obveren.txRestFilter.engine.spring;

import com.obveren.txRestFilter.filter.TxXssSecurityFilter;

import javax.ws.rs.container.ContainerRequestContext;
import javax.ws.rs.container.ContainerResponseContext;

/**
 * The inherited signature returns its superclass's simple name, "TxXssSecurityFilter", not this
 * class's own name.
 */
public class TxSpringXssSecurityFilter extends TxXssSecurityFilter{
    private ContainerRequestContext requestContext;
    private ContainerResponseContext responseContext;
    public TxSpringXssSecurityFilter(final ContainerRequestContext requestContext,final ContainerResponseContext responseContext){
        this.requestContext = requestContext;
        this.responseContext = responseContext;
    }
    @Override
    public void setOpaque(Object... obj) {
    }

    @Override
    public boolean abortWhenTriger() {
        return true;
    }

    @Override
    public void onTrigger(txXssPosition position,String xssString) {
        // 此处应调用Xss攻击触发的响应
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
        return 0;
    }
}
