/*
 * Caches teacher evaluations in local tables through DataBaseHelper, using the same
 * check-then-insert and cursor read-back pattern as the student tables but with its own keys.
 * Teacher rows are keyed by userid, eid and the teacher id held in uid. Option and item rows add
 * gid, uid and tid from the userInfo map. Options also keep content, a type code and a selectes
 * code, and items keep an int status instead of a score, so selectEvalOption restores the option
 * kind from stored values. An insert never updates an existing row, and reads return empty lists
 * when nothing matches.
 */
package com.obravik.xdet.dbmanager;

import android.content.Context;
import android.database.Cursor;

import com.obravik.common.database.DataBaseHelper;
import com.obravik.xdet.entity.EvaluateTeacher;
import com.obravik.xdet.entity.EvaluationOption;
import com.obravik.xdet.entity.EvaluationOptionsItem;
import com.obravik.xdet.entity.TEvaluationOptionsItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Static-only helper; the placeholder order in each SQL string fixes the order of the String array
 * passed with it.
 */
public class EvalTeacherPersistence
{
    /**
     * 插入EvalTeacher
     */
    private static final String INSERT_EVAL_TEACHER =
        "insert into evaluationteacher(userid,eid,uid,tid,gid,tname,teacher,status,no) values(?,?,?,?,?,?,?,?,?)";
    
    /**
     * 查询EvalTeacher
     */
    private static final String SELELCT_ALL_EVAL_TEACHER =
        "select * from evaluationteacher where userid=? and eid=?";
    
    /**
     * 查询唯一EvalTeacher
     */
    private static final String SELECT_ONLY_EVAL_TEACHER =
        "select * from evaluationteacher where userid=? and eid=? and uid =?";
    
    /**
     * 插入EvalTeacherOption
     */
    private static final String INSERT_EVAL_OPTION =
        "insert into evalteacheroption(userid,eid,gid,uid,tid,pid,name,content,selectes,type,no) values(?,?,?,?,?,?,?,?,?,?,?)";
    /**
     * Teacher option items reuse the option key plus pid and add oid, name, an int status and a
     * sort number.
     */
    private static final String INSERT_EVAL_OPTION_ITEM =
        "insert into evalteacheroptionitem(userid,eid,gid,uid,tid,pid,oid,name,status,no) values(?,?,?,?,?,?,?,?,?,?)";
    
    /**
     * 查询EvalTeacherOption
     */
    private static final String SELELCT_ALL_OPTION =
        "select * from evalteacheroption where userid=? and eid=? and gid =? and uid=? and tid =?";;
    /**
     * Existence check for one teacher option; the where clause orders gid, uid, tid, and every
     * argument array here follows that order.
     */
    private static final String SELECT_ONLY_OPTION =
        "select * from evalteacheroption where userid=? and eid=? and gid =? and uid=? and tid =? and pid=?";
    /**
     * Loads all items of one option; selectEvalOption runs it once per option row.
     */
    private static final String SELELCT_ALL_OPTION_ITEM =
        "select * from evalteacheroptionitem where userid=? and eid=? and gid=? and uid=? and tid =? and pid=?";
    /**
     * Existence check for one item, keyed additionally by oid.
     */
    private static final String SELECT_ONLY_OPTION_ITEM =
        "select * from evalteacheroptionitem where userid=? and eid=? and gid=? and uid=? and tid =? and pid=? and oid =?";
    
    /**
     * Stores one teacher under userid and eid, deduplicated only by teacher id (uid); teach id,
     * group id and names are written on first insert and never refreshed.
     */
    public static void insertEvalTeacher(Context context, HashMap<String, String> userInfo, EvaluateTeacher evalteacher)
    {
        DataBaseHelper dbHelper = DataBaseHelper.getInstance(context);
        Cursor cursor =
            dbHelper.rawQueryquery(SELECT_ONLY_EVAL_TEACHER,
                                   new String[] {userInfo.get("userid"),
                                                 userInfo.get("eid"),
                                                 evalteacher.getTeacherID()});
        if (cursor.getCount() == 0)
        {
            // Column mapping: getTeacherID goes to uid, getTeachID to tid, getGroupID to gid,
            // getTeachName to tname and getTeacherName to teacher.
            dbHelper.insert(INSERT_EVAL_TEACHER, new String[] {userInfo.get("userid"),
                                                               userInfo.get("eid"),
                                                               evalteacher.getTeacherID(),
                                                               evalteacher.getTeachID(),
                                                               evalteacher.getGroupID(),
                                                               evalteacher.getTeachName(),
                                                               evalteacher.getTeacherName(),
                                                               evalteacher.getStatus() + "",
                                                               evalteacher.getSortNO() + ""});
        }
        cursor.close();
    }
    
