/*
 * Turns the activity_dark_system layout into a holder of typed view references. inflate builds the
 * view tree and passes its root to bind. bind looks up four required descendants by id and hands
 * them, with the LinearLayout root, to the private constructor. bind also accepts a tree inflated
 * elsewhere, and a missing view makes it throw rather than produce a binding with a null field.
 */
package cynonix.com.smartconnect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.kyleduo.switchbutton.SwitchButton;

import cynonix.com.smartconnect.R;
import cynonix.com.smartconnect.customview.CustomTitleBar;

public final class ActivityDarkSystemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SwitchButton switchToggle1;

  @NonNull
  public final CustomTitleBar titleBar;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvFollowSystem;

  private ActivityDarkSystemBinding(@NonNull LinearLayout rootView,
      @NonNull SwitchButton switchToggle1, @NonNull CustomTitleBar titleBar,
      @NonNull TextView tvDescription, @NonNull TextView tvFollowSystem) {
    this.rootView = rootView;
    this.switchToggle1 = switchToggle1;
    this.titleBar = titleBar;
    this.tvDescription = tvDescription;
    this.tvFollowSystem = tvFollowSystem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDarkSystemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDarkSystemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving parent with attachToRoot false lets the root take LayoutParams from parent while
    // inflate still returns the root rather than parent. Attaching then happens by hand, which
    // needs parent to be non-null.
    View root = inflater.inflate(R.layout.activity_dark_system, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDarkSystemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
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

      id = R.id.tv_description;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tv_follow_system;
      TextView tvFollowSystem = ViewBindings.findChildViewById(rootView, id);
      if (tvFollowSystem == null) {
        break missingId;
      }

      // The layout root must be a LinearLayout; any other root type fails here with
      // ClassCastException.
      return new ActivityDarkSystemBinding((LinearLayout) rootView, switchToggle1, titleBar,
          tvDescription, tvFollowSystem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // If tv_description were absent, for instance, the message would end in its qualified resource
    // name, of the form package:id/tv_description.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
