/*
 * Gives typed, non-null access to six views of the activity_google_signin layout: a Button, a
 * CustomTitleBar, a TextView and three LinearLayouts. The inflate overloads inflate that layout
 * and pass its root to bind. bind looks up the views in a fixed order and constructs an instance
 * only after every lookup succeeds, so no public field can be null. getRoot returns the
 * LinearLayout root.
 */
package cynonix.com.smartconnect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cynonix.com.smartconnect.R;
import cynonix.com.smartconnect.customview.CustomTitleBar;

public final class ActivityGoogleSigninBinding implements ViewBinding {
  /**
   * Filled with the view given to bind after a cast to LinearLayout; any other root type throws
   * ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnAlexaSignIn;

  @NonNull
  public final CustomTitleBar titleBar;

  @NonNull
  public final TextView tvGoogleConnectYourDevice;

  @NonNull
  public final LinearLayout view1;

  @NonNull
  public final LinearLayout view2;

  @NonNull
  public final LinearLayout view3;

  /**
   * Only bind calls this, once all six views are known to be non-null.
   */
  private ActivityGoogleSigninBinding(@NonNull LinearLayout rootView, @NonNull Button btnAlexaSignIn,
      @NonNull CustomTitleBar titleBar, @NonNull TextView tvGoogleConnectYourDevice,
      @NonNull LinearLayout view1, @NonNull LinearLayout view2, @NonNull LinearLayout view3) {
    this.rootView = rootView;
    this.btnAlexaSignIn = btnAlexaSignIn;
    this.titleBar = titleBar;
    this.tvGoogleConnectYourDevice = tvGoogleConnectYourDevice;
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
  public static ActivityGoogleSigninBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the returned root has no parent layout params and must be
    // attached by the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGoogleSigninBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; parent only provides layout params, and the addView call below
    // requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_google_signin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGoogleSigninBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Any failed lookup breaks out here, skipping the constructor; id is left holding the first id
    // in this order whose view was absent, so if both titleBar and view3 are missing only titleBar
    // is reported.
    missingId: {
      id = R.id.btn_alexa_sign_in;
      Button btnAlexaSignIn = ViewBindings.findChildViewById(rootView, id);
      if (btnAlexaSignIn == null) {
        break missingId;
      }

      id = R.id.titleBar;
      // Assigning the generic result casts it to CustomTitleBar, so a view of another type under
      // this id throws ClassCastException instead of reaching the missing-view path.
      CustomTitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_google_connect_your_device;
      TextView tvGoogleConnectYourDevice = ViewBindings.findChildViewById(rootView, id);
      if (tvGoogleConnectYourDevice == null) {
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

      return new ActivityGoogleSigninBinding((LinearLayout) rootView, btnAlexaSignIn, titleBar,
          tvGoogleConnectYourDevice, view1, view2, view3);
    }
    // Turns the failing id into its package:id/name form, so a missing
    // tv_google_connect_your_device is named in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
