/*
 * Binds the dialog_home_taste_region layout, exposing a RecyclerView, an ImageView, three
 * TextViews and three elements typed only as View. inflate creates the tree, and bind finds each
 * child by id and stores it in final fields through the private constructor. bind only locates
 * views: it sets no adapter, text or listener, so callers configure rvRegion and the rest after
 * binding.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvavel.tangandiet.R;

public final class DialogHomeTasteRegionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as View, so only View methods are available without a cast, whatever element the layout
   * uses.
   */
  @NonNull
  public final View indicatorCity;

  @NonNull
  public final View indicatorProvince;

  @NonNull
  public final ImageView ivClose;

  /**
   * Only located here. It shows no items until a caller installs an adapter and layout manager.
   */
  @NonNull
  public final RecyclerView rvRegion;

  @NonNull
  public final TextView tvSheetTitle;

  @NonNull
  public final TextView tvTabCity;

  @NonNull
  public final TextView tvTabProvince;

  @NonNull
  public final View viewDivider;

  /**
   * Private, so instances exist only after bind has resolved all eight children.
   */
  private DialogHomeTasteRegionBinding(@NonNull ConstraintLayout rootView,
      @NonNull View indicatorCity, @NonNull View indicatorProvince, @NonNull ImageView ivClose,
      @NonNull RecyclerView rvRegion, @NonNull TextView tvSheetTitle, @NonNull TextView tvTabCity,
      @NonNull TextView tvTabProvince, @NonNull View viewDivider) {
    this.rootView = rootView;
    this.indicatorCity = indicatorCity;
    this.indicatorProvince = indicatorProvince;
    this.ivClose = ivClose;
    this.rvRegion = rvRegion;
    this.tvSheetTitle = tvSheetTitle;
    this.tvTabCity = tvTabCity;
    this.tvTabProvince = tvTabProvince;
    this.viewDivider = viewDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogHomeTasteRegionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogHomeTasteRegionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout root. The optional addView afterwards keeps
    // that true whether or not the caller attaches.
    View root = inflater.inflate(R.layout.dialog_home_taste_region, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogHomeTasteRegionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Ids are checked in field order, and the first miss wins. For example, with rv_region and
    // view_divider both absent, the break happens at rv_region.
    missingId: {
      id = R.id.indicator_city;
      View indicatorCity = ViewBindings.findChildViewById(rootView, id);
      if (indicatorCity == null) {
        break missingId;
      }

      id = R.id.indicator_province;
      View indicatorProvince = ViewBindings.findChildViewById(rootView, id);
      if (indicatorProvince == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.rv_region;
      // A null check guards only absence; if this id named something other than a RecyclerView,
      // the assignment would throw ClassCastException instead.
      RecyclerView rvRegion = ViewBindings.findChildViewById(rootView, id);
      if (rvRegion == null) {
        break missingId;
      }

      id = R.id.tv_sheet_title;
      TextView tvSheetTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSheetTitle == null) {
        break missingId;
      }

      id = R.id.tv_tab_city;
      TextView tvTabCity = ViewBindings.findChildViewById(rootView, id);
      if (tvTabCity == null) {
        break missingId;
      }

      id = R.id.tv_tab_province;
      TextView tvTabProvince = ViewBindings.findChildViewById(rootView, id);
      if (tvTabProvince == null) {
        break missingId;
      }

      id = R.id.view_divider;
      View viewDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider == null) {
        break missingId;
      }

      // Runs only after all eight lookups succeed. The root must be a ConstraintLayout for this
      // cast to pass.
      return new DialogHomeTasteRegionBinding((ConstraintLayout) rootView, indicatorCity,
          indicatorProvince, ivClose, rvRegion, tvSheetTitle, tvTabCity, tvTabProvince, viewDivider);
    }
    // Converts the failing int id to its package:type/name form before throwing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
