/*
 * Dagger members injector for InvoiceDetailsRepository. It keeps a Provider of RestServices, and
 * injectMembers writes a provided instance into the repository's public restService field.
 */
package bg.lorririo.mobile.data.repository;

import bg.lorririo.mobile.data.rest.RestServices;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class InvoiceDetailsRepository_MembersInjector
    implements MembersInjector<InvoiceDetailsRepository> {
  public final Provider<RestServices> restServiceProvider;

  public InvoiceDetailsRepository_MembersInjector(Provider<RestServices> restServiceProvider) {
    this.restServiceProvider = restServiceProvider;
  }

  public static MembersInjector<InvoiceDetailsRepository> create(
      Provider<RestServices> restServiceProvider) {
    return new InvoiceDetailsRepository_MembersInjector(restServiceProvider);
  }

  @Override
  public void injectMembers(InvoiceDetailsRepository instance) {
    // A value is requested from the provider on each injection, so the provider's own scoping
    // decides whether repositories share one RestServices.
    injectRestService(instance, restServiceProvider.get());
  }

  /**
   * The static form lets the component set the field without building an injector object.
   */
  public static void injectRestService(InvoiceDetailsRepository instance, RestServices restService) {
    instance.restService = restService;
  }
}
