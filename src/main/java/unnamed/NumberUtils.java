/*
 * Parses and formats numbers for the app, and converts between longs, bit sets and delimited
 * number lists. The parse helpers return null, or a default value, instead of throwing. The split
 * helpers depend on parseInt and parseLong, so a single bad entry makes them return an empty
 * array. Formatting follows the device's default locale and never uses digit grouping.
 */
package unnamed;

import java.text.NumberFormat;
import java.util.BitSet;

/**
 * Helpers to parse and format numbers.
 */
public final class NumberUtils {
    private static final int[] EMPTY_INTS = {};
    private static final long[] EMPTY_LONGS = {};

    /**
     * Tries to parse the string value, if fails returns null.
     */
    public static Double parseDouble(CharSequence str) {
        Double d = null;
        if (str == null || str.length() == 0) return null;
        try {
            d = Double.parseDouble(str.toString());
        } catch (NumberFormatException e) {
        }
        return d;
    }

    /**
     * Tries to parse the string value as decimal, if fails returns null.
     */
    public static Integer parseInt(CharSequence str) {
        if (str == null || str.length() == 0) return null;
        try {
            return Integer.parseInt(str.toString(), 10);
        } catch (NumberFormatException e) {
        }
        return null;
    }

    /**
     * Tries to parse the string value as decimal, if fails returns the default value.
     */
    public static int parseIntOr(CharSequence str, int defaultValue) {
        // Only null is checked here; an empty string makes Integer.parseInt throw, so it also
        // yields defaultValue.
        if (str == null) return defaultValue;
        try {
            return Integer.parseInt(str.toString(), 10);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * Tries to parse the string value, if fails returns null.
     */
    public static Long parseLong(CharSequence str) {
        Long l = null;
        if (str == null || str.length() == 0) return null;
        try {
            l = Long.parseLong(str.toString());
        } catch (NumberFormatException e) {
        }
        return l;
    }

    /**
     * Format decimal number.
     */
    public static String formatNumber(Number num) {
        return formatNumber(num, 2);
    }

    /**
     * Format decimal number.
     */
    public static String formatNumber(Number num, int decimals) {
        // The default locale decides the decimal separator. At most the given number of fraction
        // digits is kept and trailing zeros are dropped, so with 2 decimals, 1234.567 becomes
        // "1234.57" and 2.0 becomes "2".
        if (num == null) return null;
        NumberFormat f = NumberFormat.getInstance();
        f.setMaximumFractionDigits(decimals);
        f.setMinimumFractionDigits(0);
        f.setGroupingUsed(false);
        return f.format(num);
    }

    /**
     * Format int number.
     */
    public static String formatInt(Number num) {
        if (num == null) return null;
        // The value is truncated, not rounded, so 3.9 gives "3".
        return String.valueOf(num.intValue());
    }

    public static BitSet toBitSet(long value) {
        BitSet bs = new BitSet();
        int index = 0;
        // The unsigned shift means a negative value also ends after at most 64 steps, with its
        // sign bit as index 63. Example: 5 (binary 101) sets bits 0 and 2.
        while (value != 0) {
            if (value % 2 != 0) {
                bs.set(index);
            }
            ++index;
            value = value >>> 1;
        }
        return bs;
    }

    public static long fromBitSet(BitSet bs) {
        long value = 0;
        // length() is the highest set bit plus one, so only indexes that can be set are visited.
        // Example: bits {0, 2} give 1 + 4 = 5.
        for (int index = 0; index < bs.length(); index++) {
            value += bs.get(index) ? (1L << index) : 0L;
        }
        return value;
    }

    /**
     * Returns true if non-null and equals.
     */
    public static boolean equalNumbers(Number o1, Number o2) {
        // Number.equals also compares types, so Integer 1 and Long 1 are not equal here.
        return o1 != null && o1.equals(o2);
    }

    public static int[] splitToInts(String str) {
        return splitToInts(str, "\n");
    }

    public static int[] splitToInts(String str, String delimiter) {
        if (str == null || str.length() == 0) return EMPTY_INTS;
        try {
            // String.split takes a regex and drops trailing empty pieces, so "1\n2\n" gives [1,
            // 2].
            String[] values = str.split(delimiter);
            int[] result = new int[values.length];
            int idx = 0;
            for (String v : values) {
                // An empty or non-numeric piece makes parseInt return null, and unboxing it
                // throws. The catch then returns the empty array, so "1\n\n2" gives no values at
                // all.
                result[idx++] = parseInt(v);
            }
            return result;
        } catch (Exception e) {
            // just in case
            return EMPTY_INTS;
        }
    }

    public static long[] splitToLongs(String str) {
        return splitToLongs(str, "\n");
    }

    public static long[] splitToLongs(String str, String delimiter) {
        if (str == null || str.length() == 0) return EMPTY_LONGS;
        try {
            String[] values = str.split(delimiter);
            long[] result = new long[values.length];
            int idx = 0;
            for (String v : values) {
                // Same rule as splitToInts: one unparsable piece unboxes a null and the whole
                // result becomes EMPTY_LONGS.
                result[idx++] = parseLong(v);
            }
            return result;
        } catch (Exception e) {
            // just in case
            return EMPTY_LONGS;
        }
    }
}
