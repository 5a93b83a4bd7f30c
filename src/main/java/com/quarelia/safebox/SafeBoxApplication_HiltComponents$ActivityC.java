package com.quarelia.safebox;

import com.quarelia.safebox.ddshare.DDShareActivity_GeneratedInjector;
import com.quarelia.safebox.ui.main.MainActivity_GeneratedInjector;
import com.quarelia.safebox.wxapi.WXEntryActivity_GeneratedInjector;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories$ActivityEntryPoint;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponent;

/**
 * Activity component. Each injected activity's injector must be listed here, because the activity
 * casts its component to that interface.
 */
public abstract class SafeBoxApplication_HiltComponents$ActivityC implements DDShareActivity_GeneratedInjector, 
    MainActivity_GeneratedInjector, 
    WXEntryActivity_GeneratedInjector, 
    DefaultViewModelFactories$ActivityEntryPoint, 
    FragmentComponentManager.FragmentComponentBuilderEntryPoint, 
    GeneratedComponent {
}
