/*
 * Dagger members injector that sets PaymentHistoryRepository's restService field from a Provider
 * of RestServices.
 */
package bg.lorririo.mobile.data.repository;

import bg.lorririo.mobile.data.rest.RestServices;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PaymentHistoryRepository_MembersInjector implements MembersInjector<PaymentHistoryRepository> {
  public final Provider<RestServices> restServiceProvider;

  public PaymentHistoryRepository_MembersInjector(Provider<RestServices> restServiceProvider) {
    this.restServiceProvider = restServiceProvider;
  }

  public static MembersInjector<PaymentHistoryRepository> create(Provider<RestServices> restServiceProvider) {
    return new PaymentHistoryRepository_MembersInjector(restServiceProvider);
  }

  @Override
  public void injectMembers(PaymentHistoryRepository instance) {
    // Fetches from the provider on each call, so instance sharing follows the provider's scope.
    injectRestService(instance, restServiceProvider.get());
  }

  /**
   * Static so generated component code can set the field without creating an injector.
   */
  public static void injectRestService(PaymentHistoryRepository instance, RestServices restService) {
    instance.restService = restService;
  }
}
