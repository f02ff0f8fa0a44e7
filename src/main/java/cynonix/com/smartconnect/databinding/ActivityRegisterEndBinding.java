/*
 * Binds the activity_register_end layout: six single-entry EditTexts, several text views, a back
 * icon, a container and a verify button, all under a ScrollView root. inflate builds the tree and
 * passes it to bind. bind looks up each child in order and builds the binding only when all twelve
 * are found. The first missing id ends bind with a NullPointerException, so callers never see a
 * partly filled binding.
 */
package cynonix.com.smartconnect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cynonix.com.smartconnect.R;

public final class ActivityRegisterEndBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * digit1 through digit6 are six separate fields rather than an array, so code reading them must
   * name each one.
   */
  @NonNull
  public final EditText digit1;

  @NonNull
  public final EditText digit2;

  @NonNull
  public final EditText digit3;

  @NonNull
  public final EditText digit4;

  @NonNull
  public final EditText digit5;

  @NonNull
  public final EditText digit6;

  @NonNull
  public final TextView emailTextView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView noteTextView;

  /**
   * Typed as a LinearLayout; a view of another class under this id makes bind throw
   * ClassCastException.
   */
  @NonNull
  public final LinearLayout passwordContainer;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final Button verifyButton;

  /**
   * Private, so instances come only from bind after every lookup has succeeded.
   */
  private ActivityRegisterEndBinding(@NonNull ScrollView rootView, @NonNull EditText digit1,
      @NonNull EditText digit2, @NonNull EditText digit3, @NonNull EditText digit4,
      @NonNull EditText digit5, @NonNull EditText digit6, @NonNull TextView emailTextView,
      @NonNull ImageView ivBack, @NonNull TextView noteTextView,
      @NonNull LinearLayout passwordContainer, @NonNull TextView titleTextView,
      @NonNull Button verifyButton) {
    this.rootView = rootView;
    this.digit1 = digit1;
    this.digit2 = digit2;
    this.digit3 = digit3;
    this.digit4 = digit4;
    this.digit5 = digit5;
    this.digit6 = digit6;
    this.emailTextView = emailTextView;
    this.ivBack = ivBack;
    this.noteTextView = noteTextView;
    this.passwordContainer = passwordContainer;
    this.titleTextView = titleTextView;
    this.verifyButton = verifyButton;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    // Returns the ScrollView captured in bind, the top of the inflated tree.
    return rootView;
  }

  @NonNull
  public static ActivityRegisterEndBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, leaving the root detached and without container
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegisterEndBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so attaching happens only through the flag below; the parent is
    // still used to give the root suitable layout params.
    View root = inflater.inflate(R.layout.activity_register_end, parent, false);
    if (attachToParent) {
      // Throws a NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRegisterEndBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id kept for the error message.
    int id;
    // The digit fields are checked first in numeric order. If digit4 is missing, id still holds
    // R.id.digit4 when the block is left, so the error names digit4 even though digit1 to digit3
    // were found.
    missingId: {
      id = R.id.digit1;
      // findChildViewById returns null for an absent id, which triggers the break; a view of the
      // wrong class throws ClassCastException at the assignment instead.
      EditText digit1 = ViewBindings.findChildViewById(rootView, id);
      if (digit1 == null) {
        break missingId;
      }

      id = R.id.digit2;
      EditText digit2 = ViewBindings.findChildViewById(rootView, id);
      if (digit2 == null) {
        break missingId;
      }

      id = R.id.digit3;
      EditText digit3 = ViewBindings.findChildViewById(rootView, id);
      if (digit3 == null) {
        break missingId;
      }

      id = R.id.digit4;
      EditText digit4 = ViewBindings.findChildViewById(rootView, id);
      if (digit4 == null) {
        break missingId;
      }

      id = R.id.digit5;
      EditText digit5 = ViewBindings.findChildViewById(rootView, id);
      if (digit5 == null) {
        break missingId;
      }

      id = R.id.digit6;
      EditText digit6 = ViewBindings.findChildViewById(rootView, id);
      if (digit6 == null) {
        break missingId;
      }

      id = R.id.emailTextView;
      TextView emailTextView = ViewBindings.findChildViewById(rootView, id);
      if (emailTextView == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.noteTextView;
      TextView noteTextView = ViewBindings.findChildViewById(rootView, id);
      if (noteTextView == null) {
        break missingId;
      }

      id = R.id.passwordContainer;
      LinearLayout passwordContainer = ViewBindings.findChildViewById(rootView, id);
      if (passwordContainer == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.verifyButton;
      Button verifyButton = ViewBindings.findChildViewById(rootView, id);
      if (verifyButton == null) {
        break missingId;
      }

      // Reached only after all twelve lookups pass; the cast throws ClassCastException if the
      // layout's root is not a ScrollView.
      return new ActivityRegisterEndBinding((ScrollView) rootView, digit1, digit2, digit3, digit4,
          digit5, digit6, emailTextView, ivBack, noteTextView, passwordContainer, titleTextView,
          verifyButton);
    }
    // Turns the int id held at the break into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
