/*
 * Plain data holder for one option of a student evaluation result: the option's id and name, which
 * choice was selected, its score and its display order. Score and selection are kept as the
 * strings given, and sortNo is the only numeric field.
 */
package com.obravik.xdet.entity;

/**
 * @ClassName: StudentEvaluationResult
 * @Description: 评选结果
 * 
 */
public class StudentEvaluationResult {
	//选项ID
	private String optionID ;
	//选项名称
	private String optionName;
	//选中结果
	private String selectOpt;
	//分值
	private String score;
	//排列序号
	private int sortNo;
	/**
	 * Every field is assigned as passed, with no checks, so null or empty strings are stored
	 * unchanged.
	 */
	public StudentEvaluationResult(String optionID, String optionName,
			String selectOpt, String score, int sortNo) {
		this.optionID = optionID;
		this.optionName = optionName;
		this.selectOpt = selectOpt;
		this.score = score;
		this.sortNo = sortNo;
	}
	public String getOptionID() {
		return optionID;
	}
	public void setOptionID(String optionID) {
		this.optionID = optionID;
	}
	public String getOptionName() {
		return optionName;
	}
	public void setOptionName(String optionName) {
		this.optionName = optionName;
	}
	public String getSelectOpt() {
		return selectOpt;
	}
	public void setSelectOpt(String selectOpt) {
		this.selectOpt = selectOpt;
	}
	public String getScore() {
		return score;
	}
	public void setScore(String score) {
		this.score = score;
	}
	public int getSortNo() {
		return sortNo;
	}
	public void setSortNo(int sortNo) {
		this.sortNo = sortNo;
	}


}
