/*
 * Uncaught-exception handler that hands each crash to an action passed to
 * SchedulerUtils.scheduleOnCpu. The action asks ExceptionFilter whether the throwable comes from
 * SDK code. If it does, the action logs it wrapped in MetrixUnhandledException, together with the
 * thread name. It then reports the crash through the API client, when SdkGlobals holds a
 * component. Other throwables go to the delegate handler given at construction, if there is one,
 * and SDK throwables are never passed to that delegate.
 */
package ir.dorravo.location;

import ir.dorravo.utils.MetrixUnhandledException;
import ir.dorravo.bootstrap.SchedulerUtils;
import ir.dorravo.bootstrap.SdkGlobals;
import ir.dorravo.crash.CrashReporter;
import ir.dorravo.di.MetrixComponent;
import ir.dorravo.di.MetrixComponentApi;
import ir.dorravo.location.logging.DefaultLogger;
import ir.dorravo.location.logging.Logger;

import k.n_2;

public final class MetrixExceptionHandler implements Thread.UncaughtExceptionHandler {
    /**
     * Receives only the crashes the filter rejects. It may be null, in which case those crashes
     * get no further handling here.
     */
    public final Thread.UncaughtExceptionHandler delegate;

    public MetrixExceptionHandler(Thread.UncaughtExceptionHandler uncaughtExceptionHandler) {
        this.delegate = uncaughtExceptionHandler;
    }

    @Override
    public final void uncaughtException(final Thread uncaughtThread, final Throwable uncaughtThrowable) {
        final class HandleUncaughtAction extends k.d0.d.j_2 implements k.d0.c.a {
            public HandleUncaughtAction() {
                super(0);
            }

            @Override
            public Object a() {
                ExceptionFilter filter = ExceptionFilter.instance;
                Throwable filterThrowable = uncaughtThrowable;
                k.d0.d.i_2.b(filterThrowable, "e");
                if (filter.isMetrixException(filterThrowable)) {
                    Logger logger = DefaultLogger.INSTANCE;
                    Throwable unhandled = uncaughtThrowable;
                    k.d0.d.i_2.b(unhandled, "e");
                    MetrixUnhandledException wrapped = new MetrixUnhandledException(unhandled);
                    n_2[] extras = new n_2[1];
                    Thread thread = uncaughtThread;
                    k.d0.d.i_2.b(thread, "t");
                    // The thread name is the only extra attached to the log entry.
                    extras[0] = k.s.a("Thread", thread.getName());
                    logger.wtfThrowable("Unhandled exception occurred in Metrix SDK", wrapped, extras);
                    MetrixComponentApi componentApi = SdkGlobals.metrixComponent;
                    if (componentApi != null) {
                        // The global component is cast to MetrixComponent to reach its API client.
                        // Reporting is skipped when either the component or the client is null.
                        CrashReporter crashReporter = ((MetrixComponent) componentApi).getApiClient();
                        if (crashReporter != null) {
                            Throwable reportThrowable = uncaughtThrowable;
                            k.d0.d.i_2.b(reportThrowable, "e");
                            crashReporter.reportCrash(reportThrowable, null);
                        }
                    }
                } else {
                    Thread.UncaughtExceptionHandler handler = MetrixExceptionHandler.this.delegate;
                    if (handler != null) {
                        handler.uncaughtException(uncaughtThread, uncaughtThrowable);
                    }
                }
                return k.w.a;
            }
        }
        // All filtering, logging and reporting happen inside the scheduled action, not in the body
        // of this method.
        SchedulerUtils.scheduleOnCpu(new HandleUncaughtAction());
    }
}
