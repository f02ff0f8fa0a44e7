/*
 * Declares two modules that enter IHomeViewModel in class-keyed maps. KeyModule contributes true
 * under its class key, and BindsModule maps an IHomeViewModel, typed as ViewModel, under that same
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
public final class IHomeViewModel_HiltModules {
  private IHomeViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(IHomeViewModel.class)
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
    @LazyClassKey(IHomeViewModel.class)
    public abstract ViewModel binds(IHomeViewModel vm);
  }
}
