/*
 * Copies a RestServices value into a RegistrationRepository's public field on behalf of the
 * dependency injection framework. create wraps a provider, and injectMembers asks that provider
 * for a value on each call before handing it to injectRestService. injectRestService assigns the
 * field directly, which requires the field to stay non-private.
 */
package bg.lorririo.mobile.data.repository;

import bg.lorririo.mobile.data.rest.RestServices;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RegistrationRepository_MembersInjector
    implements MembersInjector<RegistrationRepository> {
  public final Provider<RestServices> restServiceProvider;

  public RegistrationRepository_MembersInjector(Provider<RestServices> restServiceProvider) {
    this.restServiceProvider = restServiceProvider;
  }

  public static MembersInjector<RegistrationRepository> create(
      Provider<RestServices> restServiceProvider) {
    return new RegistrationRepository_MembersInjector(restServiceProvider);
  }

  @Override
  public void injectMembers(RegistrationRepository instance) {
    injectRestService(instance, restServiceProvider.get());
  }

  public static void injectRestService(RegistrationRepository instance,
      RestServices restService) {
    instance.restService = restService;
  }
}
