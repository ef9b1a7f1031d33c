/*
 * Dagger members injector that sets an AppVersionRepository's restService from its provider.
 * injectMembers takes one value from the provider per instance and passes it to the static
 * injectRestService, which performs the plain field assignment.
 */
package bg.lorririo.mobile.data.repository;

import bg.lorririo.mobile.data.rest.RestServices;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AppVersionRepository_MembersInjector
    implements MembersInjector<AppVersionRepository> {
  public final Provider<RestServices> restServiceProvider;

  public AppVersionRepository_MembersInjector(Provider<RestServices> restServiceProvider) {
    this.restServiceProvider = restServiceProvider;
  }

  public static MembersInjector<AppVersionRepository> create(
      Provider<RestServices> restServiceProvider) {
    return new AppVersionRepository_MembersInjector(restServiceProvider);
  }

  @Override
  public void injectMembers(AppVersionRepository instance) {
    injectRestService(instance, restServiceProvider.get());
  }

  public static void injectRestService(AppVersionRepository instance, RestServices restService) {
    instance.restService = restService;
  }
}
