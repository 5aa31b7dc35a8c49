/*
 * Binds the activity_family_add_phone layout into ten fields: nine plain views and the included
 * title bar, which is wrapped in its own TitleBarBlackBinding. inflate builds the tree and
 * delegates to bind. bind checks each id in order and throws a NullPointerException naming the
 * first one missing. The private constructor runs only after every lookup succeeds.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvavel.tangandiet.R;

public final class ActivityFamilyAddPhoneBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnNext;

  /**
   * Holds a nested binding rather than a View. The title bar's inner views are reached through
   * this object, not by looking up ids on the root.
   */
  @NonNull
  public final TitleBarBlackBinding clTitle;

  @NonNull
  public final EditText etPhone;

  @NonNull
  public final EditText etVerifyCode;

  @NonNull
  public final LinearLayout llPhone;

  @NonNull
  public final LinearLayout llVerifyCode;

  @NonNull
  public final TextView tvCountryCode;

  @NonNull
  public final TextView tvGetCode;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTitle;

  private ActivityFamilyAddPhoneBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnNext, @NonNull TitleBarBlackBinding clTitle, @NonNull EditText etPhone,
      @NonNull EditText etVerifyCode, @NonNull LinearLayout llPhone,
      @NonNull LinearLayout llVerifyCode, @NonNull TextView tvCountryCode,
      @NonNull TextView tvGetCode, @NonNull TextView tvSubtitle, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.clTitle = clTitle;
    this.etPhone = etPhone;
    this.etVerifyCode = etVerifyCode;
    this.llPhone = llPhone;
    this.llVerifyCode = llVerifyCode;
    this.tvCountryCode = tvCountryCode;
    this.tvGetCode = tvGetCode;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFamilyAddPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    // Parent is null here, so the root is inflated without container LayoutParams and is left
    // unattached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFamilyAddPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must be non-null, since addView is called on it directly.
    // Passing false to the inflater keeps the attach as a separate step, so the returned root is
    // the layout's own top view.
    View root = inflater.inflate(R.layout.activity_family_add_phone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFamilyAddPhoneBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.btn_next;
      TextView btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      // The include is first found as a plain View. That way the null check can break out with
      // R.id.cl_title before any nested bind runs.
      id = R.id.cl_title;
      View clTitle = ViewBindings.findChildViewById(rootView, id);
      if (clTitle == null) {
        break missingId;
      }
      // The nested bind runs at once on the found view. If it throws, the exception leaves bind
      // here, before et_phone and the later ids are checked.
      TitleBarBlackBinding binding_clTitle = TitleBarBlackBinding.bind(clTitle);

      id = R.id.et_phone;
      EditText etPhone = ViewBindings.findChildViewById(rootView, id);
      if (etPhone == null) {
        break missingId;
      }

      id = R.id.et_verify_code;
      EditText etVerifyCode = ViewBindings.findChildViewById(rootView, id);
      if (etVerifyCode == null) {
        break missingId;
      }

      id = R.id.ll_phone;
      LinearLayout llPhone = ViewBindings.findChildViewById(rootView, id);
      if (llPhone == null) {
        break missingId;
      }

      id = R.id.ll_verify_code;
      LinearLayout llVerifyCode = ViewBindings.findChildViewById(rootView, id);
      if (llVerifyCode == null) {
        break missingId;
      }

      id = R.id.tv_country_code;
      TextView tvCountryCode = ViewBindings.findChildViewById(rootView, id);
      if (tvCountryCode == null) {
        break missingId;
      }

      id = R.id.tv_get_code;
      TextView tvGetCode = ViewBindings.findChildViewById(rootView, id);
      if (tvGetCode == null) {
        break missingId;
      }

      id = R.id.tv_subtitle;
      TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // rootView is cast to ConstraintLayout only at this point. A root of another type passes
      // every id check and then throws ClassCastException.
      return new ActivityFamilyAddPhoneBinding((ConstraintLayout) rootView, btnNext,
          binding_clTitle, etPhone, etVerifyCode, llPhone, llVerifyCode, tvCountryCode, tvGetCode,
          tvSubtitle, tvTitle);
    }
    // Reached only through a break. For example, a layout lacking et_verify_code leaves id at
    // R.id.et_verify_code, and the message ends with that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
