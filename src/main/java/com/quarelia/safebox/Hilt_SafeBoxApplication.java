/*
 * Hilt base class for the application: it owns the singleton dependency component and injects
 * SafeBoxApplication in onCreate before handing over to Application.onCreate.
 */
package com.quarelia.safebox;

import android.app.Application;

import androidx.annotation.CallSuper;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_SafeBoxApplication extends Application implements GeneratedComponentManager {

  /**
   * The supplier builds the singleton component and passes this application as its context module;
   * generatedComponent hands that component out.
   */
  public final ApplicationComponentManager componentManager =
      new ApplicationComponentManager(new ComponentSupplier() {
        @Override
        public Object get() {
          return new DaggerSafeBoxApplication_HiltComponents_SingletonC(
              new ApplicationContextModule(Hilt_SafeBoxApplication.this));
        }
      });

  @Override
  public final Object generatedComponent() {
    return componentManager.generatedComponent();
  }

  @CallSuper
  @SuppressWarnings("CatchAndPrintStackTrace")
  @Override
  public void onCreate() {
    // This is a known unsafe cast, but is safe in the only correct use case:
    // SafeBoxApplication extends Hilt_SafeBoxApplication
    SafeBoxApplication_GeneratedInjector injector = (SafeBoxApplication_GeneratedInjector)
        /* App extends GeneratedComponentManager */generatedComponent();
      // The component is cast to the injector interface, and this is cast to the subclass.
      // Injection happens before super.onCreate, so fields are filled by the time the subclass's
      // onCreate body runs.
      injector.injectSafeBoxApplication(UnsafeCasts.<SafeBoxApplication>unsafeCast(this));
    super.onCreate();
  }
}
