/*
 * Gives typed access to the views of the activity_meet_set layout: two EditTexts, one OnOffView,
 * fourteen LinearLayouts, thirteen TextViews and a nested header binding, all below a LinearLayout
 * root. Both inflate overloads inflate that layout and pass the result to bind, while callers that
 * already hold the view tree can call bind directly. bind resolves every field by ID before the
 * private constructor runs, so an instance exists only when all of them were found, and each field
 * is final and set exactly once.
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
import com.weldavio.meeting.view.OnOffView;

/**
 * Instances only hold references; calling bind again on another tree yields a new object pointing
 * at that tree's views.
 */
public final class ActivityMeetSetBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot; it is the same object bind received, narrowed to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText edCompany;

  @NonNull
  public final EditText edPost;

  /**
   * Holds a nested binding, not a view: bind wraps the view found under ID header with
   * BaseHeaderBinding.bind, so the header's own children are reached through this object.
   */
  @NonNull
  public final BaseHeaderBinding header;

  /**
   * Typed as the app's OnOffView, and the generic lookup casts at assignment. If the is_open view
   * in the layout is some other class, bind fails with ClassCastException rather than the
   * missing-view exception.
   */
  @NonNull
  public final OnOffView isOpen;

  @NonNull
  public final LinearLayout linAnswerAuto;

  @NonNull
  public final LinearLayout linAnswerStyle;

  @NonNull
  public final LinearLayout linAnswerType;

  @NonNull
  public final LinearLayout linAutoType;

  /**
   * First of six LinearLayout and TextView pairs whose IDs end in 14, 16, 17, 18, 19 and 20. There
   * is no 15 in either set, so a loop over consecutive suffixes would not line up with these
   * fields.
   */
  @NonNull
  public final LinearLayout linFont14;

  @NonNull
  public final LinearLayout linFont16;

  @NonNull
  public final LinearLayout linFont17;

  @NonNull
  public final LinearLayout linFont18;

  @NonNull
  public final LinearLayout linFont19;

  @NonNull
  public final LinearLayout linFont20;

  @NonNull
  public final LinearLayout linPostRole;

  @NonNull
  public final LinearLayout linRecognitionLan;

  @NonNull
  public final LinearLayout linStart;

  @NonNull
  public final LinearLayout linTranslationLan;

  @NonNull
  public final TextView tvAnswerAuto;

  @NonNull
  public final TextView tvAnswerStyle;

  @NonNull
  public final TextView tvCompany;

  /**
   * tvFont has no numeric suffix and is a separate view from tvFont14 through tvFont20.
   */
  @NonNull
  public final TextView tvFont;

  @NonNull
  public final TextView tvFont14;

  @NonNull
  public final TextView tvFont16;

  @NonNull
  public final TextView tvFont17;

  @NonNull
  public final TextView tvFont18;

  @NonNull
  public final TextView tvFont19;

  @NonNull
  public final TextView tvFont20;

  @NonNull
  public final TextView tvInformation;

  @NonNull
  public final TextView tvRecognitionLan;

  @NonNull
  public final TextView tvTranslationLan;

  /**
   * Private, so instances come only from bind, which has already rejected any null; the body only
   * stores references and makes no checks of its own. Parameter order must match the argument list
   * in bind.
   */
  private ActivityMeetSetBinding(@NonNull LinearLayout rootView, @NonNull EditText edCompany,
      @NonNull EditText edPost, @NonNull BaseHeaderBinding header, @NonNull OnOffView isOpen,
      @NonNull LinearLayout linAnswerAuto, @NonNull LinearLayout linAnswerStyle,
      @NonNull LinearLayout linAnswerType, @NonNull LinearLayout linAutoType,
      @NonNull LinearLayout linFont14, @NonNull LinearLayout linFont16,
      @NonNull LinearLayout linFont17, @NonNull LinearLayout linFont18,
      @NonNull LinearLayout linFont19, @NonNull LinearLayout linFont20,
      @NonNull LinearLayout linPostRole, @NonNull LinearLayout linRecognitionLan,
      @NonNull LinearLayout linStart, @NonNull LinearLayout linTranslationLan,
      @NonNull TextView tvAnswerAuto, @NonNull TextView tvAnswerStyle, @NonNull TextView tvCompany,
      @NonNull TextView tvFont, @NonNull TextView tvFont14, @NonNull TextView tvFont16,
      @NonNull TextView tvFont17, @NonNull TextView tvFont18, @NonNull TextView tvFont19,
      @NonNull TextView tvFont20, @NonNull TextView tvInformation,
      @NonNull TextView tvRecognitionLan, @NonNull TextView tvTranslationLan) {
    this.rootView = rootView;
    this.edCompany = edCompany;
    this.edPost = edPost;
    this.header = header;
    this.isOpen = isOpen;
    this.linAnswerAuto = linAnswerAuto;
    this.linAnswerStyle = linAnswerStyle;
    this.linAnswerType = linAnswerType;
    this.linAutoType = linAutoType;
    this.linFont14 = linFont14;
    this.linFont16 = linFont16;
    this.linFont17 = linFont17;
    this.linFont18 = linFont18;
    this.linFont19 = linFont19;
    this.linFont20 = linFont20;
    this.linPostRole = linPostRole;
    this.linRecognitionLan = linRecognitionLan;
    this.linStart = linStart;
    this.linTranslationLan = linTranslationLan;
    this.tvAnswerAuto = tvAnswerAuto;
    this.tvAnswerStyle = tvAnswerStyle;
    this.tvCompany = tvCompany;
    this.tvFont = tvFont;
    this.tvFont14 = tvFont14;
    this.tvFont16 = tvFont16;
    this.tvFont17 = tvFont17;
    this.tvFont18 = tvFont18;
    this.tvFont19 = tvFont19;
    this.tvFont20 = tvFont20;
    this.tvInformation = tvInformation;
    this.tvRecognitionLan = tvRecognitionLan;
    this.tvTranslationLan = tvTranslationLan;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMeetSetBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root receives no layout parameters from any container
    // and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMeetSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToParent false, so parent only supplies layout parameters.
    // Attaching is done by hand afterwards so that bind still receives the layout's own root
    // rather than the parent.
    View root = inflater.inflate(R.layout.activity_meet_set, parent, false);
    if (attachToParent) {
      // parent is marked nullable, but with attachToParent true and parent null this addView call
      // throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMeetSetBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is assigned before each lookup, so a break leaves it holding the ID of the first view
    // that was not found; the code after the block reads it for the error message.
    missingId: {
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

      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // Only the binding is kept, not the raw header view; anything BaseHeaderBinding.bind throws
      // propagates out of bind unchanged.
      BaseHeaderBinding binding_header = BaseHeaderBinding.bind(header);

      id = R.id.is_open;
      OnOffView isOpen = ViewBindings.findChildViewById(rootView, id);
      if (isOpen == null) {
        break missingId;
      }

      id = R.id.lin_answer_auto;
      LinearLayout linAnswerAuto = ViewBindings.findChildViewById(rootView, id);
      if (linAnswerAuto == null) {
        break missingId;
      }

      id = R.id.lin_answer_style;
      LinearLayout linAnswerStyle = ViewBindings.findChildViewById(rootView, id);
      if (linAnswerStyle == null) {
        break missingId;
      }

      id = R.id.lin_answer_type;
      LinearLayout linAnswerType = ViewBindings.findChildViewById(rootView, id);
      if (linAnswerType == null) {
        break missingId;
      }

      id = R.id.lin_auto_type;
      LinearLayout linAutoType = ViewBindings.findChildViewById(rootView, id);
      if (linAutoType == null) {
        break missingId;
      }

      // Lookups run in alphabetical order of ID name, and only the first absent one is reported.
      // If lin_font_17 and tv_font_17 are both missing, the break at lin_font_17 fires first and
      // tv_font_17 is never searched.
      id = R.id.lin_font_14;
      LinearLayout linFont14 = ViewBindings.findChildViewById(rootView, id);
      if (linFont14 == null) {
        break missingId;
      }

      id = R.id.lin_font_16;
      LinearLayout linFont16 = ViewBindings.findChildViewById(rootView, id);
      if (linFont16 == null) {
        break missingId;
      }

      id = R.id.lin_font_17;
      LinearLayout linFont17 = ViewBindings.findChildViewById(rootView, id);
      if (linFont17 == null) {
        break missingId;
      }

      id = R.id.lin_font_18;
      LinearLayout linFont18 = ViewBindings.findChildViewById(rootView, id);
      if (linFont18 == null) {
        break missingId;
      }

      id = R.id.lin_font_19;
      LinearLayout linFont19 = ViewBindings.findChildViewById(rootView, id);
      if (linFont19 == null) {
        break missingId;
      }

      id = R.id.lin_font_20;
      LinearLayout linFont20 = ViewBindings.findChildViewById(rootView, id);
      if (linFont20 == null) {
        break missingId;
      }

      id = R.id.lin_post_role;
      LinearLayout linPostRole = ViewBindings.findChildViewById(rootView, id);
      if (linPostRole == null) {
        break missingId;
      }

      id = R.id.lin_recognition_lan;
      LinearLayout linRecognitionLan = ViewBindings.findChildViewById(rootView, id);
      if (linRecognitionLan == null) {
        break missingId;
      }

      id = R.id.lin_start;
      LinearLayout linStart = ViewBindings.findChildViewById(rootView, id);
      if (linStart == null) {
        break missingId;
      }

      id = R.id.lin_translation_lan;
      LinearLayout linTranslationLan = ViewBindings.findChildViewById(rootView, id);
      if (linTranslationLan == null) {
        break missingId;
      }

      id = R.id.tv_answer_auto;
      TextView tvAnswerAuto = ViewBindings.findChildViewById(rootView, id);
      if (tvAnswerAuto == null) {
        break missingId;
      }

      id = R.id.tv_answer_style;
      TextView tvAnswerStyle = ViewBindings.findChildViewById(rootView, id);
      if (tvAnswerStyle == null) {
        break missingId;
      }

      id = R.id.tv_company;
      TextView tvCompany = ViewBindings.findChildViewById(rootView, id);
      if (tvCompany == null) {
        break missingId;
      }

      id = R.id.tv_font;
      TextView tvFont = ViewBindings.findChildViewById(rootView, id);
      if (tvFont == null) {
        break missingId;
      }

      id = R.id.tv_font_14;
      TextView tvFont14 = ViewBindings.findChildViewById(rootView, id);
      if (tvFont14 == null) {
        break missingId;
      }

      id = R.id.tv_font_16;
      TextView tvFont16 = ViewBindings.findChildViewById(rootView, id);
      if (tvFont16 == null) {
        break missingId;
      }

      id = R.id.tv_font_17;
      TextView tvFont17 = ViewBindings.findChildViewById(rootView, id);
      if (tvFont17 == null) {
        break missingId;
      }

      id = R.id.tv_font_18;
      TextView tvFont18 = ViewBindings.findChildViewById(rootView, id);
      if (tvFont18 == null) {
        break missingId;
      }

      id = R.id.tv_font_19;
      TextView tvFont19 = ViewBindings.findChildViewById(rootView, id);
      if (tvFont19 == null) {
        break missingId;
      }

      id = R.id.tv_font_20;
      TextView tvFont20 = ViewBindings.findChildViewById(rootView, id);
      if (tvFont20 == null) {
        break missingId;
      }

      id = R.id.tv_information;
      TextView tvInformation = ViewBindings.findChildViewById(rootView, id);
      if (tvInformation == null) {
        break missingId;
      }

      id = R.id.tv_recognition_lan;
      TextView tvRecognitionLan = ViewBindings.findChildViewById(rootView, id);
      if (tvRecognitionLan == null) {
        break missingId;
      }

      id = R.id.tv_translation_lan;
      TextView tvTranslationLan = ViewBindings.findChildViewById(rootView, id);
      if (tvTranslationLan == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The root is cast to LinearLayout without a
      // check, so a layout whose top element is another type throws ClassCastException here.
      return new ActivityMeetSetBinding((LinearLayout) rootView, edCompany, edPost, binding_header,
          isOpen, linAnswerAuto, linAnswerStyle, linAnswerType, linAutoType, linFont14, linFont16,
          linFont17, linFont18, linFont19, linFont20, linPostRole, linRecognitionLan, linStart,
          linTranslationLan, tvAnswerAuto, tvAnswerStyle, tvCompany, tvFont, tvFont14, tvFont16,
          tvFont17, tvFont18, tvFont19, tvFont20, tvInformation, tvRecognitionLan,
          tvTranslationLan);
    }
    // Reached only by a break. getResourceName turns the int held in id into its full
    // package:type/entry name, and would itself throw Resources.NotFoundException if the ID did
    // not resolve.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces as an unchecked NullPointerException from inflate or bind; callers get
    // no partially filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
