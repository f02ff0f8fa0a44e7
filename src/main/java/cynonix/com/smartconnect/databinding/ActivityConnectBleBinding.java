/*
 * Gathers typed references for the BLE connect screen: ten ImageViews, five LinearLayouts, a
 * ProgressBar, a CustomTitleBar and three TextViews, all under a ConstraintLayout root. inflate
 * feeds the activity_connect_ble layout into bind. bind resolves twenty children in a fixed
 * sequence and returns a binding only when every one is found, throwing on the first absent id.
 * The fields are public and final, so one binding gives stable access to these views for as long
 * as that inflated tree lives.
 */
package cynonix.com.smartconnect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cynonix.com.smartconnect.R;
import cynonix.com.smartconnect.customview.CustomTitleBar;

public final class ActivityConnectBleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Named cbStep1 but typed ImageView, so it offers ImageView methods only, not a checked state;
   * the cast in bind requires the view with id cb_step1 to be an ImageView.
   */
  @NonNull
  public final ImageView cbStep1;

  @NonNull
  public final ImageView cbStep2;

  @NonNull
  public final ImageView cbStep3;

  @NonNull
  public final ImageView ivLogo1;

  @NonNull
  public final ImageView ivLogo12;

  @NonNull
  public final ImageView ivLogo2;

  @NonNull
  public final ImageView ivLogo3;

  @NonNull
  public final ImageView ivLogo34;

  @NonNull
  public final ImageView ivLogo4;

  @NonNull
  public final ImageView ivLogo5;

  /**
   * Field names are the layout ids in camel case, so ll_ivLog becomes llIvLog, just as cb_step1
   * becomes cbStep1.
   */
  @NonNull
  public final LinearLayout llIvLog;

  @NonNull
  public final LinearLayout llStep;

  @NonNull
  public final LinearLayout llStep2;

  @NonNull
  public final LinearLayout llStep3;

  @NonNull
  public final LinearLayout llTip;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final CustomTitleBar titleBar;

  @NonNull
  public final TextView tvStep1;

  @NonNull
  public final TextView tvStep2;

  @NonNull
  public final TextView tvStep3;

  private ActivityConnectBleBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView cbStep1,
      @NonNull ImageView cbStep2, @NonNull ImageView cbStep3, @NonNull ImageView ivLogo1,
      @NonNull ImageView ivLogo12, @NonNull ImageView ivLogo2, @NonNull ImageView ivLogo3,
      @NonNull ImageView ivLogo34, @NonNull ImageView ivLogo4, @NonNull ImageView ivLogo5,
      @NonNull LinearLayout llIvLog, @NonNull LinearLayout llStep, @NonNull LinearLayout llStep2,
      @NonNull LinearLayout llStep3, @NonNull LinearLayout llTip, @NonNull ProgressBar progressBar,
      @NonNull CustomTitleBar titleBar, @NonNull TextView tvStep1, @NonNull TextView tvStep2,
      @NonNull TextView tvStep3) {
    this.rootView = rootView;
    this.cbStep1 = cbStep1;
    this.cbStep2 = cbStep2;
    this.cbStep3 = cbStep3;
    this.ivLogo1 = ivLogo1;
    this.ivLogo12 = ivLogo12;
    this.ivLogo2 = ivLogo2;
    this.ivLogo3 = ivLogo3;
    this.ivLogo34 = ivLogo34;
    this.ivLogo4 = ivLogo4;
    this.ivLogo5 = ivLogo5;
    this.llIvLog = llIvLog;
    this.llStep = llStep;
    this.llStep2 = llStep2;
    this.llStep3 = llStep3;
    this.llTip = llTip;
    this.progressBar = progressBar;
    this.titleBar = titleBar;
    this.tvStep1 = tvStep1;
    this.tvStep2 = tvStep2;
    this.tvStep3 = tvStep3;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityConnectBleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityConnectBleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly; the optional addView below keeps the returned view as the
    // ConstraintLayout root whether or not a parent is given.
    View root = inflater.inflate(R.layout.activity_connect_ble, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityConnectBleBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // Underscore ids such as cb_step1 are looked up through their R.id constant; the order of
      // these lookups decides which id is reported when several are absent.
      id = R.id.cb_step1;
      ImageView cbStep1 = ViewBindings.findChildViewById(rootView, id);
      if (cbStep1 == null) {
        break missingId;
      }

      id = R.id.cb_step2;
      ImageView cbStep2 = ViewBindings.findChildViewById(rootView, id);
      if (cbStep2 == null) {
        break missingId;
      }

      id = R.id.cb_step3;
      ImageView cbStep3 = ViewBindings.findChildViewById(rootView, id);
      if (cbStep3 == null) {
        break missingId;
      }

      id = R.id.ivLogo1;
      ImageView ivLogo1 = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo1 == null) {
        break missingId;
      }

      // ivLogo12 and ivLogo34 are ids of their own, separate from ivLogo1 through ivLogo5; a
      // layout that drops either one fails binding even if the other logos exist.
      id = R.id.ivLogo12;
      ImageView ivLogo12 = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo12 == null) {
        break missingId;
      }

      id = R.id.ivLogo2;
      ImageView ivLogo2 = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo2 == null) {
        break missingId;
      }

      id = R.id.ivLogo3;
      ImageView ivLogo3 = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo3 == null) {
        break missingId;
      }

      id = R.id.ivLogo34;
      ImageView ivLogo34 = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo34 == null) {
        break missingId;
      }

      id = R.id.ivLogo4;
      ImageView ivLogo4 = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo4 == null) {
        break missingId;
      }

      id = R.id.ivLogo5;
      ImageView ivLogo5 = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo5 == null) {
        break missingId;
      }

      id = R.id.ll_ivLog;
      LinearLayout llIvLog = ViewBindings.findChildViewById(rootView, id);
      if (llIvLog == null) {
        break missingId;
      }

      // Tracing a failure: if every view through ll_ivLog is found but llStep is absent, id equals
      // R.id.llStep at the break, the eight later lookups are skipped, and the message names
      // llStep.
      id = R.id.llStep;
      LinearLayout llStep = ViewBindings.findChildViewById(rootView, id);
      if (llStep == null) {
        break missingId;
      }

      id = R.id.llStep2;
      LinearLayout llStep2 = ViewBindings.findChildViewById(rootView, id);
      if (llStep2 == null) {
        break missingId;
      }

      id = R.id.llStep3;
      LinearLayout llStep3 = ViewBindings.findChildViewById(rootView, id);
      if (llStep3 == null) {
        break missingId;
      }

      id = R.id.llTip;
      LinearLayout llTip = ViewBindings.findChildViewById(rootView, id);
      if (llTip == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.titleBar;
      // The found view must be a CustomTitleBar or a subclass of it, since the assignment casts it
      // to that type.
      CustomTitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_step1;
      TextView tvStep1 = ViewBindings.findChildViewById(rootView, id);
      if (tvStep1 == null) {
        break missingId;
      }

      id = R.id.tv_step2;
      TextView tvStep2 = ViewBindings.findChildViewById(rootView, id);
      if (tvStep2 == null) {
        break missingId;
      }

      id = R.id.tv_step3;
      TextView tvStep3 = ViewBindings.findChildViewById(rootView, id);
      if (tvStep3 == null) {
        break missingId;
      }

      // Twenty-one references go into the constructor: the root cast to ConstraintLayout plus the
      // twenty found children, passed in the order the fields are declared.
      return new ActivityConnectBleBinding((ConstraintLayout) rootView, cbStep1, cbStep2, cbStep3,
          ivLogo1, ivLogo12, ivLogo2, ivLogo3, ivLogo34, ivLogo4, ivLogo5, llIvLog, llStep, llStep2,
          llStep3, llTip, progressBar, titleBar, tvStep1, tvStep2, tvStep3);
    }
    // The message carries the full resource name, so a failure points straight at the absent id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
