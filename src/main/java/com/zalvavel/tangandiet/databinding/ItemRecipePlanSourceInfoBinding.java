/*
 * Binds a ConstraintLayout root that holds a LinearLayout and four step views, and wraps each step
 * view in its own step binding. A caller either inflates the layout through inflate, which passes
 * the new root to bind, or gives bind a root that is already in the hierarchy. bind looks up every
 * required child in a fixed order and throws on the first one that is absent. Only then does it
 * cast the root and build the instance through the private constructor, so every public field of
 * an existing instance is non-null.
 */
package com.zalvavel.tangandiet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvavel.tangandiet.R;

/**
 * Binding class for recipe plan source info layout.
 */
public final class ItemRecipePlanSourceInfoBinding implements ViewBinding {
    /**
     * Private and reached only through getRoot; it is the same object that was passed to bind,
     * cast to ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final LinearLayout layoutSteps;

    /**
     * Each of the four step fields wraps a different view found under its own ID. The step layouts
     * can reuse the same child IDs because each step binding searches only under its own step
     * view.
     */
    @NonNull
    public final ItemRecipePlanSourceStepBinding stepBasic;

    @NonNull
    public final ItemRecipePlanSourceStepBinding stepHealth;

    @NonNull
    public final ItemRecipePlanSourceStepBinding stepMetabolic;

    @NonNull
    public final ItemRecipePlanSourceStepBinding stepQuestionnaire;

    /**
     * Private, so bind is the only way to get an instance, and its null checks have always run
     * first.
     */
    private ItemRecipePlanSourceInfoBinding(@NonNull ConstraintLayout rootView,
                                            @NonNull LinearLayout layoutSteps,
                                            @NonNull ItemRecipePlanSourceStepBinding stepBasic,
                                            @NonNull ItemRecipePlanSourceStepBinding stepHealth,
                                            @NonNull ItemRecipePlanSourceStepBinding stepMetabolic,
                                            @NonNull ItemRecipePlanSourceStepBinding stepQuestionnaire) {
        this.rootView = rootView;
        this.layoutSteps = layoutSteps;
        this.stepBasic = stepBasic;
        this.stepHealth = stepHealth;
        this.stepMetabolic = stepMetabolic;
        this.stepQuestionnaire = stepQuestionnaire;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemRecipePlanSourceInfoBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent, so the root gets no layout parameters from a parent and is not
        // attached anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemRecipePlanSourceInfoBinding inflate(@NonNull LayoutInflater inflater,
                                                          @Nullable ViewGroup parent,
                                                          boolean attachToParent) {
        // Inflates with attach set to false even when attaching, because attach true would make
        // inflate return the parent, not the layout's root, and bind needs the root. Passing
        // parent still supplies its layout parameters. When attachToParent is true, parent must be
        // non-null, because addView is called on it.
        View root = inflater.inflate(R.layout.item_recipe_plan_source_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemRecipePlanSourceInfoBinding bind(@NonNull View rootView) {
        int id;

        id = R.id.layout_steps;
        // The id variable holds the ID being checked, so the exception can name it through
        // getResourceName.
        LinearLayout layoutSteps = ViewBindings.findChildViewById(rootView, id);
        if (layoutSteps == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                    rootView.getResources().getResourceName(id)));
        }

        id = R.id.step_basic;
        View stepBasicView = ViewBindings.findChildViewById(rootView, id);
        if (stepBasicView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                    rootView.getResources().getResourceName(id)));
        }
        // Binding the nested step here means this bind also fails if a step view lacks any of its
        // own required children, and the exception comes from the step binding.
        ItemRecipePlanSourceStepBinding stepBasic = ItemRecipePlanSourceStepBinding.bind(stepBasicView);

        id = R.id.step_health;
        View stepHealthView = ViewBindings.findChildViewById(rootView, id);
        if (stepHealthView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                    rootView.getResources().getResourceName(id)));
        }
        ItemRecipePlanSourceStepBinding stepHealth = ItemRecipePlanSourceStepBinding.bind(stepHealthView);

        id = R.id.step_metabolic;
        View stepMetabolicView = ViewBindings.findChildViewById(rootView, id);
        if (stepMetabolicView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                    rootView.getResources().getResourceName(id)));
        }
        ItemRecipePlanSourceStepBinding stepMetabolic = ItemRecipePlanSourceStepBinding.bind(stepMetabolicView);

        id = R.id.step_questionnaire;
        View stepQuestionnaireView = ViewBindings.findChildViewById(rootView, id);
        if (stepQuestionnaireView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                    rootView.getResources().getResourceName(id)));
        }
        ItemRecipePlanSourceStepBinding stepQuestionnaire = ItemRecipePlanSourceStepBinding.bind(stepQuestionnaireView);

        // The cast runs after all lookups. A missing child is therefore reported as a
        // NullPointerException before a root of the wrong type fails with ClassCastException.
        return new ItemRecipePlanSourceInfoBinding((ConstraintLayout) rootView, layoutSteps,
                stepBasic, stepHealth, stepMetabolic, stepQuestionnaire);
    }
}
