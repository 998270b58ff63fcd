/*
 * Central filter dispatcher. A JVM-wide copy-on-write list of TxBaseFilter objects is filled by
 * register and unregister, ordered lazily by sort number, and copied into the calling thread's
 * TxFilterHolder at the start of every request and response pass. processRequest stores parsed
 * parameters on the request context, binds the per-thread engineer, then runs the request-side
 * filter types in sorted order; processResponse runs the response-side ones. Each processX method
 * reads request data through the engineer and calls onTrigger when a rule matches. It throws
 * TxAbortException if the filter asks to abort, which silently ends the current pass.
 */
package com.obveren.txRestFilter;

import com.obveren.md.base.api.ApiProvider;
import com.obveren.md.base.model.UserQuery;
import com.obveren.txRestFilter.engine.jersey.TxJerseyTools;
import com.obveren.txRestFilter.filter.TxAuthFilter;
import com.obveren.txRestFilter.filter.TxBaseFilter;
import com.obveren.txRestFilter.filter.TxCustomHeaderFilter;
import com.obveren.txRestFilter.filter.TxEchoFilter;
import com.obveren.txRestFilter.filter.TxMaintenanceFilter;
import com.obveren.txRestFilter.filter.TxQueryFilter;
import com.obveren.txRestFilter.filter.TxSQLSecurityFilter;
import com.obveren.txRestFilter.filter.TxTickerFilter;
import com.obveren.txRestFilter.filter.TxXssSecurityFilter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.ws.rs.container.ContainerRequestContext;
import javax.ws.rs.container.ContainerResponseContext;

import org.apache.commons.lang.StringUtils;

public abstract class TxRestFilter {

    /**
     * Package-private, so instances come only from the factory methods below and the subclasses in
     * this package.
     */
    TxRestFilter() {
    }

    /**
     * Cached instance returned by the three-argument factory when responseContext is null.
     */
    private static TxRestFilter txRestRequestFilter;
    /**
     * Cached instance returned by the three-argument factory when responseContext is non-null.
     */
    private static TxRestFilter txRestResponseFilter;
    /**
     * Cleared by register and set by sort. unregister leaves it alone because removing an element
     * does not disturb the order.
     */
    private static boolean isSorted;
    /**
     * Shared by every instance and thread. Copy-on-write lets register and unregister loop over it
     * while other threads copy it at the start of a pass.
     */
    protected static List<TxBaseFilter> txBaseFilterList = new CopyOnWriteArrayList<>();

    /**
     * Returns the live shared list; the process methods copy it before use.
     */
    public static List<TxBaseFilter> getTxBaseFilterList() {
        return txBaseFilterList;
    }

    public abstract TxRestEngineer getRestEngineer();

    public abstract void setRestEngineer(ContainerRequestContext requestContext,  ContainerResponseContext responseContext);

    /**
     * Used only as a signal to stop a pass. processRequest and processResponse catch it and return
     * without running the remaining filters.
     */
    public class TxAbortException extends Exception {
        private static final long serialVersionUID = 4661781149859357721L;
    }

    /**
     * Read-only view of the current request and, in the response pass, its response, through which
     * the process methods inspect path, token, parameters and timing.
     */
    public interface TxRestEngineer {
        ContainerRequestContext requestContext();
        String requestIp();
        String requestUuid();
        String requestToken();
        String requestPath();
        String requestMethod();
        String requestContentType();
        String requestUserAgent();
        Map<String, String> requestParams();
        String requestBody();
        Long requestTime();
        Long responseTime();
        String responseContentType();
        String responseEntity();
    }

    /**
     * Switches read once by the Jersey constructor to decide which built-in filters to register.
     */
    public interface TxRestDefaultConfigure {
        boolean loadDefaultAuthFilter();
        boolean loadDefaultCustomHeaderFilter();
        boolean loadDefaultEchoFilter();
        boolean loadDefaultTickerFilter();
        boolean loadDefaultMaintenanceFilter();
        boolean loadDefaultQueryFilter();
        boolean loadDefaultXssSecurityFilter();
        boolean loadDefaultSQLSecurityFilter();
    }

