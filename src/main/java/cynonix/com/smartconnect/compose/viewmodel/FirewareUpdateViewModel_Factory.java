/*
 * Dagger Factory for FirewareUpdateViewModel; the factory object is shared, but every get call
 * builds a new view model through newInstance.
 */
package cynonix.com.smartconnect.compose.viewmodel;

import dagger.internal.Factory;

public final class FirewareUpdateViewModel_Factory implements Factory<FirewareUpdateViewModel> {
  @Override
  public FirewareUpdateViewModel get() {
    return newInstance();
  }

  public static FirewareUpdateViewModel_Factory create() {
    // INSTANCE is built on the first create call, and JVM class initialization makes that creation
    // thread-safe.
    return InstanceHolder.INSTANCE;
  }

  public static FirewareUpdateViewModel newInstance() {
    return new FirewareUpdateViewModel();
  }

  private static final class InstanceHolder {
    private static final FirewareUpdateViewModel_Factory INSTANCE = new FirewareUpdateViewModel_Factory();
  }
}
