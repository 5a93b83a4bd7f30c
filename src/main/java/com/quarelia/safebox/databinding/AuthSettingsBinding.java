/*
 * Abstract binding for the shared auth settings layout, which exposes its seven views as final
 * fields. Those views are the friend and group lists, the add and remove friend buttons, the
 * expiry date text, the decrypt-count field and the root LinearLayout. It is inflated on its own
 * through the static methods, or created as an included child of the app auth detail binding,
 * which keeps it in its authSettings field.
 */
package com.quarelia.safebox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.quarelia.safebox.R;

/** Binding of layout/auth_settings.xml (written by hand in data binding's generated form). */
public abstract class AuthSettingsBinding extends ViewDataBinding {
  @NonNull
  public final Button addFriend;

  @NonNull
  public final EditText decryptCounts;

  @NonNull
  public final TextView expiredDate;

  @NonNull
  public final RecyclerView friendList;

  @NonNull
  public final RecyclerView groupList;

  @NonNull
  public final LinearLayout mainLayout;

  @NonNull
  public final Button removeFriend;

  /**
   * Parameter order must match the casts in AuthSettingsBindingImpl, which pulls each view from
   * its slot in the mapBindings array.
   */
  protected AuthSettingsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button addFriend,
      EditText decryptCounts,
      TextView expiredDate,
      RecyclerView friendList,
      RecyclerView groupList,
      LinearLayout mainLayout,
      Button removeFriend) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addFriend = addFriend;
    this.decryptCounts = decryptCounts;
    this.expiredDate = expiredDate;
    this.friendList = friendList;
    this.groupList = groupList;
    this.mainLayout = mainLayout;
    this.removeFriend = removeFriend;
  }

  @NonNull
  public static AuthSettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // DataBindingUtil picks the concrete class for R.layout.auth_settings through the registered
    // mapper.
    return DataBindingUtil.inflate(inflater, R.layout.auth_settings, root, attachToRoot);
  }

  @NonNull
  public static AuthSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent; the caller attaches the root view.
    return DataBindingUtil.inflate(inflater, R.layout.auth_settings, null, false);
  }

  public static AuthSettingsBinding bind(@NonNull View view) {
    // Wraps an existing view inflated from auth_settings, using DataBindingUtil's default
    // component.
    return (AuthSettingsBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.auth_settings);
  }
}
