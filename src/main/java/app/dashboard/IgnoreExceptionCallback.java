package app.dashboard;

/**
 * Shared one-argument callback that ignores its argument and returns i.n.a.
 */
public final class IgnoreExceptionCallback extends i.s.c.i_2 implements i.s.b.l_2 {
    public static final IgnoreExceptionCallback INSTANCE = new IgnoreExceptionCallback();

    public IgnoreExceptionCallback() {
        super(1);
    }

    @Override
    public Object invoke(Object obj) {
        return i.n.a;
    }
}
