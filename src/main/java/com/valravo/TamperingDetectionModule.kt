/*
 * Exposes four promise-based calls to JavaScript that report how the running package was signed
 * and installed, and that fetch a Play Integrity token. The two signature calls read the package's
 * signing certificates through PackageManager, choosing the API by Android version. They reduce
 * the first certificate to a lowercase hex SHA-256 string via getSignatureHash, and
 * checkAppSignature also compares that string with a value from the caller. The module keeps no
 * state, so every call reads fresh from the system and settles its promise by resolving a result
 * or rejecting with an error code specific to that call.
 */
package com.valravo

import android.content.pm.PackageManager
import android.content.pm.Signature
import android.os.Build
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.WritableMap
import com.google.android.play.core.integrity.IntegrityManagerFactory
import com.google.android.play.core.integrity.IntegrityTokenRequest
import java.security.MessageDigest

class TamperingDetectionModule(reactContext: ReactApplicationContext) : 
    ReactContextBaseJavaModule(reactContext) {

    /**
     * JavaScript uses this returned name to find the module among the native modules.
     */
    override fun getName(): String {
        return "TamperingDetection"
    }

    @ReactMethod
    fun checkAppSignature(expectedSignature: String, promise: Promise) {
        try {
            val context = reactApplicationContext
            val packageName = context.packageName
            val packageManager = context.packageManager
            
            // API 28 and later read signing info through GET_SIGNING_CERTIFICATES, and older
            // releases use the deprecated GET_SIGNATURES flag. Both branches give an empty array
            // instead of null, so the emptiness check below covers every case.
            val signatures = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val packageInfo = packageManager.getPackageInfo(
                    packageName,
                    PackageManager.GET_SIGNING_CERTIFICATES
                )
                val signingInfo = packageInfo.signingInfo
                // With several signers the current APK content signers are used. With a single
                // signer the certificate history is used, which can hold earlier certificates if
                // the signing key was rotated.
                if (signingInfo != null && signingInfo.hasMultipleSigners()) {
                    signingInfo.apkContentsSigners
                } else {
                    signingInfo?.signingCertificateHistory ?: arrayOf<Signature>()
                }
            } else {
                @Suppress("DEPRECATION")
                val packageInfo = packageManager.getPackageInfo(
                    packageName,
                    PackageManager.GET_SIGNATURES
                )
                @Suppress("DEPRECATION")
                packageInfo.signatures ?: arrayOf<Signature>()
            }
            
            // An empty array is rejected here, because reading element 0 below would otherwise
            // throw.
            if (signatures.isEmpty()) {
                promise.reject("SIGNATURE_CHECK_ERROR", "No signatures found")
                return
            }
            
            // Get first signature
            val currentSignature = signatures[0]
            // Only element 0 is hashed, so the comparison depends on which certificate the chosen
            // array puts first.
            val currentSignatureHash = getSignatureHash(currentSignature)
            
            // The two booleans are always opposites: when the expected string matches exactly,
            // isValid is true and isTampered is false. The comparison is case-sensitive, so the
            // expected value must be lowercase hex in the form getSignatureHash produces.
            val result: WritableMap = Arguments.createMap().apply {
                putString("currentSignature", currentSignatureHash)
                putBoolean("isValid", currentSignatureHash == expectedSignature)
                putBoolean("isTampered", currentSignatureHash != expectedSignature)
            }
            
            promise.resolve(result)
        } catch (e: Exception) {
            // Any exception, including NameNotFoundException from getPackageInfo, becomes a
            // rejection with the exception attached.
            promise.reject("SIGNATURE_CHECK_ERROR", "Error checking app signature: ${e.message}", e)
        }
    }

    /**
     * Collects signatures the same way as checkAppSignature but resolves only the bare hex string
     * of the first certificate, which fits the form that call expects.
     */
    @ReactMethod
    fun getAppSignature(promise: Promise) {
        try {
            val context = reactApplicationContext
            val packageName = context.packageName
            val packageManager = context.packageManager
            
            val signatures = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val packageInfo = packageManager.getPackageInfo(
                    packageName,
                    PackageManager.GET_SIGNING_CERTIFICATES
                )
                val signingInfo = packageInfo.signingInfo
                if (signingInfo != null && signingInfo.hasMultipleSigners()) {
                    signingInfo.apkContentsSigners
                } else {
                    signingInfo?.signingCertificateHistory ?: arrayOf<Signature>()
                }
            } else {
                @Suppress("DEPRECATION")
                val packageInfo = packageManager.getPackageInfo(
                    packageName,
                    PackageManager.GET_SIGNATURES
                )
                @Suppress("DEPRECATION")
                packageInfo.signatures ?: arrayOf<Signature>()
            }
            
            if (signatures.isEmpty()) {
                promise.reject("GET_SIGNATURE_ERROR", "No signatures found")
                return
            }
            
            val signatureHash = getSignatureHash(signatures[0])
            promise.resolve(signatureHash)
        } catch (e: Exception) {
            promise.reject("GET_SIGNATURE_ERROR", "Error getting app signature: ${e.message}", e)
        }
    }

    /**
     * The nonce goes to the Play Integrity request unchanged. The result arrives asynchronously,
     * so the listeners settle the promise, and the outer catch only covers errors thrown while the
     * request is built or sent.
     */
    @ReactMethod
    fun requestIntegrityToken(nonce: String, promise: Promise) {
        try {
            val context = reactApplicationContext
            val integrityManager = IntegrityManagerFactory.create(context)
            
            val integrityTokenRequest = IntegrityTokenRequest.builder()
                .setNonce(nonce)
                .build()
            
            integrityManager.requestIntegrityToken(integrityTokenRequest)
                .addOnSuccessListener { response ->
                    val result: WritableMap = Arguments.createMap().apply {
                        // The token is passed back as an opaque string and is not decoded here.
                        putString("token", response.token())
                    }
                    promise.resolve(result)
                }
                .addOnFailureListener { exception ->
                    promise.reject("INTEGRITY_TOKEN_ERROR", "Error requesting integrity token: ${exception.message}", exception)
                }
        } catch (e: Exception) {
            promise.reject("INTEGRITY_TOKEN_ERROR", "Error requesting integrity token: ${e.message}", e)
        }
    }

    @ReactMethod
    fun checkInstallSource(promise: Promise) {
        try {
            val context = reactApplicationContext
            val packageName = context.packageName
            val packageManager = context.packageManager
            
            // API 30 and later use getInstallSourceInfo, and older releases use the deprecated
            // getInstallerPackageName. Either can return null when no installer is recorded.
            val installSource = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val info = packageManager.getInstallSourceInfo(packageName)
                info.installingPackageName
            } else {
                @Suppress("DEPRECATION")
                packageManager.getInstallerPackageName(packageName)
            }
            
            val result: WritableMap = Arguments.createMap().apply {
                // A null installer is reported as "unknown" but is still compared as null below,
                // so both booleans are false in that case.
                putString("installer", installSource ?: "unknown")
                // Trusted source: Play Store
                val officialSources = listOf("com.android.vending")
                putBoolean("isPlayStore", installSource == "com.android.vending")
                // While the list holds one name, this flag always equals isPlayStore. Adding
                // package names to the list widens only this flag.
                putBoolean("isTrustedSource", 
                    officialSources.contains(installSource)
                )
            }
            
            promise.resolve(result)
        } catch (e: Exception) {
            promise.reject("INSTALL_SOURCE_ERROR", "Error checking install source: ${e.message}", e)
        }
    }

    /**
     * Hashes the certificate's encoded bytes with SHA-256 and formats each of the 32 digest bytes
     * as two lowercase hex digits, giving 64 characters. For example, 0x0A becomes "0a", and a
     * negative byte such as -13 becomes "f3" because the formatter adds 256 to negative bytes.
     */
    private fun getSignatureHash(signature: Signature): String {
        val md = MessageDigest.getInstance("SHA-256")
        md.update(signature.toByteArray())
        val digest = md.digest()
        return digest.joinToString("") { "%02x".format(it) }
    }
}
