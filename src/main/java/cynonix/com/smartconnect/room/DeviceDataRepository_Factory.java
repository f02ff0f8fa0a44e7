/*
 * Builds DeviceDataRepository instances for Dagger: get pulls a DeviceDataDao from the stored
 * provider and passes it to newInstance, which calls the repository constructor.
 */
package cynonix.com.smartconnect.room;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DeviceDataRepository_Factory implements Factory<DeviceDataRepository> {
  private final Provider<DeviceDataDao> daoProvider;

  public DeviceDataRepository_Factory(Provider<DeviceDataDao> daoProvider) {
    this.daoProvider = daoProvider;
  }

  @Override
  public DeviceDataRepository get() {
    // Asks the provider on every call, so whether calls share one DAO depends on that provider's
    // binding.
    return newInstance(daoProvider.get());
  }

  public static DeviceDataRepository_Factory create(Provider<DeviceDataDao> daoProvider) {
    return new DeviceDataRepository_Factory(daoProvider);
  }

  public static DeviceDataRepository newInstance(DeviceDataDao dao) {
    return new DeviceDataRepository(dao);
  }
}
