/*
 * Exposes the three controls of the app-sync layout, two buttons and a switch, as public final
 * fields, and offers static factories that inflate or bind that layout. Both inflate overloads go
 * through DataBindingUtil with the fixed layout id; the single-argument one inflates with no
 * parent and no attach. bind wraps an existing view that was already inflated from that layout.
 * FragmentAppSyncBindingImpl supplies the views through the protected constructor.
 */
package com.quarelia.safebox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.quarelia.safebox.R;

/** Binding of layout/fragment_app_sync.xml (written by hand in data binding's generated form). */
public abstract class FragmentAppSyncBinding extends ViewDataBinding {
  @NonNull
  public final Button backgroundRun;

  @NonNull
  public final Button batteryOpti;

  @NonNull
  public final SwitchCompat switchDingtalk;

  protected FragmentAppSyncBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button backgroundRun,
      Button batteryOpti,
      SwitchCompat switchDingtalk) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backgroundRun = backgroundRun;
    this.batteryOpti = batteryOpti;
    this.switchDingtalk = switchDingtalk;
  }

  @NonNull
  public static FragmentAppSyncBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.fragment_app_sync, root, attachToRoot);
  }

  @NonNull
  public static FragmentAppSyncBinding inflate(@NonNull LayoutInflater inflater) {
    return DataBindingUtil.inflate(inflater, R.layout.fragment_app_sync, null, false);
  }

  /**
   * The view must come from fragment_app_sync, because the binding found for it is cast to this
   * type.
   */
  public static FragmentAppSyncBinding bind(@NonNull View view) {
    return (FragmentAppSyncBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_app_sync);
  }
}
