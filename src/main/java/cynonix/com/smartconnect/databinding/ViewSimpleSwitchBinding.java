/*
 * Wraps the view_simple_switch layout and exposes an icon, a SwitchButton from the
 * com.kyleduo.switchbutton library, a title, and the root again as rootLayout. The inflate
 * overloads inflate the layout, optionally add it to a parent, then call bind. bind looks up the
 * icon, casts the root, then looks up the switch and the title, and builds the binding only when
 * all three children exist.
 */
package cynonix.com.smartconnect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.kyleduo.switchbutton.SwitchButton;

import cynonix.com.smartconnect.R;

public final class ViewSimpleSwitchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivIcon;

  /**
   * This field is not found by id; bind assigns the cast root view, so rootLayout and getRoot
   * refer to one LinearLayout.
   */
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final SwitchButton switchButton;

  @NonNull
  public final TextView tvTitle;

  private ViewSimpleSwitchBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivIcon,
      @NonNull LinearLayout rootLayout, @NonNull SwitchButton switchButton,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.rootLayout = rootLayout;
    this.switchButton = switchButton;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSimpleSwitchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSimpleSwitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly; the parent gives layout parameters only, and addView
    // needs it non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.view_simple_switch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSimpleSwitchBinding bind(@NonNull View rootView) {
    // Each id is stored before its lookup so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.ivIcon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      // The cast sits between the icon lookup and the switch lookup. A missing icon gives the
      // missing-view error, while a present icon on a non-LinearLayout root throws
      // ClassCastException before the switch is checked.
      LinearLayout rootLayout = (LinearLayout) rootView;

      id = R.id.switchButton;
      // For example, if ivIcon exists and switchButton does not, id equals R.id.switchButton at
      // the break, tvTitle is never looked up, and the message names switchButton.
      SwitchButton switchButton = ViewBindings.findChildViewById(rootView, id);
      if (switchButton == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ViewSimpleSwitchBinding((LinearLayout) rootView, ivIcon, rootLayout, switchButton,
          tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
