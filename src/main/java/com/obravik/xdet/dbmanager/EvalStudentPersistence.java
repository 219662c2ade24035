/*
 * Caches evaluation data in local database tables through DataBaseHelper, with one insert method
 * and one read method per table. Every row is scoped by user id. Below the evaluation list, rows
 * are also scoped by keys taken from a caller-supplied userInfo map (userid, eid, tid, gid, and
 * uid for details). Each insert first runs a lookup on the row's full key and writes only when
 * nothing matches, so a repeated call neither duplicates nor updates the stored row. Each read
 * walks its cursor from the first row, rebuilds entities column by column and returns an empty
 * list or map when nothing matches. Options and their items live in two tables and are reassembled
 * in code by matching pid.
 */
package com.obravik.xdet.dbmanager;

import android.content.Context;
import android.database.Cursor;

import com.obravik.common.database.DataBaseHelper;
import com.obravik.xdet.entity.EvaluatedStudent;
import com.obravik.xdet.entity.Evaluation;
import com.obravik.xdet.entity.EvaluationClass;
import com.obravik.xdet.entity.EvaluationOption;
import com.obravik.xdet.entity.EvaluationOptionsItem;
import com.obravik.xdet.entity.SEvaluationOptionsItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Static-only helper that holds no state beyond the SQL constants; the order of each String array
 * passed with a statement must match its ? placeholders position by position.
 */
public class EvalStudentPersistence
{
    /**
     * 插入EvalList
     */
    private static final String INSERT_EVAL_LIST = "insert into evallist(userid,id,name,enddate,no,status) values(?,?,?,?,?,?)";
    
    /**
     * 查询EvalList
     */
    private static final String SELELCT_ALL_EVAL_LIST = "select * from evallist where userid=?";
    
    /**
     * 查询唯一的EvalList
     */
    private static final String SELECT_ONLY_EVAL_LIST = "select * from evallist where userid=? and id =?";
    
    /**
     * 插入EvalClass
     */
    private static final String INSERT_EVAL_CLASS =
        "insert into evalclass(userid,eid,id,gid,name,no) values(?,?,?,?,?,?)";
    
    /**
     * 查询EvalClass
     */
    private static final String SELELCT_ALL_EVAL_CLASS = "select * from evalclass where userid=? and eid=?";
    
    /**
     * 查询唯一的EvalClass
     */
    private static final String SELECT_ONLY_EVAL_CLASS = "select * from evalclass where userid=? and eid=? and id =?";
    
    /**
     * 插入EvalStudent
     */
    private static final String INSERT_EVAL_STUDENT =
        "insert into evalstudent(userid,eid,tid,gid,id,level,score) values(?,?,?,?,?,?,?)";
    
    /**
     * 查询EvalStudent
     */
    private static final String SELELCT_ALL_EVAL_STUDENT =
        "select * from evalstudent where userid=? and eid=? and tid =? and gid =?";
    
    /**
     * 查询唯一的EvalStudent
     */
    private static final String SELECT_ONLY_EVAL_STUDENT =
        "select * from evalstudent where userid=? and eid=? and tid =? and gid =? and id =?";
    
    /**
     * 插入EvalStudentDetails
     */
    private static final String INSERT_EVAL_STUDENT_DETAILS =
        "insert into evalstudentdelatils(userid,eid,tid,gid,uid,pid,oid) values(?,?,?,?,?,?,?)";
    
    /**
     * 查询EvalStudentDetails
     */
    private static final String SELELCT_ALL_EVAL_STUDENT_DETAILS =
        "select * from evalstudentdelatils where userid=? and eid=? and tid =? and gid =? and uid =?";
    
    /**
     * 查询唯一的EvalStudentDetails
     */
    private static final String SELECT_ONLY_EVAL_STUDENT_DETAILS =
        "select * from evalstudentdelatils where userid=? and eid=? and tid =? and gid =? and uid =? and pid=?";
    
    /**
     * 插入EvalStudentOption
     */
    private static final String INSERT_EVAL_OPTION =
        "insert into evalstudentoption(userid,eid,tid,gid,pid,name,no) values(?,?,?,?,?,?,?)";
    /**
     * Item rows repeat the owning option's full key plus pid and add oid as the item id, so all
     * items of one option can be fetched with a single filter.
     */
    private static final String INSERT_EVAL_OPTION_ITEM =
        "insert into evalstudentoptionitem(userid,eid,tid,gid,pid,oid,name,score,no) values(?,?,?,?,?,?,?,?,?)";
    
