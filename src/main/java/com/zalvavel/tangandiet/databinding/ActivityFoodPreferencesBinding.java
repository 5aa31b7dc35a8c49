/*
 * Gives typed references to the food preferences layout: a title bar as a nested
 * TitleBarBlackBinding, two FlexboxLayout containers, two section LinearLayouts, an empty-state
 * LinearLayout and a NestedScrollView. inflate creates R.layout.activity_food_preferences and
 * passes its root to bind. bind resolves each id in order and throws on the first one absent, so a
 * returned binding always has every field set.
 */
package com.zalvavel.tangandiet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.flexbox.FlexboxLayout;
import com.zalvavel.tangandiet.R;

public final class ActivityFoodPreferencesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A nested binding whose fields reach the title bar's children; it is not a View itself.
   */
  @NonNull
  public final TitleBarBlackBinding clTitle;

  /**
   * flexDislike and flexLike are only held here; nothing in this class adds or removes their
   * children.
   */
  @NonNull
  public final FlexboxLayout flexDislike;

  @NonNull
  public final FlexboxLayout flexLike;

  @NonNull
  public final LinearLayout layoutEmpty;

  @NonNull
  public final NestedScrollView scrollContent;

  @NonNull
  public final LinearLayout sectionDislike;

  @NonNull
  public final LinearLayout sectionLike;

  /**
   * Private: only bind creates instances, after every lookup has succeeded.
   */
  private ActivityFoodPreferencesBinding(@NonNull ConstraintLayout rootView,
      @NonNull TitleBarBlackBinding clTitle, @NonNull FlexboxLayout flexDislike,
      @NonNull FlexboxLayout flexLike, @NonNull LinearLayout layoutEmpty,
      @NonNull NestedScrollView scrollContent, @NonNull LinearLayout sectionDislike,
      @NonNull LinearLayout sectionLike) {
    this.rootView = rootView;
    this.clTitle = clTitle;
    this.flexDislike = flexDislike;
    this.flexLike = flexLike;
    this.layoutEmpty = layoutEmpty;
    this.scrollContent = scrollContent;
    this.sectionDislike = sectionDislike;
    this.sectionLike = sectionLike;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFoodPreferencesBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFoodPreferencesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the return value as the layout's own root; with true the inflater would return
    // parent and bind would search the wrong view.
    View root = inflater.inflate(R.layout.activity_food_preferences, parent, false);
    // Needs a non-null parent when true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFoodPreferencesBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id kept for the error message.
    int id;
    // Each lookup sets id first, so a break carries the id of the failing view to the code after
    // this block.
    missingId: {
      id = R.id.cl_title;
      View clTitle = ViewBindings.findChildViewById(rootView, id);
      if (clTitle == null) {
        break missingId;
      }
      // Bound right away, so a failure inside the title bar's own bind stops the remaining
      // lookups.
      TitleBarBlackBinding binding_clTitle = TitleBarBlackBinding.bind(clTitle);

      id = R.id.flex_dislike;
      FlexboxLayout flexDislike = ViewBindings.findChildViewById(rootView, id);
      if (flexDislike == null) {
        break missingId;
      }

      id = R.id.flex_like;
      FlexboxLayout flexLike = ViewBindings.findChildViewById(rootView, id);
      if (flexLike == null) {
        break missingId;
      }

      id = R.id.layout_empty;
      LinearLayout layoutEmpty = ViewBindings.findChildViewById(rootView, id);
      if (layoutEmpty == null) {
        break missingId;
      }

      id = R.id.scroll_content;
      NestedScrollView scrollContent = ViewBindings.findChildViewById(rootView, id);
      if (scrollContent == null) {
        break missingId;
      }

      id = R.id.section_dislike;
      LinearLayout sectionDislike = ViewBindings.findChildViewById(rootView, id);
      if (sectionDislike == null) {
        break missingId;
      }

      id = R.id.section_like;
      LinearLayout sectionLike = ViewBindings.findChildViewById(rootView, id);
      if (sectionLike == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or this cast throws ClassCastException.
      return new ActivityFoodPreferencesBinding((ConstraintLayout) rootView, binding_clTitle,
          flexDislike, flexLike, layoutEmpty, scrollContent, sectionDislike, sectionLike);
    }
    // Example: with layout_empty missing, id equals R.id.layout_empty and the message ends in a
    // name of the form package:id/layout_empty.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
