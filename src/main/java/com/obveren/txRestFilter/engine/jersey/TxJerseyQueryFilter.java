/*
 * Supplies four rate-limit targets to the query filter, keyed by client IP, user id, token and
 * request path, each reading its key from the shared request context. When the base filter fires a
 * target, the target's onTrigger aborts the request through onDefaultTrigger with an error
 * response built by TxJerseyTools.returnAbort. The anonymous targets read the outer requestContext
 * field at call time, so a context swapped in by setOpaque is seen by all four.
 */
package com.obveren.txRestFilter.engine.jersey;

import com.obveren.beego.api.model.BeegoToken;
import com.obveren.beego.client.BeegoClient;
import com.obveren.md.constants.CommonConstants;
import com.obveren.txRestFilter.TxRestFilter;
import com.obveren.txRestFilter.filter.TxQueryFilter;

import javax.ws.rs.container.ContainerRequestContext;

/**
 * 频率拦截调用核心
 */
public class TxJerseyQueryFilter extends TxQueryFilter {

    private ContainerRequestContext requestContext;

    public TxJerseyQueryFilter(ContainerRequestContext requestContext) {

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

    /**
     * A package-private helper shared by all targets, so each target only has to choose the error
     * code.
     */
    void onDefaultTrigger(CommonConstants.ErrorCode errorCode) {

        requestContext.abortWith(TxJerseyTools.returnAbort(errorCode));

    }

    @Override
    public boolean abortWhenTriger() {
        return true;
    }

    /**
     * Targets are instance fields, created once per filter instance, and each holds an implicit
     * reference to this filter.
     */
    private QueryTarget ipTarget = new QueryTarget() {
        @Override
        public String getTargetKey() {
            return TxJerseyTools.getIp(requestContext);
        }

        @Override
        public void onTrigger(TxRestFilter.TxRestEngineer engineer) {
            TxJerseyQueryFilter.this.onDefaultTrigger(CommonConstants.ErrorCode.ERROR_IP_BLOCKED);
        }

        @Override
        public QueryTargetType getTargetType() {
            return QueryTargetType.IP;
        }
    };

    private QueryTarget tokenTarget = new QueryTarget() {
        @Override
        public String getTargetKey() {
            return TxJerseyTools.getToken(requestContext);
        }

        @Override
        public void onTrigger(TxRestFilter.TxRestEngineer engineer) {
            TxJerseyQueryFilter.this.onDefaultTrigger(CommonConstants.ErrorCode.ERROR_IP_BLOCKED);
        }

        @Override
        public QueryTargetType getTargetType() {
            return QueryTargetType.TOKEN;
        }
    };


    private QueryTarget pathTarget = new QueryTarget() {
        @Override
        public String getTargetKey() {
            return requestContext.getUriInfo().getPath();
        }

        @Override
        public void onTrigger(TxRestFilter.TxRestEngineer engineer) {
            TxJerseyQueryFilter.this.onDefaultTrigger(CommonConstants.ErrorCode.ERROR_IP_BLOCKED);
        }

        @Override
        public QueryTargetType getTargetType() {
            return QueryTargetType.PATH;
        }
    };

    private QueryTarget uuidTarget = new QueryTarget() {
        @Override
        public String getTargetKey() {
            // The key is the user id from the token lookup. Any failure returns an empty string,
            // so all requests with missing or unresolvable tokens share one key.
            String userId = "";
            try {
                BeegoToken beegoToken = BeegoClient.getInstance().getBeegoAdminService().getTokenInfoBySignedToken(TxJerseyTools.getToken(requestContext));
                userId = beegoToken.getUserId();
            } catch (Exception e) {

            }

            return userId;

        }

        @Override
        public void onTrigger(TxRestFilter.TxRestEngineer engineer) {
            // The user-id target is the only one that reports ERROR_MAX_TRY_TIME; the other three
            // report ERROR_IP_BLOCKED.
            TxJerseyQueryFilter.this.onDefaultTrigger(CommonConstants.ErrorCode.ERROR_MAX_TRY_TIME);
        }

        @Override
        public QueryTargetType getTargetType() {
            return QueryTargetType.UUID;
        }


    };

    @Override
    public QueryTarget[] targets() {
        // Targets are returned in the order IP, user id, token, path. A new array is built on each
        // call, but the target objects are reused.
        return new QueryTarget[]{ipTarget, uuidTarget, tokenTarget, pathTarget};
    }

    @Override
    public String filterName() {
        return "Jersey query filter";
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
        return Integer.MIN_VALUE + 50;
    }
}
