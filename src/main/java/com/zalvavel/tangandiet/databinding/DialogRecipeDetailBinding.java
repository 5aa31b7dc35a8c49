/*
 * Binds the dialog_recipe_detail layout, whose root is a ScrollView, to thirteen typed children.
 * These are the ivClose and ivHero ImageViews, seven LinearLayouts (layoutAuxIngredients,
 * layoutAuxItems, layoutMainHeader, layoutMainIngredients, layoutMainItems, layoutSteps,
 * layoutStepsSection) and the tvDescription, tvDifficulty, tvTime and tvTitle TextViews. inflate
 * creates the tree and calls bind; bind can also wrap a view inflated elsewhere. bind checks each
 * id in a fixed order and throws at the first one absent, so no field of a returned instance is
 * null.
 */
package com.zalvavel.tangandiet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvavel.tangandiet.R;

public final class DialogRecipeDetailBinding implements ViewBinding {
  /**
   * A ScrollView rather than a ConstraintLayout root; getRoot returns that type, so callers get
   * scrolling methods without a cast.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivHero;

  /**
   * The LinearLayout fields keep that type, giving callers ViewGroup methods such as addView and
   * removeAllViews without a cast.
   */
  @NonNull
  public final LinearLayout layoutAuxIngredients;

  @NonNull
  public final LinearLayout layoutAuxItems;

  @NonNull
  public final LinearLayout layoutMainHeader;

  @NonNull
  public final LinearLayout layoutMainIngredients;

  @NonNull
  public final LinearLayout layoutMainItems;

  @NonNull
  public final LinearLayout layoutSteps;

  @NonNull
  public final LinearLayout layoutStepsSection;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvDifficulty;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private; only bind reaches it, passing views it has already checked for null.
   */
  private DialogRecipeDetailBinding(@NonNull ScrollView rootView, @NonNull ImageView ivClose, @NonNull ImageView ivHero, @NonNull LinearLayout layoutAuxIngredients, @NonNull LinearLayout layoutAuxItems, @NonNull LinearLayout layoutMainHeader, @NonNull LinearLayout layoutMainIngredients, @NonNull LinearLayout layoutMainItems, @NonNull LinearLayout layoutSteps, @NonNull LinearLayout layoutStepsSection, @NonNull TextView tvDescription, @NonNull TextView tvDifficulty, @NonNull TextView tvTime, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.ivHero = ivHero;
    this.layoutAuxIngredients = layoutAuxIngredients;
    this.layoutAuxItems = layoutAuxItems;
    this.layoutMainHeader = layoutMainHeader;
    this.layoutMainIngredients = layoutMainIngredients;
    this.layoutMainItems = layoutMainItems;
    this.layoutSteps = layoutSteps;
    this.layoutStepsSection = layoutStepsSection;
    this.tvDescription = tvDescription;
    this.tvDifficulty = tvDifficulty;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRecipeDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching; the ScrollView comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRecipeDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so what gets bound is the layout's ScrollView root, not the
    // parent. Attaching happens in the next step when asked for.
    View root = inflater.inflate(R.layout.dialog_recipe_detail, parent, false);
    // A true attachToParent needs a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRecipeDetailBinding bind(@NonNull View rootView) {
    // Set before every lookup, so after a break it still holds the failed id for the message
    // below.
    int id;
    missingId: {
      // Thirteen checks run in the order written and stop at the first null; with iv_hero and
      // tv_time both absent, iv_hero is the one reported.
      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_hero;
      ImageView ivHero = ViewBindings.findChildViewById(rootView, id);
      if (ivHero == null) {
        break missingId;
      }

      id = R.id.layout_aux_ingredients;
      LinearLayout layoutAuxIngredients = ViewBindings.findChildViewById(rootView, id);
      if (layoutAuxIngredients == null) {
        break missingId;
      }

      id = R.id.layout_aux_items;
      LinearLayout layoutAuxItems = ViewBindings.findChildViewById(rootView, id);
      if (layoutAuxItems == null) {
        break missingId;
      }

      id = R.id.layout_main_header;
      LinearLayout layoutMainHeader = ViewBindings.findChildViewById(rootView, id);
      if (layoutMainHeader == null) {
        break missingId;
      }

      id = R.id.layout_main_ingredients;
      LinearLayout layoutMainIngredients = ViewBindings.findChildViewById(rootView, id);
      if (layoutMainIngredients == null) {
        break missingId;
      }

      id = R.id.layout_main_items;
      LinearLayout layoutMainItems = ViewBindings.findChildViewById(rootView, id);
      if (layoutMainItems == null) {
        break missingId;
      }

      id = R.id.layout_steps;
      LinearLayout layoutSteps = ViewBindings.findChildViewById(rootView, id);
      if (layoutSteps == null) {
        break missingId;
      }

      id = R.id.layout_steps_section;
      LinearLayout layoutStepsSection = ViewBindings.findChildViewById(rootView, id);
      if (layoutStepsSection == null) {
        break missingId;
      }

      id = R.id.tv_description;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tv_difficulty;
      TextView tvDifficulty = ViewBindings.findChildViewById(rootView, id);
      if (tvDifficulty == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Casts the root to ScrollView; a view of another type passed to bind throws
      // ClassCastException.
      return new DialogRecipeDetailBinding((ScrollView) rootView, ivClose, ivHero, layoutAuxIngredients, layoutAuxItems, layoutMainHeader, layoutMainIngredients, layoutMainItems, layoutSteps, layoutStepsSection, tvDescription, tvDifficulty, tvTime, tvTitle);
    }
    // Names the missing id as package:type/entry in the NullPointerException message, e.g. ending
    // in id/tv_title when that is the first absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
