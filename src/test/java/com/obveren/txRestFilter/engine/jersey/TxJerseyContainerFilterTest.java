/*
 * Runs the whole default filter chain in the in-memory container and checks each filter's effect
 * from outside. Auth answers 401 without a known token, and responses carry a custom header.
 * Script and SQL in the query or path are refused, and calls past the limit block first the
 * address and then the user. The echo filter logs one record with the password masked, and
 * maintenance filters close their paths even when registered late. The tests share static counters
 * and one filter registry, so each uses its own addresses, tokens and paths.
 */
package com.obveren.txRestFilter.engine.jersey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obveren.example.ExampleJerseyTest;
import com.obveren.example.ExampleMaintenanceFeature;
import com.obveren.md.base.api.ApiProvider;
import com.obveren.md.constants.CommonConstants.ErrorCode;
import com.obveren.txRestFilter.TxRestFilter;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.ws.rs.client.Entity;
import javax.ws.rs.core.Form;
import javax.ws.rs.core.Response;

import org.junit.Test;

public class TxJerseyContainerFilterTest extends ExampleJerseyTest {

    /**
     * Sets the header that the base class copies into the REMOTE_ADDR property, so each call can
     * come from a chosen address.
     */
    private Response hello(String token, String address) {
        return target("example/hello").queryParam("name", "x").request()
                .header("token", token).header(REMOTE_ADDR, address).get();
    }

    @Test
    public void authAnswers401WithoutAKnownTokenExceptForTheWadl() {
        // Both a missing token and an unknown token are refused, while the WADL path passes
        // without any token.
        assertEquals(401, target("example/hello").request().get().getStatus());
        assertEquals(401, target("example/hello").request().header("token", "unknown").get().getStatus());
        assertEquals(200, call("example/hello").get().getStatus());
        assertEquals(200, target("application.wadl").request().get().getStatus());
    }

    @Test
    public void everyResponseCarriesTheCustomHeader() {
        assertEquals("Tairan webservice, version 1.0", call("example/hello").get().getHeaderString("X-Powered-By"));
        // The header also comes back on the refused 401 call, so the response stage runs for
        // rejected requests as well.
        assertEquals("Tairan webservice, version 1.0", target("example/hello").request().get().getHeaderString("X-Powered-By"));
    }

    @Test
    public void scriptInTheQueryOrThePathIsRefused() {
        assertError(ErrorCode.ERROR_DETECT_XSSINJECT, target("example/hello").queryParam("name", "<script>alert(1)</script>")
                .request().header("token", SAMPLE_TOKEN).get());
        // Percent-encoded script in a path segment is refused in the same way.
        assertError(ErrorCode.ERROR_DETECT_XSSINJECT, call("example/hello/%3Cscript%3Ealert(1)").get());
    }

    @Test
    public void aDefaultFilterAlreadyRegisteredKeepsNoOtherDefaultOut() throws Exception {
        // The first call sets up the chain with its defaults. The XSS filter is then removed and
        // the chain asked for again while auth is still registered; the repeated script test
        // proves the XSS default was loaded back.
        call("example/hello").get();
        TxRestFilter.DefaultTxRestDefaultConfigure configure = TxRestFilter.DefaultTxRestDefaultConfigure.getInstance();
        configure.setLoadDefaultAuthFilter(true);
        configure.setLoadDefaultXssSecurityFilter(true);
        TxRestFilter.txJerseyRestFilter(configure).unregister(new TxJerseyXssSecurityFilter(null));
        TxRestFilter.txJerseyRestFilter(configure);
        scriptInTheQueryOrThePathIsRefused();
    }

    @Test
    public void sqlInjectionInTheQueryIsRefused() {
        // An SQL match is answered with the same error code as a script match.
        assertError(ErrorCode.ERROR_DETECT_XSSINJECT, target("example/hello").queryParam("name", "' or 1=1 --")
                .request().header("token", SAMPLE_TOKEN).get());
    }

