/*
 * Binds R.layout.activity_main. bind looks up seven required children below the root in order:
 * bottom_nav, fragment_container, three image views, layout_rescue_celebrate and view_rescue_mask.
 * The private constructor then stores them. Both inflate overloads go through bind, so every path
 * applies the same checks and throws a NullPointerException naming the first missing id. getRoot
 * returns the root as a ConstraintLayout.
 */
package com.zalvavel.tangandiet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zalvavel.tangandiet.R;

/** 主界面：ConstraintLayout 根布局，内含底栏与主内容 FragmentContainer（与 {@code R.layout.activity_main} 对应）。 */
public final class ActivityMainBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final BottomNavigationView bottomNav;

    @NonNull
    public final FragmentContainerView fragmentContainer;

    public final ImageView ivRescueDecoLeft;

    public final ImageView ivRescueDecoRight;

    public final ImageView ivRescueTitle;

    public final FrameLayout layoutRescueCelebrate;

    /**
     * Declared as a plain View, so any view class at view_rescue_mask passes the lookup without a
     * cast failure.
     */
    public final View viewRescueMask;

    /**
     * Private; instances come only from bind, which supplies every argument after its null check.
     */
    private ActivityMainBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull BottomNavigationView bottomNav,
            @NonNull FragmentContainerView fragmentContainer,
            ImageView ivRescueDecoLeft,
            ImageView ivRescueDecoRight,
            ImageView ivRescueTitle,
            FrameLayout layoutRescueCelebrate,
            View viewRescueMask) {
        this.rootView = rootView;
        this.bottomNav = bottomNav;
        this.fragmentContainer = fragmentContainer;
        this.ivRescueDecoLeft = ivRescueDecoLeft;
        this.ivRescueDecoRight = ivRescueDecoRight;
        this.ivRescueTitle = ivRescueTitle;
        this.layoutRescueCelebrate = layoutRescueCelebrate;
        this.viewRescueMask = viewRescueMask;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMainBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Parent only sets up the root's layout parameters; attaching happens below and needs a
        // non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityMainBinding bind(@NonNull View rootView) {
        int id;
        // Each id is stored before its lookup, so a break leaves the failing id for the error
        // message after the block.
        missingId: {
            id = R.id.bottom_nav;
            BottomNavigationView bottomNav = ViewBindings.findChildViewById(rootView, id);
            if (bottomNav == null) {
                break missingId;
            }

            id = R.id.fragment_container;
            FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, id);
            if (fragmentContainer == null) {
                break missingId;
            }

            id = R.id.iv_rescue_deco_left;
            ImageView ivRescueDecoLeft = ViewBindings.findChildViewById(rootView, id);
            if (ivRescueDecoLeft == null) {
                break missingId;
            }

            id = R.id.iv_rescue_deco_right;
            ImageView ivRescueDecoRight = ViewBindings.findChildViewById(rootView, id);
            if (ivRescueDecoRight == null) {
                break missingId;
            }

            id = R.id.iv_rescue_title;
            ImageView ivRescueTitle = ViewBindings.findChildViewById(rootView, id);
            if (ivRescueTitle == null) {
                break missingId;
            }

            id = R.id.layout_rescue_celebrate;
            FrameLayout layoutRescueCelebrate = ViewBindings.findChildViewById(rootView, id);
            if (layoutRescueCelebrate == null) {
                break missingId;
            }

            id = R.id.view_rescue_mask;
            View viewRescueMask = ViewBindings.findChildViewById(rootView, id);
            if (viewRescueMask == null) {
                break missingId;
            }

            // The root is cast only after all seven lookups succeed, so a missing child is
            // reported by name before any ClassCastException from a root that is not a
            // ConstraintLayout.
            return new ActivityMainBinding(
                    (ConstraintLayout) rootView,
                    bottomNav,
                    fragmentContainer,
                    ivRescueDecoLeft,
                    ivRescueDecoRight,
                    ivRescueTitle,
                    layoutRescueCelebrate,
                    viewRescueMask);
        }
        // Turns the id into its resource name, for example one ending in id/bottom_nav when the
        // first lookup fails.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
