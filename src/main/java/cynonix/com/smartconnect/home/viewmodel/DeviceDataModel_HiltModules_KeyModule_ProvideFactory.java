/*
 * Exposes DeviceDataModel_HiltModules.KeyModule.provide through Dagger's Factory interface. create
 * returns one shared instance held in InstanceHolder, which the JVM initialises on first access
 * without explicit locking. Both get and the static provide delegate to the module method.
 */
package cynonix.com.smartconnect.home.viewmodel;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DeviceDataModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // The primitive true is boxed to Boolean to satisfy Factory.
    return provide();
  }

  public static DeviceDataModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return DeviceDataModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final DeviceDataModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new DeviceDataModel_HiltModules_KeyModule_ProvideFactory();
  }
}
