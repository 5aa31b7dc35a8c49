/*
 * Binds the view tree of one step row: a ConstraintLayout root with a barrier, two images, four
 * text views, two LinearLayout rows, a spacer and a DashedVerticalLineView connector. The
 * step-info binding calls bind once for each of its four step views, and inflate can create a
 * standalone row. bind checks its eleven looked-up children in alphabetical ID order and throws a
 * NullPointerException that names the first one absent. It stores the root itself as both rootView
 * and layoutStepContent, so those two fields always refer to the same view.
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
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvavel.tangandiet.R;
import com.zalvavel.tangandiet.ui.widget.DashedVerticalLineView;

/**
 * Binding class for recipe plan source step layout.
 */
public final class ItemRecipePlanSourceStepBinding implements ViewBinding {
    /**
     * Same object as layoutStepContent; bind passes the one cast root for both.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Typed as Barrier, so the view under this ID must be a Barrier, or the typed assignment in
     * bind throws ClassCastException.
     */
    @NonNull
    public final Barrier barrierStepContentBottom;

    @NonNull
    public final ImageView ivStepDescArrow;

    @NonNull
    public final ConstraintLayout layoutStepContent;

    @NonNull
    public final LinearLayout layoutStepDescRow;

    @NonNull
    public final LinearLayout layoutStepTitleRow;

    /**
     * Held as a plain View, so any view type under this ID is accepted.
     */
    @NonNull
    public final View spaceStepBottom;

    @NonNull
    public final TextView tvStepBadge;

    @NonNull
    public final TextView tvStepDesc;

    @NonNull
    public final TextView tvStepNote;

    @NonNull
    public final TextView tvStepTitle;

    @NonNull
    public final ImageView vStepDot;

    /**
     * Must be a DashedVerticalLineView; any other view under this ID fails the typed assignment in
     * bind with ClassCastException.
     */
    @NonNull
    public final DashedVerticalLineView viewStepConnector;

    /**
     * Takes the root twice, as rootView and layoutStepContent, because bind passes the same cast
     * root for both parameters.
     */
    private ItemRecipePlanSourceStepBinding(@NonNull ConstraintLayout rootView,
                                            @NonNull Barrier barrierStepContentBottom,
                                            @NonNull ImageView ivStepDescArrow,
                                            @NonNull ConstraintLayout layoutStepContent,
                                            @NonNull LinearLayout layoutStepDescRow,
                                            @NonNull LinearLayout layoutStepTitleRow,
                                            @NonNull View spaceStepBottom,
                                            @NonNull TextView tvStepBadge,
                                            @NonNull TextView tvStepDesc,
                                            @NonNull TextView tvStepNote,
                                            @NonNull TextView tvStepTitle,
                                            @NonNull ImageView vStepDot,
                                            @NonNull DashedVerticalLineView viewStepConnector) {
        this.rootView = rootView;
        this.barrierStepContentBottom = barrierStepContentBottom;
        this.ivStepDescArrow = ivStepDescArrow;
        this.layoutStepContent = layoutStepContent;
        this.layoutStepDescRow = layoutStepDescRow;
        this.layoutStepTitleRow = layoutStepTitleRow;
        this.spaceStepBottom = spaceStepBottom;
        this.tvStepBadge = tvStepBadge;
        this.tvStepDesc = tvStepDesc;
        this.tvStepNote = tvStepNote;
        this.tvStepTitle = tvStepTitle;
        this.vStepDot = vStepDot;
        this.viewStepConnector = viewStepConnector;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemRecipePlanSourceStepBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses a null parent, so the row is left detached and gets no parent layout parameters.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemRecipePlanSourceStepBinding inflate(@NonNull LayoutInflater inflater,
                                                          @Nullable ViewGroup parent,
                                                          boolean attachToParent) {
        // Attach is false here because an attaching inflate returns the parent, not this row's
        // root. The explicit addView then attaches the row, so attachToParent true requires a
        // non-null parent.
        View root = inflater.inflate(R.layout.item_recipe_plan_source_step, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemRecipePlanSourceStepBinding bind(@NonNull View rootView) {
        int id;

        // The id variable is reused so each message names the ID that failed. For example, if
        // tv_step_note is absent, the barrier through tv_step_desc are found, the exception names
        // tv_step_note, and tv_step_title and the later IDs are never checked.
        id = R.id.barrier_step_content_bottom;
        Barrier barrierStepContentBottom = ViewBindings.findChildViewById(rootView, id);
        if (barrierStepContentBottom == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                    rootView.getResources().getResourceName(id)));
        }

        id = R.id.iv_step_desc_arrow;
        ImageView ivStepDescArrow = ViewBindings.findChildViewById(rootView, id);
        if (ivStepDescArrow == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                    rootView.getResources().getResourceName(id)));
        }

        // The root view itself is layout_step_content.
        ConstraintLayout layoutStepContent = (ConstraintLayout) rootView;

        // By this point the root has already been cast for layoutStepContent. A root that is not a
        // ConstraintLayout therefore fails there with ClassCastException, before this lookup and
        // the ones after it run.
        id = R.id.layout_step_desc_row;
        LinearLayout layoutStepDescRow = ViewBindings.findChildViewById(rootView, id);
        if (layoutStepDescRow == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                    rootView.getResources().getResourceName(id)));
        }

        id = R.id.layout_step_title_row;
        LinearLayout layoutStepTitleRow = ViewBindings.findChildViewById(rootView, id);
        if (layoutStepTitleRow == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                    rootView.getResources().getResourceName(id)));
        }

        id = R.id.space_step_bottom;
        View spaceStepBottom = ViewBindings.findChildViewById(rootView, id);
        if (spaceStepBottom == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                    rootView.getResources().getResourceName(id)));
        }

        id = R.id.tv_step_badge;
        TextView tvStepBadge = ViewBindings.findChildViewById(rootView, id);
        if (tvStepBadge == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                    rootView.getResources().getResourceName(id)));
        }

        id = R.id.tv_step_desc;
        TextView tvStepDesc = ViewBindings.findChildViewById(rootView, id);
        if (tvStepDesc == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                    rootView.getResources().getResourceName(id)));
        }

        id = R.id.tv_step_note;
        TextView tvStepNote = ViewBindings.findChildViewById(rootView, id);
        if (tvStepNote == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                    rootView.getResources().getResourceName(id)));
        }

        id = R.id.tv_step_title;
        TextView tvStepTitle = ViewBindings.findChildViewById(rootView, id);
        if (tvStepTitle == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                    rootView.getResources().getResourceName(id)));
        }

        id = R.id.v_step_dot;
        ImageView vStepDot = ViewBindings.findChildViewById(rootView, id);
        if (vStepDot == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                    rootView.getResources().getResourceName(id)));
        }

        id = R.id.view_step_connector;
        // Last lookup; once it succeeds, all eleven children are known to be non-null.
        DashedVerticalLineView viewStepConnector = ViewBindings.findChildViewById(rootView, id);
        if (viewStepConnector == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                    rootView.getResources().getResourceName(id)));
        }

        // This cast repeats the earlier one for layoutStepContent, so both constructor arguments
        // are the same ConstraintLayout.
        return new ItemRecipePlanSourceStepBinding((ConstraintLayout) rootView,
                barrierStepContentBottom, ivStepDescArrow, layoutStepContent, layoutStepDescRow,
                layoutStepTitleRow, spaceStepBottom, tvStepBadge, tvStepDesc, tvStepNote, tvStepTitle,
                vStepDot, viewStepConnector);
    }
}
