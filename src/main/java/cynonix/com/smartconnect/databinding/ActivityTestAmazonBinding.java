/*
 * Binds its layout, rooted in a RelativeLayout, to five typed views: a ProgressBar, an
 * ImageButton, two Buttons and a TextView. The inflate overloads build the tree and pass it to
 * bind, which checks the five ids in order and throws a NullPointerException naming the first
 * missing one; otherwise it returns a binding with every field set.
 */
package cynonix.com.smartconnect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cynonix.com.smartconnect.R;

public final class ActivityTestAmazonBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ProgressBar logInProgress;

  @NonNull
  public final ImageButton loginWithAmazon;

  @NonNull
  public final Button logout;

  @NonNull
  public final TextView profileInfo;

  @NonNull
  public final Button returnToApp;

  private ActivityTestAmazonBinding(@NonNull RelativeLayout rootView,
      @NonNull ProgressBar logInProgress, @NonNull ImageButton loginWithAmazon,
      @NonNull Button logout, @NonNull TextView profileInfo, @NonNull Button returnToApp) {
    this.rootView = rootView;
    this.logInProgress = logInProgress;
    this.loginWithAmazon = loginWithAmazon;
    this.logout = logout;
    this.profileInfo = profileInfo;
    this.returnToApp = returnToApp;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTestAmazonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTestAmazonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only lends layout params; attachToRoot stays false so the returned view
    // is the RelativeLayout root that bind casts, and addView below does any attaching.
    View root = inflater.inflate(R.layout.activity_test_amazon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTestAmazonBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    // id is set before each search so a break leaves it on the failed view; if log_in_progress is
    // found but the next lookup fails, that second id is reported and logout, profile_info and
    // return_to_app are never searched.
    missingId: {
      id = R.id.log_in_progress;
      ProgressBar logInProgress = ViewBindings.findChildViewById(rootView, id);
      if (logInProgress == null) {
        break missingId;
      }

      id = R.id.login_with_amazon;
      ImageButton loginWithAmazon = ViewBindings.findChildViewById(rootView, id);
      if (loginWithAmazon == null) {
        break missingId;
      }

      id = R.id.logout;
      Button logout = ViewBindings.findChildViewById(rootView, id);
      if (logout == null) {
        break missingId;
      }

      id = R.id.profile_info;
      TextView profileInfo = ViewBindings.findChildViewById(rootView, id);
      if (profileInfo == null) {
        break missingId;
      }

      id = R.id.return_to_app;
      Button returnToApp = ViewBindings.findChildViewById(rootView, id);
      if (returnToApp == null) {
        break missingId;
      }

      // Only reached with all five views found; the cast throws ClassCastException if the root is
      // not a RelativeLayout.
      return new ActivityTestAmazonBinding((RelativeLayout) rootView, logInProgress, loginWithAmazon,
          logout, profileInfo, returnToApp);
    }
    // The resource name of the failing id becomes part of the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
