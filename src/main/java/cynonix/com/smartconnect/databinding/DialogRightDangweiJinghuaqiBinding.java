/*
 * Binds the dialog_right_dangwei_jinghuaqi layout, keeping its LinearLayout root, two plain View
 * fields with IDs circle_background and circle_background_2, two ConstraintLayout containers and
 * two TextViews. inflate builds the tree and bind resolves each ID in order, returning a binding
 * only when all six are present. llRootView is the root again, not a seventh lookup.
 */
package cynonix.com.smartconnect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cynonix.com.smartconnect.R;

public final class DialogRightDangweiJinghuaqiBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as plain View, so any view class with this ID is accepted; only its absence fails bind.
   */
  @NonNull
  public final View circleBackground;

  @NonNull
  public final View circleBackground2;

  @NonNull
  public final ConstraintLayout llHighEndText;

  @NonNull
  public final ConstraintLayout llMidEndText;

  @NonNull
  public final LinearLayout llRootView;

  /**
   * Unlike the manual and mode setting bindings, which read tv_high_end_text as an ImageView, this
   * layout must supply a TextView under that ID.
   */
  @NonNull
  public final TextView tvHighEndText;

  @NonNull
  public final TextView tvMidRangeText;

  private DialogRightDangweiJinghuaqiBinding(@NonNull LinearLayout rootView,
      @NonNull View circleBackground, @NonNull View circleBackground2,
      @NonNull ConstraintLayout llHighEndText, @NonNull ConstraintLayout llMidEndText,
      @NonNull LinearLayout llRootView, @NonNull TextView tvHighEndText,
      @NonNull TextView tvMidRangeText) {
    this.rootView = rootView;
    this.circleBackground = circleBackground;
    this.circleBackground2 = circleBackground2;
    this.llHighEndText = llHighEndText;
    this.llMidEndText = llMidEndText;
    this.llRootView = llRootView;
    this.tvHighEndText = tvHighEndText;
    this.tvMidRangeText = tvMidRangeText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRightDangweiJinghuaqiBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root is neither attached nor given container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRightDangweiJinghuaqiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the layout's own root comes back, which bind casts to
    // LinearLayout.
    View root = inflater.inflate(R.layout.dialog_right_dangwei_jinghuaqi, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRightDangweiJinghuaqiBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing ID is reported.
    int id;
    missingId: {
      id = R.id.circle_background;
      View circleBackground = ViewBindings.findChildViewById(rootView, id);
      if (circleBackground == null) {
        break missingId;
      }

      id = R.id.circle_background_2;
      View circleBackground2 = ViewBindings.findChildViewById(rootView, id);
      if (circleBackground2 == null) {
        break missingId;
      }

      id = R.id.ll_high_end_text;
      ConstraintLayout llHighEndText = ViewBindings.findChildViewById(rootView, id);
      if (llHighEndText == null) {
        break missingId;
      }

      id = R.id.ll_mid_end_text;
      ConstraintLayout llMidEndText = ViewBindings.findChildViewById(rootView, id);
      if (llMidEndText == null) {
        break missingId;
      }

      // Casting the root costs no lookup and leaves id at ll_mid_end_text until the next step sets
      // it.
      LinearLayout llRootView = (LinearLayout) rootView;

      id = R.id.tv_high_end_text;
      TextView tvHighEndText = ViewBindings.findChildViewById(rootView, id);
      if (tvHighEndText == null) {
        break missingId;
      }

      id = R.id.tv_mid_range_text;
      TextView tvMidRangeText = ViewBindings.findChildViewById(rootView, id);
      if (tvMidRangeText == null) {
        break missingId;
      }

      return new DialogRightDangweiJinghuaqiBinding((LinearLayout) rootView, circleBackground,
          circleBackground2, llHighEndText, llMidEndText, llRootView, tvHighEndText, tvMidRangeText);
    }
    // The label and this local share the name missingId; Java keeps labels and variables in
    // separate namespaces, so the two do not clash.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
