/*
 * Adds fixed headers to a Jersey response. onTrigger walks the array returned by headers() and
 * appends each key and value to the held response context, and the request is never aborted. The
 * response context comes from the constructor or is replaced by the first matching argument to
 * setOpaque.
 */
package com.obveren.txRestFilter.engine.jersey;

import com.obveren.txRestFilter.filter.TxCustomHeaderFilter;

import javax.ws.rs.container.ContainerResponseContext;

/**
 * 返回给调用方自定义的 Header
 */

public class TxJerseyCustomHeaderFilter extends TxCustomHeaderFilter {
    private ContainerResponseContext responseContext;

    public TxJerseyCustomHeaderFilter(ContainerResponseContext responseContext) {
        this.responseContext = responseContext;
    }

    @Override
    public void setOpaque(Object... obj) {
        for (Object oo : obj) {
            if (oo instanceof ContainerResponseContext) {
                this.responseContext = (ContainerResponseContext) oo;
                break;
            }
        }
    }

    /**
     * 子类需要实现的方法
     */

    @Override
    public txHeader[] headers() {
        return new txHeader[] {
                new txHeader("X-Powered-By", "Tairan webservice, version 1.0")
        };
    }

    public void onTrigger() {
        // headers() builds a new array on each call, so a subclass that overrides it changes what
        // onTrigger writes.
        txHeader[] headers = headers();
        for (txHeader header : headers) {
            // add appends rather than replaces, so a header that is already present keeps its
            // value and gains another.
            responseContext.getHeaders().add(header.key, header.value);
        }
    }


    @Override
    public boolean abortWhenTriger() {
        return false;
    }

    @Override
    public String filterName() {
        return "Jersey custom header filter";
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
        return Integer.MIN_VALUE + 70;
    }
}
