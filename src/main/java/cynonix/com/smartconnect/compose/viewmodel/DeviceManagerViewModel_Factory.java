/*
 * Dagger Factory for DeviceManagerViewModel; the factory object is shared, but every get call
 * builds a new view model through newInstance.
 */
package cynonix.com.smartconnect.compose.viewmodel;

import dagger.internal.Factory;

public final class DeviceManagerViewModel_Factory implements Factory<DeviceManagerViewModel> {
  @Override
  public DeviceManagerViewModel get() {
    return newInstance();
  }

  public static DeviceManagerViewModel_Factory create() {
    // INSTANCE is built on the first create call, and JVM class initialization makes that creation
    // thread-safe.
    return InstanceHolder.INSTANCE;
  }

  public static DeviceManagerViewModel newInstance() {
    return new DeviceManagerViewModel();
  }

  private static final class InstanceHolder {
    private static final DeviceManagerViewModel_Factory INSTANCE = new DeviceManagerViewModel_Factory();
  }
}
