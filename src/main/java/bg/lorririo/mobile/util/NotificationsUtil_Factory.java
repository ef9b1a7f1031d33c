/*
 * Provides NotificationsUtil to Dagger. create() returns the one shared factory INSTANCE, and each
 * get() builds a new NotificationsUtil.
 */
package bg.lorririo.mobile.util;

import dagger.internal.Factory;

@SuppressWarnings("unchecked")
public final class NotificationsUtil_Factory implements Factory<NotificationsUtil> {
  public static final NotificationsUtil_Factory INSTANCE = new NotificationsUtil_Factory();

  @Override
  public NotificationsUtil get() {
    return new NotificationsUtil();
  }

  public static Factory<NotificationsUtil> create() {
    return INSTANCE;
  }
}
