/*
 * Holds typed references to the views of the activity_family_table_edit layout so callers can use
 * them without looking each one up. The static inflate methods create the layout and pass its root
 * to bind. bind resolves fifteen child views in a fixed order; one of them is the included title
 * bar, which it wraps in its own binding. It then builds the holder through the private
 * constructor. getRoot returns the root for use as the screen's content. A missing view ends
 * binding with a NullPointerException naming the first absent id.
 */
package com.zalvavel.tangandiet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvavel.tangandiet.R;

public final class ActivityFamilyTableEditBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout btnAddMember;

  @NonNull
  public final TextView btnRevoke;

  @NonNull
  public final TextView btnSave;

  @NonNull
  public final TitleBarBlackBinding clTitle;

  @NonNull
  public final EditText etTableName;

  @NonNull
  public final FrameLayout layoutBottom;

  @NonNull
  public final LinearLayout layoutMembersHeader;

  @NonNull
  public final LinearLayout layoutNameField;

  @NonNull
  public final LinearLayout layoutNameSection;

  /**
   * Only the view is bound here; its adapter and layout manager are not set anywhere in this
   * class.
   */
  @NonNull
  public final RecyclerView rvMembers;

  @NonNull
  public final NestedScrollView scrollContent;

  @NonNull
  public final TextView tvMemberCount;

  @NonNull
  public final TextView tvMembersPrefix;

  @NonNull
  public final TextView tvMembersSuffix;

  @NonNull
  public final TextView tvNameCounter;

  /**
   * Private, so instances come only from bind after every lookup has succeeded; each field is
   * therefore non-null by construction.
   */
  private ActivityFamilyTableEditBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout btnAddMember, @NonNull TextView btnRevoke, @NonNull TextView btnSave,
      @NonNull TitleBarBlackBinding clTitle, @NonNull EditText etTableName,
      @NonNull FrameLayout layoutBottom, @NonNull LinearLayout layoutMembersHeader,
      @NonNull LinearLayout layoutNameField, @NonNull LinearLayout layoutNameSection,
      @NonNull RecyclerView rvMembers, @NonNull NestedScrollView scrollContent,
      @NonNull TextView tvMemberCount, @NonNull TextView tvMembersPrefix,
      @NonNull TextView tvMembersSuffix, @NonNull TextView tvNameCounter) {
    this.rootView = rootView;
    this.btnAddMember = btnAddMember;
    this.btnRevoke = btnRevoke;
    this.btnSave = btnSave;
    this.clTitle = clTitle;
    this.etTableName = etTableName;
    this.layoutBottom = layoutBottom;
    this.layoutMembersHeader = layoutMembersHeader;
    this.layoutNameField = layoutNameField;
    this.layoutNameSection = layoutNameSection;
    this.rvMembers = rvMembers;
    this.scrollContent = scrollContent;
    this.tvMemberCount = tvMemberCount;
    this.tvMembersPrefix = tvMembersPrefix;
    this.tvMembersSuffix = tvMembersSuffix;
    this.tvNameCounter = tvNameCounter;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFamilyTableEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFamilyTableEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_family_table_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFamilyTableEditBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // The lookup order decides which id is reported when several views are missing. For example,
    // if both btn_save and rv_members are absent, the block exits at btn_save, the third lookup,
    // and only that id appears in the message.
    missingId: {
      id = R.id.btn_add_member;
      LinearLayout btnAddMember = ViewBindings.findChildViewById(rootView, id);
      if (btnAddMember == null) {
        break missingId;
      }

      id = R.id.btn_revoke;
      TextView btnRevoke = ViewBindings.findChildViewById(rootView, id);
      if (btnRevoke == null) {
        break missingId;
      }

      id = R.id.btn_save;
      TextView btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.cl_title;
      View clTitle = ViewBindings.findChildViewById(rootView, id);
      if (clTitle == null) {
        break missingId;
      }
      // The title bar is first found as a plain View so it can be wrapped in its own binding; a
      // failure inside that wrapper would come from TitleBarBlackBinding, not from this method's
      // message.
      TitleBarBlackBinding binding_clTitle = TitleBarBlackBinding.bind(clTitle);

      id = R.id.et_table_name;
      EditText etTableName = ViewBindings.findChildViewById(rootView, id);
      if (etTableName == null) {
        break missingId;
      }

      id = R.id.layout_bottom;
      FrameLayout layoutBottom = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottom == null) {
        break missingId;
      }

      id = R.id.layout_members_header;
      LinearLayout layoutMembersHeader = ViewBindings.findChildViewById(rootView, id);
      if (layoutMembersHeader == null) {
        break missingId;
      }

      id = R.id.layout_name_field;
      LinearLayout layoutNameField = ViewBindings.findChildViewById(rootView, id);
      if (layoutNameField == null) {
        break missingId;
      }

      id = R.id.layout_name_section;
      LinearLayout layoutNameSection = ViewBindings.findChildViewById(rootView, id);
      if (layoutNameSection == null) {
        break missingId;
      }

      id = R.id.rv_members;
      RecyclerView rvMembers = ViewBindings.findChildViewById(rootView, id);
      if (rvMembers == null) {
        break missingId;
      }

      id = R.id.scroll_content;
      NestedScrollView scrollContent = ViewBindings.findChildViewById(rootView, id);
      if (scrollContent == null) {
        break missingId;
      }

      id = R.id.tv_member_count;
      TextView tvMemberCount = ViewBindings.findChildViewById(rootView, id);
      if (tvMemberCount == null) {
        break missingId;
      }

      id = R.id.tv_members_prefix;
      TextView tvMembersPrefix = ViewBindings.findChildViewById(rootView, id);
      if (tvMembersPrefix == null) {
        break missingId;
      }

      id = R.id.tv_members_suffix;
      TextView tvMembersSuffix = ViewBindings.findChildViewById(rootView, id);
      if (tvMembersSuffix == null) {
        break missingId;
      }

      id = R.id.tv_name_counter;
      TextView tvNameCounter = ViewBindings.findChildViewById(rootView, id);
      if (tvNameCounter == null) {
        break missingId;
      }

      // Reached only after all fifteen lookups have succeeded; the arguments follow the
      // constructor's parameter order, so adding a view means changing both in step.
      return new ActivityFamilyTableEditBinding((ConstraintLayout) rootView, btnAddMember, btnRevoke,
          btnSave, binding_clTitle, etTableName, layoutBottom, layoutMembersHeader, layoutNameField,
          layoutNameSection, rvMembers, scrollContent, tvMemberCount, tvMembersPrefix,
          tvMembersSuffix, tvNameCounter);
    }
    // getResourceName turns the failing int id into its package:type/name text, so the exception
    // shows which layout entry is missing rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
