/*
 * Owns the app's local SQLite database through one shared SQLiteOpenHelper, which creates every
 * table on first open and adds columns step by step when the stored version is older. Callers get
 * the helper with getInstance, then use its write methods, which run one SQL statement or one
 * table update inside a transaction of its own, and its query methods, which hand back open
 * cursors. The database file is opened lazily by the first getWritableDatabase call inside any of
 * those methods, and that open is what triggers onCreate or onUpgrade.
 */
package com.obravik.common.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DataBaseHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "xdet.db";//数据库名称  
    /**
     * Raising this makes onUpgrade run on installed databases whose stored version is lower; it
     * takes each step above their version.
     */
    private static final int VERSION = 3;  //数据库版本 
    /**
     * Single shared helper, built lazily by getInstance; because the constructor is private, all
     * callers share this one object and so one open database.
     */
    private static DataBaseHelper mInstance;

    /**
     * Synchronized so that two threads arriving before the first instance exists cannot each build
     * one. Only the context of the very first call reaches the constructor; contexts passed on
     * later calls are ignored.
     */
    public static synchronized DataBaseHelper getInstance(Context context){
    	if (mInstance == null) {
			mInstance = new DataBaseHelper(context);
		}
    	return mInstance;
    }
             
    /**
     * Nothing is opened here: SQLiteOpenHelper opens or creates xdet.db on the first
     * getWritableDatabase call and then runs onCreate or onUpgrade as the stored version requires.
     */
    private DataBaseHelper(Context context) {  
        //第一个参数是上下文，  
        //第二个是数据库名称，  
        //第三个是一个cursor工厂，一般传递null表示缺省的实现  
        //第四个表示数据库版本  
        super(context, DB_NAME, null, VERSION);  
    }  

    /**
     * Runs only when xdet.db does not exist yet and builds the version 3 schema directly,
     * including memo with pType and both attendance history tables with sid, so a fresh install
     * never passes through onUpgrade.
     */
    @Override  
    public void onCreate(SQLiteDatabase db) {  
    	
    	init1Database(db);
    }  

    //数据库版本变化的时候，会运行该函数  
    @Override  
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {  
    	// Version 1's memo has no pType; before version 3 the attendance histories had no sid.
    	if (oldVersion < 2) addMemoPTypeColumn(db);
    	// The steps are separate ifs, not else-ifs, so they add up: from version 1 both the pType
    	// step and this one run, from version 2 only this one. SQLite refuses to add a column that
    	// already exists, so each step must be guarded by the version that first had that column.
    	if (oldVersion < 3) {
    		// Rows already stored get NULL in the new sid column, since the column is added
    		// without a default.
    		db.execSQL("ALTER TABLE attenhistory ADD sid text");
    		db.execSQL("ALTER TABLE classattenhistory ADD sid text");
    	}
    }

    /**
     * Adds pType to a memo table that lacks it, and existing memos get NULL. It opens no
     * transaction of its own, relying on SQLiteOpenHelper running onUpgrade inside one, and
     * calling it on a memo table that already has pType makes execSQL throw.
     */
    public void addMemoPTypeColumn(SQLiteDatabase db){
    	String sql="ALTER TABLE memo ADD pType INTEGER";
    	db.execSQL(sql);
    }

	/**
	 * Every statement uses create table if not exists, so running it against an existing database
	 * leaves present tables untouched and never adds or changes their columns. Each table gets an
	 * autoincrement _id key; no foreign keys, indexes or unique constraints are declared, so
	 * nothing in the schema ties columns such as eid, cid or uid to other tables.
	 */
	private void init1Database(SQLiteDatabase db) {
		String sql = "create table if not exists user_info (_id integer primary key autoincrement,code text,uid text,schoolid text,name text,type integer,role integer,timestamp datetime)";
		db.execSQL(sql);
		sql = "create table if not exists course (_id integer primary key autoincrement,user text,week integer,period integer,coursename text,courseID text)";
		db.execSQL(sql);
		sql = "create table if not exists today_course (_id integer primary key autoincrement,user text,day integer,section integer,coursename text,courseID text,timestamp datetime)";
		db.execSQL(sql);
		sql = "create table if not exists detail_course (_id integer primary key autoincrement,user text,courseID text,teacher text,coursename text,room text,subject text)";
		db.execSQL(sql);
		sql = "create table if not exists alarmclock (_id integer primary key autoincrement,userid text,date text,pid text,month integer,day integer,hour integer,min integer,requestcode integer)";
		db.execSQL(sql);
		// pType is created here as well as added by addMemoPTypeColumn, so fresh and upgraded
		// databases end with the same memo columns; a new column needs both this statement and a
		// new onUpgrade step with a higher VERSION.
		sql = "create table if not exists memo (_id integer primary key autoincrement,pType INTEGER,userid text,date text,pid text,pname text,week text,subject text,content text)";
		db.execSQL(sql);
		sql = "create table if not exists school (_id integer primary key autoincrement,id text,no integer,name text)";
		db.execSQL(sql);
		sql = "create table if not exists model (_id integer primary key autoincrement,schoolid text,id text,no integer,type integer,name text,code text)";
		db.execSQL(sql);
		sql = "create table if not exists teacherclass (_id integer primary key autoincrement,userid text,id text,name text,no integer)";
		db.execSQL(sql);
		sql = "create table if not exists classstudent (_id integer primary key autoincrement,userid text,tid text,id text,name text,code text,cid text)";
		db.execSQL(sql);
		sql = "create table if not exists exam (_id integer primary key autoincrement,userid text,id text,no integer,name text)";
		db.execSQL(sql);
		sql = "create table if not exists teachclass (_id integer primary key autoincrement,userid text,eid text,id text,no integer,name text)";
		db.execSQL(sql);
		sql = "create table if not exists teachmark (_id integer primary key autoincrement,userid text,eid text,tid text,studentid text,code text,name text,score text,rank text)";
		db.execSQL(sql);
		sql = "create table if not exists attenoption (_id integer primary key autoincrement,id text,no integer,name text)";
		db.execSQL(sql);
		// sid here matches the column onUpgrade adds for databases older than version 3; the same
		// holds for classattenhistory below.
		sql = "create table if not exists attenhistory (_id integer primary key autoincrement,userid text,id text,tname text,sname text,sid text,pname text,date text,status text,no integer)";
		db.execSQL(sql);
		sql = "create table if not exists evaluationlist (_id integer primary key autoincrement,userid text,id text,name text,enddate text,no integer,status integer)";
		db.execSQL(sql);
		sql = "create table if not exists evaluationclass (_id integer primary key autoincrement,userid text,eid text,id text,name text,no integer)";
		db.execSQL(sql);
		sql = "create table if not exists objectiveresult (_id integer primary key autoincrement,userid text,eid text,tid text,pid text,name text,no integer)";
		db.execSQL(sql);
		sql = "create table if not exists objectiveresultoption (_id integer primary key autoincrement,userid text,eid text,tid text,pid text,oid text,name text,rate text,no integer)";
		db.execSQL(sql);



		sql = "create table if not exists evallist (_id integer primary key autoincrement,userid text,id text,name text,enddate text,no integer,status integer)";
		db.execSQL(sql);// 教评项目列表
		sql = "create table if not exists evalclass (_id integer primary key autoincrement,userid text,eid text,id text,gid text,name text,no integer)";
		db.execSQL(sql);// 教师下的subject
		sql = "create table if not exists evalstudent (_id integer primary key autoincrement,userid text,eid text,tid text,gid text,id text,level text,score text)";
		db.execSQL(sql);// subject下的学生
		sql = "create table if not exists evalstudentdelatils (_id integer primary key autoincrement,userid text,eid text,tid text,gid text,uid text,pid text,oid text)";
		db.execSQL(sql);// student 选择的option
		sql = "create table if not exists evalstudentoption (_id integer primary key autoincrement,userid text,eid text,tid text,gid text,pid text,name text,no integer)";
		db.execSQL(sql);// 学生评价选项
		sql = "create table if not exists evalstudentoptionitem (_id integer primary key autoincrement,userid text,eid text,tid text ,gid text,pid text,oid text,name text,score text,no integer)";
		db.execSQL(sql);// 学生评价选项

		sql = "create table if not exists studentmark (_id integer primary key autoincrement,userid text,eid text,id text,subject text,score text, no integer)";
		db.execSQL(sql);// 学生学业成绩
		sql = "create table if not exists studentattenhistory (_id integer primary key autoincrement,userid text,id text,tname text,sname text,pname text,teacher text,date text,no integer)";
		db.execSQL(sql);// 考勤成功
		sql = "create table if not exists evaluationteacher (_id integer primary key autoincrement,userid text,eid text,uid text,tid text,gid text,tname text,teacher text,status integer,no integer)";
		db.execSQL(sql);// 教师教评
		sql = "create table if not exists evalteacheroption (_id integer primary key autoincrement,userid text,eid text,gid text,uid text,tid text,pid text,name text,content text,selectes integer,type integer,no integer)";
		db.execSQL(sql);// 教师评价选项
		// type 代表是单选还是多选
		// selectes 多选时，最多可以选择几个
		sql = "create table if not exists evalteacheroptionitem (_id integer primary key autoincrement,userid text, eid text,gid text,uid text,tid text,pid text,oid text,name text,status integer,no text)";
		db.execSQL(sql);// 教师评价选项明细
		// status 是否已经选择
		sql = "create table if not exists evalsubject(_id integer primary key autoincrement,userid text,eid text,id text,gid text,name text,no integer)";
		db.execSQL(sql);// 教评项目下的subject
		sql = "create table if not exists evalsubjectresult(_id integer primary key autoincrement,userid text,eid text,tid text,id text,name text,option text,score text,no integer)";
		db.execSQL(sql);// 教师对大项的评价结果
		sql = "create table if not exists studentcomment(_id integer primary key autoincrement,userid text,id text,content text,teacher text,year text,date text,no integer)";
		db.execSQL(sql);// 学生评语
        
		//选课管理
		sql = "create table if not exists choosecourse(_id integer primary key autoincrement,userid text,id text,gid text,name text,enddate text,sdate text,type integer,status integer,pstatus integer,no integer)";
		db.execSQL(sql);// 教师选课项目
		sql = "create table if not exists courseseat(_id integer primary key autoincrement,userid text,eid text,gid text,id text,wid text,pid text,name text,score text,courseid text,classid text,no integer)";
		db.execSQL(sql);// 课程座位信息
		sql = "create table if not exists courseinfo(_id integer primary key autoincrement,userid text,eid text,gid text,wid text,pid text,iid text,name text,teacher text,classcount integer,selectcount integer,cid text,no integer)";
		db.execSQL(sql);
		sql = "create table if not exists courseinfoseat(_id integer primary key autoincrement,userid text,eid text,gid text,wid text,pid text,iid text,newwid text,newpid text)";
		db.execSQL(sql);//课程座位修改信息
		
		
		sql = "create table if not exists classclassstudent (_id integer primary key autoincrement,userid text,cid text,id text,name text,code text)";
		db.execSQL(sql);
		
		//班主任评测项目
		sql = "create table if not exists classevallist (_id integer primary key autoincrement,userid text,id text,name text,enddate text,no integer,status integer)";
		db.execSQL(sql);// 教评项目列表
		sql = "create table if not exists classevalclass (_id integer primary key autoincrement,userid text,eid text,id text,gid text,name text,no integer)";
		db.execSQL(sql);// 教师下的subject
		
		//班主任考勤
		sql = "create table if not exists classattenhistory (_id integer primary key autoincrement,userid text,cid text,id text,tname text,sname text,sid text,pname text,date text,status text,no integer)";
		db.execSQL(sql);// 考勤成功
		
		//班主任考试
		sql = "create table if not exists classexamlist (_id integer primary key autoincrement,userid text,yid text,id text,name text,cid text,cname text,no integer)";
		db.execSQL(sql);// 班主任考试列表
		sql = "create table if not exists classevalsubject(_id integer primary key autoincrement,userid text,eid text,cid text,id text,subject text,no integer)";
		db.execSQL(sql);// 班主任考试下的subject
		sql = "create table if not exists classteachmark (_id integer primary key autoincrement,userid text,cid text,eid text,sid text,studentid text,code text,name text,score text,rank text)";
		db.execSQL(sql);// 班主任考试的结果
		
		//班主任评语
		sql = "create table if not exists commentstudent (_id integer primary key autoincrement,userid text,cid text,yid text,sid text)";
		db.execSQL(sql);// 班主任评语学生列表
		sql = "create table if not exists commentstudentdetails (_id integer primary key autoincrement,userid text,cid text,yid text,uid text,id text,teacher text,content text,date text)";
		db.execSQL(sql);// 班主任评语列表
		
		sql = "create table if not exists termyear (_id integer primary key autoincrement,schoolcode text,id text,pid text,name text,type integer, active integer,no integer)";
		db.execSQL(sql);
		sql = "create table if not exists week (_id integer primary key autoincrement,code text,id text,name text,no integer)";
		db.execSQL(sql);
		sql = "create table if not exists period (_id integer primary key autoincrement,code text,id text,name text,afternoon integer,no integer)";
		db.execSQL(sql);
		
		
		sql = "create table if not exists lastest_chat_msg (_id integer primary key autoincrement,userid text,username text,nickname text,targetID text,content text,chattype text,date datetime,badgecount integer)";
		db.execSQL(sql);
		// read is the only column in this schema with a default: a message inserted without it
		// gets 0.
		sql = "create table if not exists chat_msg (_id integer primary key autoincrement,user text,username text,nickname text,reciver text,content text,chattype text,date datetime,type text,msgtype integer,filename text,filesize text,filepath text,preview text,status text,fromuser text,read integer DEFAULT 0)";
		db.execSQL(sql);
		sql = "create table if not exists friends_table (_id integer primary key autoincrement,user text,frienduser text,friendname text,friendcontact integer,friendstatus integer)";
		db.execSQL(sql);
		sql = "create table if not exists chat_group (_id integer primary key autoincrement,user text,groupID text,groupname text,groupnumber integer,groupimage text)";
		db.execSQL(sql);
		sql = "create table if not exists chat_group_member (_id integer primary key autoincrement,user text,groupID text,membername text,memberID text,memberimage text,type text)";
		db.execSQL(sql);
		sql = "create table if not exists user_type (_id integer primary key autoincrement,user text,type text)";
		db.execSQL(sql);
	}
   
	//把最终的数据加载到数据库，并提交 
	public void insert(String sql) throws SQLException{
		// The first getWritableDatabase on this helper opens the file and can run onCreate or
		// onUpgrade before the statement executes.
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		// If execSQL throws, setTransactionSuccessful is skipped and endTransaction in finally
		// rolls back, while the SQLException still reaches the caller. Without the successful mark
		// the statement would be rolled back even when it worked.
		try {
			db.execSQL(sql);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		
	}
	
	/**
	 * Values in bindArgs fill the ? placeholders in order, for example "insert into school
	 * (id,name) values (?,?)" with {"a","b"} stores id a and name b; SQLiteDatabase.execSQL
	 * rejects a null bindArgs array. The body matches executeSQL and update(String, String[]).
	 */
	public void insert(String sql, String[] bindArgs) throws SQLException{
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		try {
			db.execSQL(sql,bindArgs);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
	
	/**
	 * Runs whatever statement it is given exactly as insert(String) does; nothing limits it to
	 * delete statements.
	 */
	public void delete(String sql) throws SQLException{
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		try {
			db.execSQL(sql);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		
	}

	/**
	 * 执行
	 * @param sql
	 * @param bindArgs
	 * @throws SQLException
	 */
	public void executeSQL(String sql,String[] bindArgs)throws SQLException {
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		try {
			db.execSQL(sql, bindArgs);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
	
	/**
	 * Returns every row and column of tableName in no guaranteed order; the cursor stays open and
	 * the caller must close it. The writable database is used, so the first call may also trigger
	 * onCreate or onUpgrade.
	 */
	public Cursor query(String tableName) {  
        SQLiteDatabase db = getWritableDatabase(); 
        
        Cursor c = db.query(tableName, null, null, null, null, null, null);  
        return c;  
    }  
	/**
	 * selectionArgs fill the ? placeholders of sql in order and may be null when there are none;
	 * as with query, the caller owns and must close the returned cursor.
	 */
	public Cursor rawQueryquery(String sql,String []selectionArgs ) {  
        SQLiteDatabase db = getWritableDatabase(); 
        
        Cursor c = db.rawQuery(sql,selectionArgs);  
        return c;  
    }  
	
	/**
	 * The affected row count from db.update is not returned, so a condition that matches no rows
	 * passes silently. A null conditions updates every row; otherwise args fill its ? marks, for
	 * example "_id=?" with {"5"} changes only row 5.
	 */
	public void update(String tablename, ContentValues values, String conditions, String[] args) {
        SQLiteDatabase db = getWritableDatabase();  
        db.beginTransaction();
        try {
        	db.update(tablename, values, conditions , args);
        	db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
    }
	
	/**
	 * Same execution as executeSQL; the name says update, but any single statement with bindArgs
	 * is accepted.
	 */
	public void update(String sql,String[] bindArgs)throws SQLException{
		
		SQLiteDatabase db = this.getWritableDatabase();
		db.beginTransaction();  //手动设置开始事务   
		try {   
			db.execSQL(sql, bindArgs);
            db.setTransactionSuccessful();  //设置事务处理成功，不设置会自动回滚不提交   
        } finally {   
            db.endTransaction();    //处理完成   
        } 
	}
}
