/*
 * Binds the dialog_report layout: a LinearLayout root with an EditText, a close ImageButton, a
 * RecyclerView and a submit TextView. The inflate path builds the tree and calls bind. bind checks
 * ed_content, igb_close, recycle_tag and tv_submit in that order and returns a binding only when
 * all four are present.
 */
package com.weldavio.meeting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldavio.meeting.R;

/**
 * Holds no state beyond the final view references set once at construction.
 */
public final class DialogReportBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText edContent;

  @NonNull
  public final ImageButton igbClose;

  @NonNull
  public final RecyclerView recycleTag;

  @NonNull
  public final TextView tvSubmit;

  private DialogReportBinding(@NonNull LinearLayout rootView, @NonNull EditText edContent,
      @NonNull ImageButton igbClose, @NonNull RecyclerView recycleTag, @NonNull TextView tvSubmit) {
    this.rootView = rootView;
    this.edContent = edContent;
    this.igbClose = igbClose;
    this.recycleTag = recycleTag;
    this.tvSubmit = tvSubmit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogReportBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block replaces nested ifs: each lookup either succeeds and falls through or
    // breaks out with id set to the view it could not find. For example, a layout lacking
    // recycle_tag stops there and never checks tv_submit.
    missingId: {
      id = R.id.ed_content;
      EditText edContent = ViewBindings.findChildViewById(rootView, id);
      if (edContent == null) {
        break missingId;
      }

      id = R.id.igb_close;
      ImageButton igbClose = ViewBindings.findChildViewById(rootView, id);
      if (igbClose == null) {
        break missingId;
      }

      id = R.id.recycle_tag;
      RecyclerView recycleTag = ViewBindings.findChildViewById(rootView, id);
      if (recycleTag == null) {
        break missingId;
      }

      id = R.id.tv_submit;
      TextView tvSubmit = ViewBindings.findChildViewById(rootView, id);
      if (tvSubmit == null) {
        break missingId;
      }

      return new DialogReportBinding((LinearLayout) rootView, edContent, igbClose, recycleTag,
          tvSubmit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException carrying the resource name, so the message points at the id
    // the layout lacks.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