    /**
     * 查询EvalStudentOption
     */
    private static final String SELELCT_ALL_OPTION =
        "select * from evalstudentoption where userid=? and eid=? and tid =? and gid =?";
    /**
     * Existence check for one option before it is inserted, keyed by userid, eid, tid, gid and
     * pid.
     */
    private static final String SELECT_ONLY_OPTION =
        "select * from evalstudentoption where userid=? and eid=? and tid =? and gid =? and pid=?";
    /**
     * Loads every item of one option; selectEvalOption runs it once per option row.
     */
    private static final String SELELCT_ALL_OPTION_ITEM =
        "select * from evalstudentoptionitem where userid=? and eid=? and tid =? and gid=? and pid=?";
    /**
     * Existence check for a single item under an option, keyed additionally by oid.
     */
    private static final String SELECT_ONLY_OPTION_ITEM =
        "select * from evalstudentoptionitem where userid=? and eid=? and tid =? and gid=? and pid=? and oid =?";
    
    /**
     * Stores one evaluation for a user only if no row with the same userid and evaluation id
     * exists; an existing row keeps its old name, end date, order and status.
     */
    public static void insertEvalList(Context context, String userid, Evaluation eval)
    {
        DataBaseHelper dbHelper = DataBaseHelper.getInstance(context);
        Cursor cursor = dbHelper.rawQueryquery(SELECT_ONLY_EVAL_LIST, new String[] {userid, eval.getEvaID()});
        // A count above zero means the evaluation is already cached, so nothing is written.
        if (cursor.getCount() == 0)
        {
            // Ints are stored as decimal text, e.g. a sort number 3 becomes "3"; selectAllEvalList
            // reads them back with getInt.
            dbHelper.insert(INSERT_EVAL_LIST, new String[] {userid,
                                                            eval.getEvaID(),
                                                            eval.getEvaName(),
                                                            eval.getEndDate(),
                                                            eval.getSortNo() + "",
                                                            eval.getStatus() + ""});
        }
        // Closed on both paths, after the insert decision has been made.
        cursor.close();
    }
    
    /**
     * Returns every cached evaluation for the user in cursor order, or an empty list when none are
     * stored.
     */
    public static List<Evaluation> selectAllEvalList(Context context, String userid)
    {
        List<Evaluation> evallist = new ArrayList<Evaluation>();
        DataBaseHelper dbHelper = DataBaseHelper.getInstance(context);
        Cursor cursor = dbHelper.rawQueryquery(SELELCT_ALL_EVAL_LIST, new String[] {userid});
        if (cursor.getCount() > 0)
        {
            // The cursor must be positioned on the first row before reading; the loop then
            // advances once per row and runs exactly getCount times.
            cursor.moveToFirst();
            for (int i = 0; i < cursor.getCount(); i++)
            {
                String id = cursor.getString(cursor.getColumnIndex("id"));
                String name = cursor.getString(cursor.getColumnIndex("name"));
                String enddate = cursor.getString(cursor.getColumnIndex("enddate"));
                int no = cursor.getInt(cursor.getColumnIndex("no"));
                int status = cursor.getInt(cursor.getColumnIndex("status"));
                // The constructor takes status before no, the reverse of the column order in
                // INSERT_EVAL_LIST.
                Evaluation e = new Evaluation(id, name, enddate, status, no);
                evallist.add(e);
                cursor.moveToNext();
            }
        }
        cursor.close();
        return evallist;
    }
    
