/*
 * Gathers fixed values the app shares: string keys and codes, file and folder names, and paths
 * under the external storage directory. The paths are built once, when the class is first loaded.
 * The nested groups hold push ids made by appending USER_SUFFIX to numeric codes, a role enum with
 * an int mapping, and paired SUCCESS/FAIL event tags and broadcast action strings. Most members
 * are static final, so the compiler copies their values into the code that uses them; the few
 * non-final statics are read at run time.
 */
package com.obravik.xdet;

import android.os.Environment;

import com.obravik.chat.utils.FileUtils;

import java.io.File;

public class Constant
{

    /**
     * Every PushId value ends with this suffix. Because this field is final and set from a
     * literal, each PushId string is also a compile-time constant.
     */
    public static final String USER_SUFFIX = "@127.0.0.1";

    /* Constant Values */
    public static final String ANDROID = "0";
    public static final String CLOCK_FILE = "clock_file";
    public static final String MESSAGE_INCOMING_TYPE = "IN";
    public static final String MESSAGE_OUTGOING_TYPE = "OUT";
    /**
     * Read state is kept as a string, so compare it with equals. "0" means read here, while in
     * RESPONSE_STATUS below 0 means failure.
     */
    public static final String MSG_READED = "0";
    public static final String MSG_UNREAD = "1";
    public static final String FEATURE_TAG = "feature";
    /**
     * This is not final, so it can be reassigned while the app runs, and every read returns the
     * current value. VALUE_SCHOOL_NAME is final, so its text is copied into callers when they are
     * compiled.
     */
    public static  String VALUE_SCHOOL_ID = "1709141630325644834";
    public static final String VALUE_SCHOOL_NAME = "示例学校";
    /**
     * Each of these keys has a value equal to its own name. For example, URL_CAR holds the text
     * "URL_CAR".
     */
    public static final String CommonConfigFileName = "CommonConfigFileName";
    public static final String URL_PURCHASE = "URL_PURCHASE";
    public static final String URL_STUFF = "URL_STUFF";
    public static final String URL_MAINTAIN = "URL_MAINTAIN";
    public static final String URL_CLASS = "URL_CLASS";
    public static final String URL_MEETING = "URL_MEETING";
    public static final String URL_CAR = "URL_CAR";
    public static final String URL_AWAY = "URL_AWAY";//离校审批
    public static final String URL_CALL_OFF = "URL_CALL_OFF";//销假审批
    public static final String URL_DOCUMENT = "URL_DOCUMENT";//发文审核
    public static final String USER_INFO_FILE = "user_data.dat";
    public static final String NOTICE_ALERT_FILE = "notice_alert_cache_file.bat";
    /**
     * This is a mutable static int, so a change made at run time is seen by all later readers.
     */
    public static int SERVER_PORT = 5222;
    public static final int page_size = 10;

    /**
     * These are JSON field names, and lookups use the string values. JSON_RESPONSE_STATUS reads
     * the field "response", not one called "status".
     */
    public static final String JSON_RESPONSE_RESULT = "result";
    public static final String JSON_RESPONSE_STATUS = "response";
    public static final String JSON_RESPONSE_TIMELINE = "timeline";
    /**
     * These are non-final ints, so they are compared by value at run time and can be changed while
     * the app runs.
     */
    public static int RESPONSE_STATUS_SUCESS = 1;//0 失败 1成功
    public static int RESPONSE_STATUS_FAIL = 0;//0 失败 1成功

    /**
     * 包名
     */
    public static final String MY_APP_PACKAGE = "com.obravik.xdet";

    public static final int NOTIFICATION_ID = 10234;

    /**
     * IMAGE, AUDIO and FILE are also the last folder name in Image_Path, Audio_Path and File_Path
     * below.
     */
    public static final String IMAGE = "Image";

    public static final String AUDIO = "Audio";

    public static final String FILE = "File";

    public static final String TEXT = "Text";

    /**
     * This is computed once at class load as the external storage path, then "/gmxx/", then AUDIO,
     * then "/". If the storage path is "/sdcard", the result is "/sdcard/gmxx/Audio/". The
     * trailing slash lets a file name be appended directly.
     */
    public static final String Audio_Path = Environment
            .getExternalStorageDirectory().getPath() + "/"
            + "gmxx" + "/" + AUDIO+"/";

