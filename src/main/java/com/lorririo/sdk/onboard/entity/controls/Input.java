/*
 * Input control adding value type, length, numeric range and precision, line layout, and a case
 * transform chosen from three constants.
 */
package com.lorririo.sdk.onboard.entity.controls;

public class Input extends Control {
    public static final int INPUT_TRANSFORM_NONE = 0;
    public static final int INPUT_TRANSFORM_UPPER = 1;
    public static final int INPUT_TRANSFORM_LOWER = 2;

    public int type;
    public int length;
    public double min;
    public double max;
    public int lines;
    public int lineLength;
    public int precision;
    public int transform;
}
