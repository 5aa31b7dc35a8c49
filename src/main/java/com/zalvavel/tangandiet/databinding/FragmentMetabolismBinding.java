/*
 * Gives typed, null-checked access to the views of the fragment_metabolism layout. Either inflate
 * overload builds the layout and passes its root to bind. Bind looks up each required id under
 * that root, wraps the title bar in its own binding, and only then calls the private constructor.
 * A missing id ends in a NullPointerException that names the resource. Every field is final and
 * set once, so a binding always reflects the tree it was bound to.
 */
package com.zalvavel.tangandiet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvavel.tangandiet.R;

public final class FragmentMetabolismBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TitleBarBlackBinding clTitle;

  @NonNull
  public final RecyclerView rvOption;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvSuggest;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View vTitleInfoAnchor;

  /**
   * Private, so every instance comes from bind, which has already confirmed each argument is
   * present.
   */
  private FragmentMetabolismBinding(@NonNull ConstraintLayout rootView,
      @NonNull TitleBarBlackBinding clTitle, @NonNull RecyclerView rvOption,
      @NonNull TextView tvSubtitle, @NonNull TextView tvSuggest, @NonNull TextView tvTitle,
      @NonNull View vTitleInfoAnchor) {
    this.rootView = rootView;
    this.clTitle = clTitle;
    this.rvOption = rvOption;
    this.tvSubtitle = tvSubtitle;
    this.tvSuggest = tvSuggest;
    this.tvTitle = tvTitle;
    this.vTitleInfoAnchor = vTitleInfoAnchor;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the layout root's own layout_* attributes get no parent to resolve
   * against and the view stays detached.
   */
  @NonNull
  public static FragmentMetabolismBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMetabolismBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here keeps the returned view as the layout root even when a parent is given.
    // With true, LayoutInflater would return the parent instead of the view bind expects.
    View root = inflater.inflate(R.layout.fragment_metabolism, parent, false);
    // A true attachToParent needs a non-null parent, because the parent is dereferenced here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMetabolismBinding bind(@NonNull View rootView) {
    // The first view that is not found leaves the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.cl_title;
      View clTitle = ViewBindings.findChildViewById(rootView, id);
      if (clTitle == null) {
        break missingId;
      }
      // The found title view is handed to TitleBarBlackBinding.bind, and that nested binding, not
      // the raw view, is what clTitle stores.
      TitleBarBlackBinding binding_clTitle = TitleBarBlackBinding.bind(clTitle);

      id = R.id.rv_option;
      RecyclerView rvOption = ViewBindings.findChildViewById(rootView, id);
      if (rvOption == null) {
        break missingId;
      }

      id = R.id.tv_subtitle;
      TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_suggest;
      TextView tvSuggest = ViewBindings.findChildViewById(rootView, id);
      if (tvSuggest == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.v_title_info_anchor;
      View vTitleInfoAnchor = ViewBindings.findChildViewById(rootView, id);
      if (vTitleInfoAnchor == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other root type throws
      // ClassCastException even when every id was found.
      return new FragmentMetabolismBinding((ConstraintLayout) rootView, binding_clTitle, rvOption,
          tvSubtitle, tvSuggest, tvTitle, vTitleInfoAnchor);
    }
    // Reached only through a break, so id holds the last id tried. Checks run in alphabetical
    // order of id name, so if tv_suggest and tv_title are both absent, the message names
    // tv_suggest.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
