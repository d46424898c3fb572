/*
 * Holds one shared Random, seeded with the current time in milliseconds.
 */
package app.device.info;

import java.util.Random;

public class RandomUtil
{
    public static Random random = new Random(System.currentTimeMillis());
}
