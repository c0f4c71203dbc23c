/*
 * Wraps the export choice layout, holding the audio export, text export and cancel options as
 * typed fields. inflate inflates the layout, optionally attaches it, and calls bind. bind resolves
 * cancel, export_audio and export_txt in order, then either returns a full binding or throws with
 * the first missing id. The options are TextViews, so click handling is attached to them by
 * whatever shows the layout.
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
 * Binds R.layout.dialog_export: the audio and text export choices and cancel.
 */
public final class DialogExportBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final TextView exportAudio;

  @NonNull
  public final TextView exportTxt;

  private DialogExportBinding(@NonNull LinearLayout rootView, @NonNull TextView cancel,
      @NonNull TextView exportAudio, @NonNull TextView exportTxt) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.exportAudio = exportAudio;
    this.exportTxt = exportTxt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogExportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true needs a non-null parent, since addView is called on it.
   */
  @NonNull
  public static DialogExportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_export, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogExportBinding bind(@NonNull View rootView) {
    // id is updated before each lookup, so after a break it names the view whose lookup returned
    // null.
    int id;
    missingId: {
      id = R.id.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.export_audio;
      TextView exportAudio = ViewBindings.findChildViewById(rootView, id);
      if (exportAudio == null) {
        break missingId;
      }

      id = R.id.export_txt;
      TextView exportTxt = ViewBindings.findChildViewById(rootView, id);
      if (exportTxt == null) {
        break missingId;
      }

      // The root cast requires a LinearLayout at the top of the layout.
      return new DialogExportBinding((LinearLayout) rootView, cancel, exportAudio, exportTxt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
