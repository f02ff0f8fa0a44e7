/*
 * Holds typed references to the views of the activity_device_detail layout, whose root is a
 * RelativeLayout. inflate builds the view tree and passes its root to bind. bind looks up 32
 * required descendants by id one after another and stops at the first absent one, throwing an
 * exception that names it. Otherwise it passes them, with the root, to the private constructor.
 * The root is kept twice: as the private rootView returned by getRoot, and as the public
 * rlDevicedetail field. Every field is final, so a binding reflects the tree it was bound to, and
 * a new inflation needs a new binding.
 */
package cynonix.com.smartconnect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.kyleduo.switchbutton.SwitchButton;

import cynonix.com.smartconnect.R;
import cynonix.com.smartconnect.customview.CustomTitleBar;
import cynonix.com.smartconnect.util.VolumeSeekBar;

/**
 * Instances only hold references and do no work of their own; each field is public and final, so
 * callers read views directly but cannot swap them.
 */
public final class ActivityDeviceDetailBinding implements ViewBinding {
  /**
   * Same object as rlDevicedetail, because bind passes the root for both constructor parameters.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout bottomSheet;

  @NonNull
  public final ImageView ivCircle;

  @NonNull
  public final ImageView ivDeviceGear;

  @NonNull
  public final ImageView ivFilter;

  @NonNull
  public final ImageView ivFilter1;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final ImageView ivIcon1;

  @NonNull
  public final ImageView ivIcon2;

  @NonNull
  public final ImageView ivIcon3;

  @NonNull
  public final ImageView ivRight;

  @NonNull
  public final ImageView ivRightClick2;

  @NonNull
  public final ImageView ivSceneAuto;

  @NonNull
  public final ImageView ivSceneManual;

  @NonNull
  public final ImageView ivScenePower;

  @NonNull
  public final ImageView ivSceneSleep;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final LinearLayout llSceneComponent;

  @NonNull
  public final LinearLayout llTitle;

  /**
   * Not found by id: bind sets it to the root view itself, so it is never a descendant and always
   * equals getRoot().
   */
  @NonNull
  public final RelativeLayout rlDevicedetail;

  @NonNull
  public final SwitchButton switchToggle1;

  @NonNull
  public final SwitchButton switchToggle3;

  @NonNull
  public final CustomTitleBar titleBar;

  @NonNull
  public final TextView tvFilter;

  @NonNull
  public final TextView tvNetError;

  @NonNull
  public final TextView tvNumber;

  @NonNull
  public final TextView tvOffline;

  @NonNull
  public final TextView tvPm25;

  @NonNull
  public final TextView tvProgess;

  @NonNull
  public final TextView tvTitle1;

  @NonNull
  public final TextView tvTitle2;

  @NonNull
  public final TextView tvTitle3;

  @NonNull
  public final VolumeSeekBar volumeSeekBar;

  @NonNull
  public final VolumeSeekBar volumeSeekBar0;

