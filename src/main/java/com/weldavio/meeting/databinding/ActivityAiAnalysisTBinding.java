/*
 * The inflate overloads inflate activity_ai_analysis_t without attaching it and pass the root to
 * bind, which is also the entry point for an already inflated view. bind looks the children up one
 * by one in the same order as the fields and stops at the first absent one. So only that id is
 * named in the NullPointerException, even if several are missing. Nothing is cached; each bind
 * call repeats all lookups and returns a new instance.
 */
package com.weldavio.meeting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldavio.meeting.R;

/**
 * Binds the twelve id-bearing views of activity_ai_analysis_t under a RelativeLayout root. Each
 * field is set once in the private constructor and is non-null.
 */
public final class ActivityAiAnalysisTBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton back;

  @NonNull
  public final EditText edCompany;

  @NonNull
  public final EditText edPost;

  @NonNull
  public final ImageView igLoad;

  @NonNull
  public final ImageView igRadar;

  @NonNull
  public final ImageButton igbHistory;

  @NonNull
  public final LinearLayout linLoad;

  @NonNull
  public final NestedScrollView ns;

  @NonNull
  public final RecyclerView recycleAnalysis;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tvCreate;

  @NonNull
  public final TextView tvTimes;

  /**
   * Stores its arguments without checks; the non-null promise holds because bind, the only caller
   * of this private constructor, passes views it has already checked.
   */
  private ActivityAiAnalysisTBinding(@NonNull RelativeLayout rootView, @NonNull ImageButton back,
      @NonNull EditText edCompany, @NonNull EditText edPost, @NonNull ImageView igLoad,
      @NonNull ImageView igRadar, @NonNull ImageButton igbHistory, @NonNull LinearLayout linLoad,
      @NonNull NestedScrollView ns, @NonNull RecyclerView recycleAnalysis, @NonNull TextView title,
      @NonNull TextView tvCreate, @NonNull TextView tvTimes) {
    this.rootView = rootView;
    this.back = back;
    this.edCompany = edCompany;
    this.edPost = edPost;
    this.igLoad = igLoad;
    this.igRadar = igRadar;
    this.igbHistory = igbHistory;
    this.linLoad = linLoad;
    this.ns = ns;
    this.recycleAnalysis = recycleAnalysis;
    this.title = title;
    this.tvCreate = tvCreate;
    this.tvTimes = tvTimes;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAiAnalysisTBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate with a null parent and no attaching, leaving the returned root
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAiAnalysisTBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the return value the inflated RelativeLayout itself rather than parent, so bind
    // and the cast in it see the right view.
    View root = inflater.inflate(R.layout.activity_ai_analysis_t, parent, false);
    if (attachToParent) {
      // Attaching happens only after inflation and needs parent to be non-null when attachToParent
      // is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAiAnalysisTBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error below.
    int id;
    // Lookup order matters for error reporting: with ed_post and tv_times both absent, the chain
    // stops at ed_post after three lookups, and tv_times is never checked.
    missingId: {
      id = R.id.back;
      ImageButton back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.ed_company;
      EditText edCompany = ViewBindings.findChildViewById(rootView, id);
      if (edCompany == null) {
        break missingId;
      }

      id = R.id.ed_post;
      EditText edPost = ViewBindings.findChildViewById(rootView, id);
      if (edPost == null) {
        break missingId;
      }

      id = R.id.ig_load;
      ImageView igLoad = ViewBindings.findChildViewById(rootView, id);
      if (igLoad == null) {
        break missingId;
      }

      id = R.id.ig_radar;
      ImageView igRadar = ViewBindings.findChildViewById(rootView, id);
      if (igRadar == null) {
        break missingId;
      }

      id = R.id.igb_history;
      ImageButton igbHistory = ViewBindings.findChildViewById(rootView, id);
      if (igbHistory == null) {
        break missingId;
      }

      id = R.id.lin_load;
      LinearLayout linLoad = ViewBindings.findChildViewById(rootView, id);
      if (linLoad == null) {
        break missingId;
      }

      id = R.id.ns;
      // The generic lookup casts to the declared local type, so a view of another class under this
      // id would throw ClassCastException here rather than return null.
      NestedScrollView ns = ViewBindings.findChildViewById(rootView, id);
      if (ns == null) {
        break missingId;
      }

      id = R.id.recycle_analysis;
      RecyclerView recycleAnalysis = ViewBindings.findChildViewById(rootView, id);
      if (recycleAnalysis == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_create;
      TextView tvCreate = ViewBindings.findChildViewById(rootView, id);
      if (tvCreate == null) {
        break missingId;
      }

      id = R.id.tv_times;
      TextView tvTimes = ViewBindings.findChildViewById(rootView, id);
      if (tvTimes == null) {
        break missingId;
      }

      // All twelve lookups succeeded; the root is cast to RelativeLayout, so a layout whose root
      // is another ViewGroup fails here.
      return new ActivityAiAnalysisTBinding((RelativeLayout) rootView, back, edCompany, edPost,
          igLoad, igRadar, igbHistory, linLoad, ns, recycleAnalysis, title, tvCreate, tvTimes);
    }
    // getResourceName maps the numeric id back to its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