    /**
     * Every switch starts false, so a fresh instance loads no built-in filter until its setters
     * are called; getInstance returns a new object on each call.
     */
    public static class DefaultTxRestDefaultConfigure implements TxRestDefaultConfigure{
        public static DefaultTxRestDefaultConfigure getInstance(){
            return new DefaultTxRestDefaultConfigure();
        }
        private boolean loadDefaultAuthFilter = false;
        private boolean loadDefaultCustomHeaderFilter = false;
        private boolean loadDefaultEchoFilter = false;
        private boolean loadDefaultTickerFilter = false;
        private boolean loadDefaultMaintenanceFilter = false;
        private boolean loadDefaultQueryFilter = false;
        private boolean loadDefaultXssSecurityFilter = false;
        private boolean loadDefaultSQLSecurityFilter = false;

        public void setLoadDefaultAuthFilter(boolean loadDefaultAuthFilter){
            this.loadDefaultAuthFilter = loadDefaultAuthFilter;
        }

        public void setLoadDefaultCustomHeaderFilter(boolean loadDefaultCustomHeaderFilter){
            this.loadDefaultCustomHeaderFilter = loadDefaultCustomHeaderFilter;
        }

        public void setLoadDefaultEchoFilter(boolean loadDefaultEchoFilter){
            this.loadDefaultEchoFilter = loadDefaultEchoFilter;
        }

        public void setLoadDefaultTickerFilter(boolean loadDefaultTickerFilter){
            this.loadDefaultTickerFilter = loadDefaultTickerFilter;
        }

        public void setLoadDefaultMaintenanceFilter(boolean loadDefaultMaintenanceFilter){
            this.loadDefaultMaintenanceFilter = loadDefaultMaintenanceFilter;
        }

        public void setLoadDefaultQueryFilter(boolean loadDefaultQueryFilter){
            this.loadDefaultQueryFilter = loadDefaultQueryFilter;
        }

        public void setLoadDefaultXssSecurityFilter(boolean loadDefaultXssSecurityFilter){
            this.loadDefaultXssSecurityFilter = loadDefaultXssSecurityFilter;
        }

        public void setLoadDefaultSQLSecurityFilter(boolean loadDefaultSQLSecurityFilter){
            this.loadDefaultSQLSecurityFilter = loadDefaultSQLSecurityFilter;
        }

        @Override
        public boolean loadDefaultAuthFilter() {
            return loadDefaultAuthFilter;
        }

        @Override
        public boolean loadDefaultCustomHeaderFilter() {
            return loadDefaultCustomHeaderFilter;
        }

        @Override
        public boolean loadDefaultEchoFilter() {
            return loadDefaultEchoFilter;
        }

        @Override
        public boolean loadDefaultTickerFilter() {
            return loadDefaultTickerFilter;
        }

        @Override
        public boolean loadDefaultMaintenanceFilter() {
            return loadDefaultMaintenanceFilter;
        }

        @Override
        public boolean loadDefaultQueryFilter() {
            return loadDefaultQueryFilter;
        }

        @Override
        public boolean loadDefaultXssSecurityFilter() {
            return loadDefaultXssSecurityFilter;
        }

        @Override
        public boolean loadDefaultSQLSecurityFilter() {
            return loadDefaultSQLSecurityFilter;
        }
    }



    /**
     * The first call per phase builds and caches the instance, registering its defaults at that
     * point. Later calls return the cached one and ignore their contexts and configuration.
     * Example: a request call with responseContext null builds txRestRequestFilter, and every
     * later request call returns that same object.
     */
    public static synchronized TxRestFilter txJerseyRestFilter(ContainerRequestContext requestContext, ContainerResponseContext responseContext, TxRestDefaultConfigure restDefaultConfigure) {
        if (responseContext == null) {
            if (txRestRequestFilter == null) {
                txRestRequestFilter = new TxJerseyRestFilter(requestContext, responseContext, restDefaultConfigure);
            }
            return txRestRequestFilter;
        } else {
            if (txRestResponseFilter == null) {
                txRestResponseFilter = new TxJerseyRestFilter(requestContext, responseContext, restDefaultConfigure);
            }
            return txRestResponseFilter;
        }
    }

