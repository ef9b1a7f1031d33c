/*
 * Dagger members injector that copies a RestServices from its provider into an
 * ActionHistoryRepository's public restService field. injectMembers asks the provider once per
 * injected instance and delegates the assignment to the static injectRestService, which can also
 * be called directly with a ready value.
 */
package bg.lorririo.mobile.data.repository;

import bg.lorririo.mobile.data.rest.RestServices;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ActionHistoryRepository_MembersInjector implements MembersInjector<ActionHistoryRepository> {
  public final Provider<RestServices> restServiceProvider;

  public ActionHistoryRepository_MembersInjector(Provider<RestServices> restServiceProvider) {
    this.restServiceProvider = restServiceProvider;
  }

  public static MembersInjector<ActionHistoryRepository> create(
      Provider<RestServices> restServiceProvider) {
    return new ActionHistoryRepository_MembersInjector(restServiceProvider);
  }

  @Override
  public void injectMembers(ActionHistoryRepository instance) {
    injectRestService(instance, restServiceProvider.get());
  }

  public static void injectRestService(
      ActionHistoryRepository instance, RestServices restService) {
    instance.restService = restService;
  }
}
