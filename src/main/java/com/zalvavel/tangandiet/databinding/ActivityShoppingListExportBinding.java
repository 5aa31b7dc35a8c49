/*
 * Wraps the activity_shopping_list_export layout in an object that exposes its views as typed
 * final fields. Callers either inflate the layout through one of the two inflate methods or pass
 * an already inflated root to bind. Both paths end in bind, which looks up every required id under
 * the root and wraps the included title bar in its own binding. Only after all lookups succeed
 * does it build the object through the private constructor. If any id is absent, bind throws
 * instead of returning a partly filled binding, so every field of a returned instance is set.
 */
package com.zalvavel.tangandiet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvavel.tangandiet.R;
import com.zalvavel.tangandiet.ui.widget.DashedHorizontalLineView;

/**
 * Holds references only and keeps no other state, so one instance stays tied to the single view
 * tree it was bound to; binding a new tree needs a new call to bind or inflate.
 */
public final class ActivityShoppingListExportBinding implements ViewBinding {
  /**
   * The root is kept private and exposed only through getRoot, which the ViewBinding interface
   * requires; it is the same view passed to bind, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnCopy;

  @NonNull
  public final TextView btnSave;

  /**
   * Unlike the other fields this is a nested binding rather than a view: the included title bar is
   * found by id and then bound separately, so its own views are reached through this object.
   */
  @NonNull
  public final TitleBarBlackBinding clTitle;

  /**
   * The four dashed lines are separate instances of the app's own view class, each with its own
   * id, so each must be present for bind to succeed.
   */
  @NonNull
  public final DashedHorizontalLineView dashFooterBottom;

  @NonNull
  public final DashedHorizontalLineView dashFooterTop;

  @NonNull
  public final DashedHorizontalLineView dashMessageLeft;

  @NonNull
  public final DashedHorizontalLineView dashMessageRight;

  @NonNull
  public final ImageView ivBrandSolo;

  @NonNull
  public final ImageView ivDateTag;

  @NonNull
  public final ImageView ivQr;

  @NonNull
  public final ImageView ivReceiptBottom;

  @NonNull
  public final ImageView ivReceiptTop;

  @NonNull
  public final LinearLayout layoutBottomBar;

  @NonNull
  public final FrameLayout layoutDateBlock;

  @NonNull
  public final LinearLayout layoutGroups;

  @NonNull
  public final LinearLayout layoutMessageTitle;

  @NonNull
  public final FrameLayout layoutPaperClip;

  @NonNull
  public final ConstraintLayout layoutPrintStage;

  @NonNull
  public final FrameLayout layoutPrinterHeader;

  @NonNull
  public final LinearLayout layoutReceipt;

  @NonNull
  public final LinearLayout layoutReceiptBody;

  @NonNull
  public final NestedScrollView scrollContent;

  @NonNull
  public final TextView tvDates;

  @NonNull
  public final TextView tvGeneratedAt;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvRange;

  /**
   * Typed as a plain View, so whatever view class the layout uses under this id is accepted
   * without a cast failure.
   */
  @NonNull
  public final View viewPaperSlotShadow;

