/*
 * Adapts ApplicationModule.provideAppDatabase to Dagger's Factory: get reads the Application from
 * its provider and passes it to the static provideAppDatabase, which calls the Kotlin object
 * through INSTANCE. Each get runs the module method again, so a single shared database relies on
 * whoever holds the factory caching the result.
 */
package com.quarelia.safebox;

import android.app.Application;
import com.quarelia.safebox.persistence.AppDatabase;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ApplicationModule_ProvideAppDatabaseFactory implements Factory<AppDatabase> {
  private final Provider<Application> applicationProvider;

  public ApplicationModule_ProvideAppDatabaseFactory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public AppDatabase get() {
    return provideAppDatabase(applicationProvider.get());
  }

  public static ApplicationModule_ProvideAppDatabaseFactory create(Provider<Application> applicationProvider) {
    return new ApplicationModule_ProvideAppDatabaseFactory(applicationProvider);
  }

  public static AppDatabase provideAppDatabase(Application application) {
    // checkNotNullFromProvides throws if the module returns null, so null is never handed on.
    return Preconditions.checkNotNullFromProvides(ApplicationModule.INSTANCE.provideAppDatabase(application));
  }
}
