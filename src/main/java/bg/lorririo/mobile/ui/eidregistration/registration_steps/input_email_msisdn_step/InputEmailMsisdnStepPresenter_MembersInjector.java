/*
 * Fills the restService field of an InputEmailMsisdnStepPresenter from a Provider. create or the
 * constructor stores the provider, and injectMembers takes an instance from it on every call and
 * passes it to injectRestService, which assigns the public field directly.
 */
package bg.lorririo.mobile.ui.eidregistration.registration_steps.input_email_msisdn_step;

import bg.lorririo.mobile.data.rest.RestServices;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class InputEmailMsisdnStepPresenter_MembersInjector implements MembersInjector<InputEmailMsisdnStepPresenter> {
  public final Provider<RestServices> restServiceProvider;

  public InputEmailMsisdnStepPresenter_MembersInjector(Provider<RestServices> restServiceProvider) {
    this.restServiceProvider = restServiceProvider;
  }

  public static MembersInjector<InputEmailMsisdnStepPresenter> create(
      Provider<RestServices> restServiceProvider) {
    return new InputEmailMsisdnStepPresenter_MembersInjector(restServiceProvider);
  }

  @Override
  public void injectMembers(InputEmailMsisdnStepPresenter instance) {
    // Whether repeated injections share one RestServices depends on how the provider is bound.
    injectRestService(instance, restServiceProvider.get());
  }

  public static void injectRestService(InputEmailMsisdnStepPresenter instance,
      RestServices restService) {
    instance.restService = restService;
  }
}
