/*
 * Dagger members injector that sets PaymentRepository's restService field from a Provider of
 * RestServices.
 */
package bg.lorririo.mobile.data.repository;

import bg.lorririo.mobile.data.rest.RestServices;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PaymentRepository_MembersInjector implements MembersInjector<PaymentRepository> {
  public final Provider<RestServices> restServiceProvider;

  public PaymentRepository_MembersInjector(Provider<RestServices> restServiceProvider) {
    this.restServiceProvider = restServiceProvider;
  }

  public static MembersInjector<PaymentRepository> create(Provider<RestServices> restServiceProvider) {
    return new PaymentRepository_MembersInjector(restServiceProvider);
  }

  @Override
  public void injectMembers(PaymentRepository instance) {
    // Asks the provider afresh on each injection, so whether instances are shared depends on its
    // scope.
    injectRestService(instance, restServiceProvider.get());
  }

  /**
   * Static so the field can be assigned without an injector instance.
   */
  public static void injectRestService(PaymentRepository instance, RestServices restService) {
    instance.restService = restService;
  }
}
