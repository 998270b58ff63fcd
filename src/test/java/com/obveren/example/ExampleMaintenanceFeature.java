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
        try {
            TxRestFilter.txJerseyRestFilter(TxRestFilter.DefaultTxRestDefaultConfigure.getInstance())
                    .register(new TxJerseyMaintenanceFilter(null) {
                        @Override
                        public PrefixPath[] prefixPath() {
                            return new PrefixPath[]{new PrefixPath("example/maintenance", true, "example under maintenance")};
                        }

                        @Override
                        public String filterName() {
                            return "Example maintenance filter";
                        }
                    });
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public boolean configure(FeatureContext context) {
        return true;
    }
}
