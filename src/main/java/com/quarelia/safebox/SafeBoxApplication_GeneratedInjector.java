/*
 * Injection entry point that Hilt_SafeBoxApplication casts its component to.
 */
package com.quarelia.safebox;

public interface SafeBoxApplication_GeneratedInjector {
  void injectSafeBoxApplication(SafeBoxApplication safeBoxApplication);
}
