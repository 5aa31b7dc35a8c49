/*
 * Wraps the activity_mine_feedback layout, a form built from an EditText, two LinearLayouts, a
 * RecyclerView and several TextViews, in an object that holds a typed reference to each one.
 * inflate inflates the layout, can add it to a parent, and always ends in bind. bind checks eleven
 * ids one after another, wraps the title bar in its own binding, and builds the instance only when
 * all eleven are present. Callers keep the returned object and read its final fields for as long
 * as they use the inflated views.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvavel.tangandiet.R;

public final class ActivityMineFeedbackBinding implements ViewBinding {
  /**
   * The root view that bind received; getRoot returns it unchanged.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnSubmit;

  /**
   * Holds the nested binding for the title bar found under cl_title, so its children are reached
   * as clTitle's fields.
   */
  @NonNull
  public final TitleBarBlackBinding clTitle;

  /**
   * Typed as EditText, so the view with id et_description must be an EditText or one of its
   * subclasses.
   */
  @NonNull
  public final EditText etDescription;

  @NonNull
  public final LinearLayout layoutImageSection;

  @NonNull
  public final LinearLayout layoutImages;

  @NonNull
  public final RecyclerView rvTypeOptions;

  @NonNull
  public final TextView tvCounter;

  @NonNull
  public final TextView tvDescTitle;

  @NonNull
  public final TextView tvImageCount;

  @NonNull
  public final TextView tvImageTitle;

  @NonNull
  public final TextView tvTypeTitle;

  /**
   * Every argument comes from bind after its null check, which is why the fields can be declared
   * non-null.
   */
  private ActivityMineFeedbackBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnSubmit, @NonNull TitleBarBlackBinding clTitle,
      @NonNull EditText etDescription, @NonNull LinearLayout layoutImageSection,
      @NonNull LinearLayout layoutImages, @NonNull RecyclerView rvTypeOptions,
      @NonNull TextView tvCounter, @NonNull TextView tvDescTitle, @NonNull TextView tvImageCount,
      @NonNull TextView tvImageTitle, @NonNull TextView tvTypeTitle) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.clTitle = clTitle;
    this.etDescription = etDescription;
    this.layoutImageSection = layoutImageSection;
    this.layoutImages = layoutImages;
    this.rvTypeOptions = rvTypeOptions;
    this.tvCounter = tvCounter;
    this.tvDescTitle = tvDescTitle;
    this.tvImageCount = tvImageCount;
    this.tvImageTitle = tvImageTitle;
    this.tvTypeTitle = tvTypeTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMineFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating with no parent and no attaching; the caller places the returned root
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMineFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the inflater uses parent only to build layout params and returns
    // the inflated root itself. The root is then added explicitly when asked. If attachToParent is
    // true, a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_mine_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMineFeedbackBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups follow this fixed order. With layout_images and tv_counter both absent,
      // layout_images is checked first, so it is the one named.
      id = R.id.btn_submit;
      // The lookup returns a generic view type. Assigning it to TextView inserts a cast, so a view
      // of another type under this id throws ClassCastException instead of reaching the null
      // check.
      TextView btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.cl_title;
      View clTitle = ViewBindings.findChildViewById(rootView, id);
      if (clTitle == null) {
        break missingId;
      }
      // Binds the title bar right after it is found, before any of the later views are looked up.
      TitleBarBlackBinding binding_clTitle = TitleBarBlackBinding.bind(clTitle);

      id = R.id.et_description;
      EditText etDescription = ViewBindings.findChildViewById(rootView, id);
      if (etDescription == null) {
        break missingId;
      }

      id = R.id.layout_image_section;
      LinearLayout layoutImageSection = ViewBindings.findChildViewById(rootView, id);
      if (layoutImageSection == null) {
        break missingId;
      }

      id = R.id.layout_images;
      LinearLayout layoutImages = ViewBindings.findChildViewById(rootView, id);
      if (layoutImages == null) {
        break missingId;
      }

      id = R.id.rv_type_options;
      RecyclerView rvTypeOptions = ViewBindings.findChildViewById(rootView, id);
      if (rvTypeOptions == null) {
        break missingId;
      }

      id = R.id.tv_counter;
      TextView tvCounter = ViewBindings.findChildViewById(rootView, id);
      if (tvCounter == null) {
        break missingId;
      }

      id = R.id.tv_desc_title;
      TextView tvDescTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDescTitle == null) {
        break missingId;
      }

      id = R.id.tv_image_count;
      TextView tvImageCount = ViewBindings.findChildViewById(rootView, id);
      if (tvImageCount == null) {
        break missingId;
      }

      id = R.id.tv_image_title;
      TextView tvImageTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvImageTitle == null) {
        break missingId;
      }

      id = R.id.tv_type_title;
      TextView tvTypeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTypeTitle == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, once all lookups have passed. A different
      // root type throws ClassCastException rather than the missing-view message.
      return new ActivityMineFeedbackBinding((ConstraintLayout) rootView, btnSubmit,
          binding_clTitle, etDescription, layoutImageSection, layoutImages, rvTypeOptions,
          tvCounter, tvDescTitle, tvImageCount, tvImageTitle, tvTypeTitle);
    }
    // Only a break reaches this line, and id then holds the failing lookup. Its resource name, of
    // the form package:id/entry, is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
