/*
 * Entry point through which Hilt_HomeFragment's component injects a HomeFragment's dependencies.
 */
package com.quarelia.safebox.ui.home;

public interface HomeFragment_GeneratedInjector {
  void injectHomeFragment(HomeFragment homeFragment);
}
