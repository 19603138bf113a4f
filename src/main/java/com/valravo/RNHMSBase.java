/*
 * React Native native module whose methods report false to JavaScript through a promise or a
 * callback, without inspecting the device.
 */
package com.valravo;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class RNHMSBase extends ReactContextBaseJavaModule {
  private final ReactApplicationContext mContext;

  public RNHMSBase(ReactApplicationContext reactContext) {
    super(reactContext);
    mContext = reactContext;
  }

  @Override
  public String getName() {
    // JavaScript finds this module by this exact string, so renaming it breaks existing callers.
    return "RNHMSBase";
  }

  @ReactMethod
  public void isGMSAvailable(Promise promise) {
    promise.resolve(false);
  }

  @ReactMethod
  public void getPackageName() {}

  @ReactMethod
  public void isGMSBuild(Callback success) {
      // The callback form invokes once with false, matching the promise variant.
      success.invoke(false);
  }
}
