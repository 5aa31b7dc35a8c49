/*
 * Binds the views of the layout_constitution_report_empty layout, whose root is a
 * ConstraintLayout, to final fields of one object. inflate creates the tree and passes it to bind.
 * bind finds five children by id in a fixed order, then either constructs the binding or throws a
 * NullPointerException naming the first id it did not find.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvavel.tangandiet.R;

/**
 * read-only mapping for layout_constitution_report_empty.xml
 */
public final class LayoutConstitutionReportEmptyBinding implements ViewBinding {
    /**
     * Typed ConstraintLayout because bind casts the root to that class; a root of any other class
     * makes bind throw ClassCastException.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView btnStartCapture;

    @NonNull
    public final ImageView iv;

    @NonNull
    public final ImageView ivEmptyIntroInfo;

    /**
     * Bound as a FrameLayout, so a view with this id of any other class makes bind throw
     * ClassCastException.
     */
    @NonNull
    public final FrameLayout layoutEmptyBadge;

    @NonNull
    public final LinearLayout layoutEmptyCopy;

    /**
     * Reached only from bind, once all five lookups have returned views.
     */
    private LayoutConstitutionReportEmptyBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull TextView btnStartCapture,
            @NonNull ImageView iv,
            @NonNull ImageView ivEmptyIntroInfo,
            @NonNull FrameLayout layoutEmptyBadge,
            @NonNull LinearLayout layoutEmptyCopy) {
        this.rootView = rootView;
        this.btnStartCapture = btnStartCapture;
        this.iv = iv;
        this.ivEmptyIntroInfo = ivEmptyIntroInfo;
        this.layoutEmptyBadge = layoutEmptyBadge;
        this.layoutEmptyCopy = layoutEmptyCopy;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutConstitutionReportEmptyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent is given to the inflater only for layout parameters, and attaching happens
     * afterwards. This path requires a non-null parent whenever attachToParent is true.
     */
    @NonNull
    public static LayoutConstitutionReportEmptyBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_constitution_report_empty, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutConstitutionReportEmptyBinding bind(@NonNull View rootView) {
        int id;
        // id is updated before each lookup, so after a break it names the missing view. For
        // example, if the first three lookups succeed but layout_empty_badge is absent, the
        // exception names layout_empty_badge and layout_empty_copy is never searched.
        missingId: {
            id = R.id.btn_start_capture;
            TextView btnStartCapture = ViewBindings.findChildViewById(rootView, id);
            if (btnStartCapture == null) {
                break missingId;
            }

            id = R.id.iv;
            ImageView iv = ViewBindings.findChildViewById(rootView, id);
            if (iv == null) {
                break missingId;
            }

            id = R.id.iv_empty_intro_info;
            ImageView ivEmptyIntroInfo = ViewBindings.findChildViewById(rootView, id);
            if (ivEmptyIntroInfo == null) {
                break missingId;
            }

            id = R.id.layout_empty_badge;
            FrameLayout layoutEmptyBadge = ViewBindings.findChildViewById(rootView, id);
            if (layoutEmptyBadge == null) {
                break missingId;
            }

            id = R.id.layout_empty_copy;
            LinearLayout layoutEmptyCopy = ViewBindings.findChildViewById(rootView, id);
            if (layoutEmptyCopy == null) {
                break missingId;
            }

            // The root is passed in by cast rather than looked up, so it needs no null check of
            // its own.
            return new LayoutConstitutionReportEmptyBinding(
                    (ConstraintLayout) rootView,
                    btnStartCapture,
                    iv,
                    ivEmptyIntroInfo,
                    layoutEmptyBadge,
                    layoutEmptyCopy
            );
        }
        // getResourceName turns the failing id into its full package:type/entry name, which is
        // appended to the fixed message prefix.
        String missingName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingName));
    }
}
