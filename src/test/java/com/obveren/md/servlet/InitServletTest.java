/*
 * Runs InitServlet.init with a hand-built ServletConfig whose only init parameter is
 * commonConfigLocation. It then checks what was loaded into ConfigResourceContext and the static
 * BeegoClientConfig fields. These values are static and shared across tests, so the Before method
 * nulls them first and each test sees only what its own init call set.
 */
package com.obveren.md.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.obveren.beego.client.BeegoClientConfig;
import com.obveren.md.context.ConfigResourceContext;

import java.util.Collections;
import java.util.Enumeration;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;

import org.junit.Before;
import org.junit.Test;

public class InitServletTest {

    @Before
    public void clear() {
        ConfigResourceContext.setConfig(null);
        BeegoClientConfig.APP_NAME = null;
        BeegoClientConfig.REGISTER_ADDRESS = null;
        BeegoClientConfig.APP_ID = null;
        BeegoClientConfig.APP_KEY = null;
    }

    private static void init(final String commonConfigLocation) throws Exception {
        // The config gives only a servlet name and the one init parameter; there is no servlet
        // context.
        new InitServlet().init(new ServletConfig() {
            public String getServletName() {
                return "initServlet";
            }

            public ServletContext getServletContext() {
                return null;
            }

            public String getInitParameter(String name) {
                // Any other parameter name reads as null.
                return "commonConfigLocation".equals(name) ? commonConfigLocation : null;
            }

            public Enumeration<String> getInitParameterNames() {
                return Collections.enumeration(Collections.singleton("commonConfigLocation"));
            }
        });
    }

    @Test
    public void loadsTheCommonPropertiesNamedByTheInitParameter() throws Exception {
        // The expected values come from md-common.properties. The appname key shows up both in the
        // loaded config and in APP_NAME, and three more keys fill the other client fields.
        init("md-common.properties");
        assertEquals("md-common", ConfigResourceContext.getConfig().getString("md.beego.config.appname"));
        assertEquals("md-common", BeegoClientConfig.APP_NAME);
        assertEquals("127.0.0.1:8848", BeegoClientConfig.REGISTER_ADDRESS);
        assertEquals("md-common-app", BeegoClientConfig.APP_ID);
        assertEquals("md-common-key", BeegoClientConfig.APP_KEY);
    }

    @Test
    public void loadsNothingWhenTheInitParameterIsBlank() throws Exception {
        // A blank location loads nothing, so the config and the client fields keep the nulls set
        // in clear.
        init(" ");
        assertNull(ConfigResourceContext.getConfig());
        assertNull(BeegoClientConfig.APP_NAME);
    }
}
