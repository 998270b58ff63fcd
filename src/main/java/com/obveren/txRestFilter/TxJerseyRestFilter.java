/*
 * Jersey-backed filter runner. Its constructor builds a fallback engineer from the contexts it was
 * given. It then registers into the shared static filter list each built-in filter that the
 * configuration switches on, in the order auth, custom header, echo, ticker, query, XSS, SQL,
 * maintenance. For each request, setRestEngineer stores a fresh engineer in a ThreadLocal, which
 * getRestEngineer prefers over the fallback, and hands the contexts to every filter in the
 * thread's TxFilterHolder list. Registration failures are printed and skipped, so the remaining
 * defaults still load.
 */
package com.obveren.txRestFilter;

import com.obveren.txRestFilter.engine.jersey.TxJerseyAuthFilter;
import com.obveren.txRestFilter.engine.jersey.TxJerseyCustomHeaderFilter;
import com.obveren.txRestFilter.engine.jersey.TxJerseyEchoFilter;
import com.obveren.txRestFilter.engine.jersey.TxJerseyMaintenanceFilter;
import com.obveren.txRestFilter.engine.jersey.TxJerseyQueryFilter;
import com.obveren.txRestFilter.engine.jersey.TxJerseyRestEngineer;
import com.obveren.txRestFilter.engine.jersey.TxJerseySQLSecurityFilter;
import com.obveren.txRestFilter.engine.jersey.TxJerseyTickerFilter;
import com.obveren.txRestFilter.engine.jersey.TxJerseyXssSecurityFilter;
import com.obveren.txRestFilter.filter.TxBaseFilter;

import java.util.List;

import javax.ws.rs.container.ContainerRequestContext;
import javax.ws.rs.container.ContainerResponseContext;

class TxJerseyRestFilter extends TxRestFilter {

    /**
     * Built from the constructor's contexts, which are null when created through the config-only
     * factory; it is used only on threads that have not called setRestEngineer.
     */
    private TxJerseyRestEngineer jerseyRestEngineer;

    /**
     * Per-instance ThreadLocal: the factory caches one instance per phase and shares it across
     * threads, so each thread needs its own engineer for the request it is handling.
     */
    private final ThreadLocal<TxJerseyRestEngineer> localRestEngineer = new ThreadLocal<>();

    TxJerseyRestFilter(ContainerRequestContext requestContext, ContainerResponseContext responseContext, TxRestFilter.TxRestDefaultConfigure restDefaultConfigure) {
        this.jerseyRestEngineer = new TxJerseyRestEngineer(requestContext, responseContext);
        try {
            if (restDefaultConfigure.loadDefaultAuthFilter()) {
                this.registerDefault(new TxJerseyAuthFilter(requestContext));
            }
            if (restDefaultConfigure.loadDefaultCustomHeaderFilter()) {
                this.registerDefault(new TxJerseyCustomHeaderFilter(responseContext));
            }
            if (restDefaultConfigure.loadDefaultEchoFilter()) {
                this.registerDefault(new TxJerseyEchoFilter(requestContext, responseContext));
            }
            if (restDefaultConfigure.loadDefaultTickerFilter()) {
                this.registerDefault(new TxJerseyTickerFilter(requestContext, responseContext));
            }
            if (restDefaultConfigure.loadDefaultQueryFilter()) {
                this.registerDefault(new TxJerseyQueryFilter(requestContext));
            }
            if (restDefaultConfigure.loadDefaultXssSecurityFilter()) {
                this.registerDefault(new TxJerseyXssSecurityFilter(requestContext));
            }
            if (restDefaultConfigure.loadDefaultSQLSecurityFilter()) {
                this.registerDefault(new TxJerseySQLSecurityFilter(requestContext));
            }
            if (restDefaultConfigure.loadDefaultMaintenanceFilter()) {
                this.registerDefault(new TxJerseyMaintenanceFilter(requestContext));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Catches each failure separately. When a second instance is constructed, register rejects the
     * already-registered name, and this keeps one rejection from stopping the rest.
     */
    private void registerDefault(TxBaseFilter filter) {
        try {
            this.register(filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public TxRestEngineer getRestEngineer() {
        TxJerseyRestEngineer engineer = localRestEngineer.get();
        // A thread keeps its last engineer here until its next setRestEngineer call, because
        // nothing clears the ThreadLocal.
        return engineer != null ? engineer : jerseyRestEngineer;
    }

    @Override
    public void setRestEngineer(ContainerRequestContext requestContext, ContainerResponseContext responseContext) {
        localRestEngineer.set(new TxJerseyRestEngineer(requestContext, responseContext));
        List<TxBaseFilter> txLocalBaseFilterList = TxFilterHolder.getList();
        if (txLocalBaseFilterList != null) {
            for (TxBaseFilter baseFilter : txLocalBaseFilterList) {
                // The "customerParams" property is the RequestCustomerParams that processRequest
                // stores before calling this; on the response pass it is read back from the same
                // request context.
                baseFilter.setOpaque(requestContext, responseContext, requestContext.getProperty("customerParams"));
            }
        }
    }
}
