/*
 * Fills the restService field of a ChangePasswordRepository from a RestServices provider;
 * updateUserPassword sends its request through that field, so injection has to happen before it is
 * called.
 */
package bg.lorririo.mobile.data.repository;

import bg.lorririo.mobile.data.rest.RestServices;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger member injector that assigns the provider's RestServices to ChangePasswordRepository's public
 * restService field.
 */
public final class ChangePasswordRepository_MembersInjector implements MembersInjector<ChangePasswordRepository> {
  /**
   * Held for the injector's lifetime; whether each get() returns the same RestServices depends on
   * the provider given here.
   */
  public final Provider<RestServices> restServiceProvider;

  public ChangePasswordRepository_MembersInjector(Provider<RestServices> restServiceProvider) {
    this.restServiceProvider = restServiceProvider;
  }

  public static MembersInjector<ChangePasswordRepository> create(Provider<RestServices> restServiceProvider) {
    return new ChangePasswordRepository_MembersInjector(restServiceProvider);
  }

  @Override
  public void injectMembers(ChangePasswordRepository instance) {
    // The provider is queried on every injection.
    injectRestService(instance, restServiceProvider.get());
  }

  /**
   * Usable without an injector instance to set the field directly; each call overwrites any
   * earlier value.
   */
  public static void injectRestService(ChangePasswordRepository instance, RestServices restService) {
    instance.restService = restService;
  }
}
