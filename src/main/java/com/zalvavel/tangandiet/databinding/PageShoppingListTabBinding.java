/*
 * Binds a shopping list tab page whose root is a NestedScrollView holding one LinearLayout of
 * sections. With a single required child, bind checks it directly and throws naming its ID when
 * the view is absent.
 */
package com.zalvavel.tangandiet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvavel.tangandiet.R;

public final class PageShoppingListTabBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final LinearLayout layoutSections;

  private PageShoppingListTabBinding(@NonNull NestedScrollView rootView,
      @NonNull LinearLayout layoutSections) {
    this.rootView = rootView;
    this.layoutSections = layoutSections;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static PageShoppingListTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PageShoppingListTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself. When attachToParent is true, parent must be
    // non-null for the addView below.
    View root = inflater.inflate(R.layout.page_shopping_list_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PageShoppingListTabBinding bind(@NonNull View rootView) {
    // A single lookup needs no shared break target, so the missing case throws right here.
    int id = R.id.layout_sections;
    LinearLayout layoutSections = ViewBindings.findChildViewById(rootView, id);
    // A null result means no view with this ID exists under the root, or that a view with this ID
    // exists but not as a descendant of it.
    if (layoutSections == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast to NestedScrollView throws ClassCastException if the page's root is of another
    // class.
    return new PageShoppingListTabBinding((NestedScrollView) rootView, layoutSections);
  }
}
