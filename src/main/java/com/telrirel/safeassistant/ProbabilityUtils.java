/*
 * Percent-chance check: zero or below always hits. Otherwise a draw from 0 to 100 hits when it is
 * at most probability, so 30 hits on 31 of 101 values.
 */
package com.telrirel.safeassistant;

import java.util.Random;

public class ProbabilityUtils {

    /**
     * 概率命中
     *
     * @param probability 概率
     * @return 命中与否
     */
    public static boolean isHitProbability(int probability) {
        if (probability <= 0) {
            return true;
        }
        return new Random(System.currentTimeMillis()).nextInt(100 + 1) <= probability;
    }
}
