/*
 * Binds the four required views of the activity_device_progress layout, a button, an image, the
 * title bar and a text view, under a LinearLayout root. inflate builds the tree and hands its root
 * to bind. bind checks each id in turn and either builds the binding or throws a
 * NullPointerException naming the first id it could not find.
 */
package cynonix.com.smartconnect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cynonix.com.smartconnect.R;
import cynonix.com.smartconnect.customview.CustomTitleBar;

public final class ActivityDeviceProgressBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnNext;

  @NonNull
  public final ImageView ivFilter;

  @NonNull
  public final CustomTitleBar titleBar;

  @NonNull
  public final TextView tvFilterProgress;

  /**
   * Only bind calls this, once all four lookups are non-null.
   */
  private ActivityDeviceProgressBinding(@NonNull LinearLayout rootView, @NonNull Button btnNext,
      @NonNull ImageView ivFilter, @NonNull CustomTitleBar titleBar,
      @NonNull TextView tvFilterProgress) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.ivFilter = ivFilter;
    this.titleBar = titleBar;
    this.tvFilterProgress = tvFilterProgress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeviceProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only to build layout parameters for the root. Attaching happens by hand
    // below, so the inflated root is what reaches bind.
    View root = inflater.inflate(R.layout.activity_device_progress, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Example: a tree that contains btnNext and ivFilter but no titleBar breaks out at the third
   * check, with id holding R.id.titleBar.
   */
  @NonNull
  public static ActivityDeviceProgressBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.btnNext;
      Button btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.ivFilter;
      ImageView ivFilter = ViewBindings.findChildViewById(rootView, id);
      if (ivFilter == null) {
        break missingId;
      }

      id = R.id.titleBar;
      CustomTitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_filter_progress;
      TextView tvFilterProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvFilterProgress == null) {
        break missingId;
      }

      // The cast to LinearLayout throws ClassCastException if the layout root is of another type.
      return new ActivityDeviceProgressBinding((LinearLayout) rootView, btnNext, ivFilter, titleBar,
          tvFilterProgress);
    }
    // Only a break reaches this point. The failing id is turned into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
