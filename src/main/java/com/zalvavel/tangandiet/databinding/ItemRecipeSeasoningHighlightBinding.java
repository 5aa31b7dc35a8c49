/*
 * Binds the four required children of the seasoning-highlight item layout to typed fields. inflate
 * builds the view tree and passes it to bind, which checks layout_header, tv_badge, tv_desc and
 * tv_title in that order and stops at the first one missing. bind also accepts a view inflated
 * elsewhere.
 */
package com.zalvavel.tangandiet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvavel.tangandiet.R;

/**
 * {@link ViewBinding} 实现：{@code item_recipe_seasoning_highlight.xml}。
 *
 * <p>根布局为 {@link androidx.constraintlayout.widget.ConstraintLayout}；{@code layout_header}、
 * {@code tv_badge}、{@code tv_desc}、{@code tv_title} 等 {@code android:id} 由 binding 在代码里以强类型访问。
 */
public final class ItemRecipeSeasoningHighlightBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout layoutHeader;

  @NonNull
  public final TextView tvBadge;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvTitle;

  private ItemRecipeSeasoningHighlightBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout layoutHeader, @NonNull TextView tvBadge, @NonNull TextView tvDesc,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.layoutHeader = layoutHeader;
    this.tvBadge = tvBadge;
    this.tvDesc = tvDesc;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRecipeSeasoningHighlightBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent and no attach, so the root carries no container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRecipeSeasoningHighlightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, inflate returns the item root itself; if attachToParent is true, the root is
    // added afterwards, which requires a non-null parent.
    View root = inflater.inflate(R.layout.item_recipe_seasoning_highlight, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRecipeSeasoningHighlightBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // A failed lookup breaks out with id still holding that view's id and skips the construction
    // below; if tv_desc is absent, layout_header and tv_badge are found and the error names
    // tv_desc.
    missingId: {
      id = R.id.layout_header;
      LinearLayout layoutHeader = ViewBindings.findChildViewById(rootView, id);
      if (layoutHeader == null) {
        break missingId;
      }

      id = R.id.tv_badge;
      TextView tvBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvBadge == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only after all four lookups return non-null views; a root of another type fails
      // the cast with ClassCastException.
      return new ItemRecipeSeasoningHighlightBinding((ConstraintLayout) rootView, layoutHeader,
          tvBadge, tvDesc, tvTitle);
    }
    // getResourceName converts the id to its resource name, so the exception points at the layout
    // entry rather than at a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
