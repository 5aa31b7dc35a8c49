/*
 * Binds the activity_subscription_record layout, giving typed access to an orders RecyclerView, an
 * empty-state block with title and description, a network-error block with a reload button, and
 * the title bar as a nested TitleBarBlackBinding. The inflate overloads create the root view and
 * pass it to bind. bind resolves the eight children in a fixed order and constructs the binding
 * only when all of them are present. Otherwise it throws a NullPointerException that names the
 * first absent id.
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

public final class ActivitySubscriptionRecordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnReload;

  @NonNull
  public final TitleBarBlackBinding clTitle;

  @NonNull
  public final LinearLayout layoutEmpty;

  /**
   * The generic lookup result is cast on assignment, so a view of another type under
   * layout_network_error fails with ClassCastException rather than the missing-view error.
   */
  @NonNull
  public final ConstraintLayout layoutNetworkError;

  @NonNull
  public final RecyclerView rvOrders;

  @NonNull
  public final TextView tvEmptyDesc;

  @NonNull
  public final TextView tvEmptyTitle;

  @NonNull
  public final TextView tvNetworkError;

  /**
   * This is reached only from bind, with every reference already checked against null.
   */
  private ActivitySubscriptionRecordBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnReload, @NonNull TitleBarBlackBinding clTitle,
      @NonNull LinearLayout layoutEmpty, @NonNull ConstraintLayout layoutNetworkError,
      @NonNull RecyclerView rvOrders, @NonNull TextView tvEmptyDesc,
      @NonNull TextView tvEmptyTitle, @NonNull TextView tvNetworkError) {
    this.rootView = rootView;
    this.btnReload = btnReload;
    this.clTitle = clTitle;
    this.layoutEmpty = layoutEmpty;
    this.layoutNetworkError = layoutNetworkError;
    this.rvOrders = rvOrders;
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
  public static ActivitySubscriptionRecordBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment; the caller must put getRoot() into a window or
    // hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySubscriptionRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; a true attachToParent is handled by addView below and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_subscription_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run top to bottom and stop at the first null, so the order below decides which id
   * appears in the error.
   */
  @NonNull
  public static ActivitySubscriptionRecordBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.btn_reload;
      TextView btnReload = ViewBindings.findChildViewById(rootView, id);
      if (btnReload == null) {
        break missingId;
      }

      id = R.id.cl_title;
      View clTitle = ViewBindings.findChildViewById(rootView, id);
      if (clTitle == null) {
        break missingId;
      }
      // The title view is bound before the later checks, so this call still happens when bind ends
      // up throwing.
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

      id = R.id.rv_orders;
      RecyclerView rvOrders = ViewBindings.findChildViewById(rootView, id);
      if (rvOrders == null) {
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

      // All eight lookups passed; the root cast requires the layout's top view to be a
      // ConstraintLayout.
      return new ActivitySubscriptionRecordBinding((ConstraintLayout) rootView, btnReload,
          binding_clTitle, layoutEmpty, layoutNetworkError, rvOrders, tvEmptyDesc, tvEmptyTitle,
          tvNetworkError);
    }
    // Example: if rv_orders is the first absent id, the lookups for btn_reload, cl_title,
    // layout_empty and layout_network_error succeed, id holds R.id.rv_orders at the break, and the
    // message ends with that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
