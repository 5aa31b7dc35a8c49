/*
 * Binds the fragment_birth_year layout, including a nested title-bar binding and a year WheelView,
 * to typed fields. inflate builds the tree and passes its root to bind. bind resolves the children
 * in a fixed order, wraps the title container in its own binding object, and throws, naming the
 * first missing id, if any lookup returns null.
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

public final class FragmentBirthYearBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds a nested binding object, not a view. Its views are reached through clTitle's own fields,
   * and its root is the view found under cl_title.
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
  public final WheelView wheelYear;

  /**
   * Private, so instances come only from bind, which passes the nested binding already built.
   */
  private FragmentBirthYearBinding(@NonNull ConstraintLayout rootView,
      @NonNull TitleBarBlackBinding clTitle, @NonNull FrameLayout layoutWheel,
      @NonNull TextView tvBottom, @NonNull TextView tvSubtitle, @NonNull TextView tvTitle,
      @NonNull WheelView wheelYear) {
    this.rootView = rootView;
    this.clTitle = clTitle;
    this.layoutWheel = layoutWheel;
    this.tvBottom = tvBottom;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
    this.wheelYear = wheelYear;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBirthYearBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBirthYearBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the layout root and not the parent. Attaching
    // is done by hand below.
    View root = inflater.inflate(R.layout.fragment_birth_year, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBirthYearBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      // The included container is looked up as a plain View because only its presence is needed
      // here. Its contents are resolved by TitleBarBlackBinding.bind.
      id = R.id.cl_title;
      View clTitle = ViewBindings.findChildViewById(rootView, id);
      if (clTitle == null) {
        break missingId;
      }
      // The nested bind runs before layout_wheel and later ids are checked. Anything it throws is
      // not caught here and replaces this method's own missing-id error.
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

      id = R.id.wheel_year;
      // WheelView comes from the com.contrarywind library. The view with this id must be that
      // class, or the assignment cast throws ClassCastException.
      WheelView wheelYear = ViewBindings.findChildViewById(rootView, id);
      if (wheelYear == null) {
        break missingId;
      }

      // Reached only when all six lookups succeed. The root is cast to ConstraintLayout here and
      // nowhere earlier.
      return new FragmentBirthYearBinding((ConstraintLayout) rootView, binding_clTitle, layoutWheel,
          tvBottom, tvSubtitle, tvTitle, wheelYear);
    }
    // id still holds the failed lookup's value, so the name reported is the first missing id, for
    // example cl_title if the title container is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
