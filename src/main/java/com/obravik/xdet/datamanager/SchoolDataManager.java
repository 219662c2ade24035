/*
 * Wraps the school API calls so that each successful department or class reply is merged into one
 * SectionEntity list kept on the instance, and the whole list is passed to the caller each time.
 * Both calls share that list. sendNotice is static and bypasses the wrapper, so it never changes
 * the list.
 */
package com.obravik.xdet.datamanager;

import com.obravik.xdet.entity.Response;
import com.obravik.xdet.entity.SectionEntity;
import com.obravik.xdet.interfaces.DataParserComplete;

import java.util.ArrayList;

public class SchoolDataManager {
	
	/**
	 * Grows across calls and is handed out by reference, both from getSectionArrays and to every
	 * success callback.
	 */
	private ArrayList<SectionEntity> sectionArrays = new ArrayList<SectionEntity>();

	public void getSchoolDeptData(String schoolcode, String uid,DataParserComplete complete) {
		SchoolDataAPIManager.getSchoolDetpData(schoolcode, uid,new  DataSchoolParserComplete(complete));
	}
	
	public void getSchoolClassData(String schoolcode, String uid,DataParserComplete complete){
		SchoolDataAPIManager.getSchoolClassData(schoolcode, uid, new  DataSchoolParserComplete(complete));
	}

	public ArrayList<SectionEntity> getSectionArrays() {
		return sectionArrays;
	}

	public void setSectionArrays(ArrayList<SectionEntity> sectionArrays) {
		this.sectionArrays = sectionArrays;
	}
	
	public static void sendNotice(String schoolcode, String uid,String rcuid,String title,String content,DataParserComplete complete){
		SchoolDataAPIManager.sendNoticeByUser(schoolcode, uid, rcuid, title, content, complete);
	}
	
	private class DataSchoolParserComplete implements DataParserComplete{

		private DataParserComplete complete;

		public DataSchoolParserComplete(DataParserComplete complete){
			this.complete = complete;
		}
		
		@Override
		public void parserCompleteSuccess(Object object) {
			// The cast assumes the parser reports a single SectionEntity; any other type throws
			// ClassCastException here.
			SectionEntity sectionEntity = (SectionEntity)object;
			// an existing equal section is replaced and moved to the end
			if (sectionArrays.contains(sectionEntity)) {
				// contains and remove both use equals. For example, if the list is [A, B] and an
				// equal A2 arrives, the list becomes [B, A2].
				sectionArrays.remove(sectionEntity);
				sectionArrays.add(sectionEntity);
			}else{
				sectionArrays.add(sectionEntity);
			}
			// The caller receives the shared list itself, including entries from earlier
			// department or class calls.
			complete.parserCompleteSuccess(sectionArrays);
		}

		@Override
		public void parserCompleteFail(Response status) {
			complete.parserCompleteFail(status);
		}
		
	}

}
