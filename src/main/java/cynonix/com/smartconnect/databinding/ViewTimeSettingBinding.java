/*
 * Wraps the view_time_setting layout and exposes its root and five inner views as typed fields.
 * Either inflate overload inflates the layout and then hands its root to bind. bind looks up each
 * child by id in a fixed order and stops at the first one that is missing. The llSetTime field and
 * the root are the same LinearLayout.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cynonix.com.smartconnect.R;

public final class ViewTimeSettingBinding implements ViewBinding {
  /**
   * getRoot returns this, and it is the same object stored in llSetTime.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final ImageView ivRightClick;

  @NonNull
  public final LinearLayout llSetTime;

  @NonNull
  public final LinearLayout llTime2;

  @NonNull
  public final TextView tvHour;

  @NonNull
  public final TextView tvTitle;

  /**
   * Only bind calls this, and only after every lookup found its view, so no field is ever null.
   */
  private ViewTimeSettingBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivIcon,
      @NonNull ImageView ivRightClick, @NonNull LinearLayout llSetTime,
      @NonNull LinearLayout llTime2, @NonNull TextView tvHour, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.ivRightClick = ivRightClick;
    this.llSetTime = llSetTime;
    this.llTime2 = llTime2;
    this.tvHour = tvHour;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTimeSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root stays detached and gets no layout params derived from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTimeSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, and the view is added by hand below, because attaching in
    // inflate would return the parent and bind would then search the wrong view.
    View root = inflater.inflate(R.layout.view_time_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTimeSettingBinding bind(@NonNull View rootView) {
    // Leaving the block early keeps the id of the first missing child for the error message.
    int id;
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

      // The layout's own root carries ll_set_time, so no child lookup is made; a root that is not
      // a LinearLayout throws ClassCastException at this cast.
      LinearLayout llSetTime = (LinearLayout) rootView;

      id = R.id.ll_time2;
      LinearLayout llTime2 = ViewBindings.findChildViewById(rootView, id);
      if (llTime2 == null) {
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

      // Order matters only for which missing id is reported; all five must be present to reach
      // here.
      return new ViewTimeSettingBinding((LinearLayout) rootView, ivIcon, ivRightClick, llSetTime,
          llTime2, tvHour, tvTitle);
    }
    // Example: if tv_hour is absent, id still holds R.id.tv_hour, so the message ends with that
    // id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
