/*
 * Gives typed access to the activity_alexa_permiss layout: a LinearLayout root with a Button, a
 * CustomTitleBar, a TextView and three LinearLayouts named view1 to view3. inflate produces the
 * tree and passes it to bind. bind checks the six ids in order and builds the holder only when
 * every one resolves, so no field is ever null. It throws with the resource name of the first id
 * it cannot find.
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

public final class ActivityAlexaPermissBinding implements ViewBinding {
  /**
   * Private; returned by getRoot as the concrete LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnAlexaUnauthorize;

  @NonNull
  public final CustomTitleBar titleBar;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final LinearLayout view1;

  @NonNull
  public final LinearLayout view2;

  @NonNull
  public final LinearLayout view3;

  /**
   * view1, view2 and view3 share the LinearLayout type, so their order here must match bind's
   * call; a swap would compile and silently bind the wrong container.
   */
  private ActivityAlexaPermissBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnAlexaUnauthorize, @NonNull CustomTitleBar titleBar,
      @NonNull TextView tvTime, @NonNull LinearLayout view1, @NonNull LinearLayout view2,
      @NonNull LinearLayout view3) {
    this.rootView = rootView;
    this.btnAlexaUnauthorize = btnAlexaUnauthorize;
    this.titleBar = titleBar;
    this.tvTime = tvTime;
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
  public static ActivityAlexaPermissBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching; placing the root is left to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAlexaPermissBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is kept out of the inflater and done below. The parent is passed only so the root
    // gets matching layout params.
    View root = inflater.inflate(R.layout.activity_alexa_permiss, parent, false);
    if (attachToParent) {
      // Requires parent to be non-null when attachToParent is true, or NullPointerException is
      // thrown.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAlexaPermissBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is reported in the exception.
    int id;
    // Checks run from btn_alexa_Unauthorize to view3. If view2 is missing, the loop breaks with id
    // set to R.id.view2, and view3 is never examined.
    missingId: {
      id = R.id.btn_alexa_Unauthorize;
      Button btnAlexaUnauthorize = ViewBindings.findChildViewById(rootView, id);
      if (btnAlexaUnauthorize == null) {
        break missingId;
      }

      id = R.id.titleBar;
      CustomTitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // Three lookups of the same LinearLayout type follow; each is matched only by its id, so a
      // wrong constant would bind a different container without error.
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

      // All six views were found. The root must be a LinearLayout, or the cast throws
      // ClassCastException.
      return new ActivityAlexaPermissBinding((LinearLayout) rootView, btnAlexaUnauthorize, titleBar,
          tvTime, view1, view2, view3);
    }
    // Resolves the id left by the break into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
