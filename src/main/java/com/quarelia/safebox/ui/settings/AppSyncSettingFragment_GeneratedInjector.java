/*
 * Target of the component cast that injects an AppSyncSettingFragment instance.
 */
package com.quarelia.safebox.ui.settings;

public interface AppSyncSettingFragment_GeneratedInjector {
  void injectAppSyncSettingFragment(AppSyncSettingFragment appSyncSettingFragment);
}
