/*
 * Declares one method; its implementer injects dependencies into a supplied SettingFragment.
 */
package cynonix.com.smartconnect.compose.fragment;

public interface SettingFragment_GeneratedInjector {
  void injectSettingFragment(SettingFragment settingFragment);
}