    /**
     * Stores a class under userInfo's userid and eid, keyed by the class id; group id, name and
     * sort number are saved only on first insert.
     */
    public static void insertEvalClass(Context context, HashMap<String, String> userInfo, EvaluationClass evalclass)
    {
        DataBaseHelper dbHelper = DataBaseHelper.getInstance(context);
        Cursor cursor = dbHelper.rawQueryquery(SELECT_ONLY_EVAL_CLASS, new String[] {userInfo.get("userid"),
                                                                                     userInfo.get("eid"),
                                                                                     evalclass.getClassID()});
        // The class id alone distinguishes classes within one evaluation, so two classes with the
        // same id but different group ids are stored once, with the first group id.
        if (cursor.getCount() == 0)
        {
            dbHelper.insert(INSERT_EVAL_CLASS, new String[] {userInfo.get("userid"),
                                                             userInfo.get("eid"),
                                                             evalclass.getClassID(),
                                                             evalclass.getGroupID(),
                                                             evalclass.getClassName(),
                                                             evalclass.getSortNo() + ""});
        }
        cursor.close();
    }
    
    /**
     * Lists the classes cached for userInfo's userid and eid, or an empty list when none match.
     */
    public static List<EvaluationClass> selectAllEvalClass(Context context, HashMap<String, String> userInfo)
    {
        List<EvaluationClass> evalclasslist = new ArrayList<EvaluationClass>();
        DataBaseHelper dbHelper = DataBaseHelper.getInstance(context);
        Cursor cursor = dbHelper.rawQueryquery(SELELCT_ALL_EVAL_CLASS, new String[] {userInfo.get("userid"),
                                                                                     userInfo.get("eid")});
        if (cursor.getCount() > 0)
        {
            cursor.moveToFirst();
            for (int i = 0; i < cursor.getCount(); i++)
            {
                String id = cursor.getString(cursor.getColumnIndex("id"));
                String name = cursor.getString(cursor.getColumnIndex("name"));
                String gid = cursor.getString(cursor.getColumnIndex("gid"));
                int no = cursor.getInt(cursor.getColumnIndex("no"));
                // gid is read back as a string and passed last, after the int sort number, unlike
                // its position in the insert.
                EvaluationClass teachClass = new EvaluationClass(id, name, no, gid);
                evalclasslist.add(teachClass);
                cursor.moveToNext();
            }
        }
        cursor.close();
        return evalclasslist;
    }
    
    /**
     * Stores a student's level and score under the userid, eid, tid and gid from userInfo; a
     * student already present for that key keeps its old level and score.
     */
    public static void insertEvalStudent(Context context, HashMap<String, String> userInfo, EvaluatedStudent evalstudent)
    {
        DataBaseHelper dbHelper = DataBaseHelper.getInstance(context);
        Cursor cursor = dbHelper.rawQueryquery(SELECT_ONLY_EVAL_STUDENT, new String[] {userInfo.get("userid"),
                                                                                       userInfo.get("eid"),
                                                                                       userInfo.get("tid"),
                                                                                       userInfo.get("gid"),
                                                                                       evalstudent.getStudentID()});
        if (cursor.getCount() == 0)
        {
            // Level and score are stored as the strings the entity returns, with no conversion.
            dbHelper.insert(INSERT_EVAL_STUDENT, new String[] {userInfo.get("userid"),
                                                               userInfo.get("eid"),
                                                               userInfo.get("tid"),
                                                               userInfo.get("gid"),
                                                               evalstudent.getStudentID(),
                                                               evalstudent.getLevel(),
                                                               evalstudent.getScore()});
        }
        cursor.close();
    }
    
    /**
     * Returns the students cached for the userInfo key; id, level and score all come back as
     * strings.
     */
    public static List<EvaluatedStudent> selectAllEvalStudent(Context context, HashMap<String, String> userInfo)
    {
        List<EvaluatedStudent> evalstudentlist = new ArrayList<EvaluatedStudent>();
        DataBaseHelper dbHelper = DataBaseHelper.getInstance(context);
        Cursor cursor = dbHelper.rawQueryquery(SELELCT_ALL_EVAL_STUDENT, new String[] {userInfo.get("userid"),
                                                                                       userInfo.get("eid"),
                                                                                       userInfo.get("tid"),
                                                                                       userInfo.get("gid")});
        if (cursor.getCount() > 0)
        {
            cursor.moveToFirst();
            for (int i = 0; i < cursor.getCount(); i++)
            {
                String id = cursor.getString(cursor.getColumnIndex("id"));
                String level = cursor.getString(cursor.getColumnIndex("level"));
                String score = cursor.getString(cursor.getColumnIndex("score"));
                EvaluatedStudent student = new EvaluatedStudent(id, level, score);
                evalstudentlist.add(student);
                cursor.moveToNext();
            }
        }
        cursor.close();
        return evalstudentlist;
    }
    
