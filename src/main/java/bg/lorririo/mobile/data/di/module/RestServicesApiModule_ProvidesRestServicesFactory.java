/*
 * Has no dependencies and no state, so one shared INSTANCE serves every caller of create; each get
 * still returns a new RestServices from the module's constructor call.
 */
package bg.lorririo.mobile.data.di.module;

import bg.lorririo.mobile.data.rest.RestServices;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RestServicesApiModule_ProvidesRestServicesFactory implements Factory<RestServices> {
    public static final RestServicesApiModule_ProvidesRestServicesFactory INSTANCE = new RestServicesApiModule_ProvidesRestServicesFactory();

    @Override
    public RestServices get() {
        return Preconditions.checkNotNull(RestServicesApiModule.providesRestServices(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<RestServices> create() {
        return INSTANCE;
    }
}
