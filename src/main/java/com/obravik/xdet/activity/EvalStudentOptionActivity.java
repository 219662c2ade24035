/*
 * Steps a student through an evaluation one option at a time, showing each option's items as
 * choices and posting the chosen items. The intent supplies the IDs and two flags: isGoing (the
 * evaluation is still open) and evalTag (an answer set already given is being viewed). Options
 * load through getStudentEvaluationOptions. In view mode the saved answers are fetched afterwards
 * and replace submitOption. invariantEvalData redraws the screen for optionIndex and onItemClick
 * records choices. onClick moves between options and, at the end, posts, asks for confirmation, or
 * closes.
 */
package com.obravik.xdet.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obravik.common.dialog.IXDSimpleDialogListener;
import com.obravik.common.dialog.XDSimpleDialogFragment;
import com.obravik.common.utils.BroadCastUtils;
import com.obravik.common.utils.HashMapToJsonUtils;
import com.obravik.common.utils.JudgeConstancUtils;
import com.obravik.common.utils.LogUtils;
import com.obravik.xdet.R;
import com.obravik.xdet.adapter.EvalStudentOptionListAdapter;
import com.obravik.xdet.customui.AppMsg;
import com.obravik.xdet.customui.ProgressWheel;
import com.obravik.xdet.entity.EvaluationOption;
import com.obravik.xdet.entity.EvaluationOptionsItem;
import com.obravik.xdet.entity.Response;
import com.obravik.xdet.interfaces.DataParserComplete;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EvalStudentOptionActivity extends BaseActivity implements	AdapterView.OnItemClickListener,
		View.OnClickListener, DataParserComplete {

	private Button nextBto, upBto;
	private ListView manageListview;
	private LinearLayout loadLayout;
	private RelativeLayout progressLayout;
	private ProgressWheel pw;

	private EvalStudentOptionListAdapter adapter;
	private List<EvaluationOptionsItem> adapterData;
	/**
	 * Holds the saved answers fetched in view mode. After that fetch, submitOption refers to this
	 * same map, so edits go into it.
	 */
	private HashMap<String, String> evaluationDetail;

	private String name,eid,gid, tid, uid;

	/**
	 * Maps each option ID to the chosen item ID. It is serialized to JSON and posted as the whole
	 * answer set.
	 */
	private HashMap<String, String> submitOption;

	private ArrayList<EvaluationOption> evaluationOptions;

	/**
	 * Index into evaluationOptions of the option on screen. The button handling keeps it between 0
	 * and the last index.
	 */
	private int optionIndex = 0;

	/**
	 * True when opened to view an answer set already given. It is read once from the intent extra.
	 */
	private boolean evalTag = false;
	private Boolean isGoing;
	
	private static final String TAG = "EvalStudentOptionActivity";

	private View headerView;
	private TextView sum_option, curr_option, pro_tetx, option_title;
	private ProgressBar eval_pro;
	/**
	 * ID of the option on screen, set by invariantEvalData and used as the key into submitOption.
	 */
	private String currPid = "";
	private String cheackItemId = "";
	/**
	 * Set once a choice is recorded that counts as an edit. Back and home then ask for
	 * confirmation before leaving.
	 */
	private Boolean isChange = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.eval_student_option);
		name = getIntent().getStringExtra("name");
		initActionbar();
		initWidget();
		initOptionData();
	}

	private void initWidget() {
		headerView = LayoutInflater.from(EvalStudentOptionActivity.this)
				.inflate(R.layout.student_evaluation_list_header, null);
		evaluationOptions = new ArrayList<EvaluationOption>();
		manageListview = (ListView) findViewById(R.id.eval_option_list);

		// The header is added as not selectable, so taps on it are not choices. onItemClick reads
		// items through the ListView's adapter, which accounts for the header offset.
		manageListview.addHeaderView(headerView, null, false);

		nextBto = (Button) findViewById(R.id.next_bto);
		upBto = (Button) findViewById(R.id.up_bto);

		option_title = (TextView) headerView.findViewById(R.id.option_title);
		sum_option = (TextView) headerView.findViewById(R.id.sum_option);
		curr_option = (TextView) headerView.findViewById(R.id.curr_option);
		pro_tetx = (TextView) headerView.findViewById(R.id.pro_tetx);
		eval_pro = (ProgressBar) headerView.findViewById(R.id.eval_pro);
		progressLayout = (RelativeLayout) findViewById(R.id.progressLayout);
		pw = (ProgressWheel) findViewById(R.id.pw_spinner);
		adapterData = new ArrayList<EvaluationOptionsItem>();
		evaluationDetail = new HashMap<String, String>();
		adapter = new EvalStudentOptionListAdapter(EvalStudentOptionActivity.this,adapterData, cheackItemId);
		manageListview.setAdapter(adapter);

		manageListview.setOnItemClickListener(this);

		nextBto.setOnClickListener(this);
		upBto.setOnClickListener(this);
		// Both buttons start disabled. Next is enabled once the options load, and Previous only
		// after moving forward.
		upBto.setEnabled(false);
		nextBto.setEnabled(false);
	}

	private void initOptionData() {
		eid = getIntent().getStringExtra("eid");
		tid = getIntent().getStringExtra("tid");
		gid = getIntent().getStringExtra("gid");
		uid = getIntent().getStringExtra("uid");
		evalTag = getIntent().getBooleanExtra("evalTag", false);
		isGoing = getIntent().getBooleanExtra("isGoing", false);
		LogUtils.e(TAG, "evalTag = "+evalTag);
		LogUtils.e(TAG, "isGoing = "+isGoing);
		submitOption = new HashMap<String, String>();
		loadLayout = (LinearLayout) findViewById(R.id.loadLayout);
		// This activity is the callback, so the options arrive in parserCompleteSuccess.
		app.getRole().getStudentEvaluationOptions(eid, gid,tid, this);
	}

	private void initActionbar() {
		getSupportActionBar().setTitle(name);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		EvaluationOptionsItem item = (EvaluationOptionsItem) parent
				.getAdapter().getItem(position);
		String itemId = item.getItemID();
		// Choices are accepted only while the evaluation is open. Otherwise a message says it has
		// ended.
		if (isGoing) {
			if (evalTag) {//浏览学生评价信息调用
				// In view mode isChange is set only when the tapped item differs from the saved
				// one. Re-tapping the saved answer therefore does not trigger a prompt on leaving.
				if (!itemId.equals(submitOption.get(currPid))) {
					isChange = true;
					submitOption.put(currPid, itemId);
				}
			}else {
				if (submitOption == null) {
					submitOption = new HashMap<String, String>();
				}
				isChange = true;
				submitOption.put(currPid, itemId);
			}
			
			// Any accepted tap enables Next, which invariantEvalData may have disabled for an
			// unanswered option.
			nextBto.setEnabled(true);
			adapter.setCheckItemId(itemId);
			adapter.notifyDataSetChanged();
		} else {
			AppMsg.makeText(this, "评价已结束！", AppMsg.STYLE_INFO).show();
		}
	}
	
	public void showChangeDialog () {
		
		XDSimpleDialogFragment.createBuilder(EvalStudentOptionActivity.this,
				getSupportFragmentManager())
		.setTitle("提交评价")
		.setMessage("本次数据有改动，确定修改提交数据吗?")
		.setPositiveButtonText("确定")
		.setNegativeButtonText("取消")
		.setListener(new IXDSimpleDialogListener() {
			
			@Override
			public void onSimpleDialogListener(boolean isCancel) {
				// Posts only on confirm. A cancel leaves the answers and the screen as they were.
				if (!isCancel) {
					progressLayout.setVisibility(View.VISIBLE);
					pw.spin();
					String optionsJson = HashMapToJsonUtils.hashMapToJson(submitOption);
					app.getRole().postEvaluationOptions(eid,gid,tid,uid,optionsJson, 	
							new PostOptionParserImp());
				}
				
			}
		}).show();
		
		
		
		
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.next_bto:
			// Previous becomes usable after a Next press unless there is just one option.
			upBto.setEnabled(evaluationOptions.size() > 1);
			
			if (isGoing) {
				
				if (!evalTag) {
					// Stops moving on while the current option has no entry in submitOption.
					if (!submitOption.containsKey(currPid)) {
						Toast.makeText(EvalStudentOptionActivity.this, "请选择其中一项评价",0).show();
						if (optionIndex == 0) {
							upBto.setEnabled(false);
						}
						return;
					}
					
					// Before the last option, Next only advances and redraws. When it reaches the
					// last index the label switches to the submit text. For example, with 3
					// options the label changes on the move from index 1 to index 2.
					if (optionIndex < evaluationOptions.size() - 1) {
						optionIndex++;
						invariantEvalData();
						if (optionIndex == evaluationOptions.size() - 1) {
							nextBto.setText("提交");
						}
						return;
					}
					// On the last option, the whole map is posted, and PostOptionParserImp handles
					// the reply.
					progressLayout.setVisibility(View.VISIBLE);
					pw.spin();
					String optionsJson = HashMapToJsonUtils.hashMapToJson(submitOption);
					app.getRole().postEvaluationOptions(eid,gid,tid,uid,optionsJson, 	
							new PostOptionParserImp());
					return;
					
				}else
				{
					if (optionIndex < evaluationOptions.size() - 1) {
						optionIndex++;
						invariantEvalData();
						if (optionIndex == evaluationOptions.size() - 1) {
							nextBto.setText("完成");
						}
						return;
					}
					// In view mode, leaving after the last option needs confirmation only if a
					// choice was changed. Otherwise the screen just closes.
					if (isChange) {
						showChangeDialog();
					}else {
						finish();
						overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
					}
					return;
				}
			}else //！isGoing回答结束
			{
				// Once the evaluation has ended, Next only pages through the options, and pressing
				// it on the last option closes the screen.
				if (!evalTag) {
					
					if (optionIndex < evaluationOptions.size() - 1) {
						optionIndex++;
						invariantEvalData();
						if (optionIndex == evaluationOptions.size() - 1) {
							nextBto.setText("完成");
						}
						return;
					}
					finish();
					overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
					return;
				}else
				{
					if (optionIndex < evaluationOptions.size() - 1) {
						optionIndex++;
						invariantEvalData();
						if (optionIndex == evaluationOptions.size() - 1) {
							nextBto.setText("完成");
						}
						return;
					}
					finish();
					overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
					return;
				}
			}
		case R.id.up_bto:
			// Going back always lands before the last option, so the label returns to the
			// next-step text and Next is enabled again.
			nextBto.setText("下一题");
			nextBto.setEnabled(true);
			
			if (isGoing) {
				
				if (!evalTag) {
					
					
					optionIndex--;
					invariantEvalData();
					
					
				}else
				{
					optionIndex--;
					invariantEvalData();
					
				}
		
				
			}else //！isGoing回答结束
			{
				if (!evalTag) {
					optionIndex--;
					invariantEvalData();
					
				}else
				{
					optionIndex--;
					invariantEvalData();
					
				}
			}
			// Previous is disabled at the first option, which keeps optionIndex from dropping
			// below 0.
			if (optionIndex == 0) {
				upBto.setEnabled(false);
			}
				
			

			break;

		default:
			break;
		}
	}
	
	/**
	 * Handles the reply to postEvaluationOptions. Success sends the change broadcast, stops the
	 * spinner and closes the screen. Failure only stops the spinner, so the answers stay on
	 * screen.
	 */
	public class PostOptionParserImp implements DataParserComplete {

		@Override
		public void parserCompleteSuccess(Object object) {
			BroadCastUtils.sendMyBroadCast(EvalStudentOptionActivity.this, "com.douwong.common.eval.student.change");
			progressLayout.setVisibility(View.GONE);
			pw.stopSpinning();
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}

		@Override
		public void parserCompleteFail(Response response) {
			progressLayout.setVisibility(View.GONE);
			pw.stopSpinning();
		}
	}

	@Override
	public void parserCompleteSuccess(Object object) {
		loadLayout.setVisibility(View.GONE);
		// Next is enabled before invariantEvalData runs, because that call may disable it again
		// when the first option has no choice yet.
		nextBto.setEnabled(true);
		ArrayList<EvaluationOption> tempEvaluationOptions = (ArrayList<EvaluationOption>) object;
		evaluationOptions.addAll(tempEvaluationOptions);
		
		if (evaluationOptions.size() > 0) {
			invariantEvalData();
			
			if (evalTag) {
				// In view mode the saved answers are fetched after the options. The first draw may
				// have no checked item, and this callback redraws once the map arrives.
				app.getRole().getEvaluatedStudensDetail(eid, gid, tid, uid, new DataParserComplete() {
					
					@Override
					public void parserCompleteSuccess(Object object) {
						evaluationDetail = (HashMap<String,String>)object;
						// From here on, submitOption and evaluationDetail are the same map.
						submitOption = evaluationDetail;
						invariantEvalData();
					}
					
					@Override
					public void parserCompleteFail(Response response) {
						AppMsg.makeText(EvalStudentOptionActivity.this, "获取评价记录失败！", AppMsg.STYLE_INFO).show();
						
						
					}
				});
			}
		}
	}

	@Override
	public void parserCompleteFail(Response response) {
		loadLayout.setVisibility(View.GONE);
		AppMsg.makeText(this, "加载评价项失败！", AppMsg.STYLE_INFO).show();
	}

	/**
	 * Redraws the header texts, progress and choice list for the option at optionIndex, and sets
	 * currPid. It assumes evaluationOptions is non-empty and optionIndex is in range. In view mode
	 * progress shows 100% and the saved choice is checked. In open answering mode an unanswered
	 * option gets an empty entry and Next is disabled.
	 */
	private void invariantEvalData() {
		adapterData.clear();
		sum_option
				.setText("本次评价总共" + (evaluationOptions.size()) + "项");
		int no = evaluationOptions.get(optionIndex).getSortNo();
		option_title.setText(no+"、" + evaluationOptions.get(optionIndex).getOptionName());
		curr_option.setText("当前为第 " + (optionIndex + 1) + "项");

		// Progress is the option's position over the total. For the 2nd of 4 options getPreStr
		// gives "50", which is shown as 50% and parsed back to 50 for the bar.
		pro_tetx.setText(getPreStr(optionIndex + 1, evaluationOptions.size())
				+ "%");
		eval_pro.setProgress(Integer.parseInt(getPreStr(optionIndex + 1,
				evaluationOptions.size())));
		currPid = evaluationOptions.get(optionIndex).getOptionID();
		adapterData.addAll(evaluationOptions.get(optionIndex).getEoItems());
		if (isGoing) {
			if (evalTag) {
				pro_tetx.setText("100%");
				eval_pro.setProgress(100);
				cheackItemId = submitOption.get(currPid);
				adapter.setCheckItemId(cheackItemId);
			} else {
				
					// An empty string marks a shown but unanswered option, so the key exists from
					// the moment the option is displayed.
					if (!submitOption.containsKey(currPid)) {
						submitOption.put(currPid, "");
					}
					cheackItemId = submitOption.get(currPid);
					adapter.setCheckItemId(cheackItemId);	
					
					if (JudgeConstancUtils.isEmpty(cheackItemId)) {
						nextBto.setEnabled(false);
					}
			
			}
		}else if (evalTag) {
			pro_tetx.setText("100%");
			eval_pro.setProgress(100);
			cheackItemId = submitOption.get(currPid);
			adapter.setCheckItemId(cheackItemId);	
		}
		adapter.notifyDataSetChanged();

	}

	/**
	 * Returns index/sum as a whole percent string. The ratio is rounded half-up to two decimals,
	 * then the point is moved right two places. For example, 1 of 3 gives 0.333… → 0.33 → "33",
	 * and 3 of 3 gives 1 → 1.00 → "100". The result has no decimal point, so Integer.parseInt
	 * accepts it. A sum of 0 makes the BigDecimal constructor throw.
	 */
	private String getPreStr(int index, int sum) {

		BigDecimal big = new BigDecimal((double) index / sum);
		// 四舍五入 保留两位小数
		big = big.setScale(2, BigDecimal.ROUND_HALF_UP);
		// 将小数点后移两位 变成百分数的形式
		big = big.movePointRight(2);
		String str = String.valueOf(big);

		return str;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case android.R.id.home:
			// With changes recorded, home asks for confirmation instead of closing at once.
			if (isChange) {
				showHintDialog();
			}else {
				finish();
		 		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
			 
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event is handled here. Repeats from a held key fall through to the
		// default handling.
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){
			if (!isChange) {
				finish();
		 		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		 		return true;
			}else {
				showHintDialog();
				return true;
			}
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Asks before leaving. On confirm the screen closes without posting. On cancel it stays.
	 */
	private void showHintDialog() {
		
		XDSimpleDialogFragment.createBuilder(this, getSupportFragmentManager()).setTitle("温馨提示")
				.setMessage("退出后需要重新评价，你确定要退出吗？")
                .setPositiveButtonText("确定")
                .setNegativeButtonText("取消")
				.setListener(new IXDSimpleDialogListener() {

					@Override
					public void onSimpleDialogListener(boolean isCancel) {
						if (!isCancel) {
							finish();
					 		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
						}
						
						
					}
				}).show();
	}
}
