/*
 * Binds the views of the activity_device_detail_vg8_old layout to typed fields, so callers can
 * reach them without their own findViewById calls. Callers use inflate, which builds the view tree
 * and passes its root to bind, or they call bind directly on a tree they already have. bind looks
 * up every required id in a fixed order and stops at the first one that is absent, throwing a
 * NullPointerException that names it. Only when all thirty-three lookups succeed does it call the
 * private constructor. The object holds nothing but these final references, so it stays tied to
 * the one tree it was built from.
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

import com.github.mikephil.charting.charts.LineChart;

import cynonix.com.smartconnect.R;
import cynonix.com.smartconnect.customview.CustomTitleBar;
import cynonix.com.smartconnect.customview.SimpleSwitchView;
import cynonix.com.smartconnect.customview.TimeSettingView;
import cynonix.com.smartconnect.util.VolumeSeekBar;

public final class ActivityDeviceDetailVg8OldBinding implements ViewBinding {
  /**
   * Holds the view given to bind, cast to RelativeLayout. getRoot returns it, and it is the same
   * object stored in rlDevicedetailJinghuaqi.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout bottomSheet;

  @NonNull
  public final TimeSettingView feedback;

  @NonNull
  public final ImageView ivCircle;

  @NonNull
  public final ImageView ivSceneAuto;

  @NonNull
  public final ImageView ivSceneManual;

  @NonNull
  public final ImageView ivScenePower;

  /**
   * This chart type comes from the MPAndroidChart library, not the platform. The view declared
   * under R.id.lineChart must be of this class for bind to succeed.
   */
  @NonNull
  public final LineChart lineChart;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final LinearLayout llExt;

  @NonNull
  public final LinearLayout llSceneComponent;

  @NonNull
  public final LinearLayout llTitle;

  @NonNull
  public final LinearLayout llWenLayout;

  @NonNull
  public final RelativeLayout rlCircleLayout;

  /**
   * This view is not looked up by id. bind stores the root itself here, so this field and
   * getRoot() always refer to the same RelativeLayout.
   */
  @NonNull
  public final RelativeLayout rlDevicedetailJinghuaqi;

  @NonNull
  public final RelativeLayout rlHumiditySet;

  @NonNull
  public final SimpleSwitchView simpleSwitch2;

  @NonNull
  public final SimpleSwitchView simpleSwitch3;

  @NonNull
  public final TimeSettingView sleepSetting;

  @NonNull
  public final TimeSettingView smartSetting;

  @NonNull
  public final TimeSettingView timeSettingView;

  @NonNull
  public final CustomTitleBar titleBar;

  @NonNull
  public final TextView tvHumiDesc;

  @NonNull
  public final TextView tvHumiValue;

  @NonNull
  public final TextView tvModeStatus;

  @NonNull
  public final TextView tvNetError;

  @NonNull
  public final TextView tvOffline;

  @NonNull
  public final TextView tvSceneAuto;

  @NonNull
  public final TextView tvSceneManual;

  @NonNull
  public final TextView tvScenePower;

  @NonNull
  public final TextView tvTempDesc;

  @NonNull
  public final TextView tvTempValue;

  @NonNull
  public final TextView tvTimeSelect;

  @NonNull
  public final TextView tvVolumeSeekBar0Value;

  /**
   * bind checks this view last, so it is reported as missing only when every earlier id was found.
   */
  @NonNull
  public final VolumeSeekBar volumeSeekBar0;

  /**
   * Only bind calls this, after every lookup has returned non-null. Many parameters share a type,
   * so a swapped argument would still compile but wire the wrong view to a field; the order here,
   * the field assignments and the call in bind must stay in step.
   */
  private ActivityDeviceDetailVg8OldBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout bottomSheet, @NonNull TimeSettingView feedback,
      @NonNull ImageView ivCircle, @NonNull ImageView ivSceneAuto, @NonNull ImageView ivSceneManual,
      @NonNull ImageView ivScenePower, @NonNull LineChart lineChart,
      @NonNull LinearLayout llContent, @NonNull LinearLayout llExt,
      @NonNull LinearLayout llSceneComponent, @NonNull LinearLayout llTitle,
      @NonNull LinearLayout llWenLayout, @NonNull RelativeLayout rlCircleLayout,
      @NonNull RelativeLayout rlDevicedetailJinghuaqi, @NonNull RelativeLayout rlHumiditySet,
      @NonNull SimpleSwitchView simpleSwitch2, @NonNull SimpleSwitchView simpleSwitch3,
      @NonNull TimeSettingView sleepSetting, @NonNull TimeSettingView smartSetting,
      @NonNull TimeSettingView timeSettingView, @NonNull CustomTitleBar titleBar,
      @NonNull TextView tvHumiDesc, @NonNull TextView tvHumiValue, @NonNull TextView tvModeStatus,
      @NonNull TextView tvNetError, @NonNull TextView tvOffline, @NonNull TextView tvSceneAuto,
      @NonNull TextView tvSceneManual, @NonNull TextView tvScenePower, @NonNull TextView tvTempDesc,
      @NonNull TextView tvTempValue, @NonNull TextView tvTimeSelect,
      @NonNull TextView tvVolumeSeekBar0Value, @NonNull VolumeSeekBar volumeSeekBar0) {
    this.rootView = rootView;
    this.bottomSheet = bottomSheet;
    this.feedback = feedback;
    this.ivCircle = ivCircle;
    this.ivSceneAuto = ivSceneAuto;
    this.ivSceneManual = ivSceneManual;
    this.ivScenePower = ivScenePower;
    this.lineChart = lineChart;
    this.llContent = llContent;
    this.llExt = llExt;
    this.llSceneComponent = llSceneComponent;
    this.llTitle = llTitle;
    this.llWenLayout = llWenLayout;
    this.rlCircleLayout = rlCircleLayout;
    this.rlDevicedetailJinghuaqi = rlDevicedetailJinghuaqi;
    this.rlHumiditySet = rlHumiditySet;
    this.simpleSwitch2 = simpleSwitch2;
    this.simpleSwitch3 = simpleSwitch3;
    this.sleepSetting = sleepSetting;
    this.smartSetting = smartSetting;
    this.timeSettingView = timeSettingView;
    this.titleBar = titleBar;
    this.tvHumiDesc = tvHumiDesc;
    this.tvHumiValue = tvHumiValue;
    this.tvModeStatus = tvModeStatus;
    this.tvNetError = tvNetError;
    this.tvOffline = tvOffline;
    this.tvSceneAuto = tvSceneAuto;
    this.tvSceneManual = tvSceneManual;
    this.tvScenePower = tvScenePower;
    this.tvTempDesc = tvTempDesc;
    this.tvTempValue = tvTempValue;
    this.tvTimeSelect = tvTimeSelect;
    this.tvVolumeSeekBar0Value = tvVolumeSeekBar0Value;
    this.volumeSeekBar0 = volumeSeekBar0;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the concrete RelativeLayout rather than the plain View type that ViewBinding
    // declares, so callers get RelativeLayout methods without a cast.
    return rootView;
  }

  @NonNull
  public static ActivityDeviceDetailVg8OldBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the inflater has no container to resolve the root's layout
    // attributes against. Use the three-argument form when the eventual parent is known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceDetailVg8OldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false to the inflater even when attachToParent is true. The parent is supplied only
    // so that layout parameters are generated for it, and attaching is done by hand below, so the
    // value handed to bind is the inflated root and not the parent.
    View root = inflater.inflate(R.layout.activity_device_detail_vg8_old, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true but parent is null. The root is
      // added before bind runs, so if an id turns out to be missing, the root stays attached to
      // parent even though the exception propagates.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each required id in the order listed. id is assigned before every lookup, so after a
   * break it still holds the id that failed. Example: if the tree has bottom_sheet but no
   * feedback, the block exits at the second check with id equal to R.id.feedback, and the
   * exception names that entry.
   */
  @NonNull
  public static ActivityDeviceDetailVg8OldBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The labeled block gives every failed check one shared error path after it. The return inside
    // the block is reached only when no check breaks out.
    missingId: {
      id = R.id.bottom_sheet;
      // findChildViewById returns null when the id is absent. Its generic result is cast to the
      // declared type at this assignment, so a view of another class under the same id fails with
      // ClassCastException and never reaches the null check.
      LinearLayout bottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheet == null) {
        break missingId;
      }

      id = R.id.feedback;
      TimeSettingView feedback = ViewBindings.findChildViewById(rootView, id);
      if (feedback == null) {
        break missingId;
      }

      id = R.id.iv_circle;
      ImageView ivCircle = ViewBindings.findChildViewById(rootView, id);
      if (ivCircle == null) {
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

      id = R.id.lineChart;
      LineChart lineChart = ViewBindings.findChildViewById(rootView, id);
      if (lineChart == null) {
        break missingId;
      }

      id = R.id.ll_content;
      LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.ll_ext;
      LinearLayout llExt = ViewBindings.findChildViewById(rootView, id);
      if (llExt == null) {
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

      id = R.id.ll_wen_layout;
      LinearLayout llWenLayout = ViewBindings.findChildViewById(rootView, id);
      if (llWenLayout == null) {
        break missingId;
      }

      id = R.id.rl_circle_layout;
      RelativeLayout rlCircleLayout = ViewBindings.findChildViewById(rootView, id);
      if (rlCircleLayout == null) {
        break missingId;
      }

      // The root is cast instead of searched, with no null check and no change to id. A root that
      // is not a RelativeLayout throws ClassCastException here, before the remaining ids are
      // checked.
      RelativeLayout rlDevicedetailJinghuaqi = (RelativeLayout) rootView;

      id = R.id.rl_humidity_set;
      RelativeLayout rlHumiditySet = ViewBindings.findChildViewById(rootView, id);
      if (rlHumiditySet == null) {
        break missingId;
      }

      id = R.id.simpleSwitch2;
      SimpleSwitchView simpleSwitch2 = ViewBindings.findChildViewById(rootView, id);
      if (simpleSwitch2 == null) {
        break missingId;
      }

      id = R.id.simpleSwitch3;
      SimpleSwitchView simpleSwitch3 = ViewBindings.findChildViewById(rootView, id);
      if (simpleSwitch3 == null) {
        break missingId;
      }

      id = R.id.sleepSetting;
      TimeSettingView sleepSetting = ViewBindings.findChildViewById(rootView, id);
      if (sleepSetting == null) {
        break missingId;
      }

      id = R.id.smartSetting;
      TimeSettingView smartSetting = ViewBindings.findChildViewById(rootView, id);
      if (smartSetting == null) {
        break missingId;
      }

      id = R.id.timeSettingView;
      TimeSettingView timeSettingView = ViewBindings.findChildViewById(rootView, id);
      if (timeSettingView == null) {
        break missingId;
      }

      id = R.id.titleBar;
      CustomTitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_humi_desc;
      TextView tvHumiDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvHumiDesc == null) {
        break missingId;
      }

      id = R.id.tv_humi_value;
      TextView tvHumiValue = ViewBindings.findChildViewById(rootView, id);
      if (tvHumiValue == null) {
        break missingId;
      }

      id = R.id.tv_mode_status;
      TextView tvModeStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvModeStatus == null) {
        break missingId;
      }

      id = R.id.tv_net_error;
      TextView tvNetError = ViewBindings.findChildViewById(rootView, id);
      if (tvNetError == null) {
        break missingId;
      }

      id = R.id.tv_offline;
      TextView tvOffline = ViewBindings.findChildViewById(rootView, id);
      if (tvOffline == null) {
        break missingId;
      }

      id = R.id.tv_scene_auto;
      TextView tvSceneAuto = ViewBindings.findChildViewById(rootView, id);
      if (tvSceneAuto == null) {
        break missingId;
      }

      id = R.id.tv_scene_manual;
      TextView tvSceneManual = ViewBindings.findChildViewById(rootView, id);
      if (tvSceneManual == null) {
        break missingId;
      }

      id = R.id.tv_scene_power;
      TextView tvScenePower = ViewBindings.findChildViewById(rootView, id);
      if (tvScenePower == null) {
        break missingId;
      }

      id = R.id.tv_temp_desc;
      TextView tvTempDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvTempDesc == null) {
        break missingId;
      }

      id = R.id.tv_temp_value;
      TextView tvTempValue = ViewBindings.findChildViewById(rootView, id);
      if (tvTempValue == null) {
        break missingId;
      }

      id = R.id.tv_time_select;
      TextView tvTimeSelect = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeSelect == null) {
        break missingId;
      }

      id = R.id.tv_volumeSeekBar0_value;
      TextView tvVolumeSeekBar0Value = ViewBindings.findChildViewById(rootView, id);
      if (tvVolumeSeekBar0Value == null) {
        break missingId;
      }

      id = R.id.volumeSeekBar0;
      VolumeSeekBar volumeSeekBar0 = ViewBindings.findChildViewById(rootView, id);
      if (volumeSeekBar0 == null) {
        break missingId;
      }

      // References are passed by position in the constructor's parameter order. rootView is cast
      // again for the root field, so it matches the value stored in rlDevicedetailJinghuaqi.
      return new ActivityDeviceDetailVg8OldBinding((RelativeLayout) rootView, bottomSheet, feedback,
          ivCircle, ivSceneAuto, ivSceneManual, ivScenePower, lineChart, llContent, llExt,
          llSceneComponent, llTitle, llWenLayout, rlCircleLayout, rlDevicedetailJinghuaqi,
          rlHumiditySet, simpleSwitch2, simpleSwitch3, sleepSetting, smartSetting, timeSettingView,
          titleBar, tvHumiDesc, tvHumiValue, tvModeStatus, tvNetError, tvOffline, tvSceneAuto,
          tvSceneManual, tvScenePower, tvTempDesc, tvTempValue, tvTimeSelect, tvVolumeSeekBar0Value,
          volumeSeekBar0);
    }
    // Reached only through a break. getResourceName turns the numeric id into its full resource
    // name of the form package:type/entry, so the message names the layout id rather than a
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here instead of returning null means callers never receive a partly bound object.
    // The message is the fixed prefix followed by the resolved name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
