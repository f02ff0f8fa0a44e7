/*
 * Dagger Factory for MyAccountViewModel; the factory object is shared, but every get call builds a
 * new view model through newInstance.
 */
package cynonix.com.smartconnect.compose.viewmodel;

import dagger.internal.Factory;

public final class MyAccountViewModel_Factory implements Factory<MyAccountViewModel> {
  @Override
  public MyAccountViewModel get() {
    return newInstance();
  }

  public static MyAccountViewModel_Factory create() {
    // INSTANCE is built on the first create call, and JVM class initialization makes that creation
    // thread-safe.
    return InstanceHolder.INSTANCE;
  }

  public static MyAccountViewModel newInstance() {
    return new MyAccountViewModel();
  }

  private static final class InstanceHolder {
    private static final MyAccountViewModel_Factory INSTANCE = new MyAccountViewModel_Factory();
  }
}
