/*
 * Creates the library's two shared schedulers once, during class initialisation. cpu runs on a
 * single-thread executor, so its tasks never overlap. io runs on a fixed pool of two threads, so
 * at most two io tasks run at once. Both are wrapped in NamedScheduler, so a task that throws is
 * logged and reported under "computation thread" or "io thread" instead of escaping its thread.
 */
package ir.dorravo.bootstrap;

import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.jvm.internal.Intrinsics;

public final class MetrixSchedulers {
    public static final Scheduler cpu;
    public static final MetrixSchedulers INSTANCE = new MetrixSchedulers();
    public static final Scheduler io;

    static {
        ExecutorService newSingleThreadExecutor = Executors.newSingleThreadExecutor();
        Intrinsics.checkExpressionValueIsNotNull(newSingleThreadExecutor, "Executors.newSingleThreadExecutor()");
        Scheduler cpuBase = Schedulers.from(newSingleThreadExecutor);
        Intrinsics.checkExpressionValueIsNotNull(cpuBase, "Schedulers.from(cpuExecutor)");
        cpu = new NamedScheduler("computation thread", cpuBase);
        Scheduler ioBase = Schedulers.from(Executors.newFixedThreadPool(2));
        Intrinsics.checkExpressionValueIsNotNull(ioBase, "Schedulers.from(Executors.newFixedThreadPool(2))");
        io = new NamedScheduler("io thread", ioBase);
    }
}
