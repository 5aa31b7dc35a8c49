/*
 * Binds a chip layout whose LinearLayout root holds two images, a text label and a LinearLayout
 * found by ID. inflate inflates the layout and passes its root to bind, and bind can also be
 * called on a root already in the hierarchy. bind looks up the four children in the order avatar,
 * indicator, chip, label. It throws a NullPointerException naming the first one absent, and only
 * after all four are found does it cast the root to LinearLayout.
 */
package com.zalvavel.tangandiet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvavel.tangandiet.R;

/**
 * Binding class for {@code item_record_member_chip} layout.
 */
public final class ItemRecordMemberChipBinding implements ViewBinding {
    /**
     * Reached only through getRoot and typed LinearLayout to match the cast in bind.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivAvatar;

    @NonNull
    public final ImageView ivIndicator;

    /**
     * Found by ID under the root instead of taken from the root, so it is held apart from rootView
     * even though both are LinearLayouts.
     */
    @NonNull
    public final LinearLayout layoutChip;

    @NonNull
    public final TextView tvLabel;

    /**
     * Private, so every instance comes from bind after its null checks.
     */
    private ItemRecordMemberChipBinding(@NonNull LinearLayout rootView,
                                        @NonNull ImageView ivAvatar,
                                        @NonNull ImageView ivIndicator,
                                        @NonNull LinearLayout layoutChip,
                                        @NonNull TextView tvLabel) {
        this.rootView = rootView;
        this.ivAvatar = ivAvatar;
        this.ivIndicator = ivIndicator;
        this.layoutChip = layoutChip;
        this.tvLabel = tvLabel;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemRecordMemberChipBinding inflate(@NonNull LayoutInflater inflater) {
        // Null parent and no attach, so the caller must add the returned root to a container
        // itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemRecordMemberChipBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup parent,
                                                      boolean attachToParent) {
        // Attach stays false so that inflate returns the chip root and not the parent. When
        // attachToParent is true, parent must be non-null for addView.
        View root = inflater.inflate(R.layout.item_record_member_chip, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemRecordMemberChipBinding bind(@NonNull View rootView) {
        int id;

        // Each lookup stores its ID in id first, so a failure names the exact ID. If iv_avatar is
        // absent, nothing after it is checked.
        id = R.id.iv_avatar;
        ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
        if (ivAvatar == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                    rootView.getResources().getResourceName(id)));
        }

        id = R.id.iv_indicator;
        ImageView ivIndicator = ViewBindings.findChildViewById(rootView, id);
        if (ivIndicator == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                    rootView.getResources().getResourceName(id)));
        }

        id = R.id.layout_chip;
        LinearLayout layoutChip = ViewBindings.findChildViewById(rootView, id);
        if (layoutChip == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                    rootView.getResources().getResourceName(id)));
        }

        id = R.id.tv_label;
        TextView tvLabel = ViewBindings.findChildViewById(rootView, id);
        if (tvLabel == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                    rootView.getResources().getResourceName(id)));
        }

        // The cast comes last, so a root that is not a LinearLayout fails with ClassCastException
        // only after all four children were found.
        return new ItemRecordMemberChipBinding((LinearLayout) rootView, ivAvatar, ivIndicator,
                layoutChip, tvLabel);
    }
}
