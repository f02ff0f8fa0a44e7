/*
 * Binds the activity_device_detail_jinghuaqi layout to typed, final view fields, so screen code
 * can reach its chart, switch, images and text views without doing its own lookups. Control runs
 * one way: either inflate overload turns the layout resource into a view tree and hands the root
 * to bind. bind then resolves each required child by id and only then calls the private
 * constructor, which just stores the references. A caller that already holds the inflated tree can
 * call bind directly. If a required view is absent, no binding object is made and bind throws with
 * the resource name of the id it could not find.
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
import com.kyleduo.switchbutton.SwitchButton;

import cynonix.com.smartconnect.R;
import cynonix.com.smartconnect.customview.CustomTitleBar;

/**
 * Instances are immutable: every field is final and set once, and the constructor is private, so
 * bind is the only way to obtain one and every instance has all of its views present.
 */
public final class ActivityDeviceDetailJinghuaqiBinding implements ViewBinding {
  /**
   * The top of the bound tree, returned by getRoot; bind casts the view it is given to
   * RelativeLayout, so the layout's root must be of that type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout bottomSheet;

  @NonNull
  public final ImageView ivCircle;

  @NonNull
  public final ImageView ivCircleRing;

  @NonNull
  public final ImageView ivDeviceGear;

  @NonNull
  public final ImageView ivFilter;

  @NonNull
  public final ImageView ivIcon1;

  @NonNull
  public final ImageView ivIcon2;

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
  public final LineChart lineChart;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final LinearLayout llExt;

  @NonNull
  public final LinearLayout llPm25Layout;

  @NonNull
  public final LinearLayout llSceneComponent;

  @NonNull
  public final LinearLayout llSetTime;

  @NonNull
  public final LinearLayout llTime2;

  @NonNull
  public final LinearLayout llTitle;

  @NonNull
  public final LinearLayout llWenLayout;

  @NonNull
  public final RelativeLayout rlCircleLayout;

  /**
   * Refers to the same object as rootView: bind assigns the cast root here instead of looking up a
   * child, so changes made through either field affect one view.
   */
  @NonNull
  public final RelativeLayout rlDevicedetailJinghuaqi;

  /**
   * Typed as the third-party SwitchButton, so the layout must declare that exact class under
   * switch_toggle1, or the assignment in bind fails with a ClassCastException.
   */
  @NonNull
  public final SwitchButton switchToggle1;

  /**
   * Typed as the app's own CustomTitleBar; the same type rule applies as for the switch.
   */
  @NonNull
  public final CustomTitleBar titleBar;

  @NonNull
  public final TextView tvFilter;

  @NonNull
  public final TextView tvHour2;

  @NonNull
  public final TextView tvNetError;

  @NonNull
  public final TextView tvNumber;

  @NonNull
  public final TextView tvNumberWen;

  @NonNull
  public final TextView tvOffline;

  @NonNull
  public final TextView tvPm25;

  @NonNull
  public final TextView tvPm25Level;

  @NonNull
  public final TextView tvProgess;

  @NonNull
  public final TextView tvProgessExpire;

  @NonNull
  public final TextView tvTimeSelect;

  @NonNull
  public final TextView tvTitle1;

  @NonNull
  public final TextView tvTitle2;

  private ActivityDeviceDetailJinghuaqiBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout bottomSheet, @NonNull ImageView ivCircle,
      @NonNull ImageView ivCircleRing, @NonNull ImageView ivDeviceGear,
      @NonNull ImageView ivFilter, @NonNull ImageView ivIcon1, @NonNull ImageView ivIcon2,
      @NonNull ImageView ivRight, @NonNull ImageView ivRightClick2, @NonNull ImageView ivSceneAuto,
      @NonNull ImageView ivSceneManual, @NonNull ImageView ivScenePower,
      @NonNull ImageView ivSceneSleep, @NonNull LineChart lineChart, @NonNull LinearLayout llContent,
      @NonNull LinearLayout llExt, @NonNull LinearLayout llPm25Layout,
      @NonNull LinearLayout llSceneComponent, @NonNull LinearLayout llSetTime,
      @NonNull LinearLayout llTime2, @NonNull LinearLayout llTitle,
      @NonNull LinearLayout llWenLayout, @NonNull RelativeLayout rlCircleLayout,
      @NonNull RelativeLayout rlDevicedetailJinghuaqi, @NonNull SwitchButton switchToggle1,
      @NonNull CustomTitleBar titleBar, @NonNull TextView tvFilter, @NonNull TextView tvHour2,
      @NonNull TextView tvNetError, @NonNull TextView tvNumber, @NonNull TextView tvNumberWen,
      @NonNull TextView tvOffline, @NonNull TextView tvPm25, @NonNull TextView tvPm25Level,
      @NonNull TextView tvProgess, @NonNull TextView tvProgessExpire,
      @NonNull TextView tvTimeSelect, @NonNull TextView tvTitle1, @NonNull TextView tvTitle2) {
    // The arguments are positional and many share a type, so swapping two ImageViews or TextViews
    // in the call from bind would compile and silently bind the wrong views; keep this list and
    // the call in the same order.
    this.rootView = rootView;
    this.bottomSheet = bottomSheet;
    this.ivCircle = ivCircle;
    this.ivCircleRing = ivCircleRing;
    this.ivDeviceGear = ivDeviceGear;
    this.ivFilter = ivFilter;
    this.ivIcon1 = ivIcon1;
    this.ivIcon2 = ivIcon2;
    this.ivRight = ivRight;
    this.ivRightClick2 = ivRightClick2;
    this.ivSceneAuto = ivSceneAuto;
    this.ivSceneManual = ivSceneManual;
    this.ivScenePower = ivScenePower;
    this.ivSceneSleep = ivSceneSleep;
    this.lineChart = lineChart;
    this.llContent = llContent;
    this.llExt = llExt;
    this.llPm25Layout = llPm25Layout;
    this.llSceneComponent = llSceneComponent;
    this.llSetTime = llSetTime;
    this.llTime2 = llTime2;
    this.llTitle = llTitle;
    this.llWenLayout = llWenLayout;
    this.rlCircleLayout = rlCircleLayout;
    this.rlDevicedetailJinghuaqi = rlDevicedetailJinghuaqi;
    this.switchToggle1 = switchToggle1;
    this.titleBar = titleBar;
    this.tvFilter = tvFilter;
    this.tvHour2 = tvHour2;
    this.tvNetError = tvNetError;
    this.tvNumber = tvNumber;
    this.tvNumberWen = tvNumberWen;
    this.tvOffline = tvOffline;
    this.tvPm25 = tvPm25;
    this.tvPm25Level = tvPm25Level;
    this.tvProgess = tvProgess;
    this.tvProgessExpire = tvProgessExpire;
    this.tvTimeSelect = tvTimeSelect;
    this.tvTitle1 = tvTitle1;
    this.tvTitle2 = tvTitle2;
  }

  /**
   * Satisfies ViewBinding and narrows the return type to RelativeLayout, so callers can use
   * layout-specific methods without casting; activities typically pass this to setContentView.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form for when no parent is known: it forwards a null parent with attachToParent
   * false, so the root is created without parent layout params and is not added anywhere.
   */
  @NonNull
  public static ActivityDeviceDetailJinghuaqiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true the parent must be non-null, since addView is called on it; with
   * false, parent may be null and only supplies layout params if present.
   */
  @NonNull
  public static ActivityDeviceDetailJinghuaqiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false, so the call returns the layout's own root rather
    // than the parent; bind needs that root, because it casts it to RelativeLayout and searches
    // beneath it.
    View root = inflater.inflate(R.layout.activity_device_detail_jinghuaqi, parent, false);
    // Attaching is done by hand after inflation instead of by the inflater, which keeps the
    // returned root as the layout's own view whichever way the flag is set.
    if (attachToParent) {
      parent.addView(root);
    }
    // The tree is attached to the parent before bind runs, so if bind throws for a missing view,
    // the partly used root stays in the parent.
    return bind(root);
  }

  /**
   * Accepts any already inflated root, for example one inflated elsewhere, and is the single place
   * where view presence and types are checked.
   */
  @NonNull
  public static ActivityDeviceDetailJinghuaqiBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // A labeled block gives a single failure exit: each null result breaks out past the return,
    // falling through to the throw. For example, if bottom_sheet is found but iv_circle is not, id
    // equals R.id.iv_circle at the break and the message names that resource.
    missingId: {
      id = R.id.bottom_sheet;
      // The lookup searches below rootView and returns null when the id is absent. Its generic
      // return type is inferred from the variable, so a view of another class under this id throws
      // ClassCastException here instead of returning null.
      LinearLayout bottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheet == null) {
        break missingId;
      }

      id = R.id.iv_circle;
      ImageView ivCircle = ViewBindings.findChildViewById(rootView, id);
      if (ivCircle == null) {
        break missingId;
      }

      id = R.id.iv_circle_ring;
      ImageView ivCircleRing = ViewBindings.findChildViewById(rootView, id);
      if (ivCircleRing == null) {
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

      // This id is written in camel case, unlike most ids here, so renaming it in the layout means
      // changing it here too.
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

      id = R.id.ll_pm25_layout;
      LinearLayout llPm25Layout = ViewBindings.findChildViewById(rootView, id);
      if (llPm25Layout == null) {
        break missingId;
      }

      id = R.id.ll_scene_component;
      LinearLayout llSceneComponent = ViewBindings.findChildViewById(rootView, id);
      if (llSceneComponent == null) {
        break missingId;
      }

      id = R.id.ll_set_time;
      LinearLayout llSetTime = ViewBindings.findChildViewById(rootView, id);
      if (llSetTime == null) {
        break missingId;
      }

      id = R.id.ll_time2;
      LinearLayout llTime2 = ViewBindings.findChildViewById(rootView, id);
      if (llTime2 == null) {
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

      // Not a lookup: the root itself is reused, so no id check or break is needed. A root that is
      // not a RelativeLayout fails here with a ClassCastException, after the checks before it have
      // passed.
      RelativeLayout rlDevicedetailJinghuaqi = (RelativeLayout) rootView;

      id = R.id.switch_toggle1;
      SwitchButton switchToggle1 = ViewBindings.findChildViewById(rootView, id);
      if (switchToggle1 == null) {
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

      id = R.id.tv_hour2;
      TextView tvHour2 = ViewBindings.findChildViewById(rootView, id);
      if (tvHour2 == null) {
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

      id = R.id.tv_pm25;
      TextView tvPm25 = ViewBindings.findChildViewById(rootView, id);
      if (tvPm25 == null) {
        break missingId;
      }

      id = R.id.tv_pm25_level;
      TextView tvPm25Level = ViewBindings.findChildViewById(rootView, id);
      if (tvPm25Level == null) {
        break missingId;
      }

      id = R.id.tv_progess;
      TextView tvProgess = ViewBindings.findChildViewById(rootView, id);
      if (tvProgess == null) {
        break missingId;
      }

      id = R.id.tv_progess_expire;
      TextView tvProgessExpire = ViewBindings.findChildViewById(rootView, id);
      if (tvProgessExpire == null) {
        break missingId;
      }

      id = R.id.tv_time_select;
      TextView tvTimeSelect = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeSelect == null) {
        break missingId;
      }

      id = R.id.tv_title1;
      TextView tvTitle1 = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle1 == null) {
        break missingId;
      }

      // The last required lookup; only when every check above has passed does control reach the
      // construction below.
      id = R.id.tv_title2;
      TextView tvTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle2 == null) {
        break missingId;
      }

      // The root is cast again for the rootView parameter; the earlier cast on the same object has
      // already succeeded, so this one cannot fail.
      return new ActivityDeviceDetailJinghuaqiBinding((RelativeLayout) rootView, bottomSheet,
          ivCircle, ivCircleRing, ivDeviceGear, ivFilter, ivIcon1, ivIcon2, ivRight, ivRightClick2,
          ivSceneAuto, ivSceneManual, ivScenePower, ivSceneSleep, lineChart, llContent, llExt,
          llPm25Layout, llSceneComponent, llSetTime, llTime2, llTitle, llWenLayout, rlCircleLayout,
          rlDevicedetailJinghuaqi, switchToggle1, titleBar, tvFilter, tvHour2, tvNetError,
          tvNumber, tvNumberWen, tvOffline, tvPm25, tvPm25Level, tvProgess, tvProgessExpire,
          tvTimeSelect, tvTitle1, tvTitle2);
    }
    // Reached only through a break, so id is always the first missing view's id in lookup order,
    // and getResourceName turns it into a readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException rather than returning null, so callers never receive a
    // binding with an absent view; a layout missing any of these ids fails here on every bind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
