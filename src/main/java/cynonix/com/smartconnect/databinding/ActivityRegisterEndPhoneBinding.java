/*
 * Binds the views of the activity_register_end_phone layout to typed final fields. Both inflate
 * overloads build the view tree and end in bind, and bind also accepts a root inflated elsewhere.
 * bind resolves the twelve child views in a fixed order and throws a NullPointerException naming
 * the first id it cannot find, so a returned instance never holds a null field.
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

public final class ActivityRegisterEndPhoneBinding implements ViewBinding {
  /**
   * Private and reachable only through getRoot, which returns it typed as ScrollView rather than
   * plain View.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * First of six EditText fields, digit1 through digit6, each bound to its own id and looked up in
   * numeric order.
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

  @NonNull
  public final LinearLayout passwordContainer;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final Button verifyButton;

  /**
   * Private, so the only way to get an instance is bind, which calls this after all twelve lookups
   * have returned views.
   */
  private ActivityRegisterEndPhoneBinding(@NonNull ScrollView rootView, @NonNull EditText digit1,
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
    return rootView;
  }

  @NonNull
  public static ActivityRegisterEndPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegisterEndPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false because LayoutInflater would otherwise return parent, not the
    // layout root, and bind must receive the root to search and cast it; parent, if given, still
    // supplies layout params.
    View root = inflater.inflate(R.layout.activity_register_end_phone, parent, false);
    // parent must be non-null whenever attachToParent is true, since addView is called on it
    // directly and would throw a NullPointerException on null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRegisterEndPhoneBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    // Each step writes the id before searching, so after a break id holds the one that failed;
    // with digit1 and digit2 found but digit3 absent, id is R.id.digit3, later ids go unchecked,
    // and only that first gap is reported.
    missingId: {
      id = R.id.digit1;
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

      // Reached only when all twelve lookups returned views; the cast to ScrollView throws
      // ClassCastException if the layout root is another type.
      return new ActivityRegisterEndPhoneBinding((ScrollView) rootView, digit1, digit2, digit3,
          digit4, digit5, digit6, emailTextView, ivBack, noteTextView, passwordContainer,
          titleTextView, verifyButton);
    }
    // Turns the numeric id into its resource name so the message names the absent view rather than
    // a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
