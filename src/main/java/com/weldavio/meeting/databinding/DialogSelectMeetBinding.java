/*
 * Binds the dialog_select_meet layout, whose views come in abroad, all and china sets under a
 * LinearLayout root. These are three ImageViews (ig_*), three RelativeLayouts (rel_*) and two
 * LinearLayouts (lin_*), plus skip and sure text views. inflate builds the tree and calls bind,
 * which resolves the ten ids in a fixed order and returns a binding only when every one is
 * present. The class keeps no selection state of its own; it only exposes the views.
 */
package com.weldavio.meeting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldavio.meeting.R;

public final class DialogSelectMeetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView igAbroad;

  @NonNull
  public final ImageView igAll;

  @NonNull
  public final ImageView igChina;

  /**
   * There is a lin_ container for abroad and china but none for all, so code that treats the three
   * sets alike cannot expect a linAll field.
   */
  @NonNull
  public final LinearLayout linAbroad;

  @NonNull
  public final LinearLayout linChina;

  @NonNull
  public final RelativeLayout relAbroad;

  @NonNull
  public final RelativeLayout relAll;

  @NonNull
  public final RelativeLayout relChina;

  @NonNull
  public final TextView skip;

  @NonNull
  public final TextView sure;

  /**
   * Parameters follow the alphabetical order of the field names, matching the order bind resolves
   * them; adding a view means updating the constructor, the fields and bind together.
   */
  private DialogSelectMeetBinding(@NonNull LinearLayout rootView, @NonNull ImageView igAbroad,
      @NonNull ImageView igAll, @NonNull ImageView igChina, @NonNull LinearLayout linAbroad,
      @NonNull LinearLayout linChina, @NonNull RelativeLayout relAbroad,
      @NonNull RelativeLayout relAll, @NonNull RelativeLayout relChina, @NonNull TextView skip,
      @NonNull TextView sure) {
    this.rootView = rootView;
    this.igAbroad = igAbroad;
    this.igAll = igAll;
    this.igChina = igChina;
    this.linAbroad = linAbroad;
    this.linChina = linChina;
    this.relAbroad = relAbroad;
    this.relAll = relAll;
    this.relChina = relChina;
    this.skip = skip;
    this.sure = sure;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSelectMeetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSelectMeetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching; when attachToParent is true the root is added to parent
    // afterwards, so parent must then be non-null.
    View root = inflater.inflate(R.layout.dialog_select_meet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSelectMeetBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run from ig_abroad through sure, and the first null breaks out with id still set.
    // For example, a layout missing rel_all reports rel_all even if skip and sure are also absent.
    missingId: {
      id = R.id.ig_abroad;
      ImageView igAbroad = ViewBindings.findChildViewById(rootView, id);
      if (igAbroad == null) {
        break missingId;
      }

      id = R.id.ig_all;
      ImageView igAll = ViewBindings.findChildViewById(rootView, id);
      if (igAll == null) {
        break missingId;
      }

      id = R.id.ig_china;
      ImageView igChina = ViewBindings.findChildViewById(rootView, id);
      if (igChina == null) {
        break missingId;
      }

      id = R.id.lin_abroad;
      LinearLayout linAbroad = ViewBindings.findChildViewById(rootView, id);
      if (linAbroad == null) {
        break missingId;
      }

      id = R.id.lin_china;
      LinearLayout linChina = ViewBindings.findChildViewById(rootView, id);
      if (linChina == null) {
        break missingId;
      }

      id = R.id.rel_abroad;
      RelativeLayout relAbroad = ViewBindings.findChildViewById(rootView, id);
      if (relAbroad == null) {
        break missingId;
      }

      id = R.id.rel_all;
      RelativeLayout relAll = ViewBindings.findChildViewById(rootView, id);
      if (relAll == null) {
        break missingId;
      }

      id = R.id.rel_china;
      RelativeLayout relChina = ViewBindings.findChildViewById(rootView, id);
      if (relChina == null) {
        break missingId;
      }

      id = R.id.skip;
      TextView skip = ViewBindings.findChildViewById(rootView, id);
      if (skip == null) {
        break missingId;
      }

      id = R.id.sure;
      TextView sure = ViewBindings.findChildViewById(rootView, id);
      if (sure == null) {
        break missingId;
      }

      // Reached only after all ten lookups succeed; the root is cast to LinearLayout, so the
      // layout's top element must be one.
      return new DialogSelectMeetBinding((LinearLayout) rootView, igAbroad, igAll, igChina,
          linAbroad, linChina, relAbroad, relAll, relChina, skip, sure);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
