/*
 * Entry point through which Hilt_LoginFragment's component injects a LoginFragment's dependencies.
 */
package com.quarelia.safebox.ui.login;

public interface LoginFragment_GeneratedInjector {
  void injectLoginFragment(LoginFragment loginFragment);
}
