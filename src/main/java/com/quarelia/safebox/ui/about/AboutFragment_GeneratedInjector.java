/*
 * Entry point through which Hilt_AboutFragment's component injects an AboutFragment's
 * dependencies.
 */
package com.quarelia.safebox.ui.about;

public interface AboutFragment_GeneratedInjector {
  void injectAboutFragment(AboutFragment aboutFragment);
}
