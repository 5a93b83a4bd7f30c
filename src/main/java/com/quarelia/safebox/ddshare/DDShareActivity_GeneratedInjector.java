/*
 * Declares the one injection method that Hilt_DDShareActivity calls to inject a DDShareActivity.
 */
package com.quarelia.safebox.ddshare;

public interface DDShareActivity_GeneratedInjector {
  void injectDDShareActivity(DDShareActivity ddShareActivity);
}
