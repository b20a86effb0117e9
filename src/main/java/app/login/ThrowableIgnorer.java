/*
 * Serves as a Kotlin one-argument function that accepts a Throwable and does nothing with it,
 * always returning Unit.
 */
package app.login;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ThrowableIgnorer extends Lambda<Unit> implements Function1<Throwable, Unit> {
  public static final ThrowableIgnorer INSTANCE = new ThrowableIgnorer();

  public ThrowableIgnorer() {
    // The arity 1 matches the single Throwable parameter of Function1.
    super(1);
  }

  @Override // kotlin.jvm.functions.Function1
  public Unit invoke(Throwable error) {
    // The error is discarded; no logging or rethrow happens.
    return Unit.INSTANCE;
  }
}
