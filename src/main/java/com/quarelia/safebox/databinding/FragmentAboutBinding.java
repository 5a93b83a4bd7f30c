/*
 * Abstract binding for the about screen, which holds the app name and version text views. Its
 * static methods inflate or bind the fragment_about layout through DataBindingUtil, which chooses
 * the concrete subclass by layout id.
 */
package com.quarelia.safebox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.quarelia.safebox.R;

/** Binding of layout/fragment_about.xml (written by hand in data binding's generated form). */
public abstract class FragmentAboutBinding extends ViewDataBinding {
  @NonNull
  public final TextView appName;

  @NonNull
  public final TextView version;

  /**
   * The subclass passes the two text views it found in slots 1 and 2.
   */
  protected FragmentAboutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView appName,
      TextView version) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appName = appName;
    this.version = version;
  }

  @NonNull
  public static FragmentAboutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is false, root only supplies layout params.
    return DataBindingUtil.inflate(inflater, R.layout.fragment_about, root, attachToRoot);
  }

  @NonNull
  public static FragmentAboutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent; the caller must add the view.
    return DataBindingUtil.inflate(inflater, R.layout.fragment_about, null, false);
  }

  public static FragmentAboutBinding bind(@NonNull View view) {
    // Binds an already-inflated fragment_about view with the default component.
    return (FragmentAboutBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_about);
  }
}
