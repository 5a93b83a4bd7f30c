/*
 * Abstract binding for the app authorization list screen, which exposes the add button, the group
 * RecyclerView and the list label. Its static inflate and bind methods go through DataBindingUtil,
 * which chooses the concrete subclass from R.layout.fragment_app_auth_list.
 */
package com.quarelia.safebox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.quarelia.safebox.R;

/** Binding of layout/fragment_app_auth_list.xml (written by hand in data binding's generated form). */
public abstract class FragmentAppAuthListBinding extends ViewDataBinding {
  @NonNull
  public final Button addAppAuth;

  @NonNull
  public final RecyclerView appAuthGroupList;

  @NonNull
  public final TextView appAuthListLabel;

  /**
   * Called by the concrete subclass with the views that mapBindings found, in this parameter
   * order.
   */
  protected FragmentAppAuthListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button addAppAuth,
      RecyclerView appAuthGroupList,
      TextView appAuthListLabel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addAppAuth = addAppAuth;
    this.appAuthGroupList = appAuthGroupList;
    this.appAuthListLabel = appAuthListLabel;
  }

  @NonNull
  public static FragmentAppAuthListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // root only provides layout params unless attachToRoot is true.
    return DataBindingUtil.inflate(inflater, R.layout.fragment_app_auth_list, root, attachToRoot);
  }

  @NonNull
  public static FragmentAppAuthListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the caller must attach the returned view.
    return DataBindingUtil.inflate(inflater, R.layout.fragment_app_auth_list, null, false);
  }

  public static FragmentAppAuthListBinding bind(@NonNull View view) {
    // Binds a view already inflated from fragment_app_auth_list, using DataBindingUtil's default
    // component.
    return (FragmentAppAuthListBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_app_auth_list);
  }
}
