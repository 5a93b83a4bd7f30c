/*
 * Holds the four views of a friend row and its two layout variables, a Friend and a click
 * listener. Callers get an instance from the static inflate or bind methods, which pass the
 * list_item_friend layout id to DataBindingUtil. The subclass built there supplies the abstract
 * setters. The getters only read back the protected fields, and nothing in this class writes those
 * fields. FriendAdapter sets friend on every bind and then runs the pending bindings at once.
 */
package com.quarelia.safebox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.quarelia.safebox.R;
import com.quarelia.safebox.model.Friend;

/** Binding of layout/list_item_friend.xml (written by hand in data binding's generated form). */
public abstract class ListItemFriendBinding extends ViewDataBinding {
  @NonNull
  public final ImageView friendImage;

  @NonNull
  public final TextView friendName;

  @NonNull
  public final TextView friendTyp;

  @NonNull
  public final ImageView selectionImg;

  /**
   * Returned by getFriend. It stays null until the subclass's setFriend stores a value, because
   * nothing here assigns it.
   */
  @Bindable
  protected Friend mFriend;

  @Bindable
  protected View.OnClickListener mClickListener;

  /**
   * _localFieldCount goes to ViewDataBinding, which uses it to size its tracking of observed
   * fields. The views arrive already looked up in the inflated root.
   */
  protected ListItemFriendBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView friendImage,
      TextView friendName,
      TextView friendTyp,
      ImageView selectionImg) {
    super(_bindingComponent, _root, _localFieldCount);
    this.friendImage = friendImage;
    this.friendName = friendName;
    this.friendTyp = friendTyp;
    this.selectionImg = selectionImg;
  }

  public abstract void setFriend(@Nullable Friend friend);

  @Nullable
  public Friend getFriend() {
    return mFriend;
  }

  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

  @Nullable
  public View.OnClickListener getClickListener() {
    return mClickListener;
  }

  @NonNull
  public static ListItemFriendBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // With a parent and attachToRoot false, as FriendAdapter calls it, the parent's layout params
    // apply but the row is not added. RecyclerView adds the row itself.
    return DataBindingUtil.inflate(inflater, R.layout.list_item_friend, root, attachToRoot);
  }

  @NonNull
  public static ListItemFriendBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the layout_ attributes on the root view are not turned into layout params.
    return DataBindingUtil.inflate(inflater, R.layout.list_item_friend, null, false);
  }

  public static ListItemFriendBinding bind(@NonNull View view) {
    // The layout id tells the library which binding class to build for a view already inflated
    // from list_item_friend.
    return (ListItemFriendBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.list_item_friend);
  }
}
