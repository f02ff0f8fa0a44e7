/*
 * Binds the activity_regsiter layout, whose root is a LinearLayout, to sixteen typed final fields:
 * four EditTexts, seven ImageViews, three TextViews, one CheckBox and one Button. Both inflate
 * overloads build the view tree and end in bind, and bind also accepts a root inflated elsewhere.
 * bind looks the ids up in one fixed order and stops at the first it cannot find, throwing a
 * NullPointerException with that id's resource name, so a returned binding never holds a null
 * field.
 */
package cynonix.com.smartconnect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cynonix.com.smartconnect.R;

public final class ActivityRegsiterBinding implements ViewBinding {
  /**
   * Held privately; getRoot hands it out typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox agreeCheckbox;

  @NonNull
  public final TextView agreementText;

  @NonNull
  public final ImageView captchaImage;

  @NonNull
  public final EditText captchaInput;

  /**
   * clearButton and clearButton2 are two distinct ImageViews, each bound to its own id in bind.
   */
  @NonNull
  public final ImageView clearButton;

  @NonNull
  public final ImageView clearButton2;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final EditText confirmPasswordInput;

  @NonNull
  public final EditText emailInput;

  @NonNull
  public final ImageView ivEmailIcon;

  @NonNull
  public final EditText passwordInput;

  @NonNull
  public final Button registerButton;

  @NonNull
  public final TextView title;

  /**
   * Like every field here, these two are only references; the binding sets no listeners or state
   * on any view.
   */
  @NonNull
  public final ImageView toggleConfirmPasswordVisibility;

  @NonNull
  public final ImageView togglePasswordVisibility;

  @NonNull
  public final TextView tvNetError;

  /**
   * Private, called from bind alone once all sixteen lookups have produced views, so every
   * argument is non-null.
   */
  private ActivityRegsiterBinding(@NonNull LinearLayout rootView, @NonNull CheckBox agreeCheckbox,
      @NonNull TextView agreementText, @NonNull ImageView captchaImage,
      @NonNull EditText captchaInput, @NonNull ImageView clearButton,
      @NonNull ImageView clearButton2, @NonNull ImageView closeButton,
      @NonNull EditText confirmPasswordInput, @NonNull EditText emailInput,
      @NonNull ImageView ivEmailIcon, @NonNull EditText passwordInput,
      @NonNull Button registerButton, @NonNull TextView title,
      @NonNull ImageView toggleConfirmPasswordVisibility,
      @NonNull ImageView togglePasswordVisibility, @NonNull TextView tvNetError) {
    this.rootView = rootView;
    this.agreeCheckbox = agreeCheckbox;
    this.agreementText = agreementText;
    this.captchaImage = captchaImage;
    this.captchaInput = captchaInput;
    this.clearButton = clearButton;
    this.clearButton2 = clearButton2;
    this.closeButton = closeButton;
    this.confirmPasswordInput = confirmPasswordInput;
    this.emailInput = emailInput;
    this.ivEmailIcon = ivEmailIcon;
    this.passwordInput = passwordInput;
    this.registerButton = registerButton;
    this.title = title;
    this.toggleConfirmPasswordVisibility = toggleConfirmPasswordVisibility;
    this.togglePasswordVisibility = togglePasswordVisibility;
    this.tvNetError = tvNetError;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRegsiterBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false), so the root gets no container layout params
    // and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegsiterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the return value as the layout root; with true,
    // LayoutInflater would return parent, and bind would then search and cast the wrong view.
    View root = inflater.inflate(R.layout.activity_regsiter, parent, false);
    // parent must be non-null whenever attachToParent is true, since addView is called on it with
    // no check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRegsiterBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    // Every id is stored before its search, so a break leaves id on the view that failed; for
    // instance, with agreeCheckbox and agreement_text found but captchaImage absent, id is
    // R.id.captchaImage and the thirteen later ids go unchecked.
    missingId: {
      id = R.id.agreeCheckbox;
      CheckBox agreeCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (agreeCheckbox == null) {
        break missingId;
      }

      id = R.id.agreement_text;
      TextView agreementText = ViewBindings.findChildViewById(rootView, id);
      if (agreementText == null) {
        break missingId;
      }

      id = R.id.captchaImage;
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
      ImageView clearButton2 = ViewBindings.findChildViewById(rootView, id);
      if (clearButton2 == null) {
        break missingId;
      }

      id = R.id.closeButton;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.confirmPasswordInput;
      EditText confirmPasswordInput = ViewBindings.findChildViewById(rootView, id);
      if (confirmPasswordInput == null) {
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

      id = R.id.passwordInput;
      EditText passwordInput = ViewBindings.findChildViewById(rootView, id);
      if (passwordInput == null) {
        break missingId;
      }

      id = R.id.registerButton;
      Button registerButton = ViewBindings.findChildViewById(rootView, id);
      if (registerButton == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.toggleConfirmPasswordVisibility;
      ImageView toggleConfirmPasswordVisibility = ViewBindings.findChildViewById(rootView, id);
      if (toggleConfirmPasswordVisibility == null) {
        break missingId;
      }

      id = R.id.togglePasswordVisibility;
      ImageView togglePasswordVisibility = ViewBindings.findChildViewById(rootView, id);
      if (togglePasswordVisibility == null) {
        break missingId;
      }

      id = R.id.tv_net_error;
      TextView tvNetError = ViewBindings.findChildViewById(rootView, id);
      if (tvNetError == null) {
        break missingId;
      }

      // Reached only after all sixteen lookups succeed; the LinearLayout cast fails with
      // ClassCastException if the root is another type.
      return new ActivityRegsiterBinding((LinearLayout) rootView, agreeCheckbox, agreementText,
          captchaImage, captchaInput, clearButton, clearButton2, closeButton, confirmPasswordInput,
          emailInput, ivEmailIcon, passwordInput, registerButton, title,
          toggleConfirmPasswordVisibility, togglePasswordVisibility, tvNetError);
    }
    // Converts the failing numeric id into its resource name so the exception message says which
    // view is missing from the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
