/*
 * Builds VoucherRepository objects by constructor injection, taking a VoucherService and a Context
 * from their providers on every get call. Nothing is kept here, so each get returns a new
 * repository, and create is a static shortcut for the constructor.
 */
package bg.lorririo.mobile.data.repository;

import android.content.Context;

import bg.lorririo.mobile.data.rest.services.VoucherService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VoucherRepository_Factory implements Factory<VoucherRepository> {
  public final Provider<VoucherService> voucherServiceProvider;

  public final Provider<Context> contextProvider;

  public VoucherRepository_Factory(
      Provider<VoucherService> voucherServiceProvider, Provider<Context> contextProvider) {
    this.voucherServiceProvider = voucherServiceProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public VoucherRepository get() {
    // The arguments must follow the VoucherRepository constructor's order, service first and
    // context second.
    return new VoucherRepository(voucherServiceProvider.get(), contextProvider.get());
  }

  public static Factory<VoucherRepository> create(
      Provider<VoucherService> voucherServiceProvider, Provider<Context> contextProvider) {
    return new VoucherRepository_Factory(voucherServiceProvider, contextProvider);
  }
}
