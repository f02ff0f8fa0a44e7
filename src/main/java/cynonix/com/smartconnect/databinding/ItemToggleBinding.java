/*
 * Wraps the item_toggle layout and exposes two images, a LinearLayout container, a SwitchCompat
 * and two text labels as typed fields. Both inflate overloads funnel into bind. bind looks up all
 * six children in a fixed sequence and creates the binding only if every one is found. On the
 * first miss it throws a NullPointerException that names that child's resource id.
 */
package cynonix.com.smartconnect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cynonix.com.smartconnect.R;

public final class ItemToggleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final ImageView ivRightClick;

  @NonNull
  public final LinearLayout llTime;

  @NonNull
  public final SwitchCompat switchToggle;

  @NonNull
  public final TextView tvHour;

  @NonNull
  public final TextView tvTitle;

  private ItemToggleBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivIcon,
      @NonNull ImageView ivRightClick, @NonNull LinearLayout llTime,
      @NonNull SwitchCompat switchToggle, @NonNull TextView tvHour, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.ivRightClick = ivRightClick;
    this.llTime = llTime;
    this.switchToggle = switchToggle;
    this.tvHour = tvHour;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemToggleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemToggleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached, with parent giving layout parameters only. addView then
    // attaches it, which fails if parent is null while attachToParent is true.
    View root = inflater.inflate(R.layout.item_toggle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemToggleBinding bind(@NonNull View rootView) {
    // Each id is stored before its lookup so a missing view can be reported by name.
    int id;
    // The sequence is iv_icon, iv_right_click, ll_time, switch_toggle, tv_hour, tv_title. For
    // example, if the first four exist and tv_hour is absent, id holds R.id.tv_hour at the break,
    // tv_title is never looked up, and the message names tv_hour.
    missingId: {
      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.iv_right_click;
      ImageView ivRightClick = ViewBindings.findChildViewById(rootView, id);
      if (ivRightClick == null) {
        break missingId;
      }

      id = R.id.ll_time;
      // findChildViewById is generic, so the declared type here decides the cast. A view with this
      // id that is not a LinearLayout throws ClassCastException on assignment instead of being
      // treated as missing.
      LinearLayout llTime = ViewBindings.findChildViewById(rootView, id);
      if (llTime == null) {
        break missingId;
      }

      id = R.id.switch_toggle;
      SwitchCompat switchToggle = ViewBindings.findChildViewById(rootView, id);
      if (switchToggle == null) {
        break missingId;
      }

      id = R.id.tv_hour;
      TextView tvHour = ViewBindings.findChildViewById(rootView, id);
      if (tvHour == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root cast runs last, so a root that is not a LinearLayout fails only after all six
      // lookups have succeeded.
      return new ItemToggleBinding((LinearLayout) rootView, ivIcon, ivRightClick, llTime,
          switchToggle, tvHour, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
