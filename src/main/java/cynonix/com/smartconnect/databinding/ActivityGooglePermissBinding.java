/*
 * Gives typed, non-null access to five views of the activity_google_permiss layout: a Button, a
 * CustomTitleBar and three LinearLayouts. The inflate overloads inflate that layout and pass its
 * root to bind, which looks up each view by id and constructs an instance only after all five are
 * found. getRoot returns the LinearLayout root that bind received.
 */
package cynonix.com.smartconnect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cynonix.com.smartconnect.R;
import cynonix.com.smartconnect.customview.CustomTitleBar;

public final class ActivityGooglePermissBinding implements ViewBinding {
  /**
   * bind casts its argument to LinearLayout before storing it here, so a root of another type
   * throws ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnAlexaUnauthorize;

  @NonNull
  public final CustomTitleBar titleBar;

  @NonNull
  public final LinearLayout view1;

  @NonNull
  public final LinearLayout view2;

  @NonNull
  public final LinearLayout view3;

  /**
   * Private, so bind is the only way to create an instance, and every argument has already been
   * checked.
   */
  private ActivityGooglePermissBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnAlexaUnauthorize, @NonNull CustomTitleBar titleBar,
      @NonNull LinearLayout view1, @NonNull LinearLayout view2, @NonNull LinearLayout view3) {
    this.rootView = rootView;
    this.btnAlexaUnauthorize = btnAlexaUnauthorize;
    this.titleBar = titleBar;
    this.view1 = view1;
    this.view2 = view2;
    this.view3 = view3;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGooglePermissBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is inflated without parent layout params and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGooglePermissBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is done by the manual addView below, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_google_permiss, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGooglePermissBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A failed lookup leaves this block early, skipping the constructor, with id holding the id
    // that was missing.
    missingId: {
      id = R.id.btn_alexa_Unauthorize;
      Button btnAlexaUnauthorize = ViewBindings.findChildViewById(rootView, id);
      if (btnAlexaUnauthorize == null) {
        break missingId;
      }

      id = R.id.titleBar;
      // The result is cast to CustomTitleBar on assignment, so a view with this id of another type
      // throws ClassCastException rather than being reported as missing.
      CustomTitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.view1;
      LinearLayout view1 = ViewBindings.findChildViewById(rootView, id);
      if (view1 == null) {
        break missingId;
      }

      id = R.id.view2;
      LinearLayout view2 = ViewBindings.findChildViewById(rootView, id);
      if (view2 == null) {
        break missingId;
      }

      id = R.id.view3;
      LinearLayout view3 = ViewBindings.findChildViewById(rootView, id);
      if (view3 == null) {
        break missingId;
      }

      return new ActivityGooglePermissBinding((LinearLayout) rootView, btnAlexaUnauthorize,
          titleBar, view1, view2, view3);
    }
    // Converts the failing id to its package:id/name form, so a missing view3 is reported as
    // id/view3.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
