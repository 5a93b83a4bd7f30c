/*
 * Connects DDShareActivity to Dagger Hilt. The constructor registers a context listener. On the
 * first available context, that listener casts the lazily built activity component to
 * DDShareActivity_GeneratedInjector and injects this instance. generatedComponent creates the
 * ActivityComponentManager only once, using double-checked locking on componentManagerLock. The
 * default view-model factory comes from Hilt's activity defaults.
 */
package com.quarelia.safebox.ddshare;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;


import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class Hilt_DDShareActivity extends AppCompatActivity implements GeneratedComponentManager  {
  /**
   * Volatile, so that the unlocked null test in generatedComponent sees a fully constructed
   * manager from any thread.
   */
  public volatile ActivityComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  public boolean injected = false;

  public Hilt_DDShareActivity() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        // Injects this activity once, as soon as a context is available.
        if (!injected) {
          // The flag is set before injecting, so a later context callback skips injection; the
          // cast needs the concrete instance to be a DDShareActivity.
          injected = true;
          ((DDShareActivity_GeneratedInjector) generatedComponent()).injectDDShareActivity((DDShareActivity) Hilt_DDShareActivity.this);
        }
      }
    });
  }

  /**
   * Returns the generated component for this activity.
   */
  @Override
  public final Object generatedComponent() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        // This second check under the lock stops two threads that both saw null from each creating
        // a manager.
        if (componentManager == null) {
          componentManager = new ActivityComponentManager(this);
        }
      }
    }
    return componentManager.generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(this);
  }
}