    /**
     * Records the chosen item oid for option pid of one student, the uid in userInfo. At most one
     * choice per pid is written, so a later call with a different oid for the same pid changes
     * nothing.
     */
    public static void insertEvalStudentDetails(Context context, HashMap<String, String> userInfo, String pid,
        String oid)
    {
        DataBaseHelper dbHelper = DataBaseHelper.getInstance(context);
        Cursor cursor = dbHelper.rawQueryquery(SELECT_ONLY_EVAL_STUDENT_DETAILS,
                                               new String[] {userInfo.get("userid"),
                                                             userInfo.get("eid"),
                                                             userInfo.get("tid"),
                                                             userInfo.get("gid"),
                                                             userInfo.get("uid"),
                                                             pid});
        if (cursor.getCount() == 0)
        {
            dbHelper.insert(INSERT_EVAL_STUDENT_DETAILS, new String[] {userInfo.get("userid"),
                                                                       userInfo.get("eid"),
                                                                       userInfo.get("tid"),
                                                                       userInfo.get("gid"),
                                                                       userInfo.get("uid"),
                                                                       pid,
                                                                       oid});
        }
        cursor.close();
    }
    
    /**
     * Builds a map from option pid to chosen item oid for one student; it is empty when that
     * student has no stored choices.
     */
    public static HashMap<String, String> selectAllEvalStudentDetails(Context context, HashMap<String, String> userInfo)
    {
        HashMap<String, String> evalstudentDetails = new HashMap<String, String>();
        DataBaseHelper dbHelper = DataBaseHelper.getInstance(context);
        Cursor cursor = dbHelper.rawQueryquery(SELELCT_ALL_EVAL_STUDENT_DETAILS, new String[] {userInfo.get("userid"),
                                                                                               userInfo.get("eid"),
                                                                                               userInfo.get("tid"),
                                                                                               userInfo.get("gid"),
                                                                                               userInfo.get("uid")});
        if (cursor.getCount() > 0)
        {
            cursor.moveToFirst();
            for (int i = 0; i < cursor.getCount(); i++)
            {
                String pid = cursor.getString(cursor.getColumnIndex("pid"));
                String oid = cursor.getString(cursor.getColumnIndex("oid"));
                // The insert check keeps one row per pid, so put does not normally overwrite; if
                // duplicates did exist, the last row read would win.
                evalstudentDetails.put(pid, oid);
                cursor.moveToNext();
            }
        }
        cursor.close();
        return evalstudentDetails;
    }
    
    /**
     * Writes an option and, only when the option itself is new, each of its items. If the option
     * row already exists, its items are not examined, so items added to an existing option are not
     * stored.
     */
    public static void insertEvalOption(Context context, HashMap<String, String> userInfo, EvaluationOption evalOption)
    {
        DataBaseHelper dbHelper = DataBaseHelper.getInstance(context);
        Cursor cursor = dbHelper.rawQueryquery(SELECT_ONLY_OPTION, new String[] {userInfo.get("userid"),
                                                                                 userInfo.get("eid"),
                                                                                 userInfo.get("tid"),
                                                                                 userInfo.get("gid"),
                                                                                 evalOption.getOptionID()});
        if (cursor.getCount() == 0)
        {
            dbHelper.insert(INSERT_EVAL_OPTION, new String[] {userInfo.get("userid"),
                                                              userInfo.get("eid"),
                                                              userInfo.get("tid"),
                                                              userInfo.get("gid"),
                                                              evalOption.getOptionID(),
                                                              evalOption.getOptionName(),
                                                              evalOption.getSortNo() + ""});
            // Every item must be an SEvaluationOptionsItem, or the cast below throws
            // ClassCastException.
            List<EvaluationOptionsItem> itemlist = evalOption.getEoItems();
            for (int i = 0; i < itemlist.size(); i++)
            {
                SEvaluationOptionsItem eoptionitem = (SEvaluationOptionsItem)itemlist.get(i);
                // Each item gets its own existence check keyed by option and item id, so an item
                // id repeated in the list is stored once.
                Cursor c = dbHelper.rawQueryquery(SELECT_ONLY_OPTION_ITEM, new String[] {userInfo.get("userid"),
                                                                                         userInfo.get("eid"),
                                                                                         userInfo.get("tid"),
                                                                                         userInfo.get("gid"),
                                                                                         evalOption.getOptionID(),
                                                                                         eoptionitem.getItemID()});
                if (c.getCount() == 0)
                {
                    dbHelper.insert(INSERT_EVAL_OPTION_ITEM, new String[] {userInfo.get("userid"),
                                                                           userInfo.get("eid"),
                                                                           userInfo.get("tid"),
                                                                           userInfo.get("gid"),
                                                                           evalOption.getOptionID(),
                                                                           eoptionitem.getItemID(),
                                                                           eoptionitem.getItemName(),
                                                                           eoptionitem.getScore(),
                                                                           eoptionitem.getSortNo() + ""});
                }
                // Closed inside the loop, so at most one item cursor is open alongside the outer
                // one.
                c.close();
            }
        }
        cursor.close();
    }
    
