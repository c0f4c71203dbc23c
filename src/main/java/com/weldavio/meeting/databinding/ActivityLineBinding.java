/*
 * Gives typed access to the activity_line layout, which has two required children: a header,
 * wrapped as a BaseHeaderBinding, and a RecyclerView. The inflate overloads build the tree and
 * hand its root to bind, which checks the header first and then the list. bind throws a
 * NullPointerException naming whichever id is missing.
 */
package com.weldavio.meeting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldavio.meeting.R;

public final class ActivityLineBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This holds a nested binding over the included header rather than the header View itself.
   */
  @NonNull
  public final BaseHeaderBinding header;

  @NonNull
  public final RecyclerView recycle;

  private ActivityLineBinding(@NonNull LinearLayout rootView, @NonNull BaseHeaderBinding header,
      @NonNull RecyclerView recycle) {
    this.rootView = rootView;
    this.header = header;
    this.recycle = recycle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_line, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLineBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // This binds the header subtree before the RecyclerView is looked up, so header resolution
      // happens even when recycle turns out to be missing.
      BaseHeaderBinding binding_header = BaseHeaderBinding.bind(header);

      id = R.id.recycle;
      RecyclerView recycle = ViewBindings.findChildViewById(rootView, id);
      if (recycle == null) {
        break missingId;
      }

      return new ActivityLineBinding((LinearLayout) rootView, binding_header, recycle);
    }
    // If the header exists but recycle does not, id was reassigned to R.id.recycle before that
    // lookup, so the message names recycle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
