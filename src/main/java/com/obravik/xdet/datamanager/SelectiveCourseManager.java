/*
 * Wraps the elective-course endpoints: each public method builds a RequestParams with the shared
 * identity fields (code, uid, a key computed from the uid, version) plus its own ids, then hands
 * it to a private method that issues a GET for reads or a POST for submissions through
 * JsonHttpRequestEngine. Every callback checks that the response object is a JSONObject and passes
 * it, with the caller's DataParserComplete, to the matching SelectiveCourseDataParser method.
 * Anything else is reported to the listener as a network_error failure. Endpoint paths, Context
 * and CommonParams are fixed at construction and shared by all calls, and results reach the caller
 * only through the listener.
 */
package com.obravik.xdet.datamanager;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.obravik.common.network.JsonHttpRequestEngine;
import com.obravik.common.utils.KeyUtils;
import com.obravik.common.utils.LogUtils;
import com.obravik.xdet.dataparser.SelectiveCourseDataParser;
import com.obravik.xdet.dbmanager.ChooseTablePersistence;
import com.obravik.xdet.entity.CommonParams;
import com.obravik.xdet.entity.Response;
import com.obravik.xdet.entity.Response.ResponseError;
import com.obravik.xdet.entity.Response.ResponseStatus;
import com.obravik.xdet.entity.SelectableCourseInfo;
import com.obravik.xdet.entity.SelectiveCourse;
import com.obravik.xdet.entity.SelectiveCourseSeat;
import com.obravik.xdet.interfaces.DataParserComplete;
import com.obravik.xdet.interfaces.RequestResponseComplete;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class SelectiveCourseManager {
	
	// 选修课列表接口
	private String selectiveCourseListPath;
	// 选修课选座接口
	private String selectiveCourseSeatPath;
	// 选修课可选课程分组接口
	private String courseInfoPath;
	// 选修课选课接口
	private String submitSelectionPath;
	// 选修课退选接口
	private String submitSelectionPathDelete;
	// 选修课完成选择接口
	private String confirmSelectionPath;
	
	/**
	 * Score-table endpoints: the table itself, the record of all score choices, and the submission
	 * of a filled table.
	 */
	private String scoreChooseTablePath;
	private String allScoreChoosePath;
	private String submitScoreChoosePath;
	
	/**
	 * Module-table endpoints, laid out like the score-table trio: table, all records, submission.
	 */
	private String modelChooseTablePath;
	private String allModelChoosePath;
	private String submitModelChoosePath;
	
	/**
	 * Its getters are called again on every request, so each call sends whatever code, uid and
	 * version it holds at that moment.
	 */
	private CommonParams cParams;
	/**
	 * Passed only to the parsers that take a Context: list, seats and course info.
	 */
	private Context context;
	
	/**
	 * 选修课的各种接口
	 * @param context
	 * @param selectiveCourseListPath
	 * @param selectiveCourseSeatPath
	 * @param courseInfoPath
	 * @param submitSelectionPath
	 * @param submitSelectionPathDelete
	 * @param confirmSelectionPath
	 * @param scoreChooseTablePath
	 * @param allScoreChoosePath
	 * @param submitScoreChoosePath
	 * @param modelChooseTablePath
	 * @param allModelChoosePath
	 * @param submitModelChoosePath
	 * @param cParams
	 */
	public SelectiveCourseManager(
			Context context, 
			String selectiveCourseListPath,
			String selectiveCourseSeatPath,
			String courseInfoPath,
			String submitSelectionPath,
			String submitSelectionPathDelete,
			String confirmSelectionPath,
			String scoreChooseTablePath,
			String allScoreChoosePath,
			String submitScoreChoosePath,
			String modelChooseTablePath,
			String allModelChoosePath,
			String submitModelChoosePath,
			CommonParams cParams) {
		// References are stored as given with no checks, so a null path or CommonParams only fails
		// once a request is built or sent.
		this.context = context;
		this.selectiveCourseListPath = selectiveCourseListPath;
		this.selectiveCourseSeatPath = selectiveCourseSeatPath;
		this.courseInfoPath = courseInfoPath;
		this.submitSelectionPath = submitSelectionPath;
		this.submitSelectionPathDelete = submitSelectionPathDelete;
		this.confirmSelectionPath = confirmSelectionPath;
		this.scoreChooseTablePath=scoreChooseTablePath;
		this.allScoreChoosePath=allScoreChoosePath;
		this.submitScoreChoosePath=submitScoreChoosePath;
		this.modelChooseTablePath=modelChooseTablePath;
		this.allModelChoosePath=allModelChoosePath;
		this.submitModelChoosePath=submitModelChoosePath;
		this.cParams = cParams;
	}
	
	/**
	 * 选修课列表
	 * @param listener
	 */
	public void selectiveCourselist(final DataParserComplete listener) {
		// The list request carries just the four identity fields, with no eid or gid.
		RequestParams requestParams = new RequestParams();
		requestParams.put("code", cParams.getCode());
		requestParams.put("uid", cParams.getUid());
		// A new KeyUtils is created per call and the key is derived from the current uid each
		// time.
		requestParams.put("key", new KeyUtils().getKey(cParams.getUid()));
		requestParams.put("version", cParams.getVersion());
		
		// The uid is not carried through here; the callback reads it again from cParams for the
		// parser.
		getSelectCousreList(requestParams, listener);
	}
	
	/**
	 * 选修课选座项目
	 * @param eid
	 * @param gid
	 * @param listener
	 */
	public void selectiveCourseSeats(final String eid, final String gid, 
			final DataParserComplete listener){
		RequestParams requestParams = new RequestParams();
		requestParams.put("code", cParams.getCode());
		requestParams.put("uid", cParams.getUid());
		requestParams.put("eid", eid);
		requestParams.put("gid", gid);
		requestParams.put("key", new KeyUtils().getKey(cParams.getUid()));
		requestParams.put("version", cParams.getVersion());
		
		// add the search condition for recording in the DB
		final HashMap<String, String> idMap = new HashMap<String, String>();
		// This map is separate from the request params and only it reaches the parser; note it
		// stores the user under userid, while the request sends uid.
		idMap.put("userid", cParams.getUid());
		idMap.put("eid", eid);
		idMap.put("gid", gid);
		
		getSelectiveCourseSeat(idMap, requestParams, listener);
	}
	
	/**
	 * 选择表:分值表
	 * @param eid
	 * @param listener
	 */
	public void scoreChooseTable(String eid,final DataParserComplete listener){
		RequestParams requestParams = new RequestParams();
		requestParams.put("code", cParams.getCode());
		requestParams.put("uid", cParams.getUid());
		requestParams.put("eid", eid);
		requestParams.put("key", new KeyUtils().getKey(cParams.getUid()));
		requestParams.put("version", cParams.getVersion());
		
		// Logs the endpoint path joined to the params string, key included, at error level.
		LogUtils.e("scoreChooseTable", scoreChooseTablePath+requestParams.toString());
		
		getScoreChooseTable(requestParams, listener);
	}
	
	/**
	 * 所有分值的记录表
	 * @param eid
	 * @param listener
	 */
	public void allScoreChoose(String eid,final DataParserComplete listener){
		RequestParams requestParams = new RequestParams();
		requestParams.put("code", cParams.getCode());
		requestParams.put("uid", cParams.getUid());
		requestParams.put("eid", eid);
		requestParams.put("key", new KeyUtils().getKey(cParams.getUid()));
		requestParams.put("version", cParams.getVersion());
		
		LogUtils.e("allScoreChoose", allScoreChoosePath+requestParams.toString());
		
		getAllScoreChoose(requestParams, listener);
	}
	
	/**
	 * 选择表:模块表
	 * @param eid
	 * @param listener
	 */
	public void modelChooseTable(String eid,final DataParserComplete listener){
		// Same parameters as scoreChooseTable; only the endpoint and the parser differ.
		RequestParams requestParams = new RequestParams();
		requestParams.put("code", cParams.getCode());
		requestParams.put("uid", cParams.getUid());
		requestParams.put("eid", eid);
		requestParams.put("key", new KeyUtils().getKey(cParams.getUid()));
		requestParams.put("version", cParams.getVersion());
		
		LogUtils.e("modelChooseTable", modelChooseTablePath+requestParams.toString());
		
		getModelChooseTable(requestParams, listener);
	}
	
	/**
	 * 所有模块的记录表
	 * @param eid
	 * @param listener
	 */
	public void allModelChoose(String eid,final DataParserComplete listener){
		RequestParams requestParams = new RequestParams();
		requestParams.put("code", cParams.getCode());
		requestParams.put("uid", cParams.getUid());
		requestParams.put("eid", eid);
		requestParams.put("key", new KeyUtils().getKey(cParams.getUid()));
		requestParams.put("version", cParams.getVersion());
		
		LogUtils.e("allModelChoose", allModelChoosePath+requestParams.toString());
		
		getAllModelChoose(requestParams, listener);
	}
	
	/**
	 * 获取可选课程分组
	 * @param eid
	 * @param gid
	 * @param wid
	 * @param pid
	 * @param listener
	 */
	public void selectableCourseInfo(final String eid, final String gid, final String wid, 
			final String pid, final DataParserComplete listener){
		RequestParams requestParams = new RequestParams();
		requestParams.put("code", cParams.getCode());
		requestParams.put("uid", cParams.getUid());
		requestParams.put("eid", eid);
		requestParams.put("gid", gid);
		requestParams.put("wid", wid);
		requestParams.put("pid", pid);
		requestParams.put("key", new KeyUtils().getKey(cParams.getUid()));
		requestParams.put("version", cParams.getVersion());
		
		// Unlike the other log calls, this one writes the params without the endpoint path.
		LogUtils.e("selectableCourseInfo", requestParams.toString());
		
		// add the search condition for recording in the DB
		final HashMap<String, String> idMap = new HashMap<String, String>();
		// Holds five entries, eid, gid, wid, pid and the user, one more level than the seat
		// lookup, which stops at gid.
		idMap.put("userid", cParams.getUid());
		idMap.put("eid", eid);
		idMap.put("gid", gid);
		idMap.put("wid", wid);
		idMap.put("pid", pid);
				
		getSelectableCourseList(idMap, requestParams, listener);
	}

	/**
	 * 提交选座选择
	 * @param eid
	 * @param gid
	 * @param cid
	 * @param score
	 * @param listener
	 */
	public void submitSelectiveOptions(final String eid, final String gid, 
			final String cid, final String score, final DataParserComplete listener){
		// The choice is sent by POST, with cid naming the course and score passed through
		// unchanged as a string.
		RequestParams requestParams = new RequestParams();
		requestParams.put("code", cParams.getCode());
		requestParams.put("uid", cParams.getUid());
		requestParams.put("eid", eid);
		requestParams.put("gid", gid);
		requestParams.put("cid", cid);
		requestParams.put("score", score);
		requestParams.put("key", new KeyUtils().getKey(cParams.getUid()));
		requestParams.put("version", cParams.getVersion());
		
		postSelectiveCourseOption(requestParams, listener);
	}
	
	/**
	 * 退课项目
	 * @param eid
	 * @param rid
	 * @param listener
	 */
	public void submitSelectiveOptionsDelete(final String eid, final String rid, final DataParserComplete listener){
		RequestParams requestParams = new RequestParams();
		requestParams.put("code", cParams.getCode());
		requestParams.put("uid", cParams.getUid());
		requestParams.put("eid", eid);
		// Withdrawal names the record by rid alone; no gid or cid is sent.
		requestParams.put("rid", rid);
		requestParams.put("key", new KeyUtils().getKey(cParams.getUid()));
		requestParams.put("version", cParams.getVersion());
		
		LogUtils.e("submitSelectiveOptionsDelete", requestParams.toString());
		
		postSelectiveCourseOptionDelete(requestParams, listener);
	}

	/**
	 * 提交分值表
	 * @param eid
	 * @param json
	 * @param listener
	 */
	public void submitScoreChoose(final String eid, final String json, final DataParserComplete listener){
		RequestParams requestParams = new RequestParams();
		requestParams.put("code", cParams.getCode());
		requestParams.put("uid", cParams.getUid());
		requestParams.put("eid", eid);
		// The whole score table travels as one string field, so the caller must serialize it
		// before this call.
		requestParams.put("json", json);
		requestParams.put("key", new KeyUtils().getKey(cParams.getUid()));
		requestParams.put("version", cParams.getVersion());
		
		LogUtils.e("submitScoreChoose", submitScoreChoosePath+requestParams.toString());
		
		postScoreChoose(requestParams, listener);
	}
	

	/**
	 * 提交模块表
	 * @param eid
	 * @param list
	 * @param listener
	 */
	public void submitModelChoose(final String eid, final String list, final DataParserComplete listener){
		RequestParams requestParams = new RequestParams();
		requestParams.put("code", cParams.getCode());
		requestParams.put("uid", cParams.getUid());
		requestParams.put("eid", eid);
		// The module choices go as one string under the name list, already encoded by the caller.
		requestParams.put("list", list);
		requestParams.put("key", new KeyUtils().getKey(cParams.getUid()));
		requestParams.put("version", cParams.getVersion());
		
		LogUtils.e("submitModelChoose", submitModelChoosePath+requestParams.toString());
		
		postModelChoose(requestParams, listener);
	}
	
	/**
	 * 完成选课
	 * @param eid
	 * @param listener
	 */
	public void confirmSelectiveCourse(final String eid, final DataParserComplete listener){
		RequestParams requestParams = new RequestParams();
		requestParams.put("code", cParams.getCode());
		requestParams.put("uid", cParams.getUid());
		requestParams.put("eid", eid);
		requestParams.put("key", new KeyUtils().getKey(cParams.getUid()));
		requestParams.put("version", cParams.getVersion());
		
		// Confirmation sends only eid and the identity fields and is posted to
		// confirmSelectionPath.
		confimSelectiveCourse(requestParams, listener);
	}
	
	private void getSelectCousreList(final RequestParams requestParams, 
			final DataParserComplete listener) {
		// resultCode is never read; the branch depends only on the type of the response object.
		JsonHttpRequestEngine.httpGet(selectiveCourseListPath, requestParams, new RequestResponseComplete() {
			
			@Override
			public void response(ResponseStatus resultCode, Object object) {
				// Only a JSONObject is parsed; null, a JSONArray or any other object becomes
				// network_error whatever resultCode says.
				if (null != object && object instanceof JSONObject) {
					// The list parser is the only one here that takes the uid as a separate
					// argument rather than through an id map.
					SelectiveCourseDataParser.selectiveCoursesDataParser(context, cParams.getUid(), 
							(JSONObject) object, listener);
				} else {
					listener.parserCompleteFail(new Response(ResponseError.network_error));
				}
			}
		});
	}
	
	@SuppressWarnings("unused")
	private void getCourseFromDB(final DataParserComplete listener){
		List<SelectiveCourse> selectiveCourses = ChooseTablePersistence.selectAllCourse(context, cParams.getUid());
		listener.parserCompleteSuccess(selectiveCourses);
	}
	
	private void getSelectiveCourseSeat(final HashMap<String, String> idMap, final RequestParams requestParams, 
			final DataParserComplete listener) {
		// GET on the seat endpoint; on a JSONObject, the parser receives the context and the
		// userid, eid and gid map as well.
		JsonHttpRequestEngine.httpGet(selectiveCourseSeatPath, requestParams, new RequestResponseComplete() {
			
			@Override
			public void response(ResponseStatus resultCode, Object object) {
				if (null != object && object instanceof JSONObject) {
					SelectiveCourseDataParser.selectiveCourseSeatsDataParser(context, idMap, 
							(JSONObject) object, listener);
				} else {
					listener.parserCompleteFail(new Response(ResponseError.network_error));
				}
			}
		});
	}
	
	/**
	 * 获取选择表分值表
	 * @param requestParams
	 * @param listener
	 */
	private void getScoreChooseTable(final RequestParams requestParams, 
			final DataParserComplete listener) {
		// The score-table parser takes no Context or ids, only the JSON and the listener.
		JsonHttpRequestEngine.httpGet(scoreChooseTablePath, requestParams, new RequestResponseComplete() {
			
			@Override
			public void response(ResponseStatus resultCode, Object object) {
				if (null != object && object instanceof JSONObject) {
					SelectiveCourseDataParser.scoreChooseTableDataParser((JSONObject) object, listener);
				} else {
					listener.parserCompleteFail(new Response(ResponseError.network_error));
				}
			}
		});
	}
	
		/**
		 * 获取所有分值的记录表
		 * @param requestParams
		 * @param listener
		 */
		private void getAllScoreChoose(final RequestParams requestParams, 
				final DataParserComplete listener) {
			// Same shape as getScoreChooseTable, aimed at the all-score-records endpoint.
			JsonHttpRequestEngine.httpGet(allScoreChoosePath, requestParams, new RequestResponseComplete() {
			
				@Override
				public void response(ResponseStatus resultCode, Object object) {
					if (null != object && object instanceof JSONObject) {
						SelectiveCourseDataParser.allScoreChooseDataParser((JSONObject) object, listener);
					} else {
						listener.parserCompleteFail(new Response(ResponseError.network_error));
					}
				}
			});
	}
	
		/**
		 * 获取选择表模块表
		 * @param requestParams
		 * @param listener
		 */
		private void getModelChooseTable(final RequestParams requestParams, 
				final DataParserComplete listener) {
			// GET on the module-table endpoint, parsed without Context or ids.
			JsonHttpRequestEngine.httpGet(modelChooseTablePath, requestParams, new RequestResponseComplete() {
			
				@Override
				public void response(ResponseStatus resultCode, Object object) {
					if (null != object && object instanceof JSONObject) {
						SelectiveCourseDataParser.modelChooseTableDataParser((JSONObject) object, listener);
					} else {
						listener.parserCompleteFail(new Response(ResponseError.network_error));
					}
				}
			});
	}
	
		/**
		 * 获取所有模块的记录表
		 * @param requestParams
		 * @param listener
		 */
		private void getAllModelChoose(final RequestParams requestParams, 
				final DataParserComplete listener) {
			// GET on the all-module-records endpoint; a non-JSONObject reply fails with
			// network_error.
			JsonHttpRequestEngine.httpGet(allModelChoosePath, requestParams, new RequestResponseComplete() {
			
				@Override
				public void response(ResponseStatus resultCode, Object object) {
					if (null != object && object instanceof JSONObject) {
						SelectiveCourseDataParser.allModelChooseDataParser((JSONObject) object, listener);
					} else {
						listener.parserCompleteFail(new Response(ResponseError.network_error));
					}
				}
			});
	}
	
	@SuppressWarnings("unused")
	private void getCourseSeatFromDB(final HashMap<String, String> idMap, 
			final DataParserComplete listener){
		List<SelectiveCourseSeat> selectiveCourseSeats = ChooseTablePersistence.selectAllCourseSeat(context, idMap);
		listener.parserCompleteSuccess(selectiveCourseSeats);
	}
	
	private void getSelectableCourseList(final HashMap<String, String> idMap, 
			final RequestParams requestParams, final DataParserComplete listener) {
		// The course-grouping parser gets the context and the five-entry id map along with the
		// JSON.
		JsonHttpRequestEngine.httpGet(courseInfoPath, requestParams, new RequestResponseComplete() {
			
			@Override
			public void response(ResponseStatus resultCode, Object object) {
				if (null != object && object instanceof JSONObject) {
					SelectiveCourseDataParser.selectableCourseInfoDataParser(context, idMap,
							(JSONObject) object, listener);
				} else {
					listener.parserCompleteFail(new Response(ResponseError.network_error));
				}
			}
		});
	}
	
	@SuppressWarnings("unused")
	private void getCourseInfoFromDB(final HashMap<String, String> idMap, 
			final DataParserComplete listener){
		List<SelectableCourseInfo> selectableCourseInfos = ChooseTablePersistence.selectCouseInfo(context, idMap);
		listener.parserCompleteSuccess(selectableCourseInfos);
	}
	
	private void postSelectiveCourseOption(final RequestParams requestParams, 
			final DataParserComplete listener){
		// Submissions use httpPost; the reply is parsed as a submit result, not as a course list.
		JsonHttpRequestEngine.httpPost(submitSelectionPath, requestParams, new RequestResponseComplete() {
			
			@Override
			public void response(ResponseStatus resultCode, Object object) {
				if (null != object && object instanceof JSONObject) {
					SelectiveCourseDataParser.submitSelectiveCourseOption((JSONObject) object, listener);
				} else {
					listener.parserCompleteFail(new Response(ResponseError.network_error));
				}
			}
		});
	}
	
	private void postSelectiveCourseOptionDelete(final RequestParams requestParams, 
			final DataParserComplete listener){
		// Posted to the withdrawal endpoint, and the reply goes to a parser of its own for
		// withdrawals.
		JsonHttpRequestEngine.httpPost(submitSelectionPathDelete, requestParams, new RequestResponseComplete() {
			
			@Override
			public void response(ResponseStatus resultCode, Object object) {
				if (null != object && object instanceof JSONObject) {
					SelectiveCourseDataParser.submitSelectiveCourseOptionDelete((JSONObject) object, listener);
				} else {
					listener.parserCompleteFail(new Response(ResponseError.network_error));
				}
			}
		});
	}
	
	/**
	 * 提交分值表
	 * @param requestParams
	 * @param listener
	 */
	private void postScoreChoose(final RequestParams requestParams, 
			final DataParserComplete listener){
		// Posts the serialized score table; the reply goes to the score-submit parser.
		JsonHttpRequestEngine.httpPost(submitScoreChoosePath, requestParams, new RequestResponseComplete() {
			
			@Override
			public void response(ResponseStatus resultCode, Object object) {
				if (null != object && object instanceof JSONObject) {
					SelectiveCourseDataParser.submitScoreChoose((JSONObject) object, listener);
				} else {
					listener.parserCompleteFail(new Response(ResponseError.network_error));
				}
			}
		});
	}
	
	/**
	 * 提交模块表
	 * @param requestParams
	 * @param listener
	 */
	private void postModelChoose(final RequestParams requestParams, 
			final DataParserComplete listener){
		// Posts the module list; a missing or non-object reply becomes network_error.
		JsonHttpRequestEngine.httpPost(submitModelChoosePath, requestParams, new RequestResponseComplete() {
			
			@Override
			public void response(ResponseStatus resultCode, Object object) {
				if (null != object && object instanceof JSONObject) {
					SelectiveCourseDataParser.submitModelChoose((JSONObject) object, listener);
				} else {
					listener.parserCompleteFail(new Response(ResponseError.network_error));
				}
			}
		});
	}
	
	private void confimSelectiveCourse(final RequestParams requestParams, 
			final DataParserComplete listener){
		// Final confirmation is a POST, and its reply is handed to the confirmSelectiveCourse
		// parser.
		JsonHttpRequestEngine.httpPost(confirmSelectionPath, requestParams, new RequestResponseComplete() {
			
			@Override
			public void response(ResponseStatus resultCode, Object object) {
				if (null != object && object instanceof JSONObject) {
					SelectiveCourseDataParser.confirmSelectiveCourse((JSONObject) object, listener);
				} else {
					listener.parserCompleteFail(new Response(ResponseError.network_error));
				}
			}
		});
	}
}
