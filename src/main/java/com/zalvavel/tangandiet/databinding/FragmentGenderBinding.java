/*
 * Binds the gender choice layout from R.layout.fragment_gender to twelve required child views. It
 * has no nested bindings: each child is a plain widget found by id and stored as found. Most come
 * in female and male pairs of background, card, image and text, alongside a back image, an options
 * container and two headings. bind checks them in a fixed order, and the first missing id ends
 * binding with a NullPointerException naming it.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvavel.tangandiet.R;

public final class FragmentGenderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as plain View, so any view class under this id binds. The other fields need their
   * declared class or a subclass.
   */
  @NonNull
  public final View bgFemale;

  @NonNull
  public final View bgMale;

  /**
   * A ConstraintLayout nested inside the root ConstraintLayout; the field holds the card, not the
   * root.
   */
  @NonNull
  public final ConstraintLayout cardFemale;

  @NonNull
  public final ConstraintLayout cardMale;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivFemale;

  @NonNull
  public final ImageView ivMale;

  @NonNull
  public final LinearLayout layoutGenderOptions;

  @NonNull
  public final TextView tvFemale;

  @NonNull
  public final TextView tvMale;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTitle;

  /**
   * Female and male fields of the same type sit side by side in this list, so a swapped argument
   * would compile and bind the wrong card, image or text.
   */
  private FragmentGenderBinding(@NonNull ConstraintLayout rootView, @NonNull View bgFemale,
      @NonNull View bgMale, @NonNull ConstraintLayout cardFemale,
      @NonNull ConstraintLayout cardMale, @NonNull ImageView ivBack, @NonNull ImageView ivFemale,
      @NonNull ImageView ivMale, @NonNull LinearLayout layoutGenderOptions,
      @NonNull TextView tvFemale, @NonNull TextView tvMale, @NonNull TextView tvSubtitle,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.bgFemale = bgFemale;
    this.bgMale = bgMale;
    this.cardFemale = cardFemale;
    this.cardMale = cardMale;
    this.ivBack = ivBack;
    this.ivFemale = ivFemale;
    this.ivMale = ivMale;
    this.layoutGenderOptions = layoutGenderOptions;
    this.tvFemale = tvFemale;
    this.tvMale = tvMale;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGenderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGenderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the returned view is the layout root needed by bind;
    // parent only gives layout params. attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_gender, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGenderBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.bg_female;
      // With View as the target type, the unchecked cast from findChildViewById cannot fail; only
      // a missing id stops binding here.
      View bgFemale = ViewBindings.findChildViewById(rootView, id);
      if (bgFemale == null) {
        break missingId;
      }

      id = R.id.bg_male;
      View bgMale = ViewBindings.findChildViewById(rootView, id);
      if (bgMale == null) {
        break missingId;
      }

      id = R.id.card_female;
      // A view under R.id.card_female that is not a ConstraintLayout throws ClassCastException on
      // this assignment.
      ConstraintLayout cardFemale = ViewBindings.findChildViewById(rootView, id);
      if (cardFemale == null) {
        break missingId;
      }

      id = R.id.card_male;
      ConstraintLayout cardMale = ViewBindings.findChildViewById(rootView, id);
      if (cardMale == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_female;
      ImageView ivFemale = ViewBindings.findChildViewById(rootView, id);
      if (ivFemale == null) {
        break missingId;
      }

      id = R.id.iv_male;
      ImageView ivMale = ViewBindings.findChildViewById(rootView, id);
      if (ivMale == null) {
        break missingId;
      }

      id = R.id.layout_gender_options;
      LinearLayout layoutGenderOptions = ViewBindings.findChildViewById(rootView, id);
      if (layoutGenderOptions == null) {
        break missingId;
      }

      id = R.id.tv_female;
      TextView tvFemale = ViewBindings.findChildViewById(rootView, id);
      if (tvFemale == null) {
        break missingId;
      }

      id = R.id.tv_male;
      TextView tvMale = ViewBindings.findChildViewById(rootView, id);
      if (tvMale == null) {
        break missingId;
      }

      id = R.id.tv_subtitle;
      TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Arguments follow constructor order, female before male in each pair. The root cast needs a
      // ConstraintLayout at the top of the layout.
      return new FragmentGenderBinding((ConstraintLayout) rootView, bgFemale, bgMale, cardFemale,
          cardMale, ivBack, ivFemale, ivMale, layoutGenderOptions, tvFemale, tvMale, tvSubtitle,
          tvTitle);
    }
    // id still holds the id of the first failed lookup, so the message names that view; any later
    // missing views go unreported in this call.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
