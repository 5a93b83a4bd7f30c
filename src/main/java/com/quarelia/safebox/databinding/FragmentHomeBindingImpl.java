/*
 * Builds FragmentHomeBinding from the inflated home view tree and keeps the included auth_settings
 * binding rebinding with it. mapBindings fills a 13-slot array: slot 0 is the NestedScrollView
 * root, slot 1 the main LinearLayout that holds the include, slot 2 the child AuthSettingsBinding,
 * and slots 3–12 the views listed in the static id table. No variables are bound here, so this
 * binding's own rebind only clears its one dirty bit. invalidateAll, hasPendingBindings,
 * setLifecycleOwner and executeBindings also act on authSettings.
 */
package com.quarelia.safebox.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import com.quarelia.safebox.R;

public class FragmentHomeBindingImpl extends FragmentHomeBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // 13 matches the array size passed to mapBindings; the include sits under slot 1 and its
    // binding goes to slot 2.
    sIncludes = new ViewDataBinding.IncludedLayouts(13);
    sIncludes.setIncludes(1, new String[] {"auth_settings"}, new int[] {2}, new int[] {R.layout.auth_settings});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.pickfile, 3);
    sViewsWithIds.put(R.id.pickdingtalk, 4);
    sViewsWithIds.put(R.id.pickcloudfile, 5);
    sViewsWithIds.put(R.id.pick_file_name, 6);
    sViewsWithIds.put(R.id.as_default_auth, 7);
    sViewsWithIds.put(R.id.encrypt_share, 8);
    sViewsWithIds.put(R.id.encrypt_store, 9);
    sViewsWithIds.put(R.id.encrypt_wxshare, 10);
    sViewsWithIds.put(R.id.open_with, 11);
    sViewsWithIds.put(R.id.decrypt_store, 12);
  }

  @NonNull
  private final NestedScrollView mboundView0;

  /** Dirty bits: 0x1 invalidateAll. */
  private long mDirtyFlags = -1;

  public FragmentHomeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
  }

  private FragmentHomeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Casts follow the base constructor's parameter order, so slots are taken out of order: for
    // example, slot 7 is the checkbox, slot 12 decrypt_store and slot 3 pickfile.
    super(bindingComponent, root, 0,
        (CheckBox) bindings[7],
        (AuthSettingsBinding) bindings[2],
        (Button) bindings[12],
        (Button) bindings[8],
        (Button) bindings[9],
        (Button) bindings[10],
        (LinearLayout) bindings[1],
        (Button) bindings[11],
        (TextView) bindings[6],
        (Button) bindings[5],
        (Button) bindings[4],
        (Button) bindings[3]);
    this.mboundView0 = (NestedScrollView) bindings[0];
    this.mboundView0.setTag(null);
    // mainLayout is slot 1 and has no entry in the id table, so mapBindings found it by its layout
    // tag, which is cleared here as the root's is.
    this.mainLayout.setTag(null);
    setContainedBinding(this.authSettings);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x1L;
    }
    authSettings.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    // Pending work in the included layout counts even when this binding is clean.
    return authSettings.hasPendingBindings();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    return false;
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    authSettings.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      mDirtyFlags = 0;
    }
    executeBindingsOn(authSettings);
  }
}
