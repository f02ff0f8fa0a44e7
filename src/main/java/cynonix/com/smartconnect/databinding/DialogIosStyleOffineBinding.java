/*
 * Inflates or wraps the dialog_ios_style_offine layout and keeps typed references to its
 * LinearLayout root and six child views. Both inflate overloads end in bind, which looks up every
 * child by resource ID and either returns a binding with all fields set or throws, so callers
 * never get a partly filled object. The fields are final, so a binding always points at the views
 * it was built from.
 */
package cynonix.com.smartconnect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cynonix.com.smartconnect.R;

public final class DialogIosStyleOffineBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnHomepage;

  @NonNull
  public final Button btnUnbind;

  @NonNull
  public final ImageView ivDesvice;

  @NonNull
  public final TextView message;

  @NonNull
  public final RelativeLayout rlStatus;

  @NonNull
  public final TextView title;

  private DialogIosStyleOffineBinding(@NonNull LinearLayout rootView, @NonNull Button btnHomepage,
      @NonNull Button btnUnbind, @NonNull ImageView ivDesvice, @NonNull TextView message,
      @NonNull RelativeLayout rlStatus, @NonNull TextView title) {
    this.rootView = rootView;
    this.btnHomepage = btnHomepage;
    this.btnUnbind = btnUnbind;
    this.ivDesvice = ivDesvice;
    this.message = message;
    this.rlStatus = rlStatus;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogIosStyleOffineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogIosStyleOffineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params that fit it; attachToRoot is always
    // false here, and attaching happens in the next step.
    View root = inflater.inflate(R.layout.dialog_ios_style_offine, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent, since addView is called on it without a
      // check.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogIosStyleOffineBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing ID is reported.
    int id;
    missingId: {
      id = R.id.btn_homepage;
      Button btnHomepage = ViewBindings.findChildViewById(rootView, id);
      if (btnHomepage == null) {
        break missingId;
      }

      id = R.id.btn_unbind;
      Button btnUnbind = ViewBindings.findChildViewById(rootView, id);
      if (btnUnbind == null) {
        break missingId;
      }

      id = R.id.iv_desvice;
      ImageView ivDesvice = ViewBindings.findChildViewById(rootView, id);
      if (ivDesvice == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.rl_status;
      RelativeLayout rlStatus = ViewBindings.findChildViewById(rootView, id);
      if (rlStatus == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type ends in a
      // ClassCastException instead of the missing-ID message.
      return new DialogIosStyleOffineBinding((LinearLayout) rootView, btnHomepage, btnUnbind,
          ivDesvice, message, rlStatus, title);
    }
    // Only reached by a break, so id still holds the ID that was not found; if both btn_unbind and
    // title were absent, btn_unbind is the one named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
