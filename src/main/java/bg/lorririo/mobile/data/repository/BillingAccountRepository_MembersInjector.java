/*
 * Dagger members injector that fills a BillingAccountRepository's restService field. injectMembers
 * fetches one RestServices from its provider per injected instance and hands it to the static
 * injectRestService, which only assigns the field and can be called directly with an existing
 * value.
 */
package bg.lorririo.mobile.data.repository;

import bg.lorririo.mobile.data.rest.RestServices;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BillingAccountRepository_MembersInjector
    implements MembersInjector<BillingAccountRepository> {
  public final Provider<RestServices> restServiceProvider;

  public BillingAccountRepository_MembersInjector(Provider<RestServices> restServiceProvider) {
    this.restServiceProvider = restServiceProvider;
  }

  public static MembersInjector<BillingAccountRepository> create(
      Provider<RestServices> restServiceProvider) {
    return new BillingAccountRepository_MembersInjector(restServiceProvider);
  }

  @Override
  public void injectMembers(BillingAccountRepository instance) {
    injectRestService(instance, restServiceProvider.get());
  }

  public static void injectRestService(
      BillingAccountRepository instance, RestServices restService) {
    instance.restService = restService;
  }
}
