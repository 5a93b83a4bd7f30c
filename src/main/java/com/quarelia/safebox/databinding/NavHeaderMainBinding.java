/*
 * Exposes the navigation header's root LinearLayout, progress bar and welcome text. The layout
 * declares no variables, so callers write to these views directly. The static inflate and bind
 * methods go through DataBindingUtil with nav_header_main. The views reach the constructor from a
 * subclass such as NavHeaderMainBindingImpl.
 */
package com.quarelia.safebox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.quarelia.safebox.R;

/** Binding of layout/nav_header_main.xml (written by hand in data binding's generated form). */
public abstract class NavHeaderMainBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout mainLayout;

  /**
   * The update check shows this bar during a download and hides it again at 100. DrawerExtrasTest
   * watches for that.
   */
  @NonNull
  public final ProgressBar progressBar;

  /**
   * AppStartTest expects this text to contain the signed-in user's name and to be visible.
   */
  @NonNull
  public final TextView welcome;

  /**
   * Zero local fields, because the header observes no data objects.
   */
  protected NavHeaderMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout mainLayout,
      ProgressBar progressBar,
      TextView welcome) {
    super(_bindingComponent, _root, _localFieldCount);
    this.mainLayout = mainLayout;
    this.progressBar = progressBar;
    this.welcome = welcome;
  }

  @NonNull
  public static NavHeaderMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.nav_header_main, root, attachToRoot);
  }

  @NonNull
  public static NavHeaderMainBinding inflate(@NonNull LayoutInflater inflater) {
    return DataBindingUtil.inflate(inflater, R.layout.nav_header_main, null, false);
  }

  public static NavHeaderMainBinding bind(@NonNull View view) {
    return (NavHeaderMainBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.nav_header_main);
  }
}
