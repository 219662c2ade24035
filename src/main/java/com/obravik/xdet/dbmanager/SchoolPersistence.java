/*
 * Keeps a local copy of the school list in the school table: insertSchool adds a school only when
 * no row with its id exists, and selectAllSchool reads every row of the table back into Schools
 * objects.
 */
package com.obravik.xdet.dbmanager;

import android.content.Context;
import android.database.Cursor;

import com.obravik.common.database.DataBaseHelper;
import com.obravik.xdet.entity.Schools;

import java.util.ArrayList;
import java.util.List;

/**
 * 学校表数据库操作适配器
 * 
 */
public class SchoolPersistence{
    //插入学校信息
	private static final String INSERT_SCHOOL = "insert into school (id,no,name) values (?,?,?);";
	//判断school是否存在
	private static final String SELECT_ONLY_SCHOOL = "select * from school where id=?";
	
	/**
	 * 根据学校实体Schools插入学校信息
	 * @param context
	 * @param schools
	 */
	public static void insertSchool(Context context,Schools schools){
		DataBaseHelper dbHelper = DataBaseHelper.getInstance(context);
		// The id alone decides existence, so a school stored earlier keeps its old no and name
		// even when later data for the same id differs.
		Cursor cursor = dbHelper.rawQueryquery(SELECT_ONLY_SCHOOL, new String[]{schools.getId()});
		if(cursor.getCount()==0){
			dbHelper.insert(INSERT_SCHOOL, new String[]{
					schools.getId(),schools.getNo()+"",schools.getName()
			});
		}
		cursor.close();
	}
	/**
	 * 查询数据库表中所有信息
	 */
	public static List<Schools> selectAllSchool(Context context) {
		List<Schools> schools = new ArrayList<Schools>();
		DataBaseHelper dbHelper = DataBaseHelper.getInstance(context);
		// The whole table is read without a filter, so the result holds every school ever
		// inserted.
		Cursor cursor = dbHelper.query("school");
		if(cursor.getCount() >0){
			cursor.moveToFirst();
			for(int i=0;i<cursor.getCount();i++){
				String id = cursor.getString(cursor.getColumnIndex("id"));
				int no = cursor.getInt(cursor.getColumnIndex("no"));
				String name = cursor.getString(cursor.getColumnIndex("name"));
				// The constructor takes id, name, no, which differs from the column order id, no,
				// name used by the insert.
				Schools schoolDetail = new Schools(id,name,no);
				schools.add(schoolDetail);
				cursor.moveToNext();
			}
		}
		cursor.close();
		return schools;
	}
}
