/*
 * Drives the approval screens end to end under Robolectric against the test server. A user logs
 * in, sends a request, and the test then logs in as the approver, receiver or copy-to user to
 * check their lists and detail screens. Requests are built either through the form screens, using
 * the picker helpers of OaTestBase, or sent straight through the role's submit calls. The stored
 * JSON under oa.requests is read back to confirm what reached the server. Each login switches the
 * one app session, so the steps of a test must run in order, and server replies are waited for
 * with await.
 */
package com.obravik.xdet;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.obravik.xdet.activity.ApprovalActivity;
import com.obravik.xdet.activity.ApprovalAwayActivity;
import com.obravik.xdet.activity.ApprovalCarActivity;
import com.obravik.xdet.activity.ApprovalAddGroupPersonActivity;
import com.obravik.xdet.activity.ApprovalCommentListActivity;
import com.obravik.xdet.activity.ApprovalDocumentDetailActivity;
import com.obravik.xdet.activity.ApprovalDocumentFileActivity;
import com.obravik.xdet.activity.ContainerFragmentActivity;
import com.obravik.xdet.entity.ApprovalAwayModel;
import com.obravik.xdet.entity.ApprovalCarModel;
import com.obravik.xdet.entity.ApprovalDetailInfoModel;
import com.obravik.xdet.entity.ApprovalDocumentFileModel;
import com.obravik.xdet.entity.ApprovalModel;
import com.obravik.xdet.entity.ApprovalPersonGroupModel;
import com.obravik.xdet.fragment.ApprovalAllFragment;
import com.obravik.xdet.fragment.ApprovalCopyToFragment;
import com.obravik.xdet.fragment.ApprovalFragment;
import com.obravik.xdet.fragment.ApprovalMyFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Approval requests: forms, the approver's lists and details, the copy-to list. */
public class OaApprovalTest extends OaTestBase {

	/** The requests the test sent (not the seed's document in circulation). */
	JsonArray requests() {
		// The filter is by flowType only, not by sender, so every non-document request from any
		// user counts; tests that wait for a size of one rely on there being none of them
		// beforehand.
		JsonArray sent = new JsonArray();
		for (JsonElement r : server.data().getAsJsonObject("oa").getAsJsonArray("requests")) {
			if (r.getAsJsonObject().get("flowType").getAsInt() != ApprovalModel.TYPE_DOCUMENT) {
				sent.add(r);
			}
		}
		return sent;
	}

	/**
	 * Opens a blank away form directly, skipping the add popup, for tests that only exercise the
	 * form's own checks.
	 */
	ApprovalAwayActivity awayForm() {
		return start(ApprovalAwayActivity.class, new Intent(app, ApprovalAwayActivity.class));
	}

	/**
	 * Sends a filled away request through the role's common add call without any form screen, then
	 * blocks until the server has stored it; the caller must already be logged in as the
	 * requester.
	 */
	void sendAway(String approverUid) throws Exception {
		ApprovalAwayModel m = new ApprovalAwayModel();
		m.setName("出差申请(区教研)");
		m.setWorkType("省_市内出差");
		m.setStartTime("2026-12-20 08:00");
		m.setEndTime("2026-12-21 18:00");
		m.setDay("2");
		m.setContent("区教研活动");
		// The approver is given as a user id, the same value the tests later expect in the stored
		// request's approver field.
		m.setAuthUser(approverUid);
		app.getRole().doApprovalAddCommon(m, "worksave.html", "TAG_APPROVAL_AWAY_SUCCESS", "TAG_APPROVAL_AWAY_FAIL");
		// Waiting on the server's stored list, not on a screen, means this returns only after the
		// request has actually landed.
		await(() -> requests().size() == 1);
	}

