/*
 * Gives typed, non-null access to fourteen views of the activity_forget_start layout, among them
 * two EditText inputs, a Button, five ImageViews, two LinearLayouts and four TextViews. The
 * inflate overloads inflate that layout and hand its root to bind, which looks up the views one at
 * a time in a fixed order. The constructor runs only after every lookup succeeds, so each public
 * field is non-null for the life of the instance. getRoot returns the ConstraintLayout root that
 * bind was given.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cynonix.com.smartconnect.R;

public final class ActivityForgetStartBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the root to ConstraintLayout, so a layout whose root is
   * another type fails with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnSubmit;

  @NonNull
  public final ImageView captchaImage;

  @NonNull
  public final EditText captchaInput;

  @NonNull
  public final ImageView clearButton;

  @NonNull
  public final ImageView clearButton2;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final EditText emailInput;

  @NonNull
  public final ImageView ivEmailIcon;

  @NonNull
  public final LinearLayout llForgetCode;

  @NonNull
  public final LinearLayout llForgetPwd;

  @NonNull
  public final TextView tvForgetNotexist;

  @NonNull
  public final TextView tvForgetPwdTip;

  @NonNull
  public final TextView tvForgetPwdTitle;

  @NonNull
  public final TextView tvNetError;

  /**
   * Only bind calls this, after checking every argument, so no null check is repeated here.
   */
  private ActivityForgetStartBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnSubmit,
      @NonNull ImageView captchaImage, @NonNull EditText captchaInput,
      @NonNull ImageView clearButton, @NonNull ImageView clearButton2,
      @NonNull ImageView closeButton, @NonNull EditText emailInput, @NonNull ImageView ivEmailIcon,
      @NonNull LinearLayout llForgetCode, @NonNull LinearLayout llForgetPwd,
      @NonNull TextView tvForgetNotexist, @NonNull TextView tvForgetPwdTip,
      @NonNull TextView tvForgetPwdTitle, @NonNull TextView tvNetError) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.captchaImage = captchaImage;
    this.captchaInput = captchaInput;
    this.clearButton = clearButton;
    this.clearButton2 = clearButton2;
    this.closeButton = closeButton;
    this.emailInput = emailInput;
    this.ivEmailIcon = ivEmailIcon;
    this.llForgetCode = llForgetCode;
    this.llForgetPwd = llForgetPwd;
    this.tvForgetNotexist = tvForgetNotexist;
    this.tvForgetPwdTip = tvForgetPwdTip;
    this.tvForgetPwdTitle = tvForgetPwdTitle;
    this.tvNetError = tvNetError;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityForgetStartBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, leaving the root without parent-derived layout params and
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityForgetStartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; parent is used only for layout params, and the manual addView
    // below needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_forget_start, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityForgetStartBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Breaking out of this block skips the constructor and lands on the exception; id then holds
    // the first id in this order whose view was absent.
    missingId: {
      // Lookup order decides which id is reported: if both btn_submit and tv_net_error are
      // missing, only btn_submit appears in the exception, because the block is left at the first
      // failure.
      id = R.id.btn_submit;
      Button btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.captchaImage;
      // findChildViewById is generic and its result is cast to the declared type on assignment, so
      // a view with this id that is not an ImageView throws ClassCastException rather than
      // breaking to the error path.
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

      id = R.id.ll_forget_code;
      LinearLayout llForgetCode = ViewBindings.findChildViewById(rootView, id);
      if (llForgetCode == null) {
        break missingId;
      }

      id = R.id.ll_forget_pwd;
      LinearLayout llForgetPwd = ViewBindings.findChildViewById(rootView, id);
      if (llForgetPwd == null) {
        break missingId;
      }

      id = R.id.tv_forget_notexist;
      TextView tvForgetNotexist = ViewBindings.findChildViewById(rootView, id);
      if (tvForgetNotexist == null) {
        break missingId;
      }

      id = R.id.tv_forget_pwd_tip;
      TextView tvForgetPwdTip = ViewBindings.findChildViewById(rootView, id);
      if (tvForgetPwdTip == null) {
        break missingId;
      }

      id = R.id.tv_forget_pwd_title;
      TextView tvForgetPwdTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvForgetPwdTitle == null) {
        break missingId;
      }

      id = R.id.tv_net_error;
      TextView tvNetError = ViewBindings.findChildViewById(rootView, id);
      if (tvNetError == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups returned a view.
      return new ActivityForgetStartBinding((ConstraintLayout) rootView, btnSubmit, captchaImage,
          captchaInput, clearButton, clearButton2, closeButton, emailInput, ivEmailIcon,
          llForgetCode, llForgetPwd, tvForgetNotexist, tvForgetPwdTip, tvForgetPwdTitle,
          tvNetError);
    }
    // Turns the failing integer id back into its package:id/name form, so a missing emailInput is
    // reported as id/emailInput in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
