/*
 * Gives typed access to the activity_alexa layout under a RelativeLayout root. Its views are a
 * CustomWebView, a ProgressBar, a CustomTitleBar, a LinearLayout and two TextViews. inflate builds
 * the tree and hands it to bind. bind resolves each id in order and builds the holder only when
 * all six are found. Callers then drive the web view, progress bar and the LinearLayout with its
 * two TextViews through the public fields.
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

public final class ActivityAlexaBinding implements ViewBinding {
  /**
   * Private; exposed only as the RelativeLayout returned by getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CustomWebView customWebView;

  @NonNull
  public final LinearLayout llNoNetView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final CustomTitleBar titleBar;

  @NonNull
  public final TextView tvNoNetRefresh;

  @NonNull
  public final TextView tvNoNetTip;

  private ActivityAlexaBinding(@NonNull RelativeLayout rootView,
      @NonNull CustomWebView customWebView, @NonNull LinearLayout llNoNetView,
      @NonNull ProgressBar progressBar, @NonNull CustomTitleBar titleBar,
      @NonNull TextView tvNoNetRefresh, @NonNull TextView tvNoNetTip) {
    this.rootView = rootView;
    this.customWebView = customWebView;
    this.llNoNetView = llNoNetView;
    this.progressBar = progressBar;
    this.titleBar = titleBar;
    this.tvNoNetRefresh = tvNoNetRefresh;
    this.tvNoNetTip = tvNoNetTip;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAlexaBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching; the root gets no parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAlexaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, so attaching happens only in the step below. parent
    // is still passed so its layout params apply.
    View root = inflater.inflate(R.layout.activity_alexa, parent, false);
    if (attachToParent) {
      // A true flag needs a non-null parent, or addView throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAlexaBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is reported in the exception.
    int id;
    // Six lookups run in field order. If customWebView itself is absent, the loop stops at once
    // and id names customWebView, even if later views are also missing.
    missingId: {
      id = R.id.customWebView;
      // CustomWebView is an app class; a view of any other class at this id makes the assignment
      // throw ClassCastException rather than reach the missing-view path.
      CustomWebView customWebView = ViewBindings.findChildViewById(rootView, id);
      if (customWebView == null) {
        break missingId;
      }

      id = R.id.ll_no_net_view;
      LinearLayout llNoNetView = ViewBindings.findChildViewById(rootView, id);
      if (llNoNetView == null) {
        break missingId;
      }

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

      // Reached only when all six lookups succeed. The cast demands a RelativeLayout root.
      return new ActivityAlexaBinding((RelativeLayout) rootView, customWebView, llNoNetView,
          progressBar, titleBar, tvNoNetRefresh, tvNoNetTip);
    }
    // Converts the id left by the break into its full resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
