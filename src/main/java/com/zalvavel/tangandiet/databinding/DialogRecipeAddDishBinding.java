/*
 * Binds the dialog_recipe_add_dish layout, whose root is a LinearLayout, to nine typed children:
 * the btnRefreshBatch and btnConfirm TextViews, the layoutChips and layoutDishes LinearLayouts,
 * the tvRecommendTitle, tvTitle and tvSubtitle TextViews, the ivClose ImageView and the
 * scrollChips HorizontalScrollView. inflate creates the view tree and hands it to bind, which can
 * also take a view inflated elsewhere. bind finds each id in turn and throws at the first absent
 * one, so a returned instance has all fields set.
 */
package com.zalvavel.tangandiet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvavel.tangandiet.R;

public final class DialogRecipeAddDishBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnRefreshBatch;

  /**
   * Typed as LinearLayout rather than View, so ViewGroup methods such as addView are available
   * without a cast; the same holds for layoutDishes.
   */
  @NonNull
  public final LinearLayout layoutChips;

  @NonNull
  public final LinearLayout layoutDishes;

  @NonNull
  public final TextView tvRecommendTitle;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView btnConfirm;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final HorizontalScrollView scrollChips;

  /**
   * Parameters follow the lookup order in bind. The assignments below run in a different order,
   * which has no effect because each targets its own final field.
   */
  private DialogRecipeAddDishBinding(@NonNull LinearLayout rootView, @NonNull TextView btnRefreshBatch, @NonNull LinearLayout layoutChips, @NonNull LinearLayout layoutDishes, @NonNull TextView tvRecommendTitle,
      @NonNull TextView tvTitle,
      @NonNull TextView btnConfirm,
      @NonNull TextView tvSubtitle,
      @NonNull ImageView ivClose,
      @NonNull HorizontalScrollView scrollChips) {
    this.rootView = rootView;
    this.scrollChips = scrollChips;
    this.ivClose = ivClose;
    this.tvSubtitle = tvSubtitle;
    this.btnConfirm = btnConfirm;
    this.tvTitle = tvTitle;
    this.btnRefreshBatch = btnRefreshBatch;
    this.layoutChips = layoutChips;
    this.layoutDishes = layoutDishes;
    this.tvRecommendTitle = tvRecommendTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRecipeAddDishBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching; the root comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRecipeAddDishBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so the bound root is the LinearLayout from the
    // layout and not the parent.
    View root = inflater.inflate(R.layout.dialog_recipe_add_dish, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRecipeAddDishBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks out to the throw below, with id still naming that view. Checks run in
    // the order written, so btn_refresh_batch is reported ahead of scroll_chips when both are
    // absent.
    missingId: {
      id = R.id.btn_refresh_batch;
      TextView btnRefreshBatch = ViewBindings.findChildViewById(rootView, id);
      if (btnRefreshBatch == null) {
        break missingId;
      }

      id = R.id.layout_chips;
      LinearLayout layoutChips = ViewBindings.findChildViewById(rootView, id);
      if (layoutChips == null) {
        break missingId;
      }

      id = R.id.layout_dishes;
      LinearLayout layoutDishes = ViewBindings.findChildViewById(rootView, id);
      if (layoutDishes == null) {
        break missingId;
      }

      id = R.id.tv_recommend_title;
      TextView tvRecommendTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRecommendTitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.btn_confirm;
      TextView btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.tv_subtitle;
      TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.scroll_chips;
      HorizontalScrollView scrollChips = ViewBindings.findChildViewById(rootView, id);
      if (scrollChips == null) {
        break missingId;
      }

      // Root is cast to LinearLayout; a view of another type passed to bind throws
      // ClassCastException.
      return new DialogRecipeAddDishBinding((LinearLayout) rootView, btnRefreshBatch, layoutChips, layoutDishes, tvRecommendTitle, tvTitle, btnConfirm, tvSubtitle, ivClose, scrollChips);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
