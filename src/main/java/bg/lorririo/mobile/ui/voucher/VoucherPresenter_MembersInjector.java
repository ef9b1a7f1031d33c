package bg.lorririo.mobile.ui.voucher;

import bg.lorririo.mobile.data.repository.VoucherRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets VoucherPresenter's injected field from a provider. It writes the lateinit backing field
 * directly, so voucherRepository must stay non-private.
 */
public final class VoucherPresenter_MembersInjector implements MembersInjector<VoucherPresenter> {
  public final Provider<VoucherRepository> voucherRepositoryProvider;

  public VoucherPresenter_MembersInjector(Provider<VoucherRepository> voucherRepositoryProvider) {
    this.voucherRepositoryProvider = voucherRepositoryProvider;
  }

  public static MembersInjector<VoucherPresenter> create(
      Provider<VoucherRepository> voucherRepositoryProvider) {
    return new VoucherPresenter_MembersInjector(voucherRepositoryProvider);
  }

  @Override
  public void injectMembers(VoucherPresenter instance) {
    // Asks the provider on every injection; sharing depends on how VoucherRepository is bound.
    injectVoucherRepository(instance, voucherRepositoryProvider.get());
  }

  public static void injectVoucherRepository(VoucherPresenter instance,
      VoucherRepository voucherRepository) {
    instance.voucherRepository = voucherRepository;
  }
}
