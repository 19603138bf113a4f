/*
 * Launches MainActivity under Robolectric before each test and calls the TamperingDetection and
 * RNHMSBase modules from the delegate's React context. Promise results are collected by settle and
 * callback values by hand. Signatures and install sources are set through Robolectric's package
 * manager shadow before the calls that read them.
 */
package com.valravo

import android.content.pm.Signature
import android.content.pm.SigningInfo
import android.os.Looper
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.Promise
import com.swmansion.rnscreens.fragment.restoration.RNScreensFragmentFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** SHA-256 of the bytes of "abc", in lowercase hex. */
private const val ABC_SHA256 = "ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad"

@RunWith(RobolectricTestRunner::class)
class AppTest {
  private lateinit var activity: MainActivity

  @Before
  fun launch() {
    activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
  }

  /**
   * These are getters, not stored values, so each read looks the module up in the current test's
   * activity.
   */
  private val tampering get() = activity.reactActivityDelegate.currentReactContext.getNativeModule("TamperingDetection") as TamperingDetectionModule
  private val hmsBase get() = activity.reactActivityDelegate.currentReactContext.getNativeModule("RNHMSBase") as RNHMSBase

  /** Each value or error code the call settles with, once the main looper is idle. */
  private fun settle(call: (Promise) -> Unit): List<Any?> {
    val results = mutableListOf<Any?>()
    call(object : Promise {
      override fun resolve(value: Any?) { results += value }
      override fun reject(code: String, message: String) { results += code }
      override fun reject(code: String, message: String, throwable: Throwable?) { results += code }
    })
    // Work the module posts to the main thread runs here, so results arrive before the list is
    // returned. Asserting a one-item list also checks that the call settled exactly once.
    shadowOf(Looper.getMainLooper()).idle()
    return results
  }

  private fun sign(certificate: ByteArray) {
    val info = shadowOf(activity.packageManager).getInternalMutablePackageInfo(activity.packageName)
    // Gives the installed package one signing certificate made of exactly these bytes.
    info.signingInfo = SigningInfo().also { shadowOf(it).setSignatures(arrayOf(Signature(certificate))) }
  }

  @Test
  fun startsWithTheScreensFragmentFactoryFabricAndTheAppModules() {
    assertTrue(activity.application is MainApplication)
    assertTrue(activity.supportFragmentManager.fragmentFactory is RNScreensFragmentFactory)
    val delegate = activity.reactActivityDelegate
    assertEquals("valraVo", delegate.mainComponentName)
    // The base delegate always answers false, so true here needs MainActivity to build a
    // DefaultReactActivityDelegate with fabricEnabled set to true.
    assertTrue(delegate.isFabricEnabled)
    assertEquals("TamperingDetection", tampering.name)
    assertEquals("RNHMSBase", hmsBase.name)
  }

  @Test
  fun getAppSignatureGivesTheSha256HexOfTheCertificate() {
    sign("abc".toByteArray())
    assertEquals(listOf(ABC_SHA256), settle { tampering.getAppSignature(it) })
  }

  @Test
  fun checkAppSignatureComparesTheExpectedHash() {
    sign("abc".toByteArray())
    assertEquals(listOf(mapOf("currentSignature" to ABC_SHA256, "isValid" to true, "isTampered" to false)), settle { tampering.checkAppSignature(ABC_SHA256, it) })
    // The same hash in uppercase is expected to fail, so the comparison is case-sensitive on hex
    // digits.
    assertEquals(listOf(mapOf("currentSignature" to ABC_SHA256, "isValid" to false, "isTampered" to true)), settle { tampering.checkAppSignature(ABC_SHA256.uppercase(), it) })
  }

  @Test
  fun signatureCallsRejectWhenThePackageHasNoSignatures() {
    // Without sign() the package carries no signatures, and each call is expected to reject with
    // its own code.
    assertEquals(listOf("SIGNATURE_CHECK_ERROR"), settle { tampering.checkAppSignature("0".repeat(64), it) })
    assertEquals(listOf("GET_SIGNATURE_ERROR"), settle { tampering.getAppSignature(it) })
  }

  @Test
  fun checkInstallSourceTellsPlayStoreAndTrustedInstallers() {
    fun source(installer: String?): List<Any?> {
      // Only the installer name changes between calls, and a null one is expected to come back as
      // unknown.
      shadowOf(activity.packageManager).setInstallSourceInfo(activity.packageName, null, installer)
      return settle { tampering.checkInstallSource(it) }
    }
    assertEquals(listOf(mapOf("installer" to "unknown", "isPlayStore" to false, "isTrustedSource" to false)), source(null))
    assertEquals(listOf(mapOf("installer" to "com.android.vending", "isPlayStore" to true, "isTrustedSource" to true)), source("com.android.vending"))
    // The platform's package installer is expected to count as neither the Play Store nor trusted.
    assertEquals(
      listOf(mapOf("installer" to "com.google.android.packageinstaller", "isPlayStore" to false, "isTrustedSource" to false)),
      source("com.google.android.packageinstaller"))
  }

  @Test
  fun requestIntegrityTokenRejectsOnceWithoutPlayStore() {
    // With no Play Store available in this test, the token request is expected to reject once
    // rather than resolve.
    assertEquals(listOf("INTEGRITY_TOKEN_ERROR"), settle { tampering.requestIntegrityToken("nonce-1234567890abcdef", it) })
  }

  @Test
  fun hmsBaseReportsNoGms() {
    assertEquals(listOf(false), settle { hmsBase.isGMSAvailable(it) })
    val calledBack = mutableListOf<Any?>()
    // The list is read right after the call with no looper idle, so the value must be passed back
    // synchronously.
    hmsBase.isGMSBuild(Callback { calledBack.addAll(it) })
    assertEquals(listOf(false), calledBack)
  }
}
