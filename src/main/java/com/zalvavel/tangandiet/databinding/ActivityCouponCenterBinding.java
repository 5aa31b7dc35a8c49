/*
 * Binds the activity_coupon_center layout to typed fields. Each inflate overload creates the view
 * tree and passes its root to bind, which resolves the eight required children in a fixed order
 * before calling the private constructor. If any child is missing, no binding is built and bind
 * throws, naming the first id that was not found. The fields are final and set once, so a binding
 * always points at the same view tree as its root.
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

public final class ActivityCouponCenterBinding implements ViewBinding {
  /**
   * Returned unchanged by getRoot; it is cast to ConstraintLayout in bind, so this layout's root
   * must be that class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnReload;

  /**
   * Holds the title bar's nested binding, created from the cl_title view, rather than the view
   * itself.
   */
  @NonNull
  public final TitleBarBlackBinding clTitle;

  /**
   * Declared as LinearLayout here, so the layout_empty view in this layout must be a LinearLayout,
   * or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final LinearLayout layoutEmpty;

  @NonNull
  public final ConstraintLayout layoutNetworkError;

  @NonNull
  public final RecyclerView rvCoupons;

  @NonNull
  public final TextView tvEmptyDesc;

  @NonNull
  public final TextView tvEmptyTitle;

  @NonNull
  public final TextView tvNetworkError;

  private ActivityCouponCenterBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnReload, @NonNull TitleBarBlackBinding clTitle,
      @NonNull LinearLayout layoutEmpty, @NonNull ConstraintLayout layoutNetworkError,
      @NonNull RecyclerView rvCoupons, @NonNull TextView tvEmptyDesc,
      @NonNull TextView tvEmptyTitle, @NonNull TextView tvNetworkError) {
    this.rootView = rootView;
    this.btnReload = btnReload;
    this.clTitle = clTitle;
    this.layoutEmpty = layoutEmpty;
    this.layoutNetworkError = layoutNetworkError;
    this.rvCoupons = rvCoupons;
    this.tvEmptyDesc = tvEmptyDesc;
    this.tvEmptyTitle = tvEmptyTitle;
    this.tvNetworkError = tvNetworkError;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCouponCenterBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attaching; the caller must add getRoot() to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCouponCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when attaching, because LayoutInflater would otherwise return the
    // parent rather than the new root. The parent is still used to build the root's layout params.
    View root = inflater.inflate(R.layout.activity_coupon_center, parent, false);
    // attachToParent true with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCouponCenterBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      id = R.id.btn_reload;
      // A null result means the id is absent from the tree. Control then skips past the return to
      // the throw, with id left at the missing one.
      TextView btnReload = ViewBindings.findChildViewById(rootView, id);
      if (btnReload == null) {
        break missingId;
      }

      id = R.id.cl_title;
      // Kept as a plain View and passed to TitleBarBlackBinding.bind, and the field stores only
      // that nested binding.
      View clTitle = ViewBindings.findChildViewById(rootView, id);
      if (clTitle == null) {
        break missingId;
      }
      TitleBarBlackBinding binding_clTitle = TitleBarBlackBinding.bind(clTitle);

      id = R.id.layout_empty;
      LinearLayout layoutEmpty = ViewBindings.findChildViewById(rootView, id);
      if (layoutEmpty == null) {
        break missingId;
      }

      id = R.id.layout_network_error;
      ConstraintLayout layoutNetworkError = ViewBindings.findChildViewById(rootView, id);
      if (layoutNetworkError == null) {
        break missingId;
      }

      id = R.id.rv_coupons;
      RecyclerView rvCoupons = ViewBindings.findChildViewById(rootView, id);
      if (rvCoupons == null) {
        break missingId;
      }

      id = R.id.tv_empty_desc;
      TextView tvEmptyDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyDesc == null) {
        break missingId;
      }

      id = R.id.tv_empty_title;
      TextView tvEmptyTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyTitle == null) {
        break missingId;
      }

      id = R.id.tv_network_error;
      TextView tvNetworkError = ViewBindings.findChildViewById(rootView, id);
      if (tvNetworkError == null) {
        break missingId;
      }

      // Reached only after all eight lookups have found a view, so every constructor argument is
      // non-null.
      return new ActivityCouponCenterBinding((ConstraintLayout) rootView, btnReload,
          binding_clTitle, layoutEmpty, layoutNetworkError, rvCoupons, tvEmptyDesc, tvEmptyTitle,
          tvNetworkError);
    }
    // id is the last id assigned before the break, so a missing tv_empty_title, for example, gives
    // a resource name ending in id/tv_empty_title.
    String missingId = rootView.getResources().getResourceName(id);
    // The message joins the fixed prefix with that resource name; no partial binding is returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
