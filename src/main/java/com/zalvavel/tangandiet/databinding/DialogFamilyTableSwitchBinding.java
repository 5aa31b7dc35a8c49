package com.zalvavel.tangandiet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvavel.tangandiet.R;

/**
 * Holds direct references to the views of dialog_family_table_switch that its screen uses.
 */
public final class DialogFamilyTableSwitchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnAddTable;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final LinearLayout layoutSheet;

  @NonNull
  public final RecyclerView rvTables;

  private DialogFamilyTableSwitchBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnAddTable, @NonNull ImageView ivClose, @NonNull LinearLayout layoutSheet,
      @NonNull RecyclerView rvTables) {
    this.rootView = rootView;
    this.btnAddTable = btnAddTable;
    this.ivClose = ivClose;
    this.layoutSheet = layoutSheet;
    this.rvTables = rvTables;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFamilyTableSwitchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFamilyTableSwitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_family_table_switch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFamilyTableSwitchBinding bind(@NonNull View rootView) {
    // The first view that is missing stops the lookups and is named in the exception.
    int id;
    missingId: {
      id = R.id.btn_add_table;
      TextView btnAddTable = ViewBindings.findChildViewById(rootView, id);
      if (btnAddTable == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.layout_sheet;
      LinearLayout layoutSheet = ViewBindings.findChildViewById(rootView, id);
      if (layoutSheet == null) {
        break missingId;
      }

      id = R.id.rv_tables;
      RecyclerView rvTables = ViewBindings.findChildViewById(rootView, id);
      if (rvTables == null) {
        break missingId;
      }

      return new DialogFamilyTableSwitchBinding((LinearLayout) rootView, btnAddTable, ivClose,
          layoutSheet, rvTables);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
