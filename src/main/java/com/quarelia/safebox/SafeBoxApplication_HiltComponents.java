/*
 * Declares the Hilt component hierarchy as abstract nested classes: one each for the application,
 * the retained activity scope, ViewModels, activities and fragments. Each class collects, through
 * the interfaces it implements, the injector and entry-point methods that classes in its scope
 * call after casting their component, so a concrete subclass must implement all of them. The
 * scopes chain from the singleton component, which exposes the retained-component builder, to the
 * retained component, which builds activity components, and on to the activity component, which
 * builds fragment components through FragmentComponentBuilderEntryPoint. Adding an injected
 * activity or fragment means adding its _GeneratedInjector to ActivityC or FragmentC.
 */
package com.quarelia.safebox;

import com.quarelia.safebox.ddshare.DDShareActivity_GeneratedInjector;
import com.quarelia.safebox.ui.about.AboutFragment_GeneratedInjector;
import com.quarelia.safebox.ui.home.HomeFragment_GeneratedInjector;
import com.quarelia.safebox.ui.login.LoginFragment_GeneratedInjector;
import com.quarelia.safebox.ui.main.MainActivity_GeneratedInjector;
import com.quarelia.safebox.ui.settings.AppAuthDetailFragment_GeneratedInjector;
import com.quarelia.safebox.ui.settings.AppAuthListFragment_GeneratedInjector;
import com.quarelia.safebox.ui.settings.AppSyncSettingFragment_GeneratedInjector;
import com.quarelia.safebox.ui.settings.FileTypeAuthDetailFragment_GeneratedInjector;
import com.quarelia.safebox.ui.settings.FileTypeAuthListFragment_GeneratedInjector;
import com.quarelia.safebox.ui.settings.FolderAuthListFragment_GeneratedInjector;
import com.quarelia.safebox.wxapi.WXEntryActivity_GeneratedInjector;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

public final class SafeBoxApplication_HiltComponents {
  /**
   * The outer class only groups the component classes, and its private constructor keeps other
   * code from instantiating it.
   */
  private SafeBoxApplication_HiltComponents() {
  }

  /**
   * Application-wide component. It implements the injector that Hilt_SafeBoxApplication.onCreate
   * casts to.
   */
  public abstract static class SingletonC implements SafeBoxApplication_GeneratedInjector,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      SingletonComponent,
      GeneratedComponent {
    /**
     * Left abstract so that the concrete singleton component supplies the builder. The
     * retained-component manager obtains that builder through the entry point when it creates an
     * ActivityRetainedC.
     */
    @Override
    public abstract ActivityRetainedComponentBuilder retainedComponentBuilder();
  }

  /**
   * Survives configuration changes and builds the activity components through
   * ActivityComponentBuilderEntryPoint.
   */
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
      GeneratedComponent {
    /**
     * Makes the retained scope's lifecycle available through the lifecycle entry point. Code that
     * holds this component can then register listeners that run when the scope is cleared.
     */
    @Override
    public abstract ActivityRetainedLifecycle getActivityRetainedLifecycle();
  }

  /**
   * Component that supplies ViewModels created through HiltViewModelFactory.
   */
  public abstract static class ViewModelC implements HiltViewModelFactory.ViewModelFactoriesEntryPoint,
      ViewModelComponent,
      GeneratedComponent {
  }

  /**
   * Activity component. Each injected activity's injector must be listed here, because the activity
   * casts its component to that interface.
   */
  public abstract static class ActivityC implements DDShareActivity_GeneratedInjector,
      MainActivity_GeneratedInjector,
      WXEntryActivity_GeneratedInjector,
      DefaultViewModelFactories.ActivityEntryPoint,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      ActivityComponent,
      GeneratedComponent {
  }

  /**
   * Fragment component. Every injected fragment needs its injector interface in this list. Without
   * it, the fragment's cast of its generated component fails at runtime, and it cannot get its
   * ViewModel factories.
   */
  public abstract static class FragmentC implements AboutFragment_GeneratedInjector,
      HomeFragment_GeneratedInjector,
      LoginFragment_GeneratedInjector,
      AppAuthDetailFragment_GeneratedInjector,
      AppAuthListFragment_GeneratedInjector,
      AppSyncSettingFragment_GeneratedInjector,
      FileTypeAuthDetailFragment_GeneratedInjector,
      FileTypeAuthListFragment_GeneratedInjector,
      FolderAuthListFragment_GeneratedInjector,
      DefaultViewModelFactories.FragmentEntryPoint,
      FragmentComponent,
      GeneratedComponent {
  }
}
