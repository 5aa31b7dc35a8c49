/*
 * Binds the dialog_recipe_seasoning layout, whose root is a LinearLayout, and exposes a buy
 * button, a close icon and two nested ItemRecipeSeasoningHighlightBinding objects for the included
 * highlight_1 and highlight_2 views. bind looks up each ID under the root. For the two highlights
 * it then binds the found view with the nested binding type, so those fields give typed access one
 * level deeper. A missing ID stops construction and raises an exception naming that ID.
 */
package com.zalvavel.tangandiet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvavel.tangandiet.R;

public final class DialogRecipeSeasoningBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnBuy;

  /**
   * A nested binding built from the view with ID highlight_1; its own fields come from
   * ItemRecipeSeasoningHighlightBinding.bind.
   */
  @NonNull
  public final ItemRecipeSeasoningHighlightBinding highlight1;

  @NonNull
  public final ItemRecipeSeasoningHighlightBinding highlight2;

  @NonNull
  public final ImageView ivClose;

  private DialogRecipeSeasoningBinding(@NonNull LinearLayout rootView, @NonNull TextView btnBuy, @NonNull ItemRecipeSeasoningHighlightBinding highlight1, @NonNull ItemRecipeSeasoningHighlightBinding highlight2, @NonNull ImageView ivClose) {
    this.rootView = rootView;
    this.btnBuy = btnBuy;
    this.highlight1 = highlight1;
    this.highlight2 = highlight2;
    this.ivClose = ivClose;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRecipeSeasoningBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRecipeSeasoningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the root returned is the LinearLayout that bind casts; attaching is
    // done below only on request.
    View root = inflater.inflate(R.layout.dialog_recipe_seasoning, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRecipeSeasoningBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_buy;
      TextView btnBuy = ViewBindings.findChildViewById(rootView, id);
      if (btnBuy == null) {
        break missingId;
      }

      id = R.id.highlight_1;
      // Found as a plain View because the included layout's root is handed whole to the nested
      // binding's bind.
      View highlight1 = ViewBindings.findChildViewById(rootView, id);
      if (highlight1 == null) {
        break missingId;
      }
      // Any exception from the nested bind propagates directly, bypassing the missing-ID message
      // at the end of this method.
      ItemRecipeSeasoningHighlightBinding binding_highlight1 = ItemRecipeSeasoningHighlightBinding.bind(highlight1);

      id = R.id.highlight_2;
      View highlight2 = ViewBindings.findChildViewById(rootView, id);
      if (highlight2 == null) {
        break missingId;
      }
      ItemRecipeSeasoningHighlightBinding binding_highlight2 = ItemRecipeSeasoningHighlightBinding.bind(highlight2);

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      // Reached only after all four lookups and both nested binds succeed; the cast requires a
      // LinearLayout root.
      return new DialogRecipeSeasoningBinding((LinearLayout) rootView, btnBuy, binding_highlight1, binding_highlight2, ivClose);
    }
    // id holds the last ID assigned before the break, so it names the first view that was not
    // found, for example R.id.highlight_2 when highlight_1 and btn_buy exist but highlight_2 does
    // not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
