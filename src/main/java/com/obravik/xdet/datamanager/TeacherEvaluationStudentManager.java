/*
 * Builds HTTP request parameters for evaluation queries (list, classes, options, evaluated
 * students, student details) and for posting an evaluation, then sends each request to the path
 * given at construction. Each public method sets the code and version from CommonParams, the ids
 * it was given and a key computed by KeyUtils from one of those ids, then delegates to a private
 * method that sends the request. That method's callback passes a JSONObject reply, together with
 * the caller's listener, to the matching EvaluationStudentDataParser method; any other reply
 * becomes a network_error failure. Where the parser needs ids, an idMap holds userid and the
 * request ids, in the same shape that the FromDB methods pass to EvalStudentPersistence to answer
 * the same queries synchronously.
 */
package com.obravik.xdet.datamanager;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.obravik.common.network.JsonHttpRequestEngine;
import com.obravik.common.utils.KeyUtils;
import com.obravik.common.utils.LogUtils;
import com.obravik.xdet.dataparser.EvaluationStudentDataParser;
import com.obravik.xdet.dbmanager.EvalStudentPersistence;
import com.obravik.xdet.entity.CommonParams;
import com.obravik.xdet.entity.EvaluatedStudent;
import com.obravik.xdet.entity.Evaluation;
import com.obravik.xdet.entity.EvaluationClass;
import com.obravik.xdet.entity.EvaluationOption;
import com.obravik.xdet.entity.Response;
import com.obravik.xdet.interfaces.DataParserComplete;
import com.obravik.xdet.interfaces.RequestResponseComplete;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class TeacherEvaluationStudentManager
{
  
  /**
   * Endpoint paths, one per request kind; each private request method sends to exactly one of
   * them.
   */
  private String evaluationListPath;
  private String evaluationClassPath;
  private String evaluationOptionsPath;
  private String evaluatedStudentsPath;
  private String evaluatedStudentsDetalisPath;
  private String postEvaluationPath;
  
  private Context context;
  /**
   * Supplies the code, version and uid that are read on each request; the uid also becomes the
   * userid entry of every idMap.
   */
  private CommonParams cParams;
  
  public TeacherEvaluationStudentManager(
      Context context, 
      String evaluationListPath, 
      String evaluationClassPath, 
      String evaluationOptionsPath,
      String evaluatedStudentsPath,
      String evaluatedStudentsDetalisPath,
      String postEvaluationPath,
      CommonParams cParams)
  {
    this.context = context;
    this.evaluationListPath = evaluationListPath;
    this.evaluationClassPath = evaluationClassPath;
    this.evaluationOptionsPath = evaluationOptionsPath;
    this.evaluatedStudentsPath = evaluatedStudentsPath;
    this.evaluatedStudentsDetalisPath = evaluatedStudentsDetalisPath;
    this.postEvaluationPath = postEvaluationPath;
    this.cParams = cParams;
  }
  /**
   * @Description: get all evaluation 
   *
   */
  public void evluationList(final DataParserComplete listener)
  {
    // The key here is computed from the uid in cParams; evluatedStudents computes it from tid,
    // evluatedStudentsDelatils from its uid argument and postEvaluation from sid.
    RequestParams params = new RequestParams();
    params.put("code", cParams.getCode());
    params.put("uid", cParams.getUid());
    params.put("key", new KeyUtils().getKey(cParams.getUid()));
    params.put("version", cParams.getVersion());
    // Logs the endpoint path followed by the full parameter string, key included, before the
    // request is sent.
    LogUtils.e("evluationListpath", evaluationListPath + params.toString());
    
    // No idMap is built for the list, because its parser takes the uid directly.
    getEvaluationList(params, listener);
  }
  /**
   * @Description: evluation class
   * @param eid
   * @param listener
   *
   */
  public void evluationClass(String eid, final DataParserComplete listener)
  {
    RequestParams params = new RequestParams();
    params.put("code", cParams.getCode());
    params.put("uid", cParams.getUid());
    params.put("eid", eid);
    params.put("key", new KeyUtils().getKey(cParams.getUid()));
    params.put("version", cParams.getVersion());
    // idMap pairs the uid from cParams, stored as userid, with eid, the same shape
    // getEvalStudentClassFromDB queries with.
    HashMap<String, String> idMap = new HashMap<String, String>();
    idMap.put("userid", cParams.getUid());
    idMap.put("eid", eid);
    
    getEvaluationClass(idMap, params, listener);
  }
  /**
   * @Description: evluation options
   * @param eid
   * @param gid
   * @param tid
   * @param listener
   *
   */
  public void evluationOptions(String eid, String gid, String tid, final DataParserComplete listener)
  {
    RequestParams params = new RequestParams();
    params.put("code", cParams.getCode());
    params.put("uid", cParams.getUid());
    params.put("eid", eid);
    params.put("gid", gid);
    params.put("tid", tid);
    params.put("key", new KeyUtils().getKey(cParams.getUid()));
    params.put("version", cParams.getVersion());
    // idMap repeats the request ids under the same names, except that the uid is stored as userid.
    HashMap<String, String> idMap = new HashMap<String, String>();
    idMap.put("userid", cParams.getUid());
    idMap.put("eid", eid);
    idMap.put("gid", gid);
    idMap.put("tid", tid);
    
    getEvaluationOptions(idMap, params, listener);
  }
  /**
   * @Description: evluation student
   * @param eid
   * @param gid
   * @param tid
   * @param listener
   *
   */
  public void evluatedStudents (String eid, String gid, String tid, final DataParserComplete listener)
  {
    // Unlike the other requests, no uid parameter is sent and the key comes from tid, although
    // idMap still carries userid from cParams.
    RequestParams params = new RequestParams();
    params.put("code", cParams.getCode());
    params.put("eid", eid);
    params.put("gid", gid);
    params.put("tid", tid);
    params.put("key", new KeyUtils().getKey(tid));
    params.put("version", cParams.getVersion());
    HashMap<String, String> idMap = new HashMap<String, String>();
    idMap.put("userid", cParams.getUid());
    idMap.put("eid", eid);
    idMap.put("gid", gid);
    idMap.put("tid", tid);
    
    getEvaluatedStudents(idMap, params, listener);
    
  }
  /**
   * @Description: evluation student detail
   * @param eid
   * @param gid
   * @param tid
   * @param uid
   * @param listener
   *
   */
  public void evluatedStudentsDelatils (String eid, String gid, String tid, String uid, final DataParserComplete listener)
  {
    // Two different uids are involved: the uid argument is sent and is used for the key, while the
    // uid from cParams appears only in idMap as userid. For example, idMap ends up with the keys
    // userid, eid, tid, gid and uid.
    RequestParams params = new RequestParams();
    params.put("code", cParams.getCode());
    params.put("eid", eid);
    params.put("tid", tid);
    params.put("gid", gid);
    params.put("uid", uid);
    params.put("key", new KeyUtils().getKey(uid));
    params.put("version", cParams.getVersion());
    HashMap<String, String> idMap = new HashMap<String, String>();
    idMap.put("userid", cParams.getUid());
    idMap.put("eid", eid);
    idMap.put("tid", tid);
    idMap.put("gid", gid);
    idMap.put("uid", uid);
    
    getEvaluatedStudentsDetail(idMap, params, listener);

  }
  /**
   * @Description: post the evaluation
   * @param eid
   * @param gid
   * @param tid
   * @param sid
   * @param options
   * @param listener
   *
   */
  public void postEvaluation(
      String eid, 
      String gid, 
      String tid, 
      String sid, 
      String options, 
      final DataParserComplete listener)
  {
    // The options string is sent unchanged under the singular name option, and the key is computed
    // from sid; no idMap is built because the post parser takes only the reply and the listener.
    RequestParams params = new RequestParams();
    params.put("code", cParams.getCode());
    params.put("uid", cParams.getUid());
    params.put("eid", eid);
    params.put("gid", gid);
    params.put("tid", tid);
    params.put("sid", sid);
    params.put("option", options);
    params.put("key", new KeyUtils().getKey(sid));
    params.put("version", cParams.getVersion());
    
    // The only request sent by POST; every other request in this class uses GET.
    postEvaluationOptions(params, listener);
    
  }
  
  private void getEvaluationList (RequestParams params, final DataParserComplete listener)
  {
    
    // The callback runs when the engine delivers a reply. The listener is invoked later from
    // there, not before this method returns.
    JsonHttpRequestEngine.httpGet(evaluationListPath, params, new RequestResponseComplete()
    {

      @Override
      public void response(Response.ResponseStatus resultCode, Object object)
      {
       // resultCode is not examined; any object that is not a JSONObject, null included, is
       // reported as network_error.
       if(object != null && object instanceof JSONObject)
       {
         // The parser receives the uid from cParams directly, because this request has no idMap.
         EvaluationStudentDataParser.evaluationListDataParser(context, cParams.getUid(), (JSONObject)object, listener);
       }
       else
       {
         listener.parserCompleteFail(new Response(Response.ResponseError.network_error));
       }
      }
      
    });
  }
  
  /**
   * Answers synchronously from EvalStudentPersistence. It always reports success with whatever
   * list the selection returns, since this method has no failure branch.
   */
  private void getEvalListFromDB (DataParserComplete listener)
  {
    List<Evaluation> elist = EvalStudentPersistence.selectAllEvalList(context, cParams.getUid());
    listener.parserCompleteSuccess(elist);
  }
  
  private void getEvaluationClass(final HashMap<String, String> idMap, RequestParams params, final DataParserComplete listener)
  {
    JsonHttpRequestEngine.httpGet(evaluationClassPath, params, new RequestResponseComplete()
    {

      @Override
      public void response(Response.ResponseStatus resultCode, Object object)
      {
        if(object != null && object instanceof JSONObject)
        {
          // idMap is captured as a final field of the callback, so the parser sees the ids exactly
          // as they were set when the request was built.
          EvaluationStudentDataParser.evaluationClassesDataParser(context, idMap, (JSONObject)object, listener);
        }
        else
        {
          listener.parserCompleteFail(new Response(Response.ResponseError.network_error));
        }
      }
      
    });
  }
  
  /**
   * Queries with the same idMap shape, userid and eid, that evluationClass builds for the network
   * path.
   */
  private void getEvalStudentClassFromDB(final HashMap<String, String> idMap, DataParserComplete listener)
  {
    List<EvaluationClass> cls = EvalStudentPersistence.selectAllEvalClass(context, idMap);
    listener.parserCompleteSuccess(cls);
  }
  
  private void getEvaluationOptions(final HashMap<String, String> idMap, RequestParams params, final DataParserComplete listener)
  {
    JsonHttpRequestEngine.httpGet(evaluationOptionsPath, params, new RequestResponseComplete()
    {

      @Override
      public void response(Response.ResponseStatus resultCode, Object object)
      {
        if(object != null && object instanceof JSONObject)
        {
          EvaluationStudentDataParser.evaluationOptionsDataParser(context, idMap, (JSONObject)object, listener);
        }
        else
        {
          listener.parserCompleteFail(new Response(Response.ResponseError.network_error));
        }
      }
      
    });
  }
  
  /**
   * The idMap here is expected to hold userid, eid, gid and tid, as built by evluationOptions.
   */
  private void getEvalOptionFromDB(final HashMap<String, String> idMap, DataParserComplete listener)
  {
    List<EvaluationOption> opts = EvalStudentPersistence.selectEvalOption(context, idMap);
    listener.parserCompleteSuccess(opts);
  }
  
  private void getEvaluatedStudents(final HashMap<String, String> idMap, RequestParams params, final DataParserComplete listener)
  {
    JsonHttpRequestEngine.httpGet(evaluatedStudentsPath, params, new RequestResponseComplete()
    {

      @Override
      public void response(Response.ResponseStatus resultCode, Object object)
      {
        if(object != null && object instanceof JSONObject)
        {
          EvaluationStudentDataParser.evaluatedStudentsDataParser(context, idMap, (JSONObject)object, listener);
        }
        else
        {
          listener.parserCompleteFail(new Response(Response.ResponseError.network_error));
        }
      }
      
    });
  }
  
  /**
   * Synchronous counterpart of getEvaluatedStudents, keyed by the same userid, eid, gid and tid
   * map.
   */
  private void getEvalStudentFromDB(final HashMap<String, String> idMap, DataParserComplete listener)
  {
    List<EvaluatedStudent> stus = EvalStudentPersistence.selectAllEvalStudent(context, idMap);
    listener.parserCompleteSuccess(stus);
  }
  
  private void getEvaluatedStudentsDetail(final HashMap<String, String> idMap, RequestParams params, final DataParserComplete listener)
  {
    JsonHttpRequestEngine.httpGet(evaluatedStudentsDetalisPath, params, new RequestResponseComplete()
    {

      @Override
      public void response(Response.ResponseStatus resultCode, Object object)
      {
        if(object != null && object instanceof JSONObject)
        {
          EvaluationStudentDataParser.evaluatedStudentsDetailDataParser(context, idMap, (JSONObject)object, listener);
        }
        else
        {
          listener.parserCompleteFail(new Response(Response.ResponseError.network_error));
        }
      }
      
    });
  }
  
  private void getEvalStudentDetailFromDB(final HashMap<String, String> idMap, DataParserComplete listener)
  {
    // The listener receives a HashMap here rather than a List, so a consumer must know which query
    // it made in order to cast the result.
    HashMap<String, String> map = EvalStudentPersistence.selectAllEvalStudentDetails(context, idMap);
    listener.parserCompleteSuccess(map);
  }
  
  private void postEvaluationOptions(RequestParams params, final DataParserComplete listener)
  {
    JsonHttpRequestEngine.httpPost(postEvaluationPath, params, new RequestResponseComplete()
    {
      
      @Override
      public void response(Response.ResponseStatus resultCode, Object object)
      {
       if(object != null && object instanceof JSONObject)
       {
         // Unlike the other parsers, this one is given neither the context nor any ids.
         EvaluationStudentDataParser.postEvaluationResultDataParser((JSONObject)object, listener);
       }
       else
       {
         listener.parserCompleteFail(new Response(Response.ResponseError.network_error));
       }
      }
      
    });
  }
}
