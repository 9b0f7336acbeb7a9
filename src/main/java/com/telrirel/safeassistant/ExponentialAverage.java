/*
 * Keeps a running geometric mean, combined in the log domain: a plain mean over the first samples,
 * then an exponential average with weight alpha.
 */
package com.telrirel.safeassistant;

public class ExponentialAverage {
    public int count;
    public double average = -1.0d;
    public final double alpha;
    public final int period;

    public ExponentialAverage(double alpha) {
        this.alpha = alpha;
        if (alpha == 0.0d) {
            this.period = Integer.MAX_VALUE;
        } else {
            // For alpha 0.25 this gives a period of 4.
            this.period = (int) Math.ceil(1.0d / alpha);
        }
    }

    public double getAverage() {
        return average;
    }

    public void update(double value) {
        double d = 1.0d - alpha;
        if (count > period) {
            average = Math.exp((d * Math.log(average)) + (alpha * Math.log(value)));
        } else if (count > 0) {
            // During warm-up, with alpha 0.25 and count 2, d is 0.5, so the old average and the
            // new value weigh equally.
            d = d * count / (count + 1.0d);
            average = Math.exp((d * Math.log(average)) + ((1.0d - d) * Math.log(value)));
        } else {
            average = value;
        }
        count++;
    }
}
