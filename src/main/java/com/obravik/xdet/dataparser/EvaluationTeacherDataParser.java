/*
 * Parses the server's JSON replies for teacher-evaluation screens into entity lists, stores most
 * of them locally, and hands the list to a DataParserComplete callback. Each method first reads
 * the integer "response" field. Only when ResponseStatus.valueOf maps it to success does the
 * method walk the "result" array; otherwise it reports a Response built from that code. A missing
 * or mistyped key throws JSONException, which is caught and reported as json_error. Rows stored
 * before such a failure stay in the database, while the partly built list is dropped.
 */
package com.obravik.xdet.dataparser;

import android.content.Context;

import com.obravik.common.utils.LogUtils;
import com.obravik.xdet.dbmanager.EvalTeacherPersistence;
import com.obravik.xdet.dbmanager.EvaluationPersistence;
import com.obravik.xdet.entity.EvaluateResult;
import com.obravik.xdet.entity.EvaluateResultItem;
import com.obravik.xdet.entity.EvaluateTeacher;
import com.obravik.xdet.entity.Evaluation;
import com.obravik.xdet.entity.EvaluationOption;
import com.obravik.xdet.entity.EvaluationOption.EVOptionTYPE;
import com.obravik.xdet.entity.EvaluationOptionsItem;
import com.obravik.xdet.entity.ObjectiveResultItem;
import com.obravik.xdet.entity.Response;
import com.obravik.xdet.entity.Response.ResponseError;
import com.obravik.xdet.entity.Response.ResponseStatus;
import com.obravik.xdet.entity.SubjectiveResultItem;
import com.obravik.xdet.entity.TEvaluationOptionsItem;
import com.obravik.xdet.entity.TeachClass;
import com.obravik.xdet.interfaces.DataParserComplete;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static methods and no fields, so callers use it without an instance and calls share
 * no state here.
 */
public class EvaluationTeacherDataParser {
	
	
	/**
	 * 获得评教试卷列表数据
	 * @param context
	 * @param userid
	 * @param json
	 * @param listener
	 */
	public static void evaluationListDataParser(Context context,String userid,JSONObject json, DataParserComplete listener) {
		
		// The json argument must not be null, because this log call dereferences it before the try
		// block, where the catch could not turn the failure into a callback.
		LogUtils.e("evaluationListDataParser", json.toString());
		try {
			int response = json.getInt("response");
			// Any code that does not map to success, including an error code sent by the server,
			// takes the else branch and is passed on inside Response.
			if (ResponseStatus.valueOf(response) == ResponseStatus.success) {
				
				ArrayList<Evaluation> evaluations = new ArrayList<Evaluation>();			
				JSONArray result = json.getJSONArray("result");
				LogUtils.e("evaluationListDataParser", result.toString());
				for (int i = 0; i < result.length(); i++) {
					JSONObject commentJson = result.getJSONObject(i);
					String evaID = commentJson.getString("id");
					String evaName = commentJson.getString("name");
					String endDate = commentJson.getString("enddate");
					// getInt accepts a number or a numeric string; any other value throws
					// JSONException and abandons the whole list, not just this row.
					int sortNo = commentJson.getInt("no");
					int status = commentJson.getInt("status");

					Evaluation eva = new Evaluation(evaID, evaName , endDate , status ,sortNo);
					// Each paper is written under userid as soon as it is parsed. If the third of
					// five rows is malformed, the first two are already stored when the failure
					// callback fires.
					EvaluationPersistence.insertEvalList(context, userid, eva);
					evaluations.add(eva);
				}				
				// An empty "result" array still reaches this call, with an empty list rather than
				// a failure.
				listener.parserCompleteSuccess(evaluations);
			} else {
				listener.parserCompleteFail(new Response(response));
			}
		} catch (JSONException e) {
			LogUtils.e("evaluationListDataParser", e.toString());			
			// Every parse error collapses into the single json_error code, so the listener cannot
			// tell which key was missing.
			listener.parserCompleteFail(new Response(ResponseError.json_error));
		}
	}
	

