/*
 * Binds the dialog_subscribe_pay layout to typed fields: a ConstraintLayout root holding three
 * TextViews, three ImageViews and three LinearLayouts. inflate loads the layout and passes its
 * root to bind. bind resolves all nine children by id, in field order, before the private
 * constructor stores them. Because every field is final and set once, the references never change
 * for the life of the binding and all point into the tree that getRoot returns.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvavel.tangandiet.R;

public final class DialogSubscribePayBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnPay;

  @NonNull
  public final ImageView ivAlipayRadio;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivWechatRadio;

  /**
   * Found by id like the other children, so a LinearLayout with this id must appear somewhere
   * under the root, not only as a direct child.
   */
  @NonNull
  public final LinearLayout layoutAlipay;

  @NonNull
  public final LinearLayout layoutPayMethods;

  @NonNull
  public final LinearLayout layoutWechat;

  @NonNull
  public final TextView tvAmount;

  @NonNull
  public final TextView tvPending;

  /**
   * Reachable only through bind, so no field can be left null by a caller.
   */
  private DialogSubscribePayBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btnPay,
      @NonNull ImageView ivAlipayRadio, @NonNull ImageView ivClose, @NonNull ImageView ivWechatRadio,
      @NonNull LinearLayout layoutAlipay, @NonNull LinearLayout layoutPayMethods,
      @NonNull LinearLayout layoutWechat, @NonNull TextView tvAmount, @NonNull TextView tvPending) {
    this.rootView = rootView;
    this.btnPay = btnPay;
    this.ivAlipayRadio = ivAlipayRadio;
    this.ivClose = ivClose;
    this.ivWechatRadio = ivWechatRadio;
    this.layoutAlipay = layoutAlipay;
    this.layoutPayMethods = layoutPayMethods;
    this.layoutWechat = layoutWechat;
    this.tvAmount = tvAmount;
    this.tvPending = tvPending;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same ConstraintLayout that was checked and cast in bind; this is the view to
    // place in a dialog or container.
    return rootView;
  }

  @NonNull
  public static DialogSubscribePayBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a detached root with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSubscribePayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while keeping attachToRoot false lets the inflater size the root for that
    // container but still return the layout root itself; addView then attaches it when asked,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_subscribe_pay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSubscribePayBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the error code below while id
    // still names the view that was not found.
    missingId: {
      id = R.id.btn_pay;
      TextView btnPay = ViewBindings.findChildViewById(rootView, id);
      if (btnPay == null) {
        break missingId;
      }

      id = R.id.iv_alipay_radio;
      ImageView ivAlipayRadio = ViewBindings.findChildViewById(rootView, id);
      if (ivAlipayRadio == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_wechat_radio;
      ImageView ivWechatRadio = ViewBindings.findChildViewById(rootView, id);
      if (ivWechatRadio == null) {
        break missingId;
      }

      id = R.id.layout_alipay;
      LinearLayout layoutAlipay = ViewBindings.findChildViewById(rootView, id);
      if (layoutAlipay == null) {
        break missingId;
      }

      id = R.id.layout_pay_methods;
      LinearLayout layoutPayMethods = ViewBindings.findChildViewById(rootView, id);
      if (layoutPayMethods == null) {
        break missingId;
      }

      id = R.id.layout_wechat;
      LinearLayout layoutWechat = ViewBindings.findChildViewById(rootView, id);
      if (layoutWechat == null) {
        break missingId;
      }

      id = R.id.tv_amount;
      TextView tvAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvAmount == null) {
        break missingId;
      }

      id = R.id.tv_pending;
      TextView tvPending = ViewBindings.findChildViewById(rootView, id);
      if (tvPending == null) {
        break missingId;
      }

      // Runs only when all nine lookups succeeded. A root that is not a ConstraintLayout fails
      // here with a ClassCastException rather than the missing-view message.
      return new DialogSubscribePayBinding((ConstraintLayout) rootView, btnPay, ivAlipayRadio,
          ivClose, ivWechatRadio, layoutAlipay, layoutPayMethods, layoutWechat, tvAmount,
          tvPending);
    }
    // Builds the message from the resource name of the first absent id; a later absent id is never
    // reached, so one run reports one missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