    /**
     * Builds a new instance on every call, with a fallback engineer made from null contexts.
     * Defaults whose names an earlier instance already registered are rejected and printed.
     */
    public static synchronized TxRestFilter txJerseyRestFilter(TxRestDefaultConfigure restDefaultConfigure) {
        return new TxJerseyRestFilter(null, null, restDefaultConfigure);
    }

    public static TxRestFilter txSpringRestFilter(ContainerRequestContext requestContext, ContainerResponseContext responseContext, TxRestDefaultConfigure restDefaultConfigure) {
        return new TxSpringRestFilter();
    }

    /**
     * Removes only the first entry that is equal to the argument or has the same filterName, then
     * stops. Removing while iterating is allowed because the copy-on-write iterator walks a
     * snapshot. Throws when nothing matches.
     */
    public TxRestFilter unregister(TxBaseFilter filter) throws Exception {
        for (TxBaseFilter one : txBaseFilterList) {
            if (one.equals(filter) || one.filterName().compareTo(filter.filterName()) == 0) {
                txBaseFilterList.remove(one);
                return this;
            }
        }
        throw new Exception("this filter cannot found");
    }

    public TxRestFilter register(TxBaseFilter filter) throws Exception {
        // The class lock makes the duplicate check and the add one step with respect to other
        // register calls and sort.
        synchronized (TxRestFilter.class) {
            for (TxBaseFilter one : txBaseFilterList) {
                // A filter counts as a duplicate if it is equal or merely has the same filterName,
                // so two different filters must use distinct names.
                if (one.equals(filter) || one.filterName().compareTo(filter.filterName()) == 0) {
                    throw new Exception("this filter already registered");
                }
            }
            txBaseFilterList.add(filter);
            isSorted = false;
        }
        return this;
    }

    /**
     * Sorts ascending by getSortNum, only when something was registered since the last sort.
     * Example: sort numbers 3, 1, 2 become 1, 2, 3. Collections.sort is stable, so filters with
     * equal numbers keep their registration order.
     */
    public static synchronized void sort() {
        if (!isSorted) {
            Collections.sort(txBaseFilterList, new Comparator<TxBaseFilter>() {
                @Override
                public int compare(TxBaseFilter filter0, TxBaseFilter filter1) {
                    return filter0.getSortNum().compareTo(filter1.getSortNum());
                }
            });
            isSorted = true;
        }
    }

    /**
     * An unauthenticated request passes only if its path starts with an unlogin-permitted prefix;
     * otherwise it triggers with the full path. An authenticated request triggers once for each
     * denied prefix it starts with, then triggers again if it starts with no permitted prefix.
     * Example: path "/api/user/info" with permitted "/api/user" and denied "/api/admin" triggers
     * nothing.
     */
    public void processAuthFilter(TxAuthFilter filter) throws TxAbortException {
        TxRestEngineer engineer = this.getRestEngineer();
        if (!filter.isAuth(engineer)) {
            List<TxAuthFilter.VisitPath> unloginPermittedPath = filter.unloginPermittedPath();
            boolean flag = true;
            // Stops at the first matching prefix, since one match is enough to let the request
            // through.
            for (int index = 0; index < unloginPermittedPath.size(); index++) {
                if (engineer.requestPath().startsWith(unloginPermittedPath.get(index).getVisitPath())) {
                    flag = false;
                    break;
                }
            }
            if (flag) {
                filter.onTrigger(engineer.requestPath());
                if (filter.abortWhenTriger()) {
                    throw new TxAbortException();
                }
            }
            // Unauthenticated requests never reach the denied and permitted checks below.
            return;
        } else {
            List<TxAuthFilter.VisitPath> deniedPath = filter.deniedPath(engineer);
            for (int index = 0; index < deniedPath.size(); index++) {
                if (engineer.requestPath().startsWith(deniedPath.get(index).getVisitPath())) {
                    // Reports the matching denied prefix rather than the full path. Without abort,
                    // several matching prefixes each trigger.
                    filter.onTrigger(deniedPath.get(index).getVisitPath());
                    if (filter.abortWhenTriger()) {
                        throw new TxAbortException();
                    }
                }
            }
            List<TxAuthFilter.VisitPath> permittedPath = filter.permittedPath(engineer);
            boolean flag = true;
            // There is no break, but the result is the same: any single match clears the flag.
            for (int index = 0; index < permittedPath.size(); index++) {
                if (engineer.requestPath().startsWith(permittedPath.get(index).getVisitPath())) {
                    flag = false;
                }
            }
            if (flag) {
                filter.onTrigger(engineer.requestPath());
                if (filter.abortWhenTriger()) {
                    throw new TxAbortException();
                }
            }
        }
    }

