/*
 * Binds the four required views of the activity_weight_share layout to typed fields. inflate
 * builds the view tree and hands its root to bind. bind looks up cl_title, layout_indicator,
 * layout_save and rv_cards in that order and builds the object only when all four are present; if
 * one is missing, it throws an exception naming it. cl_title is an included layout, so it is
 * stored as a TitleBarWhiteBinding rather than as a view.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvavel.tangandiet.R;

public final class ActivityWeightShareBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TitleBarWhiteBinding clTitle;

  @NonNull
  public final LinearLayout layoutIndicator;

  /**
   * A TextView despite its layout-style name, and bind looks it up with that type.
   */
  @NonNull
  public final TextView layoutSave;

  @NonNull
  public final RecyclerView rvCards;

  /**
   * Private, so only bind creates instances, and only after all four views were found.
   */
  private ActivityWeightShareBinding(@NonNull ConstraintLayout rootView,
      @NonNull TitleBarWhiteBinding clTitle, @NonNull LinearLayout layoutIndicator,
      @NonNull TextView layoutSave, @NonNull RecyclerView rvCards) {
    this.rootView = rootView;
    this.clTitle = clTitle;
    this.layoutIndicator = layoutIndicator;
    this.layoutSave = layoutSave;
    this.rvCards = rvCards;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWeightShareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWeightShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the layout root, and parent only supplies layout params;
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_weight_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWeightShareBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.cl_title;
      View clTitle = ViewBindings.findChildViewById(rootView, id);
      if (clTitle == null) {
        break missingId;
      }
      // The nested binding is built as soon as cl_title is found, before layout_indicator is
      // checked.
      TitleBarWhiteBinding binding_clTitle = TitleBarWhiteBinding.bind(clTitle);

      id = R.id.layout_indicator;
      LinearLayout layoutIndicator = ViewBindings.findChildViewById(rootView, id);
      if (layoutIndicator == null) {
        break missingId;
      }

      id = R.id.layout_save;
      TextView layoutSave = ViewBindings.findChildViewById(rootView, id);
      if (layoutSave == null) {
        break missingId;
      }

      id = R.id.rv_cards;
      RecyclerView rvCards = ViewBindings.findChildViewById(rootView, id);
      if (rvCards == null) {
        break missingId;
      }

      return new ActivityWeightShareBinding((ConstraintLayout) rootView, binding_clTitle,
          layoutIndicator, layoutSave, rvCards);
    }
    // On a missing id, its resource name, for example one ending in id/rv_cards, goes into the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
