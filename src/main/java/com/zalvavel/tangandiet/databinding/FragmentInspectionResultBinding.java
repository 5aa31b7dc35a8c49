/*
 * Binds the views of the inspection result layout to typed fields so that callers can reach them
 * without looking each one up by id. Each inflate overload inflates the layout, optionally adds it
 * to a parent, and passes the root to bind. bind looks up every required child by id in a fixed
 * order, passes each included layout to its own binding class, and builds the object only when all
 * of them are found. If a lookup fails, it throws a NullPointerException naming the first id that
 * was not found.
 */
package com.zalvavel.tangandiet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvavel.tangandiet.R;

public final class FragmentInspectionResultBinding implements ViewBinding {
  /**
   * Set once from the view given to bind; that view is cast to ConstraintLayout there, so a root
   * of any other type fails with a ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This holds the binding object for the included title bar, not the raw view, so callers reach
   * its inner views through it.
   */
  @NonNull
  public final TitleBarBlackBinding clTitle;

  /**
   * All five item fields use the same binding class, so each holds a copy of the same inner layout
   * and they differ only by the id they were found under.
   */
  @NonNull
  public final ItemConstitutionNumberedAnalysisBinding itemFaceAnalysis;

  @NonNull
  public final ItemConstitutionNumberedAnalysisBinding itemTongueCoating;

  @NonNull
  public final ItemConstitutionNumberedAnalysisBinding itemTonguePuffy;

  @NonNull
  public final ItemConstitutionNumberedAnalysisBinding itemTongueRed;

  @NonNull
  public final ItemConstitutionNumberedAnalysisBinding itemTongueTeeth;

  @NonNull
  public final ViewConstitutionPrivacyImageBinding layoutFaceImage;

  @NonNull
  public final ViewConstitutionPrivacyImageBinding layoutTongueImage;

  /**
   * Both scroll views are always bound; nothing in this class chooses which one is shown.
   */
  @NonNull
  public final NestedScrollView scrollFailure;

  @NonNull
  public final NestedScrollView scrollSuccess;

  @NonNull
  public final TextView tvBottom;

