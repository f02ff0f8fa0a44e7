/*
 * Declares two modules that enter DeviceDataModel in class-keyed maps. KeyModule contributes true
 * under its class key, and BindsModule maps a DeviceDataModel, typed as ViewModel, under that same
 * key. Neither module has InstallIn or a view-model map qualifier.
 */
package cynonix.com.smartconnect.home.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DeviceDataModel_HiltModules {
  private DeviceDataModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(DeviceDataModel.class)
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(DeviceDataModel.class)
    public abstract ViewModel binds(DeviceDataModel vm);
  }
}
