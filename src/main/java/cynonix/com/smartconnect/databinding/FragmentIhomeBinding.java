/*
 * Holds typed references to the twenty-four child views of the fragment_ihome layout: image and
 * text views, a Banner, four scene groups each made of a LinearLayout, an ImageView and a
 * TextView, a TabLayout and a ViewPager2. Either inflate overload creates the layout and passes
 * its root to bind. bind checks every child by id in a fixed order and throws, naming the first id
 * it cannot find. It returns an object only when all lookups pass, so every public field of a
 * returned binding holds a view.
 */
package cynonix.com.smartconnect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.youth.banner.Banner;

import cynonix.com.smartconnect.R;

public final class FragmentIhomeBinding implements ViewBinding {
  /**
   * bind casts the root to FrameLayout, so the outermost view of any tree passed to it must be
   * one.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView addDevice;

  @NonNull
  public final Banner banner;

  @NonNull
  public final TextView commonDevice;

  @NonNull
  public final ImageView ivHomeModeSetting;

  @NonNull
  public final ImageView ivHomeWeather;

  /**
   * A child LinearLayout found by id, separate from the FrameLayout root that getRoot returns.
   */
  @NonNull
  public final LinearLayout main;

  /**
   * The scene fields repeat one pattern four times: a LinearLayout container plus its icon and
   * label, numbered 1 to 4.
   */
  @NonNull
  public final LinearLayout scene1;

  @NonNull
  public final ImageView scene1Icon;

  @NonNull
  public final TextView scene1Text;

  @NonNull
  public final LinearLayout scene2;

  @NonNull
  public final ImageView scene2Icon;

  @NonNull
  public final TextView scene2Text;

  @NonNull
  public final LinearLayout scene3;

  @NonNull
  public final ImageView scene3Icon;

  @NonNull
  public final TextView scene3Text;

  @NonNull
  public final LinearLayout scene4;

  @NonNull
  public final ImageView scene4Icon;

  @NonNull
  public final TextView scene4Text;

  /**
   * tabLayout and viewPager are bound separately; nothing in this class links tabs to pages, so
   * any such link is made by the caller.
   */
  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView tvHomeMode;

  @NonNull
  public final TextView tvHomeName;

  @NonNull
  public final TextView tvNetError;

  @NonNull
  public final TextView tvWeatherInfo;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Takes views that bind has already checked for null; being private, it is reachable only
   * through bind.
   */
  private FragmentIhomeBinding(@NonNull FrameLayout rootView, @NonNull ImageView addDevice,
      @NonNull Banner banner, @NonNull TextView commonDevice, @NonNull ImageView ivHomeModeSetting,
      @NonNull ImageView ivHomeWeather, @NonNull LinearLayout main, @NonNull LinearLayout scene1,
      @NonNull ImageView scene1Icon, @NonNull TextView scene1Text, @NonNull LinearLayout scene2,
      @NonNull ImageView scene2Icon, @NonNull TextView scene2Text, @NonNull LinearLayout scene3,
      @NonNull ImageView scene3Icon, @NonNull TextView scene3Text, @NonNull LinearLayout scene4,
      @NonNull ImageView scene4Icon, @NonNull TextView scene4Text, @NonNull TabLayout tabLayout,
      @NonNull TextView tvHomeMode, @NonNull TextView tvHomeName, @NonNull TextView tvNetError,
      @NonNull TextView tvWeatherInfo, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.addDevice = addDevice;
    this.banner = banner;
    this.commonDevice = commonDevice;
    this.ivHomeModeSetting = ivHomeModeSetting;
    this.ivHomeWeather = ivHomeWeather;
    this.main = main;
    this.scene1 = scene1;
    this.scene1Icon = scene1Icon;
    this.scene1Text = scene1Text;
    this.scene2 = scene2;
    this.scene2Icon = scene2Icon;
    this.scene2Text = scene2Text;
    this.scene3 = scene3;
    this.scene3Icon = scene3Icon;
    this.scene3Text = scene3Text;
    this.scene4 = scene4;
    this.scene4Icon = scene4Icon;
    this.scene4Text = scene4Text;
    this.tabLayout = tabLayout;
    this.tvHomeMode = tvHomeMode;
    this.tvHomeName = tvHomeName;
    this.tvNetError = tvNetError;
    this.tvWeatherInfo = tvWeatherInfo;
    this.viewPager = viewPager;
  }

