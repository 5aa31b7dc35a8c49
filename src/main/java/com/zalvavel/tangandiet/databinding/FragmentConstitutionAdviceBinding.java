/*
 * Binds the fragment_constitution_advice layout's root and six included sections. Each section is
 * wrapped in its own ItemConstitutionNumberedAnalysisBinding. inflate builds the tree and passes
 * the root to bind. bind finds each included container by id, binds it at once, and moves on to
 * the next. The result is a holder of six independent nested bindings. If a container is missing,
 * bind throws, naming that id.
 */
package com.zalvavel.tangandiet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvavel.tangandiet.R;

public final class FragmentConstitutionAdviceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * All six fields share one binding type but wrap different container views. Filling one section
   * never touches another, and a field mixed up with another of the same type would still compile.
   */
  @NonNull
  public final ItemConstitutionNumberedAnalysisBinding itemExerciseNotice;

  @NonNull
  public final ItemConstitutionNumberedAnalysisBinding itemExerciseSuitable;

  @NonNull
  public final ItemConstitutionNumberedAnalysisBinding itemLifestyleEmotion;

  @NonNull
  public final ItemConstitutionNumberedAnalysisBinding itemLifestyleLife;

  @NonNull
  public final ItemConstitutionNumberedAnalysisBinding itemLifestyleMusic;

  @NonNull
  public final ItemConstitutionNumberedAnalysisBinding itemLifestyleSchedule;

  /**
   * Private; only bind builds instances. All six nested parameters have the same type, so their
   * order must match the new-expression in bind exactly.
   */
  private FragmentConstitutionAdviceBinding(@NonNull ConstraintLayout rootView,
      @NonNull ItemConstitutionNumberedAnalysisBinding itemExerciseNotice,
      @NonNull ItemConstitutionNumberedAnalysisBinding itemExerciseSuitable,
      @NonNull ItemConstitutionNumberedAnalysisBinding itemLifestyleEmotion,
      @NonNull ItemConstitutionNumberedAnalysisBinding itemLifestyleLife,
      @NonNull ItemConstitutionNumberedAnalysisBinding itemLifestyleMusic,
      @NonNull ItemConstitutionNumberedAnalysisBinding itemLifestyleSchedule) {
    this.rootView = rootView;
    this.itemExerciseNotice = itemExerciseNotice;
    this.itemExerciseSuitable = itemExerciseSuitable;
    this.itemLifestyleEmotion = itemLifestyleEmotion;
    this.itemLifestyleLife = itemLifestyleLife;
    this.itemLifestyleMusic = itemLifestyleMusic;
    this.itemLifestyleSchedule = itemLifestyleSchedule;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentConstitutionAdviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentConstitutionAdviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the parent shape the root's LayoutParams while
    // still returning the root itself. A null parent with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.fragment_constitution_advice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentConstitutionAdviceBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    // Find-then-bind steps alternate: exercise_notice, exercise_suitable, then lifestyle emotion,
    // life, music and schedule. A missing later container is reported only if every earlier
    // container was found and bound.
    missingId: {
      id = R.id.item_exercise_notice;
      // Looked up as a plain View. Its type and contents are checked by the nested bind, not here.
      View itemExerciseNotice = ViewBindings.findChildViewById(rootView, id);
      if (itemExerciseNotice == null) {
        break missingId;
      }
      // Called right after the container is found. Anything the nested bind throws leaves this
      // method at once, so later containers are never looked up.
      ItemConstitutionNumberedAnalysisBinding binding_itemExerciseNotice = ItemConstitutionNumberedAnalysisBinding.bind(itemExerciseNotice);

      id = R.id.item_exercise_suitable;
      View itemExerciseSuitable = ViewBindings.findChildViewById(rootView, id);
      if (itemExerciseSuitable == null) {
        break missingId;
      }
      ItemConstitutionNumberedAnalysisBinding binding_itemExerciseSuitable = ItemConstitutionNumberedAnalysisBinding.bind(itemExerciseSuitable);

      id = R.id.item_lifestyle_emotion;
      View itemLifestyleEmotion = ViewBindings.findChildViewById(rootView, id);
      if (itemLifestyleEmotion == null) {
        break missingId;
      }
      ItemConstitutionNumberedAnalysisBinding binding_itemLifestyleEmotion = ItemConstitutionNumberedAnalysisBinding.bind(itemLifestyleEmotion);

      id = R.id.item_lifestyle_life;
      View itemLifestyleLife = ViewBindings.findChildViewById(rootView, id);
      if (itemLifestyleLife == null) {
        break missingId;
      }
      ItemConstitutionNumberedAnalysisBinding binding_itemLifestyleLife = ItemConstitutionNumberedAnalysisBinding.bind(itemLifestyleLife);

      id = R.id.item_lifestyle_music;
      View itemLifestyleMusic = ViewBindings.findChildViewById(rootView, id);
      if (itemLifestyleMusic == null) {
        break missingId;
      }
      ItemConstitutionNumberedAnalysisBinding binding_itemLifestyleMusic = ItemConstitutionNumberedAnalysisBinding.bind(itemLifestyleMusic);

      id = R.id.item_lifestyle_schedule;
      View itemLifestyleSchedule = ViewBindings.findChildViewById(rootView, id);
      if (itemLifestyleSchedule == null) {
        break missingId;
      }
      ItemConstitutionNumberedAnalysisBinding binding_itemLifestyleSchedule = ItemConstitutionNumberedAnalysisBinding.bind(itemLifestyleSchedule);

      // Reached only when all six containers are found and bound. The root is cast to
      // ConstraintLayout here, so a root of another type throws ClassCastException at this point.
      return new FragmentConstitutionAdviceBinding((ConstraintLayout) rootView,
          binding_itemExerciseNotice, binding_itemExerciseSuitable, binding_itemLifestyleEmotion,
          binding_itemLifestyleLife, binding_itemLifestyleMusic, binding_itemLifestyleSchedule);
    }
    // Turns the saved integer id into its resource name. For example, a missing
    // item_lifestyle_music container yields a message ending in its id name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
