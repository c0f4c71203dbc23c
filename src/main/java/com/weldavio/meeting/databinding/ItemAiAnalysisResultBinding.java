/*
 * Binds the item_ai_analysis_result layout: a FrameLayout root with desc and question text views,
 * a BlurTarget and a BlurView from the blurview library. inflate builds the tree and calls bind,
 * which checks item_desc, item_question, item_target and topBlurView in order. It returns a
 * binding only when all four exist. No blur setup is done here; the BlurView and BlurTarget are
 * only located.
 */
package com.weldavio.meeting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldavio.meeting.R;

import eightbitlab.com.blurview.BlurTarget;
import eightbitlab.com.blurview.BlurView;

public final class ItemAiAnalysisResultBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView itemDesc;

  @NonNull
  public final TextView itemQuestion;

  @NonNull
  public final BlurTarget itemTarget;

  @NonNull
  public final BlurView topBlurView;

  private ItemAiAnalysisResultBinding(@NonNull FrameLayout rootView, @NonNull TextView itemDesc,
      @NonNull TextView itemQuestion, @NonNull BlurTarget itemTarget,
      @NonNull BlurView topBlurView) {
    this.rootView = rootView;
    this.itemDesc = itemDesc;
    this.itemQuestion = itemQuestion;
    this.itemTarget = itemTarget;
    this.topBlurView = topBlurView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAiAnalysisResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAiAnalysisResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_ai_analysis_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAiAnalysisResultBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.item_desc;
      TextView itemDesc = ViewBindings.findChildViewById(rootView, id);
      if (itemDesc == null) {
        break missingId;
      }

      id = R.id.item_question;
      TextView itemQuestion = ViewBindings.findChildViewById(rootView, id);
      if (itemQuestion == null) {
        break missingId;
      }

      id = R.id.item_target;
      // findChildViewById is generic, so the result is typed by the assignment; a view with this
      // id of another type would fail with ClassCastException.
      BlurTarget itemTarget = ViewBindings.findChildViewById(rootView, id);
      if (itemTarget == null) {
        break missingId;
      }

      // This id is camel-case unlike the others, so it is referenced as R.id.topBlurView; renaming
      // it in the layout means changing it here too.
      id = R.id.topBlurView;
      BlurView topBlurView = ViewBindings.findChildViewById(rootView, id);
      if (topBlurView == null) {
        break missingId;
      }

      // The root must be a FrameLayout for this cast to hold.
      return new ItemAiAnalysisResultBinding((FrameLayout) rootView, itemDesc, itemQuestion,
          itemTarget, topBlurView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
