/*
 * Gives typed access to the child views of the activity_feedback layout. Either inflate overload
 * builds the view tree and passes its root to bind. bind finds each required child by id in a
 * fixed order and stops at the first one that is absent. The header child is wrapped in its own
 * BaseHeaderBinding rather than kept as a plain View. All fields are final and set only by the
 * private constructor, so a binding exists only after every lookup has succeeded.
 */
package com.weldavio.meeting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldavio.meeting.R;

public final class ActivityFeedbackBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText edContact;

  @NonNull
  public final EditText edContent;

  /**
   * This is a nested binding, not a View. It is built from the child found under R.id.header.
   */
  @NonNull
  public final BaseHeaderBinding header;

  @NonNull
  public final ImageView igUpload;

  @NonNull
  public final TextView tvEdSize;

  @NonNull
  public final TextView tvSubmit;

  private ActivityFeedbackBinding(@NonNull LinearLayout rootView, @NonNull EditText edContact,
      @NonNull EditText edContent, @NonNull BaseHeaderBinding header, @NonNull ImageView igUpload,
      @NonNull TextView tvEdSize, @NonNull TextView tvSubmit) {
    this.rootView = rootView;
    this.edContact = edContact;
    this.edContent = edContent;
    this.header = header;
    this.igUpload = igUpload;
    this.tvEdSize = tvEdSize;
    this.tvSubmit = tvSubmit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflater has no container to take layout params from, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false so that inflate returns the new root itself, which bind
    // needs, and the parent only lends layout params. When attachToParent is true, parent must be
    // non-null, because addView is called on it.
    View root = inflater.inflate(R.layout.activity_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFeedbackBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.ed_contact;
      EditText edContact = ViewBindings.findChildViewById(rootView, id);
      if (edContact == null) {
        break missingId;
      }

      id = R.id.ed_content;
      EditText edContent = ViewBindings.findChildViewById(rootView, id);
      if (edContent == null) {
        break missingId;
      }

      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // The header's own children are resolved by BaseHeaderBinding.bind, searching the header
      // subtree only.
      BaseHeaderBinding binding_header = BaseHeaderBinding.bind(header);

      id = R.id.ig_upload;
      ImageView igUpload = ViewBindings.findChildViewById(rootView, id);
      if (igUpload == null) {
        break missingId;
      }

      id = R.id.tv_ed_size;
      TextView tvEdSize = ViewBindings.findChildViewById(rootView, id);
      if (tvEdSize == null) {
        break missingId;
      }

      id = R.id.tv_submit;
      TextView tvSubmit = ViewBindings.findChildViewById(rootView, id);
      if (tvSubmit == null) {
        break missingId;
      }

      // rootView must be a LinearLayout, or this cast throws ClassCastException even after all six
      // children were found.
      return new ActivityFeedbackBinding((LinearLayout) rootView, edContact, edContent,
          binding_header, igUpload, tvEdSize, tvSubmit);
    }
    // This line is reached only through a break, and id still holds the lookup that failed. For
    // example, if ed_contact exists but ed_content does not, the message names ed_content and the
    // later ids are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
