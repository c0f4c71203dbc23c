/*
 * Gives typed access to the activity_main layout. It holds eleven required children found by id
 * and a twelfth field that refers to the root itself. Either inflate overload builds the tree and
 * passes its root to bind. bind searches for the children in a fixed order and casts the root once
 * for linMain and once more for the constructor. A missing child ends the search with a
 * NullPointerException that names its id. A root of the wrong type ends it with a
 * ClassCastException instead.
 */
package com.weldavio.meeting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldavio.meeting.R;

/**
 * Binds the activity_main layout. linMain is the root view itself, not a child.
 */
public final class ActivityMainBinding implements ViewBinding {
  /**
   * getRoot returns this, and linMain refers to the same object.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView igAi;

  @NonNull
  public final ImageView igLogo;

  @NonNull
  public final ImageButton igbStartMeet;

  /**
   * There is no separate lookup for this field. It is equal by reference to the value returned by
   * getRoot().
   */
  @NonNull
  public final LinearLayout linMain;

  @NonNull
  public final LinearLayout linRecharge;

  @NonNull
  public final LinearLayout linUploadFile;

  @NonNull
  public final RecyclerView recycleIns;

  @NonNull
  public final TextView tvChange;

  @NonNull
  public final TextView tvDelete;

  @NonNull
  public final TextView tvFileDesc;

  @NonNull
  public final TextView tvFileName;

  @NonNull
  public final TextView tvMine;

  private ActivityMainBinding(@NonNull LinearLayout rootView, @NonNull ImageView igAi,
      @NonNull ImageView igLogo, @NonNull ImageButton igbStartMeet, @NonNull LinearLayout linMain,
      @NonNull LinearLayout linRecharge, @NonNull LinearLayout linUploadFile,
      @NonNull RecyclerView recycleIns, @NonNull TextView tvChange, @NonNull TextView tvDelete,
      @NonNull TextView tvFileDesc, @NonNull TextView tvFileName, @NonNull TextView tvMine) {
    this.rootView = rootView;
    this.igAi = igAi;
    this.igLogo = igLogo;
    this.igbStartMeet = igbStartMeet;
    this.linMain = linMain;
    this.linRecharge = linRecharge;
    this.linUploadFile = linUploadFile;
    this.recycleIns = recycleIns;
    this.tvChange = tvChange;
    this.tvDelete = tvDelete;
    this.tvFileDesc = tvFileDesc;
    this.tvFileName = tvFileName;
    this.tvMine = tvMine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no inherited layout params and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so root is the layout's own top view. Attaching through
    // addView needs parent to be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // There are eleven lookups, in constructor order. A null at any of them breaks out with id
      // naming that lookup. For example, a missing recycle_ins leaves id at R.id.recycle_ins.
      id = R.id.ig_ai;
      ImageView igAi = ViewBindings.findChildViewById(rootView, id);
      if (igAi == null) {
        break missingId;
      }

      id = R.id.ig_logo;
      ImageView igLogo = ViewBindings.findChildViewById(rootView, id);
      if (igLogo == null) {
        break missingId;
      }

      id = R.id.igb_start_meet;
      ImageButton igbStartMeet = ViewBindings.findChildViewById(rootView, id);
      if (igbStartMeet == null) {
        break missingId;
      }

      // This cast runs after the first three lookups. A non-LinearLayout root therefore throws
      // ClassCastException here only if ig_ai, ig_logo and igb_start_meet were all found. The
      // labelled error path is not used for this case.
      LinearLayout linMain = (LinearLayout) rootView;

      id = R.id.lin_recharge;
      LinearLayout linRecharge = ViewBindings.findChildViewById(rootView, id);
      if (linRecharge == null) {
        break missingId;
      }

      id = R.id.lin_upload_file;
      LinearLayout linUploadFile = ViewBindings.findChildViewById(rootView, id);
      if (linUploadFile == null) {
        break missingId;
      }

      id = R.id.recycle_ins;
      RecyclerView recycleIns = ViewBindings.findChildViewById(rootView, id);
      if (recycleIns == null) {
        break missingId;
      }

      id = R.id.tv_change;
      TextView tvChange = ViewBindings.findChildViewById(rootView, id);
      if (tvChange == null) {
        break missingId;
      }

      id = R.id.tv_delete;
      TextView tvDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvDelete == null) {
        break missingId;
      }

      id = R.id.tv_file_desc;
      TextView tvFileDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvFileDesc == null) {
        break missingId;
      }

      id = R.id.tv_file_name;
      TextView tvFileName = ViewBindings.findChildViewById(rootView, id);
      if (tvFileName == null) {
        break missingId;
      }

      id = R.id.tv_mine;
      TextView tvMine = ViewBindings.findChildViewById(rootView, id);
      if (tvMine == null) {
        break missingId;
      }

      // rootView and linMain are the same object, passed in two argument slots.
      return new ActivityMainBinding((LinearLayout) rootView, igAi, igLogo, igbStartMeet, linMain,
          linRecharge, linUploadFile, recycleIns, tvChange, tvDelete, tvFileDesc, tvFileName,
          tvMine);
    }
    // The message names the first id that failed. If tv_file_desc and tv_mine are both missing,
    // only tv_file_desc is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
