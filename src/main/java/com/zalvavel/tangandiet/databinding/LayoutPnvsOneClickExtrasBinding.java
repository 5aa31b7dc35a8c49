/*
 * Binds a RelativeLayout-rooted layout holding a switch button, an overlay frame, a nested
 * agreement card binding and two texts to typed public fields. inflate creates the tree,
 * optionally attaches it, and passes it to bind. bind checks five ids in order and throws with the
 * resource name of the first one that is missing. Only a complete match calls the private
 * constructor.
 */
package com.zalvavel.tangandiet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvavel.tangandiet.R;

public final class LayoutPnvsOneClickExtrasBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView btnPnvsSwitch;

  @NonNull
  public final FrameLayout flPnvsAgreementOverlay;

  /**
   * Holds a DialogLoginAgreementBinding built from the view under ll_pnvs_agreement_card, so that
   * card's inner views are reached through this nested binding.
   */
  @NonNull
  public final DialogLoginAgreementBinding llPnvsAgreementCard;

  @NonNull
  public final TextView tvPnvsTip;

  @NonNull
  public final TextView tvPnvsWelcome;

  private LayoutPnvsOneClickExtrasBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView btnPnvsSwitch, @NonNull FrameLayout flPnvsAgreementOverlay,
      @NonNull DialogLoginAgreementBinding llPnvsAgreementCard, @NonNull TextView tvPnvsTip,
      @NonNull TextView tvPnvsWelcome) {
    this.rootView = rootView;
    this.btnPnvsSwitch = btnPnvsSwitch;
    this.flPnvsAgreementOverlay = flPnvsAgreementOverlay;
    this.llPnvsAgreementCard = llPnvsAgreementCard;
    this.tvPnvsTip = tvPnvsTip;
    this.tvPnvsWelcome = tvPnvsWelcome;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPnvsOneClickExtrasBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPnvsOneClickExtrasBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the layout root rather than parent, because attachToRoot is false; addView then
    // attaches it only on request, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.layout_pnvs_one_click_extras, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPnvsOneClickExtrasBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.btn_pnvs_switch;
      TextView btnPnvsSwitch = ViewBindings.findChildViewById(rootView, id);
      if (btnPnvsSwitch == null) {
        break missingId;
      }

      id = R.id.fl_pnvs_agreement_overlay;
      FrameLayout flPnvsAgreementOverlay = ViewBindings.findChildViewById(rootView, id);
      if (flPnvsAgreementOverlay == null) {
        break missingId;
      }

      id = R.id.ll_pnvs_agreement_card;
      View llPnvsAgreementCard = ViewBindings.findChildViewById(rootView, id);
      if (llPnvsAgreementCard == null) {
        break missingId;
      }
      // This nested bind runs before tv_pnvs_tip and tv_pnvs_welcome are checked, so a failure
      // inside it is raised ahead of any later missing id.
      DialogLoginAgreementBinding binding_llPnvsAgreementCard = DialogLoginAgreementBinding.bind(llPnvsAgreementCard);

      id = R.id.tv_pnvs_tip;
      TextView tvPnvsTip = ViewBindings.findChildViewById(rootView, id);
      if (tvPnvsTip == null) {
        break missingId;
      }

      id = R.id.tv_pnvs_welcome;
      TextView tvPnvsWelcome = ViewBindings.findChildViewById(rootView, id);
      if (tvPnvsWelcome == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's top view is not a RelativeLayout.
      return new LayoutPnvsOneClickExtrasBinding((RelativeLayout) rootView, btnPnvsSwitch,
          flPnvsAgreementOverlay, binding_llPnvsAgreementCard, tvPnvsTip, tvPnvsWelcome);
    }
    // Example: if only tv_pnvs_welcome is missing, the four earlier views and the nested card bind
    // succeed, and the message names package:id/tv_pnvs_welcome.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
