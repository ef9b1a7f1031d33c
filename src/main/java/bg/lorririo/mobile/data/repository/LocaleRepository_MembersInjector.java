/*
 * Dagger members injector for LocaleRepository. It holds a RestServices provider, and
 * injectMembers copies one provided instance into the repository's public restService field.
 */
package bg.lorririo.mobile.data.repository;

import bg.lorririo.mobile.data.rest.RestServices;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LocaleRepository_MembersInjector implements MembersInjector<LocaleRepository> {
  public final Provider<RestServices> restServiceProvider;

  public LocaleRepository_MembersInjector(Provider<RestServices> restServiceProvider) {
    this.restServiceProvider = restServiceProvider;
  }

  public static MembersInjector<LocaleRepository> create(
      Provider<RestServices> restServiceProvider) {
    return new LocaleRepository_MembersInjector(restServiceProvider);
  }

  @Override
  public void injectMembers(LocaleRepository instance) {
    // A value is requested from the provider on each call, so its binding decides whether the
    // instance is shared.
    injectRestService(instance, restServiceProvider.get());
  }

  public static void injectRestService(LocaleRepository instance, RestServices restService) {
    instance.restService = restService;
  }
}
