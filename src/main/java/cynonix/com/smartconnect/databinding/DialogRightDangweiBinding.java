/*
 * Binds the dialog_right_dangwei layout: a LinearLayout root with five numbered ImageViews and
 * five numbered LinearLayouts, each looked up by ID. inflate builds the tree and calls bind, which
 * checks the ImageViews in order 1 to 5, then the LinearLayouts, and returns a binding only when
 * all ten are found. The numbered fields are separate finals, not an array, so code that walks
 * them must name each one.
 */
package cynonix.com.smartconnect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cynonix.com.smartconnect.R;

public final class DialogRightDangweiBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivDangwei1;

  @NonNull
  public final ImageView ivDangwei2;

  @NonNull
  public final ImageView ivDangwei3;

  @NonNull
  public final ImageView ivDangwei4;

  @NonNull
  public final ImageView ivDangwei5;

  @NonNull
  public final LinearLayout llDangwei1;

  @NonNull
  public final LinearLayout llDangwei2;

  @NonNull
  public final LinearLayout llDangwei3;

  @NonNull
  public final LinearLayout llDangwei4;

  @NonNull
  public final LinearLayout llDangwei5;

  /**
   * Set to the root itself in bind, so it and getRoot() are one object.
   */
  @NonNull
  public final LinearLayout llRootView;

  /**
   * Private, so bind is the only path that creates a binding, and it only calls this after every
   * lookup has returned a view.
   */
  private DialogRightDangweiBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivDangwei1,
      @NonNull ImageView ivDangwei2, @NonNull ImageView ivDangwei3, @NonNull ImageView ivDangwei4,
      @NonNull ImageView ivDangwei5, @NonNull LinearLayout llDangwei1,
      @NonNull LinearLayout llDangwei2, @NonNull LinearLayout llDangwei3,
      @NonNull LinearLayout llDangwei4, @NonNull LinearLayout llDangwei5,
      @NonNull LinearLayout llRootView) {
    this.rootView = rootView;
    this.ivDangwei1 = ivDangwei1;
    this.ivDangwei2 = ivDangwei2;
    this.ivDangwei3 = ivDangwei3;
    this.ivDangwei4 = ivDangwei4;
    this.ivDangwei5 = ivDangwei5;
    this.llDangwei1 = llDangwei1;
    this.llDangwei2 = llDangwei2;
    this.llDangwei3 = llDangwei3;
    this.llDangwei4 = llDangwei4;
    this.llDangwei5 = llDangwei5;
    this.llRootView = llRootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRightDangweiBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment; the caller places the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRightDangweiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout root rather than the parent; the
    // parent, if any, only supplies layout params.
    View root = inflater.inflate(R.layout.dialog_right_dangwei, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent fails here, since addView is called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRightDangweiBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing ID is reported.
    int id;
    missingId: {
      id = R.id.iv_dangwei_1;
      ImageView ivDangwei1 = ViewBindings.findChildViewById(rootView, id);
      if (ivDangwei1 == null) {
        break missingId;
      }

      id = R.id.iv_dangwei_2;
      ImageView ivDangwei2 = ViewBindings.findChildViewById(rootView, id);
      if (ivDangwei2 == null) {
        break missingId;
      }

      id = R.id.iv_dangwei_3;
      ImageView ivDangwei3 = ViewBindings.findChildViewById(rootView, id);
      if (ivDangwei3 == null) {
        break missingId;
      }

      id = R.id.iv_dangwei_4;
      ImageView ivDangwei4 = ViewBindings.findChildViewById(rootView, id);
      if (ivDangwei4 == null) {
        break missingId;
      }

      id = R.id.iv_dangwei_5;
      ImageView ivDangwei5 = ViewBindings.findChildViewById(rootView, id);
      if (ivDangwei5 == null) {
        break missingId;
      }

      // The LinearLayouts are only checked once all five ImageViews exist: with iv_dangwei_4 and
      // ll_dangwei_1 both absent, the message names iv_dangwei_4.
      id = R.id.ll_dangwei_1;
      LinearLayout llDangwei1 = ViewBindings.findChildViewById(rootView, id);
      if (llDangwei1 == null) {
        break missingId;
      }

      id = R.id.ll_dangwei_2;
      LinearLayout llDangwei2 = ViewBindings.findChildViewById(rootView, id);
      if (llDangwei2 == null) {
        break missingId;
      }

      id = R.id.ll_dangwei_3;
      LinearLayout llDangwei3 = ViewBindings.findChildViewById(rootView, id);
      if (llDangwei3 == null) {
        break missingId;
      }

      id = R.id.ll_dangwei_4;
      LinearLayout llDangwei4 = ViewBindings.findChildViewById(rootView, id);
      if (llDangwei4 == null) {
        break missingId;
      }

      id = R.id.ll_dangwei_5;
      LinearLayout llDangwei5 = ViewBindings.findChildViewById(rootView, id);
      if (llDangwei5 == null) {
        break missingId;
      }

      // Last step and not a lookup; a root that is not a LinearLayout fails here with
      // ClassCastException after all ten children were found.
      LinearLayout llRootView = (LinearLayout) rootView;

      return new DialogRightDangweiBinding((LinearLayout) rootView, ivDangwei1, ivDangwei2,
          ivDangwei3, ivDangwei4, ivDangwei5, llDangwei1, llDangwei2, llDangwei3, llDangwei4,
          llDangwei5, llRootView);
    }
    // Reached only by a break, so id is the last ID tried, which is the one that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
