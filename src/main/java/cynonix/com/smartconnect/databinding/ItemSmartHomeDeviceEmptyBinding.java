/*
 * Wraps the item_smart_home_device_empty layout, which exposes only an image and a text plus the
 * root under a second name. The inflate overloads inflate the layout unattached, optionally add it
 * to a parent and pass it to bind. bind verifies both children in turn and builds the binding only
 * when both are present.
 */
package cynonix.com.smartconnect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cynonix.com.smartconnect.R;

public final class ItemSmartHomeDeviceEmptyBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView itemImageView;

  @NonNull
  public final TextView itemTextView;

  /**
   * This field is filled by casting the root view, not by an id lookup, so it is the same
   * RelativeLayout object that getRoot returns.
   */
  @NonNull
  public final RelativeLayout smartItemRoot;

  private ItemSmartHomeDeviceEmptyBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView itemImageView, @NonNull TextView itemTextView,
      @NonNull RelativeLayout smartItemRoot) {
    this.rootView = rootView;
    this.itemImageView = itemImageView;
    this.itemTextView = itemTextView;
    this.smartItemRoot = smartItemRoot;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSmartHomeDeviceEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSmartHomeDeviceEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attachment off, so parent only shapes layout parameters. When
    // attachToParent is true, parent must be non-null for the following addView.
    View root = inflater.inflate(R.layout.item_smart_home_device_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSmartHomeDeviceEmptyBinding bind(@NonNull View rootView) {
    // Each id is stored before its lookup so a missing view can be reported by name.
    int id;
    // The image is checked before the text. If item_imageView is missing, the exception names it
    // and item_textView is not examined. If only the text is missing, id has advanced to
    // R.id.item_textView and that name is reported.
    missingId: {
      id = R.id.item_imageView;
      ImageView itemImageView = ViewBindings.findChildViewById(rootView, id);
      if (itemImageView == null) {
        break missingId;
      }

      id = R.id.item_textView;
      TextView itemTextView = ViewBindings.findChildViewById(rootView, id);
      if (itemTextView == null) {
        break missingId;
      }

      // The cast is reached only after both lookups succeed. A root of another type throws
      // ClassCastException here.
      RelativeLayout smartItemRoot = (RelativeLayout) rootView;

      return new ItemSmartHomeDeviceEmptyBinding((RelativeLayout) rootView, itemImageView,
          itemTextView, smartItemRoot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
