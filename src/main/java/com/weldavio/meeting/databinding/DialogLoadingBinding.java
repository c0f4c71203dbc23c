/*
 * Wraps the loading dialog layout, holding only its hint text as a typed field beside the root.
 * inflate inflates the layout, attaches it when asked and passes the root to bind. bind has a
 * single lookup: if loading_hint is absent it throws naming that id, and otherwise it returns the
 * binding.
 */
package com.weldavio.meeting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldavio.meeting.R;

/**
 * Binds R.layout.dialog_loading. Its spinner has no id, so only the hint text is bound.
 */
public final class DialogLoadingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView loadingHint;

  /**
   * Private, so the only route to an instance is bind, after loading_hint was found.
   */
  private DialogLoadingBinding(@NonNull LinearLayout rootView, @NonNull TextView loadingHint) {
    this.rootView = rootView;
    this.loadingHint = loadingHint;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false, so the returned view is the layout root, which bind then casts to
    // LinearLayout.
    View root = inflater.inflate(R.layout.dialog_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLoadingBinding bind(@NonNull View rootView) {
    // The first view not found ends the block, and its id names the error.
    int id;
    missingId: {
      id = R.id.loading_hint;
      TextView loadingHint = ViewBindings.findChildViewById(rootView, id);
      if (loadingHint == null) {
        break missingId;
      }

      return new DialogLoadingBinding((LinearLayout) rootView, loadingHint);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
