/*
 * Logs one JSON line per request describing the caller and the response. onTrigger resolves the
 * caller's user id and principal from the request token and reads path, method, content type, IP
 * and user agent from the engineer. It takes the request time and body from the "customerParams"
 * property stored on the request context and strips sensitive entries from that body. It then adds
 * the base URI path, response content type and entity, and writes the line at info level. The
 * request is never aborted.
 */
package com.obveren.txRestFilter.engine.jersey;

import com.alibaba.fastjson.JSONObject;
import com.obveren.beego.api.model.BeegoToken;
import com.obveren.beego.client.BeegoClient;
import com.obveren.txRestFilter.TxRestFilter;
import com.obveren.txRestFilter.filter.TxEchoFilter;

import java.util.Map;

import javax.ws.rs.container.ContainerRequestContext;
import javax.ws.rs.container.ContainerResponseContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TxJerseyEchoFilter extends TxEchoFilter {

    private ContainerRequestContext requestContext;
    private ContainerResponseContext responseContext;

    private Logger logger = LoggerFactory.getLogger(TxJerseyEchoFilter.class);

    public TxJerseyEchoFilter(ContainerRequestContext requestContext, ContainerResponseContext responseContext) {
        this.requestContext = requestContext;
        this.responseContext = responseContext;
    }

    /**
     * Unlike the single-context filters, this loop does not stop early, so it keeps the last
     * request context and the last response context it finds.
     */
    public void setOpaque(Object... objs) {
        for (Object obj : objs) {
            if (obj instanceof ContainerRequestContext) {
                this.requestContext = (ContainerRequestContext) obj;
            } else if (obj instanceof ContainerResponseContext) {
                this.responseContext = (ContainerResponseContext) obj;
            }

        }
    }

    public boolean abortWhenTriger() {
        return false;
    }

    public void onTrigger(final TxRestFilter.TxRestEngineer restEngineer) {
        String tokenId = TxJerseyTools.getToken(requestContext);

        String userId = "";
        String phone = "";
        try {
            // Any failure here, such as a null token or a failed lookup, is swallowed and leaves
            // userId and phone as empty strings.
            BeegoToken beegoToken = BeegoClient.getInstance().getBeegoAdminService().getTokenInfoBySignedToken(tokenId);
            userId = beegoToken.getUserId();
            phone = beegoToken.getPrincipal();
        } catch (Exception e) {

        }

        //调用方的信息
        JSONObject json = new JSONObject();
        json.put("userId", userId);
        json.put("phone", phone);
        json.put("reqPath", restEngineer.requestPath());
        json.put("reqMethod", restEngineer.requestMethod());
        json.put("reqContentType", restEngineer.requestContentType());
        json.put("reqIP", restEngineer.requestIp());
        json.put("reqUserAgent", restEngineer.requestUserAgent());

        long reqTime = 0L;
        // responseTime is read when this line runs, so execMesc measures from the stored request
        // time to this logging call.
        long resTime = restEngineer.responseTime();


        TxRestFilter.RequestCustomerParams requestCustomerParams = (TxRestFilter.RequestCustomerParams) requestContext.getProperty("customerParams");
        Map<String, String> requestParams = null;
        if (requestCustomerParams != null) {
            reqTime = requestCustomerParams.getRequestTime().getTime();
            requestParams = requestCustomerParams.getBody();
            // The stripping runs before the map is put into the JSON, so the logged reqParams
            // reflect it.
            TxJerseyTools.stripSensitive(requestParams);
        }else{
            System.out.println("可能出现了多线程问题");
        }

        json.put("reqParams", requestParams);

        //请求时间
        json.put("reqTime", reqTime);
        json.put("resTime", resTime);
        // Example: a request stored at 1000 ms and this call at 1250 ms give 250. When
        // customerParams is missing, reqTime stays 0, so execMesc equals the full epoch value of
        // resTime.
        json.put("execMesc", resTime - reqTime);


        //被调用方的信息
        json.put("resSystem", requestContext.getUriInfo().getBaseUri().getPath());
        json.put("resContentType", restEngineer.responseContentType());
        json.put("resContent", restEngineer.responseEntity());

        logger.info(json.toJSONString());

    }

    @Override
    public String filterName() {
        return "Jersey echo filter";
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
        return Integer.MIN_VALUE + 80;
    }


}
