/*
 * Text control whose type is one of label, header, section start or section end.
 */
package com.lorririo.sdk.onboard.entity.controls;

public class StaticText extends Control {
    public static final int TYPE_LABEL = 0;
    public static final int TYPE_HEADER = 1;
    public static final int TYPE_SECTION_START = 2;
    public static final int TYPE_SECTION_END = 3;
    public int type;
    public int textType;
}
