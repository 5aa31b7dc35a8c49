/*
 * Binds the layout_record_lab_metrics layout. It holds one card for each of nine metrics (bp,
 * fins, fpg, hba1c, hdl, ldl, tg, ua, waist), each with an add button and a date and value text. A
 * separate waist-ratio group has its own container, info icon, date and value. inflate creates the
 * tree and passes its root to bind, which resolves all forty ids in field order. bind either
 * returns one binding with every field set or throws naming the first missing id. Every field is
 * final, so a binding keeps the same views for its whole life.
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

import com.google.android.material.card.MaterialCardView;
import com.zalvavel.tangandiet.R;

/**
 * Fields come in parallel groups sharing a metric suffix, so a metric's button, card, date and
 * value can be matched by that suffix. The waist-ratio group is the only one without a card or add
 * button.
 */
public final class LayoutRecordLabMetricsBinding implements ViewBinding {
  /**
   * The layout's root, exposed through getRoot; bind casts the supplied root to this type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * First of nine add buttons, one per metric. Each is typed as TextView, so a layout element of
   * any TextView subclass also passes the lookup.
   */
  @NonNull
  public final TextView btnAddBp;

  @NonNull
  public final TextView btnAddFins;

  @NonNull
  public final TextView btnAddFpg;

  @NonNull
  public final TextView btnAddHba1c;

  @NonNull
  public final TextView btnAddHdl;

  @NonNull
  public final TextView btnAddLdl;

  @NonNull
  public final TextView btnAddTg;

  @NonNull
  public final TextView btnAddUa;

  @NonNull
  public final TextView btnAddWaist;

  /**
   * First of nine MaterialCardView fields, one per metric, in the same order as the add buttons.
   */
  @NonNull
  public final MaterialCardView cardBp;

  @NonNull
  public final MaterialCardView cardFins;

  @NonNull
  public final MaterialCardView cardFpg;

  @NonNull
  public final MaterialCardView cardHba1c;

  @NonNull
  public final MaterialCardView cardHdl;

  @NonNull
  public final MaterialCardView cardLdl;

  @NonNull
  public final MaterialCardView cardTg;

  @NonNull
  public final MaterialCardView cardUa;

  @NonNull
  public final MaterialCardView cardWaist;

  /**
   * Together with layoutWaistRatio, tvWaistRatioDate and tvWaistRatioValue, one of the four views
   * of the waist-ratio group.
   */
  @NonNull
  public final ImageView ivWaistRatioInfo;

  /**
   * A LinearLayout rather than a MaterialCardView, so card-specific calls are not available on
   * this group's container.
   */
  @NonNull
  public final LinearLayout layoutWaistRatio;

  /**
   * Date and value texts come in pairs per metric. Fields are sorted by name, which is why the
   * waist-ratio pair sits between tvWaistDate and tvWaistValue.
   */
  @NonNull
  public final TextView tvBpDate;

  @NonNull
  public final TextView tvBpValue;

  @NonNull
  public final TextView tvFinsDate;

  @NonNull
  public final TextView tvFinsValue;

  @NonNull
  public final TextView tvFpgDate;

  @NonNull
  public final TextView tvFpgValue;

  @NonNull
  public final TextView tvHba1cDate;

  @NonNull
  public final TextView tvHba1cValue;

  @NonNull
  public final TextView tvHdlDate;

  @NonNull
  public final TextView tvHdlValue;

  @NonNull
  public final TextView tvLdlDate;

  @NonNull
  public final TextView tvLdlValue;

  @NonNull
  public final TextView tvTgDate;

  @NonNull
  public final TextView tvTgValue;

  @NonNull
  public final TextView tvUaDate;

  @NonNull
  public final TextView tvUaValue;

  @NonNull
  public final TextView tvWaistDate;

  /**
   * These are separate views from tvWaistDate and tvWaistValue, so the waist entry and the waist
   * ratio each show their own date and value.
   */
  @NonNull
  public final TextView tvWaistRatioDate;

  @NonNull
  public final TextView tvWaistRatioValue;

  @NonNull
  public final TextView tvWaistValue;

