/*
 * Gives code typed access to the item_goods layout: a LinearLayout root and five text views, each
 * found by id once and kept in a final field. The two inflate methods build the view tree and pass
 * its root to bind, and bind can also wrap a row view that already exists. bind either returns a
 * binding with every field set or throws, so no field of a live instance is null.
 */
package com.weldavio.meeting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldavio.meeting.R;

public final class ItemGoodsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView itemDesc;

  /**
   * Refers to the same object as rootView, because bind assigns the root itself here instead of
   * searching for an item_lin child.
   */
  @NonNull
  public final LinearLayout itemLin;

  @NonNull
  public final TextView itemName;

  @NonNull
  public final TextView itemPrice;

  @NonNull
  public final TextView itemTag;

  @NonNull
  public final TextView itemUnit;

  private ItemGoodsBinding(@NonNull LinearLayout rootView, @NonNull TextView itemDesc,
      @NonNull LinearLayout itemLin, @NonNull TextView itemName, @NonNull TextView itemPrice,
      @NonNull TextView itemTag, @NonNull TextView itemUnit) {
    this.rootView = rootView;
    this.itemDesc = itemDesc;
    this.itemLin = itemLin;
    this.itemName = itemName;
    this.itemPrice = itemPrice;
    this.itemTag = itemTag;
    this.itemUnit = itemUnit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGoodsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGoodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false the inflater only borrows parent for layout params and returns the new root;
    // attaching by hand below keeps root pointing at the inflated view rather than at parent.
    View root = inflater.inflate(R.layout.item_goods, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGoodsBinding bind(@NonNull View rootView) {
    // Breaking out of missingId reports the id of the first view that could not be found.
    int id;
    missingId: {
      id = R.id.item_desc;
      TextView itemDesc = ViewBindings.findChildViewById(rootView, id);
      if (itemDesc == null) {
        break missingId;
      }

      // The root is cast here, before the remaining ids are looked up, so a root that is not a
      // LinearLayout throws ClassCastException once item_desc has been found.
      LinearLayout itemLin = (LinearLayout) rootView;

      id = R.id.item_name;
      TextView itemName = ViewBindings.findChildViewById(rootView, id);
      if (itemName == null) {
        break missingId;
      }

      id = R.id.item_price;
      TextView itemPrice = ViewBindings.findChildViewById(rootView, id);
      if (itemPrice == null) {
        break missingId;
      }

      id = R.id.item_tag;
      TextView itemTag = ViewBindings.findChildViewById(rootView, id);
      if (itemTag == null) {
        break missingId;
      }

      id = R.id.item_unit;
      TextView itemUnit = ViewBindings.findChildViewById(rootView, id);
      if (itemUnit == null) {
        break missingId;
      }

      return new ItemGoodsBinding((LinearLayout) rootView, itemDesc, itemLin, itemName, itemPrice,
          itemTag, itemUnit);
    }
    // Example: with item_desc and item_name present but item_price absent, id still holds
    // R.id.item_price here, so the message names item_price and item_tag and item_unit are never
    // searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
