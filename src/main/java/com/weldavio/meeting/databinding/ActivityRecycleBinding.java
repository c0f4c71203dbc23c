/*
 * Holds the three required children of the list screen layout, resolved once by bind so the screen
 * code can reach the header, the list and the refresh container directly. inflate inflates the
 * layout and delegates to bind. bind looks up header, recycle and refresh in that order and throws
 * on the first one that is absent. The refresh container comes from an external pull-to-refresh
 * library, and none of its behaviour is configured here.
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

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.weldavio.meeting.R;

/**
 * Binds R.layout.activity_recycle: the included header and a list inside a SmartRefreshLayout,
 * shared by the recharge and consumption record screens.
 */
public final class ActivityRecycleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BaseHeaderBinding header;

  @NonNull
  public final RecyclerView recycle;

  /**
   * Assigned from a generic lookup, so the layout must declare a SmartRefreshLayout or a subclass
   * under the refresh id, or the assignment throws ClassCastException.
   */
  @NonNull
  public final SmartRefreshLayout refresh;

  private ActivityRecycleBinding(@NonNull LinearLayout rootView, @NonNull BaseHeaderBinding header,
      @NonNull RecyclerView recycle, @NonNull SmartRefreshLayout refresh) {
    this.rootView = rootView;
    this.header = header;
    this.recycle = recycle;
    this.refresh = refresh;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRecycleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRecycleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false still lets parent supply layout params. The view is added by
    // hand only when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_recycle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRecycleBinding bind(@NonNull View rootView) {
    // The first view not found ends the block, and its id names the error.
    int id;
    missingId: {
      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      BaseHeaderBinding binding_header = BaseHeaderBinding.bind(header);

      id = R.id.recycle;
      RecyclerView recycle = ViewBindings.findChildViewById(rootView, id);
      if (recycle == null) {
        break missingId;
      }

      id = R.id.refresh;
      SmartRefreshLayout refresh = ViewBindings.findChildViewById(rootView, id);
      if (refresh == null) {
        break missingId;
      }

      // Reached only when all three views were found. The root must be a LinearLayout or the cast
      // throws.
      return new ActivityRecycleBinding((LinearLayout) rootView, binding_header, recycle, refresh);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
