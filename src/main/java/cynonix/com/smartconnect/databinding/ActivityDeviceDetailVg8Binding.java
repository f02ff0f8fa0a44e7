/*
 * Holds direct references to the views of the activity_device_detail_vg8 layout, so callers can
 * reach them without repeated findViewById calls. Both inflate overloads build the view tree from
 * that layout and hand its root to bind. bind resolves every required view by id in a fixed order
 * and passes them all to the private constructor. Construction is all-or-nothing: the first id
 * that cannot be found aborts bind with a NullPointerException naming that id, so a returned
 * instance always has every field set. The binding keeps no state beyond these final references
 * and does no work after construction.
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
import com.warkiz.widget.IndicatorSeekBar;

import cynonix.com.smartconnect.R;
import cynonix.com.smartconnect.customview.CustomTitleBar;
import cynonix.com.smartconnect.customview.SimpleSwitchView;
import cynonix.com.smartconnect.customview.TimeSettingView;

/**
 * Instances never change after construction. The constructor is private, so bind is the only way
 * to create one, and both inflate overloads go through it.
 */
public final class ActivityDeviceDetailVg8Binding implements ViewBinding {
  /**
   * Top of the inflated tree, kept private and exposed only through getRoot; it is the same object
   * as rlDevicedetailJinghuaqi.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout bottomSheet;

  /**
   * One of four TimeSettingView fields, with sleepSetting, smartSetting and timeSettingView.
   * Because they share a type, the constructor would accept them in any order, so their positions
   * in bind's final call decide which view lands in which field.
   */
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
   * Chart view from the MPAndroidChart library. bind only checks that it exists, so any data or
   * styling must be applied by the code holding the binding.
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
  public final LinearLayout llWenStatus;

  @NonNull
  public final LinearLayout llWenshidu;

  @NonNull
  public final RelativeLayout rlCircleLayout;

  /**
   * Not found by a child lookup: bind fills it with the root view itself, so this field and
   * getRoot() refer to the same RelativeLayout.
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
  public final TextView tvNumberWen;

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
   * Seek bar from the IndicatorSeekBar library. Like every other field it is only located here,
   * with listeners and ranges left to the code that owns the binding.
   */
  @NonNull
  public final IndicatorSeekBar volumeSeekBar0;