  /**
   * Private so that bind is the only way to construct an instance, which is what guarantees that
   * none of the non-null fields is ever given a missing view.
   */
  private ActivityShoppingListExportBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnCopy, @NonNull TextView btnSave, @NonNull TitleBarBlackBinding clTitle,
      @NonNull DashedHorizontalLineView dashFooterBottom,
      @NonNull DashedHorizontalLineView dashFooterTop,
      @NonNull DashedHorizontalLineView dashMessageLeft,
      @NonNull DashedHorizontalLineView dashMessageRight, @NonNull ImageView ivBrandSolo,
      @NonNull ImageView ivDateTag, @NonNull ImageView ivQr, @NonNull ImageView ivReceiptBottom,
      @NonNull ImageView ivReceiptTop, @NonNull LinearLayout layoutBottomBar,
      @NonNull FrameLayout layoutDateBlock, @NonNull LinearLayout layoutGroups,
      @NonNull LinearLayout layoutMessageTitle, @NonNull FrameLayout layoutPaperClip,
      @NonNull ConstraintLayout layoutPrintStage, @NonNull FrameLayout layoutPrinterHeader,
      @NonNull LinearLayout layoutReceipt, @NonNull LinearLayout layoutReceiptBody,
      @NonNull NestedScrollView scrollContent, @NonNull TextView tvDates,
      @NonNull TextView tvGeneratedAt, @NonNull TextView tvMessage, @NonNull TextView tvRange,
      @NonNull View viewPaperSlotShadow) {
    this.rootView = rootView;
    this.btnCopy = btnCopy;
    this.btnSave = btnSave;
    this.clTitle = clTitle;
    this.dashFooterBottom = dashFooterBottom;
    this.dashFooterTop = dashFooterTop;
    this.dashMessageLeft = dashMessageLeft;
    this.dashMessageRight = dashMessageRight;
    this.ivBrandSolo = ivBrandSolo;
    this.ivDateTag = ivDateTag;
    this.ivQr = ivQr;
    this.ivReceiptBottom = ivReceiptBottom;
    this.ivReceiptTop = ivReceiptTop;
    this.layoutBottomBar = layoutBottomBar;
    this.layoutDateBlock = layoutDateBlock;
    this.layoutGroups = layoutGroups;
    this.layoutMessageTitle = layoutMessageTitle;
    this.layoutPaperClip = layoutPaperClip;
    this.layoutPrintStage = layoutPrintStage;
    this.layoutPrinterHeader = layoutPrinterHeader;
    this.layoutReceipt = layoutReceipt;
    this.layoutReceiptBody = layoutReceiptBody;
    this.scrollContent = scrollContent;
    this.tvDates = tvDates;
    this.tvGeneratedAt = tvGeneratedAt;
    this.tvMessage = tvMessage;
    this.tvRange = tvRange;
    this.viewPaperSlotShadow = viewPaperSlotShadow;
  }

  /**
   * Returns the view bind received, so after inflate it is the inflated layout root and never the
   * parent passed in.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating without a parent: the root gets no layout parameters from a container
   * and is left detached, for use as a whole content view.
   */
  @NonNull
  public static ActivityShoppingListExportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShoppingListExportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated with attachToRoot false even when a parent is given; the parent still
    // supplies layout parameters for the root, while attaching is left to addView so that bind
    // receives the inflated root instead of the parent that inflate would return when attaching.
    View root = inflater.inflate(R.layout.activity_shopping_list_export, parent, false);
    // When attachToParent is true the parent must be non-null, since addView is called on it
    // directly; the single-argument inflate always passes null and false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Can be called on a root inflated elsewhere; it checks the ids in a fixed order, so when
   * several views are missing, the one reported is the first in this sequence, for example
   * tv_dates before tv_range.
   */
  @NonNull
  public static ActivityShoppingListExportBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view still in "id".
    int id;
    missingId: {
      id = R.id.btn_copy;
      // findChildViewById searches the root's descendants and not the root itself, so an id placed
      // on the root view would not be found and bind would throw.
      TextView btnCopy = ViewBindings.findChildViewById(rootView, id);
      if (btnCopy == null) {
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
      // The title bar view is only located here; TitleBarBlackBinding.bind does the work of
      // finding its inner views, so a problem inside the included layout surfaces from that call.
      TitleBarBlackBinding binding_clTitle = TitleBarBlackBinding.bind(clTitle);

      id = R.id.dash_footer_bottom;
      DashedHorizontalLineView dashFooterBottom = ViewBindings.findChildViewById(rootView, id);
      if (dashFooterBottom == null) {
        break missingId;
      }

      id = R.id.dash_footer_top;
      DashedHorizontalLineView dashFooterTop = ViewBindings.findChildViewById(rootView, id);
      if (dashFooterTop == null) {
        break missingId;
      }

      id = R.id.dash_message_left;
      DashedHorizontalLineView dashMessageLeft = ViewBindings.findChildViewById(rootView, id);
      if (dashMessageLeft == null) {
        break missingId;
      }

      id = R.id.dash_message_right;
      DashedHorizontalLineView dashMessageRight = ViewBindings.findChildViewById(rootView, id);
      if (dashMessageRight == null) {
        break missingId;
      }

      id = R.id.iv_brand_solo;
      ImageView ivBrandSolo = ViewBindings.findChildViewById(rootView, id);
      if (ivBrandSolo == null) {
        break missingId;
      }

      id = R.id.iv_date_tag;
      ImageView ivDateTag = ViewBindings.findChildViewById(rootView, id);
      if (ivDateTag == null) {
        break missingId;
      }

      id = R.id.iv_qr;
      ImageView ivQr = ViewBindings.findChildViewById(rootView, id);
      if (ivQr == null) {
        break missingId;
      }

      id = R.id.iv_receipt_bottom;
      ImageView ivReceiptBottom = ViewBindings.findChildViewById(rootView, id);
      if (ivReceiptBottom == null) {
        break missingId;
      }

      id = R.id.iv_receipt_top;
      ImageView ivReceiptTop = ViewBindings.findChildViewById(rootView, id);
      if (ivReceiptTop == null) {
        break missingId;
      }

      id = R.id.layout_bottom_bar;
      LinearLayout layoutBottomBar = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottomBar == null) {
        break missingId;
      }

      id = R.id.layout_date_block;
      FrameLayout layoutDateBlock = ViewBindings.findChildViewById(rootView, id);
      if (layoutDateBlock == null) {
        break missingId;
      }

      id = R.id.layout_groups;
      LinearLayout layoutGroups = ViewBindings.findChildViewById(rootView, id);
      if (layoutGroups == null) {
        break missingId;
      }

      id = R.id.layout_message_title;
      LinearLayout layoutMessageTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutMessageTitle == null) {
        break missingId;
      }

      id = R.id.layout_paper_clip;
      FrameLayout layoutPaperClip = ViewBindings.findChildViewById(rootView, id);
      if (layoutPaperClip == null) {
        break missingId;
      }

      id = R.id.layout_print_stage;
      // This ConstraintLayout is a nested container found by id; it is distinct from the root
      // ConstraintLayout held in rootView.
      ConstraintLayout layoutPrintStage = ViewBindings.findChildViewById(rootView, id);
      if (layoutPrintStage == null) {
        break missingId;
      }

      id = R.id.layout_printer_header;
      FrameLayout layoutPrinterHeader = ViewBindings.findChildViewById(rootView, id);
      if (layoutPrinterHeader == null) {
        break missingId;
      }

      id = R.id.layout_receipt;
      LinearLayout layoutReceipt = ViewBindings.findChildViewById(rootView, id);
      if (layoutReceipt == null) {
        break missingId;
      }

      id = R.id.layout_receipt_body;
      LinearLayout layoutReceiptBody = ViewBindings.findChildViewById(rootView, id);
      if (layoutReceiptBody == null) {
        break missingId;
      }

      id = R.id.scroll_content;
      NestedScrollView scrollContent = ViewBindings.findChildViewById(rootView, id);
      if (scrollContent == null) {
        break missingId;
      }

      id = R.id.tv_dates;
      TextView tvDates = ViewBindings.findChildViewById(rootView, id);
      if (tvDates == null) {
        break missingId;
      }

      id = R.id.tv_generated_at;
      TextView tvGeneratedAt = ViewBindings.findChildViewById(rootView, id);
      if (tvGeneratedAt == null) {
        break missingId;
      }

      id = R.id.tv_message;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tv_range;
      TextView tvRange = ViewBindings.findChildViewById(rootView, id);
      if (tvRange == null) {
        break missingId;
      }

      id = R.id.view_paper_slot_shadow;
      View viewPaperSlotShadow = ViewBindings.findChildViewById(rootView, id);
      if (viewPaperSlotShadow == null) {
        break missingId;
      }

      // Reached only after all twenty-seven lookups succeed; the cast requires the layout root to
      // be a ConstraintLayout, so a root of another class fails here with a ClassCastException
      // rather than the missing-view exception.
      return new ActivityShoppingListExportBinding((ConstraintLayout) rootView, btnCopy, btnSave,
          binding_clTitle, dashFooterBottom, dashFooterTop, dashMessageLeft, dashMessageRight,
          ivBrandSolo, ivDateTag, ivQr, ivReceiptBottom, ivReceiptTop, layoutBottomBar,
          layoutDateBlock, layoutGroups, layoutMessageTitle, layoutPaperClip, layoutPrintStage,
          layoutPrinterHeader, layoutReceipt, layoutReceiptBody, scrollContent, tvDates,
          tvGeneratedAt, tvMessage, tvRange, viewPaperSlotShadow);
    }
    // Reached only by a break, with id still holding the failing lookup; getResourceName turns it
    // into the package:id/entry form, so a missing copy button yields a message ending in
    // id/btn_copy.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
