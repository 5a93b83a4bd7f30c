/*
 * Defines the binding for one folder-auth list row. It has typed fields for the app name, the
 * folder, their labels and the modify and delete buttons, plus one bindable variable holding an
 * AuthSettingWithRights. ListItemFolderAuthBindingImpl implements setAuthSetting: it stores the
 * value in mAuthSetting, marks the row dirty and schedules the rebind that fills the text views.
 * getAuthSetting just returns that field. The static inflate and bind methods tie the binding to
 * list_item_folder_auth through DataBindingUtil.
 */
package com.quarelia.safebox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.quarelia.safebox.R;
import com.quarelia.safebox.model.AuthSettingWithRights;

/** Binding of layout/list_item_folder_auth.xml (written by hand in data binding's generated form). */
public abstract class ListItemFolderAuthBinding extends ViewDataBinding {
  @NonNull
  public final TextView appName;

  @NonNull
  public final TextView appNameLabel;

  @NonNull
  public final TextView folder;

  @NonNull
  public final TextView folderLabel;

  @NonNull
  public final Button operationDelete;

  @NonNull
  public final Button operationModify;

  /**
   * Null until setAuthSetting or setVariable supplies a row; while it is null the row shows
   * default texts.
   */
  @Bindable
  protected AuthSettingWithRights mAuthSetting;

  protected ListItemFolderAuthBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView appName,
      TextView appNameLabel,
      TextView folder,
      TextView folderLabel,
      Button operationDelete,
      Button operationModify) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appName = appName;
    this.appNameLabel = appNameLabel;
    this.folder = folder;
    this.folderLabel = folderLabel;
    this.operationDelete = operationDelete;
    this.operationModify = operationModify;
  }

  /**
   * Callers use this, or setVariable with BR.authSetting, to change the row; writing the field
   * directly would skip the rebind.
   */
  public abstract void setAuthSetting(@Nullable AuthSettingWithRights authSetting);

  @Nullable
  public AuthSettingWithRights getAuthSetting() {
    return mAuthSetting;
  }

  @NonNull
  public static ListItemFolderAuthBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.list_item_folder_auth, root, attachToRoot);
  }

  @NonNull
  public static ListItemFolderAuthBinding inflate(@NonNull LayoutInflater inflater) {
    return DataBindingUtil.inflate(inflater, R.layout.list_item_folder_auth, null, false);
  }

  public static ListItemFolderAuthBinding bind(@NonNull View view) {
    return (ListItemFolderAuthBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.list_item_folder_auth);
  }
}
