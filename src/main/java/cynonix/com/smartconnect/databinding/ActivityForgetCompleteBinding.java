/*
 * Gives typed, non-null access to six views of the activity_forget_complete layout: two EditText
 * fields, a Button, two ImageViews and a TextView. Both inflate overloads inflate that layout and
 * pass its root to bind. bind looks up every view by id and only then calls the private
 * constructor, so an instance exists only when all six views were found. getRoot hands back the
 * LinearLayoutCompat root that bind received.
 */
package cynonix.com.smartconnect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cynonix.com.smartconnect.R;

public final class ActivityForgetCompleteBinding implements ViewBinding {
  /**
   * Holds the view that bind was given, cast to LinearLayoutCompat; a root of any other type makes
   * that cast throw ClassCastException before any instance is built.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final EditText confirmPasswordInput;

  @NonNull
  public final EditText passwordInput;

  @NonNull
  public final Button registerButton;

  @NonNull
  public final ImageView toggleConfirmPasswordVisibility;

  @NonNull
  public final ImageView togglePasswordVisibility;

  @NonNull
  public final TextView tvForgetPwdTip;

  /**
   * Private so that bind is the only way to build an instance; the references are stored unchecked
   * because bind has already confirmed each one is non-null.
   */
  private ActivityForgetCompleteBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull EditText confirmPasswordInput, @NonNull EditText passwordInput,
      @NonNull Button registerButton, @NonNull ImageView toggleConfirmPasswordVisibility,
      @NonNull ImageView togglePasswordVisibility, @NonNull TextView tvForgetPwdTip) {
    this.rootView = rootView;
    this.confirmPasswordInput = confirmPasswordInput;
    this.passwordInput = passwordInput;
    this.registerButton = registerButton;
    this.toggleConfirmPasswordVisibility = toggleConfirmPasswordVisibility;
    this.togglePasswordVisibility = togglePasswordVisibility;
    this.tvForgetPwdTip = tvForgetPwdTip;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityForgetCompleteBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the inflated root gets no layout params from a parent and the caller
    // must attach the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityForgetCompleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so the parent only supplies layout params for the
    // root; the attach is done by hand below, which means parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_forget_complete, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityForgetCompleteBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The labelled block lets any failed lookup jump past the constructor call to the error path
    // below, with id still holding the id that was not found.
    missingId: {
      id = R.id.confirmPasswordInput;
      EditText confirmPasswordInput = ViewBindings.findChildViewById(rootView, id);
      if (confirmPasswordInput == null) {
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

      id = R.id.tv_forget_pwd_tip;
      TextView tvForgetPwdTip = ViewBindings.findChildViewById(rootView, id);
      if (tvForgetPwdTip == null) {
        break missingId;
      }

      // Reached only when all six lookups returned a view.
      return new ActivityForgetCompleteBinding((LinearLayoutCompat) rootView, confirmPasswordInput,
          passwordInput, registerButton, toggleConfirmPasswordVisibility, togglePasswordVisibility,
          tvForgetPwdTip);
    }
    // Converts the failing id to its resource name in the form package:id/name, so a missing
    // passwordInput shows up as id/passwordInput in the exception message rather than as a bare
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
