/*
 * Dagger Factory for AlexaSignViewModel; the factory object is shared, but every get call builds a
 * new view model through newInstance.
 */
package cynonix.com.smartconnect.compose.viewmodel;

import dagger.internal.Factory;

public final class AlexaSignViewModel_Factory implements Factory<AlexaSignViewModel> {
  @Override
  public AlexaSignViewModel get() {
    return newInstance();
  }

  public static AlexaSignViewModel_Factory create() {
    // INSTANCE is built on the first create call, and JVM class initialization makes that creation
    // thread-safe.
    return InstanceHolder.INSTANCE;
  }

  public static AlexaSignViewModel newInstance() {
    return new AlexaSignViewModel();
  }

  private static final class InstanceHolder {
    private static final AlexaSignViewModel_Factory INSTANCE = new AlexaSignViewModel_Factory();
  }
}
