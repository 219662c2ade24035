/*
 * Turns server JSON replies into app entities and hands the outcome to a DataParserComplete
 * callback. Each method reads the integer "response" code, and only when it maps to
 * ResponseStatus.success does it read "result" and build entities from its fields. The week/period
 * and term-year parsers also write each parsed entity to the local store through
 * CommonPersistence, keyed by the given school code. Every other case ends in parserCompleteFail:
 * a non-success code is wrapped in a Response, and any JSONException becomes
 * ResponseError.json_error.
 */
package com.obravik.xdet.dataparser;

import android.content.Context;

import com.obravik.common.utils.LogUtils;
import com.obravik.xdet.dbmanager.CommonPersistence;
import com.obravik.xdet.entity.ApkEntity;
import com.obravik.xdet.entity.ApprovalDocumentFileModel;
import com.obravik.xdet.entity.Article;
import com.obravik.xdet.entity.Column;
import com.obravik.xdet.entity.Column.ColumnType;
import com.obravik.xdet.entity.NoticeCommentModel;
import com.obravik.xdet.entity.Notices;
import com.obravik.xdet.entity.Period;
import com.obravik.xdet.entity.Response;
import com.obravik.xdet.entity.Response.ResponseError;
import com.obravik.xdet.entity.Response.ResponseStatus;
import com.obravik.xdet.entity.TermYear;
import com.obravik.xdet.entity.WeekAndPeriod;
import com.obravik.xdet.entity.Weeks;
import com.obravik.xdet.interfaces.DataParserComplete;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no fields, so calls share no state and may come in any order; all state lives in the
 * callback and in CommonPersistence.
 */
public class CommonDataParser {
	
	//获取公告通知MG接口
	public static void noticesDataGetMgUser(JSONObject json, DataParserComplete listener) {
		try {
			LogUtils.e("noticesDataParser", json.toString());
			// Reading "response" comes first; if the key is missing or not an int, the catch below
			// fires before any list is built.
			int response = json.getInt("response");
			ResponseStatus status = ResponseStatus.valueOf(response);
			if (status == ResponseStatus.success) {
				ArrayList<NoticeCommentModel> notices = new ArrayList<NoticeCommentModel>();
				JSONArray result = json.getJSONArray("result");
				LogUtils.e("noticesDataParser", result.toString());
				// An empty "result" array still reports success, with an empty list.
				for (int i = 0; i < result.length(); i++) {
					JSONObject item = result.getJSONObject(i);
					String groupname = item.getString("groupname");
					int isread = item.getInt("isread");
					String readdatetime = item.getString("readdatetime");
					String username = item.getString("username");
					int usertype = item.getInt("usertype");
					// Constructor argument order must match NoticeCommentModel's parameter order,
					// not the order the keys are read in.
					NoticeCommentModel ncm = new NoticeCommentModel(groupname,
							isread, readdatetime, username, usertype);
					notices.add(ncm);
				}
				listener.parserCompleteSuccess(notices);
			} else {
				// The server's raw code, not the mapped status, is passed on, so the caller can
				// tell which failure the server reported.
				listener.parserCompleteFail(new Response(response));
			}
		} catch (JSONException e) {
			LogUtils.e("commentedStudentsDataParser", e.toString());
			// A failure on any item drops the items already parsed. For example, with three items
			// where the second lacks "username", the callback gets only json_error and never a
			// partial list.
			listener.parserCompleteFail(new Response(ResponseError.json_error));
		}
	}
	
	//获取公告通知MG接口
	public static void noticesDataGetMgFile(JSONObject json, DataParserComplete listener, String topath) {
		try {
			// Unlike the other parsers, the incoming JSON is not logged here.
			int response = json.getInt("response");
			ResponseStatus status = ResponseStatus.valueOf(response);
			if (status == ResponseStatus.success) {
				List<ApprovalDocumentFileModel> afileModels = new ArrayList<ApprovalDocumentFileModel>();
				JSONArray result = json.getJSONArray("result");
				for (int i = 0; i < result.length(); i++) {
					JSONObject item = result.getJSONObject(i);
					String sourcename = item.getString("sourcename");
					String sourceurl = item.getString("sourceurl");
					
					// Built with setters instead of a constructor, so only the source name and URL
					// are filled in on each model.
					ApprovalDocumentFileModel dfm = new ApprovalDocumentFileModel();
					dfm.setSourcename(sourcename);
					dfm.setSourceurl(sourceurl);
					afileModels.add(dfm);
				}
				// The list is typed as List rather than ArrayList, so the callback receives it
				// through the same untyped success method as the other parsers.
				listener.parserCompleteSuccess(afileModels);
			} else {
				listener.parserCompleteFail(new Response(response));
			}
		} catch (JSONException e) {
			LogUtils.e("commentedStudentsDataParser", e.toString());
			listener.parserCompleteFail(new Response(ResponseError.json_error));
		}
	}
	
