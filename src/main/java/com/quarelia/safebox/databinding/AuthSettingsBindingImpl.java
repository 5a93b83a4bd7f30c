/*
 * Concrete binding for the auth settings layout, which has no binding expressions. The static
 * table assigns each id-bearing view a slot, mapBindings fills a seven-element array from the view
 * tree, and the constructor casts each slot to the base class's field. The dirty flag only tracks
 * whether a rebind is pending; executeBindings clears it.
 */
package com.quarelia.safebox.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.quarelia.safebox.R;

public class AuthSettingsBindingImpl extends AuthSettingsBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Slots 1 to 6 follow this put order; slot 0 is the root, which the constructor passes in as
    // mainLayout.
    sViewsWithIds.put(R.id.friend_list, 1);
    sViewsWithIds.put(R.id.group_list, 2);
    sViewsWithIds.put(R.id.add_friend, 3);
    sViewsWithIds.put(R.id.remove_friend, 4);
    sViewsWithIds.put(R.id.expired_date, 5);
    sViewsWithIds.put(R.id.decrypt_counts, 6);
  }

  /** Dirty bits: 0x1 invalidateAll. */
  private long mDirtyFlags = -1;

  public AuthSettingsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Size 7 is slots 0 through 6.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }

  private AuthSettingsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Arguments follow the base constructor's order, not slot order; for example, addFriend is
    // bindings[3] because add_friend was put at 3, and decryptCounts is bindings[6].
    super(bindingComponent, root, 0,
        (Button) bindings[3],
        (EditText) bindings[6],
        (TextView) bindings[5],
        (RecyclerView) bindings[1],
        (RecyclerView) bindings[2],
        (LinearLayout) bindings[0],
        (Button) bindings[4]);
    // Clears the root's layout tag so setRootTag can store this binding on it.
    this.mainLayout.setTag(null);
    setRootTag(root);
    // Sets the dirty flag and requests the first binding pass.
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
      // With no expressions to evaluate, a pass only resets the flag.
      mDirtyFlags = 0;
    }
  }
}