    /**
     * Built the same way as Audio_Path, with IMAGE as the folder, so it ends in "/gmxx/Image/".
     */
    public static final String Image_Path = Environment
            .getExternalStorageDirectory().getPath() + "/"
            + "gmxx" + "/" + IMAGE+"/";

    /**
     * Built the same way, with FILE as the folder, so it ends in "/gmxx/File/".
     */
    public static final String File_Path = Environment
            .getExternalStorageDirectory().getPath() + "/"
            + "gmxx" + "/" + FILE+"/";

    /**
     * The value of FileUtils.getPath() is read once, when Constant is first loaded, and then kept.
     * A separator is added so names can be appended. If that call threw, Constant's static
     * initialization would fail and the class could not be used.
     */
    public static final String FileApk_Path = FileUtils.getPath() + File.separator;

    /**
     * Written as a single literal, but it follows the same gmxx layout and trailing slash as the
     * paths above. LOG_PATH does the same with a Log folder.
     */
    public static final String Cache_Path = Environment.getExternalStorageDirectory().getPath() + "/gmxx/Cache/";
    public static final String LOG_PATH = Environment.getExternalStorageDirectory().getPath() + "/gmxx/Log/";

    //全局 debugger 开关
    public static final boolean debugger = false;

    /**
     * The download path ends with "/" so an id can be appended. The upload path ends with "?" so
     * query parameters can follow directly.
     */
    public static final String FILE_DOWNLOAD = "/CloudFS/Read/";
    public static final String FILE_UPLOAD = "/CloudFS/Upload?";

    public static final String FRIEND_APPLY_MEG_ID = "friend_apply_meg_id";

    /**
     * Each id is an eight-digit literal followed by USER_SUFFIX. A match must compare the whole
     * string, suffix included. Since all of them are constant expressions, they can be used as
     * case labels in a switch on a String.
     */
    public static class PushId
    {
        public final static String STUDENT_WORK = "40001002"+Constant.USER_SUFFIX;//学生作业

        public final static String STUDENT_PERFORMANCE = "40001003"+Constant.USER_SUFFIX;//学生考试成绩

        public final static String NOTIC = "40001001"+Constant.USER_SUFFIX;//通知

        public final static String STUDENT_ATTACE = "40001004"+Constant.USER_SUFFIX;//家长出勤

        public final static String CHOOSE_TABLE = "40001005"+Constant.USER_SUFFIX;//课程选择

        public final static String STUDENT_EVAL = "40001006"+Constant.USER_SUFFIX;//学生评价

        public final static String TEACHER_EVAL = "40001007"+Constant.USER_SUFFIX;//教师评价

        public final static String STUDENT_COMMENT = "40001008"+Constant.USER_SUFFIX;//教师评语

        public final static String TIME_TABLE = "40001009"+Constant.USER_SUFFIX;//课程表更新

        public final static String APP_UPDATA = "40009009"+Constant.USER_SUFFIX;//升级有新版本

    }

    /**
     * Each role has a fixed int code. The valueOf(int) below maps a code back to a role and sits
     * beside the enum's built-in valueOf(String).
     */
    public enum AppRoleType
    {
        student(0),
        teacher(1),
        classTeacher(2);

        AppRoleType(int value)
        {
            this.value = value;
        }

        /**
         * Field initializers run before the constructor body, so this 0 is always replaced by the
         * value passed to the constructor.
         */
        private int value = 0;

        /**
         * Codes 0, 1 and 2 map to their roles, and any other code falls back to student. For
         * example, valueOf(7) and valueOf(-1) both return student, so a role round-trips through
         * value() and valueOf only for 0 to 2.
         */
        public static AppRoleType valueOf(int value)
        {
            switch (value)
            {
                case 0:
                    return student;
                case 1:
                    return teacher;
                case 2:
                    return classTeacher;
                default:
                    return student;
            }
        }

        /**
         * Returns the code given in the declaration; for example, classTeacher.value() is 2.
         */
        public int value()
        {
            return this.value;
        }
    }


