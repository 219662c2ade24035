/*
 * Requests a user's full timetable and the details of a single course from two paths given at
 * construction. A JSONObject reply goes to TimetableDataParser together with the caller's
 * listener, while any other reply fails with network_error. The FromDB methods answer the same two
 * queries synchronously from TimetablePersistence, using the uid from cParams. getDayCourse reads
 * dayCourseMap directly and performs no request.
 */
package com.obravik.xdet.datamanager;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.obravik.common.network.JsonHttpRequestEngine;
import com.obravik.common.utils.KeyUtils;
import com.obravik.common.utils.LogUtils;
import com.obravik.xdet.dataparser.TimetableDataParser;
import com.obravik.xdet.dbmanager.TimetablePersistence;
import com.obravik.xdet.entity.CommonParams;
import com.obravik.xdet.entity.Course;
import com.obravik.xdet.entity.DetailCourse;
import com.obravik.xdet.entity.Response;
import com.obravik.xdet.interfaces.DataParserComplete;
import com.obravik.xdet.interfaces.RequestResponseComplete;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class TimeTableManager
{
  private static final String TAG = TimeTableManager.class.getName();
  private Context context;
  private String timeTablePath;
  private String todayTimeTablePath;
  private String detailCoursePath;
  /**
   * courses and dayCourseMap start as empty collections in the constructor, whereas todayCourses
   * starts as null.
   */
  private ArrayList<Course> courses;
  private ArrayList<Course> todayCourses;
  private HashMap<Integer, ArrayList<Course>> dayCourseMap;
  private CommonParams cParams;
  
  public TimeTableManager(Context cxt, String tbPath, String todayTBPath, String dcPath, CommonParams cp)
  {
    context = cxt;
    timeTablePath = tbPath;
    todayTimeTablePath = todayTBPath;
    detailCoursePath = dcPath;
    courses = new ArrayList<Course>();
    dayCourseMap = new HashMap<Integer, ArrayList<Course>>();
    cParams = cp;
  }
  
  
  public void getAllCourse(DataParserComplete listener)
  {
    RequestParams params = new RequestParams();
    params.put("code", cParams.getCode());
    params.put("uid", cParams.getUid());
    // The key is computed from the uid in cParams, matching the uid parameter sent with it.
    params.put("key",  new KeyUtils().getKey(cParams.getUid()));
    params.put("version", cParams.getVersion());
    // Logs the timetable path followed by the full parameter string, key included.
    LogUtils.e(TAG, "allCoursePath = " + timeTablePath + params.toString());
    getAllCourseFromServer(params, listener);
  }

  
  private void getAllCourseFromDB(DataParserComplete listener)
  {
    ArrayList<Course> courses = new ArrayList<Course>();
    
    // The list passed on is the one TimetablePersistence returns for the uid in cParams; success
    // is always reported.
    courses = TimetablePersistence.getAllCourseFromDB(context, cParams.getUid());
    listener.parserCompleteSuccess(courses);
  }

  /**
   * Returns the list stored for that day, or null if the map has no entry for it; the int is
   * autoboxed to an Integer key for the lookup.
   */
  public ArrayList<Course> getDayCourse(int day)
  {
    return dayCourseMap.get(day);
  }
  
  public void detailCourse(String courseID, DataParserComplete listener)
  {
    // The course request sends no uid, and the key is computed from courseID; the uid from cParams
    // is used only when the reply is parsed.
    RequestParams params = new RequestParams();
    params.put("code", cParams.getCode());
    params.put("id", courseID);
    params.put("key", new KeyUtils().getKey(courseID));
    params.put("version", cParams.getVersion());
    getDetailCourseFromServer(courseID, params,listener);
  }
  
  private void getDetailCourseFromDB(String courseID, DataParserComplete listener)
  {
    // Looks up one course by the uid from cParams and courseID, and reports success with whatever
    // is returned, null included.
    DetailCourse detailCourse = TimetablePersistence.getDetailCourseFromDB(context, cParams.getUid(), courseID);
    listener.parserCompleteSuccess(detailCourse);
  }
  
  private void getAllCourseFromServer(RequestParams params, final DataParserComplete listener)
  {
    JsonHttpRequestEngine.httpGet(timeTablePath, params, new RequestResponseComplete()
    {

      @Override
      public void response(Response.ResponseStatus resultCode, Object object)
      {
        // resultCode is not examined; a null or non-JSONObject reply becomes a network_error
        // failure.
        if(object != null && object instanceof JSONObject)
        {
          TimetableDataParser.timeTableJsonParser(context, cParams.getUid(), (JSONObject)object, listener);
        }
        else
        {
          listener.parserCompleteFail(new Response(Response.ResponseError.network_error));
        }
      }
      
    });
    
    
  }
  
  /**
   * courseID is final so that the callback can hand it to the parser along with the uid.
   */
  private void getDetailCourseFromServer(final String courseID, RequestParams params, final DataParserComplete listener)
  {
    JsonHttpRequestEngine.httpGet(detailCoursePath, params, new RequestResponseComplete()
    {
      @Override
      public void response(Response.ResponseStatus resultCode, Object object)
      {
        if(object != null && object instanceof JSONObject)
        {
          TimetableDataParser.detailCourseJsonParser(context, cParams.getUid(), courseID, (JSONObject)object, listener);
        }
        else
        {
          listener.parserCompleteFail(new Response(Response.ResponseError.network_error));
        }
      }
    });
  }
  
}
