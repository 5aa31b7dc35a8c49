/*
 * Gives typed references to the views of R.layout.activity_home_taste, among them a ChinaMapView,
 * a RecyclerView, action TextViews and the title bar as a nested TitleBarBlackBinding. Both
 * inflate overloads end in bind. bind checks each id in a fixed order, stopping on the first miss
 * with a NullPointerException that names it. Otherwise it passes all views to the private
 * constructor. Nothing here configures the views; the binding only collects them, so a caller must
 * set up the map, list and click handling itself.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvavel.tangandiet.R;
import com.wxy.chinamapview.view.ChinaMapView;

public final class ActivityHomeTasteBinding implements ViewBinding {
  /**
   * Exposed only through getRoot; stored as ConstraintLayout because bind casts the root to that
   * class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnNext;

  @NonNull
  public final TextView btnResetNational;

  /**
   * Only found by id here; no data or listener is set on the map view.
   */
  @NonNull
  public final ChinaMapView chinaMap;

  /**
   * A nested binding rather than a View; its fields reach the title bar's children.
   */
  @NonNull
  public final TitleBarBlackBinding clTitle;

  @NonNull
  public final ImageView ivRegionArrow;

  @NonNull
  public final LinearLayout layoutBottomActions;

  @NonNull
  public final LinearLayout layoutRegion;

  /**
   * bind sets no adapter or layout manager on this RecyclerView, and a RecyclerView shows no items
   * until both are set.
   */
  @NonNull
  public final RecyclerView rvHomeTasteCities;

  @NonNull
  public final TextView tvMapProvince;

  @NonNull
  public final TextView tvPageDesc;

  @NonNull
  public final TextView tvPageTitle;

  @NonNull
  public final TextView tvRegionLabel;

  @NonNull
  public final TextView tvRegionValue;

  @NonNull
  public final TextView tvSkip;

  @NonNull
  public final TextView tvSkipTip;

  /**
   * Private, so each instance comes from bind with every argument already checked non-null.
   */
  private ActivityHomeTasteBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btnNext,
      @NonNull TextView btnResetNational, @NonNull ChinaMapView chinaMap,
      @NonNull TitleBarBlackBinding clTitle, @NonNull ImageView ivRegionArrow,
      @NonNull LinearLayout layoutBottomActions, @NonNull LinearLayout layoutRegion,
      @NonNull RecyclerView rvHomeTasteCities, @NonNull TextView tvMapProvince,
      @NonNull TextView tvPageDesc, @NonNull TextView tvPageTitle, @NonNull TextView tvRegionLabel,
      @NonNull TextView tvRegionValue, @NonNull TextView tvSkip, @NonNull TextView tvSkipTip) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.btnResetNational = btnResetNational;
    this.chinaMap = chinaMap;
    this.clTitle = clTitle;
    this.ivRegionArrow = ivRegionArrow;
    this.layoutBottomActions = layoutBottomActions;
    this.layoutRegion = layoutRegion;
    this.rvHomeTasteCities = rvHomeTasteCities;
    this.tvMapProvince = tvMapProvince;
    this.tvPageDesc = tvPageDesc;
    this.tvPageTitle = tvPageTitle;
    this.tvRegionLabel = tvRegionLabel;
    this.tvRegionValue = tvRegionValue;
    this.tvSkip = tvSkip;
    this.tvSkipTip = tvSkipTip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with a null parent and no attaching, so the caller must place
   * the root itself.
   */
  @NonNull
  public static ActivityHomeTasteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHomeTasteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the result as the layout's own root; passing true would make the inflater return
    // parent instead, and bind would then search and cast the wrong view.
    View root = inflater.inflate(R.layout.activity_home_taste, parent, false);
    // When true, parent must be non-null, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHomeTasteBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id kept for the error message.
    int id;
    // Leaving this block by break skips the return and reaches the throw, with id naming the
    // failed view.
    missingId: {
      // id is set before each lookup so a break always reports the view that was being sought.
      id = R.id.btn_next;
      TextView btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.btn_reset_national;
      TextView btnResetNational = ViewBindings.findChildViewById(rootView, id);
      if (btnResetNational == null) {
        break missingId;
      }

      id = R.id.china_map;
      // The generic lookup result is cast to ChinaMapView here, so a view of another class under
      // china_map throws ClassCastException rather than breaking out.
      ChinaMapView chinaMap = ViewBindings.findChildViewById(rootView, id);
      if (chinaMap == null) {
        break missingId;
      }

      id = R.id.cl_title;
      View clTitle = ViewBindings.findChildViewById(rootView, id);
      if (clTitle == null) {
        break missingId;
      }
      // cl_title is checked fourth, after the map, and is bound at once, so an exception from
      // TitleBarBlackBinding.bind stops the later lookups.
      TitleBarBlackBinding binding_clTitle = TitleBarBlackBinding.bind(clTitle);

      id = R.id.iv_region_arrow;
      ImageView ivRegionArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivRegionArrow == null) {
        break missingId;
      }

      id = R.id.layout_bottom_actions;
      LinearLayout layoutBottomActions = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottomActions == null) {
        break missingId;
      }

      id = R.id.layout_region;
      LinearLayout layoutRegion = ViewBindings.findChildViewById(rootView, id);
      if (layoutRegion == null) {
        break missingId;
      }

      id = R.id.rv_home_taste_cities;
      RecyclerView rvHomeTasteCities = ViewBindings.findChildViewById(rootView, id);
      if (rvHomeTasteCities == null) {
        break missingId;
      }

      id = R.id.tv_map_province;
      TextView tvMapProvince = ViewBindings.findChildViewById(rootView, id);
      if (tvMapProvince == null) {
        break missingId;
      }

      id = R.id.tv_page_desc;
      TextView tvPageDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvPageDesc == null) {
        break missingId;
      }

      id = R.id.tv_page_title;
      TextView tvPageTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPageTitle == null) {
        break missingId;
      }

      id = R.id.tv_region_label;
      TextView tvRegionLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvRegionLabel == null) {
        break missingId;
      }

      id = R.id.tv_region_value;
      TextView tvRegionValue = ViewBindings.findChildViewById(rootView, id);
      if (tvRegionValue == null) {
        break missingId;
      }

      id = R.id.tv_skip;
      TextView tvSkip = ViewBindings.findChildViewById(rootView, id);
      if (tvSkip == null) {
        break missingId;
      }

      // Last lookup; reaching it means every earlier id resolved.
      id = R.id.tv_skip_tip;
      TextView tvSkipTip = ViewBindings.findChildViewById(rootView, id);
      if (tvSkipTip == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or this cast throws ClassCastException; argument order
      // must match the constructor's parameters, since several of them share the TextView type and
      // a swap would still compile.
      return new ActivityHomeTasteBinding((ConstraintLayout) rootView, btnNext, btnResetNational,
          chinaMap, binding_clTitle, ivRegionArrow, layoutBottomActions, layoutRegion,
          rvHomeTasteCities, tvMapProvince, tvPageDesc, tvPageTitle, tvRegionLabel, tvRegionValue,
          tvSkip, tvSkipTip);
    }
    // Example: if tv_skip_tip is absent, id holds R.id.tv_skip_tip and getResourceName yields a
    // name of the form package:id/tv_skip_tip.
    String missingId = rootView.getResources().getResourceName(id);
    // No partial binding is returned; only the first missing id is reported, so later missing ids
    // show up only once it is fixed.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
