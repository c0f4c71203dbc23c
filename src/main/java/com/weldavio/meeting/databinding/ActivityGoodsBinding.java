/*
 * Gives typed access to the twelve required child views of the activity_goods layout, which
 * include a RecyclerView, image buttons, image views, linear layouts and text views. A caller
 * either inflates the layout through one of the inflate overloads or passes an existing root to
 * bind. Both paths end in bind, which checks each child in order and throws on the first one that
 * is absent. Once built, the object only holds final references to views that it does not own or
 * configure.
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

public final class ActivityGoodsBinding implements ViewBinding {
  /**
   * This is the root of the inflated tree and is returned by getRoot. Every public field refers to
   * a view beneath it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton back;

  @NonNull
  public final ImageView igAliState;

  @NonNull
  public final ImageView igWechatState;

  @NonNull
  public final LinearLayout linAli;

  @NonNull
  public final LinearLayout linCustomer;

  @NonNull
  public final LinearLayout linWechat;

  @NonNull
  public final RecyclerView recycleGoods;

  @NonNull
  public final TextView tvAiAnalysis;

  @NonNull
  public final TextView tvAiMeet;

  @NonNull
  public final TextView tvBuy;

  @NonNull
  public final TextView tvCustomer1;

  @NonNull
  public final TextView tvCustomer2;

  private ActivityGoodsBinding(@NonNull LinearLayout rootView, @NonNull ImageButton back,
      @NonNull ImageView igAliState, @NonNull ImageView igWechatState,
      @NonNull LinearLayout linAli, @NonNull LinearLayout linCustomer,
      @NonNull LinearLayout linWechat, @NonNull RecyclerView recycleGoods,
      @NonNull TextView tvAiAnalysis, @NonNull TextView tvAiMeet, @NonNull TextView tvBuy,
      @NonNull TextView tvCustomer1, @NonNull TextView tvCustomer2) {
    this.rootView = rootView;
    this.back = back;
    this.igAliState = igAliState;
    this.igWechatState = igWechatState;
    this.linAli = linAli;
    this.linCustomer = linCustomer;
    this.linWechat = linWechat;
    this.recycleGoods = recycleGoods;
    this.tvAiAnalysis = tvAiAnalysis;
    this.tvAiMeet = tvAiMeet;
    this.tvBuy = tvBuy;
    this.tvCustomer1 = tvCustomer1;
    this.tvCustomer2 = tvCustomer2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGoodsBinding inflate(@NonNull LayoutInflater inflater) {
    // This is the same as the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGoodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed to the inflater so the returned View is the layout's root, not the parent.
    // Attaching is done afterwards by addView, which needs parent to be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_goods, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGoodsBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // The lookups run in constructor-argument order. With twelve children, only the earliest
      // missing one is reported. If both lin_ali and tv_buy are absent, the error names lin_ali.
      id = R.id.back;
      ImageButton back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.ig_ali_state;
      ImageView igAliState = ViewBindings.findChildViewById(rootView, id);
      if (igAliState == null) {
        break missingId;
      }

      id = R.id.ig_wechat_state;
      ImageView igWechatState = ViewBindings.findChildViewById(rootView, id);
      if (igWechatState == null) {
        break missingId;
      }

      id = R.id.lin_ali;
      LinearLayout linAli = ViewBindings.findChildViewById(rootView, id);
      if (linAli == null) {
        break missingId;
      }

      id = R.id.lin_customer;
      LinearLayout linCustomer = ViewBindings.findChildViewById(rootView, id);
      if (linCustomer == null) {
        break missingId;
      }

      id = R.id.lin_wechat;
      LinearLayout linWechat = ViewBindings.findChildViewById(rootView, id);
      if (linWechat == null) {
        break missingId;
      }

      // The RecyclerView is only located here. This binding sets no adapter or layout manager on
      // it.
      id = R.id.recycle_goods;
      RecyclerView recycleGoods = ViewBindings.findChildViewById(rootView, id);
      if (recycleGoods == null) {
        break missingId;
      }

      id = R.id.tv_ai_analysis;
      TextView tvAiAnalysis = ViewBindings.findChildViewById(rootView, id);
      if (tvAiAnalysis == null) {
        break missingId;
      }

      id = R.id.tv_ai_meet;
      TextView tvAiMeet = ViewBindings.findChildViewById(rootView, id);
      if (tvAiMeet == null) {
        break missingId;
      }

      id = R.id.tv_buy;
      TextView tvBuy = ViewBindings.findChildViewById(rootView, id);
      if (tvBuy == null) {
        break missingId;
      }

      id = R.id.tv_customer1;
      TextView tvCustomer1 = ViewBindings.findChildViewById(rootView, id);
      if (tvCustomer1 == null) {
        break missingId;
      }

      id = R.id.tv_customer2;
      TextView tvCustomer2 = ViewBindings.findChildViewById(rootView, id);
      if (tvCustomer2 == null) {
        break missingId;
      }

      // The root must be a LinearLayout. Any other type fails this cast with ClassCastException
      // even though every child lookup passed.
      return new ActivityGoodsBinding((LinearLayout) rootView, back, igAliState, igWechatState,
          linAli, linCustomer, linWechat, recycleGoods, tvAiAnalysis, tvAiMeet, tvBuy, tvCustomer1,
          tvCustomer2);
    }
    // id holds the failed lookup. If only tv_customer2 is missing, getResourceName yields the full
    // package:id/tv_customer2 form, which is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
