/*
 * Binds the subscription comparison section to typed references for its fixed column, horizontally
 * scrolling columns, scroll track and thumb, table and title. inflate builds the tree from the
 * layout resource and hands the root to bind. bind searches for seven required children in order
 * and stops at the first one that is missing. The root must be a LinearLayout, and each child must
 * be of its field's class.
 */
package com.zalvavel.tangandiet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvavel.tangandiet.R;
import com.zalvavel.tangandiet.ui.subscribe.SubscribeCompareScrollView;

public final class LayoutSubscribeCompareSectionBinding implements ViewBinding {
  /**
   * Returned by getRoot as a LinearLayout, and it is the view that inflate attaches to a parent.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as the custom scroll view, so the view under this ID must be that class or a subclass,
   * or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final SubscribeCompareScrollView hsvCompareCols;

  @NonNull
  public final LinearLayout layoutCompareFixedCol;

  @NonNull
  public final LinearLayout layoutCompareScrollCols;

  @NonNull
  public final FrameLayout layoutCompareScrollTrack;

  @NonNull
  public final FrameLayout layoutCompareTable;

  @NonNull
  public final TextView tvCompareTitle;

  /**
   * Declared as plain View, so any view class under this ID is accepted.
   */
  @NonNull
  public final View viewCompareScrollThumb;

  private LayoutSubscribeCompareSectionBinding(@NonNull LinearLayout rootView,
      @NonNull SubscribeCompareScrollView hsvCompareCols,
      @NonNull LinearLayout layoutCompareFixedCol,
      @NonNull LinearLayout layoutCompareScrollCols,
      @NonNull FrameLayout layoutCompareScrollTrack,
      @NonNull FrameLayout layoutCompareTable,
      @NonNull TextView tvCompareTitle,
      @NonNull View viewCompareScrollThumb) {
    this.rootView = rootView;
    this.hsvCompareCols = hsvCompareCols;
    this.layoutCompareFixedCol = layoutCompareFixedCol;
    this.layoutCompareScrollCols = layoutCompareScrollCols;
    this.layoutCompareScrollTrack = layoutCompareScrollTrack;
    this.layoutCompareTable = layoutCompareTable;
    this.tvCompareTitle = tvCompareTitle;
    this.viewCompareScrollThumb = viewCompareScrollThumb;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSubscribeCompareSectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSubscribeCompareSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so the parent only provides layout params. Attaching is a separate step
    // guarded by the flag, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_subscribe_compare_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Runs on the returned root in both cases, so callers get the same binding whether or not it
    // was added.
    return bind(root);
  }

  @NonNull
  public static LayoutSubscribeCompareSectionBinding bind(@NonNull View rootView) {
    // Every lookup breaks to the shared error path below when its view is missing.
    int id;
    // The search order decides which ID is reported when several are missing. With both
    // layout_compare_table and tv_compare_title absent, only layout_compare_table is named,
    // because the break happens at the first null.
    missingId: {
      id = R.id.hsv_compare_cols;
      // findChildViewById returns a generic type, so its result is cast to the variable's class. A
      // view of the wrong class fails here with ClassCastException, not with the missing-ID error.
      SubscribeCompareScrollView hsvCompareCols = ViewBindings.findChildViewById(rootView, id);
      if (hsvCompareCols == null) {
        break missingId;
      }

      id = R.id.layout_compare_fixed_col;
      LinearLayout layoutCompareFixedCol = ViewBindings.findChildViewById(rootView, id);
      if (layoutCompareFixedCol == null) {
        break missingId;
      }

      id = R.id.layout_compare_scroll_cols;
      LinearLayout layoutCompareScrollCols = ViewBindings.findChildViewById(rootView, id);
      if (layoutCompareScrollCols == null) {
        break missingId;
      }

      id = R.id.layout_compare_scroll_track;
      FrameLayout layoutCompareScrollTrack = ViewBindings.findChildViewById(rootView, id);
      if (layoutCompareScrollTrack == null) {
        break missingId;
      }

      id = R.id.layout_compare_table;
      FrameLayout layoutCompareTable = ViewBindings.findChildViewById(rootView, id);
      if (layoutCompareTable == null) {
        break missingId;
      }

      id = R.id.tv_compare_title;
      TextView tvCompareTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCompareTitle == null) {
        break missingId;
      }

      id = R.id.view_compare_scroll_thumb;
      View viewCompareScrollThumb = ViewBindings.findChildViewById(rootView, id);
      if (viewCompareScrollThumb == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the inflated root is not a LinearLayout, even
      // after all seven lookups have succeeded.
      return new LayoutSubscribeCompareSectionBinding((LinearLayout) rootView, hsvCompareCols,
          layoutCompareFixedCol, layoutCompareScrollCols, layoutCompareScrollTrack,
          layoutCompareTable, tvCompareTitle, viewCompareScrollThumb);
    }
    // id was last set by the lookup that failed, so the resource name in the message matches the
    // absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
