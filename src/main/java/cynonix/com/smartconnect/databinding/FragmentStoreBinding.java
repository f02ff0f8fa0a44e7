/*
 * Binds the views of the fragment_store layout to typed fields: a CustomWebView, a LinearLayout, a
 * ProgressBar, three TextViews and an included loading view wrapped in LoadingViewBinding. Each
 * inflate overload creates the layout and calls bind on the root. bind looks up the seven children
 * by id in field-name order and throws, naming the first id it cannot find. A returned binding
 * therefore has every field set, and its root comes back from getRoot as a RelativeLayout.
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

public final class FragmentStoreBinding implements ViewBinding {
  /**
   * Private and returned by getRoot; bind casts to RelativeLayout, so the root must be of that
   * class.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CustomWebView customWebView;

  @NonNull
  public final LinearLayout llNoNetView;

  /**
   * Built from the view found under load_view; that view's own children are reached through this
   * nested binding.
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
   * Private, so instances come only from bind once each view is known to be non-null.
   */
  private FragmentStoreBinding(@NonNull RelativeLayout rootView,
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

  /**
   * Inflates with no parent and no attach, so the root carries no container layout parameters.
   */
  @NonNull
  public static FragmentStoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent requires a non-null parent, because addView is then called on it.
   */
  @NonNull
  public static FragmentStoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here; the optional addView below keeps the root from being added
    // twice.
    View root = inflater.inflate(R.layout.fragment_store, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStoreBinding bind(@NonNull View rootView) {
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
      // Looked up as a plain View; only the LoadingViewBinding built from it is stored.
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

      // Runs only when every lookup has succeeded; a root that is not a RelativeLayout makes this
      // cast throw ClassCastException.
      return new FragmentStoreBinding((RelativeLayout) rootView, customWebView, llNoNetView,
          binding_loadView, progressBar, tvAiTitle, tvNoNetRefresh, tvNoNetTip);
    }
    // id was last set by the step that failed; with tv_ai_title and tv_no_net_tip both absent, the
    // message names tv_ai_title, since it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
