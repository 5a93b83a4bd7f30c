/*
 * Target of the component cast that injects a FileTypeAuthDetailFragment instance.
 */
package com.quarelia.safebox.ui.settings;

public interface FileTypeAuthDetailFragment_GeneratedInjector {
  void injectFileTypeAuthDetailFragment(FileTypeAuthDetailFragment fileTypeAuthDetailFragment);
}
