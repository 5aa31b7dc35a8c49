/*
 * Binds the height entry layout from R.layout.fragment_height. bind resolves seven required
 * children: an included title bar, wrapped in its own TitleBarBlackBinding, plus a FrameLayout,
 * four TextViews and a WheelView from the contrarywind library. Lookups follow a fixed order, with
 * the title bar first. The first id without a view stops binding with a NullPointerException
 * naming it.
 */
package com.zalvavel.tangandiet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.contrarywind.view.WheelView;
import com.zalvavel.tangandiet.R;

public final class FragmentHeightBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A nested binding built from the view under R.id.cl_title, not the view itself.
   */
  @NonNull
  public final TitleBarBlackBinding clTitle;

  @NonNull
  public final FrameLayout layoutWheel;

  @NonNull
  public final TextView tvBottom;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvUnit;

  /**
   * The view under R.id.wheel_height must be this library's WheelView or a subclass, or its
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final WheelView wheelHeight;

  private FragmentHeightBinding(@NonNull ConstraintLayout rootView,
      @NonNull TitleBarBlackBinding clTitle, @NonNull FrameLayout layoutWheel,
      @NonNull TextView tvBottom, @NonNull TextView tvSubtitle, @NonNull TextView tvTitle,
      @NonNull TextView tvUnit, @NonNull WheelView wheelHeight) {
    this.rootView = rootView;
    this.clTitle = clTitle;
    this.layoutWheel = layoutWheel;
    this.tvBottom = tvBottom;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
    this.tvUnit = tvUnit;
    this.wheelHeight = wheelHeight;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHeightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHeightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the layout root rather than parent, which bind
    // requires; with attachToParent true, parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_height, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHeightBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.cl_title;
      View clTitle = ViewBindings.findChildViewById(rootView, id);
      if (clTitle == null) {
        break missingId;
      }
      // Wrapped as soon as it is found, so the title bar binding is built before the remaining ids
      // are checked.
      TitleBarBlackBinding binding_clTitle = TitleBarBlackBinding.bind(clTitle);

      id = R.id.layout_wheel;
      FrameLayout layoutWheel = ViewBindings.findChildViewById(rootView, id);
      if (layoutWheel == null) {
        break missingId;
      }

      id = R.id.tv_bottom;
      TextView tvBottom = ViewBindings.findChildViewById(rootView, id);
      if (tvBottom == null) {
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

      id = R.id.tv_unit;
      TextView tvUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvUnit == null) {
        break missingId;
      }

      id = R.id.wheel_height;
      WheelView wheelHeight = ViewBindings.findChildViewById(rootView, id);
      if (wheelHeight == null) {
        break missingId;
      }

      // The cast needs the layout root to be a ConstraintLayout. Four TextView arguments share a
      // type, so their order must match the constructor.
      return new FragmentHeightBinding((ConstraintLayout) rootView, binding_clTitle, layoutWheel,
          tvBottom, tvSubtitle, tvTitle, tvUnit, wheelHeight);
    }
    // Reached only by a break; id names the first missing view, and nothing after it was looked
    // up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
