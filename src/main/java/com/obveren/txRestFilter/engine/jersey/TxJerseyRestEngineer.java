/*
 * Exposes request and response details from a pair of Jersey contexts to the filter framework.
 * Token, IP, parameters and body are read through TxJerseyTools. Request time and parameters
 * prefer the "customerParams" property stored on the request context. The user id comes from a
 * token lookup. With the no-argument constructor both contexts are null, and responseTime is the
 * only method that reads neither.
 */
package com.obveren.txRestFilter.engine.jersey;

import com.obveren.beego.api.model.BeegoToken;
import com.obveren.beego.client.BeegoClient;
import com.obveren.txRestFilter.TxRestFilter;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.ws.rs.container.ContainerRequestContext;
import javax.ws.rs.container.ContainerResponseContext;

public class TxJerseyRestEngineer implements TxRestFilter.TxRestEngineer {

    private ContainerRequestContext requestContext;
    private ContainerResponseContext responseContext;

    public TxJerseyRestEngineer(ContainerRequestContext requestContext, ContainerResponseContext responseContext) {
        this.requestContext = requestContext;
        this.responseContext = responseContext;
    }

    public TxJerseyRestEngineer() {
    }

    @Override
    public String requestIp() {
        return TxJerseyTools.getIp(requestContext);
    }

    @Override
    public String requestUuid() {

        // Any failure in the lookup, including a missing token, yields an empty string rather than
        // an exception.
        String userId = "";
        try {
            BeegoToken beegoToken = BeegoClient.getInstance().getBeegoAdminService().getTokenInfoBySignedToken(TxJerseyTools.getToken(requestContext));
            userId = beegoToken.getUserId();
        } catch (Exception e) {

        }

        return userId;
    }

    @Override
    public String requestToken() {
        return TxJerseyTools.getToken(requestContext);
    }

    @Override
    public String requestPath() {
        return requestContext.getUriInfo().getPath();
    }

    @Override
    public String requestMethod() {
        return requestContext.getMethod();
    }

    @Override
    public String requestContentType() {
        return requestContext.getHeaderString("Content-Type");
    }

    @Override
    public String requestUserAgent() {
        return requestContext.getHeaderString("User-Agent");
    }

    @Override
    public Map<String, String> requestParams() {
        try {
            TxRestFilter.RequestCustomerParams requestCustomerParams = (TxRestFilter.RequestCustomerParams) requestContext.getProperty("customerParams");
            // The stored body is preferred, and parsing the request through getParameter is the
            // fallback; an IOException there yields an empty map.
            if (requestCustomerParams != null) {
                return requestCustomerParams.getBody();
            }
            return TxJerseyTools.getParameter(requestContext);
        } catch (IOException e) {
            e.printStackTrace();
            return new HashMap<>();
        }
    }

    @Override
    public String requestBody() {
        try {
            return TxJerseyTools.requestBody(requestContext);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public Long requestTime() {
        TxRestFilter.RequestCustomerParams requestCustomerParams = (TxRestFilter.RequestCustomerParams) requestContext.getProperty("customerParams");
        if (requestCustomerParams != null) {
            // Without the stored params the request time is 0, so any duration computed against it
            // spans the whole epoch.
            return requestCustomerParams.getRequestTime().getTime();
        }
        return 0L;
    }

    @Override
    public Long responseTime() {
        // This is the current clock time on each call, not a stored value, so two calls can
        // differ.
        return new Date().getTime();
    }

    @Override
    public String responseContentType() {
        return responseContext.getHeaderString("Content-Type");
    }

    @Override
    public String responseEntity() {
        // String concatenation turns a null entity into "null" instead of throwing.
        return responseContext.getEntity() + "";
    }

    @Override
    public ContainerRequestContext requestContext() {
        return requestContext;
    }
}
