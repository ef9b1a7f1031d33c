/*
 * Dagger members injector for HelpSectionRepository. injectMembers takes a RestServices from the
 * stored provider and writes it into the repository's restService field through the static
 * injectRestService. The provider is asked again on every injectMembers call, so this class keeps
 * no RestServices of its own.
 */
package bg.lorririo.mobile.data.repository;

import bg.lorririo.mobile.data.rest.RestServices;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HelpSectionRepository_MembersInjector implements MembersInjector<HelpSectionRepository> {
  public final Provider<RestServices> restServiceProvider;

  public HelpSectionRepository_MembersInjector(Provider<RestServices> restServiceProvider) {
    this.restServiceProvider = restServiceProvider;
  }

  public static MembersInjector<HelpSectionRepository> create(
      Provider<RestServices> restServiceProvider) {
    return new HelpSectionRepository_MembersInjector(restServiceProvider);
  }

  @Override
  public void injectMembers(HelpSectionRepository instance) {
    injectRestService(instance, restServiceProvider.get());
  }

  public static void injectRestService(HelpSectionRepository instance, RestServices restService) {
    instance.restService = restService;
  }
}
