/*
 * Gives an activity typed, non-null references to the views of the legal privacy layout so it
 * needs no lookups of its own. Either inflate overload builds the view tree and passes its root to
 * bind. bind finds seven required children by id, wraps the loading area in its own binding, and
 * only then calls the private constructor. If any child is missing, bind throws before an instance
 * exists, so a constructed binding never holds a null field.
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

public final class ActivityLegalPrivacyBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CustomWebView customWebView;

  @NonNull
  public final LinearLayout llNoNetView;

  /**
   * Exposed as a nested binding rather than a raw view, so the loading area's own children are
   * reached through this object's fields.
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

  private ActivityLegalPrivacyBinding(@NonNull RelativeLayout rootView,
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

  /**
   * Returns the object bind received, cast to RelativeLayout; this is the view to show or add to a
   * container.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLegalPrivacyBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent, so the root gets no parent-derived layout
    // params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLegalPrivacyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false sizes the root with parent's layout params but leaves
    // attaching to the next step; attachToParent true with a null parent makes addView throw a
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_legal_privacy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLegalPrivacyBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id kept for the error message.
    int id;
    // Lookups run in a fixed order, so with several views absent the error names the first; with
    // titleBar and tvNoNetTip both missing it reports titleBar.
    missingId: {
      id = R.id.customWebView;
      // findChildViewById searches rootView's descendants and returns null when no view has the
      // id; a view of the wrong class fails with ClassCastException on assignment instead.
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
      // Bound before the remaining lookups, so a later missing view just discards this nested
      // binding; anything LoadingViewBinding.bind throws is not caught here.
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

      // The cast requires the layout's root to be a RelativeLayout, otherwise it throws
      // ClassCastException.
      return new ActivityLegalPrivacyBinding((RelativeLayout) rootView, customWebView, llNoNetView,
          binding_loadView, progressBar, titleBar, tvNoNetRefresh, tvNoNetTip);
    }
    // Turns the numeric id back into its package:type/name form so the message identifies the
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
