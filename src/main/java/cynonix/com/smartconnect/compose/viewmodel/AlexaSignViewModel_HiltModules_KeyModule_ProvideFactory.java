/*
 * Wraps KeyModule's presence entry for AlexaSignViewModel as a Dagger Factory of Boolean, served
 * by one lazily created shared instance.
 */
package cynonix.com.smartconnect.compose.viewmodel;

import dagger.internal.Factory;

public final class AlexaSignViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // Autoboxes the primitive result of provide, which is always true.
    return provide();
  }

  public static AlexaSignViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * Delegates straight to KeyModule, so both paths yield the same value.
   */
  public static boolean provide() {
    return AlexaSignViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final AlexaSignViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AlexaSignViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
