/*
 * An amount of time in a TimeUnit, whose equality, hash and string form all go through its value
 * in milliseconds.
 */
package ir.dorravo.location;

import java.util.concurrent.TimeUnit;

public class Duration {
    public final long amount;
    public final TimeUnit unit;

    public final long getMillis() {
        return this.unit.toMillis(this.amount);
    }

    @Override
    public boolean equals(Object obj) {
        // 1 SECONDS equals 1000 MILLISECONDS, and finer units truncate, so 999 MICROSECONDS equals
        // 0 MILLISECONDS.
        return obj instanceof Duration && getMillis() == ((Duration) obj).getMillis();
    }

    @Override
    public int hashCode() {
        return Long.hashCode(getMillis());
    }

    @Override
    public String toString() {
        // Prints only the millisecond count, so 2 MINUTES gives "120000".
        return String.valueOf(getMillis());
    }

    public Duration(int amount, TimeUnit timeUnit) {
        this((long) amount, timeUnit);
    }

    public Duration(long amount, TimeUnit timeUnit) {
        k.d0.d.i_2.c(timeUnit, "timeUnit");
        this.amount = amount;
        this.unit = timeUnit;
    }
}
