/*
 * Abstract binding for the app authorization detail screen, which exposes the app, file-type and
 * follow-action pickers and the save button. The included auth settings layout is exposed as a
 * child AuthSettingsBinding, not as raw views, so its friend lists and fields are reached through
 * authSettings. Static methods inflate or bind the layout through DataBindingUtil.
 */
package com.quarelia.safebox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Spinner;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.androidbuts.multispinnerfilter.MultiSpinnerSearch;
import com.quarelia.safebox.R;

/** Binding of layout/fragment_app_auth_detail.xml (written by hand in data binding's generated form). */
public abstract class FragmentAppAuthDetailBinding extends ViewDataBinding {
  @NonNull
  public final Spinner appSpinner;

  /**
   * Child binding of the included auth_settings layout; FragmentAppAuthDetailBindingImpl forwards
   * invalidation, lifecycle owner and execution to it.
   */
  @NonNull
  public final AuthSettingsBinding authSettings;

  @NonNull
  public final MultiSpinnerSearch fileTypeSpinner;

  @NonNull
  public final Spinner followActionSpinner;

  @NonNull
  public final Button operationSave;

  /**
   * The subclass supplies these views from mapBindings slots 3, 2, 4, 5 and 6 in this parameter
   * order.
   */
  protected FragmentAppAuthDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Spinner appSpinner,
      AuthSettingsBinding authSettings,
      MultiSpinnerSearch fileTypeSpinner,
      Spinner followActionSpinner,
      Button operationSave) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appSpinner = appSpinner;
    this.authSettings = authSettings;
    this.fileTypeSpinner = fileTypeSpinner;
    this.followActionSpinner = followActionSpinner;
    this.operationSave = operationSave;
  }

  @NonNull
  public static FragmentAppAuthDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // DataBindingUtil maps R.layout.fragment_app_auth_detail to the concrete binding, which also
    // builds the included child.
    return DataBindingUtil.inflate(inflater, R.layout.fragment_app_auth_detail, root, attachToRoot);
  }

  @NonNull
  public static FragmentAppAuthDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent; the caller attaches the root.
    return DataBindingUtil.inflate(inflater, R.layout.fragment_app_auth_detail, null, false);
  }

  public static FragmentAppAuthDetailBinding bind(@NonNull View view) {
    // Binds an existing view of this layout with the default component, which also builds the
    // included child binding.
    return (FragmentAppAuthDetailBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_app_auth_detail);
  }
}