	/**
	 * 获取评教老师数据
	 * @param context
	 * @param idMap
	 * @param json
	 * @param listener
	 */
	public static void evaluateTeachersDataParser(Context context, HashMap<String, String> idMap,JSONObject json, DataParserComplete listener) {
		
		LogUtils.e("evaluateTeachersDataParser", json.toString());
		try {
			int response = json.getInt("response");
			// Same status gate as the paper list: only a success code reaches the array walk.
			if (ResponseStatus.valueOf(response) == ResponseStatus.success) {
				
				ArrayList<EvaluateTeacher> evaluateTeachers = new ArrayList<EvaluateTeacher>();			
				JSONArray result = json.getJSONArray("result");
				for (int i = 0; i < result.length(); i++) {
					JSONObject evaTeacherJson = result.getJSONObject(i);
					String teacherId = evaTeacherJson.getString("uid");
					String teacherName = evaTeacherJson.getString("teacher");
					String groupId = evaTeacherJson.getString("gid");
					String teachId = evaTeacherJson.getString("tid");
					String teachName = evaTeacherJson.getString("tname");
					int sortNo= evaTeacherJson.getInt("no");
					
					int status = evaTeacherJson.getInt("status");
					// The constructor takes status before sortNo, the reverse of the order in
					// which they are read, so keep that argument order when adding fields.
					EvaluateTeacher eTeacher = new EvaluateTeacher(teacherId , teacherName, groupId, teachId, 
							 teachName, status , sortNo);

					// Teachers are stored under the ids carried in idMap, which the caller builds;
					// this method only passes it through.
					EvalTeacherPersistence.insertEvalTeacher(context, idMap, eTeacher);
					evaluateTeachers.add(eTeacher);
				}				
				listener.parserCompleteSuccess(evaluateTeachers);
			} else {
				listener.parserCompleteFail(new Response(response));
			}
		} catch (JSONException e) {
			LogUtils.e("evaluateTeachersDataParser", e.toString());			
			listener.parserCompleteFail(new Response(ResponseError.json_error));
		}
	}
	
	/**
	 * 获得评教试题信息数据
	 * @param context
	 * @param idMap
	 * @param json
	 * @param listener
	 */
	public static void evaluationOptionsDataParser(Context context, HashMap<String, String> idMap,JSONObject json, DataParserComplete listener) {
		
		// Unlike its siblings, this method does not log the whole reply, only the "result" array
		// once the status check has passed.
		try {
			int response = json.getInt("response");
			if (ResponseStatus.valueOf(response) == ResponseStatus.success) {
				
				ArrayList<EvaluationOption> evaluationOptions = new ArrayList<EvaluationOption>();			
				JSONArray result = json.getJSONArray("result");
				LogUtils.e("evaluationOptionsDataParser", result.toString());
				for (int i = 0; i < result.length(); i++) {
					JSONObject commentJson = result.getJSONObject(i);
					String optionID = commentJson.getString("id");
					String optionName = commentJson.getString("name");
					// type and select stay raw integers until they are turned into enums when the
					// option is built.
					int type = commentJson.getInt("type");
					int select = commentJson.getInt("select");
					int sortNo = commentJson.getInt("no");
					String content = commentJson.getString("content");
					
					JSONArray options = commentJson.getJSONArray("option");
					ArrayList<EvaluationOptionsItem> optionsItems = new ArrayList<EvaluationOptionsItem>();	
					
					for (int j = 0; j < options.length(); j++) {
						JSONObject optionJson = options.getJSONObject(j);
						String itemId = optionJson.getString("id");
						String itemName = optionJson.getString("name");
						int status = optionJson.getInt("status");
						// The item's "no" is kept as a String here, while the option's own "no" is
						// read as an int.
						String sortNo1 = optionJson.getString("no");
						
						// TEvaluationOptionsItem instances go into a list typed as
						// EvaluationOptionsItem, which the compiler only allows because it is a
						// subtype.
						TEvaluationOptionsItem teOptionsItem = new TEvaluationOptionsItem(itemId , itemName , sortNo1 , status);
						optionsItems.add(teOptionsItem);
					}
					
					// The enums are produced by their own int valueOf mappings, so what an unknown
					// code yields depends on those methods, not on this parser.
					EvaluationOption option = new EvaluationOption(optionID, optionName, EVOptionTYPE.valueOf(type),
							EvaluationOption.ObjectiveType.valueOf(select), sortNo, content, optionsItems);
							
					// An option is stored only after all of its items have parsed, so a bad item
					// leaves that option unsaved while earlier options remain stored.
					EvalTeacherPersistence.insertEvalOption(context, idMap, option);
					evaluationOptions.add(option);
				}				
				listener.parserCompleteSuccess(evaluationOptions);
			} else {
				listener.parserCompleteFail(new Response(response));
			}
		} catch (JSONException e) {
			LogUtils.e("evaluationOptionsDataParser", e.toString());			
			listener.parserCompleteFail(new Response(ResponseError.json_error));
		}
	}
	
