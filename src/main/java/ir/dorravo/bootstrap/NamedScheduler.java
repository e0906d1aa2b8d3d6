/*
 * Wraps another Rx scheduler under a readable name so that a Throwable thrown by a task it runs is
 * caught and logged, and is also reported when a core component is available, rather than
 * propagating on the executing thread. Direct scheduling wraps the task here. Tasks scheduled
 * through createWorker are wrapped by NamedWorker, which carries the same name. The name appears
 * only in the log and report messages.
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

public final class NamedScheduler extends Scheduler {
    public final String name;
    public final Scheduler scheduler;

    public NamedScheduler(String name, Scheduler scheduler) {
        Intrinsics.checkParameterIsNotNull(name, "name");
        Intrinsics.checkParameterIsNotNull(scheduler, "scheduler");
        this.name = name;
        this.scheduler = scheduler;
    }

    /**
     * Each worker from the wrapped scheduler is paired with this scheduler's name, so tasks
     * scheduled on a worker get the same catch, log and report handling as direct ones.
     */
    @Override
    public Scheduler.Worker createWorker() {
        Scheduler.Worker worker = this.scheduler.createWorker();
        Intrinsics.checkExpressionValueIsNotNull(worker, "scheduler.createWorker()");
        return new NamedWorker(this.name, worker);
    }

    /**
     * Schedules the task without delay through the base implementation; disposing the returned
     * Disposable cancels the wrapped task.
     */
    @Override
    public Disposable scheduleDirect(Runnable runnable) {
        Intrinsics.checkParameterIsNotNull(runnable, "run");
        Disposable disposable = super.scheduleDirect(new Runnable() {
            @Override
            public final void run() {
                String schedulerName = NamedScheduler.this.name;
                try {
                    runnable.run();
                } catch (Throwable e) {
                    // Log and report the failure instead of letting it escape the scheduler thread
                    MetrixLogger.INSTANCE.error("Unhandled error occurred in Metrix " + schedulerName, new MetrixUnhandledException(e));
                    // Reporting is skipped while ComponentHolder.coreComponent is null, and the
                    // cast requires the component to be a CoreComponentImpl. The reporter gets the
                    // raw Throwable, while the log gets it wrapped in MetrixUnhandledException.
                    // Nothing is rethrown, so the scheduler thread carries on.
                    CoreComponent component = ComponentHolder.coreComponent;
                    if (component != null) {
                        ErrorReporter reporter = ((CoreComponentImpl) component).errorReporter();
                        if (reporter != null) {
                            reporter.report(e, "Unhandled error occurred in Metrix " + schedulerName);
                        }
                    }
                }
            }
        });
        Intrinsics.checkExpressionValueIsNotNull(disposable, "super.scheduleDirect {\n …) { run.run() }\n        }");
        return disposable;
    }

    /**
     * Delayed variant with the same catch, log and report wrapper; delay and unit go unchanged to
     * the base implementation.
     */
    @Override
    public Disposable scheduleDirect(Runnable runnable, long delay, TimeUnit unit) {
        Intrinsics.checkParameterIsNotNull(runnable, "run");
        Disposable disposable = super.scheduleDirect(new Runnable() {
            @Override
            public final void run() {
                String schedulerName = NamedScheduler.this.name;
                try {
                    runnable.run();
                } catch (Throwable e) {
                    MetrixLogger.INSTANCE.error("Unhandled error occurred in Metrix " + schedulerName, new MetrixUnhandledException(e));
                    CoreComponent component = ComponentHolder.coreComponent;
                    if (component != null) {
                        ErrorReporter reporter = ((CoreComponentImpl) component).errorReporter();
                        if (reporter != null) {
                            reporter.report(e, "Unhandled error occurred in Metrix " + schedulerName);
                        }
                    }
                }
            }
        }, delay, unit);
        Intrinsics.checkExpressionValueIsNotNull(disposable, "super.scheduleDirect({\n …}\n        }, delay, unit)");
        return disposable;
    }
}
