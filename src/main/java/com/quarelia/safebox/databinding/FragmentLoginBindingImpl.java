/*
 * Builds FragmentLoginBinding from the inflated login view tree. The static table maps
 * main_layout, auth_by_we_chat and auth_by_ding_talk to slots 1–3 of the four-slot array from
 * mapBindings, and slot 0 is the root FrameLayout. No variables are bound, so setVariable and
 * onFieldChange always return false and executeBindings only clears the dirty flag. Construction
 * ends with invalidateAll, so hasPendingBindings reports true until the first rebind.
 */
package com.quarelia.safebox.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.quarelia.safebox.R;

public class FragmentLoginBindingImpl extends FragmentLoginBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.main_layout, 1);
    sViewsWithIds.put(R.id.auth_by_we_chat, 2);
    sViewsWithIds.put(R.id.auth_by_ding_talk, 3);
  }

  @NonNull
  private final FrameLayout mboundView0;

  /** Dirty bits: 0x1 invalidateAll. */
  private long mDirtyFlags = -1;

  public FragmentLoginBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private FragmentLoginBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slot 3 (auth_by_ding_talk) goes first because the base constructor takes authByDingTalk
    // before authByWeChat and mainLayout.
    super(bindingComponent, root, 0,
        (Button) bindings[3],
        (Button) bindings[2],
        (LinearLayout) bindings[1]);
    this.mboundView0 = (FrameLayout) bindings[0];
    this.mboundView0.setTag(null);
    // Tags the root with this binding, so a later DataBindingUtil lookup on the root finds it.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    return false;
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
  }
}
