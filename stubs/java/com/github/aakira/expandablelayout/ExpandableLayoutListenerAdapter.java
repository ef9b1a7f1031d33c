/*
 * Stand-in for the ExpandableLayout library (com.github.aakira.expandablelayout), which Maven
 * Central does not serve: ExpandableLayoutListenerAdapter, a listener with empty callbacks.
 */
package com.github.aakira.expandablelayout;

/**
 * Override only the callbacks needed.
 */
public abstract class ExpandableLayoutListenerAdapter implements ExpandableLayoutListener {

    @Override
    public void onPreOpen() {
    }

    @Override
    public void onPreClose() {
    }
}
