/*
 * Runs the token lookup for each triggered request and discards the result, and the request is
 * never aborted. Both contexts can be set through setOpaque, which keeps the last one of each kind
 * it finds, but onTrigger reads only the request context.
 */
package com.obveren.txRestFilter.engine.jersey;

import com.obveren.beego.client.BeegoClient;
import com.obveren.txRestFilter.TxRestFilter;
import com.obveren.txRestFilter.filter.TxTickerFilter;

import javax.ws.rs.container.ContainerRequestContext;
import javax.ws.rs.container.ContainerResponseContext;

public class TxJerseyTickerFilter extends TxTickerFilter {


    private ContainerRequestContext requestContext;
    private ContainerResponseContext responseContext;

    public TxJerseyTickerFilter(ContainerRequestContext requestContext, ContainerResponseContext responseContext) {
        this.requestContext = requestContext;
        this.responseContext = responseContext;
    }

    public void setOpaque(Object... objs) {
        for (Object obj : objs) {
            if (obj instanceof ContainerRequestContext) {
                this.requestContext = (ContainerRequestContext) obj;
            } else if (obj instanceof ContainerResponseContext) {
                this.responseContext = (ContainerResponseContext) obj;
            }
        }
    }

    @Override
    public boolean abortWhenTriger() {
        return false;
    }

    public void onTrigger(final TxRestFilter.TxRestEngineer restEngineer) {
        // The restEngineer argument is unused; the token is read directly from the held request
        // context.
        String tokenId = TxJerseyTools.getToken(requestContext);

        try {
            // The returned token info is dropped and any exception is swallowed, so this step
            // never changes the response.
            BeegoClient.getInstance().getBeegoAdminService().getTokenInfoBySignedToken(tokenId);
        } catch (Exception e) {
        }
    }

    @Override
    public String filterName() {
        return "Jersey ticker filter";
    }

    @Override
    public String filterVersion() {
        return "1.0";
    }

    @Override
    public String filterDate() {
        return "2016/1/15";
    }

    @Override
    public Integer getSortNum() {
        // An offset of 60 places this after the query filter (50) and before the custom header
        // filter (70).
        return Integer.MIN_VALUE + 60;
    }
}
