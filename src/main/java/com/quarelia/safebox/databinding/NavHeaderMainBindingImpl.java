/*
 * Builds the navigation header's binding from an inflated view and keeps the state the data
 * binding library expects, even though nothing is bound. The public constructor collects the views
 * into an array. The private constructor casts them into the base class's fields, and
 * invalidateAll then schedules one pass. That pass, executeBindings, only clears the dirty flags.
 * So hasPendingBindings is true from construction until the first pass has run.
 */
package com.quarelia.safebox.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.quarelia.safebox.R;

public class NavHeaderMainBindingImpl extends NavHeaderMainBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Each id maps to its slot in the array mapBindings fills. Slot 0 holds the root, which is why
    // the constructor reads the LinearLayout from bindings[0].
    sViewsWithIds.put(R.id.welcome, 1);
    sViewsWithIds.put(R.id.progress_bar, 2);
  }

  /** Dirty bits: 0x1 invalidateAll. */
  private long mDirtyFlags = -1;

  public NavHeaderMainBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 3 is the array size: the root plus the two ids mapped above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private NavHeaderMainBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0,
        (LinearLayout) bindings[0],
        (ProgressBar) bindings[2],
        (TextView) bindings[1]);
    // Clears the tag on the root; setRootTag then marks the root as belonging to this binding.
    this.mainLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x1L;
    }
    // Called outside the lock. requestRebind schedules executeBindings for later instead of
    // running it now.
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
    // Returns false for every id because the layout declares no variables.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // With no variables or observed fields there is nothing to write to the views, so resetting
      // the flags is the whole pass.
      mDirtyFlags = 0;
    }
  }
}
