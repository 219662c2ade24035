/*
 * Turns the server's JSON replies for the evaluation screens into entity objects, stores them
 * locally and reports the outcome to a DataParserComplete listener. Each method reads the integer
 * "response" status first. On success it walks the "result" array in order, builds one entity per
 * element, writes it through a persistence helper and adds it to the collection given to
 * parserCompleteSuccess; any other status goes to parserCompleteFail as a Response built from that
 * code. A JSONException anywhere reports json_error instead. Items stored before a failing element
 * stay stored, while the listener receives only the failure.
 */
package com.obravik.xdet.dataparser;

import android.content.Context;

import com.obravik.common.utils.LogUtils;
import com.obravik.xdet.dbmanager.ClassEvalStudentPersistence;
import com.obravik.xdet.dbmanager.EvalStudentPersistence;
import com.obravik.xdet.dbmanager.MyEvaluationPersistence;
import com.obravik.xdet.entity.EvaluatedStudent;
import com.obravik.xdet.entity.Evaluation;
import com.obravik.xdet.entity.EvaluationClass;
import com.obravik.xdet.entity.EvaluationOption;
import com.obravik.xdet.entity.EvaluationOptionsItem;
import com.obravik.xdet.entity.EvaluationSubject;
import com.obravik.xdet.entity.Response;
import com.obravik.xdet.entity.SEvaluationOptionsItem;
import com.obravik.xdet.entity.StudentEvaluationResult;
import com.obravik.xdet.interfaces.DataParserComplete;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stateless holder of static parse methods; nothing is shared between calls, so the caller
 * supplies the context and the user id or key map that the persistence helpers use to file the
 * rows.
 */
public class EvaluationStudentDataParser {

    /**
     * 返回评教表list
     *
     * @param context
     * @param userid
     * @param result
     * @param listener
     */
    public static void evaluationListDataParser(Context context, String userid, JSONObject result, DataParserComplete listener) {
        LogUtils.e("evaluationListDataParser", result.toString());
        try {
            // getInt throws JSONException when "response" is missing or not numeric, which sends
            // control to the catch below and reports json_error rather than a server status.
            int responseStatus = result.getInt("response");
            // Only the success status reads the payload; any other code is wrapped unchanged in a
            // Response so the listener can tell server errors apart from parse errors.
            if (Response.ResponseStatus.valueOf(responseStatus) == Response.ResponseStatus.success) {
                ArrayList<Evaluation> evaluations = new ArrayList<Evaluation>();
                JSONArray resultList = result.getJSONArray("result");
                // An empty "result" array stores nothing and still calls parserCompleteSuccess,
                // with an empty list.
                for (int i = 0; i < resultList.length(); i++) {
                    JSONObject jsonObject = resultList.getJSONObject(i);
                    String evaID = jsonObject.getString("id");
                    String evaName = jsonObject.getString("name");
                    String endDate = jsonObject.getString("enddate");
                    // "no" is the sort number and must be an integer or a numeric string; any
                    // other text throws and abandons the whole reply.
                    int sortNo = jsonObject.getInt("no");
                    int status = jsonObject.getInt("status");

                    Evaluation evaluation = new Evaluation(evaID, evaName, endDate, status, sortNo);
                    // Each evaluation is written under this user id before it is added to the
                    // list, so rows from earlier elements persist even if a later element fails to
                    // parse.
                    EvalStudentPersistence.insertEvalList(context, userid, evaluation);
                    evaluations.add(evaluation);
                }
                // The listener gets an ArrayList of Evaluation in the order the server sent, and
                // must cast it back from the callback's parameter type.
                listener.parserCompleteSuccess(evaluations);
            } else {
                listener.parserCompleteFail(new Response(responseStatus));
            }
        } catch (JSONException e) {
            LogUtils.e("evaluationListDataParser", e.toString());
            // This one catch covers a missing envelope key as well as a bad field in any element;
            // either way the listener sees json_error and no partial list.
            listener.parserCompleteFail(new Response(Response.ResponseError.json_error));
        }
    }

