/*
 * Binds the layout_archive_family_expired layout, a LinearLayout root holding a renew TextView and
 * two other text views, to a holder with typed final fields. Both inflate overloads end in bind,
 * which looks up the three children by ID and throws on the first one missing.
 * LayoutArchiveFamilyEmptyBinding also calls this bind on its included copy of this layout, so a
 * failure here aborts that outer bind too.
 */
package com.zalvavel.tangandiet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvavel.tangandiet.R;

public final class LayoutArchiveFamilyExpiredBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnFamilyExpiredRenew;

  @NonNull
  public final LinearLayout layoutFamilyExpired;

  @NonNull
  public final TextView tvFamilyExpiredDesc;

  @NonNull
  public final TextView tvFamilyExpiredTitle;

  private LayoutArchiveFamilyExpiredBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnFamilyExpiredRenew, @NonNull LinearLayout layoutFamilyExpired,
      @NonNull TextView tvFamilyExpiredDesc, @NonNull TextView tvFamilyExpiredTitle) {
    this.rootView = rootView;
    this.btnFamilyExpiredRenew = btnFamilyExpiredRenew;
    this.layoutFamilyExpired = layoutFamilyExpired;
    this.tvFamilyExpiredDesc = tvFamilyExpiredDesc;
    this.tvFamilyExpiredTitle = tvFamilyExpiredTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutArchiveFamilyExpiredBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutArchiveFamilyExpiredBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, then attached by hand only when asked, so bind always gets this
    // layout's own root; a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_archive_family_expired, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutArchiveFamilyExpiredBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_family_expired_renew;
      TextView btnFamilyExpiredRenew = ViewBindings.findChildViewById(rootView, id);
      if (btnFamilyExpiredRenew == null) {
        break missingId;
      }

      // The root itself is stored again as layoutFamilyExpired instead of being looked up, so this
      // field and getRoot return the same object. A root that is not a LinearLayout fails here
      // with ClassCastException before the remaining lookups.
      LinearLayout layoutFamilyExpired = (LinearLayout) rootView;

      id = R.id.tv_family_expired_desc;
      TextView tvFamilyExpiredDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvFamilyExpiredDesc == null) {
        break missingId;
      }

      id = R.id.tv_family_expired_title;
      TextView tvFamilyExpiredTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvFamilyExpiredTitle == null) {
        break missingId;
      }

      return new LayoutArchiveFamilyExpiredBinding((LinearLayout) rootView,
          btnFamilyExpiredRenew, layoutFamilyExpired, tvFamilyExpiredDesc, tvFamilyExpiredTitle);
    }
    // Reached only through a break, with id holding whichever of the three child IDs failed first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