    /**
     * The two sort modes are int codes 1 and 2, so a caller can pick one by comparing with these
     * fields.
     */
    public static final int PERF_SORT_NAME = 1;//按姓名排序
    public static final int PERF_SORT_SCORT = 2;//按分数高低排序


    //事件监听
    public static class Event
    {
        /**
         * Tags mostly come in SUCCESS/FAIL pairs. Some values carry a dotted package-style prefix
         * and others are bare names, so sender and receiver should both refer to the same constant
         * rather than retyping the text.
         */
        public static final String TAG_PERMISSION_OK = "com.jbxx.net.TAG_PERMISSION_OK";//评论权限返回
        public static final String TAG_PERMISSION_FAIL = "com.jbxx.net.TAG_PERMISSION_FAIL";//评论权限返回
        public static final String TAG_MAIN_MESSAGE_RECEIVE = "com.jbxx.net.TAG_MAIN_MESSAGE_RECEIVE";//消息到来改变
        public static final String TAG_NOTICE_MESSAGE_NUM_SUCCESS = "com.jbxx.net.TAG_NOTICE_MESSAGE_NUM_SUCCESS";//通知消息改变
        public static final String TAG_NOTICE_MESSAGE_NUM_FAIL = "com.jbxx.net.TAG_NOTICE_MESSAGE_NUM_FAIL";//通知消息改变
        public static final String TAG_HTTP_NOTICE_LIST_SUCCESS = "com.jbxx.net.TAG_HTTP_NOTICE_LIST_SUCCESS";//通知消息改变
        public static final String TAG_HTTP_NOTICE_LIST_FAIL = "com.jbxx.net.TAG_HTTP_NOTICE_LIST_FAIL";//通知消息改变
        public static final String TAG_OA_MESSAGE_NUM_SUCCESS = "com.jbxx.net.TAG_OA_MESSAGE_NUM_SUCCESS";//OA消息改变
        public static final String TAG_OA_MESSAGE_NUM_FAIL = "com.jbxx.net.TAG_OA_MESSAGE_NUM_FAIL";//OA消息改变
        public static final String TAG_GROUP_MEMBER_LOAD_DONE = "com.jbxx.net.TAG_GROUP_MEMBER_LOAD_DONE";// 群聊天成员加载完毕
        public static final String TAG_MORE_LOGOUT_START = "com.jbxx.net.TAG_MORE_LOGOUT_START";// 开始注销
        public static final String TAG_MORE_LOGOUT_END = "com.jbxx.net.TAG_MORE_LOGOUT_END";// 注销完毕
        public static final String TAG_ALERT_TIME_CHANGE = "com.jbxx.net.TAG_ALERT_TIME_CHANGE";// app断网提醒改变
        /**
         * These two have no dotted prefix, so their value is exactly the field name.
         */
        public static final String TAG_HTTP_FLOWSHOW_PIC_SUCCESS = "TAG_HTTP_FLOWSHOW_PIC_SUCCESS";// 审核流程图 成功
        public static final String TAG_HTTP_FLOWSHOW_PIC_FAIL	= "TAG_HTTP_FLOWSHOW_PIC_FAIL";// 审核流程图 失败

