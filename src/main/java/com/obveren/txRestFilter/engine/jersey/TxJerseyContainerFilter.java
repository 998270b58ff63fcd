/*
 * Hooks the TxRestFilter chain into Jersey as a provider that runs once per request and once per
 * response. A static block turns on all eight default filters in the configuration before the
 * first call. On each request the connection's peer address is stored as a request property, and
 * then the chain's request stage runs. On the way back, the response stage runs with both
 * contexts.
 */
package com.obveren.txRestFilter.engine.jersey;

import com.obveren.txRestFilter.TxRestFilter;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.container.ContainerRequestContext;
import javax.ws.rs.container.ContainerRequestFilter;
import javax.ws.rs.container.ContainerResponseContext;
import javax.ws.rs.container.ContainerResponseFilter;
import javax.ws.rs.core.Context;
import javax.ws.rs.ext.Provider;

/**
 * 在每次调用时运行 TxRestFilter 的过滤器链（Jersey 引擎），加载全部默认过滤器
 */
@Provider
public class TxJerseyContainerFilter implements ContainerRequestFilter, ContainerResponseFilter {

    /**
     * This one configuration object is passed to every txJerseyRestFilter call below, so the flags
     * set in the static block apply to both stages.
     */
    private static final TxRestFilter.DefaultTxRestDefaultConfigure configure = TxRestFilter.DefaultTxRestDefaultConfigure.getInstance();

    static {
        configure.setLoadDefaultAuthFilter(true);
        configure.setLoadDefaultCustomHeaderFilter(true);
        configure.setLoadDefaultEchoFilter(true);
        configure.setLoadDefaultTickerFilter(true);
        configure.setLoadDefaultMaintenanceFilter(true);
        configure.setLoadDefaultQueryFilter(true);
        configure.setLoadDefaultXssSecurityFilter(true);
        configure.setLoadDefaultSQLSecurityFilter(true);
    }

    /**
     * Jersey injects this field, but it can be null when no servlet request backs the call, as in
     * an in-memory container. In that case REMOTE_ADDR stays unset here and must be set by another
     * filter.
     */
    @Context
    private HttpServletRequest servletRequest;

    @Override
    public void filter(ContainerRequestContext requestContext) throws IOException {
        if (servletRequest != null) {
            // getIp reads this property, so the address comes from the connection itself and not
            // from any header the client sends.
            requestContext.setProperty(TxJerseyTools.REMOTE_ADDR, servletRequest.getRemoteAddr());
        }
        TxRestFilter.txJerseyRestFilter(requestContext, null, configure).processRequest(requestContext);
    }

    @Override
    public void filter(ContainerRequestContext requestContext, ContainerResponseContext responseContext) throws IOException {
        TxRestFilter.txJerseyRestFilter(requestContext, responseContext, configure).processResponse(requestContext, responseContext);
    }
}
