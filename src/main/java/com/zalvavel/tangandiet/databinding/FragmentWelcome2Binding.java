/*
 * Gives typed access to the eight required child views of the fragment_welcome2 layout under a
 * ConstraintLayout root. Both inflate overloads end in bind, which checks the ids in order and
 * builds the instance only when all of them are found. Otherwise it throws a NullPointerException
 * naming the first missing id.
 */
package com.zalvavel.tangandiet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvavel.tangandiet.R;

public final class FragmentWelcome2Binding implements ViewBinding {
  /**
   * Private root, returned by getRoot with the ConstraintLayout type that bind casts it to.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivInfo;

  @NonNull
  public final ImageView ivTag;

  @NonNull
  public final ConstraintLayout layoutTitle;

  @NonNull
  public final TextView tvBottom;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvSectionChip;

  @NonNull
  public final TextView tvTitleLine1;

  @NonNull
  public final TextView tvTitleLine2;

  /**
   * Reached only from bind, after all eight views have been found, so no argument is null.
   */
  private FragmentWelcome2Binding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivInfo,
      @NonNull ImageView ivTag, @NonNull ConstraintLayout layoutTitle, @NonNull TextView tvBottom,
      @NonNull TextView tvDesc, @NonNull TextView tvSectionChip, @NonNull TextView tvTitleLine1,
      @NonNull TextView tvTitleLine2) {
    this.rootView = rootView;
    this.ivInfo = ivInfo;
    this.ivTag = ivTag;
    this.layoutTitle = layoutTitle;
    this.tvBottom = tvBottom;
    this.tvDesc = tvDesc;
    this.tvSectionChip = tvSectionChip;
    this.tvTitleLine1 = tvTitleLine1;
    this.tvTitleLine2 = tvTitleLine2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWelcome2Binding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the root's layout_ attributes yield no layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWelcome2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is done separately, so the returned view
    // is this layout's root.
    View root = inflater.inflate(R.layout.fragment_welcome2, parent, false);
    // A true attachToParent needs a non-null parent for the addView call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWelcome2Binding bind(@NonNull View rootView) {
    // Tracks the id under search; after a break it is the id reported in the exception.
    int id;
    missingId: {
      // The fixed order decides which id is reported: with both iv_info and tv_desc absent, only
      // iv_info is named, because the search stops at the first failure.
      id = R.id.iv_info;
      ImageView ivInfo = ViewBindings.findChildViewById(rootView, id);
      if (ivInfo == null) {
        break missingId;
      }

      id = R.id.iv_tag;
      ImageView ivTag = ViewBindings.findChildViewById(rootView, id);
      if (ivTag == null) {
        break missingId;
      }

      id = R.id.layout_title;
      ConstraintLayout layoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitle == null) {
        break missingId;
      }

      id = R.id.tv_bottom;
      TextView tvBottom = ViewBindings.findChildViewById(rootView, id);
      if (tvBottom == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_section_chip;
      TextView tvSectionChip = ViewBindings.findChildViewById(rootView, id);
      if (tvSectionChip == null) {
        break missingId;
      }

      id = R.id.tv_title_line1;
      TextView tvTitleLine1 = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleLine1 == null) {
        break missingId;
      }

      id = R.id.tv_title_line2;
      TextView tvTitleLine2 = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleLine2 == null) {
        break missingId;
      }

      // The cast fails with a ClassCastException if the layout's root element is not a
      // ConstraintLayout.
      return new FragmentWelcome2Binding((ConstraintLayout) rootView, ivInfo, ivTag, layoutTitle,
          tvBottom, tvDesc, tvSectionChip, tvTitleLine1, tvTitleLine2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
