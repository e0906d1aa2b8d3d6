/*
 * Turns three kinds of SDK occurrence into message objects and passes each to postOffice.send: a
 * received deeplink token, a custom event from the app, and the end of a session. Custom and
 * session-stop events take their session id and number from sessionIdProvider, read after
 * startNewSession is called. The deeplink event carries the end time of the last session from
 * lastSessionHolder instead. Custom events are first checked by isWithinLimits against
 * metrixConfig.config and are dropped with a warning when they fail. Every event gets a new id
 * from IdGenerator.generate(12).
 */
package ir.dorravo.dispatch

import android.util.Log
import ir.dorravo.SdkSettings
import ir.dorravo.bootstrap.ConfigManager
import ir.dorravo.bootstrap.MetrixLifecycle
import ir.dorravo.bootstrap.now
import ir.dorravo.location.Duration
import ir.dorravo.location.logging.DefaultLogger
import ir.dorravo.location.util.IdGenerator
import ir.dorravo.messaging.CustomEvent
import ir.dorravo.messaging.EventType
import ir.dorravo.messaging.SendMode
import ir.dorravo.messaging.SessionStopEvent
import ir.dorravo.messaging.SystemEvent
import ir.dorravo.messaging.SystemEventType
import ir.dorravo.session.SessionActivity
import ir.dorravo.sessionflow.LastSessionHolder
import ir.dorravo.sessionflow.UserSession

// Builds SDK events and hands them over to the post office
internal class EventDispatcher(
    private val postOffice: MessageSender,
    private val sessionIdProvider: UserSession,
    lifecycle: MetrixLifecycle,
    private val metrixConfig: ConfigManager,
    userConfiguration: SdkSettings,
    private val lastSessionHolder: LastSessionHolder
) {


    /**
     * An empty token sends nothing. Otherwise a WHENEVER re-attribution event carries the token
     * and the last session end time, as a string of milliseconds.
     */
    fun onDeeplinkReceived(token: String) {
        if (token.isNotEmpty()) {
            DefaultLogger.info("Attribution", "Deeplink received. Calling for reAttribution")
            postOffice.send(
                SystemEvent(
                    eventId = IdGenerator.generate(12), timestamp = now(),
                    sendMode = SendMode.WHENEVER,
                    systemType = SystemEventType.DEEPLINK_RE_ATTRIBUTION,
                    data = mapOf(
                        "metrix_token" to token,
                        "last_session" to lastSessionHolder.lastSessionEndTime.toMillis().toString()
                    )
                )
            )
        }
    }

    fun sendCustomEvent(name: String, attributes: Map<String, String>?) {

        // A null attribute map is treated as empty, so it always passes the limit check. The log
        // line below still shows the original, possibly null, map.
        val attrs = attributes ?: emptyMap()

        if (isWithinLimits(attrs)) {
            DefaultLogger.info("Event", "New custom event received", "Slug" to name, "Attributes" to attributes)
            val eventId = IdGenerator.generate(12)

            // startNewSession runs before each read, so the id and the number are both taken after
            // it returns.
            sessionIdProvider.startNewSession()
            val sessionId = sessionIdProvider.sessionId

            sessionIdProvider.startNewSession()
            val sessionNum = sessionIdProvider.sessionNumber

            // Custom events carry no metrics and use WHENEVER, whereas session stops use
            // IMMEDIATE.
            postOffice.send(
                CustomEvent(
                    type = EventType.CUSTOM,
                    eventId = eventId, sessionId = sessionId, sessionNum = sessionNum,
                    timestamp = now(), eventSlug = name,
                    sendMode = SendMode.WHENEVER,
                    eventAttributes = attrs,
                    eventMetrics = emptyMap<String, Double>()
                )
            )
        } else {
            // The rejection goes both to the SDK logger and to the platform log under the Metrix
            // tag, so it also shows in logcat.
            DefaultLogger.warn("Event", "Event attributes exceed the limits. The event will be ignored", "EventName" to name)
            Log.w(
                "Metrix",
                "Event attributes exceed the Metrix limits. The event will be ignored. Event slug: $name"
            )
        }
    }

    /**
     * The timestamp is the given stopTime rather than now(). The flow is sent as the activity
     * names in order, and duration is the sum of their durations, so an empty flow gives an empty
     * list and a zero duration.
     */
    fun sendSessionStop(sessionFlow: List<SessionActivity>, stopTime: Duration) {
        val eventId = IdGenerator.generate(12)

        sessionIdProvider.startNewSession()
        val sessionId = sessionIdProvider.sessionId
        sessionIdProvider.startNewSession()
        val sessionNum = sessionIdProvider.sessionNumber

        postOffice.send(
            SessionStopEvent(
                type = EventType.SESSION_STOP,
                eventId = eventId,
                sessionId = sessionId,
                sessionNum = sessionNum,
                timestamp = stopTime,
                sendMode = SendMode.IMMEDIATE,
                sessionFlow = sessionFlow.map { it.name },
                duration = sessionFlow.map { it.duration }.sum()
            )
        )
    }

    /**
     * Checks if a set of custom attributes comply with the attributes limits.
     */
    fun isWithinLimits(attributes: Map<String, String>): Boolean {

        // The count is checked first: with a limit of 10, an 11-entry map fails without any length
        // checks.
        if (attributes.size > metrixConfig.config.eventAttributesNumberLimit) {
            return false// Too many attributes
        }

        val validList = attributes.map {
            // Lengths are counted in UTF-8 bytes, Kotlin's default for toByteArray, not in
            // characters. With a limit of 1, the key "é" (2 bytes) fails.
            val keySizeOk = it.key.toByteArray().size <= metrixConfig.config.eventAttributeLengthLimit
            val valueSizeOk = (it.value?.toByteArray()?.size ?: 0) <= metrixConfig.config.eventAttributeLengthLimit
            keySizeOk && valueSizeOk
        }
        // An empty map gives an empty list, and all on an empty list is true.
        return validList.all { it }
    }

}
