/*
 * Binds the views of the activity_edit_ble_name layout, a button, two images, a text field, a
 * LinearLayout and the title bar, to final fields under a RelativeLayout root. inflate creates the
 * tree and forwards its root to bind, which looks up the six ids in order. A missing id stops the
 * lookups and produces a NullPointerException naming that id; otherwise the private constructor
 * stores the found views.
 */
package cynonix.com.smartconnect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cynonix.com.smartconnect.R;
import cynonix.com.smartconnect.customview.CustomTitleBar;

public final class ActivityEditBleNameBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnNext;

  @NonNull
  public final ImageView clearButton;

  @NonNull
  public final EditText etDeviceName;

  @NonNull
  public final ImageView ivDeviceImage;

  @NonNull
  public final LinearLayout llWifiPassword;

  @NonNull
  public final CustomTitleBar titleBar;

  /**
   * Reachable only from bind. clearButton and ivDeviceImage share the ImageView type, so swapping
   * them in the call would compile silently.
   */
  private ActivityEditBleNameBinding(@NonNull RelativeLayout rootView, @NonNull Button btnNext,
      @NonNull ImageView clearButton, @NonNull EditText etDeviceName,
      @NonNull ImageView ivDeviceImage, @NonNull LinearLayout llWifiPassword,
      @NonNull CustomTitleBar titleBar) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.clearButton = clearButton;
    this.etDeviceName = etDeviceName;
    this.ivDeviceImage = ivDeviceImage;
    this.llWifiPassword = llWifiPassword;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEditBleNameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditBleNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false, so the inflater returns the new root rather than parent.
    // The root is attached to the parent, if requested, just below.
    View root = inflater.inflate(R.layout.activity_edit_ble_name, parent, false);
    if (attachToParent) {
      // Runs before bind, so a layout that lacks an id still ends up added to parent when the
      // exception is thrown. A null parent here throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks ids in the order listed, setting id before each lookup. Example: if btnNext and
   * clearButton are found but etDeviceName is not, the block exits with id equal to
   * R.id.etDeviceName and the message names it.
   */
  @NonNull
  public static ActivityEditBleNameBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.btnNext;
      Button btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.clearButton;
      ImageView clearButton = ViewBindings.findChildViewById(rootView, id);
      if (clearButton == null) {
        break missingId;
      }

      // The result is cast to EditText at assignment, so a view of another class under this id
      // fails with ClassCastException instead of being reported as missing.
      id = R.id.etDeviceName;
      EditText etDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (etDeviceName == null) {
        break missingId;
      }

      id = R.id.ivDeviceImage;
      ImageView ivDeviceImage = ViewBindings.findChildViewById(rootView, id);
      if (ivDeviceImage == null) {
        break missingId;
      }

      id = R.id.ll_wifi_password;
      LinearLayout llWifiPassword = ViewBindings.findChildViewById(rootView, id);
      if (llWifiPassword == null) {
        break missingId;
      }

      id = R.id.titleBar;
      CustomTitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded. The root must be a RelativeLayout or the cast
      // throws.
      return new ActivityEditBleNameBinding((RelativeLayout) rootView, btnNext, clearButton,
          etDeviceName, ivDeviceImage, llWifiPassword, titleBar);
    }
    // getResourceName converts the numeric id to its full name, so the exception text identifies
    // the missing view by its layout id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