	/**
	 * 获取老师所属教学班数据
	 * @param context
	 * @param idMap
	 * @param json
	 * @param listener
	 */
	public static void evaluationTeachClassesDataParser(Context context, HashMap<String, String> idMap,JSONObject json, DataParserComplete listener) {
		
		// The full reply is logged before parsing, which again requires a non-null json.
		LogUtils.e("evaluationTeachClassesDataParser", json.toString());

		try {
			int response = json.getInt("response");
			if (ResponseStatus.valueOf(response) == ResponseStatus.success) {
				
				ArrayList<TeachClass> teachClasses = new ArrayList<TeachClass>();					
				JSONArray result = json.getJSONArray("result");
				for (int i = 0; i < result.length(); i++) {
					JSONObject classJson = result.getJSONObject(i);
					String classID = classJson.getString("id");
					String className = classJson.getString("name");
					int sortNo = classJson.getInt("no");

					TeachClass tClass = new TeachClass(classID, className, sortNo);
					
					// Class rows go through EvaluationPersistence rather than
					// EvalTeacherPersistence, keyed by the same idMap.
					EvaluationPersistence.insertEvalClass(context, idMap, tClass);
					teachClasses.add(tClass);
				}				
				listener.parserCompleteSuccess(teachClasses);
			} else {
				listener.parserCompleteFail(new Response(response));
			}
		} catch (JSONException e) {
			LogUtils.e("evaluationTeachClassesDataParser", e.toString());			
			listener.parserCompleteFail(new Response(ResponseError.json_error));
		}
	}
	
	/**
	 * 获取客观评教结果数据
	 * @param context
	 * @param idMap
	 * @param json
	 * @param listener
	 */
	public static void objectiveEvaluateResultsDataParser(Context context, HashMap<String, String> idMap,
			JSONObject json, DataParserComplete listener) {
		
		LogUtils.e("objectiveEvaluateResultsDataParser", json.toString());

		try {
			int response = json.getInt("response");
			if (ResponseStatus.valueOf(response) == ResponseStatus.success) {
				
				ArrayList<EvaluateResult> objectEvaluateResults = new ArrayList<EvaluateResult>();					
				JSONArray result = json.getJSONArray("result");
				for (int i = 0; i < result.length(); i++) {
					JSONObject objectResultJson = result.getJSONObject(i);
					// Questions here are keyed by "pid" and their options by "oid", not the "id"
					// used in the option-list reply.
					String optionId = objectResultJson.getString("pid");
					String optionName = objectResultJson.getString("name");
					int sortNo = objectResultJson.getInt("no");
					
					
					JSONArray array = objectResultJson.getJSONArray("option");
					ArrayList<EvaluateResultItem> items = new ArrayList<EvaluateResultItem>();	
					
					for (int j = 0; j < array.length(); j++) {
						JSONObject optionJson = array.getJSONObject(j);
						String itemId = optionJson.getString("oid");
						String name = optionJson.getString("name");
						// The rate is kept as the server's string, with no numeric parsing, so its
						// format reaches the UI unchanged.
						String rate = optionJson.getString("rate");
						int sortNo1 = objectResultJson.getInt("no");
						
						
						ObjectiveResultItem item = new ObjectiveResultItem(sortNo1, itemId, name, rate);
						items.add(item);
					}
						
					EvaluateResult eResult = new EvaluateResult(optionId, optionName, sortNo, items);	
					// Each result is stored together with its whole item list, once the inner loop
					// has finished.
					EvaluationPersistence.insertEvalObjResult(context, idMap, eResult);				
					objectEvaluateResults.add(eResult);
				}				
				listener.parserCompleteSuccess(objectEvaluateResults);
			} else {
				listener.parserCompleteFail(new Response(response));
			}
		} catch (JSONException e) {
			LogUtils.e("evaluationTeachClassesDataParser", e.toString());			
			listener.parserCompleteFail(new Response(ResponseError.json_error));
		}
	}
	
