package app.di.scope;

/**
 * A {@link Provider} implementation which memoizes the result of another {@link Provider}.
 */
public class ScopedProvider<T> implements Provider<T> {
  /**
   * Sentinel distinct from every provided value, including null, so a null result is cached like
   * any other.
   */
  public static final Object UNINITIALIZED = new Object();

  public volatile Provider<T> provider;
  /**
   * Volatile so threads reading outside the lock see a fully published value.
   */
  public volatile Object value = UNINITIALIZED;

  public ScopedProvider(Provider<T> provider) {
    this.provider = provider;
  }

  /**
   * Throws only when an earlier value exists and differs by identity; otherwise newValue passes
   * through unchanged.
   */
  public static Object checkRecursiveResult(Object originalValue, Object newValue) {
    if (originalValue != UNINITIALIZED && originalValue != newValue) {
      throw new IllegalStateException("Scoped provider was invoked recursively returning "
          + "different results: " + originalValue + " & " + newValue + ". This is likely "
          + "due to a circular dependency.");
    }
    return newValue;
  }

  @Override
  @SuppressWarnings("unchecked") // cast only happens when result comes from the provider
  public T get() {
    Object result = value;
    if (result == UNINITIALIZED) {
      // Double-checked locking: re-read the value once the lock is held.
      synchronized (this) {
        result = value;
        if (result == UNINITIALIZED) {
          Object newValue = provider.get();
          result = checkRecursiveResult(value, newValue);
          value = result;
          // Null out the reference to the provider. We are never going to need it again, so we
          // can make it eligible for GC.
          provider = null;
        }
      }
    }
    return (T) result;
  }
}
