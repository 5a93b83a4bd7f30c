/*
 * Exposes the single RecyclerView of the folder-auth list layout, together with the static inflate
 * and bind entry points for that layout. The inflate overloads differ only in whether a parent and
 * an attach flag are given; the one-argument form inflates detached with no parent.
 * FragmentFolderAuthListBindingImpl supplies the RecyclerView through the protected constructor.
 */
package com.quarelia.safebox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.quarelia.safebox.R;

/** Binding of layout/fragment_folder_auth_list.xml (written by hand in data binding's generated form). */
public abstract class FragmentFolderAuthListBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView folderAuthGroupList;

  protected FragmentFolderAuthListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView folderAuthGroupList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.folderAuthGroupList = folderAuthGroupList;
  }

  @NonNull
  public static FragmentFolderAuthListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.fragment_folder_auth_list, root, attachToRoot);
  }

  @NonNull
  public static FragmentFolderAuthListBinding inflate(@NonNull LayoutInflater inflater) {
    return DataBindingUtil.inflate(inflater, R.layout.fragment_folder_auth_list, null, false);
  }

  /**
   * Works only on a view inflated from fragment_folder_auth_list, because the result is cast to
   * this type.
   */
  public static FragmentFolderAuthListBinding bind(@NonNull View view) {
    return (FragmentFolderAuthListBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_folder_auth_list);
  }
}
