/*
 * Binds the item_product_experience_question layout: a LinearLayout root holding an EditText,
 * three nested LinearLayouts and two TextViews, all exposed as final fields. Inflate creates the
 * tree and hands its root to bind, which looks up six ids in a fixed order and calls the private
 * constructor only when every one resolves. bind also works on a tree inflated by other means, as
 * long as its root is a LinearLayout.
 */
package com.zalvavel.tangandiet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvavel.tangandiet.R;

public final class ItemProductExperienceQuestionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etAnswer;

  @NonNull
  public final LinearLayout layoutAnswer;

  @NonNull
  public final LinearLayout layoutScoreBlock;

  @NonNull
  public final LinearLayout layoutScoreRow;

  @NonNull
  public final TextView tvCounter;

  @NonNull
  public final TextView tvQuestionTitle;

  private ItemProductExperienceQuestionBinding(@NonNull LinearLayout rootView,
      @NonNull EditText etAnswer, @NonNull LinearLayout layoutAnswer,
      @NonNull LinearLayout layoutScoreBlock, @NonNull LinearLayout layoutScoreRow,
      @NonNull TextView tvCounter, @NonNull TextView tvQuestionTitle) {
    this.rootView = rootView;
    this.etAnswer = etAnswer;
    this.layoutAnswer = layoutAnswer;
    this.layoutScoreBlock = layoutScoreBlock;
    this.layoutScoreRow = layoutScoreRow;
    this.tvCounter = tvCounter;
    this.tvQuestionTitle = tvQuestionTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProductExperienceQuestionBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflate: the root's layout_ attributes are not applied, so callers adding it to a
    // container must set layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProductExperienceQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the new root rather than parent; attachment
    // happens by hand below and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_product_experience_question, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProductExperienceQuestionBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Six lookups share one error path, and order decides the message: with layout_score_row and
    // tv_counter both absent, id holds R.id.layout_score_row when the break fires, so only that
    // name is reported.
    missingId: {
      id = R.id.et_answer;
      EditText etAnswer = ViewBindings.findChildViewById(rootView, id);
      if (etAnswer == null) {
        break missingId;
      }

      id = R.id.layout_answer;
      LinearLayout layoutAnswer = ViewBindings.findChildViewById(rootView, id);
      if (layoutAnswer == null) {
        break missingId;
      }

      id = R.id.layout_score_block;
      LinearLayout layoutScoreBlock = ViewBindings.findChildViewById(rootView, id);
      if (layoutScoreBlock == null) {
        break missingId;
      }

      id = R.id.layout_score_row;
      LinearLayout layoutScoreRow = ViewBindings.findChildViewById(rootView, id);
      if (layoutScoreRow == null) {
        break missingId;
      }

      id = R.id.tv_counter;
      TextView tvCounter = ViewBindings.findChildViewById(rootView, id);
      if (tvCounter == null) {
        break missingId;
      }

      id = R.id.tv_question_title;
      TextView tvQuestionTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvQuestionTitle == null) {
        break missingId;
      }

      // Reached only when all six views are non-null; the LinearLayout cast throws
      // ClassCastException if the root has another type.
      return new ItemProductExperienceQuestionBinding((LinearLayout) rootView, etAnswer,
          layoutAnswer, layoutScoreBlock, layoutScoreRow, tvCounter, tvQuestionTitle);
    }
    // getResourceName converts the failing id into a package:id/entry name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
