// Stand-in for the vendored map renderer (com.renvinor), which is not rebuilt: small number helpers.
package com.renvinor.utils;

public class Utils {

    /** The smallest power of two that is at least value (1 for values below 1). */
    public static int upperPow2(int value) {
        int pow2 = 1;
        while (pow2 < value) pow2 <<= 1;
        return pow2;
    }

    public static float toRange(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }
}
