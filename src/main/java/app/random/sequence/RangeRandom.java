package app.random.sequence;

import app.random.error.SamplingException;

import java.util.Random;

/**
 * A Random whose values fall inside the configured ranges. The mode decides whether integers are
 * drawn at random or stepped through in order.
 */
public class RangeRandom extends Random {

    public final int rangeCount;
    public final double[] lows;
    public final double[] highs;
    public final SampleMode mode;
    public int sequenceIndex = Integer.MAX_VALUE;
    public int lastValue = 0;

    public enum SampleMode {

        INTEGER_RANDOM,
        INTEGER_SEQUENTIAL;

    }

    public RangeRandom(SampleMode mode, double[]... values) {
        this.mode = mode;
        // each range may be given in either order; its bounds must be identical
        // or clearly apart
        if (values.length > 0) {
            rangeCount = values.length;

            lows = new double[rangeCount];
            highs = new double[rangeCount];
            for (int k = 0; k != values.length; k = k + 1) {
                double min = values[k][0];
                double max = values[k][1];
                double lower = Math.min(min, max);
                double higher = Math.max(min, max);
                // Equal bounds are allowed as a single-value range. Bounds closer than 0.001 are
                // rejected, e.g. {2.0, 2.0005} throws but {2.0, 2.0} does not.
                if (min != max && (lower == higher || Math.abs(higher - lower) < 1.0E-3D)) {
                    throw new UnsupportedOperationException("min must not be equal or close to max.");
                }
                lows[k] = Math.min(values[k][0], values[k][1]);
                highs[k] = Math.max(values[k][0], values[k][1]);
            }

            switch (mode) {
                case INTEGER_RANDOM:
                    // start with a random range
                    sequenceIndex = nextInt(rangeCount);
                    break;

                case INTEGER_SEQUENTIAL:
                    sequenceIndex = 0;
                    lastValue = (int) Math.floor(lows[0]);
                    break;

                default:
                    throw new SamplingException("");
            }

        } else {
            // create a default single range generator (will return zero)
            rangeCount = 1;
            // Both bounds stay 0.0, so every method returns 0 in either mode.
            lows = new double[rangeCount];
            highs = new double[rangeCount];

            sequenceIndex = 0;
        }
    }

    @Override
    public double nextDouble() {
        int index = nextInt(rangeCount);

        double current = lows[index];
        // protect against bad ranges, that is where high is equal to low
        if (lows[index] != highs[index]) {
            do {

                // The integer part comes from the overridden nextInt(), so each try also advances
                // the integer sequence. Tries repeat until the value lies in [low, high].
                current = super.nextDouble() + nextInt();
                if (current < lows[index] || current > highs[index]) {
                    System.out.println(current + " :138:");
                }

            } while (current < lows[index] || current > highs[index]);

        }
        return current;
    }

    @Override
    public float nextFloat() {
        int index = nextInt(rangeCount);

        float current = (float) lows[index];
        // protect against bad ranges, that is where high is equal to low
        if (lows[index] != highs[index]) {
            do {

                current = super.nextFloat() + nextInt();

            } while (current < (float) lows[index] || current > (float) highs[index]);

        }
        return current;
    }

    @Override
    public int nextInt() {
        int current = 0;

        switch (mode) {
            case INTEGER_RANDOM:

                // start over at the first range after the last one
                if (sequenceIndex >= rangeCount) {
                    sequenceIndex = 0;
                }

                // Bounds are rounded down to int. Example: {2.7, 5.2} gives first 2, count 4, values
                // 2..5, and {-2.7, -2.2} gives -3. Each call moves on to the next range, so only the
                // starting range is random.
                int first = (int) Math.floor(lows[sequenceIndex]);

                int count = (int) Math.floor(highs[sequenceIndex]) + 1 - first;
                current = nextInt(count) + first;

                sequenceIndex = sequenceIndex + 1;
                break;

            case INTEGER_SEQUENTIAL:
                // Counts upward from the low bound and moves to the next range once it passes the
                // high bound. Example: {0, 2} yields 0, 1, 2, 0, ...
                current = lastValue;

                if (current > highs[sequenceIndex]) {
                    sequenceIndex = sequenceIndex + 1;
                    // start from beginning if end of sequence(s)
                    if (sequenceIndex >= rangeCount) {
                        sequenceIndex = 0;
                    }
                    current = (int) Math.floor(lows[sequenceIndex]);
                }
                break;

            default:
                throw new SamplingException("");
        }

        lastValue = current + 1;
        return current;
    }
}
