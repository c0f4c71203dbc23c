/*
 * Gives typed access to the views of the activity_mine layout under a LinearLayout root: a nested
 * header binding, an ImageView, an ImageButton, three LinearLayouts, two ProgressBars, a
 * SmartRefreshLayout and nineteen TextViews. The two inflate overloads inflate that layout and
 * hand its root to bind, which any caller holding an existing view tree can also use directly.
 * bind finds every view by ID in one pass and only then calls the private constructor, so an
 * instance always carries a full set of non-null, final references.
 */
package com.weldavio.meeting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.weldavio.meeting.R;

public final class ActivityMineBinding implements ViewBinding {
  /**
   * Exposed only through getRoot; the same object bind was given, narrowed to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * A nested binding created from the view under ID header, not the view itself; the header's
   * children are reached through it.
   */
  @NonNull
  public final BaseHeaderBinding header;

  @NonNull
  public final ImageView igHead;

  /**
   * Looked up as ImageButton, so the igb_exit view in the layout must be that class or a subclass.
   * Otherwise the cast at assignment throws ClassCastException instead of the missing-view error.
   */
  @NonNull
  public final ImageButton igbExit;

  @NonNull
  public final LinearLayout linRecharge;

  @NonNull
  public final LinearLayout linTimeAbroad;

  @NonNull
  public final LinearLayout linUser;

  /**
   * pbTime and pbTimeAbroad are bound as plain ProgressBar references; nothing here sets their
   * range or progress, so they start as the layout declares.
   */
  @NonNull
  public final ProgressBar pbTime;

  @NonNull
  public final ProgressBar pbTimeAbroad;

  /**
   * Typed as the SmartRefreshLayout class from the imported refresh library. Its ID is written
   * sRefresh, in camel case unlike the snake_case IDs around it, and R.id.sRefresh in bind must
   * match that spelling.
   */
  @NonNull
  public final SmartRefreshLayout sRefresh;

  @NonNull
  public final TextView tvAboutUs;

  @NonNull
  public final TextView tvCheckUpdate;

  @NonNull
  public final TextView tvClearCache;

  @NonNull
  public final TextView tvCommonProblem;

  @NonNull
  public final TextView tvConsumptionDetails;

  @NonNull
  public final TextView tvCopy;

  @NonNull
  public final TextView tvCustomer;

  @NonNull
  public final TextView tvFeedback;

  @NonNull
  public final TextView tvId;

  @NonNull
  public final TextView tvLine;

  @NonNull
  public final TextView tvMeetRecord;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvNameTime;

  @NonNull
  public final TextView tvPrivacyPolicy;

  @NonNull
  public final TextView tvRechargeRecord;

  @NonNull
  public final TextView tvTariffDetails;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTimeAbroad;

  @NonNull
  public final TextView tvUserAgreement;

