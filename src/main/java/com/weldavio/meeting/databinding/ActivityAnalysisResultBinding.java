/*
 * Gives typed access to the activity_analysis_result layout: a LinearLayout root and seven
 * children, namely the back, igbLock and igbRight ImageButtons, the igResult image, linLock,
 * recycleResult and tvDesc. inflate always routes through bind. bind resolves the seven ids in
 * field order and returns a binding only when all are present; otherwise it throws
 * NullPointerException with the first missing id's resource name.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldavio.meeting.R;

public final class ActivityAnalysisResultBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton back;

  @NonNull
  public final ImageView igResult;

  @NonNull
  public final ImageButton igbLock;

  @NonNull
  public final ImageButton igbRight;

  @NonNull
  public final LinearLayout linLock;

  @NonNull
  public final RecyclerView recycleResult;

  @NonNull
  public final TextView tvDesc;

  /**
   * Only bind calls this private constructor, passing views it has already null-checked, so the
   * fields never hold null.
   */
  private ActivityAnalysisResultBinding(@NonNull LinearLayout rootView, @NonNull ImageButton back,
      @NonNull ImageView igResult, @NonNull ImageButton igbLock, @NonNull ImageButton igbRight,
      @NonNull LinearLayout linLock, @NonNull RecyclerView recycleResult,
      @NonNull TextView tvDesc) {
    this.rootView = rootView;
    this.back = back;
    this.igResult = igResult;
    this.igbLock = igbLock;
    this.igbRight = igbRight;
    this.linLock = linLock;
    this.recycleResult = recycleResult;
    this.tvDesc = tvDesc;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAnalysisResultBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the returned binding's root is not attached to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAnalysisResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout root itself; when parent is given,
    // it still shapes the root's layout params.
    View root = inflater.inflate(R.layout.activity_analysis_result, parent, false);
    if (attachToParent) {
      // Requires parent to be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAnalysisResultBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error below.
    int id;
    // Seven lookups run in the order back, ig_result, igb_lock, igb_right, lin_lock,
    // recycle_result, tv_desc; a missing ig_result, for instance, ends the block after two
    // lookups.
    missingId: {
      id = R.id.back;
      ImageButton back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.ig_result;
      ImageView igResult = ViewBindings.findChildViewById(rootView, id);
      if (igResult == null) {
        break missingId;
      }

      id = R.id.igb_lock;
      ImageButton igbLock = ViewBindings.findChildViewById(rootView, id);
      if (igbLock == null) {
        break missingId;
      }

      id = R.id.igb_right;
      ImageButton igbRight = ViewBindings.findChildViewById(rootView, id);
      if (igbRight == null) {
        break missingId;
      }

      id = R.id.lin_lock;
      LinearLayout linLock = ViewBindings.findChildViewById(rootView, id);
      if (linLock == null) {
        break missingId;
      }

      id = R.id.recycle_result;
      RecyclerView recycleResult = ViewBindings.findChildViewById(rootView, id);
      if (recycleResult == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      // Every lookup found its view; the cast needs the layout's top view to be a LinearLayout.
      return new ActivityAnalysisResultBinding((LinearLayout) rootView, back, igResult, igbLock,
          igbRight, linLock, recycleResult, tvDesc);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
