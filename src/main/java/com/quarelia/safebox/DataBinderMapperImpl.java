/*
 * Resolves data binding classes for this module's layouts: a layout resource id is mapped through
 * INTERNAL_LAYOUT_ID_LOOKUP to a small local id, and a switch on that id builds the matching
 * binding once the view's tag checks out. getLayoutId runs the opposite way, from tag string back
 * to resource id. convertBrIdToString turns binding variable ids into names. collectDependencies
 * adds the base adapters mapper so that layouts not listed here can still be resolved.
 */
package com.quarelia.safebox;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quarelia.safebox.databinding.ActivityMainBindingImpl;
import com.quarelia.safebox.databinding.AuthSettingsBindingImpl;
import com.quarelia.safebox.databinding.FragmentAboutBindingImpl;
import com.quarelia.safebox.databinding.FragmentAppAuthDetailBindingImpl;
import com.quarelia.safebox.databinding.FragmentAppAuthListBindingImpl;
import com.quarelia.safebox.databinding.FragmentAppSyncBindingImpl;
import com.quarelia.safebox.databinding.FragmentFileTypeDetailBindingImpl;
import com.quarelia.safebox.databinding.FragmentFolderAuthListBindingImpl;
import com.quarelia.safebox.databinding.FragmentHomeBindingImpl;
import com.quarelia.safebox.databinding.FragmentLoginBindingImpl;
import com.quarelia.safebox.databinding.ListItemFolderAuthBindingImpl;
import com.quarelia.safebox.databinding.ListItemFriendBindingImpl;
import com.quarelia.safebox.databinding.NavHeaderMainBindingImpl;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 always means
   * "not a layout of this module" in both getDataBinder overloads.
   */
  private static final int LAYOUT_ACTIVITYMAIN = 1;

  private static final int LAYOUT_AUTHSETTINGS = 2;

  private static final int LAYOUT_FRAGMENTABOUT = 3;

  private static final int LAYOUT_FRAGMENTAPPAUTHDETAIL = 4;

  private static final int LAYOUT_FRAGMENTAPPAUTHLIST = 5;

  private static final int LAYOUT_FRAGMENTAPPSYNC = 6;

  private static final int LAYOUT_FRAGMENTFILETYPEDETAIL = 7;

  private static final int LAYOUT_FRAGMENTFOLDERAUTHLIST = 8;

  private static final int LAYOUT_FRAGMENTHOME = 9;

  private static final int LAYOUT_FRAGMENTLOGIN = 10;

  private static final int LAYOUT_LISTITEMFOLDERAUTH = 11;

  private static final int LAYOUT_LISTITEMFRIEND = 12;

  private static final int LAYOUT_NAVHEADERMAIN = 13;

  /**
   * Keys are R.layout resource ids and values are the local ids 1 to 13; the initial capacity of
   * 13 matches the 13 puts in the static block below.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(13);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.auth_settings, LAYOUT_AUTHSETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_about, LAYOUT_FRAGMENTABOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_app_auth_detail, LAYOUT_FRAGMENTAPPAUTHDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_app_auth_list, LAYOUT_FRAGMENTAPPAUTHLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_app_sync, LAYOUT_FRAGMENTAPPSYNC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_file_type_detail, LAYOUT_FRAGMENTFILETYPEDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_folder_auth_list, LAYOUT_FRAGMENTFOLDERAUTHLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_home, LAYOUT_FRAGMENTHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_login, LAYOUT_FRAGMENTLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_folder_auth, LAYOUT_LISTITEMFOLDERAUTH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_friend, LAYOUT_LISTITEMFRIEND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.nav_header_main, LAYOUT_NAVHEADERMAIN);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For a layout id not put in the static block this yields 0, which skips the switch and
    // reaches the final return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A layout listed in the lookup must come with a tagged root view; an untagged view throws
      // at once, before any layout is matched.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case LAYOUT_ACTIVITYMAIN: {
          // The tag has to equal this exact string. A tagged view whose tag differs, or is not a
          // String at all, falls through to the IllegalArgumentException, and the message includes
          // the tag that was received.
          if ("layout/activity_main_0".equals(tag)) {
            return new ActivityMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_AUTHSETTINGS: {
          if ("layout/auth_settings_0".equals(tag)) {
            return new AuthSettingsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for auth_settings is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTABOUT: {
          if ("layout/fragment_about_0".equals(tag)) {
            return new FragmentAboutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_about is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTAPPAUTHDETAIL: {
          if ("layout/fragment_app_auth_detail_0".equals(tag)) {
            return new FragmentAppAuthDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_app_auth_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTAPPAUTHLIST: {
          if ("layout/fragment_app_auth_list_0".equals(tag)) {
            return new FragmentAppAuthListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_app_auth_list is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTAPPSYNC: {
          if ("layout/fragment_app_sync_0".equals(tag)) {
            return new FragmentAppSyncBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_app_sync is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFILETYPEDETAIL: {
          if ("layout/fragment_file_type_detail_0".equals(tag)) {
            return new FragmentFileTypeDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_file_type_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFOLDERAUTHLIST: {
          if ("layout/fragment_folder_auth_list_0".equals(tag)) {
            return new FragmentFolderAuthListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_folder_auth_list is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHOME: {
          if ("layout/fragment_home_0".equals(tag)) {
            return new FragmentHomeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_home is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLOGIN: {
          if ("layout/fragment_login_0".equals(tag)) {
            return new FragmentLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_login is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMFOLDERAUTH: {
          if ("layout/list_item_folder_auth_0".equals(tag)) {
            return new ListItemFolderAuthBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_folder_auth is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMFRIEND: {
          if ("layout/list_item_friend_0".equals(tag)) {
            return new ListItemFriendBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_friend is invalid. Received: " + tag);
        }
        case  LAYOUT_NAVHEADERMAIN: {
          if ("layout/nav_header_main_0".equals(tag)) {
            return new NavHeaderMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for nav_header_main is invalid. Received: " + tag);
        }
      }
    }
    // Null tells the caller that this mapper does not bind the layout, so a dependency mapper can
    // be tried.
    return null;
  }

  /**
   * The multi-view overload builds no binding for any layout here. Its only outcomes are null, or
   * a RuntimeException when the layout is known and the first view has no tag. Null or empty
   * arrays return null before any lookup.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A switch on a null String throws NullPointerException, so null is replaced by the empty
    // string, which matches no case and returns 0.
    switch (tag == null ? "" : tag) {
      case "layout/activity_main_0": return R.layout.activity_main;
      case "layout/auth_settings_0": return R.layout.auth_settings;
      case "layout/fragment_about_0": return R.layout.fragment_about;
      case "layout/fragment_app_auth_detail_0": return R.layout.fragment_app_auth_detail;
      case "layout/fragment_app_auth_list_0": return R.layout.fragment_app_auth_list;
      case "layout/fragment_app_sync_0": return R.layout.fragment_app_sync;
      case "layout/fragment_file_type_detail_0": return R.layout.fragment_file_type_detail;
      case "layout/fragment_folder_auth_list_0": return R.layout.fragment_folder_auth_list;
      case "layout/fragment_home_0": return R.layout.fragment_home;
      case "layout/fragment_login_0": return R.layout.fragment_login;
      case "layout/list_item_folder_auth_0": return R.layout.list_item_folder_auth;
      case "layout/list_item_friend_0": return R.layout.list_item_friend;
      case "layout/nav_header_main_0": return R.layout.nav_header_main;
      // 0 is never a valid resource id, so it marks an unknown tag, just as 0 from the lookup
      // marks an unknown layout.
      default: return 0;
    }
  }

  @Override
  public String convertBrIdToString(int localId) {
    // The position in this array is the binding variable id. For example, 2 gives "clickListener",
    // while -1 or 4 fail the range check and give null. The array is rebuilt on each call.
    String[] keys = {"_all", "authSetting", "clickListener", "friend"};
    return localId >= 0 && localId < keys.length ? keys[localId] : null;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // There is one dependency: the base adapters mapper, which is asked about layouts this class
    // returns null or 0 for.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }
}
