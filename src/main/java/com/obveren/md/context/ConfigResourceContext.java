/*
 * Holds one process-wide Configuration in a static field: InitServlet stores it at startup and
 * other code reads it back through getConfig, which returns null until then.
 */
package com.obveren.md.context;

import org.apache.commons.configuration.Configuration;

public class ConfigResourceContext {

    private static Configuration config;

    public static void setConfig(Configuration config) {
        ConfigResourceContext.config = config;
    }

    public static Configuration getConfig() {
        return config;
    }

}
