/*
 * Connects the meeting request screen's layout to its activity: bind looks up eight views by id
 * and stores them in the activity's fields, then attaches click listeners to six row containers
 * that forward to the activity's click methods. The string given with each lookup names the target
 * member and is used in the error ButterKnife raises when a required view is missing or has the
 * wrong type. unbind clears the eight view fields and leaves the click listeners on the views.
 */
package com.obravik.xdet.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obravik.xdet.R;

public class ApprovalMeetingActivity$$ViewBinder<T extends ApprovalMeetingActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // view is reused for every lookup; findRequiredView fails instead of returning null when the
    // id is absent from the layout, so the casts below never receive a null view.
    View view;
    view = finder.findRequiredView(source, R.id.et_approval_meeting_title, "field 'etTitle'");
    // castView converts the found view to the declared field type, EditText here and TextView
    // further down, and names the field in the error if the view is of another type.
    target.etTitle = finder.castView(view, R.id.et_approval_meeting_title, "field 'etTitle'");
    view = finder.findRequiredView(source, R.id.et_approval_meeting_people, "field 'etPeople'");
    target.etPeople = finder.castView(view, R.id.et_approval_meeting_people, "field 'etPeople'");
    view = finder.findRequiredView(source, R.id.et_approval_meeting_address, "field 'etAddress'");
    target.etAddress = finder.castView(view, R.id.et_approval_meeting_address, "field 'etAddress'");
    view = finder.findRequiredView(source, R.id.tv_approval_meeting_reason, "field 'tvReason'");
    target.tvReason = finder.castView(view, R.id.tv_approval_meeting_reason, "field 'tvReason'");
    view = finder.findRequiredView(source, R.id.tv_approval_meeting_subject, "field 'tvSubject'");
    target.tvSubject = finder.castView(view, R.id.tv_approval_meeting_subject, "field 'tvSubject'");
    view = finder.findRequiredView(source, R.id.tv_approval_meeting_type, "field 'tvType'");
    target.tvType = finder.castView(view, R.id.tv_approval_meeting_type, "field 'tvType'");
    view = finder.findRequiredView(source, R.id.tv_approval_meeting_start_time, "field 'tvStartTime'");
    target.tvStartTime = finder.castView(view, R.id.tv_approval_meeting_start_time, "field 'tvStartTime'");
    view = finder.findRequiredView(source, R.id.tv_approval_add_person_name, "field 'tvAddPersonName'");
    target.tvAddPersonName = finder.castView(view, R.id.tv_approval_add_person_name, "field 'tvAddPersonName'");
    // The six row containers are bound only for their click handlers and never stored in a field.
    // DebouncingOnClickListener drops further clicks until the current one has been handled, so a
    // quick double tap opens one screen or dialog rather than two.
    view = finder.findRequiredView(source, R.id.rl_approval_meeting_reason, "method 'clickReson'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.clickReson();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_approval_meeting_subject, "method 'clickSubject'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.clickSubject();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_approval_meeting_type, "method 'clickType'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.clickType();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_approval_meeting_start_time, "method 'clickStartTime'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.clickStartTime();
      }
    });
    // clickFlow opens a read-only page, while the other rows start a screen or dialog whose result
    // fills a text view.
    view = finder.findRequiredView(source, R.id.rl_approval_flow, "method 'clickFlow'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.clickFlow();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_approval_add_person, "method 'clickPerson'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.clickPerson();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields releases the activity's references to the views; any code that reads
    // these fields after unbind gets null.
    target.etTitle = null;
    target.etPeople = null;
    target.etAddress = null;
    target.tvReason = null;
    target.tvSubject = null;
    target.tvType = null;
    target.tvStartTime = null;
    target.tvAddPersonName = null;
  }
}
