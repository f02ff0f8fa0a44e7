/*
 * Wraps the toast_ios_style layout and exposes an icon, a text and the root again under the name
 * toastContainer. The inflate overloads inflate unattached, optionally add the view to a parent
 * and call bind. bind casts the root first and then looks up the icon and the text in order,
 * constructing the binding only if both are found.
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

import cynonix.com.smartconnect.R;

public final class ToastIosStyleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * bind fills this field by casting the root, not by an id lookup, so it is the same object
   * getRoot returns.
   */
  @NonNull
  public final LinearLayout toastContainer;

  @NonNull
  public final ImageView toastIcon;

  @NonNull
  public final TextView toastText;

  private ToastIosStyleBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout toastContainer, @NonNull ImageView toastIcon,
      @NonNull TextView toastText) {
    this.rootView = rootView;
    this.toastContainer = toastContainer;
    this.toastIcon = toastIcon;
    this.toastText = toastText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToastIosStyleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToastIosStyleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used here only for layout parameters. Attaching happens through addView, so a null
    // parent with attachToParent true throws.
    View root = inflater.inflate(R.layout.toast_ios_style, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToastIosStyleBinding bind(@NonNull View rootView) {
    // Each id is stored before its lookup so a missing view can be reported by name.
    int id;
    // id is first assigned just before the icon lookup, and every break comes after an assignment,
    // so the throw path always has a resource id to name.
    missingId: {
      // This cast runs before any lookup, so a root that is not a LinearLayout throws
      // ClassCastException before the icon or text is checked.
      LinearLayout toastContainer = (LinearLayout) rootView;

      id = R.id.toast_icon;
      ImageView toastIcon = ViewBindings.findChildViewById(rootView, id);
      if (toastIcon == null) {
        break missingId;
      }

      id = R.id.toast_text;
      // This lookup is reached only when toast_icon was found. If toast_text is missing, id holds
      // R.id.toast_text and the message names it.
      TextView toastText = ViewBindings.findChildViewById(rootView, id);
      if (toastText == null) {
        break missingId;
      }

      return new ToastIosStyleBinding((LinearLayout) rootView, toastContainer, toastIcon,
          toastText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
