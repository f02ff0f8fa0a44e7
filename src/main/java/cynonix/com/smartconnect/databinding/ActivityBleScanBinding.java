/*
 * Binds the BLE scan layout: a LinearLayout root with a scan Button, a RecyclerView and a status
 * TextView. bind checks the three ids in turn and builds the binding only when all are present;
 * otherwise it throws, naming the first absent one.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cynonix.com.smartconnect.R;

public final class ActivityBleScanBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnScan;

  /**
   * Only the view reference is held; nothing here sets an adapter or layout manager, so those must
   * be attached elsewhere before the list shows items.
   */
  @NonNull
  public final RecyclerView rvDevices;

  @NonNull
  public final TextView txtStatus;

  private ActivityBleScanBinding(@NonNull LinearLayout rootView, @NonNull Button btnScan,
      @NonNull RecyclerView rvDevices, @NonNull TextView txtStatus) {
    this.rootView = rootView;
    this.btnScan = btnScan;
    this.rvDevices = rvDevices;
    this.txtStatus = txtStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBleScanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBleScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation does not attach to parent; attaching, when asked for, happens through addView
    // below, so the binding's root stays the layout root.
    View root = inflater.inflate(R.layout.activity_ble_scan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBleScanBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.btnScan;
      Button btnScan = ViewBindings.findChildViewById(rootView, id);
      if (btnScan == null) {
        break missingId;
      }

      id = R.id.rvDevices;
      RecyclerView rvDevices = ViewBindings.findChildViewById(rootView, id);
      if (rvDevices == null) {
        break missingId;
      }

      id = R.id.txtStatus;
      TextView txtStatus = ViewBindings.findChildViewById(rootView, id);
      if (txtStatus == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, the type getRoot returns; a layout with a different root
      // type fails here with ClassCastException.
      return new ActivityBleScanBinding((LinearLayout) rootView, btnScan, rvDevices, txtStatus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
