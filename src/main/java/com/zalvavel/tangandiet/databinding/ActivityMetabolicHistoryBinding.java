/*
 * Wraps the activity_metabolic_history layout in an object whose final fields point straight at
 * its child views, so callers read fields instead of searching the tree. Both inflate overloads
 * inflate the layout and pass its root to bind. bind looks up each required child by id in a fixed
 * order and throws on the first one it cannot find, naming that id. Only bind calls the private
 * constructor, so any instance it returns has every field filled.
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

public final class ActivityMetabolicHistoryBinding implements ViewBinding {
  /**
   * The view given to bind, cast to ConstraintLayout; getRoot hands back this same object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnReload;

  /**
   * A nested binding built from the view with id cl_title, not a plain view, so the title bar's
   * own children are reached through it.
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
   * Private, so bind is the only way to get an instance, and bind passes nothing until every
   * lookup has returned non-null.
   */
  private ActivityMetabolicHistoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnReload, @NonNull TitleBarBlackBinding clTitle,
      @NonNull ConstraintLayout layoutEmpty, @NonNull ConstraintLayout layoutNetworkError,
      @NonNull RecyclerView rvHistory, @NonNull TextView tvEmptyDesc,
      @NonNull TextView tvEmptyTitle, @NonNull TextView tvNetworkError) {
    this.rootView = rootView;
    this.btnReload = btnReload;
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
  public static ActivityMetabolicHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent and false gives a root with no layout params from a parent, attached
    // to nothing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMetabolicHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes to the inflater only so it can build layout params for the root; false stops
    // the inflater from attaching it, and the next lines attach it instead. When attachToParent is
    // true, parent must be non-null, because addView is called on it.
    View root = inflater.inflate(R.layout.activity_metabolic_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMetabolicHistoryBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Ids are checked in this order, so if rv_history and tv_network_error are both absent, the
      // exception names rv_history.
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
      // The title view goes to TitleBarBlackBinding.bind as soon as it is found, before the later
      // ids are checked.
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

      // The cast runs only after every lookup has succeeded. A root that is not a ConstraintLayout
      // throws ClassCastException here, not the missing-view exception.
      return new ActivityMetabolicHistoryBinding((ConstraintLayout) rootView, btnReload,
          binding_clTitle, layoutEmpty, layoutNetworkError, rvHistory, tvEmptyDesc, tvEmptyTitle,
          tvNetworkError);
    }
    // Only a break reaches this line, and at that point id still holds the lookup that failed.
    // getResourceName turns it into a readable name of the form package:id/entry for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
