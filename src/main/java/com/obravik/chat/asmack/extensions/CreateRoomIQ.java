/*
 * Builds the request asking the server to create a group room. Callers fill nine string fields
 * through the setters, and when Smack serializes the IQ it calls getChildElementXML. That method
 * writes each field as its own child element inside a "create" element in the "xdet:create:room"
 * namespace. The fixed order is cinfo, tinfo, scode, name, kcode, role, api, uid, systime, which
 * differs from the order the fields are declared in.
 */
package com.obravik.chat.asmack.extensions;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.StringUtils;

/*********************************************************
 * function: 创建群组 IQ
 ***********************************************************/
public class CreateRoomIQ extends IQ {

    /**
     * The root element name and namespace together identify this request to the server. The same
     * name "create" is the closing tag that CreateRoomIQProvider waits for.
     */
    public static final String ELEMENT = "create";
    public static final String NAMESPACE = "xdet:create:room";

    private String uid;

    private String sCode;

    /**
     * Written as text inside the cinfo element.
     */
    private String classJson;

    private String kCode;

    private String systime;

    private String role;

    private String apiPath;

    /**
     * Written as text inside the tinfo element.
     */
    private String teacherJson;

    /**
     * Written inside the name element.
     */
    private String sName;

    @Override
    public String getChildElementXML() {
        // Every field goes through escapeForXML before it is appended. JSON or names containing
        // characters like < or & therefore stay as text and do not break the surrounding markup.
        StringBuffer buffer = new StringBuffer();
        buffer.append("<").append(ELEMENT)
                .append(" xmlns=\"").append(NAMESPACE).append("\">");
        buffer.append("<cinfo>").append(StringUtils.escapeForXML(classJson)).append("</cinfo>");
        buffer.append("<tinfo>").append(StringUtils.escapeForXML(teacherJson)).append("</tinfo>");
        buffer.append("<scode>").append(StringUtils.escapeForXML(sCode)).append("</scode>");
        buffer.append("<name>").append(StringUtils.escapeForXML(sName)).append("</name>");
        buffer.append("<kcode>").append(StringUtils.escapeForXML(kCode)).append("</kcode>");
        buffer.append("<role>").append(StringUtils.escapeForXML(role)).append("</role>");
        buffer.append("<api>").append(StringUtils.escapeForXML(apiPath)).append("</api>");
        buffer.append("<uid>").append(StringUtils.escapeForXML(uid)).append("</uid>");
        buffer.append("<systime>").append(StringUtils.escapeForXML(systime)).append("</systime>");
        buffer.append("</").append(ELEMENT).append(">");

        return buffer.toString();
    }

    public String getsCode() {
        return sCode;
    }

    public void setsCode(String sCode) {
        this.sCode = sCode;
    }

    public String getClassJson() {
        return classJson;
    }

    public void setClassJson(String classJson) {
        this.classJson = classJson;
    }

    public String getSystime() {
        return systime;
    }

    public void setSystime(String systime) {
        this.systime = systime;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getkCode() {
        return kCode;
    }

    public void setkCode(String kCode) {
        this.kCode = kCode;
    }

    public String getApiPath() {
        return apiPath;
    }

    public void setApiPath(String apiPath) {
        this.apiPath = apiPath;
    }

    public String getTeacherJson() {
        return teacherJson;
    }

    public void setTeacherJson(String teacherJson) {
        this.teacherJson = teacherJson;
    }

    public String getsName() {
        return sName;
    }

    public void setsName(String sName) {
        this.sName = sName;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
