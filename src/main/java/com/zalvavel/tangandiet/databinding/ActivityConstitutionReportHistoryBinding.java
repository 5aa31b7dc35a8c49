/*
 * Gives typed, non-null access to the views of the activity_constitution_report_history layout.
 * Both inflate overloads build the view tree and pass its root to bind, which looks up each
 * required child by id and only then calls the private constructor. A binding object therefore
 * exists only once every listed view, including the nested title bar, has been found; otherwise
 * bind throws before any object is made. The fields never change after construction, and getRoot
 * returns the same root view that bind received.
 */
package com.zalvavel.tangandiet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvavel.tangandiet.R;

public final class ActivityConstitutionReportHistoryBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; it is typed ConstraintLayout because bind casts
   * the root it is given to that class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnReload;

  @NonNull
  public final TextView btnStartInspection;

  /**
   * This is not a view but the nested binding that bind builds from the cl_title view, so the
   * title bar's own children are reached through this object.
   */
  @NonNull
  public final TitleBarBlackBinding clTitle;

  @NonNull
  public final ConstraintLayout layoutEmpty;

  @NonNull
  public final ConstraintLayout layoutNetworkError;

  @NonNull
  public final RecyclerView rvHistory;

  @NonNull
  public final TextView tvEmptyDesc;

  @NonNull
  public final TextView tvEmptyTitle;

  @NonNull
  public final TextView tvNetworkError;

  /**
   * Private so that instances come only from bind, which has already null-checked every argument.
   */
  private ActivityConstitutionReportHistoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnReload, @NonNull TextView btnStartInspection,
      @NonNull TitleBarBlackBinding clTitle, @NonNull ConstraintLayout layoutEmpty,
      @NonNull ConstraintLayout layoutNetworkError, @NonNull RecyclerView rvHistory,
      @NonNull TextView tvEmptyDesc, @NonNull TextView tvEmptyTitle,
      @NonNull TextView tvNetworkError) {
    this.rootView = rootView;
    this.btnReload = btnReload;
    this.btnStartInspection = btnStartInspection;
    this.clTitle = clTitle;
    this.layoutEmpty = layoutEmpty;
    this.layoutNetworkError = layoutNetworkError;
    this.rvHistory = rvHistory;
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
  public static ActivityConstitutionReportHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so LayoutInflater has no parent to turn the layout root's layout_
    // attributes into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityConstitutionReportHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false because, with true, LayoutInflater returns the parent instead
    // of the inflated root, and bind would then search the wrong view.
    View root = inflater.inflate(R.layout.activity_constitution_report_history, parent, false);
    // When attachToParent is true the parent must not be null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityConstitutionReportHistoryBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      id = R.id.btn_reload;
      // findChildViewById returns null when no child has this id, and a missing id ends at the
      // throw below. Its generic result is cast to the declared type, so a view of another class
      // under this id throws ClassCastException instead.
      TextView btnReload = ViewBindings.findChildViewById(rootView, id);
      if (btnReload == null) {
        break missingId;
      }

      id = R.id.btn_start_inspection;
      TextView btnStartInspection = ViewBindings.findChildViewById(rootView, id);
      if (btnStartInspection == null) {
        break missingId;
      }

      id = R.id.cl_title;
      // Fetched as a plain View because it is handed whole to TitleBarBlackBinding.bind rather
      // than stored directly.
      View clTitle = ViewBindings.findChildViewById(rootView, id);
      if (clTitle == null) {
        break missingId;
      }
      TitleBarBlackBinding binding_clTitle = TitleBarBlackBinding.bind(clTitle);

      id = R.id.layout_empty;
      ConstraintLayout layoutEmpty = ViewBindings.findChildViewById(rootView, id);
      if (layoutEmpty == null) {
        break missingId;
      }

      id = R.id.layout_network_error;
      ConstraintLayout layoutNetworkError = ViewBindings.findChildViewById(rootView, id);
      if (layoutNetworkError == null) {
        break missingId;
      }

      id = R.id.rv_history;
      RecyclerView rvHistory = ViewBindings.findChildViewById(rootView, id);
      if (rvHistory == null) {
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

      // Reached only when all nine lookups succeed. The cast throws ClassCastException if the view
      // passed to bind is not a ConstraintLayout.
      return new ActivityConstitutionReportHistoryBinding((ConstraintLayout) rootView, btnReload,
          btnStartInspection, binding_clTitle, layoutEmpty, layoutNetworkError, rvHistory,
          tvEmptyDesc, tvEmptyTitle, tvNetworkError);
    }
    // Reached only through break missingId, so id still holds the id of the lookup that failed; a
    // missing rv_history, for example, gives a name ending in id/rv_history. Java keeps labels and
    // local variables in separate namespaces, so this local can share the label's name.
    String missingId = rootView.getResources().getResourceName(id);
    // bind never returns null: it either returns a complete binding or throws here.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