        public static final String TAG_HTTP_APPROVAL_LIST_SUCCESS = "com.jbxx.net.TAG_HTTP_APPROVAL_LIST_SUCCESS";//审批通知发送到列表
        public static final String TAG_HTTP_APPROVAL_LIST_FAIL = "com.jbxx.net.TAG_HTTP_APPROVAL_LIST_FAIL";//审批通知发送到列表
        public static final String TAG_HTTP_APPROVAL_DONE_LIST_SUCCESS = "com.jbxx.net.TAG_HTTP_APPROVAL_DONE_LIST_SUCCESS";//已完成列表
        public static final String TAG_HTTP_APPROVAL_DONE_LIST_FAIL = "com.jbxx.net.TAG_HTTP_APPROVAL_DONE_LIST_FAIL";//已完成列表
        public static final String TAG_HTTP_APPROVAL_LIST_MY_SUCCESS = "com.jbxx.net.TAG_HTTP_APPROVAL_LIST_MY_SUCCESS";
        public static final String TAG_HTTP_APPROVAL_LIST_MY_FAIL = "com.jbxx.net.TAG_HTTP_APPROVAL_LIST_MY_FAIL";
        public static final String TAG_HTTP_APPROVAL_AGREE_SUCCESS = "com.jbxx.net.TAG_HTTP_APPROVAL_AGREE_SUCCESS";
        public static final String TAG_HTTP_APPROVAL_AGREE_FAIL = "com.jbxx.net.TAG_HTTP_APPROVAL_AGREE_FAIL";
        public static final String TAG_HTTP_APPROVAL_SENDREPLY_FAIL = "TAG_HTTP_APPROVAL_SENDREPLY_FAIL";
        public static final String TAG_HTTP_APPROVAL_SENDREPLY_SUCCESS = "TAG_HTTP_APPROVAL_SENDREPLY_SUCCESS";
        public static final String TAG_HTTP_DATA_SENDREPLY_FAIL    = "TAG_HTTP_APPROVAL_SENDREPLY_FAIL";
        public static final String TAG_HTTP_DATA_SENDREPLY_SUCCESS = "TAG_HTTP_APPROVAL_SENDREPLY_SUCCESS";
        public static final String TAG_HTTP_GETREPLYDETAIL_FAIL = "TAG_HTTP_GETREPLYDETAIL_FAIL";
        public static final String TAG_HTTP_GETREPLYDETAIL_SUCCESS = "TAG_HTTP_GETREPLYDETAIL_SUCCESS";
        public static final String TAG_HTTP_APPROVAL_CALL_OFF_SUCCESS = "com.jbxx.net.TAG_HTTP_APPROVAL_CALL_OFF_SUCCESS";
        public static final String TAG_HTTP_APPROVAL_CALL_OFF_FAIL = "com.jbxx.net.TAG_HTTP_APPROVAL_CALL_OFF_FAIL";
        public static final String TAG_HTTP_APPROVAL_COPYTO_LIST_SUCCESS = "com.jbxx.net.TAG_HTTP_APPROVAL_COPYTO_LIST_SUCCESS";
        public static final String TAG_HTTP_APPROVAL_COPYTO_LIST_FAIL = "com.jbxx.net.TAG_HTTP_APPROVAL_COPYTO_LIST_FAIL";
        public static final String TAG_APPROVAL_CALL_TYPE_SUCCESS = "com.jbxx.net.TAG_HTTP_APPROVAL_CALL_TYPE_SUCCESS";
        public static final String TAG_APPROVAL_CALL_TYPE_FAIL = "com.jbxx.net.TAG_HTTP_APPROVAL_CALL_TYPE_FAIL";
        public static final String TAG_HTTP_APPROVAL_PERSON_SUCCESS = "com.jbxx.net.TAG_HTTP_APPROVAL_PERSON_SUCCESS";
        public static final String TAG_HTTP_APPROVAL_PERSON_FAIL = "com.jbxx.net.TAG_HTTP_APPROVAL_PERSON_FAIL";
        public static final String TAG_HTTP_APPROVAL_DETAIL_SUCCESS = "com.jbxx.net.TAG_HTTP_APPROVAL_DETAIL_SUCCESS";
        public static final String TAG_HTTP_APPROVAL_DETAIL_FAIL = "com.jbxx.net.TAG_HTTP_APPROVAL_DETAIL_FAIL";
        public static final String TAG_APPROVALSTATUS_SUCCESS = "com.jbxx.net.TAG_APPROVALSTATUS_SUCCESS";
        public static final String TAG_APPROVAL_REFRESH = "com.jbxx.net.TAG_APPROVAL_REFRESH";
        public static final String TAG_APPROVAL_DOCUMENT_PERMISSION_SUCCESS = "com.jbxx.net.TAG_APPROVAL_DOCUMENT_PERMISSION_SUCCESS";
        public static final String TAG_APPROVAL_DOCUMENT_PERMISSION_FAIL = "com.jbxx.net.TAG_APPROVAL_DOCUMENT_PERMISSION_FAIL";

