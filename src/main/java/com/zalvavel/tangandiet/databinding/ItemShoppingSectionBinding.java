/*
 * Binds a section layout whose LinearLayout root holds a title text, a LinearLayout body and a
 * select-all control. The control is a LinearLayout with an image kept beside it. inflate creates
 * the section and passes its root to bind, which can also wrap an existing root. bind checks
 * select-all, its image, the body and the title in that order, throws a NullPointerException
 * naming the first one missing, then casts the root and builds the instance.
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
 * ViewBinding for {@code item_shopping_section.xml}.
 */
public final class ItemShoppingSectionBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Typed as LinearLayout, so the view under btn_select_all must be a LinearLayout, or the
     * assignment in bind throws ClassCastException.
     */
    @NonNull
    public final LinearLayout btnSelectAll;

    @NonNull
    public final ImageView ivSelectAll;

    /**
     * Also a LinearLayout found by ID under the root, held apart from rootView.
     */
    @NonNull
    public final LinearLayout layoutSectionBody;

    @NonNull
    public final TextView tvSectionTitle;

    /**
     * Private, so instances exist only after bind has found all four children.
     */
    private ItemShoppingSectionBinding(@NonNull LinearLayout rootView,
                                       @NonNull LinearLayout btnSelectAll,
                                       @NonNull ImageView ivSelectAll,
                                       @NonNull LinearLayout layoutSectionBody,
                                       @NonNull TextView tvSectionTitle) {
        this.rootView = rootView;
        this.btnSelectAll = btnSelectAll;
        this.ivSelectAll = ivSelectAll;
        this.layoutSectionBody = layoutSectionBody;
        this.tvSectionTitle = tvSectionTitle;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemShoppingSectionBinding inflate(@NonNull LayoutInflater inflater) {
        // Null parent and no attach, so the caller places the returned section.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemShoppingSectionBinding inflate(@NonNull LayoutInflater inflater,
                                                     @Nullable ViewGroup parent,
                                                     boolean attachToParent) {
        // Attach is false so that inflate returns the section root; addView then attaches it,
        // which requires a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.item_shopping_section, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemShoppingSectionBinding bind(@NonNull View view) {
        // The select-all container is checked first. If it is missing, the image, body and title
        // are never looked up.
        LinearLayout btnSelectAll = ViewBindings.findChildViewById(view, R.id.btn_select_all);
        if (btnSelectAll == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.btn_select_all));
        }

        ImageView ivSelectAll = ViewBindings.findChildViewById(view, R.id.iv_select_all);
        if (ivSelectAll == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.iv_select_all));
        }

        LinearLayout layoutSectionBody = ViewBindings.findChildViewById(view, R.id.layout_section_body);
        if (layoutSectionBody == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.layout_section_body));
        }

        TextView tvSectionTitle = ViewBindings.findChildViewById(view, R.id.tv_section_title);
        if (tvSectionTitle == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.tv_section_title));
        }

        // The cast comes after every lookup, so a non-LinearLayout root fails with
        // ClassCastException only when all four children are present.
        return new ItemShoppingSectionBinding(
                (LinearLayout) view,
                btnSelectAll,
                ivSelectAll,
                layoutSectionBody,
                tvSectionTitle
        );
    }
}
