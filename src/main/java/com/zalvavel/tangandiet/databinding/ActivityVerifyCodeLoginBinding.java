/*
 * Binds the activity_verify_code_login layout, exposing phone and verification-code inputs, a
 * country-code selector, an agreement row with its image and text, and the get-code and login
 * controls. It also holds headings and a nested TitleBarBlackBinding. Both inflate overloads
 * produce the root view and delegate to bind, which resolves fifteen children by id in the order
 * the fields are declared and passes them to the private constructor. Any absent id ends bind with
 * a NullPointerException naming it, so an instance never holds a null field.
 */
package com.zalvavel.tangandiet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvavel.tangandiet.R;

public final class ActivityVerifyCodeLoginBinding implements ViewBinding {
  /**
   * This is the same view passed to bind, kept so getRoot can return it for setContentView or for
   * adding to a parent.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnLogin;

  @NonNull
  public final TitleBarBlackBinding clTitle;

  /**
   * bind only checks this view's type through the assignment cast; it neither reads nor sets the
   * field's text.
   */
  @NonNull
  public final EditText etPhone;

  @NonNull
  public final EditText etVerifyCode;

  @NonNull
  public final ImageView ivAgreement;

  @NonNull
  public final ImageView ivCountryCodeArrow;

  @NonNull
  public final LinearLayout layoutCountryCode;

  @NonNull
  public final LinearLayout llAgreement;

  @NonNull
  public final LinearLayout llPhone;

  @NonNull
  public final LinearLayout llVerifyCode;

  @NonNull
  public final TextView tvAgreement;

  @NonNull
  public final TextView tvCountryCode;

  @NonNull
  public final TextView tvGetCode;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTitle;

  /**
   * This is called only from bind once every lookup has returned a view; the fields are final and
   * never reassigned.
   */
  private ActivityVerifyCodeLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnLogin, @NonNull TitleBarBlackBinding clTitle, @NonNull EditText etPhone,
      @NonNull EditText etVerifyCode, @NonNull ImageView ivAgreement,
      @NonNull ImageView ivCountryCodeArrow, @NonNull LinearLayout layoutCountryCode,
      @NonNull LinearLayout llAgreement, @NonNull LinearLayout llPhone,
      @NonNull LinearLayout llVerifyCode, @NonNull TextView tvAgreement,
      @NonNull TextView tvCountryCode, @NonNull TextView tvGetCode, @NonNull TextView tvSubtitle,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnLogin = btnLogin;
    this.clTitle = clTitle;
    this.etPhone = etPhone;
    this.etVerifyCode = etVerifyCode;
    this.ivAgreement = ivAgreement;
    this.ivCountryCodeArrow = ivCountryCodeArrow;
    this.layoutCountryCode = layoutCountryCode;
    this.llAgreement = llAgreement;
    this.llPhone = llPhone;
    this.llVerifyCode = llVerifyCode;
    this.tvAgreement = tvAgreement;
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
  public static ActivityVerifyCodeLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is left unattached and without parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVerifyCodeLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the parent shape the root's layout params
    // without adding it; adding happens only in the branch below.
    View root = inflater.inflate(R.layout.activity_verify_code_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * findChildViewById walks the views beneath rootView, so an id set on rootView itself does not
   * count as a match.
   */
  @NonNull
  public static ActivityVerifyCodeLoginBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by name.
    int id;
    missingId: {
      // id is assigned before each lookup so that, after a break, it names exactly the view that
      // was not found.
      id = R.id.btn_login;
      TextView btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.cl_title;
      View clTitle = ViewBindings.findChildViewById(rootView, id);
      if (clTitle == null) {
        break missingId;
      }
      // The title view is found as a plain View, so any type passes the null check, and is then
      // wrapped; this wrapping runs even if a later lookup fails.
      TitleBarBlackBinding binding_clTitle = TitleBarBlackBinding.bind(clTitle);

      id = R.id.et_phone;
      // et_phone and et_verify_code must be EditText or a subclass; any other type under those ids
      // throws ClassCastException here instead of the missing-view exception.
      EditText etPhone = ViewBindings.findChildViewById(rootView, id);
      if (etPhone == null) {
        break missingId;
      }

      id = R.id.et_verify_code;
      EditText etVerifyCode = ViewBindings.findChildViewById(rootView, id);
      if (etVerifyCode == null) {
        break missingId;
      }

      id = R.id.iv_agreement;
      ImageView ivAgreement = ViewBindings.findChildViewById(rootView, id);
      if (ivAgreement == null) {
        break missingId;
      }

      id = R.id.iv_country_code_arrow;
      ImageView ivCountryCodeArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivCountryCodeArrow == null) {
        break missingId;
      }

      id = R.id.layout_country_code;
      LinearLayout layoutCountryCode = ViewBindings.findChildViewById(rootView, id);
      if (layoutCountryCode == null) {
        break missingId;
      }

      id = R.id.ll_agreement;
      LinearLayout llAgreement = ViewBindings.findChildViewById(rootView, id);
      if (llAgreement == null) {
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

      id = R.id.tv_agreement;
      TextView tvAgreement = ViewBindings.findChildViewById(rootView, id);
      if (tvAgreement == null) {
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

      // Reached only after all fifteen lookups succeed; the cast requires the layout root to be a
      // ConstraintLayout.
      return new ActivityVerifyCodeLoginBinding((ConstraintLayout) rootView, btnLogin,
          binding_clTitle, etPhone, etVerifyCode, ivAgreement, ivCountryCodeArrow,
          layoutCountryCode, llAgreement, llPhone, llVerifyCode, tvAgreement, tvCountryCode,
          tvGetCode, tvSubtitle, tvTitle);
    }
    // Example: a layout lacking both tv_get_code and tv_title fails at tv_get_code, the earlier of
    // the two, and only that name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
