/*
 * Gives typed access to the activity_add_device_to layout: a RelativeLayout root with a Button, an
 * ImageView, a CustomTitleBar and one TextView. inflate builds the tree and passes its root to
 * bind. bind resolves the four ids in order and constructs the holder only if all are present;
 * otherwise it throws, naming the first absent id.
 */
package cynonix.com.smartconnect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cynonix.com.smartconnect.R;
import cynonix.com.smartconnect.customview.CustomTitleBar;

public final class ActivityAddDeviceToBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnNext;

  @NonNull
  public final ImageView imgDevice;

  @NonNull
  public final CustomTitleBar titleBar;

  @NonNull
  public final TextView tvDeviceDesc;

  private ActivityAddDeviceToBinding(@NonNull RelativeLayout rootView, @NonNull Button btnNext,
      @NonNull ImageView imgDevice, @NonNull CustomTitleBar titleBar,
      @NonNull TextView tvDeviceDesc) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.imgDevice = imgDevice;
    this.titleBar = titleBar;
    this.tvDeviceDesc = tvDeviceDesc;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddDeviceToBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the caller must add getRoot to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddDeviceToBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the next step. The parent is passed only for layout params, and a null
    // parent with a true flag fails at addView with NullPointerException.
    View root = inflater.inflate(R.layout.activity_add_device_to, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddDeviceToBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is reported in the exception.
    int id;
    // Four checks in order: btnNext, imgDevice, titleBar, tvDeviceDesc. If imgDevice is missing,
    // id holds R.id.imgDevice at the break, and titleBar and tvDeviceDesc are never looked up.
    missingId: {
      id = R.id.btnNext;
      Button btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.imgDevice;
      ImageView imgDevice = ViewBindings.findChildViewById(rootView, id);
      if (imgDevice == null) {
        break missingId;
      }

      id = R.id.titleBar;
      CustomTitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tvDeviceDesc;
      TextView tvDeviceDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceDesc == null) {
        break missingId;
      }

      // The cast assumes a RelativeLayout root, matching getRoot's return type.
      return new ActivityAddDeviceToBinding((RelativeLayout) rootView, btnNext, imgDevice, titleBar,
          tvDeviceDesc);
    }
    // The full resource name, such as one ending in id/imgDevice, turns the numeric id into a
    // readable message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