	//获取公告通知Mg接口
	public static void noticesDataParser(JSONObject json, DataParserComplete listener) {
		try {
			LogUtils.e("noticesDataParser", json.toString());
			int response = json.getInt("response");
			ResponseStatus status = ResponseStatus.valueOf(response);
			if (status == ResponseStatus.success) {
				ArrayList<Notices> notices = new ArrayList<Notices>();
				JSONArray result = json.getJSONArray("result");
				for (int i = 0; i < result.length(); i++) {
					JSONObject item = result.getJSONObject(i);
					String id = item.getString("id");
					String title = item.getString("title");
					String summary = item.getString("summary");
					String user = item.getString("user");
					String date = item.getString("date");
					// The key "no" holds the server's ordering value and is stored as sortNo; the
					// list itself keeps the array's order.
					int sortNo = item.getInt("no");
					Notices notice = new Notices(id, title, summary, user, date, sortNo);
					notices.add(notice);
				}
				listener.parserCompleteSuccess(notices);
			} else {
				listener.parserCompleteFail(new Response(response));
			}
		} catch (JSONException e) {
			LogUtils.e("commentedStudentsDataParser", e.toString());
			listener.parserCompleteFail(new Response(ResponseError.json_error));
		}
	}

	//返回文章栏目接口
	public static void artcleColumnDataParser(JSONObject json, DataParserComplete listener) {
		try {
			LogUtils.e("artcleColumnDataParser", json.toString());
			int response = json.getInt("response");
			ResponseStatus status = ResponseStatus.valueOf(response);
			if (status == ResponseStatus.success) {
				ArrayList<Column> columns = new ArrayList<Column>();
				JSONArray result = json.getJSONArray("result");
				for (int i = 0; i < result.length(); i++) {
					JSONObject item = result.getJSONObject(i);
					String cid = item.getString("id");
					String cname = item.getString("name");
					int type = item.getInt("type");
					// The raw int "type" is turned into a ColumnType here, so the mapping of
					// numbers to column kinds lives in that enum.
					Column column = new Column(cid, cname, ColumnType.valueOf(type));
					columns.add(column);
				}
				listener.parserCompleteSuccess(columns);
			} else {
				listener.parserCompleteFail(new Response(response));
			}
		} catch (JSONException e) {
			LogUtils.e("commentedStudentsDataParser", e.toString());
			listener.parserCompleteFail(new Response(ResponseError.json_error));
		}
	}
	
	//返回文章列表接口
	public static void artcleListDataParser(JSONObject json, DataParserComplete listener) {
		try {
			LogUtils.e("artcleListDataParser", json.toString());
			int response = json.getInt("response");
			ResponseStatus status = ResponseStatus.valueOf(response);
			if (status == ResponseStatus.success) {
				ArrayList<Article> articles = new ArrayList<Article>();
				JSONArray result = json.getJSONArray("result");
				for (int i = 0; i < result.length(); i++) {
					JSONObject item = result.getJSONObject(i);
					String id = item.getString("id");
					String title = item.getString("title");
					String summary = item.getString("summary");
					String date = item.getString("date");
					String icon = item.getString("icon");
					String url = item.getString("url");
					// url is passed before icon, the reverse of the order they are read in,
					// matching Article's constructor.
					Article article = new Article(id, title, summary, date, url, icon);
					articles.add(article);
				}
				listener.parserCompleteSuccess(articles);
			} else {
				listener.parserCompleteFail(new Response(response));
			}
		} catch (JSONException e) {
			LogUtils.e("commentedStudentsDataParser", e.toString());
			listener.parserCompleteFail(new Response(ResponseError.json_error));
		}
	}
	
