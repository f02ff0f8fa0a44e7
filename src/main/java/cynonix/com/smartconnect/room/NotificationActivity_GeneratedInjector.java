/*
 * Declares the method a dependency-injection component uses to fill a NotificationActivity's
 * injected members.
 */
package cynonix.com.smartconnect.room;

public interface NotificationActivity_GeneratedInjector {
  void injectNotificationActivity(NotificationActivity notificationActivity);
}
