/*
 * Gives typed, non-null references to the views of R.layout.activity_fasting_start_time, so screen
 * code reads them as fields instead of searching by id. Both inflate overloads end in bind, which
 * looks up each id in a fixed order. It either builds the object with every reference filled or
 * throws on the first id it cannot find. The title bar is wrapped in its own TitleBarBlackBinding
 * rather than kept as a plain view. All fields are final and set only by the private constructor,
 * so a binding never changes which views it points to.
 */
package com.zalvavel.tangandiet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.contrarywind.view.WheelView;
import com.zalvavel.tangandiet.R;

/**
 * Implementing ViewBinding lets code that only knows the interface reach the inflated root through
 * getRoot.
 */
public final class ActivityFastingStartTimeBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; typed as ConstraintLayout because bind casts the
   * root to that class before storing it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnConfirm;

  /**
   * A nested binding object rather than a View, so the title bar's own children are reached
   * through its fields.
   */
  @NonNull
  public final TitleBarBlackBinding clTitle;

  @NonNull
  public final FrameLayout layoutBottomBar;

  @NonNull
  public final FrameLayout layoutEatingLabelClip;

  @NonNull
  public final FrameLayout layoutEatingWindow;

  @NonNull
  public final FrameLayout layoutFastingLabelClip;

  @NonNull
  public final FrameLayout layoutFastingWindow;

  @NonNull
  public final LinearLayout layoutPreview;

  @NonNull
  public final FrameLayout layoutTimeLabels;

  @NonNull
  public final FrameLayout layoutWheel;

  @NonNull
  public final LinearLayout layoutWindowBar;

  @NonNull
  public final NestedScrollView scrollContent;

  @NonNull
  public final TextView tvEatingLabel;

  @NonNull
  public final TextView tvEatingLabelWhite;

  @NonNull
  public final TextView tvFastingLabel;

  @NonNull
  public final TextView tvFastingLabelWhite;

  @NonNull
  public final TextView tvPhaseTag;

  @NonNull
  public final TextView tvTimeEnd;

  @NonNull
  public final TextView tvTimeMid;

  @NonNull
  public final TextView tvTimeStart;

  @NonNull
  public final TextView tvTip;

  @NonNull
  public final View viewEatingFill;

  @NonNull
  public final View viewFastingFill;

  /**
   * wheelHour and wheelMinute are only found by id here; bind sets no items, listeners or
   * positions on them.
   */
  @NonNull
  public final WheelView wheelHour;

  @NonNull
  public final WheelView wheelMinute;

  /**
   * Private, so instances come only from bind, which passes an argument only after its lookup
   * returned non-null.
   */
  private ActivityFastingStartTimeBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnConfirm, @NonNull TitleBarBlackBinding clTitle,
      @NonNull FrameLayout layoutBottomBar, @NonNull FrameLayout layoutEatingLabelClip,
      @NonNull FrameLayout layoutEatingWindow, @NonNull FrameLayout layoutFastingLabelClip,
      @NonNull FrameLayout layoutFastingWindow, @NonNull LinearLayout layoutPreview,
      @NonNull FrameLayout layoutTimeLabels, @NonNull FrameLayout layoutWheel,
      @NonNull LinearLayout layoutWindowBar, @NonNull NestedScrollView scrollContent,
      @NonNull TextView tvEatingLabel, @NonNull TextView tvEatingLabelWhite,
      @NonNull TextView tvFastingLabel, @NonNull TextView tvFastingLabelWhite,
      @NonNull TextView tvPhaseTag, @NonNull TextView tvTimeEnd, @NonNull TextView tvTimeMid,
      @NonNull TextView tvTimeStart, @NonNull TextView tvTip, @NonNull View viewEatingFill,
      @NonNull View viewFastingFill, @NonNull WheelView wheelHour, @NonNull WheelView wheelMinute) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.clTitle = clTitle;
    this.layoutBottomBar = layoutBottomBar;
    this.layoutEatingLabelClip = layoutEatingLabelClip;
    this.layoutEatingWindow = layoutEatingWindow;
    this.layoutFastingLabelClip = layoutFastingLabelClip;
    this.layoutFastingWindow = layoutFastingWindow;
    this.layoutPreview = layoutPreview;
    this.layoutTimeLabels = layoutTimeLabels;
    this.layoutWheel = layoutWheel;
    this.layoutWindowBar = layoutWindowBar;
    this.scrollContent = scrollContent;
    this.tvEatingLabel = tvEatingLabel;
    this.tvEatingLabelWhite = tvEatingLabelWhite;
    this.tvFastingLabel = tvFastingLabel;
    this.tvFastingLabelWhite = tvFastingLabelWhite;
    this.tvPhaseTag = tvPhaseTag;
    this.tvTimeEnd = tvTimeEnd;
    this.tvTimeMid = tvTimeMid;
    this.tvTimeStart = tvTimeStart;
    this.tvTip = tvTip;
    this.viewEatingFill = viewEatingFill;
    this.viewFastingFill = viewFastingFill;
    this.wheelHour = wheelHour;
    this.wheelMinute = wheelMinute;
  }

  /**
   * Returns the same top view that bind received, the one to attach to a window or parent.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no parent-derived layout params and is attached
   * nowhere until the caller adds it.
   */
  @NonNull
  public static ActivityFastingStartTimeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFastingStartTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attachToParent is true: with true, LayoutInflater.inflate returns the
    // parent instead of the layout's own root, and bind would then search and cast the wrong view.
    // Passing parent still lets the inflater build layout params that suit the parent's type.
    View root = inflater.inflate(R.layout.activity_fasting_start_time, parent, false);
    // attachToParent true needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attaching, so the returned object refers to the root that now sits inside
    // parent.
    return bind(root);
  }

  /**
   * Does not inflate anything; it accepts any existing tree whose root is a ConstraintLayout
   * holding descendants with all these ids.
   */
  @NonNull
  public static ActivityFastingStartTimeBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id kept for the error message.
    int id;
    // A labeled block, not a loop: control leaves it only through the final return or a break, so
    // the code after the block runs only on failure.
    missingId: {
      // Assigning id before each lookup means that whichever check breaks, id names the resource
      // of the view that was not found.
      id = R.id.btn_confirm;
      // findChildViewById searches the descendants of rootView; its result is cast to the declared
      // type at the assignment, so a view of another class under this id throws ClassCastException
      // instead of giving null.
      TextView btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.cl_title;
      View clTitle = ViewBindings.findChildViewById(rootView, id);
      if (clTitle == null) {
        break missingId;
      }
      // The title bar is bound as soon as it is found, so an exception from
      // TitleBarBlackBinding.bind surfaces before any later id is checked.
      TitleBarBlackBinding binding_clTitle = TitleBarBlackBinding.bind(clTitle);

      id = R.id.layout_bottom_bar;
      FrameLayout layoutBottomBar = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottomBar == null) {
        break missingId;
      }

      id = R.id.layout_eating_label_clip;
      FrameLayout layoutEatingLabelClip = ViewBindings.findChildViewById(rootView, id);
      if (layoutEatingLabelClip == null) {
        break missingId;
      }

      id = R.id.layout_eating_window;
      FrameLayout layoutEatingWindow = ViewBindings.findChildViewById(rootView, id);
      if (layoutEatingWindow == null) {
        break missingId;
      }

      id = R.id.layout_fasting_label_clip;
      FrameLayout layoutFastingLabelClip = ViewBindings.findChildViewById(rootView, id);
      if (layoutFastingLabelClip == null) {
        break missingId;
      }

      id = R.id.layout_fasting_window;
      FrameLayout layoutFastingWindow = ViewBindings.findChildViewById(rootView, id);
      if (layoutFastingWindow == null) {
        break missingId;
      }

      id = R.id.layout_preview;
      LinearLayout layoutPreview = ViewBindings.findChildViewById(rootView, id);
      if (layoutPreview == null) {
        break missingId;
      }

      id = R.id.layout_time_labels;
      FrameLayout layoutTimeLabels = ViewBindings.findChildViewById(rootView, id);
      if (layoutTimeLabels == null) {
        break missingId;
      }

      id = R.id.layout_wheel;
      FrameLayout layoutWheel = ViewBindings.findChildViewById(rootView, id);
      if (layoutWheel == null) {
        break missingId;
      }

      id = R.id.layout_window_bar;
      LinearLayout layoutWindowBar = ViewBindings.findChildViewById(rootView, id);
      if (layoutWindowBar == null) {
        break missingId;
      }

      id = R.id.scroll_content;
      NestedScrollView scrollContent = ViewBindings.findChildViewById(rootView, id);
      if (scrollContent == null) {
        break missingId;
      }

      id = R.id.tv_eating_label;
      TextView tvEatingLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvEatingLabel == null) {
        break missingId;
      }

      id = R.id.tv_eating_label_white;
      TextView tvEatingLabelWhite = ViewBindings.findChildViewById(rootView, id);
      if (tvEatingLabelWhite == null) {
        break missingId;
      }

      id = R.id.tv_fasting_label;
      TextView tvFastingLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvFastingLabel == null) {
        break missingId;
      }

      id = R.id.tv_fasting_label_white;
      TextView tvFastingLabelWhite = ViewBindings.findChildViewById(rootView, id);
      if (tvFastingLabelWhite == null) {
        break missingId;
      }

      id = R.id.tv_phase_tag;
      TextView tvPhaseTag = ViewBindings.findChildViewById(rootView, id);
      if (tvPhaseTag == null) {
        break missingId;
      }

      id = R.id.tv_time_end;
      TextView tvTimeEnd = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeEnd == null) {
        break missingId;
      }

      id = R.id.tv_time_mid;
      TextView tvTimeMid = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeMid == null) {
        break missingId;
      }

      id = R.id.tv_time_start;
      TextView tvTimeStart = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeStart == null) {
        break missingId;
      }

      id = R.id.tv_tip;
      TextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      id = R.id.view_eating_fill;
      View viewEatingFill = ViewBindings.findChildViewById(rootView, id);
      if (viewEatingFill == null) {
        break missingId;
      }

      id = R.id.view_fasting_fill;
      View viewFastingFill = ViewBindings.findChildViewById(rootView, id);
      if (viewFastingFill == null) {
        break missingId;
      }

      id = R.id.wheel_hour;
      WheelView wheelHour = ViewBindings.findChildViewById(rootView, id);
      if (wheelHour == null) {
        break missingId;
      }

      // Last lookup; reaching it means every earlier id resolved.
      id = R.id.wheel_minute;
      WheelView wheelMinute = ViewBindings.findChildViewById(rootView, id);
      if (wheelMinute == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a ConstraintLayout; the
      // constructor receives the nested title bar binding, not the raw title bar view.
      return new ActivityFastingStartTimeBinding((ConstraintLayout) rootView, btnConfirm,
          binding_clTitle, layoutBottomBar, layoutEatingLabelClip, layoutEatingWindow,
          layoutFastingLabelClip, layoutFastingWindow, layoutPreview, layoutTimeLabels, layoutWheel,
          layoutWindowBar, scrollContent, tvEatingLabel, tvEatingLabelWhite, tvFastingLabel,
          tvFastingLabelWhite, tvPhaseTag, tvTimeEnd, tvTimeMid, tvTimeStart, tvTip, viewEatingFill,
          viewFastingFill, wheelHour, wheelMinute);
    }
    // Example: if view_eating_fill is absent, id still holds R.id.view_eating_fill,
    // getResourceName returns a name of the form package:id/view_eating_fill, and the message ends
    // with that name.
    String missingId = rootView.getResources().getResourceName(id);
    // No partial binding is ever returned; callers get a NullPointerException naming only the
    // first missing id, so other missing ids show up only on later runs.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
