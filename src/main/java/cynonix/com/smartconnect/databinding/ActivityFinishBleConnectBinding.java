/*
 * Binds the activity_finish_ble_connect layout, a ConstraintLayout root holding a button, an
 * image, the title bar and a message text view, to typed final fields. inflate builds the tree and
 * hands it to bind. bind verifies all four ids in order before calling the private constructor,
 * and otherwise throws a NullPointerException naming the first id it did not find.
 */
package cynonix.com.smartconnect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cynonix.com.smartconnect.R;
import cynonix.com.smartconnect.customview.CustomTitleBar;

public final class ActivityFinishBleConnectBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnConnectComplete;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final CustomTitleBar titleBar;

  @NonNull
  public final TextView tvMessage;

  /**
   * Called only from bind after every lookup has returned a view, so no field is ever null.
   */
  private ActivityFinishBleConnectBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnConnectComplete, @NonNull ImageView ivLogo,
      @NonNull CustomTitleBar titleBar, @NonNull TextView tvMessage) {
    this.rootView = rootView;
    this.btnConnectComplete = btnConnectComplete;
    this.ivLogo = ivLogo;
    this.titleBar = titleBar;
    this.tvMessage = tvMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFinishBleConnectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFinishBleConnectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so that the returned view is the inflated root. The parent, when given, only
    // shapes the root's layout parameters.
    View root = inflater.inflate(R.layout.activity_finish_ble_connect, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true and parent is null. The root is
      // attached before bind checks its children.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each id is stored before its lookup. Example: a tree missing only tv_message passes the first
   * three checks and exits with id holding R.id.tv_message.
   */
  @NonNull
  public static ActivityFinishBleConnectBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.btn_connect_complete;
      Button btnConnectComplete = ViewBindings.findChildViewById(rootView, id);
      if (btnConnectComplete == null) {
        break missingId;
      }

      id = R.id.ivLogo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.titleBar;
      CustomTitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_message;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout here, so a root of another type fails with
      // ClassCastException even after all four views were found.
      return new ActivityFinishBleConnectBinding((ConstraintLayout) rootView, btnConnectComplete,
          ivLogo, titleBar, tvMessage);
    }
    // Reached only through a break. The failing id is resolved to its resource name so the
    // exception text names the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
