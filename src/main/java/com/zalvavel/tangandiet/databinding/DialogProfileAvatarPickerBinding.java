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

/**
 * Holds direct references to the views of dialog_profile_avatar_picker that its screen uses.
 */
public final class DialogProfileAvatarPickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final LinearLayout itemPickAlbum;

  @NonNull
  public final LinearLayout itemTakePhoto;

  private DialogProfileAvatarPickerBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnCancel, @NonNull LinearLayout itemPickAlbum,
      @NonNull LinearLayout itemTakePhoto) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.itemPickAlbum = itemPickAlbum;
    this.itemTakePhoto = itemTakePhoto;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogProfileAvatarPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogProfileAvatarPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_profile_avatar_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogProfileAvatarPickerBinding bind(@NonNull View rootView) {
    // The first view that is missing stops the lookups and is named in the exception.
    int id;
    missingId: {
      id = R.id.btn_cancel;
      TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.item_pick_album;
      LinearLayout itemPickAlbum = ViewBindings.findChildViewById(rootView, id);
      if (itemPickAlbum == null) {
        break missingId;
      }

      id = R.id.item_take_photo;
      LinearLayout itemTakePhoto = ViewBindings.findChildViewById(rootView, id);
      if (itemTakePhoto == null) {
        break missingId;
      }

      return new DialogProfileAvatarPickerBinding((LinearLayout) rootView, btnCancel, itemPickAlbum,
          itemTakePhoto);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
