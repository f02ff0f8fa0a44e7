/*
 * Binds the four child views of the fragment_smart_home layout, a RelativeLayout, an ImageView, a
 * TextView and a RecyclerView, under a ConstraintLayout root. Either inflate overload builds the
 * layout and passes it to bind. bind returns a binding only if every id is found and otherwise
 * throws naming the first missing one.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cynonix.com.smartconnect.R;

public final class FragmentSmartHomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Bound like every other field; showing or hiding it against the RecyclerView's contents is left
   * to callers.
   */
  @NonNull
  public final RelativeLayout emptyView;

  @NonNull
  public final ImageView itemImageView;

  @NonNull
  public final TextView itemTextView;

  @NonNull
  public final RecyclerView rvSmartHome;

  /**
   * Private, so the only way in is through bind, which has already null-checked all four views.
   */
  private FragmentSmartHomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout emptyView, @NonNull ImageView itemImageView,
      @NonNull TextView itemTextView, @NonNull RecyclerView rvSmartHome) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.itemImageView = itemImageView;
    this.itemTextView = itemTextView;
    this.rvSmartHome = rvSmartHome;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSmartHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must be non-null, since addView is called on it.
   */
  @NonNull
  public static FragmentSmartHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so the following addView is the only place the root
    // joins parent.
    View root = inflater.inflate(R.layout.fragment_smart_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSmartHomeBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // Lookups go in field-name order; if both empty_view and rv_smart_home are absent, the error
      // names empty_view.
      id = R.id.empty_view;
      RelativeLayout emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      // Found under rootView like the others, so item_imageView and item_textView must exist in
      // this layout's tree when bind runs.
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

      id = R.id.rv_smart_home;
      RecyclerView rvSmartHome = ViewBindings.findChildViewById(rootView, id);
      if (rvSmartHome == null) {
        break missingId;
      }

      // Only reached with all four views found; the root must be a ConstraintLayout or the cast
      // throws.
      return new FragmentSmartHomeBinding((ConstraintLayout) rootView, emptyView, itemImageView,
          itemTextView, rvSmartHome);
    }
    // Turns the failing numeric id into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
