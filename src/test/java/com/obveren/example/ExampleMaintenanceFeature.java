package com.obveren.example;

import com.obveren.txRestFilter.TxRestFilter;
import com.obveren.txRestFilter.engine.jersey.TxJerseyMaintenanceFilter;

import javax.ws.rs.core.Feature;
import javax.ws.rs.core.FeatureContext;
import javax.ws.rs.ext.Provider;

/**
 * Registers, once, a maintenance filter that marks the example path "example/maintenance" as under maintenance.
 */
@Provider
public class ExampleMaintenanceFeature implements Feature {

    static {
        // Runs once, when the package scan loads this class; the filter goes into the chain of the
        // shared default configure.
        try {
            TxRestFilter.txJerseyRestFilter(TxRestFilter.DefaultTxRestDefaultConfigure.getInstance())
                    .register(maintenanceFilter("Example maintenance filter", "example/maintenance", "example under maintenance"));
        } catch (Exception e) {
            // A failed register stops the class from loading instead of letting it run without the
            // filter.
            throw new IllegalStateException(e);
        }
    }

    /**
     * @return a maintenance filter, under its own name, that marks one path as under maintenance
     */
    public static TxJerseyMaintenanceFilter maintenanceFilter(String filterName, String path, String message) {
        return new TxJerseyMaintenanceFilter(null) {
            @Override
            public PrefixPath[] prefixPath() {
                return new PrefixPath[]{new PrefixPath(path, true, message)};
            }

            @Override
            public String filterName() {
                return filterName;
            }
        };
    }

    @Override
    public boolean configure(FeatureContext context) {
        // Registers nothing with Jersey; true keeps the feature enabled.
        return true;
    }
}
