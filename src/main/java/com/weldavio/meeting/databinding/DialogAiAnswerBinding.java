/*
 * Wraps the AI answer bottom-sheet layout, holding the state icon, state text, close button,
 * scroll container and answer text as typed fields. AiAnswerDialog inflates it and sets its root
 * as the dialog content. While streaming, the dialog writes into tvContent and scrolls nc, and at
 * the end it swaps igState and tvState. bind resolves the five children in a fixed order and
 * throws naming the first missing id.
 */
package com.weldavio.meeting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldavio.meeting.R;

/**
 * Binds R.layout.dialog_ai_answer: the state icon and text, a close button and the scrolling answer
 * text.
 */
public final class DialogAiAnswerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView igState;

  @NonNull
  public final ImageButton igbClose;

  /**
   * The scroll container around the answer. AiAnswerDialog calls fullScroll on it after each
   * appended piece.
   */
  @NonNull
  public final NestedScrollView nc;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvState;

  private DialogAiAnswerBinding(@NonNull LinearLayout rootView, @NonNull ImageView igState,
      @NonNull ImageButton igbClose, @NonNull NestedScrollView nc, @NonNull TextView tvContent,
      @NonNull TextView tvState) {
    this.rootView = rootView;
    this.igState = igState;
    this.igbClose = igbClose;
    this.nc = nc;
    this.tvContent = tvContent;
    this.tvState = tvState;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAiAnswerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAiAnswerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_ai_answer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAiAnswerBinding bind(@NonNull View rootView) {
    // id tracks the lookup in progress. A break out of missingId leaves it on the first view that
    // was not found, and the error message then names that view.
    int id;
    missingId: {
      id = R.id.ig_state;
      ImageView igState = ViewBindings.findChildViewById(rootView, id);
      if (igState == null) {
        break missingId;
      }

      id = R.id.igb_close;
      ImageButton igbClose = ViewBindings.findChildViewById(rootView, id);
      if (igbClose == null) {
        break missingId;
      }

      id = R.id.nc;
      NestedScrollView nc = ViewBindings.findChildViewById(rootView, id);
      if (nc == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_state;
      TextView tvState = ViewBindings.findChildViewById(rootView, id);
      if (tvState == null) {
        break missingId;
      }

      // Built only when all five views were found. The root must be a LinearLayout or the cast
      // throws.
      return new DialogAiAnswerBinding((LinearLayout) rootView, igState, igbClose, nc, tvContent,
          tvState);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
