/*
 * Gives typed access to the item_text_record layout: a LinearLayout root with an image view under
 * item_ig and two text views for recognition and translation. inflate builds the row and passes
 * its root to bind, which can also wrap a row view that already exists. bind looks up the three
 * ids in order and creates the binding only when all are present, otherwise throwing with the
 * first missing id's name.
 */
package com.weldavio.meeting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldavio.meeting.R;

public final class ItemTextRecordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Set from the item_ig id; the only image view in this row.
   */
  @NonNull
  public final ImageView itemIg;

  @NonNull
  public final TextView itemRecognition;

  @NonNull
  public final TextView itemTranslation;

  private ItemTextRecordBinding(@NonNull LinearLayout rootView, @NonNull ImageView itemIg,
      @NonNull TextView itemRecognition, @NonNull TextView itemTranslation) {
    this.rootView = rootView;
    this.itemIg = itemIg;
    this.itemRecognition = itemRecognition;
    this.itemTranslation = itemTranslation;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTextRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTextRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false here and the addView below keep the result of inflation as the row root even when
    // attaching.
    View root = inflater.inflate(R.layout.item_text_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTextRecordBinding bind(@NonNull View rootView) {
    // Breaking out of missingId reports the id of the first view that could not be found.
    int id;
    missingId: {
      id = R.id.item_ig;
      ImageView itemIg = ViewBindings.findChildViewById(rootView, id);
      if (itemIg == null) {
        break missingId;
      }

      id = R.id.item_recognition;
      TextView itemRecognition = ViewBindings.findChildViewById(rootView, id);
      if (itemRecognition == null) {
        break missingId;
      }

      id = R.id.item_translation;
      TextView itemTranslation = ViewBindings.findChildViewById(rootView, id);
      if (itemTranslation == null) {
        break missingId;
      }

      return new ItemTextRecordBinding((LinearLayout) rootView, itemIg, itemRecognition,
          itemTranslation);
    }
    // Example: a row lacking item_recognition leaves id at R.id.item_recognition, so
    // item_translation is not searched and the message names item_recognition.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