	//软件版本升级接口
	public static void apkUpdateDataParser(JSONObject json, DataParserComplete listener) {
		try {
			LogUtils.e("apkUpdateDataParser", json.toString());
			int response = json.getInt("response");
			ResponseStatus status = ResponseStatus.valueOf(response);
			if (status == ResponseStatus.success) {
				// "result" is a single object here, not an array, so one ApkEntity is produced per
				// reply.
				JSONObject result = json.getJSONObject("result");
				String url = result.getString("url");
				String content = result.getString("content");
				// The length is read from the key "filelenght", spelled as the server sends it,
				// and is kept as a string instead of a number.
				String contentlength = result.getString("filelenght");
				// isenforce stays a raw int; how it is read as an on/off flag is left to ApkEntity
				// and its callers.
				int isenforce = result.getInt("isenforce");
				ApkEntity entity = new ApkEntity(url, content, contentlength, isenforce);
				listener.parserCompleteSuccess(entity);
			} else {
				listener.parserCompleteFail(new Response(response));
			}
		} catch (JSONException e) {
			LogUtils.e("commentedStudentsDataParser", e.toString());
			listener.parserCompleteFail(new Response(ResponseError.json_error));
		}
	}
	
	//获取周与节次数据接口
	public static void weekAndPeriodDataParser(Context context,String schoolcode, JSONObject json, DataParserComplete listener) {
		try {
			LogUtils.e("weekAndPeriodDataParser", json.toString());
			int response = json.getInt("response");
			ResponseStatus status = ResponseStatus.valueOf(response);
			if (status == ResponseStatus.success) {
				ArrayList<Weeks> weekList = new ArrayList<Weeks>();
				ArrayList<Period> perList = new ArrayList<Period>();
				// Both arrays sit under one "result" object, and both are fetched before either
				// loop runs, so a missing "period" key fails before any week is stored.
				JSONObject result = json.getJSONObject("result");
				
				JSONArray week = result.getJSONArray("week");
				JSONArray period = result.getJSONArray("period");
				
				for (int i = 0; i < week.length(); i++) {
					JSONObject item = week.getJSONObject(i);
					String id = item.getString("id");
					String name = item.getString("name");
					int weekNo = item.getInt("no");
					Weeks day = new Weeks(id, name, weekNo);
					//添加周到数据库中
					CommonPersistence.insertWeek(context, schoolcode, day);
					weekList.add(day);
				}
				
				// Periods are handled only after all weeks. For example, with 5 weeks and 8
				// periods where period 3 lacks "afternoon", all 5 weeks and periods 1 and 2 are
				// already stored when the callback gets json_error.
				for (int i = 0; i < period.length(); i++) {
					JSONObject item = period.getJSONObject(i);
					String id = item.getString("id");
					String name = item.getString("name");
					int afternoon = item.getInt("afternoon");
					int no = item.getInt("no");
					Period per = new Period(id, name, afternoon, no);
					//添加节次到数据库中
					CommonPersistence.insertPeriod(context, schoolcode, per);
					perList.add(per);
				}
				
				// Weeks and periods go back together in one object, so the caller gets both lists
				// in a single success call.
				WeekAndPeriod weekAndPeriod = new WeekAndPeriod(weekList, perList);
				listener.parserCompleteSuccess(weekAndPeriod);
			} else {
				listener.parserCompleteFail(new Response(response));
			}
		} catch (JSONException e) {
			LogUtils.e("commentedStudentsDataParser", e.toString());
			listener.parserCompleteFail(new Response(ResponseError.json_error));
		}
	}
	
	//获取学期列表数据接口
	public static void termYearsDataParser(Context context, String schoolcode, JSONObject json, DataParserComplete listener) {
		try {
			LogUtils.e("termYearsDataParser", json.toString());
			int response = json.getInt("response");
			ResponseStatus status = ResponseStatus.valueOf(response);
			if (status == ResponseStatus.success) {
				ArrayList<TermYear> termYears = new ArrayList<TermYear>();
				JSONArray result = json.getJSONArray("result");
				for (int i = 0; i < result.length(); i++) {
					JSONObject item = result.getJSONObject(i);
					String id = item.getString("id");
					String name = item.getString("name");
					// pid is kept as a string reference to another entry's id, and this parser
					// does not check it.
					String pid = item.getString("pid");
					int type = item.getInt("type");
					int active = item.getInt("active");
					int no = item.getInt("no");
					TermYear tYear = new TermYear(id, name, pid, type, active, no);
					//向数据库中添加学期列表
					CommonPersistence.insertTermYear(context, schoolcode, tYear);
					
					termYears.add(tYear);
				}
				// The returned list keeps the server's array order; the "no" value is stored but
				// not used to sort.
				listener.parserCompleteSuccess(termYears);
			} else {
				listener.parserCompleteFail(new Response(response));
			}
		} catch (JSONException e) {
			LogUtils.e("commentedStudentsDataParser", e.toString());
			listener.parserCompleteFail(new Response(ResponseError.json_error));
		}
	}
}
