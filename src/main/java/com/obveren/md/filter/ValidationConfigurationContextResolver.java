/*
 * Supplies Jersey with the bean-validation setup used for resource parameters. Each getContext
 * call builds a new ValidationConfig. That config takes constraint validators from an injecting
 * factory obtained through the resource context and uses a parameter-name provider that wraps the
 * default one. It interpolates messages from the ValidationMessages bundle plus every
 * classpath-root file whose name contains that word. The bundle list is rebuilt on every call by
 * listing the classpath root directory.
 */
package com.obveren.md.filter;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.validation.ParameterNameProvider;
import javax.validation.Validation;
import javax.ws.rs.container.ResourceContext;
import javax.ws.rs.core.Context;
import javax.ws.rs.ext.ContextResolver;
import javax.ws.rs.ext.Provider;

import org.glassfish.jersey.server.validation.ValidationConfig;
import org.glassfish.jersey.server.validation.internal.InjectingConstraintValidatorFactory;
import org.hibernate.validator.messageinterpolation.ResourceBundleMessageInterpolator;
import org.hibernate.validator.resourceloading.AggregateResourceBundleLocator;
import org.hibernate.validator.spi.resourceloading.ResourceBundleLocator;

@Provider
public class ValidationConfigurationContextResolver implements ContextResolver<ValidationConfig> {

    @Context
    private ResourceContext resourceContext;

    private static final String VALIDATIONMESSAGES = "ValidationMessages";

    @Override
    public ValidationConfig getContext(Class<?> type) {
        ValidationConfig config = new ValidationConfig();
        // Getting the factory through resourceContext lets Jersey create the constraint validators
        // and inject their fields, rather than instantiating them bare.
        config.constraintValidatorFactory(resourceContext.getResource(
                InjectingConstraintValidatorFactory.class));

        config.parameterNameProvider(new CustomParameterNameProvider());
        List<String> list = new ArrayList<>();
        // The base bundle is added unconditionally, so it stays in the list even when the
        // directory scan below fails.
        list.add(VALIDATIONMESSAGES);
        try {
            // collect every ValidationMessages* bundle found at the classpath root
            URL url = this.getClass().getClassLoader().getResource("");
            // This scan needs the classpath root to be a directory. If getResource returns null or
            // list() returns null, the exception is caught below and only the base name remains.
            File file = new File(url.getFile());
            String[] listFile = file.list();
            for (int i = 0; i < listFile.length; i++) {
                if (listFile[i].contains(VALIDATIONMESSAGES)) {
                    // Keeps the part before the first dot. For example,
                    // ValidationMessages_zh_CN.properties contributes ValidationMessages_zh_CN,
                    // and ValidationMessages.properties adds the base name a second time.
                    list.add(listFile[i].split("\\.")[0]);
                }
            }
        } catch (Exception e) {
            // A failure is only printed; the config is still built with whatever names were
            // collected.
            e.printStackTrace();
        }
        // The aggregate locator merges the listed bundles into one message source for the
        // interpolator.
        ResourceBundleLocator customResourceBundleLocator = new AggregateResourceBundleLocator(list);
        config.messageInterpolator(new ResourceBundleMessageInterpolator(customResourceBundleLocator));

        return config;
    }

    /**
     * Passes both lookups straight to the default provider, so parameter names match those of the
     * default configuration.
     */
    private class CustomParameterNameProvider implements ParameterNameProvider {

        private final ParameterNameProvider nameProvider;

        public CustomParameterNameProvider() {
            // Builds a full default validation configuration per instance just to take its name
            // provider; one instance is created per getContext call.
            this.nameProvider = Validation.byDefaultProvider().configure().getDefaultParameterNameProvider();
        }

        @Override
        public List<String> getParameterNames(Constructor<?> constructor) {
            return this.nameProvider.getParameterNames(constructor);
        }

        @Override
        public List<String> getParameterNames(Method method) {

            return this.nameProvider.getParameterNames(method);

        }

    }


}
