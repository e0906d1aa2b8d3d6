/*
 * Helpers that run Kotlin lambdas on the shared schedulers, subscribe Rx sources with error
 * logging, and prepare maps for JSON output. The scheduling helpers wrap each lambda in
 * FunctionRunnable and hand it to a NamedScheduler, so a throw inside the lambda is logged and
 * reported rather than escaping the thread. withoutNulls drops null entries at every nesting
 * level. writeJsonMap streams String, Boolean, Number and nested Map values into a JSON object
 * that the caller has already opened.
 */
package ir.dorravo.bootstrap;

import android.annotation.SuppressLint;

import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.functions.Consumer;

import ir.dorravo.location.Duration;
import ir.dorravo.buffer.ErrorLogConsumer;
import ir.dorravo.buffer.ErrorLogErrorConsumer;
import ir.dorravo.buffer.ErrorLogFlowableConsumer;
import ir.dorravo.buffer.ErrorLogFunction;
import ir.dorravo.buffer.ErrorLogOnNextConsumer;
import ir.dorravo.buffer.FunctionAction;
import ir.dorravo.buffer.FunctionConsumer;
import ir.dorravo.common.rx.KeepDoingCondition;
import ir.dorravo.buffer.NoOpActions;
import ir.dorravo.buffer.NoOpConsumers;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class SchedulerUtils {
    // Non-negative remainder of value divided by divisor.
    public static final int floorMod(long value, int divisor) {
        long longDivisor = (long) divisor;
        // Adding the divisor lifts a negative remainder. For value -7 and divisor 3, -7 % 3 = -1,
        // then (3 + -1) % 3 = 2. For value 7, (3 + 1) % 3 = 1. With a positive divisor the result
        // lies in 0..divisor-1, and a zero divisor throws ArithmeticException.
        return (int) ((longDivisor + (value % longDivisor)) % longDivisor);
    }

    public static final Scheduler cpuScheduler() {
        return MetrixSchedulers.cpu;
    }

    /**
     * Runs f once on the single cpu thread after delay, which is first converted to milliseconds.
     * Disposing the result before it fires cancels the run, and any throw from f is logged and
     * reported by NamedScheduler.
     */
    public static final Disposable scheduleDelayed(Duration delay, Function0<Unit> function) {
        Intrinsics.checkParameterIsNotNull(delay, "delay");
        Intrinsics.checkParameterIsNotNull(function, "f");
        Scheduler scheduler = MetrixSchedulers.cpu;
        FunctionRunnable functionRunnable = new FunctionRunnable(function);
        Disposable disposable = scheduler.scheduleDirect(functionRunnable, delay.toMillis(), TimeUnit.MILLISECONDS);
        Intrinsics.checkExpressionValueIsNotNull(disposable, "MetrixSchedulers.cpu.sch…), TimeUnit.MILLISECONDS)");
        return disposable;
    }

    /**
     * Queues f on the single cpu thread with no delay, so it never runs alongside another task on
     * the cpu scheduler.
     */
    public static final Disposable scheduleOnCpu(Function0<Unit> function) {
        Intrinsics.checkParameterIsNotNull(function, "f");
        Scheduler scheduler = MetrixSchedulers.cpu;
        FunctionRunnable functionRunnable = new FunctionRunnable(function);
        Disposable disposable = scheduler.scheduleDirect(functionRunnable);
        Intrinsics.checkExpressionValueIsNotNull(disposable, "MetrixSchedulers.cpu.scheduleDirect(f)");
        return disposable;
    }

    public static final String stripNonAscii(String string) {
        Intrinsics.checkParameterIsNotNull(string, "string");
        // Removes every char outside 0x00-0x7F, so "café" becomes "caf". A character stored as a
        // surrogate pair loses both halves.
        return string.replaceAll("[^\\x00-\\x7F]", "");
    }

    /**
     * Copies map into a new insertion-ordered map, dropping entries whose value is null and
     * recursing into nested maps. For example, {a=null, b={c=null, d=1}} becomes {b={d=1}}. A
     * nested map is kept even when it ends up empty, the input map is left unchanged, and a
     * non-String key makes the cast throw ClassCastException.
     */
    public static final Map<String, Object> withoutNulls(Map<String, ? extends Object> map) {
        Intrinsics.checkParameterIsNotNull(map, "map");
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        for (Map.Entry entry : map.entrySet()) {
            String key = (String) entry.getKey();
            Object value = entry.getValue();
            if (value instanceof Map) {
                value = withoutNulls((Map) value);
                linkedHashMap.put(key, value);
            } else if (value != null) {
                linkedHashMap.put(key, value);
            }
        }
        return linkedHashMap;
    }

    /**
     * Writes each qualifying entry as a name/value pair into whatever object writer currently has
     * open, so the caller must wrap the top-level call in beginObject and endObject; nested maps
     * get their own begin and end here. A null value, or a value of any other type such as a list,
     * is skipped with no name written. moshi is only passed down the recursion.
     */
    public static final void writeJsonMap(Moshi moshi, JsonWriter writer, Map<String, ? extends Object> map)
            throws IOException {
        Intrinsics.checkParameterIsNotNull(moshi, "moshi");
        Intrinsics.checkParameterIsNotNull(writer, "writer");
        Intrinsics.checkParameterIsNotNull(map, "data");
        for (Map.Entry entry : map.entrySet()) {
            String key = (String) entry.getKey();
            Object value = entry.getValue();
            if (value != null && ((value instanceof String) || (value instanceof Boolean) || (value instanceof Number) || (value instanceof Long) || (value instanceof Double) || (value instanceof Map))) {
                boolean isMap = value instanceof Map;
                writer.name(key);
                if (isMap) {
                    writer.beginObject();
                    writeJsonMap(moshi, writer, (Map) value);
                    writer.endObject();
                } else if (value instanceof String) {
                    writer.value((String) value);
                } else if (value instanceof Boolean) {
                    writer.value((Boolean) value);
                } else if (value instanceof Number) {
                    writer.value((Number) value);
                } else if (value instanceof Long) {
                    writer.value(((Number) value).longValue());
                } else if (value instanceof Double) {
                    writer.value(((Number) value).doubleValue());
                }
            }
        }
    }

    /**
     * Subscribes with onComplete, or a no-op action when it is null, as the completion callback
     * and an ErrorLogConsumer built from errorLogTags as the error handler. The returned
     * Disposable is not kept, which the CheckResult suppression covers.
     */
    @SuppressLint({"CheckResult"})
    public static final void subscribeWithLog(Completable completable, String[] errorLogTags, Function0<Unit> onComplete) {
        Action tag;
        Intrinsics.checkParameterIsNotNull(completable, "$this$justDo");
        Intrinsics.checkParameterIsNotNull(errorLogTags, "errorLogTags");
        if (onComplete == null) {
            onComplete = NoOpActions.EMPTY_ACTION;
        }
        tag = new FunctionAction(onComplete);
        completable.subscribe(tag, new ErrorLogConsumer<>(errorLogTags));
    }

    public static void subscribeWithLog$default(Completable completable, String[] errorLogTags, Function0 onComplete, int mask) {
        subscribeWithLog(completable, errorLogTags, null);
    }

    /**
     * Same pattern for h.b.l.b.j_2. onNext, or a no-op consumer when it is null, is wrapped in
     * FunctionConsumer and passed to F together with an ErrorLogOnNextConsumer built from
     * errorLogTags.
     */
    @SuppressLint({"CheckResult"})
    public static final <T> void subscribeWithLog(h.b.l.b.j_2<T> source, String[] errorLogTags, Function1<? super T, Unit> onNext) {
        Consumer tag;
        Intrinsics.checkParameterIsNotNull(source, "$this$justDo");
        Intrinsics.checkParameterIsNotNull(errorLogTags, "errorLogTags");
        if (onNext == null) {
            onNext = NoOpConsumers.EMPTY_CONSUMER;
        }
        tag = new FunctionConsumer(onNext);
        source.F(tag, new ErrorLogOnNextConsumer<>(errorLogTags));
    }

    public static void subscribeWithLog$default(h.b.l.b.j_2 source, String[] errorLogTags, Function1 onNext, int mask) {
        subscribeWithLog(source, errorLogTags, null);
    }

    /**
     * Bit 4 of mask chooses the onNext default: when set, null goes to ErrorLogFlowableConsumer in
     * place of onNext. The source is chained through n with an ErrorLogFunction, then C with
     * KeepDoingCondition.INSTANCE, then F with the two consumers, each built from errorLogTags.
     */
    public static void keepDoing$default(h.b.l.b.j_2 source, String[] errorLogTags, Function1 onError, Function1 onNext, int mask) {
        Function1 onNextOrDefault;
        if ((mask & 4) != 0) {
            onNextOrDefault = null;
        } else {
            onNextOrDefault = onNext;
        }
        Intrinsics.checkParameterIsNotNull(source, "$this$keepDoing");
        Intrinsics.checkParameterIsNotNull(errorLogTags, "errorLogTags");
        source.n(new ErrorLogFunction<>(errorLogTags)).C(KeepDoingCondition.INSTANCE).F(new ErrorLogFlowableConsumer<>(onNextOrDefault, null, errorLogTags), new ErrorLogErrorConsumer<>(errorLogTags));
    }

    /**
     * Builds a fresh NamedScheduler named "ui thread" around the Android main-thread scheduler on
     * each call. f therefore runs on the main thread, and a throw is logged and reported the same
     * way as with the cpu helpers.
     */
    public static final Disposable scheduleOnUiThread(Function0<Unit> function) {
        Intrinsics.checkParameterIsNotNull(function, "f");
        Scheduler mainThread = AndroidSchedulers.mainThread();
        Intrinsics.checkExpressionValueIsNotNull(mainThread, "AndroidSchedulers.mainThread()");
        NamedScheduler namedScheduler = new NamedScheduler("ui thread", mainThread);
        FunctionRunnable functionRunnable = new FunctionRunnable(function);
        Disposable disposable = namedScheduler.scheduleDirect(functionRunnable);
        Intrinsics.checkExpressionValueIsNotNull(disposable, "MetrixSchedulers.ui.scheduleDirect(f)");
        return disposable;
    }

    /**
     * Loads className with Class.forName and reads the public field fieldName through getField
     * with a null receiver, so only a static field can be read; an instance field makes get throw
     * NullPointerException. A missing class or field surfaces as the declared checked exceptions.
     */
    public static Object getStaticField(String className, String fieldName, Object instance, int flags) throws ClassNotFoundException, IllegalAccessException, NoSuchFieldException {
        Intrinsics.checkParameterIsNotNull(className, "className");
        Intrinsics.checkParameterIsNotNull(fieldName, "fieldName");
        Class cls = Class.forName(className);
        Intrinsics.checkExpressionValueIsNotNull(cls, "Class.forName(className)");
        Field field = cls.getField(fieldName);
        Intrinsics.checkExpressionValueIsNotNull(field, "classObject.getField(fieldName)");
        return field.get((Object) null);
    }

    /**
     * Wraps the current wall-clock time, in milliseconds since the Unix epoch, as a Duration.
     */
    public static final Duration now() {
        return new Duration(System.currentTimeMillis(), TimeUnit.MILLISECONDS);
    }

    public static final String toLowerCaseUs(String string) {
        if (string != null) {
            String lowerCase = string.toLowerCase(Locale.US);
            Intrinsics.checkExpressionValueIsNotNull(lowerCase, "(this as java.lang.String).toLowerCase(locale)");
            return lowerCase;
        }
        return null;
    }
}
