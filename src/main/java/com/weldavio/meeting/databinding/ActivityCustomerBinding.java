/*
 * Gives typed access to the activity_customer layout: a LinearLayout root, a header sub-binding,
 * the igCode and igIcon ImageViews, a MaterialCardView and a TextView. inflate ends in bind, which
 * resolves the five ids in field order and wraps the header child in its own binding. If any
 * lookup fails, bind throws NullPointerException with the first missing id's resource name.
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

public final class ActivityCustomerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BaseHeaderBinding header;

  @NonNull
  public final ImageView igCode;

  @NonNull
  public final ImageView igIcon;

  @NonNull
  public final MaterialCardView mcGmail;

  @NonNull
  public final TextView tvGmail;

  private ActivityCustomerBinding(@NonNull LinearLayout rootView,
      @NonNull BaseHeaderBinding header, @NonNull ImageView igCode, @NonNull ImageView igIcon,
      @NonNull MaterialCardView mcGmail, @NonNull TextView tvGmail) {
    this.rootView = rootView;
    this.header = header;
    this.igCode = igCode;
    this.igIcon = igIcon;
    this.mcGmail = mcGmail;
    this.tvGmail = tvGmail;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCustomerBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a detached inflate with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCustomerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view the layout root, which bind casts to LinearLayout; attaching
    // is done separately below.
    View root = inflater.inflate(R.layout.activity_customer, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCustomerBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error below.
    int id;
    missingId: {
      id = R.id.header;
      // header is looked up as a plain View because it is passed on to BaseHeaderBinding.bind
      // rather than stored as is.
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // This runs before the remaining lookups, so the header is bound even when a later id turns
      // out to be missing and the method throws.
      BaseHeaderBinding binding_header = BaseHeaderBinding.bind(header);

      id = R.id.ig_code;
      ImageView igCode = ViewBindings.findChildViewById(rootView, id);
      if (igCode == null) {
        break missingId;
      }

      id = R.id.ig_icon;
      ImageView igIcon = ViewBindings.findChildViewById(rootView, id);
      if (igIcon == null) {
        break missingId;
      }

      id = R.id.mc_gmail;
      MaterialCardView mcGmail = ViewBindings.findChildViewById(rootView, id);
      if (mcGmail == null) {
        break missingId;
      }

      id = R.id.tv_gmail;
      TextView tvGmail = ViewBindings.findChildViewById(rootView, id);
      if (tvGmail == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded.
      return new ActivityCustomerBinding((LinearLayout) rootView, binding_header, igCode, igIcon,
          mcGmail, tvGmail);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
