/*
 * Control carrying only an extra flag marking it enabled.
 */
package com.lorririo.sdk.onboard.entity.controls;

public class Countdown extends Control {
    public boolean enabled;
}
