/*
 * Wraps the activity_device_connection layout so that its four required children are reachable as
 * typed final fields. The inflate overloads create the tree and call bind, which looks up each
 * child by id and builds the object only if all are present. Otherwise it throws, naming the
 * missing id. getRoot hands back the root view that bind was given.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvavel.tangandiet.R;

public final class ActivityDeviceConnectionBinding implements ViewBinding {
  /**
   * Private root, exposed only through getRoot; bind casts it to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnScaleAction;

  /**
   * Nested binding created from the cl_title view, not the view itself.
   */
  @NonNull
  public final TitleBarBlackBinding clTitle;

  @NonNull
  public final LinearLayout layoutScaleCard;

  @NonNull
  public final TextView tvScaleSection;

  /**
   * Only bind calls this, after every lookup has succeeded.
   */
  private ActivityDeviceConnectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnScaleAction, @NonNull TitleBarBlackBinding clTitle,
      @NonNull LinearLayout layoutScaleCard, @NonNull TextView tvScaleSection) {
    this.rootView = rootView;
    this.btnScaleAction = btnScaleAction;
    this.clTitle = clTitle;
    this.layoutScaleCard = layoutScaleCard;
    this.tvScaleSection = tvScaleSection;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeviceConnectionBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the caller attaches getRoot() where it is needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceConnectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the new root rather than the parent;
    // attaching, if requested, follows by hand.
    View root = inflater.inflate(R.layout.activity_device_connection, parent, false);
    // Requires a non-null parent when true, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceConnectionBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      id = R.id.btn_scale_action;
      TextView btnScaleAction = ViewBindings.findChildViewById(rootView, id);
      if (btnScaleAction == null) {
        break missingId;
      }

      id = R.id.cl_title;
      // Looked up as a generic View because it is wrapped by TitleBarBlackBinding.bind on the next
      // step instead of being stored.
      View clTitle = ViewBindings.findChildViewById(rootView, id);
      if (clTitle == null) {
        break missingId;
      }
      TitleBarBlackBinding binding_clTitle = TitleBarBlackBinding.bind(clTitle);

      id = R.id.layout_scale_card;
      LinearLayout layoutScaleCard = ViewBindings.findChildViewById(rootView, id);
      if (layoutScaleCard == null) {
        break missingId;
      }

      id = R.id.tv_scale_section;
      TextView tvScaleSection = ViewBindings.findChildViewById(rootView, id);
      if (tvScaleSection == null) {
        break missingId;
      }

      // All four lookups found a view. The cast throws ClassCastException if the root is not a
      // ConstraintLayout.
      return new ActivityDeviceConnectionBinding((ConstraintLayout) rootView, btnScaleAction,
          binding_clTitle, layoutScaleCard, tvScaleSection);
    }
    // id holds the lookup that broke out of the block; a missing layout_scale_card, for example,
    // gives a name ending in id/layout_scale_card.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
