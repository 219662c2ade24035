/*
 * Checks the published-data screens and the attachment list against the test server: the school
 * and personal data lists, a detail's reply thread, downloading a file into Constant.File_Path,
 * adding a local file through the file browser, and the error state shown when the server is down.
 * Each test logs in through OaTestBase first and reads list rows through its helpers; tests that
 * touch files grant the storage permissions they need before opening a screen.
 */
package com.obravik.xdet;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obravik.chat.activity.FileSelectActivity;
import com.obravik.xdet.activity.ApprovalDocumentFileActivity;
import com.obravik.xdet.activity.DataDetailActivity;
import com.obravik.xdet.activity.DataUploadActivity;
import com.obravik.xdet.adapter.ReplyTextAdapter;
import com.obravik.xdet.entity.ApprovalDocumentFileModel;
import com.obravik.xdet.entity.DataDetailModel;
import com.obravik.xdet.entity.PublishDataModel;
import com.obravik.xdet.fragment.DataOfMeFragment;
import com.obravik.xdet.fragment.DataOfSchoolFragment;

import org.junit.Test;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Published data, its replies, and the attachments screen. */
public class OaDataTest extends OaTestBase {

	@Test
	public void dataListShowsTheSchoolsItemsAndTheDetailTakesAReply() throws Exception {
		loginAs("teacher1", "tea123");
		DataUploadActivity home = start(DataUploadActivity.class, new Intent(app, DataUploadActivity.class));
		ListView school = page(home, DataOfSchoolFragment.class);
		ListView mine = page(home, DataOfMeFragment.class);
		// The two pages load separately, so the wait covers both before either list is read.
		await(() -> rows(school).getCount() == 1 && rows(mine).getCount() == 1);
		assertEquals("初一语文备课资料", ((PublishDataModel) rows(mine).getItem(0)).getTitle());
		openRow(school, 0);
		DataDetailActivity detail = start(DataDetailActivity.class, shadowOf(home).getNextStartedActivity());
		RecyclerView replies = (RecyclerView) detail.findViewById(R.id.recler_reply);
		await(() -> replies.getAdapter() != null);
		assertEquals("刘洋", ((TextView) detail.findViewById(R.id.tv_data_detail_name)).getText().toString());
		// The single receiver row, with no comments yet, is the one the reply below is expected to
		// attach to.
		DataDetailModel.ReceiversBean me = ((ReplyTextAdapter) replies.getAdapter()).getData().get(0);
		assertEquals(1, ((ReplyTextAdapter) replies.getAdapter()).getData().size());
		assertEquals("王芳", me.getUsername());
		assertEquals(0, me.getComments().size());

		((EditText) detail.findViewById(R.id.edt_data_detail_replycontent)).setText("计划已阅，无意见");
		click(detail.findViewById(R.id.btn_data_detail_send));
		await(() -> ((ReplyTextAdapter) replies.getAdapter()).getData().get(0).getComments().size() == 1);
		assertEquals("计划已阅，无意见", ((ReplyTextAdapter) replies.getAdapter()).getData().get(0).getComments().get(0).getMessage());
	}

	@Test
	public void attachmentDownloadsAndIsListedAsLocal() throws Exception {
		loginAs("teacher1", "tea123");
		shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// The attachment list is built and passed in directly, skipping any detail screen; with
		// KEY_CAN_DELETE false the row only offers download.
		ApprovalDocumentFileModel plan = new ApprovalDocumentFileModel();
		plan.setSourcename("plan.txt");
		plan.setSourceurl("spi/file/d1/plan.txt");
		ArrayList<ApprovalDocumentFileModel> list = new ArrayList<>();
		list.add(plan);
		Bundle bundle = new Bundle();
		bundle.putSerializable("KEY_LIST", list);
		bundle.putSerializable("KEY_CAN_DELETE", false);
		bundle.putSerializable("KEY_TITLE", "文件附件");
		Intent intent = new Intent(app, ApprovalDocumentFileActivity.class).putExtras(bundle);
		// Deleted first so the download, not a leftover file, is what makes the row local.
		new File(Constant.File_Path, "plan.txt").delete();

		ApprovalDocumentFileActivity files = start(ApprovalDocumentFileActivity.class, intent);
		ListView lv = (ListView) files.findViewById(R.id.lv_approval_document_file);
		Button operation = (Button) lv.getChildAt(0).findViewById(R.id.btn_item_approval_document_file_operation);
		// Before downloading, the row's button shows the download label.
		assertEquals("下载", operation.getText().toString());
		click(operation);
		await(() -> ((ApprovalDocumentFileModel) lv.getAdapter().getItem(0)).isLocal());
		assertTrue(new String(Files.readAllBytes(new File(Constant.File_Path, "plan.txt").toPath()), StandardCharsets.UTF_8).startsWith("第1周"));

		// A second screen started from the same intent is expected to list the file as local on
		// opening, now that it exists on disk.
		ApprovalDocumentFileActivity again = start(ApprovalDocumentFileActivity.class, intent);
		assertTrue(((ApprovalDocumentFileModel) ((ListView) again.findViewById(R.id.lv_approval_document_file)).getAdapter().getItem(0)).isLocal());
	}

