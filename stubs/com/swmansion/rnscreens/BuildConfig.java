// Stand-in for the BuildConfig that react-native-screens' Android build generates.
package com.swmansion.rnscreens;

public final class BuildConfig {
  public static final String LIBRARY_PACKAGE_NAME = "com.swmansion.rnscreens";
}
