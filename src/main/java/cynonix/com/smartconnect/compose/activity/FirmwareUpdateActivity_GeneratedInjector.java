/*
 * Declares one method; its implementer injects dependencies into a supplied
 * FirmwareUpdateActivity.
 */
package cynonix.com.smartconnect.compose.activity;

public interface FirmwareUpdateActivity_GeneratedInjector {
  void injectFirmwareUpdateActivity(FirmwareUpdateActivity firmwareUpdateActivity);
}
