// Stand-in for React Native's Arguments: creates the maps native methods hand to JavaScript.
package com.facebook.react.bridge;

public class Arguments {
  public static WritableMap createMap() {
    return new WritableMap();
  }
}