    /**
     * 辅导员、班导写评教
     * 根据老师id，返回评教表list
     *
     * @param context
     * @param userid
     * @param result
     * @param listener
     */
    public static void classEvaluationListDataParser(Context context, String userid, JSONObject result, DataParserComplete listener) {
        // Same parsing and JSON fields as evaluationListDataParser; the only difference is that
        // rows go to ClassEvalStudentPersistence instead of EvalStudentPersistence.
        LogUtils.e("evaluationListDataParser", result.toString());
        try {
            int responseStatus = result.getInt("response");
            if (Response.ResponseStatus.valueOf(responseStatus) == Response.ResponseStatus.success) {
                ArrayList<Evaluation> evaluations = new ArrayList<Evaluation>();
                JSONArray resultList = result.getJSONArray("result");
                for (int i = 0; i < resultList.length(); i++) {
                    JSONObject jsonObject = resultList.getJSONObject(i);
                    String evaID = jsonObject.getString("id");
                    String evaName = jsonObject.getString("name");
                    String endDate = jsonObject.getString("enddate");
                    int sortNo = jsonObject.getInt("no");
                    int status = jsonObject.getInt("status");

                    Evaluation evaluation = new Evaluation(evaID, evaName, endDate, status, sortNo);
                    // Keeps this list apart from the one that evaluationListDataParser stores,
                    // although both are keyed by the same user id.
                    ClassEvalStudentPersistence.insertEvalList(context, userid, evaluation);
                    evaluations.add(evaluation);
                }
                listener.parserCompleteSuccess(evaluations);
            } else {
                listener.parserCompleteFail(new Response(responseStatus));
            }
        } catch (JSONException e) {
            LogUtils.e("evaluationListDataParser", e.toString());
            listener.parserCompleteFail(new Response(Response.ResponseError.json_error));
        }
    }


    /**
     * 返回学生写评教表对应的科目
     *
     * @param context
     * @param optionMap
     * @param result
     * @param listener
     */
    public static void evaluationSubjectsDataParser(Context context, HashMap<String, String> optionMap, JSONObject result, DataParserComplete listener) {
        try {
            int responseStatus = result.getInt("response");
            if (Response.ResponseStatus.valueOf(responseStatus) == Response.ResponseStatus.success) {
                ArrayList<EvaluationSubject> evaluationSubjects = new ArrayList<EvaluationSubject>();
                JSONArray resultList = result.getJSONArray("result");
                // Logging happens only after the status check, so a failed reply reaches the
                // listener without being logged here.
                LogUtils.e("evaluationSubjectsDataParser", resultList.toString());

                for (int i = 0; i < resultList.length(); i++) {
                    JSONObject jsonObject = resultList.getJSONObject(i);
                    String subjectId = jsonObject.getString("id");
                    String subjectname = jsonObject.getString("name");
                    // "gid" is kept as a string; getString also accepts a numeric JSON value and
                    // turns it into its text form.
                    String groupId = jsonObject.getString("gid");
                    int sortNo = jsonObject.getInt("no");

                    // The constructor order is id, gid, name, no, which differs from the order the
                    // fields are read; keep this in mind when adding fields.
                    EvaluationSubject evaluationSubject = new EvaluationSubject(subjectId, groupId, subjectname, sortNo);
                    // The option map is passed through unchanged and acts as the storage key for
                    // these subjects.
                    MyEvaluationPersistence.insertEvalSubject(context, optionMap, evaluationSubject);
                    evaluationSubjects.add(evaluationSubject);
                }
                listener.parserCompleteSuccess(evaluationSubjects);
            } else {
                listener.parserCompleteFail(new Response(responseStatus));
            }
        } catch (JSONException e) {
            LogUtils.e("evaluationSubjectsDataParser", e.toString());
            listener.parserCompleteFail(new Response(Response.ResponseError.json_error));
        }
    }

