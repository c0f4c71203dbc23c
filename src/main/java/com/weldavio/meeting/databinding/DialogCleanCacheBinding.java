/*
 * Wraps the clear-cache confirmation layout, holding the cache size text and the cancel and
 * confirm buttons as typed fields. The inflate overloads inflate the layout, attach it to a parent
 * only when asked, then hand the root to bind. bind looks up tv_cache, tv_cancel and tv_sure in
 * order and throws with the resource name of the first one it cannot find. Nothing is set on the
 * views here.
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
 * Binds R.layout.dialog_clean_cache: the cache size text and the cancel and confirm buttons.
 */
public final class DialogCleanCacheBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvCache;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvSure;

  private DialogCleanCacheBinding(@NonNull LinearLayout rootView, @NonNull TextView tvCache,
      @NonNull TextView tvCancel, @NonNull TextView tvSure) {
    this.rootView = rootView;
    this.tvCache = tvCache;
    this.tvCancel = tvCancel;
    this.tvSure = tvSure;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCleanCacheBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCleanCacheBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here, so the inflater returns the dialog root itself. parent, when given,
    // only shapes its layout params.
    View root = inflater.inflate(R.layout.dialog_clean_cache, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCleanCacheBinding bind(@NonNull View rootView) {
    // The first view not found ends the block, and its id names the error.
    int id;
    missingId: {
      id = R.id.tv_cache;
      TextView tvCache = ViewBindings.findChildViewById(rootView, id);
      if (tvCache == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_sure;
      TextView tvSure = ViewBindings.findChildViewById(rootView, id);
      if (tvSure == null) {
        break missingId;
      }

      // Reached only when all three views exist. A root that is not a LinearLayout throws
      // ClassCastException on the cast.
      return new DialogCleanCacheBinding((LinearLayout) rootView, tvCache, tvCancel, tvSure);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
