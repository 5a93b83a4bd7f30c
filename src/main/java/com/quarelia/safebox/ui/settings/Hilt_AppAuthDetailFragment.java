/*
 * Base class for AppAuthDetailFragment that wraps the host context when the fragment attaches and
 * injects the fragment once, through the component from generatedComponent. After that, getContext
 * returns the wrapper. The layout inflater is rebuilt on a fresh wrapper, so inflated views can
 * reach this fragment's component. onAttach(Activity) rejects a later attach to a different
 * activity, and ViewModels use Hilt's fragment factory.
 */
package com.quarelia.safebox.ui.settings;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;


import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class Hilt_AppAuthDetailFragment extends Fragment implements GeneratedComponentManager {
  /**
   * Null until the first attach. Once set it is never cleared, so later attaches reuse it and skip
   * injection.
   */
  public ContextWrapper componentContext;

  public volatile FragmentComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  public boolean injected = false;

  public Hilt_AppAuthDetailFragment() {
  }

  public Hilt_AppAuthDetailFragment(int contentLayoutId) {
    super(contentLayoutId);
  }

  @Override
  public final Object generatedComponent() {
    // Double-checked locking on the volatile field yields one FragmentComponentManager per
    // fragment, even when threads race.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = new FragmentComponentManager(this);
        }
      }
    }
    return componentManager.generatedComponent();
  }

  /**
   * Returns null while the fragment is not attached, else the wrapper made at the first attach.
   */
  @Override
  public Context getContext() {
    return super.getContext() == null ? null : componentContext;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getFragmentFactory(this);
  }

  // Wraps the host context once and injects the fragment the first time.
  public final void initializeComponentContext() {
    if (componentContext == null) {
      // Read from super because this class's getContext returns componentContext, which is still
      // null at this point.
      Context context = super.getContext();
      componentContext = new ViewComponentManager.FragmentContextWrapper(context, this);
      if (!injected) {
        injected = true;
        ((AppAuthDetailFragment_GeneratedInjector) generatedComponent()).injectAppAuthDetailFragment((AppAuthDetailFragment) this);
      }
    }
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrapper = componentContext;
    // Passes when nothing is wrapped yet, or when the wrapper's activity is the one attaching now.
    // Attaching to another activity fails with the message below.
    Preconditions.checkState(wrapper == null
        || FragmentComponentManager.findActivity(wrapper) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeComponentContext();
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initializeComponentContext();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
    // Builds a new wrapper around the superclass's inflater on every call, so views inflated
    // through it resolve this fragment's component.
    return LayoutInflater.from(new ViewComponentManager.FragmentContextWrapper(layoutInflater, this));
  }
}
