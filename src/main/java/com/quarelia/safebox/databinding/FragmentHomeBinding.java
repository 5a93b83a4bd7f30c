/*
 * Gives typed access to the home screen layout. That covers the file-pick buttons, the
 * picked-file-name label, a default-auth checkbox, the encrypt, share, open and decrypt buttons,
 * the main LinearLayout and the binding of the included auth_settings layout. The static inflate
 * and bind methods look up fragment_home through DataBindingUtil. FragmentHomeBindingImpl passes
 * each found view into the protected constructor in the parameter order declared here. No bindable
 * variables are declared, so callers work with these views directly.
 */
package com.quarelia.safebox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.quarelia.safebox.R;

/** Binding of layout/fragment_home.xml (written by hand in data binding's generated form). */
public abstract class FragmentHomeBinding extends ViewDataBinding {
  @NonNull
  public final CheckBox asDefaultAuth;

  /**
   * Child binding of the included layout. Its views are reached through it, and
   * FragmentHomeBindingImpl keeps it rebinding together with this one.
   */
  @NonNull
  public final AuthSettingsBinding authSettings;

  @NonNull
  public final Button decryptStore;

  @NonNull
  public final Button encryptShare;

  @NonNull
  public final Button encryptStore;

  @NonNull
  public final Button encryptWxshare;

  /**
   * Parent view of the included auth_settings layout, so the included views sit inside it.
   */
  @NonNull
  public final LinearLayout mainLayout;

  @NonNull
  public final Button openWith;

  @NonNull
  public final TextView pickFileName;

  @NonNull
  public final Button pickcloudfile;

  @NonNull
  public final Button pickdingtalk;

  @NonNull
  public final Button pickfile;

  /**
   * The subclass must pass its array slots in this parameter order, which differs from the slot
   * order.
   */
  protected FragmentHomeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox asDefaultAuth,
      AuthSettingsBinding authSettings,
      Button decryptStore,
      Button encryptShare,
      Button encryptStore,
      Button encryptWxshare,
      LinearLayout mainLayout,
      Button openWith,
      TextView pickFileName,
      Button pickcloudfile,
      Button pickdingtalk,
      Button pickfile) {
    super(_bindingComponent, _root, _localFieldCount);
    this.asDefaultAuth = asDefaultAuth;
    this.authSettings = authSettings;
    this.decryptStore = decryptStore;
    this.encryptShare = encryptShare;
    this.encryptStore = encryptStore;
    this.encryptWxshare = encryptWxshare;
    this.mainLayout = mainLayout;
    this.openWith = openWith;
    this.pickFileName = pickFileName;
    this.pickcloudfile = pickcloudfile;
    this.pickdingtalk = pickdingtalk;
    this.pickfile = pickfile;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.fragment_home, root, attachToRoot);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return DataBindingUtil.inflate(inflater, R.layout.fragment_home, null, false);
  }

  public static FragmentHomeBinding bind(@NonNull View view) {
    return (FragmentHomeBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_home);
  }
}
