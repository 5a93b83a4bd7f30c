package com.quarelia.safebox;

import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager;
import dagger.hilt.internal.GeneratedComponent;

/**
 * Survives configuration changes and builds the activity components through
 * ActivityComponentBuilderEntryPoint.
 */
public abstract class SafeBoxApplication_HiltComponents$ActivityRetainedC implements ActivityRetainedComponent, 
    ActivityComponentManager.ActivityComponentBuilderEntryPoint, 
    ActivityRetainedComponentManager.ActivityRetainedLifecycleEntryPoint, 
    GeneratedComponent {
}
