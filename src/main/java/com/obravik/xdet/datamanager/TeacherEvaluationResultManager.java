/*
 * Fetches a teacher's evaluation list, the classes of one evaluation, and objective or subjective
 * results, each as a signed GET through JsonHttpRequestEngine. Public methods fill RequestParams
 * from CommonParams with a key derived from the uid, and pass them to private methods. Those
 * methods send a JSONObject reply to EvaluationTeacherDataParser and report anything else to the
 * listener as network_error. Class and objective-result requests also pass a userid/eid (and tid)
 * map to their parsers. Matching private methods read the same data from EvaluationPersistence.
 */
package com.obravik.xdet.datamanager;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.obravik.common.network.JsonHttpRequestEngine;
import com.obravik.common.utils.KeyUtils;
import com.obravik.xdet.dataparser.EvaluationTeacherDataParser;
import com.obravik.xdet.dbmanager.EvaluationPersistence;
import com.obravik.xdet.entity.CommonParams;
import com.obravik.xdet.entity.EvaluateResult;
import com.obravik.xdet.entity.Evaluation;
import com.obravik.xdet.entity.Response;
import com.obravik.xdet.interfaces.DataParserComplete;
import com.obravik.xdet.interfaces.RequestResponseComplete;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 授课老师 - 评价结果
 */
public class TeacherEvaluationResultManager {

    /**
     * Given to every parser except the subjective one, and to EvaluationPersistence.
     */
    private Context context;
    /**
     * Supplies code, uid and version; the uid also identifies the user in the lookup maps.
     */
    private CommonParams cParams;

    private String evaluationListPath;//评价列表
    private String evaluationClassPath;//评价班级
    /**
     * Shared by objective and subjective results, which differ only in the type parameter: "0" for
     * objective, "1" for subjective.
     */
    private String evaluationResultPath;//评价结果
    public TeacherEvaluationResultManager(Context context, String evaluationListPath,
                                          String evaluationClassPath, String evaluationResultPath,
                                          CommonParams cParams) {
        this.context = context;
        this.evaluationListPath = evaluationListPath;
        this.evaluationClassPath = evaluationClassPath;
        this.evaluationResultPath = evaluationResultPath;
        this.cParams = cParams;
    }

    /**
     * 获取评价列表
     *
     * @param listener
     */
    public void evaluationList(final DataParserComplete listener) {
        RequestParams params = new RequestParams();
        params.put("code", cParams.getCode());
        params.put("uid", cParams.getUid());
        // Key is derived from the uid, as in every request in this class.
        params.put("key", (new KeyUtils()).getKey(cParams.getUid()));
        params.put("version", cParams.getVersion());

        getEvaluationList(params, listener);
    }

    /**
     * 获取评价班级列表
     *
     * @param listener
     * @param aid
     */
    public void evaluationClasses(String aid, final DataParserComplete listener) {

        RequestParams params = new RequestParams();
        params.put("code", cParams.getCode());
        params.put("uid", cParams.getUid());
        params.put("aid", aid);
        params.put("key", (new KeyUtils()).getKey(cParams.getUid()));
        params.put("version", cParams.getVersion());

        // 访问网络
        HashMap<String, String> temp = new HashMap<>();
        temp.put("userid", cParams.getUid());
        temp.put("eid", aid);
        getEvaluationClasses(temp, params, listener);
    }

    /**
     * 获取评价结果
     *
     * @param aid
     * @param tid
     * @param listener
     */
    public void objectoveResults(String aid, String tid, final DataParserComplete listener) {
        // Objective results send type "0" and the uid. The map adds tid so the parser can tell
        // results of different classes apart.
        RequestParams params = new RequestParams();
        params.put("code", cParams.getCode());
        params.put("tid", tid);
        params.put("aid", aid);
        params.put("uid", cParams.getUid());
        params.put("type", "0");
        params.put("key", (new KeyUtils()).getKey(cParams.getUid()));
        params.put("version", cParams.getVersion());

        // 访问网络
        HashMap<String, String> temp = new HashMap<>();
        temp.put("userid", cParams.getUid());
        temp.put("eid", aid);
        temp.put("tid", tid);

        getObjectiveResult(temp, params, listener);
    }

