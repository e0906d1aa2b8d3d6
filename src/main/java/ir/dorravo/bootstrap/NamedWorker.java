/*
 * Decorates an Rx worker so that every task it schedules runs inside a catch-all. The catch-all
 * logs the Throwable and, if a core component exists, reports it, tagged with the worker's name.
 * dispose and isDisposed are fully delegated, so disposing this object cancels the underlying
 * worker's pending tasks.
 */
package ir.dorravo.bootstrap;

import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.disposables.Disposable;

import ir.dorravo.common.log.MetrixLogger;
import ir.dorravo.di.CoreComponent;
import ir.dorravo.di.CoreComponentImpl;
import ir.dorravo.reporting.ErrorReporter;
import ir.dorravo.utils.MetrixUnhandledException;

import java.util.concurrent.TimeUnit;

import kotlin.jvm.internal.Intrinsics;

public final class NamedWorker extends Scheduler.Worker {
    public final String name;
    public final Scheduler.Worker worker;

    public NamedWorker(String name, Scheduler.Worker worker) {
        Intrinsics.checkParameterIsNotNull(name, "name");
        Intrinsics.checkParameterIsNotNull(worker, "worker");
        this.name = name;
        this.worker = worker;
    }

    @Override
    public void dispose() {
        this.worker.dispose();
    }

    @Override
    public boolean isDisposed() {
        return this.worker.isDisposed();
    }

    /**
     * Only this overload is overridden. The one-argument schedule in Scheduler.Worker calls it
     * with zero delay, so immediate tasks are wrapped too.
     */
    @Override
    public Disposable schedule(Runnable runnable, long delay, TimeUnit unit) {
        Intrinsics.checkParameterIsNotNull(runnable, "run");
        Intrinsics.checkParameterIsNotNull(unit, "unit");
        Disposable disposable = this.worker.schedule(new Runnable() {
            @Override
            public final void run() {
                String workerName = NamedWorker.this.name;
                try {
                    runnable.run();
                } catch (Throwable e) {
                    // Log and report the failure instead of letting it escape the worker thread
                    MetrixLogger.INSTANCE.error("Unhandled error occurred in Metrix " + workerName, new MetrixUnhandledException(e));
                    // The Throwable is swallowed after logging, so the worker stays usable for
                    // later tasks. Reporting needs ComponentHolder.coreComponent to be a non-null
                    // CoreComponentImpl.
                    CoreComponent component = ComponentHolder.coreComponent;
                    if (component != null) {
                        ErrorReporter reporter = ((CoreComponentImpl) component).errorReporter();
                        if (reporter != null) {
                            reporter.report(e, "Unhandled error occurred in Metrix " + workerName);
                        }
                    }
                }
            }
        }, delay, unit);
        Intrinsics.checkExpressionValueIsNotNull(disposable, "worker.schedule({\n      …}\n        }, delay, unit)");
        return disposable;
    }
}
