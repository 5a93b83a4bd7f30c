/*
 * Concrete binding for the app authorization detail layout. A NestedScrollView root holds a
 * LinearLayout, which includes auth_settings. mapBindings fills seven slots and creates the
 * included layout's own binding in slot 2. The constructor registers that child with
 * setContainedBinding, and then every lifecycle step, such as invalidating, checking pending work,
 * setting the lifecycle owner and executing, is passed on to the child so the two stay in step.
 */
package com.quarelia.safebox.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import com.androidbuts.multispinnerfilter.MultiSpinnerSearch;
import com.quarelia.safebox.R;

public class FragmentAppAuthDetailBindingImpl extends FragmentAppAuthDetailBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Sized 7 to match the bindings array.
    sIncludes = new ViewDataBinding.IncludedLayouts(7);
    // The include inside the view at slot 1 (the LinearLayout) is tagged auth_settings and gets
    // slot 2, where mapBindings places its AuthSettingsBinding.
    sIncludes.setIncludes(1, new String[] {"auth_settings"}, new int[] {2}, new int[] {R.layout.auth_settings});
    sViewsWithIds = new SparseIntArray();
    // The remaining id-bearing views take slots 3 to 6 after the root, the LinearLayout and the
    // include.
    sViewsWithIds.put(R.id.app_spinner, 3);
    sViewsWithIds.put(R.id.file_type_spinner, 4);
    sViewsWithIds.put(R.id.follow_action_spinner, 5);
    sViewsWithIds.put(R.id.operation_save, 6);
  }

  @NonNull
  private final NestedScrollView mboundView0;

  @NonNull
  private final LinearLayout mboundView1;

  /** Dirty bits: 0x1 invalidateAll. */
  private long mDirtyFlags = -1;

  public FragmentAppAuthDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Size 7 covers slots 0 through 6.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }

  private FragmentAppAuthDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // bindings[2] is already a binding object, not a view, because of the include entry above.
    super(bindingComponent, root, 0,
        (Spinner) bindings[3],
        (AuthSettingsBinding) bindings[2],
        (MultiSpinnerSearch) bindings[4],
        (Spinner) bindings[5],
        (Button) bindings[6]);
    this.mboundView0 = (NestedScrollView) bindings[0];
    this.mboundView0.setTag(null);
    // The LinearLayout has no id and is held privately so its layout tag can be cleared.
    this.mboundView1 = (LinearLayout) bindings[1];
    this.mboundView1.setTag(null);
    // Makes this binding the child's container, so the child's rebind requests go through this
    // binding.
    setContainedBinding(this.authSettings);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x1L;
    }
    // Invalidates the child as well, so a full refresh reaches the included views too.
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
    // Pending work in the child counts as pending here, even when this binding's flag is clear.
    return authSettings.hasPendingBindings();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    return false;
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    // Passed on so the included binding observes the same lifecycle as this one.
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
    // Runs the child's pending bindings in the same pass after the local flag is cleared.
    executeBindingsOn(authSettings);
  }
}
