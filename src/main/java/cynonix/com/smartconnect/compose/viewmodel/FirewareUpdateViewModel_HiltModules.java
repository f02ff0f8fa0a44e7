/*
 * Adds FirewareUpdateViewModel to two Dagger map multibindings keyed lazily by its class: one
 * entry records that the class is present, the other supplies its instance as a ViewModel.
 */
package cynonix.com.smartconnect.compose.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class FirewareUpdateViewModel_HiltModules {
  private FirewareUpdateViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(FirewareUpdateViewModel.class)
    public static boolean provide() {
      // Presence marker only; the class key carries the meaning, not the value.
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(FirewareUpdateViewModel.class)
    public abstract ViewModel binds(FirewareUpdateViewModel vm);
  }
}
