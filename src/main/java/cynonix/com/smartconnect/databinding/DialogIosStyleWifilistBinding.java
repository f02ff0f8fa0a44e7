/*
 * Binds the dialog_ios_style_wifilist layout: inflate builds the view tree and bind collects its
 * LinearLayout root plus five required children, among them a RecyclerView and a RelativeLayout
 * with ID rl_empty_wifiList, into final public fields. A binding exists only when all five IDs
 * resolve, since bind throws on the first one that does not. The RecyclerView is handed over as
 * found, and no adapter or layout manager is set here.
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

public final class DialogIosStyleWifilistBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnHomepage;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RelativeLayout rlEmptyWifiList;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tvResetWifi;

  private DialogIosStyleWifilistBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnHomepage, @NonNull RecyclerView recyclerView,
      @NonNull RelativeLayout rlEmptyWifiList, @NonNull TextView title,
      @NonNull TextView tvResetWifi) {
    this.rootView = rootView;
    this.btnHomepage = btnHomepage;
    this.recyclerView = recyclerView;
    this.rlEmptyWifiList = rlEmptyWifiList;
    this.title = title;
    this.tvResetWifi = tvResetWifi;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogIosStyleWifilistBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent, so nothing is attached and the root's layout params are not
    // taken from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogIosStyleWifilistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false so the inflater returns the layout's own root, which bind
    // needs; the parent only shapes its layout params.
    View root = inflater.inflate(R.layout.dialog_ios_style_wifilist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogIosStyleWifilistBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing ID is reported.
    int id;
    missingId: {
      id = R.id.btn_homepage;
      // The result is cast to the declared type on assignment, so a view with this ID but of
      // another class throws ClassCastException before the null check.
      Button btnHomepage = ViewBindings.findChildViewById(rootView, id);
      if (btnHomepage == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.rl_empty_wifiList;
      RelativeLayout rlEmptyWifiList = ViewBindings.findChildViewById(rootView, id);
      if (rlEmptyWifiList == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_reset_wifi;
      TextView tvResetWifi = ViewBindings.findChildViewById(rootView, id);
      if (tvResetWifi == null) {
        break missingId;
      }

      return new DialogIosStyleWifilistBinding((LinearLayout) rootView, btnHomepage, recyclerView,
          rlEmptyWifiList, title, tvResetWifi);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the resource name, for example one ending in id/tv_reset_wifi when that
    // view is absent from the layout.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
