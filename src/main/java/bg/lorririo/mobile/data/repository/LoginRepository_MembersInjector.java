/*
 * Dagger members injector for LoginRepository. injectMembers fetches a RestServices from the
 * provider and assigns it to the repository's public restService field via the static
 * injectRestService.
 */
package bg.lorririo.mobile.data.repository;

import bg.lorririo.mobile.data.rest.RestServices;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoginRepository_MembersInjector implements MembersInjector<LoginRepository> {
  public final Provider<RestServices> restServiceProvider;

  public LoginRepository_MembersInjector(Provider<RestServices> restServiceProvider) {
    this.restServiceProvider = restServiceProvider;
  }

  public static MembersInjector<LoginRepository> create(
      Provider<RestServices> restServiceProvider) {
    return new LoginRepository_MembersInjector(restServiceProvider);
  }

  @Override
  public void injectMembers(LoginRepository instance) {
    // The provider is queried on every injection, so its scoping decides whether the service is
    // shared.
    injectRestService(instance, restServiceProvider.get());
  }

  public static void injectRestService(LoginRepository instance, RestServices restService) {
    instance.restService = restService;
  }
}
