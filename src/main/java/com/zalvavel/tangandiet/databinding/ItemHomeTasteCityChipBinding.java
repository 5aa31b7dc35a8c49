/*
 * Binds R.layout.item_home_taste_city_chip, whose whole layout is a single TextView. bind does no
 * child lookup. It casts the root and uses it both as the root and as tvCityName, so the two
 * fields refer to the same view.
 */
package com.zalvavel.tangandiet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalvavel.tangandiet.R;

public final class ItemHomeTasteCityChipBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;
    @NonNull
    public final TextView tvCityName;

    /**
     * Both arguments are the same TextView in every call made by bind.
     */
    private ItemHomeTasteCityChipBinding(@NonNull TextView rootView, @NonNull TextView tvCityName) {
        this.rootView = rootView;
        this.tvCityName = tvCityName;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemHomeTasteCityChipBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemHomeTasteCityChipBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching so that the chip itself, not the parent, goes to bind.
        // attachToParent true requires a non-null parent.
        View root = inflater.inflate(R.layout.item_home_taste_city_chip, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemHomeTasteCityChipBinding bind(@NonNull View rootView) {
        // With no children to look up, this null check is the only validation done before the
        // casts.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        // The layout has no separate child, so the name view is the root itself; setting text on
        // tvCityName changes getRoot() too.
        TextView tvCityName = (TextView) rootView;
        return new ItemHomeTasteCityChipBinding((TextView) rootView, tvCityName);
    }
}
