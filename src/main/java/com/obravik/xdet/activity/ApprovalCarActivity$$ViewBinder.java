/*
 * Connects ApprovalCarActivity to its layout. bind looks up each view by resource id, casts it to
 * the field's declared type and stores it on the activity. It also attaches listeners that forward
 * taps on six rows to the activity's click methods. Four of those rows are also kept as fields,
 * while the flow and add-person rows get only a listener. unbind sets the stored view fields back
 * to null. bind has to run once the layout is in place, because every lookup is required and the
 * activity's handlers read the fields it writes.
 */
package com.obravik.xdet.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obravik.xdet.R;

/**
 * T is bounded by ApprovalCarActivity so that bind and unbind can write that class's
 * package-private view fields directly, which works only because this class sits in the same
 * package.
 */
public class ApprovalCarActivity$$ViewBinder<T extends ApprovalCarActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * finder hides how a view is found in source. Each findRequiredView call throws an exception
   * carrying the quoted description when the id is absent, so a layout missing any of these ids
   * fails here rather than later with a null field. target is final so the anonymous listeners
   * below can capture it.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; after each field assignment it still holds the view
    // just found, which is the view the listeners below are attached to.
    View view;
    view = finder.findRequiredView(source, R.id.et_approval_car_title, "field 'etTitle'");
    target.etTitle = finder.castView(view, R.id.et_approval_car_title, "field 'etTitle'");
    view = finder.findRequiredView(source, R.id.tv_approval_car_people, "field 'tvPeople'");
    target.tvPeople = finder.castView(view, R.id.tv_approval_car_people, "field 'tvPeople'");
    view = finder.findRequiredView(source, R.id.et_approval_car_people, "field 'etPeople'");
    target.etPeople = finder.castView(view, R.id.et_approval_car_people, "field 'etPeople'");
    view = finder.findRequiredView(source, R.id.tv_approval_car_address, "field 'tvAddress'");
    target.tvAddress = finder.castView(view, R.id.tv_approval_car_address, "field 'tvAddress'");
    view = finder.findRequiredView(source, R.id.et_approval_car_address, "field 'etAddress'");
    target.etAddress = finder.castView(view, R.id.et_approval_car_address, "field 'etAddress'");
    view = finder.findRequiredView(source, R.id.tv_approval_car_reason_text, "field 'tvReasonText'");
    target.tvReasonText = finder.castView(view, R.id.tv_approval_car_reason_text, "field 'tvReasonText'");
    view = finder.findRequiredView(source, R.id.iv_approval_car_reason_arrow, "field 'ivReasonArrow'");
    target.ivReasonArrow = finder.castView(view, R.id.iv_approval_car_reason_arrow, "field 'ivReasonArrow'");
    view = finder.findRequiredView(source, R.id.tv_approval_car_reason, "field 'tvReason'");
    target.tvReason = finder.castView(view, R.id.tv_approval_car_reason, "field 'tvReason'");
    // The reason row is both stored in rlReason and made clickable, so its description names the
    // field and the method and a missing id reports both.
    view = finder.findRequiredView(source, R.id.rl_approval_car_reason, "field 'rlReason' and method 'clickReson'");
    target.rlReason = finder.castView(view, R.id.rl_approval_car_reason, "field 'rlReason'");
    // DebouncingOnClickListener drops a click that arrives before the previous debounced click has
    // finished dispatching, so a fast double tap calls clickReson once instead of opening two
    // input screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.clickReson();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_approval_car_type_arrow, "field 'ivTypeArrow'");
    target.ivTypeArrow = finder.castView(view, R.id.iv_approval_car_type_arrow, "field 'ivTypeArrow'");
    view = finder.findRequiredView(source, R.id.tv_approval_car_type, "field 'tvType'");
    target.tvType = finder.castView(view, R.id.tv_approval_car_type, "field 'tvType'");
    view = finder.findRequiredView(source, R.id.rl_approval_car_type, "field 'rlType' and method 'clickType'");
    target.rlType = finder.castView(view, R.id.rl_approval_car_type, "field 'rlType'");
    // Same pattern for the type row: a tap calls clickType, which builds and opens the car type
    // list dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.clickType();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_approval_car_start_time_arrow, "field 'ivStartTimeArrow'");
    target.ivStartTimeArrow = finder.castView(view, R.id.iv_approval_car_start_time_arrow, "field 'ivStartTimeArrow'");
    view = finder.findRequiredView(source, R.id.tv_approval_car_start_time, "field 'tvStartTime'");
    target.tvStartTime = finder.castView(view, R.id.tv_approval_car_start_time, "field 'tvStartTime'");
    view = finder.findRequiredView(source, R.id.rl_approval_car_start_time, "field 'rlStartTime' and method 'clickStartTime'");
    target.rlStartTime = finder.castView(view, R.id.rl_approval_car_start_time, "field 'rlStartTime'");
    // The start and end rows forward to separate handlers, so each time picker writes only its own
    // text view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.clickStartTime();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_approval_car_end_time_arrow, "field 'ivEndTimeArrow'");
    target.ivEndTimeArrow = finder.castView(view, R.id.iv_approval_car_end_time_arrow, "field 'ivEndTimeArrow'");
    view = finder.findRequiredView(source, R.id.tv_approval_car_end_time, "field 'tvEndTime'");
    target.tvEndTime = finder.castView(view, R.id.tv_approval_car_end_time, "field 'tvEndTime'");
    view = finder.findRequiredView(source, R.id.rl_approval_car_end_time, "field 'rlEndTime' and method 'clickEndTime'");
    target.rlEndTime = finder.castView(view, R.id.rl_approval_car_end_time, "field 'rlEndTime'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.clickEndTime();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_approval_add_person_name, "field 'tvAddPersonName'");
    target.tvAddPersonName = finder.castView(view, R.id.tv_approval_add_person_name, "field 'tvAddPersonName'");
    // The flow and add-person rows have no field on the activity. The view is looked up only to
    // attach a listener, so the required lookup still fails if either id is missing.
    view = finder.findRequiredView(source, R.id.rl_approval_flow, "method 'clickFlow'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.clickFlow();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_approval_add_person, "method 'clickPerson'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.clickPerson();
      }
    });
  }

  /**
   * Clears the 19 view fields that bind assigned so the activity stops holding its views. The
   * click listeners stay on the views themselves, and bind must run again before any handler reads
   * these fields.
   */
  @Override public void unbind(T target) {
    target.etTitle = null;
    target.tvPeople = null;
    target.etPeople = null;
    target.tvAddress = null;
    target.etAddress = null;
    target.tvReasonText = null;
    target.ivReasonArrow = null;
    target.tvReason = null;
    target.rlReason = null;
    target.ivTypeArrow = null;
    target.tvType = null;
    target.rlType = null;
    target.ivStartTimeArrow = null;
    target.tvStartTime = null;
    target.rlStartTime = null;
    target.ivEndTimeArrow = null;
    target.tvEndTime = null;
    target.rlEndTime = null;
    target.tvAddPersonName = null;
  }
}
