/*
 * Wraps an inflated layout_recipe_family_empty view tree in one object holding typed references to
 * nine required descendant views plus the ConstraintLayout root. Both inflate overloads end in
 * bind, which resolves every id in a fixed order and either returns a complete instance or throws
 * at the first absent view. All fields are final and set only in the private constructor, so a
 * binding keeps the views it was created with.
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
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.zalvavel.tangandiet.R;

/**
 * 家庭饮食空态与过期态（layout_recipe_family_empty）
 */
public final class LayoutRecipeFamilyEmptyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Barrier barrierFamilyEmptyCta;

  @NonNull
  public final TextView btnFamilyLeave;

  @NonNull
  public final TextView btnFamilyOpen;

  @NonNull
  public final TextView btnFamilyRenew;

  @NonNull
  public final ImageView ivFamilyExpiredHero;

  @NonNull
  public final LinearLayout layoutFamilyExpiredMemberActions;

  @NonNull
  public final LottieAnimationView lottieFamilyEmpty;

  @NonNull
  public final TextView tvFamilyEmptyDesc;

  @NonNull
  public final TextView tvFamilyEmptyTitle;

  private LayoutRecipeFamilyEmptyBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barrierFamilyEmptyCta, @NonNull TextView btnFamilyLeave,
      @NonNull TextView btnFamilyOpen, @NonNull TextView btnFamilyRenew,
      @NonNull ImageView ivFamilyExpiredHero,
      @NonNull LinearLayout layoutFamilyExpiredMemberActions,
      @NonNull LottieAnimationView lottieFamilyEmpty, @NonNull TextView tvFamilyEmptyDesc,
      @NonNull TextView tvFamilyEmptyTitle) {
    this.rootView = rootView;
    this.barrierFamilyEmptyCta = barrierFamilyEmptyCta;
    this.btnFamilyLeave = btnFamilyLeave;
    this.btnFamilyOpen = btnFamilyOpen;
    this.btnFamilyRenew = btnFamilyRenew;
    this.ivFamilyExpiredHero = ivFamilyExpiredHero;
    this.layoutFamilyExpiredMemberActions = layoutFamilyExpiredMemberActions;
    this.lottieFamilyEmpty = lottieFamilyEmpty;
    this.tvFamilyEmptyDesc = tvFamilyEmptyDesc;
    this.tvFamilyEmptyTitle = tvFamilyEmptyTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRecipeFamilyEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root is inflated with no parent to supply its layout
    // params and is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRecipeFamilyEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so that inflate returns the layout's own root, which bind
    // needs, instead of the parent; a non-null parent still supplies the root's layout params.
    View root = inflater.inflate(R.layout.layout_recipe_family_empty, parent, false);
    if (attachToParent) {
      // Attaching happens by hand after inflation, so attachToParent true requires a non-null
      // parent or this addView call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRecipeFamilyEmptyBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress; a null result breaks out of the labeled block with
    // id still set to that view, and the code after the block turns it into the error message.
    int id;
    missingId: {
      id = R.id.barrier_family_empty_cta;
      // Lookups run in a fixed order and stop at the first miss: if btn_family_open, the third
      // lookup, is absent, the first two succeed, the break fires with id equal to
      // R.id.btn_family_open, and the last six are never tried.
      Barrier barrierFamilyEmptyCta = ViewBindings.findChildViewById(rootView, id);
      if (barrierFamilyEmptyCta == null) {
        break missingId;
      }

      id = R.id.btn_family_leave;
      TextView btnFamilyLeave = ViewBindings.findChildViewById(rootView, id);
      if (btnFamilyLeave == null) {
        break missingId;
      }

      id = R.id.btn_family_open;
      TextView btnFamilyOpen = ViewBindings.findChildViewById(rootView, id);
      if (btnFamilyOpen == null) {
        break missingId;
      }

      id = R.id.btn_family_renew;
      TextView btnFamilyRenew = ViewBindings.findChildViewById(rootView, id);
      if (btnFamilyRenew == null) {
        break missingId;
      }

      id = R.id.iv_family_expired_hero;
      ImageView ivFamilyExpiredHero = ViewBindings.findChildViewById(rootView, id);
      if (ivFamilyExpiredHero == null) {
        break missingId;
      }

      id = R.id.layout_family_expired_member_actions;
      LinearLayout layoutFamilyExpiredMemberActions = ViewBindings.findChildViewById(rootView, id);
      if (layoutFamilyExpiredMemberActions == null) {
        break missingId;
      }

      id = R.id.lottie_family_empty;
      LottieAnimationView lottieFamilyEmpty = ViewBindings.findChildViewById(rootView, id);
      if (lottieFamilyEmpty == null) {
        break missingId;
      }

      id = R.id.tv_family_empty_desc;
      TextView tvFamilyEmptyDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvFamilyEmptyDesc == null) {
        break missingId;
      }

      id = R.id.tv_family_empty_title;
      TextView tvFamilyEmptyTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvFamilyEmptyTitle == null) {
        break missingId;
      }

      // Reached only when all nine lookups returned non-null views, so the constructor always
      // receives a complete set.
      return new LayoutRecipeFamilyEmptyBinding((ConstraintLayout) rootView,
          barrierFamilyEmptyCta, btnFamilyLeave, btnFamilyOpen, btnFamilyRenew,
          ivFamilyExpiredHero, layoutFamilyExpiredMemberActions, lottieFamilyEmpty,
          tvFamilyEmptyDesc, tvFamilyEmptyTitle);
    }
    // The resource name takes the form package:type/entry, e.g.
    // "com.zalvavel.tangandiet:id/btn_family_leave" when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Raised with the name of the first missing view only; a layout lacking several views reports
    // just the earliest in lookup order.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
