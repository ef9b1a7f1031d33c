/*
 * Button control with a title and an action string, with two predefined action values.
 */
package com.lorririo.sdk.onboard.entity.controls;

public class DocumentButton extends Control {
    public static final String ACTION_FLOAT = "float_action";
    public static final String ACTION_TYPE_OPEN_DOCUMENT = "open_doc";
    public String action;
    public String title;
}
