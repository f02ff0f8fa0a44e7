/*
 * Binds the dialog_mode_setting layout, collecting three RelativeLayout containers and three
 * ImageView children under a LinearLayout root. It uses the same child IDs as the manual setting
 * binding but types the ll_ containers as RelativeLayout, so the layout it reads must use that
 * class for them. inflate always ends in bind, which either fills every field or throws on the
 * first missing ID.
 */
package cynonix.com.smartconnect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cynonix.com.smartconnect.R;

public final class DialogModeSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout llHighEndText;

  @NonNull
  public final RelativeLayout llLowEndText;

  @NonNull
  public final RelativeLayout llMidEndText;

  /**
   * Holds the root itself, not a looked-up child; it is the same object getRoot returns.
   */
  @NonNull
  public final LinearLayout llRootView;

  @NonNull
  public final ImageView tvHighEndText;

  @NonNull
  public final ImageView tvLowRangeText;

  @NonNull
  public final ImageView tvMidRangeText;

  private DialogModeSettingBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout llHighEndText, @NonNull RelativeLayout llLowEndText,
      @NonNull RelativeLayout llMidEndText, @NonNull LinearLayout llRootView,
      @NonNull ImageView tvHighEndText, @NonNull ImageView tvLowRangeText,
      @NonNull ImageView tvMidRangeText) {
    this.rootView = rootView;
    this.llHighEndText = llHighEndText;
    this.llLowEndText = llLowEndText;
    this.llMidEndText = llMidEndText;
    this.llRootView = llRootView;
    this.tvHighEndText = tvHighEndText;
    this.tvLowRangeText = tvLowRangeText;
    this.tvMidRangeText = tvMidRangeText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogModeSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false, so the root is left detached and without container
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogModeSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here keeps the layout's own root as the return value; attachment, when
    // requested, is done below with addView.
    View root = inflater.inflate(R.layout.dialog_mode_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogModeSettingBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing ID is reported.
    int id;
    missingId: {
      id = R.id.ll_high_end_text;
      // The lookup result is cast to RelativeLayout on assignment; if this ID names a view of
      // another class, a ClassCastException comes before any null check.
      RelativeLayout llHighEndText = ViewBindings.findChildViewById(rootView, id);
      if (llHighEndText == null) {
        break missingId;
      }

      id = R.id.ll_low_end_text;
      RelativeLayout llLowEndText = ViewBindings.findChildViewById(rootView, id);
      if (llLowEndText == null) {
        break missingId;
      }

      id = R.id.ll_mid_end_text;
      RelativeLayout llMidEndText = ViewBindings.findChildViewById(rootView, id);
      if (llMidEndText == null) {
        break missingId;
      }

      // No ID lookup for the root, so id is left unchanged and the next lookup sets it again.
      LinearLayout llRootView = (LinearLayout) rootView;

      id = R.id.tv_high_end_text;
      ImageView tvHighEndText = ViewBindings.findChildViewById(rootView, id);
      if (tvHighEndText == null) {
        break missingId;
      }

      id = R.id.tv_low_range_text;
      ImageView tvLowRangeText = ViewBindings.findChildViewById(rootView, id);
      if (tvLowRangeText == null) {
        break missingId;
      }

      id = R.id.tv_mid_range_text;
      ImageView tvMidRangeText = ViewBindings.findChildViewById(rootView, id);
      if (tvMidRangeText == null) {
        break missingId;
      }

      return new DialogModeSettingBinding((LinearLayout) rootView, llHighEndText, llLowEndText,
          llMidEndText, llRootView, tvHighEndText, tvLowRangeText, tvMidRangeText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message names the first absent ID in lookup order, for example the tv_high_end_text
    // resource when only that ImageView is missing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
