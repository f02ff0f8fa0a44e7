/*
 * Gives typed access to the ten child views of the fragment_profile layout: a Banner, a
 * CircleImageView, four LinearLayout rows, a RelativeLayout and three TextViews. Either inflate
 * overload creates the layout and passes its root to bind. bind finds each child by id in
 * field-name order and either returns a binding with every field set or throws naming the first
 * missing id. The root itself is held privately and returned by getRoot as a ConstraintLayout.
 */
package cynonix.com.smartconnect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.youth.banner.Banner;

import cynonix.com.smartconnect.R;
import cynonix.com.smartconnect.customview.CircleImageView;

public final class FragmentProfileBinding implements ViewBinding {
  /**
   * bind casts the root to this type, so a root of any other class fails only after all ten
   * children have been found.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Banner banner;

  /**
   * The generic lookup result is assigned to CircleImageView, so the view under iv_user must be
   * that class or a subclass; any other class there throws ClassCastException.
   */
  @NonNull
  public final CircleImageView ivUser;

  @NonNull
  public final LinearLayout llAbout;

  @NonNull
  public final LinearLayout llRate;

  @NonNull
  public final LinearLayout llSetting;

  /**
   * A child RelativeLayout found by id, separate from the ConstraintLayout root.
   */
  @NonNull
  public final RelativeLayout rlUser;

  @NonNull
  public final LinearLayout store;

  @NonNull
  public final TextView tvAccountPoint;

  @NonNull
  public final TextView tvDeviceAccount;

  @NonNull
  public final TextView tvSettingUsername;

  /**
   * Private, so instances come only from bind, after each argument has been checked for null.
   */
  private FragmentProfileBinding(@NonNull ConstraintLayout rootView, @NonNull Banner banner,
      @NonNull CircleImageView ivUser, @NonNull LinearLayout llAbout, @NonNull LinearLayout llRate,
      @NonNull LinearLayout llSetting, @NonNull RelativeLayout rlUser,
      @NonNull LinearLayout store, @NonNull TextView tvAccountPoint,
      @NonNull TextView tvDeviceAccount, @NonNull TextView tvSettingUsername) {
    this.rootView = rootView;
    this.banner = banner;
    this.ivUser = ivUser;
    this.llAbout = llAbout;
    this.llRate = llRate;
    this.llSetting = llSetting;
    this.rlUser = rlUser;
    this.store = store;
    this.tvAccountPoint = tvAccountPoint;
    this.tvDeviceAccount = tvDeviceAccount;
    this.tvSettingUsername = tvSettingUsername;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with no parent and no attach.
   */
  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent with a null parent fails at addView.
   */
  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and adding afterwards means the root joins parent at most
    // once.
    View root = inflater.inflate(R.layout.fragment_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProfileBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // Checks run in alphabetical order of the field names; with ll_rate and store both absent,
      // the message names ll_rate because it is tried first.
      id = R.id.banner;
      Banner banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.iv_user;
      CircleImageView ivUser = ViewBindings.findChildViewById(rootView, id);
      if (ivUser == null) {
        break missingId;
      }

      id = R.id.ll_about;
      LinearLayout llAbout = ViewBindings.findChildViewById(rootView, id);
      if (llAbout == null) {
        break missingId;
      }

      id = R.id.ll_rate;
      LinearLayout llRate = ViewBindings.findChildViewById(rootView, id);
      if (llRate == null) {
        break missingId;
      }

      id = R.id.ll_setting;
      LinearLayout llSetting = ViewBindings.findChildViewById(rootView, id);
      if (llSetting == null) {
        break missingId;
      }

      id = R.id.rl_user;
      RelativeLayout rlUser = ViewBindings.findChildViewById(rootView, id);
      if (rlUser == null) {
        break missingId;
      }

      id = R.id.store;
      LinearLayout store = ViewBindings.findChildViewById(rootView, id);
      if (store == null) {
        break missingId;
      }

      id = R.id.tv_account_point;
      TextView tvAccountPoint = ViewBindings.findChildViewById(rootView, id);
      if (tvAccountPoint == null) {
        break missingId;
      }

      id = R.id.tv_device_account;
      TextView tvDeviceAccount = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceAccount == null) {
        break missingId;
      }

      id = R.id.tv_setting_username;
      TextView tvSettingUsername = ViewBindings.findChildViewById(rootView, id);
      if (tvSettingUsername == null) {
        break missingId;
      }

      // The cast to ConstraintLayout runs only after all ten lookups have passed.
      return new FragmentProfileBinding((ConstraintLayout) rootView, banner, ivUser, llAbout,
          llRate, llSetting, rlUser, store, tvAccountPoint, tvDeviceAccount, tvSettingUsername);
    }
    // id is reassigned before each lookup, so after a break it still names the view that was
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
