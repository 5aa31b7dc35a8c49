/*
 * Wraps R.layout.item_home_taste_region, a LinearLayout root with a check image, a letter text and
 * a name text. Either inflate overload delegates to bind, which resolves the three children by id.
 * A binding is returned only when all three are found, and callers then reach the check mark,
 * letter and name through its fields.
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

public final class ItemHomeTasteRegionBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final ImageView ivCheck;
    @NonNull
    public final TextView tvLetter;
    @NonNull
    public final TextView tvName;

    /**
     * Private; bind calls it only after every child has been found.
     */
    private ItemHomeTasteRegionBinding(
            @NonNull LinearLayout rootView,
            @NonNull ImageView ivCheck,
            @NonNull TextView tvLetter,
            @NonNull TextView tvName) {
        this.rootView = rootView;
        this.ivCheck = ivCheck;
        this.tvLetter = tvLetter;
        this.tvName = tvName;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemHomeTasteRegionBinding inflate(@NonNull LayoutInflater inflater) {
        // Creates the region row detached and without a parent; the caller adds it to a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemHomeTasteRegionBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing attach=false keeps the row root as the value bind receives. The next line
        // attaches it only on request, and only with a non-null parent.
        View root = inflater.inflate(R.layout.item_home_taste_region, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemHomeTasteRegionBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run iv_check, tv_letter, tv_name; the first one missing breaks out with id still
        // holding its id.
        missingId:
        {
            id = R.id.iv_check;
            ImageView ivCheck = ViewBindings.findChildViewById(rootView, id);
            if (ivCheck == null) {
                break missingId;
            }

            id = R.id.tv_letter;
            TextView tvLetter = ViewBindings.findChildViewById(rootView, id);
            if (tvLetter == null) {
                break missingId;
            }

            id = R.id.tv_name;
            TextView tvName = ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }

            // The top element of the layout must be a LinearLayout or this cast throws.
            return new ItemHomeTasteRegionBinding((LinearLayout) rootView, ivCheck, tvLetter, tvName);
        }
        // Gives the failing id as a resource name, for example tv_letter, so the exception is
        // readable.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
