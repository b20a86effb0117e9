package app.tooltip;

/**
 * Callbacks of a tooltip or a whole sequence: the primary action runs when it ends, the secondary
 * when it starts.
 */
public interface TooltipListener {
    void onPrimaryAction();

    void onSecondaryAction();
}
