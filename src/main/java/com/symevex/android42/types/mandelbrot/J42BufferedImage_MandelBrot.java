/*
 * Holds the parameters for a Mandelbrot image drawable in a serializable Config, with each
 * parameter's allowed ranges and random generator kept in the ConfigParameter enum. A new Config
 * takes several defaults from the first range minimum of the matching enum constant, and
 * randomize() draws fresh values from the constants' generators through the setters, so the setter
 * checks still apply. The setXxxMinMax methods replace ranges and generators on the enum constants
 * themselves, which every Config in the process shares. toString() prints the state as setter
 * calls that would rebuild it.
 */
package com.symevex.android42.types.mandelbrot;

import android.graphics.drawable.BitmapDrawable;

import androidx.annotation.Keep;

import app.common.AppException;
import lib.base.tools.common.impl.util.core.MathUtils;
import app.random.sequence.RangeRandom;

import java.io.Serializable;
import java.util.Random;

/**
 * A graphic type for a Mandelbrot fractal image as an instance of {@link BitmapDrawable}.
 * <p>
 * Its parameters are held in the included {@link Config} parameter set.
 */
public class J42BufferedImage_MandelBrot extends BitmapDrawable {

    /** set individual parameters, or use config.randomize() for a convenient method */
    @Keep public static class Config implements Serializable {

        private static final long serialVersionUID = 1L;

        /**
         * These four defaults are read from ConfigParameter each time a Config is created, so
         * after a call such as setFunctionSetMinMax a new Config starts from the new first
         * minimum; with the built-in ranges they are 0, 2, 2 and 2.
         */
        public int functionSet = ConfigParameter.FUNCTION_SET.getMinimum().intValue();
        public int magnification = ConfigParameter.MAGNIFICATION.getMinimum().intValue();
        public int loopCount = ConfigParameter.LOOP_COUNT.getMinimum().intValue();
        public int modSquaredLimit = ConfigParameter.MODULIS_SQUARED_LIMIT.getMinimum().intValue();
        /**
         * Unlike the fields above, these start from fixed literals rather than enum minimums, and
         * no method here ever changes minMax.
         */
        public int fractalSet = 0;
        public int iterationMax = 50;
        public int iterationIncrement = 1;
        public double minMax = 2.0;

        /**
         * color base value to set the color range. rotated around color wheel by setting
         * start hsv angle in degrees, 0 to 360.
         */
        public float colorBase360Private = (float) MathUtils.mapRange(ConfigParameter.COLOR_BASE.getMinimum().doubleValue(), 0, 1, 0, 360);
        public float edgeGradientLevel = 0.5f;
        public float fractalBodyGradientLevel = 0.5f;

        /**
         * @param withRandomizer true to randomize all parameters
         */
        public Config(boolean withRandomizer) {
            super();
            // Field initializers have already run, so randomize only overwrites defaults;
            // edgeGradientLevel, fractalBodyGradientLevel and minMax keep their initial values
            // because randomize does not set them.
            if (withRandomizer) {
                this.randomize();
            }
        }

        public float getColorBase360() {
            return colorBase360Private;
        }

        public float getEdgeGradientLevel() {
            return edgeGradientLevel;
        }

        public float getFractalBodyGradientLevel() {
            return fractalBodyGradientLevel;
        }

        public int getFractalSet() {
            return this.fractalSet;
        }

        public int getFunctionSet() {
            return this.functionSet;
        }

        public int getIterationIncrement() {
            return iterationIncrement;
        }

        public int getIterationMax() {
            return iterationMax;
        }

        public int getLoopCount() {
            return this.loopCount;
        }

        public int getMagnification() {
            return this.magnification;
        }

        public int getModulusSquaredLimit() {
            return this.modSquaredLimit;
        }

        /** Not available: always throws a {@link NullPointerException}. */
        public String getStatusString(J42BufferedImage_MandelBrot mandelbrotImage) {
            throw new NullPointerException();
        }

