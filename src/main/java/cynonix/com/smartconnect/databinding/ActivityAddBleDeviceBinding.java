/*
 * Gives typed access to the views of the activity_add_ble_device layout, whose root is a
 * RelativeLayout. It holds a BluetoothScanView, a RecyclerView, a CustomTitleBar, a Button, two
 * TextViews and two LinearLayouts. inflate builds the view tree and passes its root to bind. bind
 * checks all eight ids in a fixed order and creates the holder only when every one resolves;
 * otherwise it throws, naming the first absent id. Callers keep the returned instance and reach
 * the views through its final fields.
 */
package cynonix.com.smartconnect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cynonix.com.smartconnect.R;
import cynonix.com.smartconnect.customview.CustomTitleBar;
import cynonix.com.smartconnect.device.view.BluetoothScanView;

public final class ActivityAddBleDeviceBinding implements ViewBinding {
  /**
   * Private; exposed only through getRoot, typed as the RelativeLayout the root is cast to in
   * bind.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final BluetoothScanView bluetoothScanView;

  @NonNull
  public final Button btnNextScan;

  @NonNull
  public final LinearLayout llAddDeviceTop;

  @NonNull
  public final RecyclerView rvDevices;

  @NonNull
  public final CustomTitleBar titleBar;

  @NonNull
  public final TextView tvNetError;

  @NonNull
  public final TextView tvTip;

  /**
   * Declared as a LinearLayout, so it is a container; TextView methods such as setText are not
   * available on it.
   */
  @NonNull
  public final LinearLayout tvTurnOnBluetooth;

  private ActivityAddBleDeviceBinding(@NonNull RelativeLayout rootView,
      @NonNull BluetoothScanView bluetoothScanView, @NonNull Button btnNextScan,
      @NonNull LinearLayout llAddDeviceTop, @NonNull RecyclerView rvDevices,
      @NonNull CustomTitleBar titleBar, @NonNull TextView tvNetError, @NonNull TextView tvTip,
      @NonNull LinearLayout tvTurnOnBluetooth) {
    this.rootView = rootView;
    this.bluetoothScanView = bluetoothScanView;
    this.btnNextScan = btnNextScan;
    this.llAddDeviceTop = llAddDeviceTop;
    this.rvDevices = rvDevices;
    this.titleBar = titleBar;
    this.tvNetError = tvNetError;
    this.tvTip = tvTip;
    this.tvTurnOnBluetooth = tvTurnOnBluetooth;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddBleDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent and no attaching; the caller places the root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddBleDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while always saying false lets the inflater use the parent's layout params
    // without attaching; attaching, if asked for, is done just below.
    View root = inflater.inflate(R.layout.activity_add_ble_device, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddBleDeviceBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is reported in the exception.
    int id;
    missingId: {
      id = R.id.bluetoothScanView;
      // A custom view class is matched the same way as platform widgets. If the view at this id is
      // of another class, the assignment throws ClassCastException.
      BluetoothScanView bluetoothScanView = ViewBindings.findChildViewById(rootView, id);
      if (bluetoothScanView == null) {
        break missingId;
      }

      id = R.id.btnNextScan;
      Button btnNextScan = ViewBindings.findChildViewById(rootView, id);
      if (btnNextScan == null) {
        break missingId;
      }

      // R.id constants are shared across layouts, so this same id is also resolved in
      // ActivityAddDeviceBinding; each bind searches only its own tree.
      id = R.id.ll_add_device_top;
      LinearLayout llAddDeviceTop = ViewBindings.findChildViewById(rootView, id);
      if (llAddDeviceTop == null) {
        break missingId;
      }

      id = R.id.rvDevices;
      RecyclerView rvDevices = ViewBindings.findChildViewById(rootView, id);
      if (rvDevices == null) {
        break missingId;
      }

      id = R.id.titleBar;
      CustomTitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_net_error;
      TextView tvNetError = ViewBindings.findChildViewById(rootView, id);
      if (tvNetError == null) {
        break missingId;
      }

      id = R.id.tv_tip;
      TextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      id = R.id.tvTurnOnBluetooth;
      LinearLayout tvTurnOnBluetooth = ViewBindings.findChildViewById(rootView, id);
      if (tvTurnOnBluetooth == null) {
        break missingId;
      }

      // All eight views were found. The cast requires the root to be a RelativeLayout, matching
      // the field and getRoot's return type.
      return new ActivityAddBleDeviceBinding((RelativeLayout) rootView, bluetoothScanView,
          btnNextScan, llAddDeviceTop, rvDevices, titleBar, tvNetError, tvTip, tvTurnOnBluetooth);
    }
    // For example, if the first seven lookups succeed but tvTurnOnBluetooth is missing, id still
    // holds R.id.tvTurnOnBluetooth, and its full resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
