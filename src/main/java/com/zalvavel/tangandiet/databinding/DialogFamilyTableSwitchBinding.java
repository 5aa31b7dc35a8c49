/*
 * Binds the dialog_family_table_switch layout, which holds an add-table row, a close icon, an
 * inner sheet container and a RecyclerView of tables. Inflating goes through inflate, which hands
 * the root to bind; bind finds each child once and throws if any is absent. The binding only holds
 * references: it sets no adapter, layout manager or listeners, so the caller must configure
 * rvTables and wire the clicks before the list or buttons do anything.
 */
package com.zalvavel.tangandiet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvavel.tangandiet.R;

public final class DialogFamilyTableSwitchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A LinearLayout rather than a text button, so click handling applies to the whole row and its
   * children.
   */
  @NonNull
  public final LinearLayout btnAddTable;

  @NonNull
  public final ImageView ivClose;

  /**
   * A second ConstraintLayout nested under the root; it is separate from rootView, which getRoot
   * returns.
   */
  @NonNull
  public final ConstraintLayout layoutSheet;

  /**
   * Shows nothing until the caller gives it an adapter and a layout manager.
   */
  @NonNull
  public final RecyclerView rvTables;

  private DialogFamilyTableSwitchBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout btnAddTable, @NonNull ImageView ivClose, @NonNull ConstraintLayout layoutSheet, @NonNull RecyclerView rvTables) {
    this.rootView = rootView;
    this.btnAddTable = btnAddTable;
    this.ivClose = ivClose;
    this.layoutSheet = layoutSheet;
    this.rvTables = rvTables;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFamilyTableSwitchBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFamilyTableSwitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never delegated to the inflater; the addView below runs only when
    // attachToParent is true and then needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_family_table_switch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFamilyTableSwitchBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order; the first null result exits the block with id naming that view,
    // so only the first missing view is reported.
    missingId: {
      id = R.id.btn_add_table;
      LinearLayout btnAddTable = ViewBindings.findChildViewById(rootView, id);
      if (btnAddTable == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.layout_sheet;
      // The generic lookup infers ConstraintLayout from the target variable, so a layout_sheet of
      // another view type fails here with ClassCastException rather than the missing-view error.
      ConstraintLayout layoutSheet = ViewBindings.findChildViewById(rootView, id);
      if (layoutSheet == null) {
        break missingId;
      }

      id = R.id.rv_tables;
      RecyclerView rvTables = ViewBindings.findChildViewById(rootView, id);
      if (rvTables == null) {
        break missingId;
      }

      // Only rootView is cast; it must be the layout's top element and a ConstraintLayout.
      return new DialogFamilyTableSwitchBinding((ConstraintLayout) rootView, btnAddTable, ivClose, layoutSheet, rvTables);
    }
    // For example, if the sheet and close icon exist but rv_tables does not, id is R.id.rv_tables
    // and the message ends with package:id/rv_tables.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
