/*
 * Adapts the generic auth filter to a Jersey request. Login state is checked by passing the
 * engineer's request token to TxJerseyTools.checkLogin. A trigger aborts the held request context
 * with a 401 JSON response. Three static path lists, filled once in the static block and shared by
 * every instance, back deniedPath, permittedPath and unloginPermittedPath. The request context
 * must be set through the constructor or setOpaque before onTrigger runs.
 */
package com.obveren.txRestFilter.engine.jersey;

import com.obveren.txRestFilter.TxRestFilter;
import com.obveren.txRestFilter.filter.TxAuthFilter;

import java.util.ArrayList;
import java.util.List;

import javax.ws.rs.container.ContainerRequestContext;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

public class TxJerseyAuthFilter extends TxAuthFilter {

    private ContainerRequestContext requestContext;
    /**
     * These lists are static, and the same list objects are returned to callers, so a change made
     * through one instance is seen by all instances and threads.
     */
    private static List<VisitPath> deniedPaths = new ArrayList<>();
    private static List<VisitPath> permittedPaths = new ArrayList<>();
    private static List<VisitPath> unloginPermittedPaths = new ArrayList<>();

    static {
        deniedPaths.add(new VisitPath("/"));
        permittedPaths.add(new VisitPath(""));
        unloginPermittedPaths.add(new VisitPath("application.wadl"));
    }

    /**
     * 传入 requestContext
     */
    public TxJerseyAuthFilter(ContainerRequestContext requestContext) {
        this.requestContext = requestContext;
    }

    /**
     * Takes the first ContainerRequestContext among the arguments and ignores the rest; if none is
     * present, the previous context stays.
     */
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

    public boolean isAuth(TxRestFilter.TxRestEngineer engineer) {
        return TxJerseyTools.checkLogin(engineer.requestToken());
    }

    /**
     * 子类需要覆写的方法
     */
    public String domain() {
        return null;
    }

    public List<VisitPath> deniedPath(TxRestFilter.TxRestEngineer engineer) {
        return deniedPaths;
    }

    public List<VisitPath> permittedPath(TxRestFilter.TxRestEngineer engineer) {
        return permittedPaths;
    }

    public List<VisitPath> unloginPermittedPath() {
        return unloginPermittedPaths;
    }

    /**
     * 子类需要实现的方法
     */
    public void onTrigger(String deniedPath) {
        // The denied path argument is ignored; the response carries no body, only status 401 and
        // content type application/json.
        requestContext.abortWith(Response.status(Response.Status.UNAUTHORIZED).type(MediaType.APPLICATION_JSON).build());
    }

    @Override
    public String filterName() {
        return "Jersey auth filter";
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
        // An offset of 40 places this between the XSS filter (30) and the query filter (50) in the
        // sort numbers of these Jersey filters.
        return Integer.MIN_VALUE + 40;
    }
}
