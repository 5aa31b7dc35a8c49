/*
 * Binds the tongue and face analysis layout to typed fields. inflate builds the tree from
 * R.layout.fragment_constitution_tongue, and bind resolves nine required children. Seven of them
 * are included layouts: five ItemConstitutionNumberedAnalysisBinding items and two
 * ViewConstitutionPrivacyImageBinding image blocks, each wrapped in its own binding as soon as it
 * is found. The two intro TextViews are stored directly. The first id without a view stops binding
 * with a NullPointerException naming it.
 */
package com.zalvavel.tangandiet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvavel.tangandiet.R;

public final class FragmentConstitutionTongueBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Face and tongue items share this binding type. Each field is its own instance tied to a
   * different included view.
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

  /**
   * Face and tongue images use the same binding type; each wraps the view under its own id,
   * R.id.layout_face_image or R.id.layout_tongue_image.
   */
  @NonNull
  public final ViewConstitutionPrivacyImageBinding layoutFaceImage;

  @NonNull
  public final ViewConstitutionPrivacyImageBinding layoutTongueImage;

  @NonNull
  public final TextView tvFaceAnalysisIntro;

  @NonNull
  public final TextView tvTongueAnalysisIntro;

  /**
   * Seven of the nine parameters fall into two groups of one type each, so argument order is the
   * only guard against fields being swapped.
   */
  private FragmentConstitutionTongueBinding(@NonNull ConstraintLayout rootView,
      @NonNull ItemConstitutionNumberedAnalysisBinding itemFaceAnalysis,
      @NonNull ItemConstitutionNumberedAnalysisBinding itemTongueCoating,
      @NonNull ItemConstitutionNumberedAnalysisBinding itemTonguePuffy,
      @NonNull ItemConstitutionNumberedAnalysisBinding itemTongueRed,
      @NonNull ItemConstitutionNumberedAnalysisBinding itemTongueTeeth,
      @NonNull ViewConstitutionPrivacyImageBinding layoutFaceImage,
      @NonNull ViewConstitutionPrivacyImageBinding layoutTongueImage,
      @NonNull TextView tvFaceAnalysisIntro, @NonNull TextView tvTongueAnalysisIntro) {
    this.rootView = rootView;
    this.itemFaceAnalysis = itemFaceAnalysis;
    this.itemTongueCoating = itemTongueCoating;
    this.itemTonguePuffy = itemTonguePuffy;
    this.itemTongueRed = itemTongueRed;
    this.itemTongueTeeth = itemTongueTeeth;
    this.layoutFaceImage = layoutFaceImage;
    this.layoutTongueImage = layoutTongueImage;
    this.tvFaceAnalysisIntro = tvFaceAnalysisIntro;
    this.tvTongueAnalysisIntro = tvTongueAnalysisIntro;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentConstitutionTongueBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentConstitutionTongueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the returned view is the layout root that bind expects. When
    // attachToParent is true, parent must be non-null for the addView call.
    View root = inflater.inflate(R.layout.fragment_constitution_tongue, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentConstitutionTongueBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.item_face_analysis;
      // Included layouts are found as plain View; their concrete type matters only to the nested
      // binding built from them.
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
      // The face image wrapper is built here, before the tongue image view is even looked up,
      // keeping the same one-by-one order as the other children.
      ViewConstitutionPrivacyImageBinding binding_layoutFaceImage = ViewConstitutionPrivacyImageBinding.bind(layoutFaceImage);

      id = R.id.layout_tongue_image;
      View layoutTongueImage = ViewBindings.findChildViewById(rootView, id);
      if (layoutTongueImage == null) {
        break missingId;
      }
      ViewConstitutionPrivacyImageBinding binding_layoutTongueImage = ViewConstitutionPrivacyImageBinding.bind(layoutTongueImage);

      id = R.id.tv_face_analysis_intro;
      TextView tvFaceAnalysisIntro = ViewBindings.findChildViewById(rootView, id);
      if (tvFaceAnalysisIntro == null) {
        break missingId;
      }

      id = R.id.tv_tongue_analysis_intro;
      TextView tvTongueAnalysisIntro = ViewBindings.findChildViewById(rootView, id);
      if (tvTongueAnalysisIntro == null) {
        break missingId;
      }

      // Arguments must follow constructor order: face item, then coating, puffy, red and teeth,
      // then face and tongue images. A mix-up within a same-typed group still compiles. The root
      // must be a ConstraintLayout for the cast.
      return new FragmentConstitutionTongueBinding((ConstraintLayout) rootView,
          binding_itemFaceAnalysis, binding_itemTongueCoating, binding_itemTonguePuffy,
          binding_itemTongueRed, binding_itemTongueTeeth, binding_layoutFaceImage,
          binding_layoutTongueImage, tvFaceAnalysisIntro, tvTongueAnalysisIntro);
    }
    // Only reached by a break, so id names the first child that was not found; the children after
    // it are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
