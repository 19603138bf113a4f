package com.valravo

import android.content.pm.Signature
import android.content.pm.SigningInfo
import android.os.Looper
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactMethod
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The app's start in its host, Robolectric: Android creates MainApplication and launches MainActivity,
 * then this plays JavaScript's part once for each native method. Run by the README's start command.
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {
  @Test
  fun start() {
    val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    val delegate = activity.reactActivityDelegate
    val context = delegate.currentReactContext
    println("application: ${activity.application.javaClass.name}, package ${activity.packageName}")
    println("main component: ${delegate.mainComponentName}")
    println("fabric enabled: ${delegate.isFabricEnabled}")
    println("fragment factory: ${activity.supportFragmentManager.fragmentFactory.javaClass.name}")
    println("native modules: ${context.nativeModules.keys}")

    // This start's own setup: the package gets a signing certificate, and is installed by no installer.
    val packageInfo = shadowOf(activity.packageManager).getInternalMutablePackageInfo(activity.packageName)
    packageInfo.signingInfo = SigningInfo().also { shadowOf(it).setSignatures(arrayOf(Signature("30820122300d06092a864886f70d01010105"))) }
    shadowOf(activity.packageManager).setInstallSourceInfo(activity.packageName, null, null)

    var hash = ""
    call(context, "TamperingDetection", "getAppSignature") { hash = it as String }
    call(context, "TamperingDetection", "checkAppSignature", hash)
    call(context, "TamperingDetection", "checkAppSignature", "0".repeat(64))
    call(context, "TamperingDetection", "requestIntegrityToken", "nonce-1234567890abcdef")
    call(context, "TamperingDetection", "checkInstallSource")
    call(context, "RNHMSBase", "isGMSAvailable")
    call(context, "RNHMSBase", "isGMSBuild")
  }

  /** Calls a @ReactMethod by module and method name, as the bridge does, and prints how it settles. */
  private fun call(context: ReactApplicationContext, module: String, method: String, vararg args: Any, onResolve: (Any?) -> Unit = {}) {
    val target = context.getNativeModule(module)
    val reactMethod = target.javaClass.methods.single { it.name == method && it.isAnnotationPresent(ReactMethod::class.java) }
    val label = "$module.$method(${args.joinToString()})"
    val settle: Any = if (reactMethod.parameterTypes.last() == Callback::class.java) {
      Callback { values -> println("$label called back ${values.toList()}") }
    } else {
      object : Promise {
        override fun resolve(value: Any?) = println("$label resolved $value").also { onResolve(value) }
        override fun reject(code: String, message: String) = println("$label rejected $code: $message")
        override fun reject(code: String, message: String, throwable: Throwable?) = reject(code, message)
      }
    }
    reactMethod.invoke(target, *args, settle)
    shadowOf(Looper.getMainLooper()).idle()
  }
}