	/**
	 * 获取主观评教结果数据
	 * @param json
	 * @param listener
	 */
	public static void subjectiveEvaluateResultsDataParser(JSONObject json,
			DataParserComplete listener) {

		// This method takes no Context or idMap and stores nothing, so its results exist only in
		// the list delivered to the listener.
		try {
			int response = json.getInt("response");
			if (ResponseStatus.valueOf(response) == ResponseStatus.success) {
				
				ArrayList<EvaluateResult> subjEvaluateResults = new ArrayList<EvaluateResult>();					
				JSONArray result = json.getJSONArray("result");
				for (int i = 0; i < result.length(); i++) {
					JSONObject objectResultJson = result.getJSONObject(i);
					String optionId = objectResultJson.getString("id");
					String optionName = objectResultJson.getString("name");
					int sortNo = objectResultJson.getInt("no");
					
					// Answers come from a "data" array in which each entry carries only a
					// "content" string.
					JSONArray array = objectResultJson.getJSONArray("data");
					ArrayList<EvaluateResultItem> items = new ArrayList<EvaluateResultItem>();	
					
					for (int j = 0; j < array.length(); j++) {
						JSONObject answerJson = array.getJSONObject(j);
						String content = answerJson.getString("content");
						int sortNo1 = objectResultJson.getInt("no");
						
						SubjectiveResultItem item = new SubjectiveResultItem(sortNo1, content);
						items.add(item);
					}
						
					// Subjective results are built like the objective ones but carry
					// SubjectiveResultItem entries.
					EvaluateResult eResult = new EvaluateResult(optionId, optionName, sortNo, items);					
					subjEvaluateResults.add(eResult);
				}				
				listener.parserCompleteSuccess(subjEvaluateResults);
			} else {
				listener.parserCompleteFail(new Response(response));
			}
		} catch (JSONException e) {
			LogUtils.e("evaluationTeachClassesDataParser", e.toString());			
			listener.parserCompleteFail(new Response(ResponseError.json_error));
		}
	}
	
	/**
	 * 教师评教反馈结果
	 * @param json
	 * @param listener
	 */
	public static void postEvaluateTeacherResult(JSONObject json, DataParserComplete listener) {
		
		try {
			int response = json.getInt("response");
			// The reply body is not inspected beyond the status code.
			if (ResponseStatus.valueOf(response) == ResponseStatus.success) {
				
				String result = "success";								
				// On success the listener receives the literal string "success" instead of a
				// parsed entity, so callers must not cast it to a list.
				listener.parserCompleteSuccess(result);
			} else {
				listener.parserCompleteFail(new Response(response));
			}
		} catch (JSONException e) {		
			// No log is written on this path, unlike the other parsers.
			listener.parserCompleteFail(new Response(ResponseError.json_error));
		}
	}
	
	
}
