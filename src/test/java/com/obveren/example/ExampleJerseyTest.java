package com.obveren.example;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obveren.md.constants.CommonConstants;
import com.obveren.txRestFilter.engine.jersey.TxJerseyTools;

import javax.ws.rs.client.Invocation;
import javax.ws.rs.container.ContainerRequestFilter;
import javax.ws.rs.core.Application;
import javax.ws.rs.core.Response;

import org.glassfish.jersey.server.ResourceConfig;
import org.glassfish.jersey.test.JerseyTest;

/**
 * Jersey set up as web.xml sets it up: the package scan of com.obveren, with the example resource.
 * The in-memory container has no connection: a call names the address it comes from in the header REMOTE_ADDR.
 */
public abstract class ExampleJerseyTest extends JerseyTest {

    /**
     * Must be a token listed in beego-tokens.properties, or the auth filter answers 401.
     */
    protected static final String SAMPLE_TOKEN = "sample-token-1";

    protected static final String REMOTE_ADDR = "Test-Remote-Addr";

    @Override
    protected Application configure() {
        // Sets the property TxJerseyContainerFilter takes from the servlet request; priority 1
        // runs it before filters of the default priority.
        ContainerRequestFilter remoteAddr = requestContext ->
                requestContext.setProperty(TxJerseyTools.REMOTE_ADDR, requestContext.getHeaderString(REMOTE_ADDR));
        // The scan also finds TxJerseyContainerFilter and ExampleMaintenanceFeature through
        // @Provider.
        return new ResourceConfig().packages("com.obveren").register(remoteAddr, 1);
    }

    protected Invocation.Builder call(String path) {
        return target(path).request().header("token", SAMPLE_TOKEN);
    }

    /**
     * @return the description of the 400 answer, once its code is checked
     */
    protected static String assertError(CommonConstants.ErrorCode errorCode, Response response) {
        // Every refusal checked here comes back as 400 with its code in the JSON.
        assertEquals(400, response.getStatus());
        JSONObject json = JSON.parseObject(response.readEntity(String.class));
        assertEquals((int) errorCode.getCode(), json.getIntValue("code"));
        return json.getString("description");
    }
}
