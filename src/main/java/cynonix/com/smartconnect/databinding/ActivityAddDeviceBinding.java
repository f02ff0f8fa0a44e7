/*
 * Gives typed access to the twelve named views of the activity_add_device layout under a
 * LinearLayout root. They are two ImageViews, two RecyclerViews, a ProgressBar, a RelativeLayout,
 * a CustomTitleBar, four TextViews and another LinearLayout. The flow is always inflate, then
 * bind, then the private constructor. bind is the only way to get an instance, and it refuses to
 * return one with any field unset. Code that needs these views keeps one instance, uses getRoot as
 * the content view and reads the public fields afterwards.
 */
package cynonix.com.smartconnect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cynonix.com.smartconnect.R;
import cynonix.com.smartconnect.customview.CustomTitleBar;

public final class ActivityAddDeviceBinding implements ViewBinding {
  /**
   * Private; reached through getRoot, which returns the LinearLayout that bind cast the root to.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivDeviceSuo;

  @NonNull
  public final ImageView ivDeviceTopContent;

  @NonNull
  public final LinearLayout llAddDeviceTop;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RelativeLayout rlPhoneDevice;

  /**
   * rvAddDeviceList and rvDeviceList share a type, so swapping their id constants in bind would
   * compile and run, with each list taking the other's place.
   */
  @NonNull
  public final RecyclerView rvAddDeviceList;

  @NonNull
  public final RecyclerView rvDeviceList;

  @NonNull
  public final CustomTitleBar titleBar;

  @NonNull
  public final TextView tvAddDeviceManual;

  @NonNull
  public final TextView tvNetError;

  @NonNull
  public final TextView tvScanTip;

  @NonNull
  public final TextView tvSearch;

  /**
   * Several parameters share a type, such as two ImageViews, two RecyclerViews and four TextViews.
   * Their order must match the call in bind exactly, since a swap there would not be caught by the
   * compiler.
   */
  private ActivityAddDeviceBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivDeviceSuo,
      @NonNull ImageView ivDeviceTopContent, @NonNull LinearLayout llAddDeviceTop,
      @NonNull ProgressBar progressBar, @NonNull RelativeLayout rlPhoneDevice,
      @NonNull RecyclerView rvAddDeviceList, @NonNull RecyclerView rvDeviceList,
      @NonNull CustomTitleBar titleBar, @NonNull TextView tvAddDeviceManual,
      @NonNull TextView tvNetError, @NonNull TextView tvScanTip, @NonNull TextView tvSearch) {
    this.rootView = rootView;
    this.ivDeviceSuo = ivDeviceSuo;
    this.ivDeviceTopContent = ivDeviceTopContent;
    this.llAddDeviceTop = llAddDeviceTop;
    this.progressBar = progressBar;
    this.rlPhoneDevice = rlPhoneDevice;
    this.rvAddDeviceList = rvAddDeviceList;
    this.rvDeviceList = rvDeviceList;
    this.titleBar = titleBar;
    this.tvAddDeviceManual = tvAddDeviceManual;
    this.tvNetError = tvNetError;
    this.tvScanTip = tvScanTip;
    this.tvSearch = tvSearch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching; the returned root has no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater so that the next step alone decides on attaching. parent
    // is still supplied so the root gets layout params suited to it.
    View root = inflater.inflate(R.layout.activity_add_device, parent, false);
    if (attachToParent) {
      // parent must be non-null here; a true flag with a null parent throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddDeviceBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is reported in the exception.
    int id;
    // Twelve lookups run in field order. If tv_scan_tip and tv_search are both missing, the loop
    // breaks at tv_scan_tip, the eleventh check, and tv_search is never looked up.
    missingId: {
      id = R.id.iv_device_suo;
      ImageView ivDeviceSuo = ViewBindings.findChildViewById(rootView, id);
      if (ivDeviceSuo == null) {
        break missingId;
      }

      id = R.id.iv_device_top_content;
      ImageView ivDeviceTopContent = ViewBindings.findChildViewById(rootView, id);
      if (ivDeviceTopContent == null) {
        break missingId;
      }

      id = R.id.ll_add_device_top;
      LinearLayout llAddDeviceTop = ViewBindings.findChildViewById(rootView, id);
      if (llAddDeviceTop == null) {
        break missingId;
      }

      // R.id.progressBar is also bound in ActivityAlexaBinding; the shared constant resolves only
      // within the tree passed to bind.
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rl_phone_device;
      RelativeLayout rlPhoneDevice = ViewBindings.findChildViewById(rootView, id);
      if (rlPhoneDevice == null) {
        break missingId;
      }

      id = R.id.rvAddDeviceList;
      RecyclerView rvAddDeviceList = ViewBindings.findChildViewById(rootView, id);
      if (rvAddDeviceList == null) {
        break missingId;
      }

      id = R.id.rvDeviceList;
      RecyclerView rvDeviceList = ViewBindings.findChildViewById(rootView, id);
      if (rvDeviceList == null) {
        break missingId;
      }

      id = R.id.titleBar;
      // Typed as the app's CustomTitleBar, so the view at this id must be that class or a
      // subclass, or the assignment throws ClassCastException.
      CustomTitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_add_device_manual;
      TextView tvAddDeviceManual = ViewBindings.findChildViewById(rootView, id);
      if (tvAddDeviceManual == null) {
        break missingId;
      }

      id = R.id.tv_net_error;
      TextView tvNetError = ViewBindings.findChildViewById(rootView, id);
      if (tvNetError == null) {
        break missingId;
      }

      id = R.id.tv_scan_tip;
      TextView tvScanTip = ViewBindings.findChildViewById(rootView, id);
      if (tvScanTip == null) {
        break missingId;
      }

      id = R.id.tv_search;
      TextView tvSearch = ViewBindings.findChildViewById(rootView, id);
      if (tvSearch == null) {
        break missingId;
      }

      // Reached only after all twelve views resolve. The cast requires a LinearLayout root, or
      // ClassCastException is thrown instead of the missing-view error.
      return new ActivityAddDeviceBinding((LinearLayout) rootView, ivDeviceSuo, ivDeviceTopContent,
          llAddDeviceTop, progressBar, rlPhoneDevice, rvAddDeviceList, rvDeviceList, titleBar,
          tvAddDeviceManual, tvNetError, tvScanTip, tvSearch);
    }
    // getResourceName yields the full name of the id that caused the break, so the message points
    // to the exact layout entry to restore.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