    /**
     * 返回已评教表list
     *
     * @param context
     * @param optionMap
     * @param result
     * @param listener
     */
    public static void evaluationResultsDataParser(Context context, HashMap<String, String> optionMap, JSONObject result, DataParserComplete listener) {
        LogUtils.e("evaluationResultsDataParser:", result.toString());
        try {
            int responseStatus = result.getInt("response");
            if (Response.ResponseStatus.valueOf(responseStatus) == Response.ResponseStatus.success) {
                ArrayList<StudentEvaluationResult> studentEvaluationResults = new ArrayList<StudentEvaluationResult>();
                JSONArray resultList = result.getJSONArray("result");

                for (int i = 0; i < resultList.length(); i++) {
                    JSONObject jsonObject = resultList.getJSONObject(i);
                    String optionID = jsonObject.getString("id");
                    String name = jsonObject.getString("name");
                    // The selected option and, below, the score stay strings, so whatever form the
                    // server sends is stored as text without conversion.
                    String selectOpt = jsonObject.getString("option");
                    int sortNo = jsonObject.getInt("no");
                    String score = jsonObject.getString("score");

                    // Argument order is id, name, option, score, no, so score comes before the
                    // sort number here.
                    StudentEvaluationResult studentEvaluationResult = new StudentEvaluationResult(optionID, name, selectOpt, score, sortNo);
                    // Results are stored per subject through the same helper that stores subjects,
                    // under the given option map.
                    MyEvaluationPersistence.insertEvalSubjectResult(context, optionMap, studentEvaluationResult);
                    studentEvaluationResults.add(studentEvaluationResult);
                }
                listener.parserCompleteSuccess(studentEvaluationResults);
            } else {
                listener.parserCompleteFail(new Response(responseStatus));
            }
        } catch (JSONException e) {
            LogUtils.e("evaluationResultsDataParser", e.toString());
            listener.parserCompleteFail(new Response(Response.ResponseError.json_error));
        }
    }


    /**
     * 	返回老师所带的班级信息
     *
     * @param result
     * @param listener
     */
    public static void evaluationClassesDataParser(Context context, HashMap<String, String> optionMap, JSONObject result, DataParserComplete listener) {
        try {
            // The whole reply is logged before the status is read, so both success and failure
            // replies appear in the log.
            LogUtils.e("evaluationClassesDataParser", "老师所带的班级：" + result.toString());
            int responseStatus = result.getInt("response");
            if (Response.ResponseStatus.valueOf(responseStatus) == Response.ResponseStatus.success) {
                ArrayList<EvaluationClass> evaluationClasses = new ArrayList<EvaluationClass>();
                JSONArray resultList = result.getJSONArray("result");

                for (int i = 0; i < resultList.length(); i++) {
                    JSONObject jsonObject = resultList.getJSONObject(i);
                    String classId = jsonObject.getString("id");
                    String name = jsonObject.getString("name");
                    String groupID = jsonObject.getString("gid");
                    int sortNo = jsonObject.getInt("no");

                    // EvaluationClass takes the sort number before the group id, the reverse of
                    // how they are read.
                    EvaluationClass evaluationClass = new EvaluationClass(classId, name, sortNo, groupID);
                    // Classes from this method go to EvalStudentPersistence;
                    // classEvaluationClassesDataParser parses the same shape but stores through
                    // ClassEvalStudentPersistence.
                    EvalStudentPersistence.insertEvalClass(context, optionMap, evaluationClass);
                    evaluationClasses.add(evaluationClass);
                }
                listener.parserCompleteSuccess(evaluationClasses);
            } else {
                listener.parserCompleteFail(new Response(responseStatus));
            }
        } catch (JSONException e) {
            LogUtils.e("evaluationClassesDataParser", e.toString());
            listener.parserCompleteFail(new Response(Response.ResponseError.json_error));
        }
    }


