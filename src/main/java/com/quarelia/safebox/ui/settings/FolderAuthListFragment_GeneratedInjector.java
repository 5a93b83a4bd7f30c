/*
 * Target of the component cast that injects a FolderAuthListFragment instance.
 */
package com.quarelia.safebox.ui.settings;

public interface FolderAuthListFragment_GeneratedInjector {
  void injectFolderAuthListFragment(FolderAuthListFragment folderAuthListFragment);
}
