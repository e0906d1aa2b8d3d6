/*
 * Produces random strings of letters and digits from a fixed alphabet, creating a new Random on
 * each call.
 */
package ir.dorravo.location;

import java.util.Random;

public final class RandomStringGenerator {
    public static final RandomStringGenerator instance = new RandomStringGenerator();

    static {
        new Random();
    }

    /**
     * Returns length characters drawn from the 35-character alphabet; length below 1 gives an
     * empty string.
     */
    public final String randomString(int length) {
        StringBuilder sb = new StringBuilder();
        Random random = new Random();
        int index = 1;
        // The loop runs index from 1 through length, appending one character each time, so a
        // length of 3 runs three times and yields three characters.
        if (1 <= length) {
            while (true) {
                try {
                    sb.append("abcdefghijklmnopqrstuvxyz0123456789".charAt(random.nextInt(35)));
                } catch (Exception unused) {
                    sb.append(random.nextInt(10));
                }
                if (index == length) {
                    break;
                }
                index++;
            }
        }
        String sb2 = sb.toString();
        k.d0.d.i_2.b(sb2, "builder.toString()");
        return sb2;
    }
}
