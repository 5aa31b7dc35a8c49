/*
 * Holds typed references to the views of the fragment_record layout: a title bar, a horizontal row
 * of member chips, and two ViewPager2 pagers. Both inflate methods end in bind, which may also be
 * called on a root that is already inflated. bind looks up 18 required children in a fixed order
 * and wraps the layout_family_empty include in its own binding. It then passes all of them to the
 * private constructor, so every field is non-null once built. The object holds only these final
 * references.
 */
package com.zalvavel.tangandiet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.zalvavel.tangandiet.R;
import com.zalvavel.tangandiet.ui.widget.NestedScrollableHost;

/**
 * Binding for {@link com.zalvavel.tangandiet.R.layout.fragment_record}.
 */
public final class FragmentRecordBinding implements ViewBinding {
  /**
   * The inflated root, exposed through getRoot typed as a ConstraintLayout. layoutTitleBar is a
   * separate ConstraintLayout found beneath it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnManage;

  @NonNull
  public final FrameLayout btnMessage;

  @NonNull
  public final ImageView btnMore;

  @NonNull
  public final HorizontalScrollView hsvMemberChips;

  @NonNull
  public final ImageView ivPageBg;

  @NonNull
  public final ImageView ivTopBg;

  @NonNull
  public final FrameLayout layoutFamilyAllChipSlot;

  /**
   * This is a binding, not a view: the layout_family_empty include is bound in bind before this
   * object exists.
   */
  @NonNull
  public final LayoutArchiveFamilyEmptyBinding layoutFamilyEmpty;

  @NonNull
  public final LinearLayout layoutMemberBar;

  @NonNull
  public final LinearLayout layoutMemberChips;

  /**
   * Typed as the project's NestedScrollableHost, so the view with id layout_record_content must be
   * that class or the lookup fails with a cast error.
   */
  @NonNull
  public final NestedScrollableHost layoutRecordContent;

  @NonNull
  public final ConstraintLayout layoutTitleBar;

  @NonNull
  public final TextView tvTitle;

  /**
   * Held as a plain View because nothing more specific is needed from it here.
   */
  @NonNull
  public final View viewMessageDot;

  /**
   * One of two ViewPager2 fields; vpRecord is the other. They come from different ids, so a mix-up
   * is not detected at runtime.
   */
  @NonNull
  public final ViewPager2 vpArchiveMembers;

  @NonNull
  public final TextView tvTabBasicInfo;

  @NonNull
  public final TextView tvTabConstitutionReport;

  @NonNull
  public final ViewPager2 vpRecord;

