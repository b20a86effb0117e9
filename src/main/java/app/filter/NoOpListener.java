package app.filter;

/**
 * Both methods of TooltipListener are empty, so using it ignores every callback.
 */
public final class NoOpListener implements app.tooltip.TooltipListener {

    public NoOpListener() {
    }

    @Override
    public void onSecondaryAction() {

    }

    @Override
    public void onPrimaryAction() {

    }
}
