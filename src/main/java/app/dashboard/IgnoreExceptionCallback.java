package app.dashboard;

/**
 * Shared one-argument callback that ignores its argument and returns Unit.INSTANCE.
 */
public final class IgnoreExceptionCallback extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public static final IgnoreExceptionCallback INSTANCE = new IgnoreExceptionCallback();

    public IgnoreExceptionCallback() {
        super(1);
    }

    @Override
    public Object invoke(Object obj) {
        return kotlin.Unit.INSTANCE;
    }
}
