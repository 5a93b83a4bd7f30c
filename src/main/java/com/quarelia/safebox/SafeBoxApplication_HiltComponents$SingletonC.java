package com.quarelia.safebox;

import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager;
import dagger.hilt.internal.GeneratedComponent;

/**
 * Application-wide component. It implements the injector that Hilt_SafeBoxApplication.onCreate
 * casts to.
 */
public abstract class SafeBoxApplication_HiltComponents$SingletonC implements SafeBoxApplication_GeneratedInjector, 
    ActivityRetainedComponentManager.ActivityRetainedComponentBuilderEntryPoint, 
    GeneratedComponent {
}