        public static final String TAG_HTTP_APPROVAL_PERSON_GROUP_SUCCESS = "com.jbxx.net.TAG_HTTP_APPROVAL_PERSON_GROUP_SUCCESS";
        public static final String TAG_HTTP_APPROVAL_PERSON_GROUP_FAIL = "com.jbxx.net.TAG_HTTP_APPROVAL_PERSON_GROUP_FAIL";

        public static final String TAG_HTTP_dataMessagelook_SUCCESS = "TAG_HTTP_dataMessagelook_SUCCESS";

        public static final String TAG_HTTP_dataMessagelook_FAIL = "TAG_HTTP_dataMessagelook_FAIL";

        public static final String TAG_APPROVAL_REFRESH_MY = "com.jbxx.net.TAG_APPROVAL_REFRESH_MY";

        public static final String TAG_HTTP_queryAlldata_LIST_SUCCESS = "com.jbxx.net.TAG_HTTP_queryAlldata_LIST_SUCCESS";
        public static final String TAG_HTTP_queryAlldata_LIST_FAIL = "com.jbxx.net.TAG_HTTP_queryAlldata_LIST_FAIL";

        public static final String TAG_HTTP_myPublishdata_LIST_SUCCESS = "com.jbxx.net.TAG_HTTP_myPublishdata_LIST_SUCCESS";
        public static final String TAG_HTTP_myPublishdata_LIST_FAIL = "com.jbxx.net.TAG_HTTP_myPublishdata_LIST_FAIL";

        /**
         * From here on the approval tags use bare names that equal their field names. For example,
         * TAG_APPROVAL_CAR_FAIL holds "TAG_APPROVAL_CAR_FAIL".
         */
        public static final String TAG_APPROVAL_PURCHASE_SUCCESS = "TAG_APPROVAL_PURCHASE_SUCCESS";//购物审批

        public static final String TAG_APPROVAL_PURCHASE_FAIL = "TAG_APPROVAL_PURCHASE_FAIL";//购物审批

        public static final String TAG_APPROVAL_STUFF_SUCCESS = "TAG_APPROVAL_STUFF_SUCCESS";//物品审批

        public static final String TAG_APPROVAL_STUFF_FAIL = "TAG_APPROVAL_STUFF_FAIL";//物品审批

        public static final String TAG_APPROVAL_DOCUMENT_SUCCESS = "TAG_APPROVAL_DOCUMENT_SUCCESS";//发文审批

        public static final String TAG_APPROVAL_DOCUMENT_FAIL = "TAG_APPROVAL_DOCUMENT_FAIL";//发文审批

        public static final String TAG_DATA_DOCUMENT_SUCCESS = "TAG_DATA_DOCUMENT_SUCCESS";//发文资料

        public static final String TAG_DATA_DOCUMENT_FAIL = "TAG_DATA_DOCUMENT_FAIL";//发文资料

        public static final String TAG_APPROVAL_MAINTAIN_SUCCESS = "TAG_APPROVAL_MAINTAIN_SUCCESS";//维护审批

        public static final String TAG_APPROVAL_MAINTAIN_FAIL = "TAG_APPROVAL_MAINTAIN_FAIL";//维护审批

        public static final String TAG_APPROVAL_CLASS_SUCCESS = "TAG_APPROVAL_CLASS_SUCCESS";//调课审批

        public static final String TAG_APPROVAL_CLASS_FAIL = "TAG_APPROVAL_CLASS_FAIL";//调课审批

        public static final String TAG_APPROVAL_MEETING_SUCCESS = "TAG_APPROVAL_MEETING_SUCCESS";//会议审批

        public static final String TAG_APPROVAL_MEETING_FAIL = "TAG_APPROVAL_MEETING_FAIL";//会议

        public static final String TAG_APPROVAL_CAR_SUCCESS = "TAG_APPROVAL_CAR_SUCCESS";//调车审批

        public static final String TAG_APPROVAL_CAR_FAIL = "TAG_APPROVAL_CAR_FAIL";//调车审批

        public static final String TAG_APPROVAL_AWAY_SUCCESS = "TAG_APPROVAL_AWAY_SUCCESS";//离校审批

