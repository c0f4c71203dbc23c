/*
 * Gives typed access to activity_analysis_details: a LinearLayout root, the back, igbLock and
 * igbRight ImageButtons, the linLock LinearLayout, the recycleResult RecyclerView and the tvDesc
 * TextView. Both inflate overloads end in bind. bind checks each of the six children by id in that
 * order and either builds the binding from all of them or throws NullPointerException naming the
 * first missing id.
 */
package com.weldavio.meeting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldavio.meeting.R;

public final class ActivityAnalysisDetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton back;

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

  private ActivityAnalysisDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton back, @NonNull ImageButton igbLock, @NonNull ImageButton igbRight,
      @NonNull LinearLayout linLock, @NonNull RecyclerView recycleResult,
      @NonNull TextView tvDesc) {
    this.rootView = rootView;
    this.back = back;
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
  public static ActivityAnalysisDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, so the result is unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAnalysisDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and attaching by hand afterwards keeps root equal to the layout's own
    // top view, which is what bind expects as rootView.
    View root = inflater.inflate(R.layout.activity_analysis_details, parent, false);
    // With attachToParent true, parent must be non-null or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAnalysisDetailsBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error below.
    int id;
    // If igb_right is missing, for example, back and igb_lock are found first and the error names
    // igb_right; lin_lock and later ids are never looked up.
    missingId: {
      id = R.id.back;
      ImageButton back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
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

      // The LinearLayout cast holds only when the layout's root is a LinearLayout.
      return new ActivityAnalysisDetailsBinding((LinearLayout) rootView, back, igbLock, igbRight,
          linLock, recycleResult, tvDesc);
    }
    // The id is resolved to its resource name only on this error path.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