  /**
   * Stores each reference as given, without checks, relying on bind having already proved every
   * argument non-null. The parameter order must match the argument order in bind's final call,
   * since many parameters share a type and a swap would still compile.
   */
  private ActivityDeviceDetailVg8Binding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout bottomSheet, @NonNull TimeSettingView feedback,
      @NonNull ImageView ivCircle, @NonNull ImageView ivSceneAuto,
      @NonNull ImageView ivSceneManual, @NonNull ImageView ivScenePower,
      @NonNull LineChart lineChart, @NonNull LinearLayout llContent, @NonNull LinearLayout llExt,
      @NonNull LinearLayout llSceneComponent, @NonNull LinearLayout llTitle,
      @NonNull LinearLayout llWenLayout, @NonNull LinearLayout llWenStatus,
      @NonNull LinearLayout llWenshidu, @NonNull RelativeLayout rlCircleLayout,
      @NonNull RelativeLayout rlDevicedetailJinghuaqi, @NonNull RelativeLayout rlHumiditySet,
      @NonNull SimpleSwitchView simpleSwitch2, @NonNull SimpleSwitchView simpleSwitch3,
      @NonNull TimeSettingView sleepSetting, @NonNull TimeSettingView smartSetting,
      @NonNull TimeSettingView timeSettingView, @NonNull CustomTitleBar titleBar,
      @NonNull TextView tvHumiDesc, @NonNull TextView tvHumiValue, @NonNull TextView tvModeStatus,
      @NonNull TextView tvNetError, @NonNull TextView tvNumberWen, @NonNull TextView tvOffline,
      @NonNull TextView tvSceneAuto, @NonNull TextView tvSceneManual,
      @NonNull TextView tvScenePower, @NonNull TextView tvTempDesc, @NonNull TextView tvTempValue,
      @NonNull TextView tvTimeSelect, @NonNull TextView tvVolumeSeekBar0Value,
      @NonNull IndicatorSeekBar volumeSeekBar0) {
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
    this.llWenStatus = llWenStatus;
    this.llWenshidu = llWenshidu;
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
    this.tvNumberWen = tvNumberWen;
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
    return rootView;
  }

  /**
   * With a null parent, LayoutInflater builds no parent-derived LayoutParams for the root. The
   * view stays unattached until the caller adds it somewhere.
   */
  @NonNull
  public static ActivityDeviceDetailVg8Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceDetailVg8Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, even when attaching. LayoutInflater still uses parent to
    // build the root's LayoutParams but returns the layout root itself rather than parent, which
    // is what bind needs; the view is added explicitly below.
    View root = inflater.inflate(R.layout.activity_device_detail_vg8, parent, false);
    // parent must be non-null when attachToParent is true, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so if a required id is missing the exception is thrown with the
    // root already added to parent.
    return bind(root);
  }

  /**
   * Resolves each required view under rootView by resource id. rootView must be a RelativeLayout,
   * since it is cast twice; a root of another type fails with ClassCastException partway through
   * the lookups.
   */
  @NonNull
  public static ActivityDeviceDetailVg8Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup writes its id into id before searching. When any check breaks out of this block,
    // id still holds the id that failed, and the code after the block can report it. Success
    // returns from inside the block and never reaches the throw.
    missingId: {
      id = R.id.bottom_sheet;
      // findChildViewById searches the root's children and their subtrees, not the root itself,
      // and returns null when no view has the id. The result type is inferred from the local
      // variable, so a view of another class under this id fails with ClassCastException here
      // rather than giving null.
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

      id = R.id.ll_wen_status;
      LinearLayout llWenStatus = ViewBindings.findChildViewById(rootView, id);
      if (llWenStatus == null) {
        break missingId;
      }

      id = R.id.ll_wenshidu;
      LinearLayout llWenshidu = ViewBindings.findChildViewById(rootView, id);
      if (llWenshidu == null) {
        break missingId;
      }

      id = R.id.rl_circle_layout;
      RelativeLayout rlCircleLayout = ViewBindings.findChildViewById(rootView, id);
      if (rlCircleLayout == null) {
        break missingId;
      }

      // No lookup or null check here: this view is the root itself, which the child search would
      // not find. The cast fails if the layout root is not a RelativeLayout.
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

      id = R.id.tv_number_wen;
      TextView tvNumberWen = ViewBindings.findChildViewById(rootView, id);
      if (tvNumberWen == null) {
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

      // The order of these lookups decides which missing id is reported. If both tv_offline and
      // volumeSeekBar0 were absent, the break at tv_offline fires first and only that name appears
      // in the message.
      id = R.id.volumeSeekBar0;
      IndicatorSeekBar volumeSeekBar0 = ViewBindings.findChildViewById(rootView, id);
      if (volumeSeekBar0 == null) {
        break missingId;
      }

      // Reached only when every lookup returned non-null; the arguments follow the constructor's
      // parameter order exactly.
      return new ActivityDeviceDetailVg8Binding((RelativeLayout) rootView, bottomSheet, feedback,
          ivCircle, ivSceneAuto, ivSceneManual, ivScenePower, lineChart, llContent, llExt,
          llSceneComponent, llTitle, llWenLayout, llWenStatus, llWenshidu, rlCircleLayout,
          rlDevicedetailJinghuaqi, rlHumiditySet, simpleSwitch2, simpleSwitch3, sleepSetting,
          smartSetting, timeSettingView, titleBar, tvHumiDesc, tvHumiValue, tvModeStatus,
          tvNetError, tvNumberWen, tvOffline, tvSceneAuto, tvSceneManual, tvScenePower, tvTempDesc,
          tvTempValue, tvTimeSelect, tvVolumeSeekBar0Value, volumeSeekBar0);
    }
    // getResourceName turns the numeric id held in id into package:type/entry form. For example, a
    // missing tv_offline gives a message ending in ":id/tv_offline", preceded by the app's package
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    // Nothing is returned, so no partially filled binding exists. If inflate was called with
    // attachToParent true, the root stays in its parent after this throw.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
