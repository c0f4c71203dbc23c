/*
 * Wraps the inflated record-details view tree in one object whose final fields hold each required
 * child, so callers reach views without repeated lookups. Both inflate overloads lead into bind,
 * which resolves the ten children in a fixed order. It either returns a complete binding or throws
 * on the first id it cannot find. The header include is itself wrapped by BaseHeaderBinding, so a
 * broken header fails inside that nested bind.
 */
package com.weldavio.meeting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldavio.meeting.R;

/**
 * Binds R.layout.activity_record_details: the header, the play row, the transcript list and the
 * manual Q&A pane.
 */
public final class ActivityRecordDetailsBinding implements ViewBinding {
  /**
   * The layout root. It is kept private and exposed only through getRoot, which satisfies the
   * ViewBinding contract with a LinearLayout return type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView answerRecycle;

  /**
   * A nested binding for the included title bar rather than a raw view, so header.back,
   * header.title and header.igbRight are reachable through it.
   */
  @NonNull
  public final BaseHeaderBinding header;

  @NonNull
  public final ImageButton igbClose;

  @NonNull
  public final ImageButton igbStart;

  @NonNull
  public final LinearLayout linAiAnswer;

  @NonNull
  public final SeekBar playSeekBar;

  @NonNull
  public final RecyclerView recycle;

  @NonNull
  public final TextView tvAi;

  @NonNull
  public final TextView tvStart;

  @NonNull
  public final TextView tvTotal;

  /**
   * Private, so every instance comes from bind, which makes sure each argument was found before
   * construction.
   */
  private ActivityRecordDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView answerRecycle, @NonNull BaseHeaderBinding header,
      @NonNull ImageButton igbClose, @NonNull ImageButton igbStart,
      @NonNull LinearLayout linAiAnswer, @NonNull SeekBar playSeekBar,
      @NonNull RecyclerView recycle, @NonNull TextView tvAi, @NonNull TextView tvStart,
      @NonNull TextView tvTotal) {
    this.rootView = rootView;
    this.answerRecycle = answerRecycle;
    this.header = header;
    this.igbClose = igbClose;
    this.igbStart = igbStart;
    this.linAiAnswer = linAiAnswer;
    this.playSeekBar = playSeekBar;
    this.recycle = recycle;
    this.tvAi = tvAi;
    this.tvStart = tvStart;
    this.tvTotal = tvTotal;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRecordDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is called with attach false, so parent only supplies layout params and the
   * returned view is the layout root. When attachToParent is true, parent must be non-null because
   * addView is called on it.
   */
  @NonNull
  public static ActivityRecordDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_record_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRecordDetailsBinding bind(@NonNull View rootView) {
    // id always holds the id being looked up. When a lookup fails and control breaks out of the
    // block, the code after it can name exactly that view.
    int id;
    missingId: {
      id = R.id.answer_recycle;
      RecyclerView answerRecycle = ViewBindings.findChildViewById(rootView, id);
      if (answerRecycle == null) {
        break missingId;
      }

      id = R.id.header;
      // The header is found as a plain View first. BaseHeaderBinding.bind then checks its own
      // children and throws with the header's inner id if one is missing.
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      BaseHeaderBinding binding_header = BaseHeaderBinding.bind(header);

      id = R.id.igb_close;
      ImageButton igbClose = ViewBindings.findChildViewById(rootView, id);
      if (igbClose == null) {
        break missingId;
      }

      id = R.id.igb_start;
      ImageButton igbStart = ViewBindings.findChildViewById(rootView, id);
      if (igbStart == null) {
        break missingId;
      }

      id = R.id.lin_ai_answer;
      LinearLayout linAiAnswer = ViewBindings.findChildViewById(rootView, id);
      if (linAiAnswer == null) {
        break missingId;
      }

      id = R.id.playSeekBar;
      SeekBar playSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (playSeekBar == null) {
        break missingId;
      }

      id = R.id.recycle;
      RecyclerView recycle = ViewBindings.findChildViewById(rootView, id);
      if (recycle == null) {
        break missingId;
      }

      id = R.id.tv_ai;
      TextView tvAi = ViewBindings.findChildViewById(rootView, id);
      if (tvAi == null) {
        break missingId;
      }

      id = R.id.tv_start;
      TextView tvStart = ViewBindings.findChildViewById(rootView, id);
      if (tvStart == null) {
        break missingId;
      }

      id = R.id.tv_total;
      TextView tvTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvTotal == null) {
        break missingId;
      }

      // The cast needs the layout root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new ActivityRecordDetailsBinding((LinearLayout) rootView, answerRecycle,
          binding_header, igbClose, igbStart, linAiAnswer, playSeekBar, recycle, tvAi, tvStart,
          tvTotal);
    }
    // Reached only by a break. getResourceName turns the numeric id into its package:type/name
    // form for the message, so a missing tv_total is reported as its id/tv_total name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
