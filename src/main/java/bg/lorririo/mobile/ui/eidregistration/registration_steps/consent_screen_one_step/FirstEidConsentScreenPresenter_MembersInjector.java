/*
 * Fills the restService field of a FirstEidConsentScreenPresenter from a Provider. create or the
 * constructor stores the provider, and injectMembers takes an instance from it on every call and
 * hands it to injectRestService, which assigns the public field directly.
 */
package bg.lorririo.mobile.ui.eidregistration.registration_steps.consent_screen_one_step;

import bg.lorririo.mobile.data.rest.RestServices;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FirstEidConsentScreenPresenter_MembersInjector implements MembersInjector<FirstEidConsentScreenPresenter> {
  public final Provider<RestServices> restServiceProvider;

  public FirstEidConsentScreenPresenter_MembersInjector(Provider<RestServices> restServiceProvider) {
    this.restServiceProvider = restServiceProvider;
  }

  public static MembersInjector<FirstEidConsentScreenPresenter> create(
      Provider<RestServices> restServiceProvider) {
    return new FirstEidConsentScreenPresenter_MembersInjector(restServiceProvider);
  }

  @Override
  public void injectMembers(FirstEidConsentScreenPresenter instance) {
    // Whether repeated injections share one RestServices depends on how the provider is bound.
    injectRestService(instance, restServiceProvider.get());
  }

  public static void injectRestService(FirstEidConsentScreenPresenter instance,
      RestServices restService) {
    instance.restService = restService;
  }
}
