/*
 * Flutter plugin that answers calls on the "pkg_info" method channel with facts about the host
 * app's own package: a map holding a hash of its signing certificate, and the path of its
 * installed APK. onAttachedToEngine must run before any call, since it sets the lateinit channel
 * and context that every handler reads.
 */
package shmy.tech.pkg_info

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.PackageManager.NameNotFoundException
import android.content.pm.Signature
import android.os.Build
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

class PkgInfoPlugin: FlutterPlugin, MethodCallHandler {
  private lateinit var channel: MethodChannel
  private lateinit var context: Context

  override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
    channel = MethodChannel(flutterPluginBinding.binaryMessenger, "pkg_info")
    channel.setMethodCallHandler(this)
    context = flutterPluginBinding.applicationContext
  }

  override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    channel.setMethodCallHandler(null)
  }

  /**
   * Only "swi" is computed; the other three entries are fixed constants.
   */
  private fun buildPkgInfoMap(): Map<String, Any?> {
    return mapOf(
      "size" to 0,
      "sum" to "",
      "swi" to getSignatureHash(),
      "app_id" to "",
    )
  }

  // Lowercase hex SHA-1 digest of the first signing certificate, or "" if unavailable.
  private fun getSignatureHash(): String {
    try {
      val packageManager = context.packageManager
      val packageInfo: PackageInfo
      val signatures: Array<Signature>
      // From API 28 (P) on, signers come from signingInfo, so the matching flag must be requested;
      // older releases need GET_SIGNATURES for packageInfo.signatures to be filled.
      packageInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        packageManager.getPackageInfo(
          context.packageName,
          PackageManager.GET_SIGNING_CERTIFICATES
        )
      } else {
        packageManager.getPackageInfo(context.packageName, PackageManager.GET_SIGNATURES)
      }
      signatures = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        val signingInfo = packageInfo.signingInfo
        // A null here throws NullPointerException, which neither catch below handles, so it
        // reaches the caller.
        signingInfo!!.apkContentsSigners
      } else {
        packageInfo.signatures
      })!!
      // "SHA" selects SHA-1, so a 20-byte digest yields a 40-character hex string.
      val md: MessageDigest = MessageDigest.getInstance("SHA")
      if (signatures.isNotEmpty()) {
        val digest: ByteArray = md.digest(signatures[0].toByteArray())
        val toRet = StringBuilder()
        for (aDigest in digest) {
          // "%02x" zero-pads each byte, so byte 10 becomes "0a" and byte -1 becomes "ff".
          toRet.append(String.format("%02x", aDigest))
        }
        return toRet.toString()
      }
      return ""
    } catch (ignore: NameNotFoundException) {
    } catch (ignore: NoSuchAlgorithmException) {
    }
    return ""
  }

  @androidx.annotation.RequiresApi(Build.VERSION_CODES.P)
  private fun getSourceDir(): String {
    val packageManager = context.packageManager
    val applicationInfo = packageManager.getPackageInfo(
      context.packageName,
      PackageManager.GET_META_DATA
    ).applicationInfo
    // sourceDir is the full path of the base APK.
    return applicationInfo.sourceDir
  }

  @androidx.annotation.RequiresApi(Build.VERSION_CODES.P)
  override fun onMethodCall(call: MethodCall, result: Result) {
    when (call.method) {
        "getPkgInfo" -> {
          result.success(buildPkgInfoMap())
        }
      "getSourceDir" -> {
        result.success(getSourceDir())
      }

      else -> {
        // Any method name other than the two above gets a not-implemented reply.
        result.notImplemented()
      }
    }
  }

}
