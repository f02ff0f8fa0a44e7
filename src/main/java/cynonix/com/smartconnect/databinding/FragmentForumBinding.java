/*
 * Binds the views of the fragment_forum layout to typed fields so callers can reach them without
 * their own lookups. Either inflate overload builds the layout and hands its root to bind. bind
 * looks up each required child by id in a fixed order and, at the first one it cannot find, throws
 * with that id's resource name. The included loading view is wrapped in its own
 * LoadingViewBinding, so its inner views are reached through loadView rather than directly.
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
import cynonix.com.smartconnect.customview.CustomWebView;

public final class FragmentForumBinding implements ViewBinding {
  /**
   * Kept private and handed out by getRoot in its concrete RelativeLayout type, so callers need no
   * cast.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CustomWebView customWebView;

  @NonNull
  public final LinearLayout llNoNetView;

  /**
   * Wraps the view found under load_view; its inner views are reached through this object, not as
   * fields of this class.
   */
  @NonNull
  public final LoadingViewBinding loadView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvAiTitle;

  @NonNull
  public final TextView tvNoNetRefresh;

  @NonNull
  public final TextView tvNoNetTip;

  /**
   * Private, so the only way to get an instance is through bind, after every view has been checked
   * for null.
   */
  private FragmentForumBinding(@NonNull RelativeLayout rootView,
      @NonNull CustomWebView customWebView, @NonNull LinearLayout llNoNetView,
      @NonNull LoadingViewBinding loadView, @NonNull ProgressBar progressBar,
      @NonNull TextView tvAiTitle, @NonNull TextView tvNoNetRefresh,
      @NonNull TextView tvNoNetTip) {
    this.rootView = rootView;
    this.customWebView = customWebView;
    this.llNoNetView = llNoNetView;
    this.loadView = loadView;
    this.progressBar = progressBar;
    this.tvAiTitle = tvAiTitle;
    this.tvNoNetRefresh = tvNoNetRefresh;
    this.tvNoNetTip = tvNoNetTip;
  }

  @NonNull
  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentForumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because addView is called on it
   * directly.
   */
  @NonNull
  public static FragmentForumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets the inflater take layout parameters from parent without adding the view;
    // the optional add follows, so the root is attached at most once.
    View root = inflater.inflate(R.layout.fragment_forum, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentForumBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.customWebView;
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
      // Kept as a plain View because only the wrapping binding built from it is stored.
      View loadView = ViewBindings.findChildViewById(rootView, id);
      if (loadView == null) {
        break missingId;
      }
      LoadingViewBinding binding_loadView = LoadingViewBinding.bind(loadView);

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tv_ai_title;
      TextView tvAiTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAiTitle == null) {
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

      // Reached only when all seven lookups succeed; the cast needs rootView to be a
      // RelativeLayout, or a ClassCastException follows.
      return new FragmentForumBinding((RelativeLayout) rootView, customWebView, llNoNetView,
          binding_loadView, progressBar, tvAiTitle, tvNoNetRefresh, tvNoNetTip);
    }
    // id still holds the last id tried, which is the first missing one in lookup order; if
    // ll_no_net_view and progressBar are both absent, the message names only ll_no_net_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
