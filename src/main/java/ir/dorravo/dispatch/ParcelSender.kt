/*
 * Acts as an RxJava Function that turns one StampedEvent parcel into a Completable network send.
 * Empty parcels are skipped. Otherwise the device-info stamp is pulled from the parcel to build an
 * optional signature header, and sendEngagementEvent is called with the app id, that header and
 * the parcel. SendSuccessHandler and SendErrorHandler then handle the outcome, each receiving
 * postOffice and the parcel.
 */
package ir.dorravo.dispatch

import io.reactivex.Completable
import io.reactivex.functions.Function
import ir.dorravo.bootstrap.MetrixSchedulers
import ir.dorravo.bootstrap.SdkGlobals
import ir.dorravo.bootstrap.normalizeMap
import ir.dorravo.dispatch.stamp.MapStamp
import ir.dorravo.location.logging.DefaultLogger
import ir.dorravo.messaging.stamp.StampType

internal class ParcelSender<T, R : Any>(
    private val postOffice: MessageSender
) : Function<StampedEvent, Completable> {

    override fun apply(input: StampedEvent): Completable {
        // An empty parcel completes at once, so no request is made and no handler runs.
        if (input.messages.isEmpty()) {
            DefaultLogger.warn("Event", "Attempting to send empty parcel, ignoring parcel")
            return Completable.complete()
        }

        return if (input.messages.isNotEmpty()) {
            val apiService = postOffice.apiService
            val apiClient = apiService.apiClient
            val appId = SdkGlobals.appId

            val authentication = apiService.authentication

            // The parcel must hold a DEVICE_INFO_STAMP that is a MapStamp. If it does not, the !!
            // or the cast throws inside apply.
            val deviceStamp = input.stamps.find { it.stampType == StampType.DEVICE_INFO_STAMP }!! as MapStamp
            val deviceInfo = normalizeMap(deviceStamp.collected)
            // The time used for the signature is the first message's timestamp, not the current
            // time.
            val sentAt = input.messages[0].timestamp.toMillis()

            // authString stays null when no sdkSignature is set. Otherwise it names the secret id,
            // the signature and the headers that were signed.
            val authString = authentication.sdkSignature?.let {
                DefaultLogger.debug("Authentication", "SDK is signed. generating the key...")
                val signature = authentication.generateSignature(it, deviceInfo, sentAt)
                "Signature secret_id=\"${it.secretId}\", signature=\"$signature\", algorithm=\"SHA-256\", " +
                    "headers=\"timestamp app_secret metaData.${StampType.DEVICE_INFO_STAMP.stampName}\""
            }

            // The request result is handed to the success and error handlers, then reduced by
            // ignoreElement to a Completable.
            apiClient
                .sendEngagementEvent(
                    appId, authString,
                    "Android-android",
                    "1.1.5",
                    input
                )
                .l(MetrixSchedulers.io)
                .h(MetrixSchedulers.cpu)
                .b(SendSuccessHandler(postOffice, input))
                .c(SendErrorHandler(postOffice, input))
                .ignoreElement()
        } else {
            Completable.complete()
        }
    }

}
