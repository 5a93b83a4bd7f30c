/*
 * Exposes the login layout's two sign-in buttons and its main LinearLayout as public final fields,
 * plus static inflate and bind methods tied to fragment_login. The inflate overloads go through
 * DataBindingUtil; the single-argument one inflates with no parent and no attach.
 * FragmentLoginBindingImpl supplies the views through the protected constructor.
 */
package com.quarelia.safebox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.quarelia.safebox.R;

/** Binding of layout/fragment_login.xml (written by hand in data binding's generated form). */
public abstract class FragmentLoginBinding extends ViewDataBinding {
  @NonNull
  public final Button authByDingTalk;

  @NonNull
  public final Button authByWeChat;

  @NonNull
  public final LinearLayout mainLayout;

  /**
   * The subclass passes its slots 3, 2 and 1 to these three parameters, in that order.
   */
  protected FragmentLoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button authByDingTalk,
      Button authByWeChat,
      LinearLayout mainLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.authByDingTalk = authByDingTalk;
    this.authByWeChat = authByWeChat;
    this.mainLayout = mainLayout;
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.fragment_login, root, attachToRoot);
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return DataBindingUtil.inflate(inflater, R.layout.fragment_login, null, false);
  }

  /**
   * Only valid for a view inflated from fragment_login, because the result is cast to this type.
   */
  public static FragmentLoginBinding bind(@NonNull View view) {
    return (FragmentLoginBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_login);
  }
}
