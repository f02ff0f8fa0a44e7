/*
 * Collects typed references to the BluFi screen: a Toolbar, three Buttons, SSID and password
 * TextInputEditText fields, two ProgressBars and two status TextViews, all under a LinearLayout
 * root. The two inflate overloads produce the layout's view tree and pass it to bind. bind
 * resolves the ten children one at a time and builds the binding only if every lookup succeeds.
 * The public fields give direct access to the entry fields, progress bars and status texts; the
 * binding keeps no state beyond these references.
 */
package cynonix.com.smartconnect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;

import cynonix.com.smartconnect.R;

public final class ActivityBlufiBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnDisconnect;

  @NonNull
  public final Button btnRefreshStatus;

  @NonNull
  public final Button btnStartProvision;

  /**
   * This is the Material TextInputEditText; the lookup in bind casts to this exact type, so a
   * plain EditText with this id would throw ClassCastException.
   */
  @NonNull
  public final TextInputEditText etPassword;

  @NonNull
  public final TextInputEditText etSsid;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ProgressBar provisionProgress;

  /**
   * This is the appcompat Toolbar, not android.widget.Toolbar, and the lookup's cast requires this
   * class.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvProvisionStatus;

  @NonNull
  public final TextView tvStatus;

  private ActivityBlufiBinding(@NonNull LinearLayout rootView, @NonNull Button btnDisconnect,
      @NonNull Button btnRefreshStatus, @NonNull Button btnStartProvision,
      @NonNull TextInputEditText etPassword, @NonNull TextInputEditText etSsid,
      @NonNull ProgressBar progressBar, @NonNull ProgressBar provisionProgress,
      @NonNull Toolbar toolbar, @NonNull TextView tvProvisionStatus, @NonNull TextView tvStatus) {
    this.rootView = rootView;
    this.btnDisconnect = btnDisconnect;
    this.btnRefreshStatus = btnRefreshStatus;
    this.btnStartProvision = btnStartProvision;
    this.etPassword = etPassword;
    this.etSsid = etSsid;
    this.progressBar = progressBar;
    this.provisionProgress = provisionProgress;
    this.toolbar = toolbar;
    this.tvProvisionStatus = tvProvisionStatus;
    this.tvStatus = tvStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBlufiBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attaching, so nothing is added to
    // any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBlufiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_blufi, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBlufiBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.btnDisconnect;
      Button btnDisconnect = ViewBindings.findChildViewById(rootView, id);
      if (btnDisconnect == null) {
        break missingId;
      }

      id = R.id.btnRefreshStatus;
      Button btnRefreshStatus = ViewBindings.findChildViewById(rootView, id);
      if (btnRefreshStatus == null) {
        break missingId;
      }

      id = R.id.btnStartProvision;
      Button btnStartProvision = ViewBindings.findChildViewById(rootView, id);
      if (btnStartProvision == null) {
        break missingId;
      }

      // Ids are matched exactly as named in the layout; etPassword is checked before etSsid, so if
      // both are absent the error names etPassword.
      id = R.id.etPassword;
      TextInputEditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.etSsid;
      TextInputEditText etSsid = ViewBindings.findChildViewById(rootView, id);
      if (etSsid == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.provisionProgress;
      ProgressBar provisionProgress = ViewBindings.findChildViewById(rootView, id);
      if (provisionProgress == null) {
        break missingId;
      }

      // The toolbar is found among the children like any other view; this class only references it
      // and does not install it as the action bar.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvProvisionStatus;
      TextView tvProvisionStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvProvisionStatus == null) {
        break missingId;
      }

      id = R.id.tvStatus;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      return new ActivityBlufiBinding((LinearLayout) rootView, btnDisconnect, btnRefreshStatus,
          btnStartProvision, etPassword, etSsid, progressBar, provisionProgress, toolbar,
          tvProvisionStatus, tvStatus);
    }
    // After the labeled block ends by a break, id still holds the last id tried, which is the one
    // whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
