/*
 * Gives typed access to the twelve required child views of the activity_meet layout. These include
 * two Material card views and two RecyclerViews alongside buttons, an edit text and text views.
 * The inflate overloads inflate the layout, attach it if requested, and hand the root to bind.
 * bind checks each child by id in order and throws on the first absent one. The resulting object
 * only stores final references, and configuring the lists or cards is left to its user.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.weldavio.meeting.R;

public final class ActivityMeetBinding implements ViewBinding {
  /**
   * This is the root of the inflated tree, returned by getRoot. All public view fields lie under
   * it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton back;

  @NonNull
  public final EditText edQuestion;

  @NonNull
  public final ImageButton igbAiBottom;

  @NonNull
  public final ImageButton igbRedo;

  @NonNull
  public final ImageButton igbSiBottom;

  @NonNull
  public final LinearLayout linAiAnswer;

  /**
   * The view under mc_auto must be a MaterialCardView from the Material Components library, or the
   * assignment in bind fails.
   */
  @NonNull
  public final MaterialCardView mcAuto;

  @NonNull
  public final MaterialCardView mcQuestion;

  @NonNull
  public final RecyclerView recycleAnswer;

  @NonNull
  public final RecyclerView recycleText;

  @NonNull
  public final TextView tvAiAnswer;

  @NonNull
  public final TextView tvTime;

  private ActivityMeetBinding(@NonNull LinearLayout rootView, @NonNull ImageButton back,
      @NonNull EditText edQuestion, @NonNull ImageButton igbAiBottom, @NonNull ImageButton igbRedo,
      @NonNull ImageButton igbSiBottom, @NonNull LinearLayout linAiAnswer,
      @NonNull MaterialCardView mcAuto, @NonNull MaterialCardView mcQuestion,
      @NonNull RecyclerView recycleAnswer, @NonNull RecyclerView recycleText,
      @NonNull TextView tvAiAnswer, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.back = back;
    this.edQuestion = edQuestion;
    this.igbAiBottom = igbAiBottom;
    this.igbRedo = igbRedo;
    this.igbSiBottom = igbSiBottom;
    this.linAiAnswer = linAiAnswer;
    this.mcAuto = mcAuto;
    this.mcQuestion = mcQuestion;
    this.recycleAnswer = recycleAnswer;
    this.recycleText = recycleText;
    this.tvAiAnswer = tvAiAnswer;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMeetBinding inflate(@NonNull LayoutInflater inflater) {
    // This delegates with no parent and attachToParent false, so the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMeetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned View as the layout root for bind.
    // addView is then called only on request, and needs parent to be non-null.
    View root = inflater.inflate(R.layout.activity_meet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMeetBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // There are twelve lookups, in constructor order. The first null one breaks out, so a layout
      // missing both igb_redo and tv_time reports only igb_redo.
      id = R.id.back;
      ImageButton back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.ed_question;
      EditText edQuestion = ViewBindings.findChildViewById(rootView, id);
      if (edQuestion == null) {
        break missingId;
      }

      id = R.id.igb_ai_bottom;
      ImageButton igbAiBottom = ViewBindings.findChildViewById(rootView, id);
      if (igbAiBottom == null) {
        break missingId;
      }

      id = R.id.igb_redo;
      ImageButton igbRedo = ViewBindings.findChildViewById(rootView, id);
      if (igbRedo == null) {
        break missingId;
      }

      id = R.id.igb_si_bottom;
      ImageButton igbSiBottom = ViewBindings.findChildViewById(rootView, id);
      if (igbSiBottom == null) {
        break missingId;
      }

      id = R.id.lin_ai_answer;
      LinearLayout linAiAnswer = ViewBindings.findChildViewById(rootView, id);
      if (linAiAnswer == null) {
        break missingId;
      }

      id = R.id.mc_auto;
      // findChildViewById returns an inferred type, so a view of another class under this id
      // causes a ClassCastException at this assignment rather than a null.
      MaterialCardView mcAuto = ViewBindings.findChildViewById(rootView, id);
      if (mcAuto == null) {
        break missingId;
      }

      id = R.id.mc_question;
      MaterialCardView mcQuestion = ViewBindings.findChildViewById(rootView, id);
      if (mcQuestion == null) {
        break missingId;
      }

      id = R.id.recycle_answer;
      RecyclerView recycleAnswer = ViewBindings.findChildViewById(rootView, id);
      if (recycleAnswer == null) {
        break missingId;
      }

      id = R.id.recycle_text;
      RecyclerView recycleText = ViewBindings.findChildViewById(rootView, id);
      if (recycleText == null) {
        break missingId;
      }

      id = R.id.tv_ai_answer;
      TextView tvAiAnswer = ViewBindings.findChildViewById(rootView, id);
      if (tvAiAnswer == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // The root must be a LinearLayout. Otherwise this cast throws after all twelve children were
      // found.
      return new ActivityMeetBinding((LinearLayout) rootView, back, edQuestion, igbAiBottom,
          igbRedo, igbSiBottom, linAiAnswer, mcAuto, mcQuestion, recycleAnswer, recycleText,
          tvAiAnswer, tvTime);
    }
    // id still names the failed lookup. A missing recycle_text, for example, produces the message
    // with its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
