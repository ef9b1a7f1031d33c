/*
 * Fills the voucherRepository field of a ConsumptionPresenter from a Provider, for use through
 * Dagger's MembersInjector interface.
 */
package bg.lorririo.mobile.ui.consumption;

import bg.lorririo.mobile.data.repository.VoucherRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ConsumptionPresenter_MembersInjector implements MembersInjector<ConsumptionPresenter> {
  public final Provider<VoucherRepository> voucherRepositoryProvider;

  public ConsumptionPresenter_MembersInjector(
      Provider<VoucherRepository> voucherRepositoryProvider) {
    this.voucherRepositoryProvider = voucherRepositoryProvider;
  }

  public static MembersInjector<ConsumptionPresenter> create(
      Provider<VoucherRepository> voucherRepositoryProvider) {
    return new ConsumptionPresenter_MembersInjector(voucherRepositoryProvider);
  }

  /**
   * Asks the provider for a value on each call, then assigns it through the static helper.
   */
  @Override
  public void injectMembers(ConsumptionPresenter instance) {
    injectVoucherRepository(instance, voucherRepositoryProvider.get());
  }

  /**
   * Writes the public field directly, so it works on any ConsumptionPresenter instance without
   * going through a provider.
   */
  public static void injectVoucherRepository(ConsumptionPresenter instance,
      VoucherRepository voucherRepository) {
    instance.voucherRepository = voucherRepository;
  }
}
