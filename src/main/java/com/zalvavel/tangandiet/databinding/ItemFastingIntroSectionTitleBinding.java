/*
 * Binds R.layout.item_fasting_intro_section_title: a LinearLayout root with a section title text
 * between two DashedHorizontalLineView dividers. Inflation hands the root to bind, which finds the
 * left dash, the right dash and then the title by id. The binding succeeds only if all three are
 * present. Callers can then set the title text and reach the two dashed lines directly.
 */
package com.zalvavel.tangandiet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvavel.tangandiet.R;
import com.zalvavel.tangandiet.ui.widget.DashedHorizontalLineView;

/**
 * Layout id: {@code R.layout.item_fasting_intro_section_title}
 */
public final class ItemFastingIntroSectionTitleBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final DashedHorizontalLineView dashSectionLeft;
    @NonNull
    public final DashedHorizontalLineView dashSectionRight;
    @NonNull
    public final TextView tvSectionTitle;

    /**
     * Private; instances come only from bind, so both dash fields and the title are non-null.
     */
    private ItemFastingIntroSectionTitleBinding(
            @NonNull LinearLayout rootView,
            @NonNull DashedHorizontalLineView dashSectionLeft,
            @NonNull DashedHorizontalLineView dashSectionRight,
            @NonNull TextView tvSectionTitle) {
        this.rootView = rootView;
        this.dashSectionLeft = dashSectionLeft;
        this.dashSectionRight = dashSectionRight;
        this.tvSectionTitle = tvSectionTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemFastingIntroSectionTitleBinding inflate(@NonNull LayoutInflater inflater) {
        // Produces a detached section header; the caller must add getRoot() to its container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemFastingIntroSectionTitleBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attach=false so that bind receives this header's root. When attachToParent
        // is true the header is then added to parent, which must be non-null.
        View root = inflater.inflate(R.layout.item_fasting_intro_section_title, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemFastingIntroSectionTitleBinding bind(@NonNull View rootView) {
        int id;
        // The first absent child breaks out to the throw below, with id set to that child's id.
        missingId:
        {
            id = R.id.dash_section_left;
            // findChildViewById is generic, so the result is assigned straight to
            // DashedHorizontalLineView. If a view with this id exists but is of another type, the
            // assignment throws ClassCastException rather than returning null.
            DashedHorizontalLineView dashSectionLeft = ViewBindings.findChildViewById(rootView, id);
            if (dashSectionLeft == null) {
                break missingId;
            }

            id = R.id.dash_section_right;
            DashedHorizontalLineView dashSectionRight = ViewBindings.findChildViewById(rootView, id);
            if (dashSectionRight == null) {
                break missingId;
            }

            id = R.id.tv_section_title;
            TextView tvSectionTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvSectionTitle == null) {
                break missingId;
            }

            // The root must be a LinearLayout; the two dividers and the title are passed in the
            // order the constructor expects.
            return new ItemFastingIntroSectionTitleBinding((LinearLayout) rootView, dashSectionLeft,
                    dashSectionRight, tvSectionTitle);
        }
        // Turns the missing id into its resource name, for example dash_section_right, so the
        // exception says which part of the header is absent.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