  private ActivityDeviceDetailBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout bottomSheet, @NonNull ImageView ivCircle,
      @NonNull ImageView ivDeviceGear, @NonNull ImageView ivFilter, @NonNull ImageView ivFilter1,
      @NonNull ImageView ivIcon, @NonNull ImageView ivIcon1, @NonNull ImageView ivIcon2,
      @NonNull ImageView ivIcon3, @NonNull ImageView ivRight, @NonNull ImageView ivRightClick2,
      @NonNull ImageView ivSceneAuto, @NonNull ImageView ivSceneManual,
      @NonNull ImageView ivScenePower, @NonNull ImageView ivSceneSleep,
      @NonNull LinearLayout llContent, @NonNull LinearLayout llSceneComponent,
      @NonNull LinearLayout llTitle, @NonNull RelativeLayout rlDevicedetail,
      @NonNull SwitchButton switchToggle1, @NonNull SwitchButton switchToggle3,
      @NonNull CustomTitleBar titleBar, @NonNull TextView tvFilter, @NonNull TextView tvNetError,
      @NonNull TextView tvNumber, @NonNull TextView tvOffline, @NonNull TextView tvPm25,
      @NonNull TextView tvProgess, @NonNull TextView tvTitle1, @NonNull TextView tvTitle2,
      @NonNull TextView tvTitle3, @NonNull VolumeSeekBar volumeSeekBar,
      @NonNull VolumeSeekBar volumeSeekBar0) {
    this.rootView = rootView;
    this.bottomSheet = bottomSheet;
    this.ivCircle = ivCircle;
    this.ivDeviceGear = ivDeviceGear;
    this.ivFilter = ivFilter;
    this.ivFilter1 = ivFilter1;
    this.ivIcon = ivIcon;
    this.ivIcon1 = ivIcon1;
    this.ivIcon2 = ivIcon2;
    this.ivIcon3 = ivIcon3;
    this.ivRight = ivRight;
    this.ivRightClick2 = ivRightClick2;
    this.ivSceneAuto = ivSceneAuto;
    this.ivSceneManual = ivSceneManual;
    this.ivScenePower = ivScenePower;
    this.ivSceneSleep = ivSceneSleep;
    this.llContent = llContent;
    this.llSceneComponent = llSceneComponent;
    this.llTitle = llTitle;
    this.rlDevicedetail = rlDevicedetail;
    this.switchToggle1 = switchToggle1;
    this.switchToggle3 = switchToggle3;
    this.titleBar = titleBar;
    this.tvFilter = tvFilter;
    this.tvNetError = tvNetError;
    this.tvNumber = tvNumber;
    this.tvOffline = tvOffline;
    this.tvPm25 = tvPm25;
    this.tvProgess = tvProgess;
    this.tvTitle1 = tvTitle1;
    this.tvTitle2 = tvTitle2;
    this.tvTitle3 = tvTitle3;
    this.volumeSeekBar = volumeSeekBar;
    this.volumeSeekBar0 = volumeSeekBar0;
  }

  /**
   * Returns the root narrowed to RelativeLayout, the type bind casts it to, whereas the
   * ViewBinding interface only promises a View.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeviceDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is not attached and gets no LayoutParams derived from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the root's layout attributes be resolved against
    // parent while inflate still returns the layout root, not parent.
    View root = inflater.inflate(R.layout.activity_device_detail, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true while parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceDetailBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // id is reassigned before each lookup so that a break leaves it holding the id that failed.
      // The lookups follow field-name order, so if both tv_pm25 and volumeSeekBar are missing,
      // tv_pm25 is the one reported.
      id = R.id.bottom_sheet;
      // The generic result is cast to the declared type on assignment, so a view that has the
      // right id but another class fails with ClassCastException, not the missing-view exception.
      LinearLayout bottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheet == null) {
        break missingId;
      }

      id = R.id.iv_circle;
      ImageView ivCircle = ViewBindings.findChildViewById(rootView, id);
      if (ivCircle == null) {
        break missingId;
      }

      id = R.id.iv_device_gear;
      ImageView ivDeviceGear = ViewBindings.findChildViewById(rootView, id);
      if (ivDeviceGear == null) {
        break missingId;
      }

      id = R.id.iv_filter;
      ImageView ivFilter = ViewBindings.findChildViewById(rootView, id);
      if (ivFilter == null) {
        break missingId;
      }

      id = R.id.iv_filter1;
      ImageView ivFilter1 = ViewBindings.findChildViewById(rootView, id);
      if (ivFilter1 == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.iv_icon1;
      ImageView ivIcon1 = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon1 == null) {
        break missingId;
      }

      id = R.id.iv_icon2;
      ImageView ivIcon2 = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon2 == null) {
        break missingId;
      }

      id = R.id.iv_icon3;
      ImageView ivIcon3 = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon3 == null) {
        break missingId;
      }

      id = R.id.iv_right;
      ImageView ivRight = ViewBindings.findChildViewById(rootView, id);
      if (ivRight == null) {
        break missingId;
      }

      id = R.id.iv_right_click2;
      ImageView ivRightClick2 = ViewBindings.findChildViewById(rootView, id);
      if (ivRightClick2 == null) {
        break missingId;
      }

      id = R.id.iv_scene_auto;
      ImageView ivSceneAuto = ViewBindings.findChildViewById(rootView, id);
      if (ivSceneAuto == null) {
        break missingId;
      }

      id = R.id.iv_scene_manual;
      ImageView ivSceneManual = ViewBindings.findChildViewById(rootView, id);
      if (ivSceneManual == null) {
        break missingId;
      }

      id = R.id.iv_scene_power;
      ImageView ivScenePower = ViewBindings.findChildViewById(rootView, id);
      if (ivScenePower == null) {
        break missingId;
      }

      id = R.id.iv_scene_sleep;
      ImageView ivSceneSleep = ViewBindings.findChildViewById(rootView, id);
      if (ivSceneSleep == null) {
        break missingId;
      }

      id = R.id.ll_content;
      LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.ll_scene_component;
      LinearLayout llSceneComponent = ViewBindings.findChildViewById(rootView, id);
      if (llSceneComponent == null) {
        break missingId;
      }

      id = R.id.ll_title;
      LinearLayout llTitle = ViewBindings.findChildViewById(rootView, id);
      if (llTitle == null) {
        break missingId;
      }

      // The root itself fills the rlDevicedetail slot, so no lookup is needed. A root that is not
      // a RelativeLayout throws ClassCastException here, after the earlier lookups have already
      // run.
      RelativeLayout rlDevicedetail = (RelativeLayout) rootView;

      id = R.id.switch_toggle1;
      SwitchButton switchToggle1 = ViewBindings.findChildViewById(rootView, id);
      if (switchToggle1 == null) {
        break missingId;
      }

      id = R.id.switch_toggle3;
      SwitchButton switchToggle3 = ViewBindings.findChildViewById(rootView, id);
      if (switchToggle3 == null) {
        break missingId;
      }

      id = R.id.titleBar;
      CustomTitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_filter;
      TextView tvFilter = ViewBindings.findChildViewById(rootView, id);
      if (tvFilter == null) {
        break missingId;
      }

      id = R.id.tv_net_error;
      TextView tvNetError = ViewBindings.findChildViewById(rootView, id);
      if (tvNetError == null) {
        break missingId;
      }

      id = R.id.tv_number;
      TextView tvNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvNumber == null) {
        break missingId;
      }

      id = R.id.tv_offline;
      TextView tvOffline = ViewBindings.findChildViewById(rootView, id);
      if (tvOffline == null) {
        break missingId;
      }

      id = R.id.tv_pm25;
      TextView tvPm25 = ViewBindings.findChildViewById(rootView, id);
      if (tvPm25 == null) {
        break missingId;
      }

      id = R.id.tv_progess;
      TextView tvProgess = ViewBindings.findChildViewById(rootView, id);
      if (tvProgess == null) {
        break missingId;
      }

      id = R.id.tv_title1;
      TextView tvTitle1 = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle1 == null) {
        break missingId;
      }

      id = R.id.tv_title2;
      TextView tvTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle2 == null) {
        break missingId;
      }

      id = R.id.tv_title3;
      TextView tvTitle3 = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle3 == null) {
        break missingId;
      }

      id = R.id.volumeSeekBar;
      VolumeSeekBar volumeSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (volumeSeekBar == null) {
        break missingId;
      }

      id = R.id.volumeSeekBar0;
      VolumeSeekBar volumeSeekBar0 = ViewBindings.findChildViewById(rootView, id);
      if (volumeSeekBar0 == null) {
        break missingId;
      }

      // Repeats the root cast, so the rootView and rlDevicedetail parameters receive the very same
      // object.
      return new ActivityDeviceDetailBinding((RelativeLayout) rootView, bottomSheet, ivCircle,
          ivDeviceGear, ivFilter, ivFilter1, ivIcon, ivIcon1, ivIcon2, ivIcon3, ivRight,
          ivRightClick2, ivSceneAuto, ivSceneManual, ivScenePower, ivSceneSleep, llContent,
          llSceneComponent, llTitle, rlDevicedetail, switchToggle1, switchToggle3, titleBar,
          tvFilter, tvNetError, tvNumber, tvOffline, tvPm25, tvProgess, tvTitle1, tvTitle2, tvTitle3,
          volumeSeekBar, volumeSeekBar0);
    }
    // getResourceName gives the qualified name; a missing iv_scene_power, for instance, yields a
    // message ending in package:id/iv_scene_power.
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked, so callers of inflate or bind get no binding object at all instead of one with a
    // null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
