/*
 * Binds the item_archive_family_metabolic_card layout, giving typed access to a title TextView, a
 * LinearLayout for avatars and a FlexboxLayout for badges. Callers inflate through either overload
 * or pass an existing view to bind, which checks all three ids before building the object. Any
 * missing child aborts with a NullPointerException naming it.
 */
package com.zalvavel.tangandiet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.flexbox.FlexboxLayout;
import com.zalvavel.tangandiet.R;

public final class ItemArchiveFamilyMetabolicCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layoutAvatars;

  /**
   * FlexboxLayout comes from the Google flexbox library, so the view under layout_badges must be
   * that class or a subclass.
   */
  @NonNull
  public final FlexboxLayout layoutBadges;

  @NonNull
  public final TextView tvTitle;

  private ItemArchiveFamilyMetabolicCardBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layoutAvatars, @NonNull FlexboxLayout layoutBadges,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.layoutAvatars = layoutAvatars;
    this.layoutBadges = layoutBadges;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemArchiveFamilyMetabolicCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemArchiveFamilyMetabolicCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here; attachment is left to the check below.
    View root = inflater.inflate(R.layout.item_archive_family_metabolic_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemArchiveFamilyMetabolicCardBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so the exception can name the missing view.
    int id;
    missingId: {
      id = R.id.layout_avatars;
      LinearLayout layoutAvatars = ViewBindings.findChildViewById(rootView, id);
      if (layoutAvatars == null) {
        break missingId;
      }

      // Example: with layout_avatars present and layout_badges absent, the break happens while id
      // holds layout_badges. The message then reads as the full resource name in
      // package:id/layout_badges form.
      id = R.id.layout_badges;
      FlexboxLayout layoutBadges = ViewBindings.findChildViewById(rootView, id);
      if (layoutBadges == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout, otherwise this cast throws ClassCastException
      // instead of the missing-view error.
      return new ItemArchiveFamilyMetabolicCardBinding((LinearLayout) rootView, layoutAvatars,
          layoutBadges, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
