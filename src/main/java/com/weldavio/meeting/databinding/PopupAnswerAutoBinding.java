/*
 * Binds the popup_answer_auto layout, whose root is a MaterialCardView holding two parallel
 * groups: a LinearLayout, ImageView and TextView for the is_auto choice and one of each for the
 * not_auto choice. inflate builds the card and passes its root to bind, which may also wrap an
 * existing card. bind checks the six ids in a fixed order and builds the binding only when all are
 * found, so every field of an instance is set. getRoot returns the card, not a LinearLayout as the
 * row bindings do.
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

import com.google.android.material.card.MaterialCardView;
import com.weldavio.meeting.R;

public final class PopupAnswerAutoBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageView igIsAuto;

  @NonNull
  public final ImageView igNotAuto;

  @NonNull
  public final LinearLayout linIsAuto;

  @NonNull
  public final LinearLayout linNotAuto;

  @NonNull
  public final TextView tvIsAuto;

  @NonNull
  public final TextView tvNotAuto;

  private PopupAnswerAutoBinding(@NonNull MaterialCardView rootView, @NonNull ImageView igIsAuto,
      @NonNull ImageView igNotAuto, @NonNull LinearLayout linIsAuto,
      @NonNull LinearLayout linNotAuto, @NonNull TextView tvIsAuto, @NonNull TextView tvNotAuto) {
    this.rootView = rootView;
    this.igIsAuto = igIsAuto;
    this.igNotAuto = igNotAuto;
    this.linIsAuto = linIsAuto;
    this.linNotAuto = linNotAuto;
    this.tvIsAuto = tvIsAuto;
    this.tvNotAuto = tvNotAuto;
  }

  /**
   * Narrows the return type to MaterialCardView, so callers get card methods without casting.
   */
  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupAnswerAutoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupAnswerAutoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params; whether the card is added to it is decided by
    // attachToParent below.
    View root = inflater.inflate(R.layout.popup_answer_auto, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupAnswerAutoBinding bind(@NonNull View rootView) {
    // Breaking out of missingId reports the id of the first view that could not be found.
    int id;
    missingId: {
      id = R.id.ig_is_auto;
      // Lookups run images first, then layouts, then texts; that order decides which id is
      // reported when several are missing.
      ImageView igIsAuto = ViewBindings.findChildViewById(rootView, id);
      if (igIsAuto == null) {
        break missingId;
      }

      id = R.id.ig_not_auto;
      ImageView igNotAuto = ViewBindings.findChildViewById(rootView, id);
      if (igNotAuto == null) {
        break missingId;
      }

      id = R.id.lin_is_auto;
      LinearLayout linIsAuto = ViewBindings.findChildViewById(rootView, id);
      if (linIsAuto == null) {
        break missingId;
      }

      id = R.id.lin_not_auto;
      LinearLayout linNotAuto = ViewBindings.findChildViewById(rootView, id);
      if (linNotAuto == null) {
        break missingId;
      }

      id = R.id.tv_is_auto;
      TextView tvIsAuto = ViewBindings.findChildViewById(rootView, id);
      if (tvIsAuto == null) {
        break missingId;
      }

      id = R.id.tv_not_auto;
      TextView tvNotAuto = ViewBindings.findChildViewById(rootView, id);
      if (tvNotAuto == null) {
        break missingId;
      }

      // The MaterialCardView cast is made only after all six lookups, so a root of another type
      // throws ClassCastException only if all six views were found.
      return new PopupAnswerAutoBinding((MaterialCardView) rootView, igIsAuto, igNotAuto, linIsAuto,
          linNotAuto, tvIsAuto, tvNotAuto);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
