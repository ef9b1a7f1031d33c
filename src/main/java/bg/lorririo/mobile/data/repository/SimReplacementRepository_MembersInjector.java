/*
 * Holds a RestServices provider and writes its value into the public mRestServices field of a
 * SimReplacementRepository. injectMembers fetches one value per call and hands it to the static
 * injectMRestServices, which does the assignment and can be used on its own.
 */
package bg.lorririo.mobile.data.repository;

import bg.lorririo.mobile.data.rest.RestServices;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SimReplacementRepository_MembersInjector
    implements MembersInjector<SimReplacementRepository> {
  public final Provider<RestServices> mRestServicesProvider;

  public SimReplacementRepository_MembersInjector(Provider<RestServices> mRestServicesProvider) {
    this.mRestServicesProvider = mRestServicesProvider;
  }

  public static MembersInjector<SimReplacementRepository> create(
      Provider<RestServices> mRestServicesProvider) {
    return new SimReplacementRepository_MembersInjector(mRestServicesProvider);
  }

  @Override
  public void injectMembers(SimReplacementRepository instance) {
    // The provider is asked on every injection, not once when this injector is built.
    injectMRestServices(instance, mRestServicesProvider.get());
  }

  public static void injectMRestServices(
      SimReplacementRepository instance, RestServices mRestServices) {
    instance.mRestServices = mRestServices;
  }
}
