/*
 * Binds the legal user layout, which has the same view set as the privacy layout: a web view, a
 * no-network panel with two texts, a nested loading binding, a progress bar and a title bar.
 * inflate creates the tree from R.layout.activity_legal_user and calls bind. bind resolves every
 * child in a fixed order and builds the instance only once all seven are found. The first absent
 * id ends bind with a NullPointerException, so callers can use every field without null checks.
 */
package cynonix.com.smartconnect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cynonix.com.smartconnect.R;
import cynonix.com.smartconnect.customview.CustomTitleBar;
import cynonix.com.smartconnect.customview.CustomWebView;

public final class ActivityLegalUserBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CustomWebView customWebView;

  @NonNull
  public final LinearLayout llNoNetView;

  /**
   * Holds a LoadingViewBinding built from the included view, not the view itself.
   */
  @NonNull
  public final LoadingViewBinding loadView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final CustomTitleBar titleBar;

  @NonNull
  public final TextView tvNoNetRefresh;

  @NonNull
  public final TextView tvNoNetTip;

  private ActivityLegalUserBinding(@NonNull RelativeLayout rootView,
      @NonNull CustomWebView customWebView, @NonNull LinearLayout llNoNetView,
      @NonNull LoadingViewBinding loadView, @NonNull ProgressBar progressBar,
      @NonNull CustomTitleBar titleBar, @NonNull TextView tvNoNetRefresh,
      @NonNull TextView tvNoNetTip) {
    this.rootView = rootView;
    this.customWebView = customWebView;
    this.llNoNetView = llNoNetView;
    this.loadView = loadView;
    this.progressBar = progressBar;
    this.titleBar = titleBar;
    this.tvNoNetRefresh = tvNoNetRefresh;
    this.tvNoNetTip = tvNoNetTip;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Hands back the RelativeLayout captured in bind, the top of the inflated tree.
    return rootView;
  }

  @NonNull
  public static ActivityLegalUserBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the root has no parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLegalUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; attaching happens separately below, and a null parent
    // with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.activity_legal_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLegalUserBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id kept for the error message.
    int id;
    // Each lookup sets id first, so whichever check breaks out leaves the matching id for the
    // message below.
    missingId: {
      id = R.id.customWebView;
      // Returns null for an absent id; a present view of another class throws ClassCastException
      // at this assignment rather than reaching the missing-id path.
      CustomWebView customWebView = ViewBindings.findChildViewById(rootView, id);
      if (customWebView == null) {
        break missingId;
      }

      id = R.id.ll_no_net_view;
      LinearLayout llNoNetView = ViewBindings.findChildViewById(rootView, id);
      if (llNoNetView == null) {
        break missingId;
      }

      id = R.id.load_view;
      View loadView = ViewBindings.findChildViewById(rootView, id);
      if (loadView == null) {
        break missingId;
      }
      // The loading area is wrapped as soon as it is found, so the nested binding exists before
      // progressBar and later views are checked.
      LoadingViewBinding binding_loadView = LoadingViewBinding.bind(loadView);

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.titleBar;
      CustomTitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_no_net_refresh;
      TextView tvNoNetRefresh = ViewBindings.findChildViewById(rootView, id);
      if (tvNoNetRefresh == null) {
        break missingId;
      }

      id = R.id.tv_no_net_tip;
      TextView tvNoNetTip = ViewBindings.findChildViewById(rootView, id);
      if (tvNoNetTip == null) {
        break missingId;
      }

      // Only reached when all seven lookups succeed; the cast throws ClassCastException if the
      // layout's root is not a RelativeLayout.
      return new ActivityLegalUserBinding((RelativeLayout) rootView, customWebView, llNoNetView,
          binding_loadView, progressBar, titleBar, tvNoNetRefresh, tvNoNetTip);
    }
    // getResourceName maps the int id to its package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
