/*
 * Dagger members injector for ForgotPasswordRepository. injectMembers fetches a RestServices from
 * the stored provider and assigns it to the repository's restService field through the static
 * injectRestService. A fresh provider lookup happens on each injectMembers call, so this class
 * holds no RestServices of its own.
 */
package bg.lorririo.mobile.data.repository;

import bg.lorririo.mobile.data.rest.RestServices;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ForgotPasswordRepository_MembersInjector
    implements MembersInjector<ForgotPasswordRepository> {
  public final Provider<RestServices> restServiceProvider;

  public ForgotPasswordRepository_MembersInjector(Provider<RestServices> restServiceProvider) {
    this.restServiceProvider = restServiceProvider;
  }

  public static MembersInjector<ForgotPasswordRepository> create(
      Provider<RestServices> restServiceProvider) {
    return new ForgotPasswordRepository_MembersInjector(restServiceProvider);
  }

  @Override
  public void injectMembers(ForgotPasswordRepository instance) {
    injectRestService(instance, restServiceProvider.get());
  }

  public static void injectRestService(ForgotPasswordRepository instance, RestServices restService) {
    instance.restService = restService;
  }
}