        public static final String TAG_APPROVAL_AWAY_FAIL = "TAG_APPROVAL_AWAY_FAIL";//离校

        public static final String TAG_APPROVAL_MAINTAIN_DETAIL_SUCCESS = "TAG_APPROVAL_MAINTAIN_DETAIL_SUCCESS";

        public static final String TAG_APPROVAL_MAINTAIN_DETAIL_FAIL = "TAG_APPROVAL_MAINTAIN_DETAIL_FAIL";
        /**
         * Unlike its bare-named neighbours, this tag uses the dotted prefix.
         */
        public static final String TAG_CLICK_TABLE = "com.jbxx.net.TAG_CLICK_TABLE";//点选桌号

        /**
         * The download and document-file pairs below also use bare names that equal their field
         * names.
         */
        public static final String TAG_DOWNLOAD_FILE_SUCCESS = "TAG_DOWNLOAD_FILE_SUCCESS";

        public static final String TAG_DOWNLOAD_FILE_FAIL = "TAG_DOWNLOAD_FILE_FAIL";

        public static final String TAG_DOC_FILE_SUCCESS = "TAG_DOC_FILE_SUCCESS";

        public static final String TAG_DOC_FILE_FAIL = "TAG_DOC_FILE_FAIL";
    }

    public static class Broadcast
    {

        /**
         * Broadcast action strings mostly share the dotted prefix used by the Event tags. Any code
         * that matches on them has to use the exact text.
         */
        public static final String RECIVER_MESSAGE_STRING = "com.jbxx.net.RECIVER_MESSAGE";
        /**
         * This action uses a different package prefix from the other broadcasts here, so it will
         * not match a string built from the common prefix.
         */
        public static final String ACTION_REVICERMSG = "com.douwong.fspackage.ACTION_REVICER_MSG";
        public static final String LASTMESSAGE_INFO_CHANGE = "com.jbxx.net.LASTMESSAGE_INFO_CHANGE";
        public static final String FRIENDS_INFO_CHANGE = "com.jbxx.net.FRIENDS_INFO_CHANGE";
        public static final String USER_NEED_CRENT_ROOM = "com.jbxx.net.USER_NEED_CRENT_ROOM";
        public static final String SERVER_CREATE_ROOM_DONE = "com.jbxx.net.SERVER_CREATE_ROOM_DONE";
        public static final String LOAD_USER_ROOM_INFO_DONE = "com.jbxx.net.LOAD_USER_ROOM_INFO_DONE";
        public static final String LOAD_MEMBER_DONE = "com.jbxx.net.LOAD_MEMBER_DONE";
        public static final String HAD_DEAL_ROSTER_REQUEST = "com.jbxx.net.HAD_DEAL_ROSTER_REQUEST";
        public static final String RECVIER_ROSTER_REQUEST = "com.jbxx.net.RECVIER_ROSTER_REQUEST";
        public static final String NETWORK_JUDGE_ACTION = "com.jbxx.net.NETWORKJUDGEBROADCAST";
        public static final String RECONNECT_OPENFIRE = "com.jbxx.net.RECONNECT_OPENFIRE";
        public static final String CRUSH_DOWN_LINE = "com.jbxx.net.CRUSH_DOWN_LINE";
        public static final String AUTO_RECONNECT_RESULT = "com.jbxx.net.AUTO_RECONNECT_RESULT";
        public static final String RECONNECT_RESULT = "com.jbxx.net.RECONNECT_RESULT";
        public static final String AUDIO_PLAY_STATUS_CHANGE = "com.jbxx.net.AUDIO_PLAY_STATUS_CHANGE";
        public static final String MSG_SEND_STATUS = "com.jbxx.net.MSG_SEND_STATUS";
        public static final String LOGIN_SUCCESS = "com.jbxx.net.LOGIN_SUCCESS";
    }

    /**
     * 接口地址配置
     */
    public class URLS
    {
        /** 基础路径-外部正式网 */
        public final static String sBASE_URL = "http://school.example:88/teachapi";

        /** 获取群成员详情 */
        public final static String sPATH_DATAGETMGUSER = "Other/Message/DataGetMgUser?";
    }

}