    /**
     * 返回班主任写评教表对应的班级信息
     *
     */
    public static void classEvaluationClassesDataParser(Context context, HashMap<String, String> optionMap, JSONObject result, DataParserComplete listener) {
        try {
            LogUtils.e("evaluationClassesDataParser", "班主任评价的班级：" + result.toString());

            int responseStatus = result.getInt("response");
            if (Response.ResponseStatus.valueOf(responseStatus) == Response.ResponseStatus.success) {
                ArrayList<EvaluationClass> evaluationClasses = new ArrayList<EvaluationClass>();
                JSONArray resultList = result.getJSONArray("result");

                for (int i = 0; i < resultList.length(); i++) {
                    JSONObject jsonObject = resultList.getJSONObject(i);
                    String classId = jsonObject.getString("id");
                    String name = jsonObject.getString("name");
                    String groupID = jsonObject.getString("gid");
                    int sortNo = jsonObject.getInt("no");

                    EvaluationClass evaluationClass = new EvaluationClass(classId, name, sortNo, groupID);
                    // Same fields and constructor order as evaluationClassesDataParser; only the
                    // persistence target differs.
                    ClassEvalStudentPersistence.insertEvalClass(context, optionMap, evaluationClass);
                    evaluationClasses.add(evaluationClass);
                }
                listener.parserCompleteSuccess(evaluationClasses);
            } else {
                listener.parserCompleteFail(new Response(responseStatus));
            }
        } catch (JSONException e) {
            LogUtils.e("evaluationClassesDataParser", e.toString());
            listener.parserCompleteFail(new Response(Response.ResponseError.json_error));
        }
    }

    /**
     * 	返回班级评教选项
     *
     * @param result
     * @param listener
     */
    public static void evaluationOptionsDataParser(Context context, HashMap<String, String> apiMap, JSONObject result, DataParserComplete listener) {
        try {
            LogUtils.e("evaluationOptionsDataParser", result.toString());
            int responseStatus = result.getInt("response");
            if (Response.ResponseStatus.valueOf(responseStatus) == Response.ResponseStatus.success) {
                ArrayList<EvaluationOption> evaluationOptions = new ArrayList<EvaluationOption>();
                JSONArray resultList = result.getJSONArray("result");

                for (int i = 0; i < resultList.length(); i++) {
                    JSONObject jsonObject = resultList.getJSONObject(i);
                    String optionID = jsonObject.getString("id");
                    String optionName = jsonObject.getString("name");
                    int sortNo = jsonObject.getInt("no");

                    // Each option must contain an "option" array; a missing or non-array value
                    // throws and fails the whole reply, not just this option.
                    JSONArray options = jsonObject.getJSONArray("option");
                    ArrayList<EvaluationOptionsItem> optionsItems = new ArrayList<EvaluationOptionsItem>();
                    for (int j = 0; j < options.length(); j++) {
                        JSONObject itemJson = options.getJSONObject(j);
                        String itemId = itemJson.getString("id");
                        String itemName = itemJson.getString("name");
                        String score = itemJson.getString("score");
                        // The item's "no" is read as a string, unlike the option's own "no" read
                        // as an int above, and is passed to the item in that form.
                        String sortNo1 = itemJson.getString("no");

                        // Items are built as SEvaluationOptionsItem with the order id, name, no,
                        // score and held through the EvaluationOptionsItem type.
                        EvaluationOptionsItem optionsItem = new SEvaluationOptionsItem(itemId, itemName, sortNo1, score);
                        optionsItems.add(optionsItem);
                    }

                    // Every option parsed here is marked objective and single-choice, whatever the
                    // server sends, with an empty string in the sixth position and the item list
                    // attached last.
                    EvaluationOption evaluationOption = new EvaluationOption(optionID, optionName,
                            EvaluationOption.EVOptionTYPE.objective,
                            EvaluationOption.ObjectiveType.single, sortNo, "", optionsItems);
                    // The option is stored together with its items only after its full item list
                    // has parsed, so a bad item leaves this option unstored.
                    EvalStudentPersistence.insertEvalOption(context, apiMap, evaluationOption);
                    evaluationOptions.add(evaluationOption);
                }
                listener.parserCompleteSuccess(evaluationOptions);
            } else {
                listener.parserCompleteFail(new Response(responseStatus));
            }
        } catch (JSONException e) {
            LogUtils.e("evaluationOptionsDataParser", e.toString());
            listener.parserCompleteFail(new Response(Response.ResponseError.json_error));
        }
    }

