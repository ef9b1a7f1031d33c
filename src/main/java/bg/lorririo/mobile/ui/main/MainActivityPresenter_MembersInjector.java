/*
 * Fills MainActivityPresenter's voucherRepository field. create only wraps a Provider;
 * injectMembers asks that Provider for an instance on each call and assigns it through the static
 * injectVoucherRepository, which can also be called directly with a ready repository.
 */
package bg.lorririo.mobile.ui.main;

import bg.lorririo.mobile.data.repository.VoucherRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainActivityPresenter_MembersInjector
        implements MembersInjector<MainActivityPresenter> {
  public final Provider<VoucherRepository> voucherRepositoryProvider;

  public MainActivityPresenter_MembersInjector(
      Provider<VoucherRepository> voucherRepositoryProvider) {
    this.voucherRepositoryProvider = voucherRepositoryProvider;
  }

  public static MembersInjector<MainActivityPresenter> create(
      Provider<VoucherRepository> voucherRepositoryProvider) {
    return new MainActivityPresenter_MembersInjector(voucherRepositoryProvider);
  }

  @Override
  public void injectMembers(MainActivityPresenter instance) {
    // A fresh get call per injection means each presenter receives whatever instance the provider
    // hands out at that moment.
    injectVoucherRepository(instance, voucherRepositoryProvider.get());
  }

  public static void injectVoucherRepository(
      MainActivityPresenter instance, VoucherRepository voucherRepository) {
    instance.voucherRepository = voucherRepository;
  }
}
