/*
 * Binds the item_constitution_organ_rating layout, exposing a LinearLayout root, two nested
 * LinearLayouts for header and stars, two TextViews for organ name and description, and a divider
 * view. inflate creates the hierarchy and optionally adds it to a parent, then defers to bind.
 * bind runs five id lookups in order and constructs the binding only after every one succeeds.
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

import com.zalvavel.tangandiet.R;

public final class ItemConstitutionOrganRatingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layoutOrganHeader;

  /**
   * A plain LinearLayout reference, so whatever is placed inside it must be managed through its
   * ViewGroup methods.
   */
  @NonNull
  public final LinearLayout layoutStars;

  @NonNull
  public final TextView tvOrganDesc;

  @NonNull
  public final TextView tvOrganName;

  /**
   * Declared as View, so any view class with the view_organ_divider id is accepted.
   */
  @NonNull
  public final View viewOrganDivider;

  private ItemConstitutionOrganRatingBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layoutOrganHeader, @NonNull LinearLayout layoutStars,
      @NonNull TextView tvOrganDesc, @NonNull TextView tvOrganName,
      @NonNull View viewOrganDivider) {
    this.rootView = rootView;
    this.layoutOrganHeader = layoutOrganHeader;
    this.layoutStars = layoutStars;
    this.tvOrganDesc = tvOrganDesc;
    this.tvOrganName = tvOrganName;
    this.viewOrganDivider = viewOrganDivider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemConstitutionOrganRatingBinding inflate(@NonNull LayoutInflater inflater) {
    // The root stays detached; its layout params are not resolved until a caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemConstitutionOrganRatingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout params for the root; the addView below is the only
    // place it gets attached.
    View root = inflater.inflate(R.layout.item_constitution_organ_rating, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemConstitutionOrganRatingBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so the exception can name the missing view.
    int id;
    missingId: {
      // Nested layouts are checked before the text views, so a layout missing both layout_stars
      // and tv_organ_desc reports layout_stars.
      id = R.id.layout_organ_header;
      LinearLayout layoutOrganHeader = ViewBindings.findChildViewById(rootView, id);
      if (layoutOrganHeader == null) {
        break missingId;
      }

      id = R.id.layout_stars;
      LinearLayout layoutStars = ViewBindings.findChildViewById(rootView, id);
      if (layoutStars == null) {
        break missingId;
      }

      id = R.id.tv_organ_desc;
      TextView tvOrganDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvOrganDesc == null) {
        break missingId;
      }

      id = R.id.tv_organ_name;
      TextView tvOrganName = ViewBindings.findChildViewById(rootView, id);
      if (tvOrganName == null) {
        break missingId;
      }

      // Example: if the first four views are present and only the divider is absent, id holds
      // view_organ_divider, and the exception message carries that resource name.
      id = R.id.view_organ_divider;
      View viewOrganDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewOrganDivider == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new ItemConstitutionOrganRatingBinding((LinearLayout) rootView, layoutOrganHeader,
          layoutStars, tvOrganDesc, tvOrganName, viewOrganDivider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
