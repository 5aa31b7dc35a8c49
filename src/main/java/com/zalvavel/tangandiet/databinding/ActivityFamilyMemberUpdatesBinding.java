/*
 * Gives typed handles to the views of the family member updates layout. inflate builds the tree
 * from R.layout.activity_family_member_updates and passes its root to bind. bind finds ten
 * required children by id in a fixed order and throws on the first one absent, so a successful
 * binding never holds a null view. Besides text views, it exposes two LinearLayout containers, a
 * Space and the title bar as a nested TitleBarBlackBinding.
 */
package com.zalvavel.tangandiet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvavel.tangandiet.R;

/**
 * Views are fixed at construction; callers change their text or visibility, not which view a field
 * refers to.
 */
public final class ActivityFamilyMemberUpdatesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnKeep;

  @NonNull
  public final TextView btnRegenerate;

  @NonNull
  public final TitleBarBlackBinding clTitle;

  @NonNull
  public final LinearLayout layoutBottomBar;

  @NonNull
  public final LinearLayout layoutMemberList;

  /**
   * Bound as a Space, so it is required in the layout even though it draws nothing; removing it
   * from the layout makes bind throw.
   */
  @NonNull
  public final Space spaceActionButtons;

  @NonNull
  public final TextView tvBottomWarn;

  @NonNull
  public final TextView tvEmpty;

  @NonNull
  public final TextView tvHeaderMain;

  @NonNull
  public final TextView tvHeaderSub;

  private ActivityFamilyMemberUpdatesBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnKeep, @NonNull TextView btnRegenerate,
      @NonNull TitleBarBlackBinding clTitle, @NonNull LinearLayout layoutBottomBar,
      @NonNull LinearLayout layoutMemberList, @NonNull Space spaceActionButtons,
      @NonNull TextView tvBottomWarn, @NonNull TextView tvEmpty, @NonNull TextView tvHeaderMain,
      @NonNull TextView tvHeaderSub) {
    this.rootView = rootView;
    this.btnKeep = btnKeep;
    this.btnRegenerate = btnRegenerate;
    this.clTitle = clTitle;
    this.layoutBottomBar = layoutBottomBar;
    this.layoutMemberList = layoutMemberList;
    this.spaceActionButtons = spaceActionButtons;
    this.tvBottomWarn = tvBottomWarn;
    this.tvEmpty = tvEmpty;
    this.tvHeaderMain = tvHeaderMain;
    this.tvHeaderSub = tvHeaderSub;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFamilyMemberUpdatesBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attachment, the caller is responsible for placing getRoot() in the
    // view hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFamilyMemberUpdatesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached even when attachToParent is true; a non-null parent only supplies layout
    // params, and the attach is done explicitly below.
    View root = inflater.inflate(R.layout.activity_family_member_updates, parent, false);
    if (attachToParent) {
      // parent must be non-null here; a null parent with attachToParent true throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFamilyMemberUpdatesBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with its id still in `id`.
    int id;
    missingId: {
      // Checks start here and run in the declared order. If btn_keep and tv_empty are both absent,
      // only btn_keep is reported, because the block is left at the first failure.
      id = R.id.btn_keep;
      TextView btnKeep = ViewBindings.findChildViewById(rootView, id);
      if (btnKeep == null) {
        break missingId;
      }

      id = R.id.btn_regenerate;
      TextView btnRegenerate = ViewBindings.findChildViewById(rootView, id);
      if (btnRegenerate == null) {
        break missingId;
      }

      id = R.id.cl_title;
      View clTitle = ViewBindings.findChildViewById(rootView, id);
      if (clTitle == null) {
        break missingId;
      }
      TitleBarBlackBinding binding_clTitle = TitleBarBlackBinding.bind(clTitle);

      id = R.id.layout_bottom_bar;
      LinearLayout layoutBottomBar = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottomBar == null) {
        break missingId;
      }

      id = R.id.layout_member_list;
      LinearLayout layoutMemberList = ViewBindings.findChildViewById(rootView, id);
      if (layoutMemberList == null) {
        break missingId;
      }

      id = R.id.space_action_buttons;
      Space spaceActionButtons = ViewBindings.findChildViewById(rootView, id);
      if (spaceActionButtons == null) {
        break missingId;
      }

      id = R.id.tv_bottom_warn;
      TextView tvBottomWarn = ViewBindings.findChildViewById(rootView, id);
      if (tvBottomWarn == null) {
        break missingId;
      }

      id = R.id.tv_empty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      id = R.id.tv_header_main;
      TextView tvHeaderMain = ViewBindings.findChildViewById(rootView, id);
      if (tvHeaderMain == null) {
        break missingId;
      }

      id = R.id.tv_header_sub;
      TextView tvHeaderSub = ViewBindings.findChildViewById(rootView, id);
      if (tvHeaderSub == null) {
        break missingId;
      }

      // Reached only after all ten lookups succeed; the cast requires a ConstraintLayout root.
      return new ActivityFamilyMemberUpdatesBinding((ConstraintLayout) rootView, btnKeep,
          btnRegenerate, binding_clTitle, layoutBottomBar, layoutMemberList, spaceActionButtons,
          tvBottomWarn, tvEmpty, tvHeaderMain, tvHeaderSub);
    }
    // Converts the integer into a name such as com.zalvavel.tangandiet:id/layout_member_list, so
    // the message names the view rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