  /**
   * Private, so bind is the only source of instances; the arguments arrive already checked for
   * null and are only stored here, in the order bind passes them.
   */
  private ActivityMineBinding(@NonNull LinearLayout rootView, @NonNull BaseHeaderBinding header,
      @NonNull ImageView igHead, @NonNull ImageButton igbExit, @NonNull LinearLayout linRecharge,
      @NonNull LinearLayout linTimeAbroad, @NonNull LinearLayout linUser,
      @NonNull ProgressBar pbTime, @NonNull ProgressBar pbTimeAbroad,
      @NonNull SmartRefreshLayout sRefresh, @NonNull TextView tvAboutUs,
      @NonNull TextView tvCheckUpdate, @NonNull TextView tvClearCache,
      @NonNull TextView tvCommonProblem, @NonNull TextView tvConsumptionDetails,
      @NonNull TextView tvCopy, @NonNull TextView tvCustomer, @NonNull TextView tvFeedback,
      @NonNull TextView tvId, @NonNull TextView tvLine, @NonNull TextView tvMeetRecord,
      @NonNull TextView tvName, @NonNull TextView tvNameTime, @NonNull TextView tvPrivacyPolicy,
      @NonNull TextView tvRechargeRecord, @NonNull TextView tvTariffDetails,
      @NonNull TextView tvTime, @NonNull TextView tvTimeAbroad, @NonNull TextView tvUserAgreement) {
    this.rootView = rootView;
    this.header = header;
    this.igHead = igHead;
    this.igbExit = igbExit;
    this.linRecharge = linRecharge;
    this.linTimeAbroad = linTimeAbroad;
    this.linUser = linUser;
    this.pbTime = pbTime;
    this.pbTimeAbroad = pbTimeAbroad;
    this.sRefresh = sRefresh;
    this.tvAboutUs = tvAboutUs;
    this.tvCheckUpdate = tvCheckUpdate;
    this.tvClearCache = tvClearCache;
    this.tvCommonProblem = tvCommonProblem;
    this.tvConsumptionDetails = tvConsumptionDetails;
    this.tvCopy = tvCopy;
    this.tvCustomer = tvCustomer;
    this.tvFeedback = tvFeedback;
    this.tvId = tvId;
    this.tvLine = tvLine;
    this.tvMeetRecord = tvMeetRecord;
    this.tvName = tvName;
    this.tvNameTime = tvNameTime;
    this.tvPrivacyPolicy = tvPrivacyPolicy;
    this.tvRechargeRecord = tvRechargeRecord;
    this.tvTariffDetails = tvTariffDetails;
    this.tvTime = tvTime;
    this.tvTimeAbroad = tvTimeAbroad;
    this.tvUserAgreement = tvUserAgreement;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMineBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, leaving the root detached and without container
    // layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to the inflater: with true it would return parent instead
    // of the layout root, and bind needs the root, so attaching is done separately below.
    View root = inflater.inflate(R.layout.activity_mine, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true but parent is null, despite the
      // Nullable mark on parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMineBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Before every search, id receives the ID about to be tried, so breaking out of this block
    // leaves id naming the first view not found.
    missingId: {
      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // The header check comes first here, so a missing header is reported ahead of any other
      // absent view; exceptions from BaseHeaderBinding.bind pass straight through.
      BaseHeaderBinding binding_header = BaseHeaderBinding.bind(header);

      id = R.id.ig_head;
      ImageView igHead = ViewBindings.findChildViewById(rootView, id);
      if (igHead == null) {
        break missingId;
      }

      id = R.id.igb_exit;
      ImageButton igbExit = ViewBindings.findChildViewById(rootView, id);
      if (igbExit == null) {
        break missingId;
      }

      id = R.id.lin_recharge;
      LinearLayout linRecharge = ViewBindings.findChildViewById(rootView, id);
      if (linRecharge == null) {
        break missingId;
      }

      id = R.id.lin_time_abroad;
      LinearLayout linTimeAbroad = ViewBindings.findChildViewById(rootView, id);
      if (linTimeAbroad == null) {
        break missingId;
      }

      id = R.id.lin_user;
      LinearLayout linUser = ViewBindings.findChildViewById(rootView, id);
      if (linUser == null) {
        break missingId;
      }

      id = R.id.pb_time;
      ProgressBar pbTime = ViewBindings.findChildViewById(rootView, id);
      if (pbTime == null) {
        break missingId;
      }

      id = R.id.pb_time_abroad;
      ProgressBar pbTimeAbroad = ViewBindings.findChildViewById(rootView, id);
      if (pbTimeAbroad == null) {
        break missingId;
      }

      id = R.id.sRefresh;
      SmartRefreshLayout sRefresh = ViewBindings.findChildViewById(rootView, id);
      if (sRefresh == null) {
        break missingId;
      }

      id = R.id.tv_about_us;
      TextView tvAboutUs = ViewBindings.findChildViewById(rootView, id);
      if (tvAboutUs == null) {
        break missingId;
      }

      id = R.id.tv_check_update;
      TextView tvCheckUpdate = ViewBindings.findChildViewById(rootView, id);
      if (tvCheckUpdate == null) {
        break missingId;
      }

      id = R.id.tv_clear_cache;
      TextView tvClearCache = ViewBindings.findChildViewById(rootView, id);
      if (tvClearCache == null) {
        break missingId;
      }

      id = R.id.tv_common_problem;
      TextView tvCommonProblem = ViewBindings.findChildViewById(rootView, id);
      if (tvCommonProblem == null) {
        break missingId;
      }

      id = R.id.tv_consumption_details;
      TextView tvConsumptionDetails = ViewBindings.findChildViewById(rootView, id);
      if (tvConsumptionDetails == null) {
        break missingId;
      }

      // Only the first absent ID is reported. If tv_copy and tv_name are both missing, the break
      // at tv_copy fires and tv_name is never searched, so fixing one may reveal the next.
      id = R.id.tv_copy;
      TextView tvCopy = ViewBindings.findChildViewById(rootView, id);
      if (tvCopy == null) {
        break missingId;
      }

      id = R.id.tv_customer;
      TextView tvCustomer = ViewBindings.findChildViewById(rootView, id);
      if (tvCustomer == null) {
        break missingId;
      }

      id = R.id.tv_feedback;
      TextView tvFeedback = ViewBindings.findChildViewById(rootView, id);
      if (tvFeedback == null) {
        break missingId;
      }

      id = R.id.tv_id;
      TextView tvId = ViewBindings.findChildViewById(rootView, id);
      if (tvId == null) {
        break missingId;
      }

      id = R.id.tv_line;
      TextView tvLine = ViewBindings.findChildViewById(rootView, id);
      if (tvLine == null) {
        break missingId;
      }

      id = R.id.tv_meet_record;
      TextView tvMeetRecord = ViewBindings.findChildViewById(rootView, id);
      if (tvMeetRecord == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_name_time;
      TextView tvNameTime = ViewBindings.findChildViewById(rootView, id);
      if (tvNameTime == null) {
        break missingId;
      }

      id = R.id.tv_privacy_policy;
      TextView tvPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.tv_recharge_record;
      TextView tvRechargeRecord = ViewBindings.findChildViewById(rootView, id);
      if (tvRechargeRecord == null) {
        break missingId;
      }

      id = R.id.tv_tariff_details;
      TextView tvTariffDetails = ViewBindings.findChildViewById(rootView, id);
      if (tvTariffDetails == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_time_abroad;
      TextView tvTimeAbroad = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeAbroad == null) {
        break missingId;
      }

      // tv_user_agreement is the last lookup; getting past its check means all views are present.
      id = R.id.tv_user_agreement;
      TextView tvUserAgreement = ViewBindings.findChildViewById(rootView, id);
      if (tvUserAgreement == null) {
        break missingId;
      }

      // The root is cast to LinearLayout without a check; a layout with another top-level type
      // throws ClassCastException here even though all children were found.
      return new ActivityMineBinding((LinearLayout) rootView, binding_header, igHead, igbExit,
          linRecharge, linTimeAbroad, linUser, pbTime, pbTimeAbroad, sRefresh, tvAboutUs,
          tvCheckUpdate, tvClearCache, tvCommonProblem, tvConsumptionDetails, tvCopy, tvCustomer,
          tvFeedback, tvId, tvLine, tvMeetRecord, tvName, tvNameTime, tvPrivacyPolicy,
          tvRechargeRecord, tvTariffDetails, tvTime, tvTimeAbroad, tvUserAgreement);
    }
    // Runs only after a break; getResourceName converts the numeric id into its package:type/entry
    // form for the message, throwing Resources.NotFoundException if it cannot.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked NullPointerException escapes from bind and from both inflate overloads; no
    // partial binding is returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