  /**
   * Private, so instances come only from bind. The parameter order must match bind's call; many
   * neighbours share a type, so a swap would compile and bind the wrong views.
   */
  private FragmentRecordBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btnManage,
      @NonNull FrameLayout btnMessage, @NonNull ImageView btnMore,
      @NonNull HorizontalScrollView hsvMemberChips, @NonNull ImageView ivPageBg,
      @NonNull ImageView ivTopBg, @NonNull FrameLayout layoutFamilyAllChipSlot,
      @NonNull LayoutArchiveFamilyEmptyBinding layoutFamilyEmpty,
      @NonNull LinearLayout layoutMemberBar, @NonNull LinearLayout layoutMemberChips,
      @NonNull NestedScrollableHost layoutRecordContent, @NonNull ConstraintLayout layoutTitleBar,
      @NonNull TextView tvTitle, @NonNull View viewMessageDot,
      @NonNull ViewPager2 vpArchiveMembers,
      @NonNull TextView tvTabBasicInfo,
      @NonNull TextView tvTabConstitutionReport,
      @NonNull ViewPager2 vpRecord) {
    // The fields are assigned in a different order from the parameters. This has no effect,
    // because each final field is set exactly once from its own parameter.
    this.rootView = rootView;
    this.vpRecord = vpRecord;
    this.tvTabConstitutionReport = tvTabConstitutionReport;
    this.tvTabBasicInfo = tvTabBasicInfo;
    this.btnManage = btnManage;
    this.btnMessage = btnMessage;
    this.btnMore = btnMore;
    this.hsvMemberChips = hsvMemberChips;
    this.ivPageBg = ivPageBg;
    this.ivTopBg = ivTopBg;
    this.layoutFamilyAllChipSlot = layoutFamilyAllChipSlot;
    this.layoutFamilyEmpty = layoutFamilyEmpty;
    this.layoutMemberBar = layoutMemberBar;
    this.layoutMemberChips = layoutMemberChips;
    this.layoutRecordContent = layoutRecordContent;
    this.layoutTitleBar = layoutTitleBar;
    this.tvTitle = tvTitle;
    this.viewMessageDot = viewMessageDot;
    this.vpArchiveMembers = vpArchiveMembers;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRecordBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attaching, so the root is created without any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so inflate returns the layout's own root; attaching is then
    // done by hand with addView. attachToParent true with a null parent fails there.
    View root = inflater.inflate(R.layout.fragment_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRecordBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its resource name can be reported.
    int id;
    // Lookups stop at the first miss. For example, if btn_more and vp_record are both absent, the
    // break at btn_more leaves id as R.id.btn_more, so vp_record is never reported.
    missingId: {
      id = R.id.btn_manage;
      TextView btnManage = ViewBindings.findChildViewById(rootView, id);
      if (btnManage == null) {
        break missingId;
      }

      id = R.id.btn_message;
      FrameLayout btnMessage = ViewBindings.findChildViewById(rootView, id);
      if (btnMessage == null) {
        break missingId;
      }

      id = R.id.btn_more;
      ImageView btnMore = ViewBindings.findChildViewById(rootView, id);
      if (btnMore == null) {
        break missingId;
      }

      id = R.id.hsv_member_chips;
      HorizontalScrollView hsvMemberChips = ViewBindings.findChildViewById(rootView, id);
      if (hsvMemberChips == null) {
        break missingId;
      }

      id = R.id.iv_page_bg;
      ImageView ivPageBg = ViewBindings.findChildViewById(rootView, id);
      if (ivPageBg == null) {
        break missingId;
      }

      id = R.id.iv_top_bg;
      ImageView ivTopBg = ViewBindings.findChildViewById(rootView, id);
      if (ivTopBg == null) {
        break missingId;
      }

      id = R.id.layout_family_all_chip_slot;
      FrameLayout layoutFamilyAllChipSlot = ViewBindings.findChildViewById(rootView, id);
      if (layoutFamilyAllChipSlot == null) {
        break missingId;
      }

      id = R.id.layout_family_empty;
      View layoutFamilyEmpty = ViewBindings.findChildViewById(rootView, id);
      if (layoutFamilyEmpty == null) {
        break missingId;
      }
      // The include is bound at once; a missing child inside it makes
      // LayoutArchiveFamilyEmptyBinding.bind throw before the member-bar lookups run.
      LayoutArchiveFamilyEmptyBinding binding_layoutFamilyEmpty = LayoutArchiveFamilyEmptyBinding.bind(layoutFamilyEmpty);

      id = R.id.layout_member_bar;
      LinearLayout layoutMemberBar = ViewBindings.findChildViewById(rootView, id);
      if (layoutMemberBar == null) {
        break missingId;
      }

      id = R.id.layout_member_chips;
      LinearLayout layoutMemberChips = ViewBindings.findChildViewById(rootView, id);
      if (layoutMemberChips == null) {
        break missingId;
      }

      id = R.id.layout_record_content;
      NestedScrollableHost layoutRecordContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutRecordContent == null) {
        break missingId;
      }

      id = R.id.layout_title_bar;
      ConstraintLayout layoutTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitleBar == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view_message_dot;
      View viewMessageDot = ViewBindings.findChildViewById(rootView, id);
      if (viewMessageDot == null) {
        break missingId;
      }

      id = R.id.vp_archive_members;
      ViewPager2 vpArchiveMembers = ViewBindings.findChildViewById(rootView, id);
      if (vpArchiveMembers == null) {
        break missingId;
      }

      // The two tab TextViews and vpRecord are checked last, matching the tail of the
      // constructor's parameter list.
      id = R.id.tv_tab_basic_info;
      TextView tvTabBasicInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvTabBasicInfo == null) {
        break missingId;
      }

      id = R.id.tv_tab_constitution_report;
      TextView tvTabConstitutionReport = ViewBindings.findChildViewById(rootView, id);
      if (tvTabConstitutionReport == null) {
        break missingId;
      }

      id = R.id.vp_record;
      ViewPager2 vpRecord = ViewBindings.findChildViewById(rootView, id);
      if (vpRecord == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type fails
      // here with ClassCastException.
      return new FragmentRecordBinding((ConstraintLayout) rootView, btnManage, btnMessage, btnMore,
          hsvMemberChips, ivPageBg, ivTopBg, layoutFamilyAllChipSlot, binding_layoutFamilyEmpty,
          layoutMemberBar, layoutMemberChips, layoutRecordContent, layoutTitleBar, tvTitle,
          viewMessageDot, vpArchiveMembers, tvTabBasicInfo, tvTabConstitutionReport, vpRecord);
    }
    // Reached only through a break, so id is the failed lookup; getResourceName gives a name of
    // the form package:id/vp_record for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
