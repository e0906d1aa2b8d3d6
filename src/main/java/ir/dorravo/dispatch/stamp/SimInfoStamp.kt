/*
 * Collects SIM and carrier details as a map for the SIM_INFO_STAMP. Each value is read through its
 * own guarded getter, so a failure in one gives null for that key instead of an exception. The
 * IMSI and the subscriber id go through storage.collectIfAllowed, while the subscription entry and
 * the carrier name are read directly.
 */
package ir.dorravo.dispatch.stamp

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.telephony.SubscriptionManager
import ir.dorravo.bootstrap.SdkGlobals
import ir.dorravo.di.MetrixComponentApi
import ir.dorravo.messaging.stamp.StampType

internal object SimInfoStamp : MapStamp() {

    override val stampType = StampType.SIM_INFO_STAMP
    lateinit var metrixComponent: MetrixComponentApi
    override fun collectSimInfo(): Map<String, Any?> {
        // The component is fetched from SdkGlobals on every call, so the lateinit field is always
        // set before it is used here.
        metrixComponent = SdkGlobals.metrixComponent
        val storage = metrixComponent.storage
        val simOperator = metrixComponent.simOperatorInfo.get()
        // Reads the IMSI system property by reflection on non-public platform classes. A missing
        // class, field or method, or a null result failing the String cast, makes runCatching
        // return null.
        val imsiGetter = {
            runCatching {
                val classLoader = simOperator.context.classLoader
                val systemProperties = classLoader.loadClass("android.os.SystemProperties")
                val telephonyProperties = classLoader.loadClass("android.telephony.TelephonyProperties")
                val methodGet = systemProperties.getMethod("get", String::class.java)
                val fieldImsi = telephonyProperties.getDeclaredField("PROPERTY_IMSI")
                methodGet.invoke(systemProperties, fieldImsi.get(null) as String) as String
            }.getOrNull()
        }
        val subscriberIdGetter = {
            runCatching {
                // The subscriber id is only requested when READ_PHONE_STATE is granted. A thrown
                // exception or a null telephonyManager also results in null.
                if (simOperator.context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                    simOperator.telephonyManager?.subscriberId
                } else {
                    null
                }
            }.getOrNull()
        }
        // The subscription count is only queried; the reported value is always null
        val activeSubscriptionGetter = {
            try {
                // SubscriptionManager is available only from API 22, so older devices skip the
                // query.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                    val subscriptionManager = simOperator.context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE) as SubscriptionManager
                    subscriptionManager.activeSubscriptionInfoCountMax
                }
            } catch (e: Exception) {
            }
            null
        }
        // The carrier name is read without collectIfAllowed and falls back to null on any error.
        return mapOf(
            "imsi" to storage.collectIfAllowed(imsiGetter),
            "subscriberId" to storage.collectIfAllowed(subscriberIdGetter),
            "activeSubscription" to activeSubscriptionGetter(),
            "carrier" to runCatching { simOperator.telephonyManager?.networkOperatorName }.getOrNull()
        )
    }
}
