/*
 * Fills one folder-auth row from its AuthSettingWithRights variable. setAuthSetting, also reached
 * through setVariable, stores the item, sets dirty bit 0x1 and schedules a rebind. executeBindings
 * then takes and clears the flags under the lock. If either bit was set, it writes the app name,
 * the folder and five formatted rule lines into the row's text views. In the 12-slot array from
 * mapBindings, slots 1–7 are the text views that receive data, found by their layout tags, and
 * slots 8–11 are the labels and buttons found by id.
 */
package com.quarelia.safebox.databinding;

import android.content.res.Resources;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import com.quarelia.safebox.BR;
import com.quarelia.safebox.R;
import com.quarelia.safebox.model.AuthRights;
import com.quarelia.safebox.model.AuthSetting;
import com.quarelia.safebox.model.AuthSettingWithRights;

public class ListItemFolderAuthBindingImpl extends ListItemFolderAuthBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Only views that get no bound text need an id entry; slots 1–7 are located through their
    // layout tags instead.
    sViewsWithIds.put(R.id.app_name_label, 8);
    sViewsWithIds.put(R.id.folder_label, 9);
    sViewsWithIds.put(R.id.operation_modify, 10);
    sViewsWithIds.put(R.id.operation_delete, 11);
  }

  @NonNull
  private final LinearLayout mboundView0;

  @NonNull
  private final TextView mboundView3;

  @NonNull
  private final TextView mboundView4;

  @NonNull
  private final TextView mboundView5;

  @NonNull
  private final TextView mboundView6;

  @NonNull
  private final TextView mboundView7;

  /** Dirty bits: 0x1 authSetting, 0x2 invalidateAll. */
  private long mDirtyFlags = -1;

  public ListItemFolderAuthBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
  }

  private ListItemFolderAuthBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slots map to the base constructor's order: 1 appName, 8 appNameLabel, 2 folder, 9
    // folderLabel, 11 operationDelete, 10 operationModify.
    super(bindingComponent, root, 0,
        (TextView) bindings[1],
        (TextView) bindings[8],
        (TextView) bindings[2],
        (TextView) bindings[9],
        (Button) bindings[11],
        (Button) bindings[10]);
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView3 = (TextView) bindings[3];
    this.mboundView3.setTag(null);
    this.mboundView4 = (TextView) bindings[4];
    this.mboundView4.setTag(null);
    this.mboundView5 = (TextView) bindings[5];
    this.mboundView5.setTag(null);
    this.mboundView6 = (TextView) bindings[6];
    this.mboundView6.setTag(null);
    this.mboundView7 = (TextView) bindings[7];
    this.mboundView7.setTag(null);
    this.appName.setTag(null);
    this.folder.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Sets only the invalidateAll bit; executeBindings treats it the same as a change of
      // authSetting, since both bits fall inside its 0x3 mask.
      mDirtyFlags = 0x2L;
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
    if (BR.authSetting == variableId) {
      // A value that is not an AuthSettingWithRights throws ClassCastException here. Returning
      // true tells the caller this binding owns the variable.
      setAuthSetting((AuthSettingWithRights) variable);
      return true;
    }
    return false;
  }

  @Override
  public void setAuthSetting(@Nullable AuthSettingWithRights authSetting) {
    this.mAuthSetting = authSetting;
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.authSetting);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized (this) {
      // Reading and clearing under one lock means a set that arrives during the rebind sets a
      // fresh bit and leads to another rebind.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // If neither the variable bit nor the invalidateAll bit is set, there is nothing to refresh
    // and the views keep their texts.
    if ((dirtyFlags & 0x3L) == 0) {
      return;
    }
    // Shows the display fields that AuthSettingRepository and the view models fill in; an empty
    // date or a count of 0 means no limit.
    AuthSettingWithRights item = mAuthSetting;
    Resources res = getRoot().getResources();
    String appName = null;
    String folder = null;
    String fileTypes = "";
    String followAction = "";
    String friends = "";
    String expiry = res.getString(R.string.decrypt_ulimit);
    String count = res.getString(R.string.label_unlimited);
    // When item is null the row keeps the defaults. App name and folder are null; file types,
    // follow action and friends are empty; expiry and count use the unlimited strings. For
    // example, label_rule_expiry is then formatted with decrypt_ulimit.
    if (item != null) {
      AuthSetting setting = item.getAuthSetting();
      AuthRights rights = item.getAuthRights();
      appName = setting.getAppName();
      folder = setting.getFolder();
      fileTypes = setting.getFileTypeNames();
      followAction = setting.getFollowActionName();
      friends = setting.getFriends();
      // Expiry and count are replaced only when the rights carry a value; otherwise the unlimited
      // strings from above stay.
      if (rights.hasExpiredDate()) {
        expiry = rights.getExpiredDate();
      }
      if (rights.hasAccessCount()) {
        count = rights.accessCountLabel();
      }
    }
    TextViewBindingAdapter.setText(this.appName, appName);
    TextViewBindingAdapter.setText(this.folder, folder);
    // Each rule line is a resource format string filled with one value, so a label and its value
    // are rewritten together on every rebind.
    TextViewBindingAdapter.setText(this.mboundView3, res.getString(R.string.label_rule_file_types, fileTypes));
    TextViewBindingAdapter.setText(this.mboundView4, res.getString(R.string.label_rule_follow_action, followAction));
    TextViewBindingAdapter.setText(this.mboundView5, res.getString(R.string.label_rule_friends, friends));
    TextViewBindingAdapter.setText(this.mboundView6, res.getString(R.string.label_rule_expiry, expiry));
    TextViewBindingAdapter.setText(this.mboundView7, res.getString(R.string.label_rule_count, count));
  }
}
