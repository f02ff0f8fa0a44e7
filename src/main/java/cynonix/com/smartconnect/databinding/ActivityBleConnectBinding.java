/*
 * Holds typed references to the BLE connection screen's views: three Buttons, a command EditText
 * and three TextViews under a LinearLayout root. inflate inflates the activity_ble_connect layout,
 * optionally attaches it, and hands the root to bind. bind resolves the seven children in a fixed
 * order and stops at the first one it cannot find. Once built, the binding's fields never change,
 * so the references stay tied to that one inflated tree; inflating again yields a separate binding
 * with fresh views.
 */
package cynonix.com.smartconnect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cynonix.com.smartconnect.R;

public final class ActivityBleConnectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnDisconnect;

  @NonNull
  public final Button btnRequestMtu;

  @NonNull
  public final Button btnSendCommand;

  @NonNull
  public final EditText etCommand;

  @NonNull
  public final TextView txtConnectionStatus;

  @NonNull
  public final TextView txtDeviceInfo;

  @NonNull
  public final TextView txtReceivedData;

  private ActivityBleConnectBinding(@NonNull LinearLayout rootView, @NonNull Button btnDisconnect,
      @NonNull Button btnRequestMtu, @NonNull Button btnSendCommand, @NonNull EditText etCommand,
      @NonNull TextView txtConnectionStatus, @NonNull TextView txtDeviceInfo,
      @NonNull TextView txtReceivedData) {
    this.rootView = rootView;
    this.btnDisconnect = btnDisconnect;
    this.btnRequestMtu = btnRequestMtu;
    this.btnSendCommand = btnSendCommand;
    this.etCommand = etCommand;
    this.txtConnectionStatus = txtConnectionStatus;
    this.txtDeviceInfo = txtDeviceInfo;
    this.txtReceivedData = txtReceivedData;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBleConnectBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout_ attributes on the root are not turned into LayoutParams until
    // the root is later added to some container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBleConnectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_ble_connect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBleConnectBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.btnDisconnect;
      // The result type is inferred from the assignment, so if the view with this id is not a
      // Button, the cast here throws ClassCastException rather than breaking out.
      Button btnDisconnect = ViewBindings.findChildViewById(rootView, id);
      if (btnDisconnect == null) {
        break missingId;
      }

      id = R.id.btnRequestMtu;
      Button btnRequestMtu = ViewBindings.findChildViewById(rootView, id);
      if (btnRequestMtu == null) {
        break missingId;
      }

      id = R.id.btnSendCommand;
      Button btnSendCommand = ViewBindings.findChildViewById(rootView, id);
      if (btnSendCommand == null) {
        break missingId;
      }

      id = R.id.etCommand;
      EditText etCommand = ViewBindings.findChildViewById(rootView, id);
      if (etCommand == null) {
        break missingId;
      }

      // Lookups run in field order; if btnDisconnect through etCommand are found but
      // txtConnectionStatus is absent, id holds txtConnectionStatus at the break and the last two
      // views are never searched.
      id = R.id.txtConnectionStatus;
      TextView txtConnectionStatus = ViewBindings.findChildViewById(rootView, id);
      if (txtConnectionStatus == null) {
        break missingId;
      }

      id = R.id.txtDeviceInfo;
      TextView txtDeviceInfo = ViewBindings.findChildViewById(rootView, id);
      if (txtDeviceInfo == null) {
        break missingId;
      }

      id = R.id.txtReceivedData;
      TextView txtReceivedData = ViewBindings.findChildViewById(rootView, id);
      if (txtReceivedData == null) {
        break missingId;
      }

      return new ActivityBleConnectBinding((LinearLayout) rootView, btnDisconnect, btnRequestMtu,
          btnSendCommand, etCommand, txtConnectionStatus, txtDeviceInfo, txtReceivedData);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException naming the resource, not as a null
    // binding, so callers never receive a partly filled object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