  private FragmentInspectionResultBinding(@NonNull ConstraintLayout rootView,
      @NonNull TitleBarBlackBinding clTitle, @NonNull ItemConstitutionNumberedAnalysisBinding itemFaceAnalysis,
      @NonNull ItemConstitutionNumberedAnalysisBinding itemTongueCoating,
      @NonNull ItemConstitutionNumberedAnalysisBinding itemTonguePuffy,
      @NonNull ItemConstitutionNumberedAnalysisBinding itemTongueRed,
      @NonNull ItemConstitutionNumberedAnalysisBinding itemTongueTeeth,
      @NonNull ViewConstitutionPrivacyImageBinding layoutFaceImage,
      @NonNull ViewConstitutionPrivacyImageBinding layoutTongueImage,
      @NonNull NestedScrollView scrollFailure, @NonNull NestedScrollView scrollSuccess,
      @NonNull TextView tvBottom) {
    this.rootView = rootView;
    this.clTitle = clTitle;
    this.itemFaceAnalysis = itemFaceAnalysis;
    this.itemTongueCoating = itemTongueCoating;
    this.itemTonguePuffy = itemTonguePuffy;
    this.itemTongueRed = itemTongueRed;
    this.itemTongueTeeth = itemTongueTeeth;
    this.layoutFaceImage = layoutFaceImage;
    this.layoutTongueImage = layoutTongueImage;
    this.scrollFailure = scrollFailure;
    this.scrollSuccess = scrollSuccess;
    this.tvBottom = tvBottom;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInspectionResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInspectionResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed here and the view is added by hand below, because inflating with true would
    // return the parent rather than the inflated root that bind needs.
    View root = inflater.inflate(R.layout.fragment_inspection_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInspectionResultBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Any break leaves this block and skips the return below; id still holds the last id tried,
    // which the error path reports.
    missingId: {
      // Lookups run top to bottom, so when several views are missing only the first is named, for
      // example cl_title before tv_bottom.
      id = R.id.cl_title;
      View clTitle = ViewBindings.findChildViewById(rootView, id);
      if (clTitle == null) {
        break missingId;
      }
      TitleBarBlackBinding binding_clTitle = TitleBarBlackBinding.bind(clTitle);

      id = R.id.item_face_analysis;
      View itemFaceAnalysis = ViewBindings.findChildViewById(rootView, id);
      if (itemFaceAnalysis == null) {
        break missingId;
      }
      ItemConstitutionNumberedAnalysisBinding binding_itemFaceAnalysis = ItemConstitutionNumberedAnalysisBinding.bind(itemFaceAnalysis);

      id = R.id.item_tongue_coating;
      View itemTongueCoating = ViewBindings.findChildViewById(rootView, id);
      if (itemTongueCoating == null) {
        break missingId;
      }
      ItemConstitutionNumberedAnalysisBinding binding_itemTongueCoating = ItemConstitutionNumberedAnalysisBinding.bind(itemTongueCoating);

      id = R.id.item_tongue_puffy;
      View itemTonguePuffy = ViewBindings.findChildViewById(rootView, id);
      if (itemTonguePuffy == null) {
        break missingId;
      }
      ItemConstitutionNumberedAnalysisBinding binding_itemTonguePuffy = ItemConstitutionNumberedAnalysisBinding.bind(itemTonguePuffy);

      id = R.id.item_tongue_red;
      View itemTongueRed = ViewBindings.findChildViewById(rootView, id);
      if (itemTongueRed == null) {
        break missingId;
      }
      ItemConstitutionNumberedAnalysisBinding binding_itemTongueRed = ItemConstitutionNumberedAnalysisBinding.bind(itemTongueRed);

      id = R.id.item_tongue_teeth;
      View itemTongueTeeth = ViewBindings.findChildViewById(rootView, id);
      if (itemTongueTeeth == null) {
        break missingId;
      }
      ItemConstitutionNumberedAnalysisBinding binding_itemTongueTeeth = ItemConstitutionNumberedAnalysisBinding.bind(itemTongueTeeth);

      id = R.id.layout_face_image;
      View layoutFaceImage = ViewBindings.findChildViewById(rootView, id);
      if (layoutFaceImage == null) {
        break missingId;
      }
      ViewConstitutionPrivacyImageBinding binding_layoutFaceImage = ViewConstitutionPrivacyImageBinding.bind(layoutFaceImage);

      id = R.id.layout_tongue_image;
      View layoutTongueImage = ViewBindings.findChildViewById(rootView, id);
      if (layoutTongueImage == null) {
        break missingId;
      }
      ViewConstitutionPrivacyImageBinding binding_layoutTongueImage = ViewConstitutionPrivacyImageBinding.bind(layoutTongueImage);

      // These last three are plain views rather than included layouts, so the lookup result is
      // used directly as the field value with no nested bind.
      id = R.id.scroll_failure;
      NestedScrollView scrollFailure = ViewBindings.findChildViewById(rootView, id);
      if (scrollFailure == null) {
        break missingId;
      }

      id = R.id.scroll_success;
      NestedScrollView scrollSuccess = ViewBindings.findChildViewById(rootView, id);
      if (scrollSuccess == null) {
        break missingId;
      }

      id = R.id.tv_bottom;
      TextView tvBottom = ViewBindings.findChildViewById(rootView, id);
      if (tvBottom == null) {
        break missingId;
      }

      // All lookups succeeded; the root is cast here, and the order of arguments must match the
      // constructor's parameters.
      return new FragmentInspectionResultBinding((ConstraintLayout) rootView, binding_clTitle,
          binding_itemFaceAnalysis, binding_itemTongueCoating, binding_itemTonguePuffy,
          binding_itemTongueRed, binding_itemTongueTeeth, binding_layoutFaceImage,
          binding_layoutTongueImage, scrollFailure, scrollSuccess, tvBottom);
    }
    // getResourceName returns the full "package:id/entry" form, so a missing tv_bottom yields a
    // message ending in ":id/tv_bottom".
    String missingId = rootView.getResources().getResourceName(id);
    // The method never returns null; callers get an exception instead of a half-built binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
