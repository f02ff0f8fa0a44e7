/*
 * Wraps the bottom-sheet behavior layout, whose root is a ConstraintLayout, with no child view
 * references. Both inflate overloads end in bind, which only checks the root for null and casts
 * it, so the binding serves solely to hand back that root through getRoot.
 */
package cynonix.com.smartconnect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import cynonix.com.smartconnect.R;

public final class ActivityBottomSheetBehaviorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ActivityBottomSheetBehaviorBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBottomSheetBehaviorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBottomSheetBehaviorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_bottom_sheet_behavior, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBottomSheetBehaviorBinding bind(@NonNull View rootView) {
    // With no ids to look up, this explicit check is the only guard against a null argument, and
    // it raises a NullPointerException labelled rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ActivityBottomSheetBehaviorBinding((ConstraintLayout) rootView);
  }
}
