/*
 * Dagger members injector that assigns restService on an AssetsUsageRepository. injectMembers
 * pulls one RestServices from the provider per call and delegates to the static injectRestService,
 * which any caller holding a ready instance can use to set the field directly.
 */
package bg.lorririo.mobile.data.repository;

import bg.lorririo.mobile.data.rest.RestServices;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AssetsUsageRepository_MembersInjector
    implements MembersInjector<AssetsUsageRepository> {
  public final Provider<RestServices> restServiceProvider;

  public AssetsUsageRepository_MembersInjector(Provider<RestServices> restServiceProvider) {
    this.restServiceProvider = restServiceProvider;
  }

  public static MembersInjector<AssetsUsageRepository> create(
      Provider<RestServices> restServiceProvider) {
    return new AssetsUsageRepository_MembersInjector(restServiceProvider);
  }

  @Override
  public void injectMembers(AssetsUsageRepository instance) {
    injectRestService(instance, restServiceProvider.get());
  }

  public static void injectRestService(
      AssetsUsageRepository instance, RestServices restService) {
    instance.restService = restService;
  }
}
