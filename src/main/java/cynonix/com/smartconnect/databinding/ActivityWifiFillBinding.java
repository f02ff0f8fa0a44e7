/*
 * Connects the views of the activity_wifi_fill layout to typed fields. A caller gets an instance
 * either from inflate, which builds the layout and can add it to a parent, or from bind when the
 * layout is already inflated. Both paths end in bind, which looks up every view by id before the
 * private constructor stores them. The binding holds view references and no other state.
 */
package cynonix.com.smartconnect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cynonix.com.smartconnect.R;
import cynonix.com.smartconnect.customview.CustomTitleBar;

/**
 * Holds the views of activity_wifi_fill: the chosen network, its password, the remember-password
 * box and the next button. Every field is non-null because bind throws on a missing view.
 */
public final class ActivityWifiFillBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox agreeCheckbox;

  @NonNull
  public final Button btnNext;

  @NonNull
  public final ImageView clearButton;

  @NonNull
  public final EditText etWifiPassword;

  /**
   * Typed as a plain View: the code only shows, hides and clicks it.
   */
  @NonNull
  public final View selectWifi;

  @NonNull
  public final CustomTitleBar titleBar;

  @NonNull
  public final ImageView togglePasswordVisibility;

  @NonNull
  public final TextView tvErrorTip;

  @NonNull
  public final TextView tvSelectWifi;

  @NonNull
  public final TextView tvWifiPasswordDesc;

  @NonNull
  public final TextView tvWifiSsid;

  @NonNull
  public final TextView tvrememberPassword;

  /**
   * Private, so every instance comes through bind and every field has already been found.
   */
  private ActivityWifiFillBinding(@NonNull LinearLayout rootView, @NonNull CheckBox agreeCheckbox,
      @NonNull Button btnNext, @NonNull ImageView clearButton, @NonNull EditText etWifiPassword,
      @NonNull View selectWifi, @NonNull CustomTitleBar titleBar,
      @NonNull ImageView togglePasswordVisibility, @NonNull TextView tvErrorTip,
      @NonNull TextView tvSelectWifi, @NonNull TextView tvWifiPasswordDesc,
      @NonNull TextView tvWifiSsid, @NonNull TextView tvrememberPassword) {
    // Fields are final and set only here, so a binding never points at a different view later.
    this.rootView = rootView;
    this.agreeCheckbox = agreeCheckbox;
    this.btnNext = btnNext;
    this.clearButton = clearButton;
    this.etWifiPassword = etWifiPassword;
    this.selectWifi = selectWifi;
    this.titleBar = titleBar;
    this.togglePasswordVisibility = togglePasswordVisibility;
    this.tvErrorTip = tvErrorTip;
    this.tvSelectWifi = tvSelectWifi;
    this.tvWifiPasswordDesc = tvWifiPasswordDesc;
    this.tvWifiSsid = tvWifiSsid;
    this.tvrememberPassword = tvrememberPassword;
  }

  /**
   * Returns the same LinearLayout that was handed to bind, on every call.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout_ attributes are not turned into LayoutParams and the root is
   * not attached anywhere.
   */
  @NonNull
  public static ActivityWifiFillBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWifiFillBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the inflated root rather than parent, which bind
    // needs.
    View root = inflater.inflate(R.layout.activity_wifi_fill, parent, false);
    if (attachToParent) {
      // NullPointerException here if attachToParent is true and parent is null.
      parent.addView(root);
    }
    // bind runs after any attach, so the views are found whether or not the root has a parent.
    return bind(root);
  }

  @NonNull
  public static ActivityWifiFillBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is reported in the exception.
    int id;
    // A labelled block: each break jumps past the return to the code after the block, and id still
    // holds the id that was being looked up.
    missingId: {
      // Views are checked in this fixed order, so when several are missing only the earliest one
      // here is reported; for example, agreeCheckbox is reported before btnNext.
      id = R.id.agreeCheckbox;
      CheckBox agreeCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (agreeCheckbox == null) {
        break missingId;
      }

      id = R.id.btnNext;
      Button btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.clearButton;
      ImageView clearButton = ViewBindings.findChildViewById(rootView, id);
      if (clearButton == null) {
        break missingId;
      }

      id = R.id.et_wifi_password;
      EditText etWifiPassword = ViewBindings.findChildViewById(rootView, id);
      if (etWifiPassword == null) {
        break missingId;
      }

      id = R.id.select_wifi;
      // Typed View, so any widget class with this id passes the lookup.
      View selectWifi = ViewBindings.findChildViewById(rootView, id);
      if (selectWifi == null) {
        break missingId;
      }

      id = R.id.titleBar;
      // Assigning to CustomTitleBar casts the result, so a view of another class with this id
      // throws ClassCastException here rather than the missing-view exception.
      CustomTitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.togglePasswordVisibility;
      ImageView togglePasswordVisibility = ViewBindings.findChildViewById(rootView, id);
      if (togglePasswordVisibility == null) {
        break missingId;
      }

      id = R.id.tv_error_tip;
      TextView tvErrorTip = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorTip == null) {
        break missingId;
      }

      id = R.id.tv_select_wifi;
      TextView tvSelectWifi = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectWifi == null) {
        break missingId;
      }

      id = R.id.tv_wifi_password_desc;
      TextView tvWifiPasswordDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvWifiPasswordDesc == null) {
        break missingId;
      }

      id = R.id.tv_wifi_ssid;
      TextView tvWifiSsid = ViewBindings.findChildViewById(rootView, id);
      if (tvWifiSsid == null) {
        break missingId;
      }

      id = R.id.tvremember_password;
      TextView tvrememberPassword = ViewBindings.findChildViewById(rootView, id);
      if (tvrememberPassword == null) {
        break missingId;
      }

      // The layout root must be a LinearLayout for this cast.
      return new ActivityWifiFillBinding((LinearLayout) rootView, agreeCheckbox, btnNext,
          clearButton, etWifiPassword, selectWifi, titleBar, togglePasswordVisibility, tvErrorTip,
          tvSelectWifi, tvWifiPasswordDesc, tvWifiSsid, tvrememberPassword);
    }
    // The message carries the full resource name of the first view not found.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException whose message ends with the name getResourceName gives, in
    // package:id/name form, for example ending in id/btnNext.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
