/*
 * Binds the dialog_profile_avatar_picker layout to its ConstraintLayout root, the btnCancel
 * TextView and two children, itemPickAlbum and itemTakePhoto, held only as plain View. inflate
 * creates the tree and calls bind, which finds each id and throws on the first one missing.
 */
package com.zalvavel.tangandiet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvavel.tangandiet.R;

public final class DialogProfileAvatarPickerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnCancel;

  /**
   * Typed as View, so callers get the View API such as click listeners; anything more specific
   * needs a cast.
   */
  @NonNull
  public final View itemPickAlbum;

  @NonNull
  public final View itemTakePhoto;

  private DialogProfileAvatarPickerBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btnCancel, @NonNull View itemPickAlbum, @NonNull View itemTakePhoto) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.itemPickAlbum = itemPickAlbum;
    this.itemTakePhoto = itemTakePhoto;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogProfileAvatarPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogProfileAvatarPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation, so the layout root is what gets bound; the parent, if any,
    // only supplies layout params.
    View root = inflater.inflate(R.layout.dialog_profile_avatar_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogProfileAvatarPickerBinding bind(@NonNull View rootView) {
    int id;
    // A missing view breaks here to the error path, with id left at the failed lookup. btn_cancel
    // is checked first, then item_pick_album, then item_take_photo.
    missingId: {
      id = R.id.btn_cancel;
      TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.item_pick_album;
      View itemPickAlbum = ViewBindings.findChildViewById(rootView, id);
      if (itemPickAlbum == null) {
        break missingId;
      }

      id = R.id.item_take_photo;
      View itemTakePhoto = ViewBindings.findChildViewById(rootView, id);
      if (itemTakePhoto == null) {
        break missingId;
      }

      return new DialogProfileAvatarPickerBinding((ConstraintLayout) rootView, btnCancel, itemPickAlbum, itemTakePhoto);
    }
    // Looks up the id's resource name so the exception says which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
