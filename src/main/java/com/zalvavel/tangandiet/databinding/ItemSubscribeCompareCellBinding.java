/*
 * Binds the item_subscribe_compare_cell layout, a FrameLayout root holding one image and one text
 * view, to final fields. inflate hands the new view to bind, which looks up iv_cell and then
 * tv_cell and throws a NullPointerException naming the first one absent.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvavel.tangandiet.R;

@SuppressWarnings("CheckResult")
public final class ItemSubscribeCompareCellBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView ivCell;

    @NonNull
    public final TextView tvCell;

    private ItemSubscribeCompareCellBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivCell,
            @NonNull TextView tvCell) {
        this.rootView = rootView;
        this.ivCell = ivCell;
        this.tvCell = tvCell;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemSubscribeCompareCellBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemSubscribeCompareCellBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is used here only for layout params; attaching happens on the next line when
        // asked, and then parent must be non-null.
        View root = inflater.inflate(R.layout.item_subscribe_compare_cell, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The image is checked first, so a layout missing both views reports iv_cell.
     */
    @NonNull
    public static ItemSubscribeCompareCellBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing child view.
        int id;
        missingId: {
            id = R.id.iv_cell;
            ImageView ivCell = ViewBindings.findChildViewById(rootView, id);
            if (ivCell == null) {
                break missingId;
            }

            id = R.id.tv_cell;
            TextView tvCell = ViewBindings.findChildViewById(rootView, id);
            if (tvCell == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the top view is not a FrameLayout, even after
            // both children were found.
            return new ItemSubscribeCompareCellBinding((FrameLayout) rootView, ivCell, tvCell);
        }
        // The message ends in the full resource name, such as
        // "com.zalvavel.tangandiet:id/tv_cell".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
