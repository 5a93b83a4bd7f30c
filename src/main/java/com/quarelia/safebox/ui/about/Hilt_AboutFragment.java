/*
 * Gives AboutFragment its Hilt injection. On the first attach it wraps the host context, lazily
 * creates its component, casts that component to AboutFragment_GeneratedInjector and injects the
 * fragment once. getContext and the layout inflater then hand out wrapped contexts, so views and
 * lookups reach the fragment's component. View models come from Hilt's fragment factory.
 */
package com.quarelia.safebox.ui.about;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;


import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class Hilt_AboutFragment extends Fragment implements GeneratedComponentManager {
  public ContextWrapper componentContext;

  /**
   * Volatile so that the double-checked locking in generatedComponent publishes a fully built
   * manager to other threads.
   */
  public volatile FragmentComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  /**
   * Tracked apart from componentContext so injection runs at most once per instance, even if the
   * wrapper were built again.
   */
  public boolean injected = false;

  public Hilt_AboutFragment() {
  }

  public Hilt_AboutFragment(@LayoutRes int contentLayoutId) {
    super(contentLayoutId);
  }

  @Override
  @NonNull
  public final Object generatedComponent() {
    // The unlocked check skips synchronisation once the manager exists. The second check inside
    // the lock stops two racing threads from each creating one.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = new FragmentComponentManager(this);
        }
      }
    }
    return componentManager.generatedComponent();
  }

  @Override
  public Context getContext() {
    // Null while detached; when attached, the wrapped context, not the host's raw one.
    return super.getContext() == null ? null : componentContext;
  }

  // Wraps the host context once and injects the fragment on first attach.
  public final void initializeComponentContext() {
    if (componentContext == null) {
      Context context = super.getContext();
      componentContext = new ViewComponentManager.FragmentContextWrapper(context, this);
      if (!injected) {
        // Set before injecting, so a re-entrant call made during injection cannot inject a second
        // time.
        injected = true;
        ((AboutFragment_GeneratedInjector) generatedComponent()).injectAboutFragment(((AboutFragment) this));
      }
    }
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initializeComponentContext();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Wraps the inflater's context so that views inflated for this fragment resolve the fragment's
    // component instead of only the activity's.
    return LayoutInflater.from(new ViewComponentManager.FragmentContextWrapper(inflater, this));
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Fails if the fragment is attached again to an activity other than the one its existing
    // wrapper and injected objects were built for.
    Preconditions.checkState(componentContext == null
        || FragmentComponentManager.findActivity(componentContext) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeComponentContext();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getFragmentFactory(this);
  }
}
