package app.di.scope;

/**
 * Supplies instances of {@code T}.
 *
 * @param <T> The provided type
 */
public interface Provider<T> {
  /**
   * Returns an instance of {@code T}.
   */
  T get();
}
