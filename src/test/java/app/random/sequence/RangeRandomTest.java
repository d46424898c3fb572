/*
 * Checks that RangeRandom keeps a sample inside a range that is negative and holds no whole
 * number.
 */
package app.random.sequence;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RangeRandomTest {
    /** A range below zero with fractional bounds still yields values inside it. */
    @Test(timeout = 5000)
    public void negativeFractionalRangeYieldsValuesInside() {
        // The timeout fails the test if nextDouble never returns.
        RangeRandom random = new RangeRandom(RangeRandom.SampleMode.INTEGER_RANDOM, new double[] {-2.7, -2.2});
        double value = random.nextDouble();
        assertTrue(value >= -2.7 && value <= -2.2);
    }
}