    public void processCustomFilter(TxCustomHeaderFilter filter) throws TxAbortException {
        filter.onTrigger();

        if (filter.abortWhenTriger()) {
            throw new TxAbortException();
        }
    }

    public void processEchoFilter(TxEchoFilter filter) throws TxAbortException {
        filter.onTrigger(this.getRestEngineer());
        if (filter.abortWhenTriger()) {
            throw new TxAbortException();
        }
    }

    public void processTickerFilter(TxTickerFilter filter) throws TxAbortException {
        filter.onTrigger(this.getRestEngineer());
        if (filter.abortWhenTriger()) {
            throw new TxAbortException();
        }
    }

    /**
     * Each prefix that the request path starts with triggers only if it is marked maintenanced,
     * passing that prefix's message. Example: prefix "/order" marked maintenanced triggers for
     * "/order/list"; unmarked prefixes are ignored even when they match.
     */
    public void processMaintenanceFilter(TxMaintenanceFilter filter) throws TxAbortException {
        TxRestEngineer engineer = this.getRestEngineer();
        TxMaintenanceFilter.PrefixPath[] prefixPaths = filter.prefixPath();
        for (TxMaintenanceFilter.PrefixPath prefixPath : prefixPaths) {
            if (engineer.requestPath().startsWith(prefixPath.prefixPath)) {
                if (prefixPath.maintenanced) {
                    filter.onTrigger(prefixPath.maintenanceMsg);
                    if (filter.abortWhenTriger()) {
                        throw new TxAbortException();
                    }
                }
            }
        }
    }

