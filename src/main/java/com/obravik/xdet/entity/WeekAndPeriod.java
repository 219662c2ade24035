/*
 * Weekday and period lists with hash indexes built once in the constructor, so lookups by weekday
 * id or period id are constant-time instead of scanning the lists.
 */
package com.obravik.xdet.entity;

import java.util.ArrayList;
import java.util.HashMap;

public class WeekAndPeriod{
	private ArrayList<Weeks> weekDayList;
	private ArrayList<Period> periodList;
	private HashMap<String,Weeks> weekMap;
	private HashMap<String,Period> periodMap;
	
	public WeekAndPeriod(ArrayList<Weeks> weekDayList, ArrayList<Period> periodList) {
		super();
		this.weekDayList = weekDayList;
		this.periodList = periodList;
		weekMap = new HashMap<String,Weeks>();
		periodMap = new HashMap<String,Period>();
		// Duplicate ids keep the last entry in the map, and a null list throws
		// NullPointerException here.
		for (Period period : periodList) {
			periodMap.put(period.getPeriodID(), period);
		}
		for (Weeks weeks : weekDayList) {
			weekMap.put(weeks.getWeekDayID(), weeks);
		}
	}

	public ArrayList<Weeks> getWeekDayList() {
		return weekDayList;
	}

	/**
	 * The setters replace only the lists, not the maps, so lookups keep answering from the lists
	 * given to the constructor.
	 */
	public void setWeekDayList(ArrayList<Weeks> weekDayList) {
		this.weekDayList = weekDayList;
	}

	public ArrayList<Period> getPeriodList() {
		return periodList;
	}

	public void setPeriodList(ArrayList<Period> periodList) {
		this.periodList = periodList;
	}
	
	public Weeks getWeekByDayID(String dayId){
		return weekMap.get(dayId);
	}
	
	public Period getPeriodByPeriodID(String peroid){
		return periodMap.get(peroid);
	}
}
