/*
 * Dagger Factory for ScutiViewModel; the factory object is shared, but every get call builds a new
 * view model through newInstance.
 */
package cynonix.com.smartconnect.compose.viewmodel;

import dagger.internal.Factory;

public final class ScutiViewModel_Factory implements Factory<ScutiViewModel> {
  @Override
  public ScutiViewModel get() {
    return newInstance();
  }

  public static ScutiViewModel_Factory create() {
    // INSTANCE is built on the first create call, and JVM class initialization makes that creation
    // thread-safe.
    return InstanceHolder.INSTANCE;
  }

  public static ScutiViewModel newInstance() {
    return new ScutiViewModel();
  }

  private static final class InstanceHolder {
    private static final ScutiViewModel_Factory INSTANCE = new ScutiViewModel_Factory();
  }
}
