/*
 * Dagger members injector for BaseActivity. create wraps a Provider of TextsConfigManager, and
 * injectMembers takes one instance from that provider and assigns it to the activity's public
 * textsConfigManager field.
 */
package bg.lorririo.mobile.ui.base;

import bg.lorririo.mobile.util.helper.TextsConfigManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseActivity_MembersInjector implements MembersInjector<BaseActivity> {
  public final Provider<TextsConfigManager> textsConfigManagerProvider;

  public BaseActivity_MembersInjector(Provider<TextsConfigManager> textsConfigManagerProvider) {
    this.textsConfigManagerProvider = textsConfigManagerProvider;
  }

  public static MembersInjector<BaseActivity> create(
      Provider<TextsConfigManager> textsConfigManagerProvider) {
    return new BaseActivity_MembersInjector(textsConfigManagerProvider);
  }

  @Override
  public void injectMembers(BaseActivity instance) {
    // get is called on every injection, so whether activities share one manager depends on how the
    // provider is bound.
    injectTextsConfigManager(instance, textsConfigManagerProvider.get());
  }

  public static void injectTextsConfigManager(BaseActivity instance,
      TextsConfigManager textsConfigManager) {
    instance.textsConfigManager = textsConfigManager;
  }
}
