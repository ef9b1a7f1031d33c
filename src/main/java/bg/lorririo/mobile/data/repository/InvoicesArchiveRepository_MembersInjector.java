package bg.lorririo.mobile.data.repository;

import bg.lorririo.mobile.data.rest.RestServices;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Writes restService into an existing InvoicesArchiveRepository, asking the provider for a value
 * on each injectMembers call.
 */
public final class InvoicesArchiveRepository_MembersInjector
    implements MembersInjector<InvoicesArchiveRepository> {
  public final Provider<RestServices> restServiceProvider;

  public InvoicesArchiveRepository_MembersInjector(Provider<RestServices> restServiceProvider) {
    this.restServiceProvider = restServiceProvider;
  }

  public static MembersInjector<InvoicesArchiveRepository> create(
      Provider<RestServices> restServiceProvider) {
    return new InvoicesArchiveRepository_MembersInjector(restServiceProvider);
  }

  @Override
  public void injectMembers(InvoicesArchiveRepository instance) {
    injectRestService(instance, restServiceProvider.get());
  }

  /**
   * Static, so a caller can set the field with a given RestServices directly, without the
   * provider.
   */
  public static void injectRestService(
      InvoicesArchiveRepository instance, RestServices restService) {
    instance.restService = restService;
  }
}
