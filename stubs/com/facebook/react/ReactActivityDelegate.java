// Stand-in for React Native's ReactActivityDelegate: on onCreate it does the host's part and no more,
// creating the native modules of the application's packages once and keeping them by getName().
// Rendering JavaScript is the host's and is not rebuilt.
package com.facebook.react;

import android.os.Bundle;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

public class ReactActivityDelegate {
  private final ReactActivity mActivity;
  private final String mMainComponentName;
  private ReactApplicationContext mReactContext;

  public ReactActivityDelegate(ReactActivity activity, String mainComponentName) {
    mActivity = activity;
    mMainComponentName = mainComponentName;
  }

  public String getMainComponentName() {
    return mMainComponentName;
  }

  public boolean isFabricEnabled() {
    return false;
  }

  public ReactApplicationContext getCurrentReactContext() {
    return mReactContext;
  }

  public void onCreate(Bundle savedInstanceState) {
    if (mReactContext != null) return;
    mReactContext = new ReactApplicationContext(mActivity.getApplicationContext());
    ReactNativeHost host = ((ReactApplication) mActivity.getApplication()).getReactNativeHost();
    for (ReactPackage reactPackage : host.getPackages()) {
      for (NativeModule module : reactPackage.createNativeModules(mReactContext)) {
        mReactContext.getNativeModules().put(module.getName(), module);
      }
    }
  }
}
