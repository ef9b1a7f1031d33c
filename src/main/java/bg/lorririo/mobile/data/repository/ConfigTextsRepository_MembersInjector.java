/*
 * Fills the restService field of a ConfigTextsRepository from a RestServices provider;
 * getConfigurableTexts sends its request through that field, so injection has to happen before it
 * is called.
 */
package bg.lorririo.mobile.data.repository;

import bg.lorririo.mobile.data.rest.RestServices;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger member injector that assigns the provider's RestServices to ConfigTextsRepository's public
 * restService field.
 */
public final class ConfigTextsRepository_MembersInjector implements MembersInjector<ConfigTextsRepository> {
  /**
   * Held for the injector's lifetime; whether each get() returns the same RestServices depends on
   * the provider given here.
   */
  public final Provider<RestServices> restServiceProvider;

  public ConfigTextsRepository_MembersInjector(Provider<RestServices> restServiceProvider) {
    this.restServiceProvider = restServiceProvider;
  }

  public static MembersInjector<ConfigTextsRepository> create(Provider<RestServices> restServiceProvider) {
    return new ConfigTextsRepository_MembersInjector(restServiceProvider);
  }

  @Override
  public void injectMembers(ConfigTextsRepository instance) {
    // The provider is queried on every injection.
    injectRestService(instance, restServiceProvider.get());
  }

  /**
   * Usable without an injector instance to set the field directly; each call overwrites any
   * earlier value.
   */
  public static void injectRestService(ConfigTextsRepository instance, RestServices restService) {
    instance.restService = restService;
  }
}
