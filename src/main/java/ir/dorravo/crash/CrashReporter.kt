/*
 * Builds one crash payload from a Throwable and hands the send request to
 * SchedulerUtils.subscribeSafely. reportCrash gathers app, OS, device, user, tag and extra details
 * from the injected helpers and Android Build fields, while buildExceptionModels turns the
 * throwable and up to four of its causes into exception entries with stack frames. The whole
 * payload is built before the request is issued. Building it also starts a new session on the
 * session provider.
 */
package ir.dorravo.crash

import android.content.Context
import android.os.Build
import android.provider.Settings
import android.content.pm.PackageManager
import ir.dorravo.AppStateManager
import ir.dorravo.SdkEntryPoint
import ir.dorravo.api.ApiService
import ir.dorravo.bootstrap.ConfigManager
import ir.dorravo.bootstrap.SchedulerUtils
import ir.dorravo.bootstrap.SdkGlobals
import ir.dorravo.dispatch.EventStore
import ir.dorravo.location.ConnectionInfo
import ir.dorravo.location.PackageHelper
import ir.dorravo.sentry.model.AppModel
import ir.dorravo.sentry.model.ContextModel
import ir.dorravo.sentry.model.DeviceModel
import ir.dorravo.sentry.model.ExceptionModel
import ir.dorravo.sentry.model.ExtrasModel
import ir.dorravo.sentry.model.FrameModel
import ir.dorravo.sentry.model.ModulesModel
import ir.dorravo.sentry.model.OSModel
import ir.dorravo.sentry.model.SdkModel
import ir.dorravo.sentry.model.SentryCrashModel
import ir.dorravo.sentry.model.StackTraceModel
import ir.dorravo.sentry.model.TagsModel
import ir.dorravo.sentry.model.UserModel
import ir.dorravo.sessionflow.UserSession
import java.util.Locale

/**
 * Holds the helpers that each report reads from; the class keeps no state of its own and calls
 * these helpers again on every report.
 */
