/*
 * Binds the dialog_manual_setting layout, whose LinearLayout root holds three ConstraintLayout
 * containers and three ImageView children, all looked up by ID. inflate creates the tree and hands
 * it to bind, which returns a binding only when all six lookups succeed and throws on the first
 * miss otherwise. The root is exposed twice, through getRoot and through llRootView, and both are
 * the same object.
 */
package cynonix.com.smartconnect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cynonix.com.smartconnect.R;

public final class DialogManualSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout llHighEndText;

  @NonNull
  public final ConstraintLayout llLowEndText;

  @NonNull
  public final ConstraintLayout llMidEndText;

  /**
   * Not a separate child: bind fills it with the root itself, so it equals getRoot().
   */
  @NonNull
  public final LinearLayout llRootView;

  @NonNull
  public final ImageView tvHighEndText;

  @NonNull
  public final ImageView tvLowRangeText;

  @NonNull
  public final ImageView tvMidRangeText;

  /**
   * Takes every view already resolved; it is private, so bind is the only way to build a binding.
   */
  private DialogManualSettingBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout llHighEndText, @NonNull ConstraintLayout llLowEndText,
      @NonNull ConstraintLayout llMidEndText, @NonNull LinearLayout llRootView,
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
  public static DialogManualSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogManualSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params for the root; attachToRoot stays false
    // so the returned view is the layout's own root.
    View root = inflater.inflate(R.layout.dialog_manual_setting, parent, false);
    if (attachToParent) {
      // With attachToParent true the parent must be non-null, as addView is called on it
      // unchecked.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogManualSettingBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing ID is reported.
    int id;
    missingId: {
      id = R.id.ll_high_end_text;
      ConstraintLayout llHighEndText = ViewBindings.findChildViewById(rootView, id);
      if (llHighEndText == null) {
        break missingId;
      }

      id = R.id.ll_low_end_text;
      ConstraintLayout llLowEndText = ViewBindings.findChildViewById(rootView, id);
      if (llLowEndText == null) {
        break missingId;
      }

      id = R.id.ll_mid_end_text;
      ConstraintLayout llMidEndText = ViewBindings.findChildViewById(rootView, id);
      if (llMidEndText == null) {
        break missingId;
      }

      // The root needs no lookup, so this step cannot fail the ID check; a root that is not a
      // LinearLayout throws ClassCastException here.
      LinearLayout llRootView = (LinearLayout) rootView;

      // Lookup order sets which ID is reported: with both ll_low_end_text and tv_mid_range_text
      // absent, the message names ll_low_end_text.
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

      return new DialogManualSettingBinding((LinearLayout) rootView, llHighEndText, llLowEndText,
          llMidEndText, llRootView, tvHighEndText, tvLowRangeText, tvMidRangeText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
