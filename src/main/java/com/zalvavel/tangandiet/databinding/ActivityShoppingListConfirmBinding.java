/*
 * Gives typed access to the seven views of the activity_shopping_list_confirm layout: two tab
 * TextViews with an indicator view and a ViewPager2, a next button, a tab container, and the title
 * bar include bound as TitleBarBlackBinding. Both inflate overloads inflate the layout and end in
 * bind. bind checks each id in turn and throws on the first missing one. Otherwise it builds the
 * instance through the private constructor.
 */
package com.zalvavel.tangandiet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.zalvavel.tangandiet.R;

public final class ActivityShoppingListConfirmBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnNext;

  /**
   * The same nested binding type ActivityScaleScanBinding uses, so both screens depend on the
   * title bar's required views.
   */
  @NonNull
  public final TitleBarBlackBinding clTitle;

  @NonNull
  public final ConstraintLayout layoutTabs;

  @NonNull
  public final TextView tvTabCore;

  @NonNull
  public final TextView tvTabOther;

  /**
   * Held as a plain View; only View methods are available without a cast.
   */
  @NonNull
  public final View viewTabIndicator;

  @NonNull
  public final ViewPager2 vpTabs;

  private ActivityShoppingListConfirmBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnNext, @NonNull TitleBarBlackBinding clTitle,
      @NonNull ConstraintLayout layoutTabs, @NonNull TextView tvTabCore,
      @NonNull TextView tvTabOther, @NonNull View viewTabIndicator, @NonNull ViewPager2 vpTabs) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.clTitle = clTitle;
    this.layoutTabs = layoutTabs;
    this.tvTabCore = tvTabCore;
    this.tvTabOther = tvTabOther;
    this.viewTabIndicator = viewTabIndicator;
    this.vpTabs = vpTabs;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityShoppingListConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShoppingListConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView below, so attachToParent true requires a non-null parent; with
    // a null parent the root's layout_ attributes go unresolved.
    View root = inflater.inflate(R.layout.activity_shopping_list_confirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityShoppingListConfirmBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.btn_next;
      TextView btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.cl_title;
      View clTitle = ViewBindings.findChildViewById(rootView, id);
      if (clTitle == null) {
        break missingId;
      }
      // Bound at once, so a view missing inside the title bar fails in the nested bind before
      // layout_tabs is checked.
      TitleBarBlackBinding binding_clTitle = TitleBarBlackBinding.bind(clTitle);

      id = R.id.layout_tabs;
      ConstraintLayout layoutTabs = ViewBindings.findChildViewById(rootView, id);
      if (layoutTabs == null) {
        break missingId;
      }

      id = R.id.tv_tab_core;
      TextView tvTabCore = ViewBindings.findChildViewById(rootView, id);
      if (tvTabCore == null) {
        break missingId;
      }

      id = R.id.tv_tab_other;
      TextView tvTabOther = ViewBindings.findChildViewById(rootView, id);
      if (tvTabOther == null) {
        break missingId;
      }

      id = R.id.view_tab_indicator;
      View viewTabIndicator = ViewBindings.findChildViewById(rootView, id);
      if (viewTabIndicator == null) {
        break missingId;
      }

      id = R.id.vp_tabs;
      ViewPager2 vpTabs = ViewBindings.findChildViewById(rootView, id);
      if (vpTabs == null) {
        break missingId;
      }

      // tvTabCore and tvTabOther are adjacent TextView arguments, so swapping them would compile
      // but bind each tab's text to the other field.
      return new ActivityShoppingListConfirmBinding((ConstraintLayout) rootView, btnNext,
          binding_clTitle, layoutTabs, tvTabCore, tvTabOther, viewTabIndicator, vpTabs);
    }
    // id still holds the failed lookup's value; getResourceName turns it into the readable name
    // used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
