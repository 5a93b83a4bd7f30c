package com.quarelia.safebox.wxapi;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

/**
 * Base that owns WXEntryActivity's Hilt component and injects it once a context is available.
 */
public abstract class Hilt_WXEntryActivity extends AppCompatActivity implements GeneratedComponentManager {
  /**
   * Volatile so threads that skip the lock still see a fully built manager.
   */
  public volatile ActivityComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  public boolean injected = false;

  public Hilt_WXEntryActivity() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        // Inject only once, the first time a context becomes available.
        if (!injected) {
          // Set before injecting, so a reentrant or later callback cannot inject a second time.
          injected = true;
          ((WXEntryActivity_GeneratedInjector) generatedComponent()).injectWXEntryActivity((WXEntryActivity) Hilt_WXEntryActivity.this);
        }
      }
    });
  }

  @Override
  public final Object generatedComponent() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        // Checked again under the lock so two racing threads never create two managers.
        if (componentManager == null) {
          componentManager = new ActivityComponentManager(this);
        }
      }
    }
    return componentManager.generatedComponent();
  }

  /**
   * ViewModels obtained without an explicit factory are built through this one.
   */
  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(this);
  }
}