        /** Randomizes & assigns parameter values */
        public void randomize() {
            // Every value passes through its setter, so a generator whose ranges fall outside a
            // setter's limits makes this throw: setModulusSquaredLimit rejects values below 2.
            setFunctionSet(ConfigParameter.FUNCTION_SET.randomInt());
            setLoopCount(ConfigParameter.LOOP_COUNT.randomInt());
            setFractalSet(ConfigParameter.FRACTAL_SET.randomInt());
            setModulusSquaredLimit(ConfigParameter.MODULIS_SQUARED_LIMIT.randomInt());
            setIterationIncrement(ConfigParameter.ITERATION_INCREMENT.randomInt());
            setIterationMax(ConfigParameter.ITERATION_MAX.randomInt());
            // The color base uses nextFloat rather than randomInt because setColorBase takes a
            // fraction from 0 to 1, and anything outside that throws IllegalStateException.
            setColorBase(ConfigParameter.COLOR_BASE.generator.nextFloat());
            setMagnification(ConfigParameter.MAGNIFICATION.randomInt());
        }

        /** color base to set the color range. rotated around color wheel by setting start hsv angle as a multiplier of 360 degrees.
         *
         * @param colorBase value from 0.0 to 1.0
         */
        public void setColorBase(float colorBase) {
            // Both ends are inclusive: 0 and 1 are accepted, while -0.1 or 1.01 throws before the
            // stored hue changes.
            if (colorBase < 0 || colorBase > 1) {
                throw new IllegalStateException("colorBase is out of range:" + colorBase);
            }
            this.colorBase360Private = (float) MathUtils.mapRange(colorBase, 0, 1, 0, 360);
        }

        /** @param edgeGradientLevel edge gradient level (default 0.5) */
        public void setEdgeGradientLevel(float edgeGradientLevel) {
            this.edgeGradientLevel = edgeGradientLevel;
        }

        /** @param fractalBodyGradientLevel fractal body gradient level (default 0.5) */
        public void setFractalBodyGradientLevel(float fractalBodyGradientLevel) {
            this.fractalBodyGradientLevel = fractalBodyGradientLevel;
        }

        public void setFractalSet(int fractalSet) {
            this.fractalSet = fractalSet;
        }

        public void setFractalSetMinMax(double[]... ranges) {
            // Like every setXxxMinMax method, this replaces ranges and generator on the shared
            // enum constant, not on this Config, so randomize() on every instance uses the new
            // ranges; fractalSet's default stays 0 because it is not read from the enum.
            ConfigParameter.FRACTAL_SET.ranges = ranges;
            ConfigParameter.FRACTAL_SET.generator = new RangeRandom(RangeRandom.SampleMode.INTEGER_RANDOM, ranges);
        }

        public void setFunctionSet(int functionSet) {
            this.functionSet = functionSet;
        }

        public void setFunctionSetMinMax(double[]... ranges) {
            // Because the functionSet default comes from ranges[0][0], passing no ranges leaves an
            // empty array, and the next new Config then throws ArrayIndexOutOfBoundsException in
            // getMinimum.
            ConfigParameter.FUNCTION_SET.ranges = ranges;
            ConfigParameter.FUNCTION_SET.generator = new RangeRandom(RangeRandom.SampleMode.INTEGER_RANDOM, ranges);

        }

        public void setIterationIncrement(int iterationIncrement) {
            this.iterationIncrement = iterationIncrement;
        }

        public void setIterationIncrementMinMax(double[]... ranges) {
            ConfigParameter.ITERATION_INCREMENT.ranges = ranges;
            ConfigParameter.ITERATION_INCREMENT.generator = new RangeRandom(RangeRandom.SampleMode.INTEGER_RANDOM, ranges);
        }

        public void setIterationMax(int iterationMax) {
            this.iterationMax = iterationMax;
        }

        public void setIterationMaxMinMax(double[]... ranges) {
            ConfigParameter.ITERATION_MAX.ranges = ranges;
            ConfigParameter.ITERATION_MAX.generator = new RangeRandom(RangeRandom.SampleMode.INTEGER_RANDOM, ranges);
        }

        public void setLoopCount(int loopCount) {
            this.loopCount = loopCount;
        }

        public void setLoopCountMinMax(double[]... ranges) {
            ConfigParameter.LOOP_COUNT.ranges = ranges;
            ConfigParameter.LOOP_COUNT.generator = new RangeRandom(RangeRandom.SampleMode.INTEGER_RANDOM, ranges);
        }

