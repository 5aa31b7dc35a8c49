/*
 * Binds the dialog_subscribe_retain layout to typed fields: a ConstraintLayout root holding eight
 * TextViews, three ImageViews and one LinearLayout. Both inflate overloads end in bind, which
 * looks up all twelve children by id in a fixed order and builds the binding only when none is
 * missing. If a view is absent, bind throws a NullPointerException naming the first missing id.
 * The fields are final, non-null references into the one tree returned by getRoot.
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

public final class DialogSubscribeRetainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnUpgrade;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivCoffee1;

  @NonNull
  public final ImageView ivCoffee2;

  /**
   * The only LinearLayout here; like every child it must exist under the root or bind fails.
   */
  @NonNull
  public final LinearLayout llHint;

  /**
   * Looked up under R.id.tv1; tv2 below uses R.id.tv2 the same way.
   */
  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tv2;

  @NonNull
  public final TextView tvEquals;

  @NonNull
  public final TextView tvHint;

  @NonNull
  public final TextView tvNewUserPrefix;

  @NonNull
  public final TextView tvPriceUnit;

  @NonNull
  public final TextView tvPriceValue;

  /**
   * Private with twelve child arguments plus the root, in the same order bind collects them;
   * changing the layout's views means keeping that order in step here and in the final return of
   * bind.
   */
  private DialogSubscribeRetainBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnUpgrade, @NonNull ImageView ivClose, @NonNull ImageView ivCoffee1,
      @NonNull ImageView ivCoffee2, @NonNull LinearLayout llHint, @NonNull TextView tv1,
      @NonNull TextView tv2, @NonNull TextView tvEquals, @NonNull TextView tvHint,
      @NonNull TextView tvNewUserPrefix, @NonNull TextView tvPriceUnit,
      @NonNull TextView tvPriceValue) {
    this.rootView = rootView;
    this.btnUpgrade = btnUpgrade;
    this.ivClose = ivClose;
    this.ivCoffee1 = ivCoffee1;
    this.ivCoffee2 = ivCoffee2;
    this.llHint = llHint;
    this.tv1 = tv1;
    this.tv2 = tv2;
    this.tvEquals = tvEquals;
    this.tvHint = tvHint;
    this.tvNewUserPrefix = tvNewUserPrefix;
    this.tvPriceUnit = tvPriceUnit;
    this.tvPriceValue = tvPriceValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Always the root that bind cast to ConstraintLayout, so callers get that type without casting
    // again.
    return rootView;
  }

  @NonNull
  public static DialogSubscribeRetainBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with a null parent and no attachment; the root then has no
    // parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSubscribeRetainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Keeps attachToRoot false so the returned view is the layout root that bind expects; with
    // attachToParent true the root is added to parent afterward, so parent must then be non-null.
    View root = inflater.inflate(R.layout.dialog_subscribe_retain, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSubscribeRetainBinding bind(@NonNull View rootView) {
    int id;
    // The id variable is written before each lookup, so leaving the block early leaves it set to
    // the missing id; for example, if the first seven views exist but tv_equals does not, the
    // error names tv_equals and the last four are never searched.
    missingId: {
      id = R.id.btn_upgrade;
      TextView btnUpgrade = ViewBindings.findChildViewById(rootView, id);
      if (btnUpgrade == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_coffee_1;
      ImageView ivCoffee1 = ViewBindings.findChildViewById(rootView, id);
      if (ivCoffee1 == null) {
        break missingId;
      }

      id = R.id.iv_coffee_2;
      ImageView ivCoffee2 = ViewBindings.findChildViewById(rootView, id);
      if (ivCoffee2 == null) {
        break missingId;
      }

      id = R.id.ll_hint;
      LinearLayout llHint = ViewBindings.findChildViewById(rootView, id);
      if (llHint == null) {
        break missingId;
      }

      id = R.id.tv1;
      TextView tv1 = ViewBindings.findChildViewById(rootView, id);
      if (tv1 == null) {
        break missingId;
      }

      id = R.id.tv2;
      TextView tv2 = ViewBindings.findChildViewById(rootView, id);
      if (tv2 == null) {
        break missingId;
      }

      id = R.id.tv_equals;
      TextView tvEquals = ViewBindings.findChildViewById(rootView, id);
      if (tvEquals == null) {
        break missingId;
      }

      id = R.id.tv_hint;
      TextView tvHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHint == null) {
        break missingId;
      }

      id = R.id.tv_new_user_prefix;
      TextView tvNewUserPrefix = ViewBindings.findChildViewById(rootView, id);
      if (tvNewUserPrefix == null) {
        break missingId;
      }

      id = R.id.tv_price_unit;
      TextView tvPriceUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceUnit == null) {
        break missingId;
      }

      id = R.id.tv_price_value;
      TextView tvPriceValue = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceValue == null) {
        break missingId;
      }

      // The cast needs the layout root to be a ConstraintLayout; it is reached only when all
      // twelve lookups returned views.
      return new DialogSubscribeRetainBinding((ConstraintLayout) rootView, btnUpgrade, ivClose,
          ivCoffee1, ivCoffee2, llHint, tv1, tv2, tvEquals, tvHint, tvNewUserPrefix, tvPriceUnit,
          tvPriceValue);
    }
    // The resource name makes the failure point to the layout entry that has to be restored.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
