/*
 * Dagger member injector that takes a RestServices from its provider and assigns it to a
 * PushServiceRepository's restService field.
 */
package bg.lorririo.mobile.data.repository;

import bg.lorririo.mobile.data.rest.RestServices;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PushServiceRepository_MembersInjector
        implements MembersInjector<PushServiceRepository> {
  public final Provider<RestServices> restServiceProvider;

  public PushServiceRepository_MembersInjector(Provider<RestServices> restServiceProvider) {
    this.restServiceProvider = restServiceProvider;
  }

  public static MembersInjector<PushServiceRepository> create(
      Provider<RestServices> restServiceProvider) {
    return new PushServiceRepository_MembersInjector(restServiceProvider);
  }

  @Override
  public void injectMembers(PushServiceRepository instance) {
    // The provider is asked again on every call, so each injected repository gets whatever
    // instance the provider's scope returns at that time.
    injectRestService(instance, restServiceProvider.get());
  }

  public static void injectRestService(PushServiceRepository instance, RestServices restService) {
    // Assigns the field directly, so restService must stay visible to this package for this line
    // to compile.
    instance.restService = restService;
  }
}
