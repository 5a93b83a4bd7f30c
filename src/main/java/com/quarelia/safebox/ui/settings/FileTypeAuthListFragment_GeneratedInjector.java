/*
 * Target of the component cast that injects a FileTypeAuthListFragment instance.
 */
package com.quarelia.safebox.ui.settings;

public interface FileTypeAuthListFragment_GeneratedInjector {
  void injectFileTypeAuthListFragment(FileTypeAuthListFragment fileTypeAuthListFragment);
}
