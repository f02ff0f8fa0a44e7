/*
 * Binds the login layout: sixteen required views covering the email, password and captcha inputs,
 * their icons and buttons, a Google sign-in button, and text links and labels. inflate creates the
 * tree from R.layout.activity_login and passes the root to bind. bind looks up each child in a
 * fixed order; once all sixteen are found it calls the private constructor, and the first missing
 * one aborts with a NullPointerException that names its id. Every field is final and non-null once
 * an instance exists.
 */
package cynonix.com.smartconnect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.common.SignInButton;

import cynonix.com.smartconnect.R;

public final class ActivityLoginBinding implements ViewBinding {
  /**
   * The LinearLayout root that bind received; getRoot returns it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView captchaImage;

  @NonNull
  public final EditText captchaInput;

  @NonNull
  public final ImageView clearButton;

  @NonNull
  public final ImageView clearButton2;

  @NonNull
  public final EditText emailInput;

  @NonNull
  public final ImageView ivEmailIcon;

  @NonNull
  public final LinearLayout llGoogleSignIn;

  @NonNull
  public final LinearLayout llOther;

  @NonNull
  public final Button loginIn;

  @NonNull
  public final EditText passwordInput;

  @NonNull
  public final TextView registerButton;

  /**
   * Typed as the Play services SignInButton, so the layout must declare that class under
   * sign_in_google or bind throws ClassCastException.
   */
  @NonNull
  public final SignInButton signInGoogle;

  @NonNull
  public final TextView title;

  @NonNull
  public final ImageView togglePasswordVisibility;

  @NonNull
  public final TextView tvLoginForgetPassword;

  @NonNull
  public final TextView tvNetError;

  /**
   * Private, so bind is the only way to build an instance, and bind only calls it after every
   * lookup has succeeded.
   */
  private ActivityLoginBinding(@NonNull LinearLayout rootView, @NonNull ImageView captchaImage,
      @NonNull EditText captchaInput, @NonNull ImageView clearButton,
      @NonNull ImageView clearButton2, @NonNull EditText emailInput, @NonNull ImageView ivEmailIcon,
      @NonNull LinearLayout llGoogleSignIn, @NonNull LinearLayout llOther, @NonNull Button loginIn,
      @NonNull EditText passwordInput, @NonNull TextView registerButton,
      @NonNull SignInButton signInGoogle, @NonNull TextView title,
      @NonNull ImageView togglePasswordVisibility, @NonNull TextView tvLoginForgetPassword,
      @NonNull TextView tvNetError) {
    this.rootView = rootView;
    this.captchaImage = captchaImage;
    this.captchaInput = captchaInput;
    this.clearButton = clearButton;
    this.clearButton2 = clearButton2;
    this.emailInput = emailInput;
    this.ivEmailIcon = ivEmailIcon;
    this.llGoogleSignIn = llGoogleSignIn;
    this.llOther = llOther;
    this.loginIn = loginIn;
    this.passwordInput = passwordInput;
    this.registerButton = registerButton;
    this.signInGoogle = signInGoogle;
    this.title = title;
    this.togglePasswordVisibility = togglePasswordVisibility;
    this.tvLoginForgetPassword = tvLoginForgetPassword;
    this.tvNetError = tvNetError;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the inflated root, the view to show as the screen or add to a container.
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Calls the full overload with a null parent and no attaching, so the root gets no layout
    // params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching still gives the root layout params suited to
    // parent; the caller's flag then decides whether to add it.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      // Throws a NullPointerException if attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id kept for the error message.
    int id;
    // Lookups run in declaration order, so with several views absent the error reports the
    // earliest; with both passwordInput and tvNetError missing it names passwordInput.
    missingId: {
      id = R.id.captchaImage;
      // findChildViewById walks rootView's descendants; it returns null for an absent id, and a
      // view of the wrong class throws ClassCastException here rather than reaching the missing-id
      // path.
      ImageView captchaImage = ViewBindings.findChildViewById(rootView, id);
      if (captchaImage == null) {
        break missingId;
      }

      id = R.id.captchaInput;
      EditText captchaInput = ViewBindings.findChildViewById(rootView, id);
      if (captchaInput == null) {
        break missingId;
      }

      id = R.id.clearButton;
      ImageView clearButton = ViewBindings.findChildViewById(rootView, id);
      if (clearButton == null) {
        break missingId;
      }

      id = R.id.clearButton2;
      // clearButton and clearButton2 are separate ids, so each must exist on its own; one view
      // cannot stand in for both.
      ImageView clearButton2 = ViewBindings.findChildViewById(rootView, id);
      if (clearButton2 == null) {
        break missingId;
      }

      id = R.id.emailInput;
      EditText emailInput = ViewBindings.findChildViewById(rootView, id);
      if (emailInput == null) {
        break missingId;
      }

      id = R.id.iv_email_icon;
      ImageView ivEmailIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivEmailIcon == null) {
        break missingId;
      }

      id = R.id.ll_google_sign_in;
      LinearLayout llGoogleSignIn = ViewBindings.findChildViewById(rootView, id);
      if (llGoogleSignIn == null) {
        break missingId;
      }

      id = R.id.ll_other;
      LinearLayout llOther = ViewBindings.findChildViewById(rootView, id);
      if (llOther == null) {
        break missingId;
      }

      id = R.id.login_in;
      Button loginIn = ViewBindings.findChildViewById(rootView, id);
      if (loginIn == null) {
        break missingId;
      }

      id = R.id.passwordInput;
      EditText passwordInput = ViewBindings.findChildViewById(rootView, id);
      if (passwordInput == null) {
        break missingId;
      }

      id = R.id.registerButton;
      TextView registerButton = ViewBindings.findChildViewById(rootView, id);
      if (registerButton == null) {
        break missingId;
      }

      id = R.id.sign_in_google;
      SignInButton signInGoogle = ViewBindings.findChildViewById(rootView, id);
      if (signInGoogle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.togglePasswordVisibility;
      ImageView togglePasswordVisibility = ViewBindings.findChildViewById(rootView, id);
      if (togglePasswordVisibility == null) {
        break missingId;
      }

      id = R.id.tv_login_forget_password;
      TextView tvLoginForgetPassword = ViewBindings.findChildViewById(rootView, id);
      if (tvLoginForgetPassword == null) {
        break missingId;
      }

      id = R.id.tv_net_error;
      TextView tvNetError = ViewBindings.findChildViewById(rootView, id);
      if (tvNetError == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout, otherwise ClassCastException is
      // thrown after all lookups have passed.
      return new ActivityLoginBinding((LinearLayout) rootView, captchaImage, captchaInput,
          clearButton, clearButton2, emailInput, ivEmailIcon, llGoogleSignIn, llOther, loginIn,
          passwordInput, registerButton, signInGoogle, title, togglePasswordVisibility,
          tvLoginForgetPassword, tvNetError);
    }
    // Converts the int id to its package:type/name string so the exception message names the view,
    // not a number.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown even though no reference was dereferenced, so callers
    // catching missing views must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