    /**
     * Counts the access first: by IP on every request, and by uuid only when one is present. Each
     * target then triggers when verifyMaxQueryTime returns true for its key. Only IP and UUID
     * target types are handled; any other type does nothing.
     */
    public void processQueryFilter(TxQueryFilter filter) throws TxAbortException {
        TxRestEngineer engineer = this.getRestEngineer();

        String uuid = engineer.requestUuid();

        ApiProvider.UserQuery.addQueryTime(UserQuery.UserQueryType.IpAccess, engineer.requestIp());
        if (StringUtils.isNotEmpty(uuid)) {
            ApiProvider.UserQuery.addQueryTime(UserQuery.UserQueryType.UuidAccess, uuid);
        }

        TxQueryFilter.QueryTarget[] queryTargets = filter.targets();
        for (TxQueryFilter.QueryTarget queryTarget : queryTargets) {
            switch (queryTarget.getTargetType()) {
                case IP:
                    if (ApiProvider.UserQuery.verifyMaxQueryTime(UserQuery.UserQueryType.IpAccess, engineer.requestIp())) {
                        queryTarget.onTrigger(engineer);
                        if (filter.abortWhenTriger()) {
                            throw new TxAbortException();
                        }
                    }
                    break;
                case UUID:
                    // A request without a uuid skips UUID targets, matching the counting above,
                    // which also skipped it.
                    if (StringUtils.isNotEmpty(uuid)) {
                        if (ApiProvider.UserQuery.verifyMaxQueryTime(UserQuery.UserQueryType.UuidAccess, uuid)) {
                            queryTarget.onTrigger(engineer);
                            if (filter.abortWhenTriger()) {
                                throw new TxAbortException();
                            }
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Catch-all for filters of no known type: runs execute, then aborts if the filter asks to.
     */
    public void processFilter(TxBaseFilter filter) throws TxAbortException {
        filter.execute();
        if (filter.abortWhenTriger()) {
            throw new TxAbortException();
        }
    }

    /**
     * A value counts as a hit when stripXSS changes it. Checks run in the order token, path, then
     * every parameter value, and a null token or path is skipped. Example: a parameter that
     * stripXSS returns unchanged never triggers.
     */
    public void processXssSecurityFilter(TxXssSecurityFilter filter) throws TxAbortException {
        TxRestEngineer engineer = this.getRestEngineer();
        String token = engineer.requestToken();
        if (token != null) {
            String safeToken = TxJerseyTools.stripXSS(token);
            if (!safeToken.equals(token)) {
                filter.onTrigger(TxXssSecurityFilter.txXssPosition.TOKEN, token);
                if (filter.abortWhenTriger()) {
                    throw new TxAbortException();
                }
            }
        }

        String path = engineer.requestPath();
        if (path != null) {
            String safePath = TxJerseyTools.stripXSS(path);
            if (!safePath.equals(path)) {
                filter.onTrigger(TxXssSecurityFilter.txXssPosition.PATH, path);
                if (filter.abortWhenTriger()) {
                    throw new TxAbortException();
                }
            }
        }

        Map<String, String> queryMap = engineer.requestParams();
        for (Map.Entry<String, String> entry : queryMap.entrySet()) {
            String safeQuery = TxJerseyTools.stripXSS(entry.getValue());
            if (!safeQuery.equals(entry.getValue())) {
                filter.onTrigger(TxXssSecurityFilter.txXssPosition.QUERY, entry.getValue());
                if (filter.abortWhenTriger()) {
                    throw new TxAbortException();
                }
            }
        }
    }

    /**
     * Inner class holding the parsed request parameters and the time the request pass began;
     * processRequest stores it on the request context under "customerParams".
     */
    public class RequestCustomerParams {
        private Map<String, String> body;
        private Date requestTime;

        public Map<String, String> getBody() {
            return body;
        }

        public void setBody(Map<String, String> body) {
            this.body = body;
        }

        public Date getRequestTime() {
            return requestTime;
        }

        public void setRequestTime(Date requestTime) {
            this.requestTime = requestTime;
        }
    }

    /**
     * Same scheme as the XSS check but with stripSQL: token, path, then each parameter value, with
     * any change counted as a hit.
     */
    public void processSQLSecurityFilter(TxSQLSecurityFilter filter) throws TxAbortException {
        TxRestEngineer engineer = this.getRestEngineer();
        String token = engineer.requestToken();
        if (token != null && !TxJerseyTools.stripSQL(token).equals(token)) {
            filter.onTrigger(TxSQLSecurityFilter.TxSQLPosition.TOKEN, token);
            if (filter.abortWhenTriger()) {
                throw new TxAbortException();
            }
        }

        String path = engineer.requestPath();
        if (path != null && !TxJerseyTools.stripSQL(path).equals(path)) {
            filter.onTrigger(TxSQLSecurityFilter.TxSQLPosition.PATH, path);
            if (filter.abortWhenTriger()) {
                throw new TxAbortException();
            }
        }

        for (Map.Entry<String, String> entry : engineer.requestParams().entrySet()) {
            if (!TxJerseyTools.stripSQL(entry.getValue()).equals(entry.getValue())) {
                filter.onTrigger(TxSQLSecurityFilter.TxSQLPosition.QUERY, entry.getValue());
                if (filter.abortWhenTriger()) {
                    throw new TxAbortException();
                }
            }
        }
    }

    /**
     * Request pass: sort the shared list, copy it to this thread, record parsed parameters and
     * receive time, bind the engineer, then run request-side filters in order. Response-side types
     * are skipped, and untyped filters run in both passes.
     */
    public void processRequest(ContainerRequestContext requestContext) throws IOException {
        // Sorting before the copy puts the thread's list in sort-number order.
        sort();
        // A per-pass copy, so register or unregister on other threads cannot change the list
        // mid-pass.
        TxFilterHolder.setList(new ArrayList<>(TxRestFilter.getTxBaseFilterList()));

        Map<String, String> requestParams = TxJerseyTools.getParameter(requestContext);
        TxRestFilter.RequestCustomerParams customerParams = this.new RequestCustomerParams();
        customerParams.setBody(requestParams);
        customerParams.setRequestTime(new Date());
        // Must precede setRestEngineer, which reads this property and hands it to each filter's
        // setOpaque.
        requestContext.setProperty("customerParams", customerParams);

        // The response context is null in this pass, so the engineer has only request data.
        this.setRestEngineer(requestContext, null);
        List<TxBaseFilter> txLocalBaseFilterList = TxFilterHolder.getList();
        if (txLocalBaseFilterList != null) {
            for (TxBaseFilter one : txLocalBaseFilterList) {
                try {
                    if (one instanceof TxAuthFilter) {
                        this.processAuthFilter((TxAuthFilter) one);
                    } else if (one instanceof TxMaintenanceFilter) {
                        this.processMaintenanceFilter((TxMaintenanceFilter) one);
                    } else if (one instanceof TxQueryFilter) {
                        this.processQueryFilter((TxQueryFilter) one);
                    } else if (one instanceof TxXssSecurityFilter) {
                        this.processXssSecurityFilter((TxXssSecurityFilter) one);
                    } else if (one instanceof TxSQLSecurityFilter) {
                        this.processSQLSecurityFilter((TxSQLSecurityFilter) one);
                    } else if (one instanceof TxCustomHeaderFilter) {
                        // Header, echo and ticker filters act only in the response pass.
                        continue;
                    } else if (one instanceof TxEchoFilter) {
                        continue;
                    } else if (one instanceof TxTickerFilter) {
                        continue;
                    } else {
                        this.processFilter(one);
                    }
                } catch (TxRestFilter.TxAbortException e) {
                    // Abort ends the pass quietly: later filters are skipped and no error reaches
                    // the caller.
                    return;
                }
            }
        }
    }

    /**
     * Response pass: same setup as processRequest without storing parameters. It skips
     * request-only types and runs header, echo, ticker and untyped filters. This is why an untyped
     * filter's execute runs once in each pass.
     */
    public void processResponse(ContainerRequestContext requestContext, ContainerResponseContext responseContext) {
        sort();
        TxFilterHolder.setList(new ArrayList<>(TxRestFilter.getTxBaseFilterList()));

        // The requestContext here is expected to carry the "customerParams" property set during
        // the request pass; otherwise null is handed to setOpaque.
        this.setRestEngineer(requestContext, responseContext);
        List<TxBaseFilter> txLocalBaseFilterList = TxFilterHolder.getList();
        if (txLocalBaseFilterList != null) {
            for (TxBaseFilter one : txLocalBaseFilterList) {
                try {
                    if (one instanceof TxAuthFilter) {
                        continue;
                    } else if (one instanceof TxMaintenanceFilter) {
                        continue;
                    } else if (one instanceof TxQueryFilter) {
                        continue;
                    } else if (one instanceof TxXssSecurityFilter) {
                        continue;
                    } else if (one instanceof TxSQLSecurityFilter) {
                        continue;
                    } else if (one instanceof TxCustomHeaderFilter) {
                        this.processCustomFilter((TxCustomHeaderFilter) one);
                    } else if (one instanceof TxEchoFilter) {
                        this.processEchoFilter((TxEchoFilter) one);
                    } else if (one instanceof TxTickerFilter) {
                        this.processTickerFilter((TxTickerFilter) one);
                    } else {
                        this.processFilter(one);
                    }
                } catch (TxRestFilter.TxAbortException e) {
                    // Abort stops the remaining response filters without raising any error.
                    return;
                }
            }
        }
    }

    /**
     * Prints the calling thread's copy, not the shared list, so a thread that has not run a pass
     * yet prints only the header.
     */
    public void dumpAllFilters() {
        System.out.println("=======================================");
        System.out.println("Dump all filters:");
        System.out.println();
        List<TxBaseFilter> txLocalBaseFilterList = TxFilterHolder.getList();
        if (txLocalBaseFilterList != null) {
            for (TxBaseFilter baseFilter : txLocalBaseFilterList) {
                System.out.println("signature: " + baseFilter.signature());
                System.out.println("filterName: " + baseFilter.filterName());
                System.out.println("filterVersion: " + baseFilter.filterVersion());
                System.out.println("filterDate: " + baseFilter.filterDate());
                System.out.println();
            }
        }
    }
}