    /**
     * Returns all teachers cached for userid and eid, or an empty list when none match.
     */
    public static List<EvaluateTeacher> selectAllEvalTeacher(Context context, HashMap<String, String> userInfo)
    {
        List<EvaluateTeacher> teacherList = new ArrayList<EvaluateTeacher>();
        DataBaseHelper dbHelper = DataBaseHelper.getInstance(context);
        Cursor cursor = dbHelper.rawQueryquery(SELELCT_ALL_EVAL_TEACHER, new String[] {userInfo.get("userid"),
                                                                                       userInfo.get("eid")});
        if (cursor.getCount() > 0)
        {
            cursor.moveToFirst();
            // Starts on the first row and advances once per row, running exactly getCount times.
            for (int i = 0; i < cursor.getCount(); i++)
            {
                String uid = cursor.getString(cursor.getColumnIndex("uid"));
                String tid = cursor.getString(cursor.getColumnIndex("tid"));
                String gid = cursor.getString(cursor.getColumnIndex("gid"));
                String tname = cursor.getString(cursor.getColumnIndex("tname"));
                String teachername = cursor.getString(cursor.getColumnIndex("teacher"));
                int status = cursor.getInt(cursor.getColumnIndex("status"));
                int no = cursor.getInt(cursor.getColumnIndex("no"));
                // The constructor order differs from the column order: uid, teacher name, gid,
                // tid, tname, status, no.
                EvaluateTeacher teacher = new EvaluateTeacher(uid, teachername, gid, tid, tname, status, no);
                teacherList.add(teacher);
                cursor.moveToNext();
            }
        }
        cursor.close();
        return teacherList;
    }
    
    /**
     * Writes an option and, only if the option row is new, each of its items; an option that
     * already exists leaves its items untouched.
     */
    public static void insertEvalOption(Context context, HashMap<String, String> userInfo, EvaluationOption evalOption)
    {
        DataBaseHelper dbHelper = DataBaseHelper.getInstance(context);
        Cursor cursor = dbHelper.rawQueryquery(SELECT_ONLY_OPTION, new String[] {userInfo.get("userid"),
                                                                                 userInfo.get("eid"),
                                                                                 userInfo.get("gid"),
                                                                                 userInfo.get("uid"),
                                                                                 userInfo.get("tid"),
                                                                                 evalOption.getOptionID()});
        if (cursor.getCount() == 0)
        {
            // select and type are stored as their string form and later read back with getInt, so
            // they must yield integer text for selectEvalOption to restore them.
            dbHelper.insert(INSERT_EVAL_OPTION,
                            new String[] {userInfo.get("userid"),
                                          userInfo.get("eid"),
                                          userInfo.get("gid"),
                                          userInfo.get("uid"),
                                          userInfo.get("tid"),
                                          evalOption.getOptionID(),
                                          evalOption.getOptionName(),
                                          evalOption.getContent(),
                                          evalOption.getSelect() + "",
                                          evalOption.getType() + "",
                                          evalOption.getSortNo() + ""});
            List<EvaluationOptionsItem> itemlist = evalOption.getEoItems();
            for (int i = 0; i < itemlist.size(); i++)
            {
                // Every item must be a TEvaluationOptionsItem, or the cast throws
                // ClassCastException.
                TEvaluationOptionsItem teacheroptionitem = (TEvaluationOptionsItem)itemlist.get(i);
                // Each item has its own existence check, so an item id repeated in the list is
                // stored once.
                Cursor c =
                    dbHelper.rawQueryquery(SELECT_ONLY_OPTION_ITEM,
                                           new String[] {userInfo.get("userid"),
                                                         userInfo.get("eid"),
                                                         userInfo.get("gid"),
                                                         userInfo.get("uid"),
                                                         userInfo.get("tid"),
                                                         evalOption.getOptionID(),
                                                         teacheroptionitem.getItemID()});
                if (c.getCount() == 0)
                {
                    dbHelper.insert(INSERT_EVAL_OPTION_ITEM, new String[] {userInfo.get("userid"),
                                                                           userInfo.get("eid"),
                                                                           userInfo.get("gid"),
                                                                           userInfo.get("uid"),
                                                                           userInfo.get("tid"),
                                                                           evalOption.getOptionID(),
                                                                           teacheroptionitem.getItemID(),
                                                                           teacheroptionitem.getItemName(),
                                                                           teacheroptionitem.getStatus() + "",
                                                                           teacheroptionitem.getSortNo() + ""});
                }
                // The per-item cursor is closed on every pass, so at most one is open alongside
                // the outer cursor.
                c.close();
            }
        }
        cursor.close();
    }
    
