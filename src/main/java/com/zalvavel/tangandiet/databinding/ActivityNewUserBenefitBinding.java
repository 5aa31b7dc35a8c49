/*
 * Wraps the activity_new_user_benefit layout in an object exposing a star image and two nested
 * bindings, one for a closed state and one for an open state. inflate passes the inflated root to
 * bind. bind checks closed, iv_star and opened in that order, wrapping each nested view in its own
 * binding as soon as it is found. The root is exposed twice, once through getRoot and once through
 * the root field.
 */
package com.zalvavel.tangandiet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvavel.tangandiet.R;

public final class ActivityNewUserBenefitBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Nested binding over the view with id closed, built by LayoutNewUserBenefitClosedBinding.bind.
   */
  @NonNull
  public final LayoutNewUserBenefitClosedBinding closed;

  @NonNull
  public final ImageView ivStar;

  @NonNull
  public final LayoutNewUserBenefitOpenBinding opened;

  /**
   * Not looked up by id: bind stores the cast root here, so it is the same object getRoot returns.
   */
  @NonNull
  public final ConstraintLayout root;

  private ActivityNewUserBenefitBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutNewUserBenefitClosedBinding closed, @NonNull ImageView ivStar,
      @NonNull LayoutNewUserBenefitOpenBinding opened, @NonNull ConstraintLayout root) {
    this.rootView = rootView;
    this.closed = closed;
    this.ivStar = ivStar;
    this.opened = opened;
    this.root = root;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNewUserBenefitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNewUserBenefitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params to the inflater; attaching happens below, and it requires
    // a non-null parent.
    View root = inflater.inflate(R.layout.activity_new_user_benefit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNewUserBenefitBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.closed;
      View closed = ViewBindings.findChildViewById(rootView, id);
      if (closed == null) {
        break missingId;
      }
      // Wrapped immediately, before iv_star and opened are checked.
      LayoutNewUserBenefitClosedBinding binding_closed = LayoutNewUserBenefitClosedBinding.bind(closed);

      id = R.id.iv_star;
      ImageView ivStar = ViewBindings.findChildViewById(rootView, id);
      if (ivStar == null) {
        break missingId;
      }

      id = R.id.opened;
      View opened = ViewBindings.findChildViewById(rootView, id);
      if (opened == null) {
        break missingId;
      }
      LayoutNewUserBenefitOpenBinding binding_opened = LayoutNewUserBenefitOpenBinding.bind(opened);

      // The cast root is passed twice to the constructor, once as rootView and once as root. If
      // the root is not a ConstraintLayout, this cast throws ClassCastException.
      ConstraintLayout root = (ConstraintLayout) rootView;

      return new ActivityNewUserBenefitBinding((ConstraintLayout) rootView, binding_closed, ivStar,
          binding_opened, root);
    }
    // Only a break reaches this line. With iv_star and opened both absent, id holds iv_star, the
    // first one checked, and its package:id/entry name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
