// Stand-in for React Native's ReactApplicationContext: the application's context and its native
// modules by name, as JavaScript looks them up.
package com.facebook.react.bridge;

import android.content.Context;
import android.content.ContextWrapper;
import java.util.LinkedHashMap;
import java.util.Map;

public class ReactApplicationContext extends ContextWrapper {
  private final Map<String, NativeModule> mNativeModules = new LinkedHashMap<>();

  public ReactApplicationContext(Context base) {
    super(base);
  }

  public Map<String, NativeModule> getNativeModules() {
    return mNativeModules;
  }

  public NativeModule getNativeModule(String moduleName) {
    return mNativeModules.get(moduleName);
  }
}