	@Test
	public void awayRequestIsSentFromTheAddPopupAndShownInMyRequests() throws Exception {
		loginAs("teacher1", "tea123");
		ApprovalActivity home = start(ApprovalActivity.class, new Intent(app, ApprovalActivity.class));
		// Menu item 1 opens the add popup; position 0 of its type grid is expected to start the
		// away form, as the assertion after the click checks.
		shadowOf(home).clickMenuItem(1);
		GridView types = (GridView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.gv_dialog_approval_add);
		types.performItemClick(null, 0, 0);
		Intent formIntent = shadowOf(home).getNextStartedActivity();
		assertEquals(ApprovalAwayActivity.class.getName(), formIntent.getComponent().getClassName());

		// Robolectric records started intents without launching them, so the captured form intent
		// is started by hand.
		ApprovalAwayActivity form = start(ApprovalAwayActivity.class, formIntent);
		inputText(form, R.id.vti_reason, "区教研活动");
		((EditText) form.findViewById(R.id.et_approval_away_days)).setText("2");
		// The end time is picked with later set, so it falls a year after the start; equal or
		// reversed times are refused, as the refusal test shows.
		pickTime(form, R.id.rl_approval_away_start_time, false);
		pickTime(form, R.id.rl_approval_away_end_time, true);
		// The approver is chosen by display name; the request stored on the server is then
		// expected to carry that person's id, checked below as 20002.
		pickPerson(form, R.id.rl_approval_add_person, "张伟");
		// Menu item 0 submits; the form finishing is the sign that the send was accepted.
		shadowOf(form).clickMenuItem(0);
		await(form::isFinishing);

		// Menu item 2 opens the requester's own list inside a container screen.
		shadowOf(home).clickMenuItem(2);
		ContainerFragmentActivity mine = start(ContainerFragmentActivity.class, shadowOf(home).getNextStartedActivity());
		ListView list = page(mine, ApprovalMyFragment.class);
		await(() -> rows(list).getCount() == 1);
		ApprovalModel row = (ApprovalModel) rows(list).getItem(0);
		assertEquals(ApprovalModel.TYPE_AWAY, row.getFlowType());
		// Only the prefix of the title is fixed here; what follows the opening bracket comes from
		// the form.
		assertTrue(row.getTitle().startsWith("出差申请("));
		assertEquals("20002", requests().get(0).getAsJsonObject().get("approver").getAsString());
		assertEquals("区教研活动", requests().get(0).getAsJsonObject().getAsJsonObject("form").get("content").getAsString());
	}