        public void setMagnification(int magnification) {
            this.magnification = magnification;
        }

        public void setMagnificationMinMax(double[]... ranges) {
            ConfigParameter.MAGNIFICATION.ranges = ranges;
            ConfigParameter.MAGNIFICATION.generator = new RangeRandom(RangeRandom.SampleMode.INTEGER_RANDOM, ranges);
        }

        /** The general limit to use for overall modulus squared (minimum 2) */
        public void setModulusSquaredLimit(int modulusSquaredLimit) {
            // 2 is the smallest accepted value; 1, 0 or a negative throws AppException and leaves
            // modSquaredLimit unchanged.
            if (modulusSquaredLimit < 2)
                throw new AppException("ModulusLimitMultiplier must be >= 2.");
            this.modSquaredLimit = modulusSquaredLimit;
        }

        @Override
        public String toString() {
            // Maps the stored degrees from 0..360 back to the 0..1 scale that setColorBase
            // accepts, so each printed line is a call that would restore this state.
            float colorBase = (float) MathUtils.mapRange(this.getColorBase360(), 0, 360, 0, 1);
            return (""
                + "\nconfig.setFunctionSet(" + functionSet + ");"
                + "\nconfig.setMagnification(" + magnification + ");"
                + "\nconfig.setLoopCount(" + loopCount + ");"
                + "\nconfig.setModulusSquaredLimit(" + modSquaredLimit + ");"
                + "\nconfig.setFractalSet(" + fractalSet + ");"
                + "\nconfig.setIterationMax(" + iterationMax + ");"
                + "\nconfig.setIterationIncrement(" + iterationIncrement + ");"
                + ""
                + "\nconfig.setColorBase(" + colorBase + "f);"
                + "\nconfig.setEdgeGradientLevel(" + edgeGradientLevel + ");"
                + "\nconfig.setFractalBodyGradientLevel(" + fractalBodyGradientLevel + ");"
                + "\n"
            );
        }

        public String _toString() {
            return "J42MB0970I: todo PropertiesProducer.autoToStringProtected(this)";
        }

        public enum ConfigParameter {

            /**
             * Each constant lists one or more [min, max] pairs for its generator. Integer pairs
             * such as (0, 21) bind to the two-double constructor, since Java prefers widening over
             * varargs, while the array forms bind to the varargs one.
             */
            FUNCTION_SET(0, 21),
            LOOP_COUNT(new double[]{2, 2}, new double[]{4, 6}),
            MAGNIFICATION(2, 5),
            FRACTAL_SET(0, 12),
            MODULIS_SQUARED_LIMIT(2, 2),
            ITERATION_MAX(5, 50),
            ITERATION_INCREMENT(new double[]{1, 2}, new double[]{1, 2}, new double[]{1, 20}, new double[]{1, 2}, new double[]{1, 2}),
            COLOR_BASE(new double[]{.1d, .2d}, new double[]{.4d, .6d}, new double[]{.7d, .8d}), // 0 to 1 value for 0 to 360 degree hsv hue
            ;

            /**
             * Every assignment shown here builds generator from the same arrays stored in ranges,
             * so the two stay in step.
             */
            public double[][] ranges;
            public RangeRandom generator;

            ConfigParameter(double min, double max) {
                // Wraps the single pair as a one-element ranges array, so getMinimum reads
                // ranges[0][0] the same way as for the varargs form.
                double[][] range = {{min, max}};
                this.ranges = range;
                this.generator = new RangeRandom(RangeRandom.SampleMode.INTEGER_RANDOM, range);
            }

            ConfigParameter(double[]... ranges) {
                this.ranges = ranges;
                this.generator = new RangeRandom(RangeRandom.SampleMode.INTEGER_RANDOM, ranges);
            }

            /**
             * Delegates to the generator, so the result follows whatever ranges were last set for
             * this constant.
             */
            public int randomInt() {
                return generator.nextInt();
            }

            public Number getMinimum() {
                // Returns only the first pair's lower bound, not the lowest of all pairs: 1 for
                // ITERATION_INCREMENT and 0.1 for COLOR_BASE, which Config maps to its starting
                // hue.
                return this.ranges[0][0];
            }

        }

    }//end inner class Config

}//end outer class J42BufferedImage_MandelBrot
