/*
 * Dagger members injector for AppFirebaseMessagingService. create wraps a provider of
 * NotificationsUtil, and injectMembers fetches one instance per call and passes it to the static
 * setter, which writes the service's public field directly.
 */
package bg.lorririo.mobile.data.firebase;

import bg.lorririo.mobile.util.NotificationsUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AppFirebaseMessagingService_MembersInjector implements MembersInjector<AppFirebaseMessagingService> {
  public final Provider<NotificationsUtil> notificationsUtilProvider;

  public AppFirebaseMessagingService_MembersInjector(
      Provider<NotificationsUtil> notificationsUtilProvider) {
    this.notificationsUtilProvider = notificationsUtilProvider;
  }

  public static MembersInjector<AppFirebaseMessagingService> create(
      Provider<NotificationsUtil> notificationsUtilProvider) {
    return new AppFirebaseMessagingService_MembersInjector(notificationsUtilProvider);
  }

  @Override
  public void injectMembers(AppFirebaseMessagingService instance) {
    // Calls get() on every injection. Whether this returns a new object depends on the provider's
    // scope.
    injectNotificationsUtil(instance, notificationsUtilProvider.get());
  }

  public static void injectNotificationsUtil(
      AppFirebaseMessagingService instance, NotificationsUtil notificationsUtil) {
    instance.notificationsUtil = notificationsUtil;
  }
}
