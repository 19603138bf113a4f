// Stand-in for React Native's DefaultNewArchitectureEntryPoint: load() turns the new architecture on.
package com.facebook.react.defaults

object DefaultNewArchitectureEntryPoint {
  var fabricEnabled: Boolean = false
    private set

  @JvmStatic
  fun load() {
    fabricEnabled = true
  }
}
