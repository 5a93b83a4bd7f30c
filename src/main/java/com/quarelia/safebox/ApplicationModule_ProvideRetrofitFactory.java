/*
 * Adapts ApplicationModule.provideRetrofit to Dagger's Factory: get fetches the OkHttpClient from
 * its provider, then builds Retrofit through the module. The base URL is read from ServerSettings
 * each time the module method runs.
 */
package com.quarelia.safebox;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ApplicationModule_ProvideRetrofitFactory implements Factory<Retrofit> {
  private final Provider<OkHttpClient> okHttpClientProvider;

  public ApplicationModule_ProvideRetrofitFactory(Provider<OkHttpClient> okHttpClientProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public Retrofit get() {
    return provideRetrofit(okHttpClientProvider.get());
  }

  public static ApplicationModule_ProvideRetrofitFactory create(Provider<OkHttpClient> okHttpClientProvider) {
    return new ApplicationModule_ProvideRetrofitFactory(okHttpClientProvider);
  }

  public static Retrofit provideRetrofit(OkHttpClient okHttpClient) {
    // checkNotNullFromProvides turns a null module result into an immediate exception.
    return Preconditions.checkNotNullFromProvides(ApplicationModule.INSTANCE.provideRetrofit(okHttpClient));
  }
}
