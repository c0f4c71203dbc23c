/*
 * Wraps the select-style screen layout so its search field, header and list are held as typed
 * fields after a single lookup pass. The inflate overloads inflate the layout and pass the root to
 * bind. bind resolves ed_search, then the header, then recycle, and stops at the first missing one
 * by throwing with that id's resource name. The header is wrapped in its own BaseHeaderBinding,
 * whose bind runs in the middle of this one.
 */
package com.weldavio.meeting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldavio.meeting.R;

/**
 * Binds R.layout.activity_select: the included header, a search field and the list, shared by
 * the country, language and analysis history screens.
 */
public final class ActivitySelectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText edSearch;

  @NonNull
  public final BaseHeaderBinding header;

  @NonNull
  public final RecyclerView recycle;

  /**
   * Private, so instances come only from bind, after every view was found.
   */
  private ActivitySelectBinding(@NonNull LinearLayout rootView, @NonNull EditText edSearch,
      @NonNull BaseHeaderBinding header, @NonNull RecyclerView recycle) {
    this.rootView = rootView;
    this.edSearch = edSearch;
    this.header = header;
    this.recycle = recycle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The one-argument overload calls this with a null parent, but it also passes attachToParent
   * false, so addView is never reached.
   */
  @NonNull
  public static ActivitySelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelectBinding bind(@NonNull View rootView) {
    // The first view not found ends the block, and its id names the error.
    int id;
    missingId: {
      id = R.id.ed_search;
      EditText edSearch = ViewBindings.findChildViewById(rootView, id);
      if (edSearch == null) {
        break missingId;
      }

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

      // The root cast requires the layout's top element to be a LinearLayout.
      return new ActivitySelectBinding((LinearLayout) rootView, edSearch, binding_header, recycle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