    @Test
    public void callsPastTheMaximumBlockTheAddressThenTheUser() {
        for (int i = 0; i < ApiProvider.UserQuery.MAX_QUERY_TIME; i++) {
            assertEquals(200, hello("sample-token-2", "127.0.3.1").getStatus());
        }
        assertError(ErrorCode.ERROR_IP_BLOCKED, hello("sample-token-2", "127.0.3.1"));
        // a forwarding header sent by the client does not change the address
        assertError(ErrorCode.ERROR_IP_BLOCKED, target("example/hello").request().header("token", SAMPLE_TOKEN)
                .header(REMOTE_ADDR, "127.0.3.1").header("X-Forwarded-For", "127.0.3.4").get());
        // Another user on a fresh address still passes.
        assertEquals(200, hello(SAMPLE_TOKEN, "127.0.3.2").getStatus());
        // sample-token-2 is refused even from a third address because its per-user count is also
        // at the maximum.
        assertError(ErrorCode.ERROR_MAX_TRY_TIME, hello("sample-token-2", "127.0.3.3"));
        // calls without a user are counted by address only
        for (int i = 0; i <= ApiProvider.UserQuery.MAX_QUERY_TIME; i++) {
            // MAX_QUERY_TIME + 1 calls, each from a different address, and none is blocked.
            assertEquals(200, target("application.wadl").request().header(REMOTE_ADDR, "127.0.4." + i).get().getStatus());
        }
    }

    @Test
    public void eachCallWritesOneEchoRecordWithThePasswordMasked() throws Exception {
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // The echo record is written to standard error. The captured text is split on the logger
        // name, so two pieces mean exactly one record.
        System.setErr(new PrintStream(log, true, "UTF-8"));
        Response response;
        try {
            response = call("example/register").post(Entity.form(new Form("phone", "13800000001").param("password", "secret123")));
        } finally {
            System.setErr(err);
        }
        assertEquals("registered 13800000001", response.readEntity(String.class));
        String[] records = log.toString("UTF-8").split("TxJerseyEchoFilter - ");
        assertEquals(2, records.length);
        // userId 10001 is the user tied to the sample token, and both the request and response
        // times must be present.
        for (String field : new String[]{"\"reqPath\":\"example/register\"", "\"reqMethod\":\"POST\"", "\"userId\":\"10001\"",
                "\"phone\":\"13800000001\"", "\"password\":\"******\"", "\"reqTime\"", "\"resTime\""}) {
            assertTrue(field, records[1].contains(field));
        }
        // The raw password appears nowhere in the record.
        assertFalse(records[1].contains("secret123"));
    }

    @Test
    public void aFilterRegisteredAfterTheFirstCallRunsInItsSortOrder() throws Exception {
        // The first call sets up the chain before the late filter is added.
        call("example/hello").get();
        TxRestFilter restFilter = TxRestFilter.txJerseyRestFilter(TxRestFilter.DefaultTxRestDefaultConfigure.getInstance());
        TxJerseyMaintenanceFilter late = ExampleMaintenanceFeature.maintenanceFilter("Late maintenance filter", "example/hello/late", "late maintenance");
        restFilter.register(late);
        try {
            // maintenance sorts before auth: no 401 for the missing token
            assertError(ErrorCode.ERROR_SERVER_MAINTENANCE, target("example/hello/late").request().get());
        } finally {
            // Unregistering in finally keeps the extra filter out of the registry that the other
            // tests share.
            restFilter.unregister(late);
        }
    }

    @Test
    public void aRegisteredMaintenanceFilterClosesItsPathOnly() {
        // The maintenance feature closes only its own path; a neighbouring path still answers 200.
        assertError(ErrorCode.ERROR_SERVER_MAINTENANCE, call("example/maintenance").get());
        assertEquals(200, call("example/hello").get().getStatus());
    }
}
