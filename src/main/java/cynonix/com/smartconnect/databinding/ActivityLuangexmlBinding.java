/*
 * Binds the activity_luangexml layout, whose ConstraintLayout root holds a button, a ComposeView
 * and a text view. inflate builds the tree and passes it to bind, which finds the three children
 * in order and constructs the binding only when all are present.
 */
package cynonix.com.smartconnect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cynonix.com.smartconnect.R;

public final class ActivityLuangexmlBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnAuto;

  /**
   * A ComposeView lets this view-based screen host Compose content; the binding only exposes it,
   * and content is set elsewhere.
   */
  @NonNull
  public final ComposeView composeView;

  @NonNull
  public final TextView tvDevice;

  private ActivityLuangexmlBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnAuto,
      @NonNull ComposeView composeView, @NonNull TextView tvDevice) {
    this.rootView = rootView;
    this.btnAuto = btnAuto;
    this.composeView = composeView;
    this.tvDevice = tvDevice;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLuangexmlBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLuangexmlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_luangexml, parent, false);
    // With attachToParent true, parent must be non-null or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLuangexmlBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id kept for the error message.
    int id;
    // If btn_auto and tv_device are both missing, the break after btn_auto leaves its id, so the
    // error names btn_auto.
    missingId: {
      id = R.id.btn_auto;
      Button btnAuto = ViewBindings.findChildViewById(rootView, id);
      if (btnAuto == null) {
        break missingId;
      }

      id = R.id.compose_view;
      ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      id = R.id.tv_device;
      TextView tvDevice = ViewBindings.findChildViewById(rootView, id);
      if (tvDevice == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new ActivityLuangexmlBinding((ConstraintLayout) rootView, btnAuto, composeView,
          tvDevice);
    }
    // getResourceName turns the int id into its readable name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
