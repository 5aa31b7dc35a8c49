/*
 * Binds the views of the fragment_welcome1 layout, among them a WelcomeTagPhysicsView, to final
 * fields so callers skip repeated id lookups. The inflate overloads only create the view tree and
 * then call bind. bind resolves eleven required child ids in order and passes them to the private
 * constructor. It wraps no included layout, so every field holds a view found among the root's
 * descendants, and a missing id aborts with a NullPointerException naming it.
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

import com.zalvavel.tangandiet.R;
import com.zalvavel.tangandiet.ui.welcome.view.WelcomeTagPhysicsView;

public final class FragmentWelcome1Binding implements ViewBinding {
  /**
   * Root view; bind casts it to ConstraintLayout, so getRoot can return that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A second ConstraintLayout found inside the root and distinct from rootView.
   */
  @NonNull
  public final ConstraintLayout layoutStat;

  @NonNull
  public final FrameLayout layoutStatDesc;

  @NonNull
  public final FrameLayout layoutSubtitle;

  @NonNull
  public final WelcomeTagPhysicsView tagPhysicsView;

  @NonNull
  public final TextView tvBottom;

  @NonNull
  public final TextView tvStatDesc;

  @NonNull
  public final TextView tvStatPercent;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View vInfoAnchor;

  @NonNull
  public final View vStatInfo;

  /**
   * Private and called only from bind, once all eleven lookups have succeeded.
   */
  private FragmentWelcome1Binding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout layoutStat, @NonNull FrameLayout layoutStatDesc,
      @NonNull FrameLayout layoutSubtitle, @NonNull WelcomeTagPhysicsView tagPhysicsView,
      @NonNull TextView tvBottom, @NonNull TextView tvStatDesc, @NonNull TextView tvStatPercent,
      @NonNull TextView tvSubtitle, @NonNull TextView tvTitle, @NonNull View vInfoAnchor,
      @NonNull View vStatInfo) {
    this.rootView = rootView;
    this.layoutStat = layoutStat;
    this.layoutStatDesc = layoutStatDesc;
    this.layoutSubtitle = layoutSubtitle;
    this.tagPhysicsView = tagPhysicsView;
    this.tvBottom = tvBottom;
    this.tvStatDesc = tvStatDesc;
    this.tvStatPercent = tvStatPercent;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
    this.vInfoAnchor = vInfoAnchor;
    this.vStatInfo = vStatInfo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWelcome1Binding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root stays unattached and its layout_ attributes are
    // not turned into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWelcome1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach; attaching below keeps the return value as this
    // layout's root, which is what bind expects.
    View root = inflater.inflate(R.layout.fragment_welcome1, parent, false);
    // A true attachToParent requires a non-null parent, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWelcome1Binding bind(@NonNull View rootView) {
    // Assigned before each search, so on a break it holds the id of the view that was not found.
    int id;
    missingId: {
      id = R.id.layout_stat;
      ConstraintLayout layoutStat = ViewBindings.findChildViewById(rootView, id);
      if (layoutStat == null) {
        break missingId;
      }

      id = R.id.layout_stat_desc;
      FrameLayout layoutStatDesc = ViewBindings.findChildViewById(rootView, id);
      if (layoutStatDesc == null) {
        break missingId;
      }

      id = R.id.layout_subtitle;
      FrameLayout layoutSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutSubtitle == null) {
        break missingId;
      }

      id = R.id.tag_physics_view;
      WelcomeTagPhysicsView tagPhysicsView = ViewBindings.findChildViewById(rootView, id);
      if (tagPhysicsView == null) {
        break missingId;
      }

      id = R.id.tv_bottom;
      TextView tvBottom = ViewBindings.findChildViewById(rootView, id);
      if (tvBottom == null) {
        break missingId;
      }

      id = R.id.tv_stat_desc;
      TextView tvStatDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvStatDesc == null) {
        break missingId;
      }

      id = R.id.tv_stat_percent;
      TextView tvStatPercent = ViewBindings.findChildViewById(rootView, id);
      if (tvStatPercent == null) {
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

      id = R.id.v_info_anchor;
      View vInfoAnchor = ViewBindings.findChildViewById(rootView, id);
      if (vInfoAnchor == null) {
        break missingId;
      }

      id = R.id.v_stat_info;
      View vStatInfo = ViewBindings.findChildViewById(rootView, id);
      if (vStatInfo == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; any other root element makes this cast throw a
      // ClassCastException.
      return new FragmentWelcome1Binding((ConstraintLayout) rootView, layoutStat, layoutStatDesc,
          layoutSubtitle, tagPhysicsView, tvBottom, tvStatDesc, tvStatPercent, tvSubtitle, tvTitle,
          vInfoAnchor, vStatInfo);
    }
    // Example: if v_info_anchor is missing, nine lookups succeed, the tenth breaks out with id
    // equal to R.id.v_info_anchor, v_stat_info is never searched, and getResourceName turns that
    // id into the package-qualified name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
