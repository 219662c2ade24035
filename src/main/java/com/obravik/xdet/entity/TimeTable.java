/*
 * Holder for a list of Course objects that starts empty and is handed out directly by getCourses.
 */
package com.obravik.xdet.entity;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class TimeTable{
	private List<Course> courses = new ArrayList<Course>();

	public void getAllCourse(Context cxt,String userID){
		
	}
	
	public void getCourseByDay(int day){
		
	}

	public List<Course> getCourses() {
		return courses;
	}
}
