/*
 * Wraps the item_line layout: a LinearLayout root holding two text views, a selection image, a
 * plain view under item_view and a nested LinearLayout under lin_auto. Rows come from inflate,
 * which passes the new root to bind, or from bind on an existing view. bind checks the five ids in
 * a fixed order and stops at the first missing one, reporting it through an exception, so a
 * binding is only built with every child present.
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

public final class ItemLineBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView itemName;

  @NonNull
  public final TextView itemPing;

  @NonNull
  public final ImageView itemSelect;

  /**
   * Typed as View, so whatever widget carries item_view in the layout is accepted without a cast
   * failure.
   */
  @NonNull
  public final View itemView;

  @NonNull
  public final LinearLayout linAuto;

  private ItemLineBinding(@NonNull LinearLayout rootView, @NonNull TextView itemName,
      @NonNull TextView itemPing, @NonNull ImageView itemSelect, @NonNull View itemView,
      @NonNull LinearLayout linAuto) {
    this.rootView = rootView;
    this.itemName = itemName;
    this.itemPing = itemPing;
    this.itemSelect = itemSelect;
    this.itemView = itemView;
    this.linAuto = linAuto;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent gives the root its layout params even when attachToParent is false.
    View root = inflater.inflate(R.layout.item_line, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLineBinding bind(@NonNull View rootView) {
    // Breaking out of missingId reports the id of the first view that could not be found.
    int id;
    missingId: {
      id = R.id.item_name;
      TextView itemName = ViewBindings.findChildViewById(rootView, id);
      if (itemName == null) {
        break missingId;
      }

      id = R.id.item_ping;
      TextView itemPing = ViewBindings.findChildViewById(rootView, id);
      if (itemPing == null) {
        break missingId;
      }

      id = R.id.item_select;
      ImageView itemSelect = ViewBindings.findChildViewById(rootView, id);
      if (itemSelect == null) {
        break missingId;
      }

      id = R.id.item_view;
      View itemView = ViewBindings.findChildViewById(rootView, id);
      if (itemView == null) {
        break missingId;
      }

      // Checked last: a missing lin_auto is reported only when the four earlier ids were all
      // found.
      id = R.id.lin_auto;
      LinearLayout linAuto = ViewBindings.findChildViewById(rootView, id);
      if (linAuto == null) {
        break missingId;
      }

      // Both the cast of rootView and the construction happen only after all five views are
      // non-null.
      return new ItemLineBinding((LinearLayout) rootView, itemName, itemPing, itemSelect, itemView,
          linAuto);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
