/*
 * Wraps the inflated Alexa sign-in layout as one object holding typed references to its root
 * LinearLayout, a sign-in Button, a CustomTitleBar and three LinearLayouts. Both inflate overloads
 * funnel into bind, which looks up each child by id and either builds the binding or throws, so a
 * caller gets all five views or none. Callers then reach the views through the public fields and
 * use getRoot to place the layout on screen.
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

public final class ActivityAlexaSigninBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnAlexaSignIn;

  @NonNull
  public final CustomTitleBar titleBar;

  @NonNull
  public final LinearLayout view1;

  @NonNull
  public final LinearLayout view2;

  @NonNull
  public final LinearLayout view3;

  private ActivityAlexaSigninBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnAlexaSignIn, @NonNull CustomTitleBar titleBar, @NonNull LinearLayout view1,
      @NonNull LinearLayout view2, @NonNull LinearLayout view3) {
    this.rootView = rootView;
    this.btnAlexaSignIn = btnAlexaSignIn;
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
  public static ActivityAlexaSigninBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAlexaSigninBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater use parent only for layout params; attaching
    // happens separately below, so the View returned here is the layout's own root, not the
    // parent.
    View root = inflater.inflate(R.layout.activity_alexa_signin, parent, false);
    if (attachToParent) {
      // When attachToParent is true and parent is null, this call throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAlexaSigninBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.btn_alexa_sign_in;
      Button btnAlexaSignIn = ViewBindings.findChildViewById(rootView, id);
      if (btnAlexaSignIn == null) {
        break missingId;
      }

      id = R.id.titleBar;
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

      // The cast assumes the layout's root is a LinearLayout; a root of a different type raises
      // ClassCastException here.
      return new ActivityAlexaSigninBinding((LinearLayout) rootView, btnAlexaSignIn, titleBar,
          view1, view2, view3);
    }
    // getResourceName turns the int id into a readable package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
