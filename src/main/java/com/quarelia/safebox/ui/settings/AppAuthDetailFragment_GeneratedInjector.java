/*
 * Target of the component cast that injects an AppAuthDetailFragment instance.
 */
package com.quarelia.safebox.ui.settings;

public interface AppAuthDetailFragment_GeneratedInjector {
  void injectAppAuthDetailFragment(AppAuthDetailFragment appAuthDetailFragment);
}
