/*
 * Wraps R.layout.item_fasting_intro_note, a LinearLayout root with description, index and title
 * texts, as typed final fields. inflate creates the tree and passes the root to bind, which
 * resolves each text by id. A layout missing any of the three makes bind throw instead of
 * returning a partial binding.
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

/**
 * Layout id: {@code R.layout.item_fasting_intro_note}
 */
public final class ItemFastingIntroNoteBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView tvDesc;
    @NonNull
    public final TextView tvIndex;
    @NonNull
    public final TextView tvTitle;

    /**
     * Called only from bind, after every lookup has succeeded, so all fields are set.
     */
    private ItemFastingIntroNoteBinding(
            @NonNull LinearLayout rootView,
            @NonNull TextView tvDesc,
            @NonNull TextView tvIndex,
            @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.tvDesc = tvDesc;
        this.tvIndex = tvIndex;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemFastingIntroNoteBinding inflate(@NonNull LayoutInflater inflater) {
        // Leaves the new root unattached and without a parent for layout params; the caller must
        // add it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemFastingIntroNoteBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach=false keeps the returned view as the note's own root. The manual
        // addView needs a non-null parent whenever attachToParent is true.
        View root = inflater.inflate(R.layout.item_fasting_intro_note, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemFastingIntroNoteBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block collects every failed lookup at one throw site, and id records which
        // view was missing.
        missingId:
        {
            id = R.id.tv_desc;
            TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvDesc == null) {
                break missingId;
            }

            id = R.id.tv_index;
            TextView tvIndex = ViewBindings.findChildViewById(rootView, id);
            if (tvIndex == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // Throws ClassCastException if the layout's top element is not a LinearLayout.
            return new ItemFastingIntroNoteBinding((LinearLayout) rootView, tvDesc, tvIndex, tvTitle);
        }
        // The resource name gives a readable message; for example, a layout lacking tv_index fails
        // on the second lookup and names it.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