    /**
     * Rebuilds the options for the userInfo key and runs a second query per option row to gather
     * its items, so N options cost N+1 queries.
     */
    public static List<EvaluationOption> selectEvalOption(Context context, HashMap<String, String> userInfo)
    {
        List<EvaluationOption> evalOptionList = new ArrayList<EvaluationOption>();
        DataBaseHelper dbHelper = DataBaseHelper.getInstance(context);
        Cursor cursor = dbHelper.rawQueryquery(SELELCT_ALL_OPTION, new String[] {userInfo.get("userid"),
                                                                                 userInfo.get("eid"),
                                                                                 userInfo.get("tid"),
                                                                                 userInfo.get("gid")});
        if (cursor.getCount() > 0)
        {
            cursor.moveToFirst();
            for (int i = 0; i < cursor.getCount(); i++)
            {
                String pid = cursor.getString(cursor.getColumnIndex("pid"));
                String ename = cursor.getString(cursor.getColumnIndex("name"));
                int eno = cursor.getInt(cursor.getColumnIndex("no"));
                Cursor eoItemCursor = dbHelper.rawQueryquery(SELELCT_ALL_OPTION_ITEM,
                                                             new String[] {userInfo.get("userid"),
                                                                           userInfo.get("eid"),
                                                                           userInfo.get("tid"),
                                                                           userInfo.get("gid"),
                                                                           pid});
                // An option with no stored items is skipped entirely and never reaches the
                // returned list.
                if (eoItemCursor.getCount() > 0)
                {
                    eoItemCursor.moveToFirst();
                    ArrayList<EvaluationOptionsItem> eoItemlist = new ArrayList<EvaluationOptionsItem>();
                    for (int j = 0; j < eoItemCursor.getCount(); j++)
                    {
                        String itemID = eoItemCursor.getString(eoItemCursor.getColumnIndex("oid"));
                        String itemScore = eoItemCursor.getString(eoItemCursor.getColumnIndex("score"));
                        String itemName = eoItemCursor.getString(eoItemCursor.getColumnIndex("name"));
                        int itemNo = eoItemCursor.getInt(eoItemCursor.getColumnIndex("no"));
                        // The int sort number is turned back into text, e.g. 2 becomes "2",
                        // because the constructor takes it as a string in third place, with the
                        // score last.
                        SEvaluationOptionsItem eoptionitem =
                            new SEvaluationOptionsItem(itemID, itemName, itemNo + "", itemScore);
                        eoItemlist.add(eoptionitem);
                        eoItemCursor.moveToNext();
                    }
                    
                    // Type, objective subtype and empty content are fixed here rather than read,
                    // since the option table has no columns for them.
                    EvaluationOption e =
                        new EvaluationOption(pid,
                                             ename, EvaluationOption.EVOptionTYPE.objective, EvaluationOption.ObjectiveType.single, eno, "",
                                             eoItemlist);
                    evalOptionList.add(e);
                    
                }
                // Closed whether or not items were found, before the outer cursor moves on.
                eoItemCursor.close();
                cursor.moveToNext();
            }
        }
        cursor.close();
        return evalOptionList;
    }
    
}
