/*
 * Wraps the shared title bar layout: the back button, the right-hand button and the title text,
 * plus the root LinearLayout held under a second field. Each screen binding that includes the
 * header calls bind here with the included view. A missing back, igb_right or title therefore
 * surfaces as this class's exception even when the outer layout inflated fine. inflate serves the
 * header on its own and follows the same path.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldavio.meeting.R;

/**
 * Binds R.layout.base_header, the title bar every screen includes. linHead is the root itself, so
 * an include that overrides the root id still binds.
 */
public final class BaseHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton back;

  @NonNull
  public final ImageButton igbRight;

  /**
   * Always the same object as rootView, so getRoot() and linHead can be used interchangeably.
   */
  @NonNull
  public final LinearLayout linHead;

  @NonNull
  public final TextView title;

  private BaseHeaderBinding(@NonNull LinearLayout rootView, @NonNull ImageButton back,
      @NonNull ImageButton igbRight, @NonNull LinearLayout linHead, @NonNull TextView title) {
    this.rootView = rootView;
    this.back = back;
    this.igbRight = igbRight;
    this.linHead = linHead;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false in the inflater call, so the result is the header root itself rather than
    // the parent. addView then attaches it when asked.
    View root = inflater.inflate(R.layout.base_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaseHeaderBinding bind(@NonNull View rootView) {
    // The first view not found ends the block, and its id names the error.
    int id;
    missingId: {
      id = R.id.back;
      ImageButton back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.igb_right;
      ImageButton igbRight = ViewBindings.findChildViewById(rootView, id);
      if (igbRight == null) {
        break missingId;
      }

      // Not looked up by id: an include's android:id replaces lin_head on the root.
      LinearLayout linHead = (LinearLayout) rootView;

      // Checked after linHead, which cannot fail, so a missing title is the third and last
      // possible error.
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new BaseHeaderBinding((LinearLayout) rootView, back, igbRight, linHead, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
