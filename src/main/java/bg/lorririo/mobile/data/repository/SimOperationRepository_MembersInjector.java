package bg.lorririo.mobile.data.repository;

import bg.lorririo.mobile.data.rest.RestServices;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger member injector for SimOperationRepository. It copies a RestServices from the provider
 * into the public restService field.
 */
public final class SimOperationRepository_MembersInjector
    implements MembersInjector<SimOperationRepository> {
  public final Provider<RestServices> restServiceProvider;

  public SimOperationRepository_MembersInjector(Provider<RestServices> restServiceProvider) {
    this.restServiceProvider = restServiceProvider;
  }

  public static MembersInjector<SimOperationRepository> create(
      Provider<RestServices> restServiceProvider) {
    return new SimOperationRepository_MembersInjector(restServiceProvider);
  }

  @Override
  public void injectMembers(SimOperationRepository instance) {
    // Calls provider.get() each time, so the instance receives whatever the provider currently
    // supplies.
    injectRestService(instance, restServiceProvider.get());
  }

  public static void injectRestService(SimOperationRepository instance, RestServices restService) {
    instance.restService = restService;
  }
}
