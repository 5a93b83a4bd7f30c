package com.quarelia.safebox.wxapi;

/**
 * Hilt_WXEntryActivity casts its component to this type to inject WXEntryActivity.
 */
public interface WXEntryActivity_GeneratedInjector {
  void injectWXEntryActivity(WXEntryActivity wxEntryActivity);
}
