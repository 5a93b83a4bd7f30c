/*
 * Adapts ApplicationModule.provideRemoteApiService to Dagger's Factory: get takes the Retrofit
 * instance from its provider and passes it to the static method. That method asks the module,
 * through INSTANCE, to create the RemoteApiService proxy from that Retrofit.
 */
package com.quarelia.safebox;

import com.quarelia.safebox.service.RemoteApiService;
import retrofit2.Retrofit;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ApplicationModule_ProvideRemoteApiServiceFactory implements Factory<RemoteApiService> {
  private final Provider<Retrofit> retrofitProvider;

  public ApplicationModule_ProvideRemoteApiServiceFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public RemoteApiService get() {
    return provideRemoteApiService(retrofitProvider.get());
  }

  public static ApplicationModule_ProvideRemoteApiServiceFactory create(Provider<Retrofit> retrofitProvider) {
    return new ApplicationModule_ProvideRemoteApiServiceFactory(retrofitProvider);
  }

  public static RemoteApiService provideRemoteApiService(Retrofit retrofit) {
    // A null from the module fails here with an exception rather than reaching an injection site.
    return Preconditions.checkNotNullFromProvides(ApplicationModule.INSTANCE.provideRemoteApiService(retrofit));
  }
}
