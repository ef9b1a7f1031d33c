/*
 * Stand-in for the ExpandableLayout library (com.github.aakira.expandablelayout), which Maven
 * Central does not serve: ExpandableLayout, what every expandable view can do.
 */
package com.github.aakira.expandablelayout;

/**
 * A view that shows or hides its content by animating its own size.
 */
public interface ExpandableLayout {

    /**
     * Collapses an expanded layout and expands a collapsed one, with animation.
     */
    void toggle();
}
