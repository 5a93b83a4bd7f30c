package com.quarelia.safebox;

import com.quarelia.safebox.ui.about.AboutFragment_GeneratedInjector;
import com.quarelia.safebox.ui.home.HomeFragment_GeneratedInjector;
import com.quarelia.safebox.ui.login.LoginFragment_GeneratedInjector;
import com.quarelia.safebox.ui.settings.AppAuthDetailFragment_GeneratedInjector;
import com.quarelia.safebox.ui.settings.AppAuthListFragment_GeneratedInjector;
import com.quarelia.safebox.ui.settings.AppSyncSettingFragment_GeneratedInjector;
import com.quarelia.safebox.ui.settings.FileTypeAuthDetailFragment_GeneratedInjector;
import com.quarelia.safebox.ui.settings.FileTypeAuthListFragment_GeneratedInjector;
import com.quarelia.safebox.ui.settings.FolderAuthListFragment_GeneratedInjector;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories$FragmentEntryPoint;
import dagger.hilt.internal.GeneratedComponent;

/**
 * Fragment component. Every injected fragment needs its injector interface in this list. Without
 * it, the fragment's cast of its generated component fails at runtime, and it cannot get its
 * ViewModel factories.
 */
public abstract class SafeBoxApplication_HiltComponents$FragmentC implements AboutFragment_GeneratedInjector, 
    HomeFragment_GeneratedInjector, 
    LoginFragment_GeneratedInjector, 
    AppAuthDetailFragment_GeneratedInjector, 
    AppAuthListFragment_GeneratedInjector, 
    AppSyncSettingFragment_GeneratedInjector, 
    FileTypeAuthDetailFragment_GeneratedInjector, 
    FileTypeAuthListFragment_GeneratedInjector, 
    FolderAuthListFragment_GeneratedInjector, 
    DefaultViewModelFactories$FragmentEntryPoint, 
    GeneratedComponent {
}
