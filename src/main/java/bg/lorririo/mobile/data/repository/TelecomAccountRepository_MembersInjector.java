/*
 * Puts a RestServices from its provider into the public restService field of a
 * TelecomAccountRepository. injectMembers takes one value per call and delegates to the static
 * injectRestService, which performs the assignment and can also be called directly.
 */
package bg.lorririo.mobile.data.repository;

import bg.lorririo.mobile.data.rest.RestServices;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TelecomAccountRepository_MembersInjector
    implements MembersInjector<TelecomAccountRepository> {
  public final Provider<RestServices> restServiceProvider;

  public TelecomAccountRepository_MembersInjector(Provider<RestServices> restServiceProvider) {
    this.restServiceProvider = restServiceProvider;
  }

  public static MembersInjector<TelecomAccountRepository> create(
      Provider<RestServices> restServiceProvider) {
    return new TelecomAccountRepository_MembersInjector(restServiceProvider);
  }

  @Override
  public void injectMembers(TelecomAccountRepository instance) {
    // A fresh get() on each call, so sharing of the RestServices instance is decided by the
    // provider.
    injectRestService(instance, restServiceProvider.get());
  }

  public static void injectRestService(
      TelecomAccountRepository instance, RestServices restService) {
    instance.restService = restService;
  }
}
