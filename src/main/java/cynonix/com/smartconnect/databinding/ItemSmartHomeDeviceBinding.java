/*
 * Wraps the item_smart_home_device layout and exposes an image, a name text, a state text, a
 * status image, and the root again under a second name. Each inflate overload inflates without
 * attaching, optionally calls addView, then calls bind. bind checks four child views in a fixed
 * order and constructs the binding only when all four are present; otherwise it reports the first
 * missing one.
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

public final class ItemSmartHomeDeviceBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView itemImageView;

  @NonNull
  public final TextView itemTextView;

  @NonNull
  public final TextView itemTextViewState;

  @NonNull
  public final ImageView ivItemStatus;

  /**
   * bind does not look this view up by id; it assigns the same RelativeLayout object as rootView,
   * so this field and getRoot always return one view.
   */
  @NonNull
  public final RelativeLayout smartItemRoot;

  private ItemSmartHomeDeviceBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView itemImageView, @NonNull TextView itemTextView,
      @NonNull TextView itemTextViewState, @NonNull ImageView ivItemStatus,
      @NonNull RelativeLayout smartItemRoot) {
    this.rootView = rootView;
    this.itemImageView = itemImageView;
    this.itemTextView = itemTextView;
    this.itemTextViewState = itemTextViewState;
    this.ivItemStatus = ivItemStatus;
    this.smartItemRoot = smartItemRoot;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSmartHomeDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSmartHomeDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached, with parent used only for layout parameters. A true
    // attachToParent with a null parent throws at addView.
    View root = inflater.inflate(R.layout.item_smart_home_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSmartHomeDeviceBinding bind(@NonNull View rootView) {
    // Each id is stored before its lookup so a missing view can be reported by name.
    int id;
    // The order is item_imageView, item_textView, item_textView_state, then iv_item_status. For
    // example, if the first two exist and item_textView_state is absent, id holds
    // R.id.item_textView_state at the break, iv_item_status is never checked, and the message
    // names the state text id.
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

      id = R.id.item_textView_state;
      TextView itemTextViewState = ViewBindings.findChildViewById(rootView, id);
      if (itemTextViewState == null) {
        break missingId;
      }

      id = R.id.iv_item_status;
      ImageView ivItemStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivItemStatus == null) {
        break missingId;
      }

      // The root is cast only after all four lookups pass. A root that has every child but is not
      // a RelativeLayout therefore fails with a ClassCastException, not with the missing-view
      // message.
      RelativeLayout smartItemRoot = (RelativeLayout) rootView;

      return new ItemSmartHomeDeviceBinding((RelativeLayout) rootView, itemImageView, itemTextView,
          itemTextViewState, ivItemStatus, smartItemRoot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
