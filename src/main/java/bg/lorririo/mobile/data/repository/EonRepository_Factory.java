/*
 * Dagger factory that builds EonRepository by constructor injection. Each get() call asks both
 * providers for an EonService and a Context and passes them to a new EonRepository, so every call
 * yields a separate repository. The static create method only bundles the two providers into a
 * factory.
 */
package bg.lorririo.mobile.data.repository;

import android.content.Context;

import bg.lorririo.mobile.data.rest.EonService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EonRepository_Factory implements Factory<EonRepository> {
  public final Provider<EonService> eonServiceProvider;

  public final Provider<Context> contextProvider;

  public EonRepository_Factory(
      Provider<EonService> eonServiceProvider, Provider<Context> contextProvider) {
    this.eonServiceProvider = eonServiceProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public EonRepository get() {
    return new EonRepository(eonServiceProvider.get(), contextProvider.get());
  }

  public static Factory<EonRepository> create(
      Provider<EonService> eonServiceProvider, Provider<Context> contextProvider) {
    return new EonRepository_Factory(eonServiceProvider, contextProvider);
  }
}
