/*
 * Inflates or wraps the metabolism start screen layout and exposes its views as typed final
 * fields. Both inflate overloads end in bind, which looks up eight views by id under the root. It
 * also wraps the title bar child in its own binding and only then calls the private constructor.
 * The returned object therefore holds no null fields, and a missing view stops construction with a
 * NullPointerException naming that view's resource.
 */
package com.zalvavel.tangandiet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvavel.tangandiet.R;

/**
 * 代谢检测开始页 Fragment 的 ViewBinding 类
 *
 * <p>对应布局 {@code fragment_metabolism_start.xml}，用于安全地访问布局中所有 View 的引用。</p>
 *
 * <p>使用方式：
 * <pre>
 *   FragmentMetabolismStartBinding binding = FragmentMetabolismStartBinding.inflate(inflater);
 *   View root = binding.getRoot();
 * </pre>
 */
public final class FragmentMetabolismStartBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts whatever view it is given to ConstraintLayout, so a root of
   * another type fails there with a ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /** clTitle — 顶部标题栏 */
  @NonNull
  public final TitleBarBlackBinding clTitle;

  /** ivDiagram — 图示图片 */
  @NonNull
  public final ImageView ivDiagram;

  /** layoutDiagram — 图示容器 */
  @NonNull
  public final FrameLayout layoutDiagram;

  /** tvBadge — 徽章图片 */
  @NonNull
  public final ImageView tvBadge;

  /** tvBottom — 底部文字 */
  @NonNull
  public final TextView tvBottom;

  /** tvLabelLeft — 左侧文字标签 */
  @NonNull
  public final TextView tvLabelLeft;

  /** tvLabelRight — 右侧文字标签 */
  @NonNull
  public final TextView tvLabelRight;

  /** tvTitle — 页面标题 */
  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so instances come only from bind, which passes views it has already checked for null.
   */
  private FragmentMetabolismStartBinding(@NonNull ConstraintLayout rootView,
      @NonNull TitleBarBlackBinding clTitle, @NonNull ImageView ivDiagram,
      @NonNull FrameLayout layoutDiagram, @NonNull ImageView tvBadge, @NonNull TextView tvBottom,
      @NonNull TextView tvLabelLeft, @NonNull TextView tvLabelRight, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.clTitle = clTitle;
    this.ivDiagram = ivDiagram;
    this.layoutDiagram = layoutDiagram;
    this.tvBadge = tvBadge;
    this.tvBottom = tvBottom;
    this.tvLabelLeft = tvLabelLeft;
    this.tvLabelRight = tvLabelRight;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Always returns the same instance stored at bind time.
    return rootView;
  }

  @NonNull
  public static FragmentMetabolismStartBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, for callers that add the root themselves.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMetabolismStartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so the parent only supplies layout params here.
    // Attaching is done by hand below, and if attachToParent is true with a null parent, addView
    // throws a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_metabolism_start, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after any attach, so the views are found the same way either way.
    return bind(root);
  }

  @NonNull
  public static FragmentMetabolismStartBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the exception below with its id.
    int id;
    // Each lookup stores its id before searching, so a break leaves id holding the first missing
    // view. With the lookups in this order, a layout lacking both tv_bottom and tv_title reports
    // tv_bottom.
    missingId: {
      id = R.id.cl_title;
      // The search covers descendants of rootView, not only its direct children.
      View clTitle = ViewBindings.findChildViewById(rootView, id);
      if (clTitle == null) {
        break missingId;
      }
      // The title bar's own views are reached through this nested binding, which does its own
      // missing-view check.
      TitleBarBlackBinding binding_clTitle = TitleBarBlackBinding.bind(clTitle);

      id = R.id.iv_diagram;
      ImageView ivDiagram = ViewBindings.findChildViewById(rootView, id);
      if (ivDiagram == null) {
        break missingId;
      }

      id = R.id.layout_diagram;
      FrameLayout layoutDiagram = ViewBindings.findChildViewById(rootView, id);
      if (layoutDiagram == null) {
        break missingId;
      }

      id = R.id.tv_badge;
      ImageView tvBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvBadge == null) {
        break missingId;
      }

      id = R.id.tv_bottom;
      TextView tvBottom = ViewBindings.findChildViewById(rootView, id);
      if (tvBottom == null) {
        break missingId;
      }

      id = R.id.tv_label_left;
      TextView tvLabelLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelLeft == null) {
        break missingId;
      }

      id = R.id.tv_label_right;
      TextView tvLabelRight = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelRight == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new FragmentMetabolismStartBinding((ConstraintLayout) rootView, binding_clTitle,
          ivDiagram, layoutDiagram, tvBadge, tvBottom, tvLabelLeft, tvLabelRight, tvTitle);
    }
    // Reached only by a break. The numeric id becomes a readable name in the form package:id/name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
