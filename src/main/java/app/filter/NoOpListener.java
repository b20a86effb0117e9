package app.filter;

/**
 * Both methods of b.b.a.c are empty, so using it ignores every callback.
 */
public final class NoOpListener implements b.b.a.c {

    public NoOpListener() {
    }

    @Override
    public void b() {

    }

    @Override
    public void a() {

    }
}
