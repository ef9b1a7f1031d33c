/*
 * Fills two fields of a MainActivity. The texts configuration manager is assigned through
 * BaseActivity_MembersInjector's static method, and the notifications helper is assigned here. The
 * constructor and create only keep the two Providers; instances are fetched from them each time
 * injectMembers runs.
 */
package bg.lorririo.mobile.ui.main;

import bg.lorririo.mobile.ui.base.BaseActivity_MembersInjector;
import bg.lorririo.mobile.util.NotificationsUtil;
import bg.lorririo.mobile.util.helper.TextsConfigManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  public final Provider<TextsConfigManager> textsConfigManagerProvider;

  public final Provider<NotificationsUtil> mNotificationsUtilProvider;

  public MainActivity_MembersInjector(
      Provider<TextsConfigManager> textsConfigManagerProvider,
      Provider<NotificationsUtil> mNotificationsUtilProvider) {
    this.textsConfigManagerProvider = textsConfigManagerProvider;
    this.mNotificationsUtilProvider = mNotificationsUtilProvider;
  }

  public static MembersInjector<MainActivity> create(
      Provider<TextsConfigManager> textsConfigManagerProvider,
      Provider<NotificationsUtil> mNotificationsUtilProvider) {
    return new MainActivity_MembersInjector(textsConfigManagerProvider, mNotificationsUtilProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // The field handled by the base-activity injector is set first, and the activity's own
    // notifications field after it.
    BaseActivity_MembersInjector.injectTextsConfigManager(
        instance, textsConfigManagerProvider.get());
    injectMNotificationsUtil(instance, mNotificationsUtilProvider.get());
  }

  public static void injectMNotificationsUtil(
      MainActivity instance, NotificationsUtil mNotificationsUtil) {
    instance.mNotificationsUtil = mNotificationsUtil;
  }
}
