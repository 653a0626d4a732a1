/*
 * Adjusts two steps of Robolectric's per-test setup: which classes the sandbox loads itself, and
 * what happens once the sandbox exists. Robolectric calls createClassLoaderConfig to build the
 * class loader and then calls beforeTest. That is why content-provider installation is switched on
 * before the base runner sets up the application.
 */
package host

import java.lang.reflect.Method
import org.junit.runners.model.FrameworkMethod
import org.robolectric.RobolectricTestRunner
import org.robolectric.internal.AndroidSandbox
import org.robolectric.internal.bytecode.InstrumentationConfiguration
import org.robolectric.internal.bytecode.Sandbox

/**
 * Runs the app under Robolectric as Android starts a process: each test gets a process of its own
 * (a new sandbox, so the app's static state starts afresh), and the manifest's providers are
 * installed, in their init order, before the application's onCreate.
 */
class AppRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
    override fun createClassLoaderConfig(method: FrameworkMethod): InstrumentationConfiguration =
        InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
            .doNotAcquireClass("host.Process\$${method.declaringClass.name}\$${method.name}")
            .build()

    override fun beforeTest(sandbox: Sandbox, method: FrameworkMethod, bootstrappedMethod: Method) {
        val environment = (sandbox as AndroidSandbox).testEnvironment
        // The setter is looked up by name on the environment's runtime class. If that class has no
        // setInstallContentProviders(boolean), getMethod throws NoSuchMethodException and the test
        // fails before it starts.
        environment.javaClass.getMethod("setInstallContentProviders", Boolean::class.javaPrimitiveType)
            .invoke(environment, true)
        // This comes after the flag is set, so the flag is already in place when the base runner
        // sets up the application state.
        super.beforeTest(sandbox, method, bootstrappedMethod)
    }
}
