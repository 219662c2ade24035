/*
 * Requests a teacher's exam list, the classes for one exam and the marks for an exam and a class
 * id, each sent by GET to a path given at construction with a key computed by KeyUtils. A
 * JSONObject reply goes to the matching MarkDataParser method together with the caller's listener,
 * and anything else fails with network_error. Class and mark requests also build an idMap holding
 * userid and the request ids; the parsers get this map, and the matching FromDB methods pass the
 * same shape to the persistence classes.
 */
package com.obravik.xdet.datamanager;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.obravik.common.network.JsonHttpRequestEngine;
import com.obravik.common.utils.KeyUtils;
import com.obravik.common.utils.LogUtils;
import com.obravik.xdet.dataparser.MarkDataParser;
import com.obravik.xdet.dbmanager.ExamPersistence;
import com.obravik.xdet.dbmanager.ExamTeachClassPersistence;
import com.obravik.xdet.dbmanager.MarkPersistence;
import com.obravik.xdet.entity.CommonParams;
import com.obravik.xdet.entity.Exam;
import com.obravik.xdet.entity.Response;
import com.obravik.xdet.entity.TeachClass;
import com.obravik.xdet.entity.Teachmark;
import com.obravik.xdet.interfaces.DataParserComplete;
import com.obravik.xdet.interfaces.RequestResponseComplete;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class TeacherMarkManager
{
  /**
   * Log lines from this class are tagged with TimeTableManager's class name.
   */
  private static final String TAG = TimeTableManager.class.getName();
  private Context context;
  private String examListPath;
  private String teacherClassPath;
  private String teacherMarkPath;
  /**
   * Source of code, version and the uid; the uid is sent by the exam and class requests and
   * becomes userid in each idMap.
   */
  private CommonParams cParams;
  
  public TeacherMarkManager(Context cxt, String elPath, String tcPath, String tmPath, CommonParams cp)
  {
    context = cxt;
    examListPath = elPath;
    teacherClassPath = tcPath;
    teacherMarkPath = tmPath;
    cParams = cp;
  }

  /** 
   * @Description: the function to query the teacher exam list
   * @param listener
   */
  public void teachExamList(DataParserComplete listener)
  {
    RequestParams params = new RequestParams();
    params.put("code", cParams.getCode());
    params.put("uid", cParams.getUid());
    // The key is computed from the uid in cParams, the same id sent as the uid parameter.
    params.put("key",  new KeyUtils().getKey(cParams.getUid()));
    params.put("version", cParams.getVersion());
    
    getTeachExamList(params, listener);
  }
  
  public void teachClassList(String eid, DataParserComplete listener)
  {
    RequestParams params = new RequestParams();
    params.put("code", cParams.getCode());
    params.put("uid", cParams.getUid());
    params.put("eid", eid);
    params.put("key",  new KeyUtils().getKey(cParams.getUid()));
    params.put("version", cParams.getVersion());
    // idMap stores the uid from cParams as userid next to eid, the shape selectAllTeachClass is
    // queried with.
    HashMap<String, String> idMap = new HashMap<String, String>();
    idMap.put("userid", cParams.getUid());
    idMap.put("eid", eid);
    
    getTeachClassList(idMap, params, listener);
  }
  
  public void teachMarkList(String eid, String tid, DataParserComplete listener)
  {
    RequestParams params = new RequestParams();
    params.put("code", cParams.getCode());
    params.put("tid", tid);
    params.put("eid", eid);
    // No uid parameter is sent; tid is sent instead and the key is computed from it. idMap still
    // records userid from cParams.
    params.put("key",  new KeyUtils().getKey(tid));
    params.put("version", cParams.getVersion());
    HashMap<String, String> idMap = new HashMap<String, String>();
    idMap.put("userid", cParams.getUid());
    idMap.put("tid", tid);
    idMap.put("eid", eid);
    // Logs the mark endpoint path followed by the complete parameter string, key included.
    LogUtils.e(TAG, "teachMarkList = "+ teacherMarkPath + params.toString());
    getTeachMarkList(idMap, params, listener);
  }
  
  
  /*
   * 以下是从服务器下载的数据解析，写入数据库以及从数据库查询数据
   */
  private void getTeachExamList(RequestParams params, final DataParserComplete listener)
  {
    JsonHttpRequestEngine.httpGet(examListPath, params, new RequestResponseComplete()
    {
      @Override
      public void response(Response.ResponseStatus resultCode, Object object)
      {
       // resultCode is ignored; a null or non-JSONObject reply is reported as network_error.
       if(object != null && object instanceof JSONObject)
       {
         MarkDataParser.examListDataParser(context, cParams.getUid(), (JSONObject)object, listener);
       }
       else
       {
         listener.parserCompleteFail(new Response(Response.ResponseError.network_error));
       }
      }
    });
  }
  
  /**
   * Synchronous read from ExamPersistence for the uid in cParams; it always reports success with
   * whatever list is returned.
   */
  private void getExamListFromDB(DataParserComplete listener)
  {
    List<Exam> examList = ExamPersistence.selectAllExam(context, cParams.getUid());
    listener.parserCompleteSuccess(examList);
  }
  
  private void getTeachClassList(final HashMap<String, String> idMap, RequestParams params, final DataParserComplete listener)
  {
    JsonHttpRequestEngine.httpGet(teacherClassPath, params, new RequestResponseComplete()
    {
      @Override
      public void response(Response.ResponseStatus resultCode, Object object)
      {
        if(object != null && object instanceof JSONObject)
        {
          // The captured idMap lets the parser associate the parsed classes with userid and eid.
          MarkDataParser.teachClassesDataParser(context, idMap, (JSONObject)object, listener);
        }
        else
        {
          listener.parserCompleteFail(new Response(Response.ResponseError.network_error));
        }
      }
    });
  }
  
  /**
   * Reports success directly with the list from ExamTeachClassPersistence; there is no failure
   * path.
   */
  private void getTeachClassFromDB(final HashMap<String, String> idMap, DataParserComplete listener)
  {
    List<TeachClass> classes = ExamTeachClassPersistence.selectAllTeachClass(context, idMap);
    listener.parserCompleteSuccess(classes);
  }
  
  private void getTeachMarkList(final HashMap<String, String> idMap, RequestParams params, final DataParserComplete listener)
  {
    JsonHttpRequestEngine.httpGet(teacherMarkPath, params, new RequestResponseComplete()
    {

      @Override
      public void response(Response.ResponseStatus resultCode, Object object)
      {
        if(object != null && object instanceof JSONObject)
        {
          // The parser gets userid, tid and eid through idMap and delivers its result or error to
          // the listener itself.
          MarkDataParser.teachmarksDataParser(context, idMap,(JSONObject)object, listener);
        }
        else
        {
          listener.parserCompleteFail(new Response(Response.ResponseError.network_error));
        }
      }
      
    });
  }
  
  /**
   * Synchronous counterpart of getTeachMarkList, keyed by the same userid, tid and eid map.
   */
  private void getTeachMarkFromDB(final HashMap<String, String> idMap, DataParserComplete listener)
  {
    List<Teachmark> marks = MarkPersistence.selectAllTeachMark(context, idMap);
    listener.parserCompleteSuccess(marks);
  }
}