    /**
     * 返回已评学生列表
     *
     * @param context
     * @param optionMap
     * @param result
     * @param listener
     */
    public static void evaluatedStudentsDataParser(Context context, HashMap<String, String> optionMap, JSONObject result, DataParserComplete listener) {
        try {
            int responseStatus = result.getInt("response");
            if (Response.ResponseStatus.valueOf(responseStatus) == Response.ResponseStatus.success) {
                ArrayList<EvaluatedStudent> studentAppraisalResultModels = new ArrayList<EvaluatedStudent>();
                JSONArray resultList = result.getJSONArray("result");
                // The log line follows the status check and prints only the array, so failed
                // replies are not logged by this method.
                LogUtils.e("evaluatedStudentsDataParser", "已评学生列表" + resultList.toString());

                for (int i = 0; i < resultList.length(); i++) {
                    JSONObject jsonObject = resultList.getJSONObject(i);
                    String stdId = jsonObject.getString("id");
                    // Level and score are kept as strings exactly as received.
                    String level = jsonObject.getString("level");
                    String score = jsonObject.getString("score");

                    EvaluatedStudent evaluatedStudent = new EvaluatedStudent(stdId, level, score);
                    // Each evaluated student is stored under the option map before joining the
                    // list, so earlier students persist if a later element throws.
                    EvalStudentPersistence.insertEvalStudent(context, optionMap, evaluatedStudent);
                    studentAppraisalResultModels.add(evaluatedStudent);
                }
                listener.parserCompleteSuccess(studentAppraisalResultModels);
            } else {
                listener.parserCompleteFail(new Response(responseStatus));
            }
        } catch (JSONException e) {
            LogUtils.e("evaluationClassesDataParser", e.toString());
            listener.parserCompleteFail(new Response(Response.ResponseError.json_error));
        }
    }

    /**
     * 返回已评学生详情
     *
     * @param context
     * @param optionMap
     * @param result
     * @param listener
     */
    public static void evaluatedStudentsDetailDataParser(Context context, HashMap<String, String> optionMap, JSONObject result, DataParserComplete listener) {
        try {
            LogUtils.e("evaluatedStudentsDetalisDataParser", "已评学生详情数据：" + result.toString());
            int responseStatus = result.getInt("response");
            if (Response.ResponseStatus.valueOf(responseStatus) == Response.ResponseStatus.success) {
                // Unlike the other methods, the result is a map from "pid" to "oid" rather than a
                // list of entities.
                HashMap<String, String> detailData = new HashMap<String, String>();
                JSONArray resultList = result.getJSONArray("result");

                for (int i = 0; i < resultList.length(); i++) {
                    JSONObject jsonObject = resultList.getJSONObject(i);
                    String pid = jsonObject.getString("pid");
                    String oid = jsonObject.getString("oid");
                    // Storage is called for every element, but the map below keeps only the last
                    // oid per pid: for elements {pid p1, oid a} and {pid p1, oid b} storage gets
                    // both pairs while the map ends as {p1: b}.
                    EvalStudentPersistence.insertEvalStudentDetails(context, optionMap, pid, oid);
                    detailData.put(pid, oid);
                }

                // The listener receives the HashMap, so callers must cast to a map, not a list;
                // its iteration order does not follow the server's order.
                listener.parserCompleteSuccess(detailData);
            } else {
                listener.parserCompleteFail(new Response(responseStatus));
            }
        } catch (JSONException e) {
            LogUtils.e("evaluationClassesDataParser", e.toString());
            listener.parserCompleteFail(new Response(Response.ResponseError.json_error));
        }
    }


    /**
     * 评教提交结果
     *
     * @param result
     * @param listener
     */
    public static void postEvaluationResultDataParser(JSONObject result, DataParserComplete listener) {
        try {
            int responseStatus = result.getInt("response");
            if (Response.ResponseStatus.valueOf(responseStatus) == Response.ResponseStatus.success) {
                // Here "result" must be a single object, not an array; getJSONObject throws if the
                // server sends an array, and that path reports json_error.
                JSONObject jsonObject = result.getJSONObject("result");
                String evaID = jsonObject.getString("id");
                // Only the returned id is passed on, as a String; nothing is stored, which is why
                // this method takes no context or key map.
                listener.parserCompleteSuccess(evaID);

            } else {
                listener.parserCompleteFail(new Response(responseStatus));
            }

        } catch (JSONException e) {
            LogUtils.e("postEvaluationResultDataParser", e.toString());
            // A malformed reply is reported as json_error even when the submission itself may have
            // succeeded on the server.
            listener.parserCompleteFail(new Response(Response.ResponseError.json_error));
        }
    }
}
