/*
 * Dagger members injector that fills EonPresenter's eonRepository field. injectMembers asks the
 * provider for a value on each call and passes it to the static injectEonRepository, which writes
 * the field directly and can also be called on its own.
 */
package bg.lorririo.mobile.ui.eon;

import bg.lorririo.mobile.data.repository.EonRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class EonPresenter_MembersInjector implements MembersInjector<EonPresenter> {
  public final Provider<EonRepository> eonRepositoryProvider;

  public EonPresenter_MembersInjector(Provider<EonRepository> eonRepositoryProvider) {
    this.eonRepositoryProvider = eonRepositoryProvider;
  }

  public static MembersInjector<EonPresenter> create(
      Provider<EonRepository> eonRepositoryProvider) {
    return new EonPresenter_MembersInjector(eonRepositoryProvider);
  }

  @Override
  public void injectMembers(EonPresenter instance) {
    injectEonRepository(instance, eonRepositoryProvider.get());
  }

  public static void injectEonRepository(EonPresenter instance, EonRepository eonRepository) {
    instance.eonRepository = eonRepository;
  }
}