	@Test
	public void carRequestIsSentThroughItsPickers() throws Exception {
		loginAs("teacher1", "tea123");
		ApprovalCarActivity form = start(ApprovalCarActivity.class, new Intent(app, ApprovalCarActivity.class));
		((EditText) form.findViewById(R.id.et_approval_car_people)).setText("3");
		((EditText) form.findViewById(R.id.et_approval_car_address)).setText("区教育局");
		inputText(form, R.id.rl_approval_car_reason, "送材料");
		// The type row opens a list dialog; position 1 is expected to be the vehicle type asserted
		// on the stored form below.
		click(form.findViewById(R.id.rl_approval_car_type));
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_dialog_list_item_lists)).performItemClick(null, 1, 1);
		pickTime(form, R.id.rl_approval_car_start_time, false);
		pickTime(form, R.id.rl_approval_car_end_time, true);
		pickPerson(form, R.id.rl_approval_add_person, "张伟");
		shadowOf(form).clickMenuItem(0);
		await(form::isFinishing);

		JsonObject car = requests().get(0).getAsJsonObject();
		assertEquals(6, car.get("flowType").getAsInt());
		assertEquals("市内用车", car.getAsJsonObject("form").get("vehicletype").getAsString());
		assertEquals("区教育局", car.getAsJsonObject("form").get("destination").getAsString());
	}

	@Test
	public void approverAgreesAndTheRequestMovesToDoneAndToTheCopyToUser() throws Exception {
		loginAs("teacher1", "tea123");
		sendAway("20002");

		loginAs("classteacher1", "cls123");
		ApprovalActivity home = start(ApprovalActivity.class, new Intent(app, ApprovalActivity.class));
		ListView todo = page(home, ApprovalFragment.class);
		await(() -> rows(todo).getCount() == 1);
		openRow(todo, 0);
		Activity detail = start(com.obravik.xdet.activity.ApprovalAwayDetailActivity.class, shadowOf(home).getNextStartedActivity());
		ListView info = (ListView) detail.findViewById(R.id.lv_approval_detail_list);
		await(() -> info.getAdapter().getCount() > 0);
		// Row 4 of the detail list carries the request's content; the check depends on the fixed
		// order of the info rows.
		assertEquals("区教研活动", ((com.obravik.xdet.entity.ApprovalDetailInfoModel) info.getAdapter().getItem(4)).getValue());

		click(detail.findViewById(R.id.rl_approval_call_off_process));
		// The process screen lists the steps; the first step is the chosen approver, still
		// awaiting a decision.
		ApprovalCommentListActivity process = start(ApprovalCommentListActivity.class, shadowOf(detail).getNextStartedActivity());
		ListView steps = (ListView) process.findViewById(R.id.lv_approval_comment_list);
		assertEquals("张伟", ((com.obravik.xdet.entity.ApprovalDetailProcessModel) steps.getAdapter().getItem(0)).getUserName());
		assertEquals("待审批", ((com.obravik.xdet.entity.ApprovalDetailProcessModel) steps.getAdapter().getItem(0)).getState());

		((EditText) detail.findViewById(R.id.tv_data_detail_reason)).setText("注意安全");
		click(detail.findViewById(R.id.tv_approval_detail_agree));
		await(detail::isFinishing);
		ListView done = page(home, ApprovalAllFragment.class);
		await(() -> rows(done).getCount() == 1 && rows(todo).getCount() == 0);
		assertEquals(ApprovalModel.STATUS_DONE, ((ApprovalModel) rows(done).getItem(0)).getStatus());

		// office1 was not picked anywhere in this test, yet should find the request on its copy-to
		// page.
		loginAs("office1", "off123");
		ApprovalActivity officeHome = start(ApprovalActivity.class, new Intent(app, ApprovalActivity.class));
		ListView copied = page(officeHome, ApprovalCopyToFragment.class);
		await(() -> rows(copied).getCount() == 1);
		assertEquals(2, ((ApprovalModel) rows(copied).getItem(0)).getIsred());
	}

	@Test
	public void documentIsHandedOnToAReceiverFromAGroupWhoRepliesAndTheSenderSeesItDone() throws Exception {
		// Downloading the attachment writes under Constant.File_Path, so storage permissions are
		// granted first.
		shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		loginAs("teacher1", "tea123");
		ApprovalActivity home = start(ApprovalActivity.class, new Intent(app, ApprovalActivity.class));
		ListView todo = page(home, ApprovalFragment.class);
		await(() -> rows(todo).getCount() == 1);
		openRow(todo, 0);
		ApprovalDocumentDetailActivity detail = start(ApprovalDocumentDetailActivity.class, shadowOf(home).getNextStartedActivity());
		ListView info = (ListView) detail.findViewById(R.id.lv_approval_detail_list);
		await(() -> info.getAdapter().getCount() == 8);
		assertEquals("区教育局", ((ApprovalDetailInfoModel) info.getAdapter().getItem(0)).getValue());
		assertEquals("是", ((ApprovalDetailInfoModel) info.getAdapter().getItem(3)).getValue());

		click(detail.findViewById(R.id.rl_data_call_off_file));
		ApprovalDocumentFileActivity files = start(ApprovalDocumentFileActivity.class, shadowOf(detail).getNextStartedActivity());
		ListView fileList = (ListView) files.findViewById(R.id.lv_approval_document_file);
		// The old copy is deleted first so the isLocal wait cannot pass on a file left by an
		// earlier run.
		new File(Constant.File_Path, "safety.txt").delete();
		click(fileList.getChildAt(0).findViewById(R.id.btn_item_approval_document_file_operation));
		await(() -> ((ApprovalDocumentFileModel) fileList.getAdapter().getItem(0)).isLocal());
		assertTrue(new String(Files.readAllBytes(new File(Constant.File_Path, "safety.txt").toPath()), StandardCharsets.UTF_8).startsWith("寒假安全"));

		// Agreeing before any receiver is chosen must only show a toast and leave the screen open.
		click(detail.findViewById(R.id.tv_approval_detail_agree));
		assertEquals("请选择公文接收人", ShadowToast.getTextOfLatestToast());
		click(detail.findViewById(R.id.rl_approval_call_off_detail_add_person));
		Intent pick = shadowOf(detail).getNextStartedActivity();
		ApprovalAddGroupPersonActivity groups = start(ApprovalAddGroupPersonActivity.class, pick);
		ExpandableListView people = (ExpandableListView) groups.findViewById(R.id.elv_approval_person_list);
		// The receiver picker loads its groups from the server, so the test waits for both groups
		// before searching them.
		await(() -> people.getExpandableListAdapter().getGroupCount() == 2);
		for (int g = 0; g < 2; g++) {
			if ("班主任".equals(((ApprovalPersonGroupModel) people.getExpandableListAdapter().getGroup(g)).getGroupname())) {
				// A collapsed group has no flat positions for its children, so it is expanded
				// before its first child's packed position is turned into the flat position
				// performItemClick needs.
				people.expandGroup(g);
				people.performItemClick(null, people.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, 0)), 0);
			}
		}
		shadowOf(groups).clickMenuItem(0);
		// The picker's result is handed back to the detail screen by hand, since Robolectric does
		// not deliver activity results itself.
		shadowOf(detail).receiveResult(pick, Activity.RESULT_OK, shadowOf(groups).getResultIntent());
		assertEquals("张伟", ((TextView) detail.findViewById(R.id.tv_approval_call_off_add_person_name)).getText().toString());
		((EditText) detail.findViewById(R.id.tv_data_detail_reason)).setText("请班主任传达");
		click(detail.findViewById(R.id.tv_approval_detail_agree));
		await(detail::isFinishing);

		// the receiver finds it among the copies; an empty reply is none
		loginAs("classteacher1", "cls123");
		ApprovalActivity receiverHome = start(ApprovalActivity.class, new Intent(app, ApprovalActivity.class));
		ListView copied = page(receiverHome, ApprovalCopyToFragment.class);
		await(() -> rows(copied).getCount() == 1);
		openRow(copied, 0);
		ApprovalDocumentDetailActivity received = start(ApprovalDocumentDetailActivity.class, shadowOf(receiverHome).getNextStartedActivity());
		View replyBox = received.findViewById(R.id.ll_data_detail_replycontainer);
		// The reply box shows only once the received document's detail has loaded.
		await(replyBox::isShown);
		click(received.findViewById(R.id.btn_data_detail_send));
		Launcher.settle();
		// The box stays open after the empty send, so nothing was accepted.
		assertTrue(replyBox.isShown());
		((EditText) received.findViewById(R.id.edt_data_detail_replycontent)).setText("已在班会传达");
		click(received.findViewById(R.id.btn_data_detail_send));
		// The box hides once a real reply has been accepted.
		await(() -> !replyBox.isShown());
		assertEquals("你已经反馈成功!", ShadowToast.getTextOfLatestToast());
		// Reopening from the same list gives a fresh detail screen, which now has nine rows: the
		// original eight plus the reply appended as row 8.
		openRow(copied, 0);
		ApprovalDocumentDetailActivity again = start(ApprovalDocumentDetailActivity.class, shadowOf(receiverHome).getNextStartedActivity());
		ListView mine = (ListView) again.findViewById(R.id.lv_approval_detail_list);
		await(() -> mine.getAdapter().getCount() == 9);
		assertEquals("已在班会传达", ((ApprovalDetailInfoModel) mine.getAdapter().getItem(8)).getValue());
		await(again.findViewById(R.id.rl_feedback_process)::isShown); // the row that lists the replies, once the content shows

		// office1 sent the document, so it appears under its own requests and should be done once
		// the receiver has replied.
		loginAs("office1", "off123");
		ApprovalActivity senderHome = start(ApprovalActivity.class, new Intent(app, ApprovalActivity.class));
		shadowOf(senderHome).clickMenuItem(2);
		ContainerFragmentActivity myRequests = start(ContainerFragmentActivity.class, shadowOf(senderHome).getNextStartedActivity());
		ListView sent = page(myRequests, ApprovalMyFragment.class);
		await(() -> rows(sent).getCount() == 1);
		assertEquals(ApprovalModel.STATUS_DONE, ((ApprovalModel) rows(sent).getItem(0)).getStatus());
	}

	@Test
	public void carApproverMustChooseTheNextApproverBeforeAgreeing() throws Exception {
		loginAs("teacher1", "tea123");
		ApprovalCarModel car = new ApprovalCarModel();
		car.setName("用车申请(送材料)");
		car.setAuthUser("20002");
		// The car request is sent through the role's car call with only a title and approver set,
		// skipping the form.
		app.getRole().doApprovalCar(car);
		await(() -> requests().size() == 1);

		loginAs("classteacher1", "cls123");
		ApprovalActivity home = start(ApprovalActivity.class, new Intent(app, ApprovalActivity.class));
		ListView todo = page(home, ApprovalFragment.class);
		await(() -> rows(todo).getCount() == 1);
		openRow(todo, 0);
		Activity detail = start(com.obravik.xdet.activity.ApprovalCarDetailActivity.class, shadowOf(home).getNextStartedActivity());
		// The next-approver row appears only once the detail has loaded, so the agree click waits
		// for it.
		await(() -> detail.findViewById(R.id.rl_approval_call_off_detail_add_person).isShown());
		click(detail.findViewById(R.id.tv_approval_detail_agree));
		assertEquals("请选择审批人", ShadowToast.getTextOfLatestToast());
		// An empty handledBy list shows that the refused agree never reached the server.
		assertEquals(0, requests().get(0).getAsJsonObject().getAsJsonArray("handledBy").size());

		pickPerson(detail, R.id.rl_approval_call_off_detail_add_person, "刘洋");
		assertEquals("刘洋", ((TextView) detail.findViewById(R.id.tv_approval_call_off_add_person_name)).getText().toString());
		click(detail.findViewById(R.id.tv_approval_detail_agree));
		await(detail::isFinishing);
		JsonObject r = requests().get(0).getAsJsonObject();
		// After agreeing, the chosen next person, 刘洋, is expected to be the request's approver,
		// stored as 20003.
		assertEquals("20003", r.get("approver").getAsString());
		assertEquals(0, r.get("status").getAsInt());
	}

	@Test
	public void awayFormWithAMissingFieldOrWrongTimesIsRefused() throws Exception {
		loginAs("teacher1", "tea123");
		ApprovalAwayActivity form = awayForm();
		((EditText) form.findViewById(R.id.et_approval_away_days)).setText("2");
		shadowOf(form).clickMenuItem(0);
		assertEquals("请输入申请事由", ShadowToast.getTextOfLatestToast());

		inputText(form, R.id.vti_reason, "区教研活动");
		// Start is picked a year later and end is not, which puts the end before the start.
		pickTime(form, R.id.rl_approval_away_start_time, true);
		pickTime(form, R.id.rl_approval_away_end_time, false);
		shadowOf(form).clickMenuItem(0);
		assertEquals("结束时间不能小于或等于开始时间", ShadowToast.getTextOfLatestToast());

		// The times are swapped back, leaving only the approver missing.
		pickTime(form, R.id.rl_approval_away_start_time, false);
		pickTime(form, R.id.rl_approval_away_end_time, true);
		shadowOf(form).clickMenuItem(0);
		assertEquals("请选择审批人", ShadowToast.getTextOfLatestToast());
		// The short sleep and idle let any background send land before the test checks that
		// nothing was stored and the form is still open.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, requests().size());
		assertTrue(!form.isFinishing());
	}

	@Test
	public void flowChartUrlArrives() throws Exception {
		loginAs("teacher1", "tea123");
		ApprovalAwayActivity form = awayForm();
		click(form.findViewById(R.id.rl_approval_flow));
		final String[] url = new String[1];
		// An anonymous subscriber captures the URL posted under the flow-picture success tag.
		Object listener = new Object() {
			@org.simple.eventbus.Subscriber(tag = "TAG_HTTP_FLOWSHOW_PIC_SUCCESS")
			void onUrl(String u) {
				url[0] = u;
			}
		};
		// The subscriber is registered before the flow screen starts so the event cannot be
		// missed.
		com.obravik.common.utils.EventBusUtils.addSubscriber(listener);
		start(com.obravik.xdet.activity.FlowShowActivity.class, shadowOf(form).getNextStartedActivity());
		await(() -> url[0] != null);
		// It is removed again so it does not receive events meant for later tests.
		com.obravik.common.utils.EventBusUtils.removeSubscriber(listener);
		assertEquals(server.baseUrl() + "/spi/flow/2.png", url[0]);
	}
}
