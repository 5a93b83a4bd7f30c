/*
 * Target of the component cast that injects an AppAuthListFragment instance.
 */
package com.quarelia.safebox.ui.settings;

public interface AppAuthListFragment_GeneratedInjector {
  void injectAppAuthListFragment(AppAuthListFragment appAuthListFragment);
}
