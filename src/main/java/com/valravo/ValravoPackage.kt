package com.valravo

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext

/** Registers the app's own native modules with React Native. */
class ValravoPackage : ReactPackage {
  override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> =
      listOf(TamperingDetectionModule(reactContext), RNHMSBase(reactContext))
}
