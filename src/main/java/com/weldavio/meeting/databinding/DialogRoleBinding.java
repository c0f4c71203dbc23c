/*
 * Binds the dialog_role layout: a LinearLayout root with cancel and sure text views around an
 * ed_content EditText. inflate builds the tree and hands it to bind, which resolves the three ids
 * in order and either returns a binding holding all of them or throws naming the first one
 * missing.
 */
package com.weldavio.meeting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldavio.meeting.R;

public final class DialogRoleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final EditText edContent;

  @NonNull
  public final TextView sure;

  private DialogRoleBinding(@NonNull LinearLayout rootView, @NonNull TextView cancel,
      @NonNull EditText edContent, @NonNull TextView sure) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.edContent = edContent;
    this.sure = sure;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRoleBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false; the returned root is detached and
    // must be added to a window or container by the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRoleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_role, parent, false);
    // Adding the view only after inflation lets the same inflate call serve both the attached and
    // detached cases.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRoleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.ed_content;
      EditText edContent = ViewBindings.findChildViewById(rootView, id);
      if (edContent == null) {
        break missingId;
      }

      id = R.id.sure;
      TextView sure = ViewBindings.findChildViewById(rootView, id);
      if (sure == null) {
        break missingId;
      }

      // Only reached when all three lookups succeeded, so every field passed in is non-null.
      return new DialogRoleBinding((LinearLayout) rootView, cancel, edContent, sure);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
