/*
 * Gives typed access to the views of the activity_scale_scan layout, among them a
 * LottieAnimationView, a RecyclerView and an include bound as TitleBarBlackBinding. Both inflate
 * overloads inflate that layout and pass the root to bind. bind looks up fifteen required children
 * in a fixed order and wraps cl_title in its nested binding. Only after that does it call the
 * private constructor. Any missing id aborts with a NullPointerException naming it, so a returned
 * binding has no null fields.
 */
package com.zalvavel.tangandiet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.zalvavel.tangandiet.R;

public final class ActivityScaleScanBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnRetryScan;

  /**
   * TitleBarBlackBinding is also held by ActivityShoppingListConfirmBinding, so changing the views
   * it requires affects the bind of both screens.
   */
  @NonNull
  public final TitleBarBlackBinding clTitle;

  @NonNull
  public final ImageView ivBanner;

  @NonNull
  public final ImageView ivFeet;

  @NonNull
  public final ImageView ivNotFound;

  @NonNull
  public final ImageView ivScaleFeet;

  @NonNull
  public final LinearLayout layoutNotFoundTips;

  @NonNull
  public final FrameLayout layoutScanAnimation;

  /**
   * Typed as the Lottie library's LottieAnimationView, so the view at lottie_scan must be that
   * class or a subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final LottieAnimationView lottieScan;

  /**
   * The binding only exposes this view; nothing here attaches an adapter to it.
   */
  @NonNull
  public final RecyclerView rvDevices;

  @NonNull
  public final TextView tvCountdown;

  @NonNull
  public final TextView tvScanDesc;

  @NonNull
  public final TextView tvScanTitle;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvWeighTip;

  /**
   * Private, so instances come only from bind, after every reference was found and the root was
   * cast to ConstraintLayout.
   */
  private ActivityScaleScanBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnRetryScan, @NonNull TitleBarBlackBinding clTitle,
      @NonNull ImageView ivBanner, @NonNull ImageView ivFeet, @NonNull ImageView ivNotFound,
      @NonNull ImageView ivScaleFeet, @NonNull LinearLayout layoutNotFoundTips,
      @NonNull FrameLayout layoutScanAnimation, @NonNull LottieAnimationView lottieScan,
      @NonNull RecyclerView rvDevices, @NonNull TextView tvCountdown, @NonNull TextView tvScanDesc,
      @NonNull TextView tvScanTitle, @NonNull TextView tvStatus, @NonNull TextView tvWeighTip) {
    this.rootView = rootView;
    this.btnRetryScan = btnRetryScan;
    this.clTitle = clTitle;
    this.ivBanner = ivBanner;
    this.ivFeet = ivFeet;
    this.ivNotFound = ivNotFound;
    this.ivScaleFeet = ivScaleFeet;
    this.layoutNotFoundTips = layoutNotFoundTips;
    this.layoutScanAnimation = layoutScanAnimation;
    this.lottieScan = lottieScan;
    this.rvDevices = rvDevices;
    this.tvCountdown = tvCountdown;
    this.tvScanDesc = tvScanDesc;
    this.tvScanTitle = tvScanTitle;
    this.tvStatus = tvStatus;
    this.tvWeighTip = tvWeighTip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityScaleScanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityScaleScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attachment happens through addView below, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_scale_scan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so a missing id throws even though the root was already
    // attached.
    return bind(root);
  }

  @NonNull
  public static ActivityScaleScanBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.btn_retry_scan;
      TextView btnRetryScan = ViewBindings.findChildViewById(rootView, id);
      if (btnRetryScan == null) {
        break missingId;
      }

      id = R.id.cl_title;
      View clTitle = ViewBindings.findChildViewById(rootView, id);
      if (clTitle == null) {
        break missingId;
      }
      // The nested bind checks the title bar's own children right away, so a fault inside the
      // include surfaces before iv_banner is looked up.
      TitleBarBlackBinding binding_clTitle = TitleBarBlackBinding.bind(clTitle);

      id = R.id.iv_banner;
      ImageView ivBanner = ViewBindings.findChildViewById(rootView, id);
      if (ivBanner == null) {
        break missingId;
      }

      id = R.id.iv_feet;
      ImageView ivFeet = ViewBindings.findChildViewById(rootView, id);
      if (ivFeet == null) {
        break missingId;
      }

      id = R.id.iv_not_found;
      ImageView ivNotFound = ViewBindings.findChildViewById(rootView, id);
      if (ivNotFound == null) {
        break missingId;
      }

      id = R.id.iv_scale_feet;
      ImageView ivScaleFeet = ViewBindings.findChildViewById(rootView, id);
      if (ivScaleFeet == null) {
        break missingId;
      }

      id = R.id.layout_not_found_tips;
      LinearLayout layoutNotFoundTips = ViewBindings.findChildViewById(rootView, id);
      if (layoutNotFoundTips == null) {
        break missingId;
      }

      id = R.id.layout_scan_animation;
      FrameLayout layoutScanAnimation = ViewBindings.findChildViewById(rootView, id);
      if (layoutScanAnimation == null) {
        break missingId;
      }

      id = R.id.lottie_scan;
      LottieAnimationView lottieScan = ViewBindings.findChildViewById(rootView, id);
      if (lottieScan == null) {
        break missingId;
      }

      id = R.id.rv_devices;
      RecyclerView rvDevices = ViewBindings.findChildViewById(rootView, id);
      if (rvDevices == null) {
        break missingId;
      }

      id = R.id.tv_countdown;
      TextView tvCountdown = ViewBindings.findChildViewById(rootView, id);
      if (tvCountdown == null) {
        break missingId;
      }

      id = R.id.tv_scan_desc;
      TextView tvScanDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvScanDesc == null) {
        break missingId;
      }

      id = R.id.tv_scan_title;
      TextView tvScanTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvScanTitle == null) {
        break missingId;
      }

      id = R.id.tv_status;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.tv_weigh_tip;
      TextView tvWeighTip = ViewBindings.findChildViewById(rootView, id);
      if (tvWeighTip == null) {
        break missingId;
      }

      // Runs only once all fifteen lookups passed. Four ImageViews and five TextViews sit next to
      // each other in the arguments, so their order must match the constructor's, or views bind to
      // the wrong fields without a compile error.
      return new ActivityScaleScanBinding((ConstraintLayout) rootView, btnRetryScan, binding_clTitle,
          ivBanner, ivFeet, ivNotFound, ivScaleFeet, layoutNotFoundTips, layoutScanAnimation,
          lottieScan, rvDevices, tvCountdown, tvScanDesc, tvScanTitle, tvStatus, tvWeighTip);
    }
    // id holds the value from the last assignment before the break, which is the lookup that
    // returned null; getResourceName turns that number into the readable name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
