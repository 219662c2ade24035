/*
 * Holds one teacher's comment on a student (id, school year, text, teacher, date, sort order) and
 * makes it Parcelable so it can be passed between Android components. writeToParcel writes the six
 * fields in a fixed order, and CREATOR reads them back in that same order through the setters of a
 * blank instance.
 */
package com.obravik.xdet.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @ClassName: StudentComment
 * 
 */
public class StudentComment  implements Parcelable{
	//评语id
	private String commentID ;
	//学年
	private String termYear ;
	//评语内容
	private String content ;
	//老师姓名
	private String teacher ;
	//评语日期
	private String date;
	//序号
	private int sortNo ;
	public StudentComment(String commentID, String termYear, String content,
			String teacher, String date, int sortNo) {
		this.commentID = commentID;
		this.termYear = termYear;
		this.content = content;
		this.teacher = teacher;
		this.date = date;
		this.sortNo = sortNo;
	}
	/**
	 * Needed by CREATOR, which fills every field through setters after building an empty object.
	 */
	public StudentComment() {
		super();
	}
	public String getCommentID() {
		return commentID;
	}
	public void setCommentID(String commentID) {
		this.commentID = commentID;
	}
	public String getTermYear() {
		return termYear;
	}
	public void setTermYear(String termYear) {
		this.termYear = termYear;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getTeacher() {
		return teacher;
	}
	public void setTeacher(String teacher) {
		this.teacher = teacher;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public int getSortNo() {
		return sortNo;
	}
	public void setSortNo(int sortNo) {
		this.sortNo = sortNo;
	}
	@Override
	public int describeContents() {
		// Zero because the parcel holds only strings and an int, with no file descriptors.
		return 0;
	}
	@Override
	public String toString() {
		return "StudentComment [commentID=" + commentID + ", termYear="
		        + termYear + ", content=" + content + ", teacher=" + teacher
		        + ", date=" + date + ", sortNo=" + sortNo + "]";
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order must match the read order in createFromParcel exactly; adding a field
		// means adding it at the same position in both.
		dest.writeString(commentID);
		dest.writeString(termYear);
		dest.writeString(content);
		dest.writeString(teacher);
		dest.writeString(date);
		dest.writeInt(sortNo);
	}
	public static final Creator<StudentComment> CREATOR = new Creator<StudentComment>() {  
        /** 
         * 从Parcel中读取评语数据
         */  
        @Override  
        public StudentComment createFromParcel(Parcel source) {  
            // Reads the five strings and then the int in the same sequence writeToParcel wrote
            // them.
            StudentComment info = new StudentComment();  
            info.setCommentID(source.readString());
            info.setTermYear(source.readString());
            info.setContent(source.readString());
            info.setTeacher(source.readString());
            info.setDate(source.readString());
            info.setSortNo(source.readInt());
            return info;  
        }
 
        /** 
         * 创建指定长度的StudentComment数组
         */  
        @Override  
        public StudentComment[] newArray(int size) {  
            // Returns an array of nulls of the requested size, as Parcelable arrays require.
            return new StudentComment[size];  
        }
    };
	

}