	@Test
	public void fileIsAddedThroughTheFileBrowser() throws Exception {
		loginAs("teacher1", "tea123");
		shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
		// A real file is written under external storage so the browser has a folder and a file to
		// list.
		File dir = new File(Environment.getExternalStorageDirectory(), "Documents");
		dir.mkdirs();
		Files.write(new File(dir, "notes.txt").toPath(), "教研记录".getBytes(StandardCharsets.UTF_8));
		Bundle bundle = new Bundle();
		bundle.putSerializable("KEY_LIST", new ArrayList<ApprovalDocumentFileModel>());
		bundle.putSerializable("KEY_CAN_DELETE", true);
		ApprovalDocumentFileActivity files = start(ApprovalDocumentFileActivity.class, new Intent(app, ApprovalDocumentFileActivity.class).putExtras(bundle));

		click(files.findViewById(R.id.tv_approval_document_file_add));
		Intent pick = shadowOf(files).getNextStartedActivity();
		FileSelectActivity browser = start(FileSelectActivity.class, pick);
		ListView entries = (ListView) browser.findViewById(R.id.lv_file_select);
		// Browser entries are plain names, with folders ending in a slash; opening the folder
		// changes the listing, so the file's index is looked up afterwards.
		entries.performItemClick(null, indexOf(entries, "Documents/"), 0);
		entries.performItemClick(null, indexOf(entries, "notes.txt"), 0);
		// Choosing a file closes the browser at once with its result.
		assertTrue(browser.isFinishing());
		shadowOf(files).receiveResult(pick, Activity.RESULT_OK, shadowOf(browser).getResultIntent());

		// Menu item 0 returns the edited list in the result under KEY_LIST.
		shadowOf(files).clickMenuItem(0);
		ArrayList<?> result = (ArrayList<?>) shadowOf(files).getResultIntent().getSerializableExtra("KEY_LIST");
		ApprovalDocumentFileModel added = (ApprovalDocumentFileModel) result.get(0);
		assertEquals("notes.txt", added.getSourcename());
		// A picked file keeps its full local path.
		assertEquals(new File(dir, "notes.txt").getPath(), added.getSourcePath());
		assertTrue(added.isCanDelete());
	}

	/**
	 * Returns the adapter position whose item equals the name; when no row matches it fails the
	 * test with the missing name.
	 */
	static int indexOf(ListView list, String name) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (name.equals(list.getAdapter().getItem(i))) {
				return i;
			}
		}
		throw new AssertionError(name + " not listed");
	}

	@Test
	public void failedSchoolDataListShowsTheErrorStateOnce() throws Exception {
		loginAs("teacher1", "tea123");
		// The server is stopped before the screen opens, so the school list's request fails.
		server.stop();
		DataUploadActivity home = start(DataUploadActivity.class, new Intent(app, DataUploadActivity.class));
		ListView school = page(home, DataOfSchoolFragment.class);
		// The error image inside the school fragment is what shows the failure; the list stays
		// empty.
		await(() -> fragment(home, DataOfSchoolFragment.class).getView().findViewById(R.id.iv_include_net_error).isShown());
		assertEquals(0, rows(school).getCount());
	}
}
