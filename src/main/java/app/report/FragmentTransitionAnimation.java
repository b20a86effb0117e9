/*
 * Slide directions that BaseFragmentSwapRunnable selects by ordinal.
 */
package app.report;

public enum FragmentTransitionAnimation {
    none,
    bottom_to_top,
    top_to_bottom,
    left_to_right,
    right_to_left
}
