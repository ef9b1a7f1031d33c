/*
 * Stand-in for the ExpandableLayout library (com.github.aakira.expandablelayout), which Maven
 * Central does not serve: ExpandableLayoutListener, the callbacks of an expandable layout.
 */
package com.github.aakira.expandablelayout;

/**
 * Told when an animated expand or collapse starts.
 */
public interface ExpandableLayoutListener {

    /**
     * Right before the layout starts to expand.
     */
    void onPreOpen();

    /**
     * Right before the layout starts to collapse.
     */
    void onPreClose();
}