class CrashReporter(
    private val context: Context,
    private val networkCourier: ApiService,
    private val applicationInfoHelper: PackageHelper,
    private val deviceInfoHelper: ConnectionInfo,
    private val sessionIdProvider: UserSession,
    private val userInfoHolder: AppStateManager,
    private val eventStore: EventStore,
    private val metrixConfig: ConfigManager
) {

    /**
     * Any exception thrown while collecting fields outside the two try blocks escapes from this
     * method before a request exists. The eventId falls back in order: the screen name, then the
     * message, then the cause's message, then an empty string. For example, with a null screen
     * name, a null message and a cause whose message is "timeout", the id is "timeout".
     */
    fun reportCrash(e: Throwable, screenName: String?) {
        // The sentry token is read from the current config on each call, so a config change
        // applies to the next report.
        SchedulerUtils.subscribeSafely(networkCourier.sendSentryCrash(
                token = metrixConfig.getConfig().sentryToken,
                sentryCrashModel = SentryCrashModel(
                        eventId = screenName ?: e.message ?: e.cause?.message ?: "",
                        release = "1.1.5",
                        module = ModulesModel(
                                metrixVersionName = "1.1.5"
                        ),
                        context = ContextModel(
                                metrixModule = SdkModel(version = "1.1.5", versionInt = 100100599, platform = "android"),
                                app = AppModel(
                                        name = context.applicationContext.applicationInfo.name,
                                        versionName = try {
                                            // The version name comes from the package manager for
                                            // the helper's own package. A NameNotFoundException
                                            // yields null, and a null package manager or package
                                            // info also yields null through the safe calls.
                                            applicationInfoHelper.context.packageManager
                                                    ?.getPackageInfo(applicationInfoHelper.context.packageName, 0)
                                                    ?.versionName
                                        } catch (ex: PackageManager.NameNotFoundException) {
                                            null
                                        },
                                        versionCode = applicationInfoHelper.getAppVersionCode(),
                                        appId = SdkGlobals.appId,
                                        packageName = context.applicationContext.packageName,
                                        overriddenGcmSenderId = applicationInfoHelper.getTargetSdkVersion(),
                                        metrixSdkBuildVersion = applicationInfoHelper.getMinSdkVersion()
                                ),
                                os = OSModel(
                                        platform = "Android",
                                        os = SchedulerUtils.normalize(Build.VERSION.RELEASE),
                                        osVersionCode = Build.VERSION.SDK_INT,
                                        simulator = deviceInfoHelper.isSimulator()
                                ),
                                device = DeviceModel(
                                        name = SchedulerUtils.normalize(Build.MODEL),
                                        arch = SchedulerUtils.normalize(Build.MODEL)?.toUpperCase(Locale.ENGLISH),
                                        model = deviceInfoHelper.getDeviceModel(),
                                        manufacturer = SchedulerUtils.normalize(Build.MANUFACTURER),
                                        type = deviceInfoHelper.getDeviceType(),
                                        brand = SchedulerUtils.normalize(Build.BRAND),
                                        memorySize = deviceInfoHelper.getMemoryInfo()?.totalMemory,
                                        freeMemory = deviceInfoHelper.getMemoryInfo()?.freeMemory,
                                        lowMemory = deviceInfoHelper.getMemoryInfo()?.lowMemory,
                                        rooted = deviceInfoHelper.isRooted(),
                                        screenDensity = try {
                                            // Any failure while reading display density, not just
                                            // one exception type, leaves screenDensity null
                                            // instead of aborting the report.
                                            deviceInfoHelper.context.resources.displayMetrics.densityDpi
                                        } catch (ex: Throwable) {
                                            null
                                        },
                                        screenResolution = deviceInfoHelper.getScreenSize().let { "${it.x}*${it.y}" }
                                ),
                                user = UserModel(
                                        userId = userInfoHolder.getUserId(),
                                        installTimeTimeStamp = deviceInfoHelper.installInfo.installTimestamp,
                                        androidId = SchedulerUtils.normalize(Settings.Secure.getString(deviceInfoHelper.context.contentResolver, Settings.Secure.ANDROID_ID))
                                )
                        ),
                        tags = TagsModel(
                                brand = SchedulerUtils.normalize(Build.BRAND),
                                packageName = context.applicationContext.packageName,
                                platform = "android",
                                overriddenGcmSenderId = applicationInfoHelper.getTargetSdkVersion(),
                                metrixSdkBuildVersion = applicationInfoHelper.getMinSdkVersion(),
                                releaseStage = ReleaseStage.STABLE.toString(),
                                level = "error",
                                name = SchedulerUtils.normalize(Build.VERSION.RELEASE),
                                simulator = deviceInfoHelper.isSimulator(),
                                sessionNumber = sessionIdProvider.run {
                                    // A new session is started before the number is read, so every
                                    // crash report changes the session provider's state and sends
                                    // the number read right after that start.
                                    startNewSession()
                                    getSessionNumber()
                                },
                                logged = userInfoHolder.getUserId().isNotEmpty()
                        ),
                        extra = ExtrasModel(pendingEventsCount = eventStore.getPendingEvents().size, configuredFromJSON = (SdkEntryPoint::class.java).canonicalName != "ir.dorravo.Metrix"),
                        exceptions = buildExceptionModels(e)
                )
        ))
    }

    /**
     * Collects the throwable and its cause chain, outermost first, capped at five entries. A chain
     * of seven nested exceptions yields the top five, and a throwable with no cause yields a list
     * of one.
     */
    fun buildExceptionModels(crash: Throwable): MutableList<ExceptionModel> {
        val list: MutableList<Throwable> = mutableListOf(crash)
        var cause = crash.cause
        while (cause != null) {
            // Checked before adding, so the list never exceeds five. The cap also ends the loop on
            // a cyclic cause chain, which would otherwise never reach a null cause.
            if (list.size >= 5)
                break
            list.add(cause)
            cause = cause.cause
        }

        // type uses the canonical class name, which the JDK returns as null for anonymous and
        // local classes. value is the raw message and may be null. Frames keep stack trace order
        // and use the class name as both filename and module.
        return list.map { throwable: Throwable ->
            ExceptionModel(
                    type = throwable.javaClass.canonicalName,
                    value = throwable.message,
                    stacktrace = StackTraceModel(
                            frames = throwable.stackTrace.map { stackTraceElement: StackTraceElement ->
                                FrameModel(
                                        filename = stackTraceElement.className,
                                        module = stackTraceElement.className,
                                        isNative = stackTraceElement.isNativeMethod,
                                        function = stackTraceElement.methodName,
                                        lineNumber = stackTraceElement.lineNumber
                                )
                            }.toMutableList()
                    )
            )
        }.toMutableList()
    }


    /**
     * Values for the releaseStage tag; reportCrash uses only STABLE.
     */
    enum class ReleaseStage {
        DEVELOPMENT,
        ALPHA,
        BETA,
        STABLE;

        /**
         * Lower-cases with Locale.ROOT so the result does not depend on the device locale: STABLE
         * gives "stable".
         */
        override fun toString(): String {
            return name.toLowerCase(Locale.ROOT)
        }
    }
}