  /**
   * Private and without checks: nulls are ruled out only because bind, its sole caller, breaks out
   * before construction whenever a lookup returns null.
   */
  private LayoutRecordLabMetricsBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btnAddBp, @NonNull TextView btnAddFins, @NonNull TextView btnAddFpg, @NonNull TextView btnAddHba1c, @NonNull TextView btnAddHdl, @NonNull TextView btnAddLdl, @NonNull TextView btnAddTg, @NonNull TextView btnAddUa, @NonNull TextView btnAddWaist, @NonNull MaterialCardView cardBp, @NonNull MaterialCardView cardFins, @NonNull MaterialCardView cardFpg, @NonNull MaterialCardView cardHba1c, @NonNull MaterialCardView cardHdl, @NonNull MaterialCardView cardLdl, @NonNull MaterialCardView cardTg, @NonNull MaterialCardView cardUa, @NonNull MaterialCardView cardWaist, @NonNull ImageView ivWaistRatioInfo, @NonNull LinearLayout layoutWaistRatio, @NonNull TextView tvBpDate, @NonNull TextView tvBpValue, @NonNull TextView tvFinsDate, @NonNull TextView tvFinsValue, @NonNull TextView tvFpgDate, @NonNull TextView tvFpgValue, @NonNull TextView tvHba1cDate, @NonNull TextView tvHba1cValue, @NonNull TextView tvHdlDate, @NonNull TextView tvHdlValue, @NonNull TextView tvLdlDate, @NonNull TextView tvLdlValue, @NonNull TextView tvTgDate, @NonNull TextView tvTgValue, @NonNull TextView tvUaDate, @NonNull TextView tvUaValue, @NonNull TextView tvWaistDate, @NonNull TextView tvWaistRatioDate, @NonNull TextView tvWaistRatioValue, @NonNull TextView tvWaistValue) {
    this.rootView = rootView;
    this.btnAddBp = btnAddBp;
    this.btnAddFins = btnAddFins;
    this.btnAddFpg = btnAddFpg;
    this.btnAddHba1c = btnAddHba1c;
    this.btnAddHdl = btnAddHdl;
    this.btnAddLdl = btnAddLdl;
    this.btnAddTg = btnAddTg;
    this.btnAddUa = btnAddUa;
    this.btnAddWaist = btnAddWaist;
    this.cardBp = cardBp;
    this.cardFins = cardFins;
    this.cardFpg = cardFpg;
    this.cardHba1c = cardHba1c;
    this.cardHdl = cardHdl;
    this.cardLdl = cardLdl;
    this.cardTg = cardTg;
    this.cardUa = cardUa;
    this.cardWaist = cardWaist;
    this.ivWaistRatioInfo = ivWaistRatioInfo;
    this.layoutWaistRatio = layoutWaistRatio;
    this.tvBpDate = tvBpDate;
    this.tvBpValue = tvBpValue;
    this.tvFinsDate = tvFinsDate;
    this.tvFinsValue = tvFinsValue;
    this.tvFpgDate = tvFpgDate;
    this.tvFpgValue = tvFpgValue;
    this.tvHba1cDate = tvHba1cDate;
    this.tvHba1cValue = tvHba1cValue;
    this.tvHdlDate = tvHdlDate;
    this.tvHdlValue = tvHdlValue;
    this.tvLdlDate = tvLdlDate;
    this.tvLdlValue = tvLdlValue;
    this.tvTgDate = tvTgDate;
    this.tvTgValue = tvTgValue;
    this.tvUaDate = tvUaDate;
    this.tvUaValue = tvUaValue;
    this.tvWaistDate = tvWaistDate;
    this.tvWaistRatioDate = tvWaistRatioDate;
    this.tvWaistRatioValue = tvWaistRatioValue;
    this.tvWaistValue = tvWaistValue;
  }

  /**
   * Returns the same root instance stored at bind time on every call.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout attributes are not turned into layout params
   * until the caller adds it to a parent.
   */
  @NonNull
  public static LayoutRecordLabMetricsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRecordLabMetricsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so the inflater returns the layout's own root.
    // Passing parent still lets it build matching layout params.
    View root = inflater.inflate(R.layout.layout_record_lab_metrics, parent, false);
    // parent is annotated nullable, but with attachToParent true it must be non-null or addView
    // throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attaching, so if a view is missing, the root is already inside parent when
    // the exception is thrown.
    return bind(root);
  }

  /**
   * Looks views up by id under rootView in field order. The first miss aborts the whole bind, so a
   * partial binding never exists.
   */
  @NonNull
  public static LayoutRecordLabMetricsBinding bind(@NonNull View rootView) {
    // Holds the id being looked up; after a break it is the id that failed, which the code after
    // the block reports.
    int id;
    // Labeled block used as a forward jump: every null check breaks here, leaving one shared throw
    // instead of forty.
    missingId: {
      id = R.id.btn_add_bp;
      // The generic lookup is cast to TextView at this assignment, so a view with this id of an
      // unrelated class throws ClassCastException rather than reaching the missing-id path.
      TextView btnAddBp = ViewBindings.findChildViewById(rootView, id);
      if (btnAddBp == null) {
        break missingId;
      }

      id = R.id.btn_add_fins;
      TextView btnAddFins = ViewBindings.findChildViewById(rootView, id);
      if (btnAddFins == null) {
        break missingId;
      }

      id = R.id.btn_add_fpg;
      TextView btnAddFpg = ViewBindings.findChildViewById(rootView, id);
      if (btnAddFpg == null) {
        break missingId;
      }

      id = R.id.btn_add_hba1c;
      TextView btnAddHba1c = ViewBindings.findChildViewById(rootView, id);
      if (btnAddHba1c == null) {
        break missingId;
      }

      id = R.id.btn_add_hdl;
      TextView btnAddHdl = ViewBindings.findChildViewById(rootView, id);
      if (btnAddHdl == null) {
        break missingId;
      }

      id = R.id.btn_add_ldl;
      TextView btnAddLdl = ViewBindings.findChildViewById(rootView, id);
      if (btnAddLdl == null) {
        break missingId;
      }

      id = R.id.btn_add_tg;
      TextView btnAddTg = ViewBindings.findChildViewById(rootView, id);
      if (btnAddTg == null) {
        break missingId;
      }

      id = R.id.btn_add_ua;
      TextView btnAddUa = ViewBindings.findChildViewById(rootView, id);
      if (btnAddUa == null) {
        break missingId;
      }

      id = R.id.btn_add_waist;
      TextView btnAddWaist = ViewBindings.findChildViewById(rootView, id);
      if (btnAddWaist == null) {
        break missingId;
      }

      // Cards are checked only after all nine add buttons, so a layout missing both a button and a
      // card reports the button.
      id = R.id.card_bp;
      MaterialCardView cardBp = ViewBindings.findChildViewById(rootView, id);
      if (cardBp == null) {
        break missingId;
      }

      id = R.id.card_fins;
      MaterialCardView cardFins = ViewBindings.findChildViewById(rootView, id);
      if (cardFins == null) {
        break missingId;
      }

      id = R.id.card_fpg;
      MaterialCardView cardFpg = ViewBindings.findChildViewById(rootView, id);
      if (cardFpg == null) {
        break missingId;
      }

      id = R.id.card_hba1c;
      MaterialCardView cardHba1c = ViewBindings.findChildViewById(rootView, id);
      if (cardHba1c == null) {
        break missingId;
      }

      id = R.id.card_hdl;
      MaterialCardView cardHdl = ViewBindings.findChildViewById(rootView, id);
      if (cardHdl == null) {
        break missingId;
      }

      id = R.id.card_ldl;
      MaterialCardView cardLdl = ViewBindings.findChildViewById(rootView, id);
      if (cardLdl == null) {
        break missingId;
      }

      id = R.id.card_tg;
      MaterialCardView cardTg = ViewBindings.findChildViewById(rootView, id);
      if (cardTg == null) {
        break missingId;
      }

      id = R.id.card_ua;
      MaterialCardView cardUa = ViewBindings.findChildViewById(rootView, id);
      if (cardUa == null) {
        break missingId;
      }

      id = R.id.card_waist;
      MaterialCardView cardWaist = ViewBindings.findChildViewById(rootView, id);
      if (cardWaist == null) {
        break missingId;
      }

      // The waist-ratio icon and container are looked up between the cards and the text pairs,
      // following the sorted field order.
      id = R.id.iv_waist_ratio_info;
      ImageView ivWaistRatioInfo = ViewBindings.findChildViewById(rootView, id);
      if (ivWaistRatioInfo == null) {
        break missingId;
      }

      id = R.id.layout_waist_ratio;
      LinearLayout layoutWaistRatio = ViewBindings.findChildViewById(rootView, id);
      if (layoutWaistRatio == null) {
        break missingId;
      }

      // Text pairs are looked up date first, then value, for each metric. Example: if tv_fpg_value
      // is the only missing id, all earlier lookups pass and the message names tv_fpg_value.
      id = R.id.tv_bp_date;
      TextView tvBpDate = ViewBindings.findChildViewById(rootView, id);
      if (tvBpDate == null) {
        break missingId;
      }

      id = R.id.tv_bp_value;
      TextView tvBpValue = ViewBindings.findChildViewById(rootView, id);
      if (tvBpValue == null) {
        break missingId;
      }

      id = R.id.tv_fins_date;
      TextView tvFinsDate = ViewBindings.findChildViewById(rootView, id);
      if (tvFinsDate == null) {
        break missingId;
      }

      id = R.id.tv_fins_value;
      TextView tvFinsValue = ViewBindings.findChildViewById(rootView, id);
      if (tvFinsValue == null) {
        break missingId;
      }

      id = R.id.tv_fpg_date;
      TextView tvFpgDate = ViewBindings.findChildViewById(rootView, id);
      if (tvFpgDate == null) {
        break missingId;
      }

      id = R.id.tv_fpg_value;
      TextView tvFpgValue = ViewBindings.findChildViewById(rootView, id);
      if (tvFpgValue == null) {
        break missingId;
      }

      id = R.id.tv_hba1c_date;
      TextView tvHba1cDate = ViewBindings.findChildViewById(rootView, id);
      if (tvHba1cDate == null) {
        break missingId;
      }

      id = R.id.tv_hba1c_value;
      TextView tvHba1cValue = ViewBindings.findChildViewById(rootView, id);
      if (tvHba1cValue == null) {
        break missingId;
      }

      id = R.id.tv_hdl_date;
      TextView tvHdlDate = ViewBindings.findChildViewById(rootView, id);
      if (tvHdlDate == null) {
        break missingId;
      }

      id = R.id.tv_hdl_value;
      TextView tvHdlValue = ViewBindings.findChildViewById(rootView, id);
      if (tvHdlValue == null) {
        break missingId;
      }

      id = R.id.tv_ldl_date;
      TextView tvLdlDate = ViewBindings.findChildViewById(rootView, id);
      if (tvLdlDate == null) {
        break missingId;
      }

      id = R.id.tv_ldl_value;
      TextView tvLdlValue = ViewBindings.findChildViewById(rootView, id);
      if (tvLdlValue == null) {
        break missingId;
      }

      id = R.id.tv_tg_date;
      TextView tvTgDate = ViewBindings.findChildViewById(rootView, id);
      if (tvTgDate == null) {
        break missingId;
      }

      id = R.id.tv_tg_value;
      TextView tvTgValue = ViewBindings.findChildViewById(rootView, id);
      if (tvTgValue == null) {
        break missingId;
      }

      id = R.id.tv_ua_date;
      TextView tvUaDate = ViewBindings.findChildViewById(rootView, id);
      if (tvUaDate == null) {
        break missingId;
      }

      id = R.id.tv_ua_value;
      TextView tvUaValue = ViewBindings.findChildViewById(rootView, id);
      if (tvUaValue == null) {
        break missingId;
      }

      id = R.id.tv_waist_date;
      TextView tvWaistDate = ViewBindings.findChildViewById(rootView, id);
      if (tvWaistDate == null) {
        break missingId;
      }

      id = R.id.tv_waist_ratio_date;
      TextView tvWaistRatioDate = ViewBindings.findChildViewById(rootView, id);
      if (tvWaistRatioDate == null) {
        break missingId;
      }

      id = R.id.tv_waist_ratio_value;
      TextView tvWaistRatioValue = ViewBindings.findChildViewById(rootView, id);
      if (tvWaistRatioValue == null) {
        break missingId;
      }

      // Last lookup: reaching the return below means all forty ids matched.
      id = R.id.tv_waist_value;
      TextView tvWaistValue = ViewBindings.findChildViewById(rootView, id);
      if (tvWaistValue == null) {
        break missingId;
      }

      // The cast needs the layout's root element to be a ConstraintLayout. The arguments follow
      // the constructor's parameter order, which matches the field order.
      return new LayoutRecordLabMetricsBinding((ConstraintLayout) rootView, btnAddBp, btnAddFins, btnAddFpg, btnAddHba1c, btnAddHdl, btnAddLdl, btnAddTg, btnAddUa, btnAddWaist, cardBp, cardFins, cardFpg, cardHba1c, cardHdl, cardLdl, cardTg, cardUa, cardWaist, ivWaistRatioInfo, layoutWaistRatio, tvBpDate, tvBpValue, tvFinsDate, tvFinsValue, tvFpgDate, tvFpgValue, tvHba1cDate, tvHba1cValue, tvHdlDate, tvHdlValue, tvLdlDate, tvLdlValue, tvTgDate, tvTgValue, tvUaDate, tvUaValue, tvWaistDate, tvWaistRatioDate, tvWaistRatioValue, tvWaistValue);
    }
    // getResourceName yields the id's package:type/name text; an id with no resource name would
    // make this call throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
