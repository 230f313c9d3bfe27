/*
 * Runs tests under Robolectric, except that classes under org.apache.http. are left to the parent
 * class loader rather than loaded and instrumented by Robolectric's sandbox.
 */
package org.cocos2dx.lua;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/** Every test class runs with this: org.apache.http comes from httpclient, not android-all. */
public class AppTestRunner extends RobolectricTestRunner {
    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // Builds on Robolectric's default configuration for the method, so its other settings stay
        // in place.
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("org.apache.http.").build();
    }
}
