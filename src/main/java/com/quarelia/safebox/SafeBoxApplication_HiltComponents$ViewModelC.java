package com.quarelia.safebox;

import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.internal.GeneratedComponent;

/**
 * Component that supplies ViewModels created through HiltViewModelFactory.
 */
public abstract class SafeBoxApplication_HiltComponents$ViewModelC implements HiltViewModelFactory.ViewModelFactoriesEntryPoint, 
    GeneratedComponent {
}
