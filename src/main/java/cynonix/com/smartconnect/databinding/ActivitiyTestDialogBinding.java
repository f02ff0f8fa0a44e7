/*
 * Gives typed access to the views of the activitiy_test_dialog layout, whose root is a
 * LinearLayout holding eight TextViews. Both inflate overloads end in bind. bind looks up every
 * child by id and builds an instance only once all eight are found, so each public field is set
 * once and is never null. A caller either inflates new views or passes an already inflated root to
 * bind, then reads the views through the fields and shows getRoot.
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

import cynonix.com.smartconnect.R;

public final class ActivitiyTestDialogBinding implements ViewBinding {
  /**
   * Kept private; callers reach it only through getRoot, which returns it as the concrete
   * LinearLayout rather than a plain View.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvDialog1;

  @NonNull
  public final TextView tvDialog2;

  @NonNull
  public final TextView tvDialog3;

  @NonNull
  public final TextView tvDialog4;

  @NonNull
  public final TextView tvDialog5;

  @NonNull
  public final TextView tvDialog6;

  @NonNull
  public final TextView tvDialog7;

  @NonNull
  public final TextView tvDialog8;

  private ActivitiyTestDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView tvDialog1,
      @NonNull TextView tvDialog2, @NonNull TextView tvDialog3, @NonNull TextView tvDialog4,
      @NonNull TextView tvDialog5, @NonNull TextView tvDialog6, @NonNull TextView tvDialog7,
      @NonNull TextView tvDialog8) {
    this.rootView = rootView;
    this.tvDialog1 = tvDialog1;
    this.tvDialog2 = tvDialog2;
    this.tvDialog3 = tvDialog3;
    this.tvDialog4 = tvDialog4;
    this.tvDialog5 = tvDialog5;
    this.tvDialog6 = tvDialog6;
    this.tvDialog7 = tvDialog7;
    this.tvDialog8 = tvDialog8;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitiyTestDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the inflater has no parent to build layout params from, and nothing
    // gets attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitiyTestDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, even when attachToParent is true. The parent is
    // still passed so that its layout params apply to root, and attaching happens in the next
    // step.
    View root = inflater.inflate(R.layout.activitiy_test_dialog, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitiyTestDialogBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is reported in the exception.
    int id;
    // Lookups run in field order and stop at the first gap. If both tv_dialog3 and tv_dialog6 are
    // absent, only tv_dialog3 is reported, and tv_dialog6 shows up on the next run once the first
    // is restored.
    missingId: {
      id = R.id.tv_dialog1;
      // The generic result is cast by the assignment, so a view of another class at this id throws
      // ClassCastException here rather than reporting a missing view.
      TextView tvDialog1 = ViewBindings.findChildViewById(rootView, id);
      if (tvDialog1 == null) {
        break missingId;
      }

      id = R.id.tv_dialog2;
      TextView tvDialog2 = ViewBindings.findChildViewById(rootView, id);
      if (tvDialog2 == null) {
        break missingId;
      }

      id = R.id.tv_dialog3;
      TextView tvDialog3 = ViewBindings.findChildViewById(rootView, id);
      if (tvDialog3 == null) {
        break missingId;
      }

      id = R.id.tv_dialog4;
      TextView tvDialog4 = ViewBindings.findChildViewById(rootView, id);
      if (tvDialog4 == null) {
        break missingId;
      }

      id = R.id.tv_dialog5;
      TextView tvDialog5 = ViewBindings.findChildViewById(rootView, id);
      if (tvDialog5 == null) {
        break missingId;
      }

      id = R.id.tv_dialog6;
      TextView tvDialog6 = ViewBindings.findChildViewById(rootView, id);
      if (tvDialog6 == null) {
        break missingId;
      }

      id = R.id.tv_dialog7;
      TextView tvDialog7 = ViewBindings.findChildViewById(rootView, id);
      if (tvDialog7 == null) {
        break missingId;
      }

      id = R.id.tv_dialog8;
      TextView tvDialog8 = ViewBindings.findChildViewById(rootView, id);
      if (tvDialog8 == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeed. The cast assumes rootView is a LinearLayout;
      // any other root throws ClassCastException instead of the missing-view error.
      return new ActivitiyTestDialogBinding((LinearLayout) rootView, tvDialog1, tvDialog2,
          tvDialog3, tvDialog4, tvDialog5, tvDialog6, tvDialog7, tvDialog8);
    }
    // Turns the numeric id into its full package:type/entry name, ending in id/tv_dialog3 in the
    // example above, so the message names the view in readable form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
