/*
 * Gives typed access to the activity_ai_analysis layout: a LinearLayout root plus the back and
 * igbRight ImageButtons, the igRadar ImageView and the title TextView. inflate inflates the layout
 * and always ends in bind. bind looks each child up by id in field order and returns an instance
 * only if all four are found. Otherwise it throws NullPointerException carrying the resource name
 * of the first id that was absent.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldavio.meeting.R;

public final class ActivityAiAnalysisBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton back;

  @NonNull
  public final ImageView igRadar;

  @NonNull
  public final ImageButton igbRight;

  @NonNull
  public final TextView title;

  private ActivityAiAnalysisBinding(@NonNull LinearLayout rootView, @NonNull ImageButton back,
      @NonNull ImageView igRadar, @NonNull ImageButton igbRight, @NonNull TextView title) {
    this.rootView = rootView;
    this.back = back;
    this.igRadar = igRadar;
    this.igbRight = igbRight;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAiAnalysisBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attaching, so the inflated root gets no parent-derived layout params
    // and comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAiAnalysisBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_ai_analysis, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAiAnalysisBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error below.
    int id;
    // Because id is overwritten before every lookup, it always holds the id of the lookup that
    // just failed when control leaves the block.
    missingId: {
      id = R.id.back;
      ImageButton back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.ig_radar;
      ImageView igRadar = ViewBindings.findChildViewById(rootView, id);
      if (igRadar == null) {
        break missingId;
      }

      id = R.id.igb_right;
      ImageButton igbRight = ViewBindings.findChildViewById(rootView, id);
      if (igbRight == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reaching this line means all four lookups succeeded; the cast requires the layout root to
      // be a LinearLayout.
      return new ActivityAiAnalysisBinding((LinearLayout) rootView, back, igRadar, igbRight,
          title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
