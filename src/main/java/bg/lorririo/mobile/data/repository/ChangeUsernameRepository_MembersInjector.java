/*
 * Fills the restService field of a ChangeUsernameRepository from a RestServices provider;
 * changeUsername calls updateUsername on that field, so injection has to happen before it is
 * called.
 */
package bg.lorririo.mobile.data.repository;

import bg.lorririo.mobile.data.rest.RestServices;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger member injector that assigns the provider's RestServices to ChangeUsernameRepository's public
 * restService field.
 */
public final class ChangeUsernameRepository_MembersInjector implements MembersInjector<ChangeUsernameRepository> {
  /**
   * Held for the injector's lifetime; whether each get() returns the same RestServices depends on
   * the provider given here.
   */
  public final Provider<RestServices> restServiceProvider;

  public ChangeUsernameRepository_MembersInjector(Provider<RestServices> restServiceProvider) {
    this.restServiceProvider = restServiceProvider;
  }

  public static MembersInjector<ChangeUsernameRepository> create(Provider<RestServices> restServiceProvider) {
    return new ChangeUsernameRepository_MembersInjector(restServiceProvider);
  }

  @Override
  public void injectMembers(ChangeUsernameRepository instance) {
    // The provider is queried on every injection.
    injectRestService(instance, restServiceProvider.get());
  }

  /**
   * Usable without an injector instance to set the field directly; each call overwrites any
   * earlier value.
   */
  public static void injectRestService(ChangeUsernameRepository instance, RestServices restService) {
    instance.restService = restService;
  }
}