    /**
     * 获取主观记录
     *
     * @param aid
     * @param tid
     * @param listener
     */
    public void subjectiveResults(String aid, String tid, final DataParserComplete listener) {
        // Subjective results send type "1" and no uid parameter, although the key is still derived
        // from the uid. No lookup map is built.
        RequestParams params = new RequestParams();
        params.put("code", cParams.getCode());
        params.put("tid", tid);
        params.put("aid", aid);
        params.put("type", "1");
        params.put("key", (new KeyUtils()).getKey(cParams.getUid()));
        params.put("version", cParams.getVersion());
        getSubjectiveResult(params, listener);
    }

    /**
     * The parser also receives the uid, and getEvalListFromDB reads by that same uid.
     */
    private void getEvaluationList(RequestParams params, final DataParserComplete listener) {
        JsonHttpRequestEngine.httpGet(evaluationListPath, params, new RequestResponseComplete() {
            @Override
            public void response(Response.ResponseStatus resultCode, Object object) {
                if (object != null && object instanceof JSONObject) {
                    EvaluationTeacherDataParser.evaluationListDataParser(context, cParams.getUid(), (JSONObject) object, listener);
                } else {
                    listener.parserCompleteFail(new Response(Response.ResponseError.network_error));
                }
            }
        });
    }

    /**
     * Reports the stored evaluation list for the current uid as success, with no failure path.
     */
    private void getEvalListFromDB(DataParserComplete listener) {
        List<Evaluation> evaluations = EvaluationPersistence.selectAllEvalList(context, cParams.getUid());
        listener.parserCompleteSuccess(evaluations);
    }

    /**
     * The parser receives the userid/eid map built in evaluationClasses.
     */
    private void getEvaluationClasses(final HashMap<String, String> temp, RequestParams params, final DataParserComplete listener) {
        JsonHttpRequestEngine.httpGet(evaluationClassPath, params, new RequestResponseComplete() {
            @Override
            public void response(Response.ResponseStatus resultCode, Object object) {
                if (object != null && object instanceof JSONObject) {
                    EvaluationTeacherDataParser.evaluationTeachClassesDataParser(context, temp, (JSONObject) object, listener);
                } else {
                    listener.parserCompleteFail(new Response(Response.ResponseError.network_error));
                }
            }
        });
    }

    /**
     * Uses the same URL as getSubjectiveResult; only the type parameter in params selects
     * objective results.
     */
    private void getObjectiveResult(final HashMap<String, String> temp, RequestParams params, final DataParserComplete listener) {
        JsonHttpRequestEngine.httpGet(evaluationResultPath, params, new RequestResponseComplete() {
            @Override
            public void response(Response.ResponseStatus resultCode, Object object) {
                if (object != null && object instanceof JSONObject) {
                    EvaluationTeacherDataParser.objectiveEvaluateResultsDataParser(context, temp, (JSONObject) object, listener);
                } else {
                    listener.parserCompleteFail(new Response(Response.ResponseError.network_error));
                }
            }
        });
    }


    /**
     * Reads stored objective results by the same userid/eid/tid map and reports them as success.
     */
    private void getObjResultFromDB(final HashMap<String, String> temp, DataParserComplete listener) {
        List<EvaluateResult> evaluateResults = EvaluationPersistence.getEvalObjResult(context, temp);
        listener.parserCompleteSuccess(evaluateResults);
    }


    /**
     * Unlike the objective path, this parser gets neither the context nor a lookup map.
     */
    private void getSubjectiveResult(RequestParams params, final DataParserComplete listener) {
        JsonHttpRequestEngine.httpGet(evaluationResultPath, params, new RequestResponseComplete() {
            @Override
            public void response(Response.ResponseStatus resultCode, Object object) {
                if (object != null && object instanceof JSONObject) {
                    EvaluationTeacherDataParser.subjectiveEvaluateResultsDataParser((JSONObject) object, listener);
                } else {
                    listener.parserCompleteFail(new Response(Response.ResponseError.network_error));
                }
            }
        });
    }
}