    /**
     * Rebuilds the options for the userInfo key together with their items, at the cost of one
     * extra query per option row.
     */
    public static List<EvaluationOption> selectEvalOption(Context context, HashMap<String, String> userInfo)
    {
        List<EvaluationOption> evalOptionList = new ArrayList<EvaluationOption>();
        DataBaseHelper dbHelper = DataBaseHelper.getInstance(context);
        Cursor cursor = dbHelper.rawQueryquery(SELELCT_ALL_OPTION, new String[] {userInfo.get("userid"),
                                                                                 userInfo.get("eid"),
                                                                                 userInfo.get("gid"),
                                                                                 userInfo.get("uid"),
                                                                                 userInfo.get("tid")});
        if (cursor.getCount() > 0)
        {
            cursor.moveToFirst();
            for (int i = 0; i < cursor.getCount(); i++)
            {
                String pid = cursor.getString(cursor.getColumnIndex("pid"));
                String pname = cursor.getString(cursor.getColumnIndex("name"));
                String content = cursor.getString(cursor.getColumnIndex("content"));
                int selectone = cursor.getInt(cursor.getColumnIndex("selectes"));
                int type = cursor.getInt(cursor.getColumnIndex("type"));
                int pno = cursor.getInt(cursor.getColumnIndex("no"));
                Cursor eoItemCursor = dbHelper.rawQueryquery(SELELCT_ALL_OPTION_ITEM,
                                                             new String[] {userInfo.get("userid"),
                                                                           userInfo.get("eid"),
                                                                           userInfo.get("gid"),
                                                                           userInfo.get("uid"),
                                                                           userInfo.get("tid"),
                                                                           pid});
                // Options without stored items are left out of the result.
                if (eoItemCursor.getCount() > 0)
                {
                    eoItemCursor.moveToFirst();
                    ArrayList<EvaluationOptionsItem> eoItemlist = new ArrayList<EvaluationOptionsItem>();
                    for (int j = 0; j < eoItemCursor.getCount(); j++)
                    {
                        String itemID = eoItemCursor.getString(eoItemCursor.getColumnIndex("oid"));
                        int itemStatus = eoItemCursor.getInt(eoItemCursor.getColumnIndex("status"));
                        String itemName = eoItemCursor.getString(eoItemCursor.getColumnIndex("name"));
                        // The item's no is read as a string and passed third, whereas the option's
                        // own no is read with getInt.
                        String itemNo = eoItemCursor.getString(eoItemCursor.getColumnIndex("no"));
                        TEvaluationOptionsItem teOptionsItem =
                            new TEvaluationOptionsItem(itemID,
                                                       itemName,
                                                       itemNo,
                                                       itemStatus);
                        eoItemlist.add(teOptionsItem);
                        eoItemCursor.moveToNext();
                    }
                    
                    // Type and objective subtype are mapped from the stored ints through valueOf
                    // methods on those types that take an int.
                    EvaluationOption e =
                        new EvaluationOption(pid,
                                             pname,
                                             EvaluationOption.EVOptionTYPE.valueOf(type),
                                             EvaluationOption.ObjectiveType.valueOf(selectone),
                                             pno,
                                             content,
                                             eoItemlist);
                    evalOptionList.add(e);
                    
                }
                // Closed before the outer cursor advances, even when it held no rows.
                eoItemCursor.close();
                cursor.moveToNext();
            }
        }
        cursor.close();
        return evalOptionList;
    }
    
    
    
}
