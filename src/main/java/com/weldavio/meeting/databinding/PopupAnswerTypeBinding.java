/*
 * Wraps the views of the popup_answer_type layout: a MaterialCardView root and nine child views,
 * namely three LinearLayouts, three ImageViews and three TextViews. Callers either inflate the
 * layout through one of the two inflate methods or pass an already inflated view to bind. Both
 * paths end in bind, which looks up all nine children by id and throws as soon as one is absent.
 * The result keeps the root and the children in final fields, so a binding object exists only when
 * fully populated.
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

public final class PopupAnswerTypeBinding implements ViewBinding {
  /**
   * Root of the inflated layout. bind casts the passed view to this type, so the layout's
   * top-level element has to be a MaterialCardView.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageView igDetailed;

  @NonNull
  public final ImageView igKey;

  @NonNull
  public final ImageView igSimple;

  @NonNull
  public final LinearLayout linTypeDetailed;

  @NonNull
  public final LinearLayout linTypeKey;

  @NonNull
  public final LinearLayout linTypeSimple;

  @NonNull
  public final TextView tvDetailed;

  @NonNull
  public final TextView tvKey;

  @NonNull
  public final TextView tvSimple;

  /**
   * Private, so instances come only from bind, and only after every child lookup has succeeded.
   */
  private PopupAnswerTypeBinding(@NonNull MaterialCardView rootView, @NonNull ImageView igDetailed,
      @NonNull ImageView igKey, @NonNull ImageView igSimple, @NonNull LinearLayout linTypeDetailed,
      @NonNull LinearLayout linTypeKey, @NonNull LinearLayout linTypeSimple,
      @NonNull TextView tvDetailed, @NonNull TextView tvKey, @NonNull TextView tvSimple) {
    this.rootView = rootView;
    this.igDetailed = igDetailed;
    this.igKey = igKey;
    this.igSimple = igSimple;
    this.linTypeDetailed = linTypeDetailed;
    this.linTypeKey = linTypeKey;
    this.linTypeSimple = linTypeSimple;
    this.tvDetailed = tvDetailed;
    this.tvKey = tvKey;
    this.tvSimple = tvSimple;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupAnswerTypeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupAnswerTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, and the root is added by hand below, so the returned
    // binding always wraps the layout's own root. When attachToParent is true, parent must be
    // non-null, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.popup_answer_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupAnswerTypeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child view that is not found.
    int id;
    missingId: {
      // Lookups run in this fixed order, so when several views are missing the error names only
      // the first of them. For example, it reports ig_detailed before ig_key.
      id = R.id.ig_detailed;
      ImageView igDetailed = ViewBindings.findChildViewById(rootView, id);
      if (igDetailed == null) {
        break missingId;
      }

      id = R.id.ig_key;
      ImageView igKey = ViewBindings.findChildViewById(rootView, id);
      if (igKey == null) {
        break missingId;
      }

      id = R.id.ig_simple;
      ImageView igSimple = ViewBindings.findChildViewById(rootView, id);
      if (igSimple == null) {
        break missingId;
      }

      id = R.id.lin_type_detailed;
      LinearLayout linTypeDetailed = ViewBindings.findChildViewById(rootView, id);
      if (linTypeDetailed == null) {
        break missingId;
      }

      id = R.id.lin_type_key;
      LinearLayout linTypeKey = ViewBindings.findChildViewById(rootView, id);
      if (linTypeKey == null) {
        break missingId;
      }

      id = R.id.lin_type_simple;
      LinearLayout linTypeSimple = ViewBindings.findChildViewById(rootView, id);
      if (linTypeSimple == null) {
        break missingId;
      }

      id = R.id.tv_detailed;
      TextView tvDetailed = ViewBindings.findChildViewById(rootView, id);
      if (tvDetailed == null) {
        break missingId;
      }

      id = R.id.tv_key;
      TextView tvKey = ViewBindings.findChildViewById(rootView, id);
      if (tvKey == null) {
        break missingId;
      }

      id = R.id.tv_simple;
      TextView tvSimple = ViewBindings.findChildViewById(rootView, id);
      if (tvSimple == null) {
        break missingId;
      }

      // Throws ClassCastException if bind is handed a view that is not a MaterialCardView, even
      // when all child ids are present.
      return new PopupAnswerTypeBinding((MaterialCardView) rootView, igDetailed, igKey, igSimple,
          linTypeDetailed, linTypeKey, linTypeSimple, tvDetailed, tvKey, tvSimple);
    }
    // Turns the numeric id into its full resource name so the exception message is readable, in
    // the form com.weldavio.meeting:id/tv_key when tv_key is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
