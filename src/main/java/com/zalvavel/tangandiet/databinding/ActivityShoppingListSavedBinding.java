/*
 * Binds the activity_shopping_list_saved layout, exposing a save button, the included title bar, a
 * receipt image, a bottom bar and a scroll container as typed fields. It follows the same
 * inflate-then-bind path as the other bindings: inflate always delegates to bind, and bind either
 * finds all five ids and builds the object or throws naming the first id that is missing.
 */
package com.zalvavel.tangandiet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvavel.tangandiet.R;

public final class ActivityShoppingListSavedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnSave;

  @NonNull
  public final TitleBarBlackBinding clTitle;

  @NonNull
  public final ImageView ivReceipt;

  /**
   * The same layout_bottom_bar id is a FrameLayout in this layout, so this field's type differs
   * from the LinearLayout of the export binding; each binding is typed by its own layout file.
   */
  @NonNull
  public final FrameLayout layoutBottomBar;

  @NonNull
  public final NestedScrollView scrollContent;

  private ActivityShoppingListSavedBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnSave, @NonNull TitleBarBlackBinding clTitle,
      @NonNull ImageView ivReceipt, @NonNull FrameLayout layoutBottomBar,
      @NonNull NestedScrollView scrollContent) {
    this.rootView = rootView;
    this.btnSave = btnSave;
    this.clTitle = clTitle;
    this.ivReceipt = ivReceipt;
    this.layoutBottomBar = layoutBottomBar;
    this.scrollContent = scrollContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityShoppingListSavedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShoppingListSavedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so bind always gets the inflated root; attaching happens only
    // through addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_shopping_list_saved, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityShoppingListSavedBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view still in "id".
    int id;
    missingId: {
      id = R.id.btn_save;
      TextView btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.cl_title;
      View clTitle = ViewBindings.findChildViewById(rootView, id);
      if (clTitle == null) {
        break missingId;
      }
      // The title bar found above is wrapped in its own binding before the remaining lookups, so a
      // failure inside it stops bind before the receipt image is checked.
      TitleBarBlackBinding binding_clTitle = TitleBarBlackBinding.bind(clTitle);

      id = R.id.iv_receipt;
      ImageView ivReceipt = ViewBindings.findChildViewById(rootView, id);
      if (ivReceipt == null) {
        break missingId;
      }

      id = R.id.layout_bottom_bar;
      FrameLayout layoutBottomBar = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottomBar == null) {
        break missingId;
      }

      id = R.id.scroll_content;
      NestedScrollView scrollContent = ViewBindings.findChildViewById(rootView, id);
      if (scrollContent == null) {
        break missingId;
      }

      // The cast means the layout root must be a ConstraintLayout for bind to return normally.
      return new ActivityShoppingListSavedBinding((ConstraintLayout) rootView, btnSave,
          binding_clTitle, ivReceipt, layoutBottomBar, scrollContent);
    }
    // The id left from the failed lookup is resolved to its resource name so the exception says
    // which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
