/*
 * Gives typed access to the thirteen required child views of the activity_login layout, which are
 * edit texts, image buttons, linear layouts and text views. The inflate overloads inflate the
 * layout and, if asked, attach it to a parent before delegating to bind. bind checks every child
 * by id in a fixed order and builds the binding only when all are present. Otherwise it throws,
 * naming the first missing id. The binding holds final references only. Showing, hiding or wiring
 * listeners on these views is left to the caller.
 */
package com.weldavio.meeting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldavio.meeting.R;

public final class ActivityLoginBinding implements ViewBinding {
  /**
   * This is the layout's root, returned by getRoot. Every other field is a descendant of it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton back;

  @NonNull
  public final EditText edCode;

  @NonNull
  public final EditText edPassword;

  @NonNull
  public final EditText edPhone;

  @NonNull
  public final ImageButton igbAgree;

  @NonNull
  public final ImageButton igbLookPd;

  @NonNull
  public final LinearLayout linCode;

  @NonNull
  public final LinearLayout linPassword;

  @NonNull
  public final TextView tvAgreeDesc;

  @NonNull
  public final TextView tvCountry;

  @NonNull
  public final TextView tvCustomer;

  @NonNull
  public final TextView tvLogin;

  @NonNull
  public final TextView tvSend;

  private ActivityLoginBinding(@NonNull LinearLayout rootView, @NonNull ImageButton back,
      @NonNull EditText edCode, @NonNull EditText edPassword, @NonNull EditText edPhone,
      @NonNull ImageButton igbAgree, @NonNull ImageButton igbLookPd, @NonNull LinearLayout linCode,
      @NonNull LinearLayout linPassword, @NonNull TextView tvAgreeDesc, @NonNull TextView tvCountry,
      @NonNull TextView tvCustomer, @NonNull TextView tvLogin, @NonNull TextView tvSend) {
    this.rootView = rootView;
    this.back = back;
    this.edCode = edCode;
    this.edPassword = edPassword;
    this.edPhone = edPhone;
    this.igbAgree = igbAgree;
    this.igbLookPd = igbLookPd;
    this.linCode = linCode;
    this.linPassword = linPassword;
    this.tvAgreeDesc = tvAgreeDesc;
    this.tvCountry = tvCountry;
    this.tvCustomer = tvCustomer;
    this.tvLogin = tvLogin;
    this.tvSend = tvSend;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload passes a null parent and false, so the view is neither given parent layout
    // params nor attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view, so the returned root can go straight to bind. When
    // attachToParent is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // Every one of the thirteen ids must resolve, whichever of them a screen later shows. The
      // checks follow constructor order, from back to tv_send.
      id = R.id.back;
      ImageButton back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.ed_code;
      EditText edCode = ViewBindings.findChildViewById(rootView, id);
      if (edCode == null) {
        break missingId;
      }

      id = R.id.ed_password;
      EditText edPassword = ViewBindings.findChildViewById(rootView, id);
      if (edPassword == null) {
        break missingId;
      }

      id = R.id.ed_phone;
      EditText edPhone = ViewBindings.findChildViewById(rootView, id);
      if (edPhone == null) {
        break missingId;
      }

      id = R.id.igb_agree;
      ImageButton igbAgree = ViewBindings.findChildViewById(rootView, id);
      if (igbAgree == null) {
        break missingId;
      }

      id = R.id.igb_look_pd;
      ImageButton igbLookPd = ViewBindings.findChildViewById(rootView, id);
      if (igbLookPd == null) {
        break missingId;
      }

      id = R.id.lin_code;
      LinearLayout linCode = ViewBindings.findChildViewById(rootView, id);
      if (linCode == null) {
        break missingId;
      }

      id = R.id.lin_password;
      LinearLayout linPassword = ViewBindings.findChildViewById(rootView, id);
      if (linPassword == null) {
        break missingId;
      }

      id = R.id.tv_agree_desc;
      TextView tvAgreeDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvAgreeDesc == null) {
        break missingId;
      }

      id = R.id.tv_country;
      TextView tvCountry = ViewBindings.findChildViewById(rootView, id);
      if (tvCountry == null) {
        break missingId;
      }

      id = R.id.tv_customer;
      TextView tvCustomer = ViewBindings.findChildViewById(rootView, id);
      if (tvCustomer == null) {
        break missingId;
      }

      id = R.id.tv_login;
      TextView tvLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvLogin == null) {
        break missingId;
      }

      id = R.id.tv_send;
      TextView tvSend = ViewBindings.findChildViewById(rootView, id);
      if (tvSend == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails here with ClassCastException, not with the
      // missing-view message.
      return new ActivityLoginBinding((LinearLayout) rootView, back, edCode, edPassword, edPhone,
          igbAgree, igbLookPd, linCode, linPassword, tvAgreeDesc, tvCountry, tvCustomer, tvLogin,
          tvSend);
    }
    // With id still holding the failing lookup, a layout lacking igb_look_pd but also tv_send
    // reports igb_look_pd, because the search stops at the first null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
