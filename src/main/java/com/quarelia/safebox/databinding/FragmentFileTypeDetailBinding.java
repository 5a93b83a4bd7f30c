/*
 * Gives typed access to the file-type detail layout: a spinner, a radio group, a save button and
 * the nested binding of the included auth_settings layout. The static inflate and bind methods
 * resolve the layout through DataBindingUtil with the fixed id fragment_file_type_detail.
 * FragmentFileTypeDetailBindingImpl passes the found views to the protected constructor. Because
 * authSettings is itself a binding, callers reach the included layout's views through it rather
 * than through this class's fields.
 */
package com.quarelia.safebox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.Spinner;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.quarelia.safebox.R;

/** Binding of layout/fragment_file_type_detail.xml (written by hand in data binding's generated form). */
public abstract class FragmentFileTypeDetailBinding extends ViewDataBinding {
  /**
   * Child binding for the included layout. The subclass forwards invalidation, pending checks, the
   * lifecycle owner and rebinding to it.
   */
  @NonNull
  public final AuthSettingsBinding authSettings;

  @NonNull
  public final Spinner fileTypeSpinner;

  @NonNull
  public final RadioGroup followAction;

  @NonNull
  public final Button operationSave;

  protected FragmentFileTypeDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AuthSettingsBinding authSettings,
      Spinner fileTypeSpinner,
      RadioGroup followAction,
      Button operationSave) {
    super(_bindingComponent, _root, _localFieldCount);
    this.authSettings = authSettings;
    this.fileTypeSpinner = fileTypeSpinner;
    this.followAction = followAction;
    this.operationSave = operationSave;
  }

  @NonNull
  public static FragmentFileTypeDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.fragment_file_type_detail, root, attachToRoot);
  }

  @NonNull
  public static FragmentFileTypeDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return DataBindingUtil.inflate(inflater, R.layout.fragment_file_type_detail, null, false);
  }

  public static FragmentFileTypeDetailBinding bind(@NonNull View view) {
    return (FragmentFileTypeDetailBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_file_type_detail);
  }
}
