/*
 * Binds the views of an ApprovalClassActivity layout to that activity's fields and attaches its
 * click handlers. bind looks up each view id in source through the finder, casts it to the field's
 * type, and stores it on target. Five views also get a DebouncingOnClickListener that forwards the
 * tap to a no-argument method on the activity. unbind clears only the eleven view fields and
 * leaves the listeners attached, so bind must run before any field is read, and every field is
 * null again after unbind.
 */
package com.obravik.xdet.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obravik.xdet.R;
import com.obravik.xdet.customui.ViewEditInfo;
import com.obravik.xdet.customui.ViewTextInfo;

/**
 * The type parameter lets the same binder fill subclasses of ApprovalClassActivity, because it
 * only touches fields and methods declared there.
 */
public class ApprovalClassActivity$$ViewBinder<T extends ApprovalClassActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // A single local is reused for every lookup, because each view is stored on target, or given
    // its listener, before the next lookup overwrites it.
    View view;
    // findRequiredView treats a missing id as an error, and the quoted text names the field in
    // that failure message; castView then checks that the view matches the field's declared type.
    view = finder.findRequiredView(source, R.id.vei_title, "field 'viewTitle'");
    target.viewTitle = finder.castView(view, R.id.vei_title, "field 'viewTitle'");
    view = finder.findRequiredView(source, R.id.vei_name, "field 'viewName'");
    target.viewName = finder.castView(view, R.id.vei_name, "field 'viewName'");
    view = finder.findRequiredView(source, R.id.vei_name_other, "field 'viewNameOther'");
    target.viewNameOther = finder.castView(view, R.id.vei_name_other, "field 'viewNameOther'");
    view = finder.findRequiredView(source, R.id.tv_week_one, "field 'tvWeekOne'");
    target.tvWeekOne = finder.castView(view, R.id.tv_week_one, "field 'tvWeekOne'");
    view = finder.findRequiredView(source, R.id.tv_week_number_one, "field 'tvWeekNumOne'");
    target.tvWeekNumOne = finder.castView(view, R.id.tv_week_number_one, "field 'tvWeekNumOne'");
    view = finder.findRequiredView(source, R.id.tv_section_one, "field 'tvSectionOne'");
    target.tvSectionOne = finder.castView(view, R.id.tv_section_one, "field 'tvSectionOne'");
    view = finder.findRequiredView(source, R.id.tv_section_two, "field 'tvSectionTwo'");
    target.tvSectionTwo = finder.castView(view, R.id.tv_section_two, "field 'tvSectionTwo'");
    view = finder.findRequiredView(source, R.id.tv_week_number_two, "field 'tvWeekNumTwo'");
    target.tvWeekNumTwo = finder.castView(view, R.id.tv_week_number_two, "field 'tvWeekNumTwo'");
    view = finder.findRequiredView(source, R.id.tv_week_two, "field 'tvWeekTwo'");
    target.tvWeekTwo = finder.castView(view, R.id.tv_week_two, "field 'tvWeekTwo'");
    // vti_reason is both stored in viewReason and made clickable, so the description names both
    // the field and the method.
    view = finder.findRequiredView(source, R.id.vti_reason, "field 'viewReason' and method 'clickReason'");
    target.viewReason = finder.castView(view, R.id.vti_reason, "field 'viewReason'");
    // Debouncing drops rapid repeat taps, so one quick double tap opens the reason input screen
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.clickReason();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_approval_add_person_name, "field 'tvApprovalPerson'");
    target.tvApprovalPerson = finder.castView(view, R.id.tv_approval_add_person_name, "field 'tvApprovalPerson'");
    // This row is looked up only to attach the approver-picker handler; it is never kept in a
    // field.
    view = finder.findRequiredView(source, R.id.rl_approval_add_person, "method 'clickAddPerson'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.clickAddPerson();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_approval_flow, "method 'clickFlow'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.clickFlow();
      }
    });
    // The two class-slot rows open the same picker, and the activity method that each one calls
    // decides which set of text views gets filled.
    view = finder.findRequiredView(source, R.id.rl_class_one_parent, "method 'clickWeekNumberOne'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.clickWeekNumberOne();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_class_two_parent, "method 'clickWeekNumberTwo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.clickWeekNumberTwo();
      }
    });
  }

  /**
   * Only the eleven fields are set to null here; the click listeners stay on their views.
   */
  @Override
  public void unbind(T target) {
    target.viewTitle = null;
    target.viewName = null;
    target.viewNameOther = null;
    target.tvWeekOne = null;
    target.tvWeekNumOne = null;
    target.tvSectionOne = null;
    target.tvSectionTwo = null;
    target.tvWeekNumTwo = null;
    target.tvWeekTwo = null;
    target.viewReason = null;
    target.tvApprovalPerson = null;
  }
}