  /**
   * Returns the root in its concrete FrameLayout type so callers need no cast.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout parameters from a container and is not
   * attached to anything.
   */
  @NonNull
  public static FragmentIhomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must not be null, since addView is called on it.
   */
  @NonNull
  public static FragmentIhomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; adding with addView afterwards gives both cases one attach
    // path and attaches the root at most once.
    View root = inflater.inflate(R.layout.fragment_ihome, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view tree, including one inflated elsewhere, as long as all twenty-four ids are
   * found under it and its root is a FrameLayout.
   */
  @NonNull
  public static FragmentIhomeBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // Lookups run in alphabetical order of the field names, which decides which id the error
      // reports when several are missing.
      id = R.id.add_device;
      ImageView addDevice = ViewBindings.findChildViewById(rootView, id);
      if (addDevice == null) {
        break missingId;
      }

      id = R.id.banner;
      Banner banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.common_device;
      TextView commonDevice = ViewBindings.findChildViewById(rootView, id);
      if (commonDevice == null) {
        break missingId;
      }

      id = R.id.iv_home_mode_setting;
      ImageView ivHomeModeSetting = ViewBindings.findChildViewById(rootView, id);
      if (ivHomeModeSetting == null) {
        break missingId;
      }

      id = R.id.iv_home_weather;
      ImageView ivHomeWeather = ViewBindings.findChildViewById(rootView, id);
      if (ivHomeWeather == null) {
        break missingId;
      }

      id = R.id.main;
      LinearLayout main = ViewBindings.findChildViewById(rootView, id);
      if (main == null) {
        break missingId;
      }

      // Each scene's container is checked before its icon and text; if scene3 is absent, the error
      // names scene3 even if scene3_icon and scene3_text are absent too.
      id = R.id.scene1;
      LinearLayout scene1 = ViewBindings.findChildViewById(rootView, id);
      if (scene1 == null) {
        break missingId;
      }

      id = R.id.scene1_icon;
      ImageView scene1Icon = ViewBindings.findChildViewById(rootView, id);
      if (scene1Icon == null) {
        break missingId;
      }

      id = R.id.scene1_text;
      TextView scene1Text = ViewBindings.findChildViewById(rootView, id);
      if (scene1Text == null) {
        break missingId;
      }

      id = R.id.scene2;
      LinearLayout scene2 = ViewBindings.findChildViewById(rootView, id);
      if (scene2 == null) {
        break missingId;
      }

      id = R.id.scene2_icon;
      ImageView scene2Icon = ViewBindings.findChildViewById(rootView, id);
      if (scene2Icon == null) {
        break missingId;
      }

      id = R.id.scene2_text;
      TextView scene2Text = ViewBindings.findChildViewById(rootView, id);
      if (scene2Text == null) {
        break missingId;
      }

      id = R.id.scene3;
      LinearLayout scene3 = ViewBindings.findChildViewById(rootView, id);
      if (scene3 == null) {
        break missingId;
      }

      id = R.id.scene3_icon;
      ImageView scene3Icon = ViewBindings.findChildViewById(rootView, id);
      if (scene3Icon == null) {
        break missingId;
      }

      id = R.id.scene3_text;
      TextView scene3Text = ViewBindings.findChildViewById(rootView, id);
      if (scene3Text == null) {
        break missingId;
      }

      id = R.id.scene4;
      LinearLayout scene4 = ViewBindings.findChildViewById(rootView, id);
      if (scene4 == null) {
        break missingId;
      }

      id = R.id.scene4_icon;
      ImageView scene4Icon = ViewBindings.findChildViewById(rootView, id);
      if (scene4Icon == null) {
        break missingId;
      }

      id = R.id.scene4_text;
      TextView scene4Text = ViewBindings.findChildViewById(rootView, id);
      if (scene4Text == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tv_home_mode;
      TextView tvHomeMode = ViewBindings.findChildViewById(rootView, id);
      if (tvHomeMode == null) {
        break missingId;
      }

      id = R.id.tv_home_name;
      TextView tvHomeName = ViewBindings.findChildViewById(rootView, id);
      if (tvHomeName == null) {
        break missingId;
      }

      id = R.id.tv_net_error;
      TextView tvNetError = ViewBindings.findChildViewById(rootView, id);
      if (tvNetError == null) {
        break missingId;
      }

      id = R.id.tv_weather_info;
      TextView tvWeatherInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvWeatherInfo == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only after every lookup succeeds; the FrameLayout cast throws ClassCastException
      // if the root is of another type.
      return new FragmentIhomeBinding((FrameLayout) rootView, addDevice, banner, commonDevice,
          ivHomeModeSetting, ivHomeWeather, main, scene1, scene1Icon, scene1Text, scene2, scene2Icon,
          scene2Text, scene3, scene3Icon, scene3Text, scene4, scene4Icon, scene4Text, tabLayout,
          tvHomeMode, tvHomeName, tvNetError, tvWeatherInfo, viewPager);
    }
    // id holds the failing id because each step assigns it before its lookup; getResourceName
    // turns that number into the full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException before any object is built, so no
    // partly bound binding is returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
