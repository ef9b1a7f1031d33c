/*
 * Sets the context field of a BaseMockResponse from a Provider so that each mock can open assets.
 * Because it is typed to the base class, one injector serves every subclass, and each
 * injectMembers call takes a new value from the provider.
 */
package bg.lorririo.mobile.data.rest.mock;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseMockResponse_MembersInjector implements MembersInjector<BaseMockResponse> {
  public final Provider<Context> contextProvider;

  public BaseMockResponse_MembersInjector(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static MembersInjector<BaseMockResponse> create(Provider<Context> contextProvider) {
    return new BaseMockResponse_MembersInjector(contextProvider);
  }

  @Override
  public void injectMembers(BaseMockResponse instance) {
    injectContext(instance, contextProvider.get());
  }

  public static void injectContext(BaseMockResponse instance, Context context) {
    instance.context = context;
  }
}
