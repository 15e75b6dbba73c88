package com.torvedor.enterprise.android.hcoinsapp.host

import org.junit.runners.model.FrameworkMethod
import org.robolectric.RobolectricTestRunner
import org.robolectric.internal.AndroidSandbox
import org.robolectric.internal.bytecode.Sandbox
import java.lang.reflect.Method

/**
 * Robolectric, the app's host, starting the app as a device does: the manifest's content
 * providers are installed before Application.onCreate, and the keystore is stood in for; the
 * external storage is one mounted place holding the public folders (DCIM, Pictures) with the
 * media store (MediaStoreImages) over it, and each run starts with FileProvider's per-process
 * roots unread.
 */
class HostRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
    companion object {
        init {
            AndroidKeyStoreStandIn.install()
        }
    }

    override fun beforeTest(sandbox: Sandbox, method: FrameworkMethod, bootstrappedMethod: Method) {
        val environment = (sandbox as AndroidSandbox).testEnvironment
        environment.javaClass.getMethod("setInstallContentProviders", Boolean::class.javaPrimitiveType)
            .invoke(environment, true)
        super.beforeTest(sandbox, method, bootstrappedMethod)
        val loader = sandbox.robolectricClassLoader
        val publicRoot = loader.loadClass("android.os.Environment")
            .getMethod("getExternalStoragePublicDirectory", String::class.java).invoke(null, null) as java.io.File
        val storage = loader.loadClass("org.robolectric.shadows.ShadowEnvironment")
        storage.getMethod("setExternalStorageDirectory", java.nio.file.Path::class.java).invoke(null, publicRoot.toPath())
        storage.getMethod("setExternalStorageState", String::class.java).invoke(null, "mounted")
        loader.loadClass("org.robolectric.Robolectric").getMethod("setupContentProvider", Class::class.java, String::class.java)
            .invoke(null, loader.loadClass("com.torvedor.enterprise.android.hcoinsapp.host.MediaStoreImages\$Provider"), "media")
        (loader.loadClass("androidx.core.content.FileProvider").getDeclaredField("sCache")
            .apply { isAccessible = true }.get(null) as java.util.HashMap<*, *>).clear()
    }
}
