/*
 * Models one question of an evaluation: an id, a name, a sort number, and whether it is a choice
 * question or an open one. For choice questions it also records whether several answers may be
 * picked, plus the list of answer items; content holds free text. The two nested enums carry the
 * numeric codes for those kinds and convert back from them.
 */
package com.obravik.xdet.entity;

import java.util.List;

//类型定义
//选择题类型
//0   多选 ,1   单选
//如果是主观题选择内容是没有内容滴哈！！！


public class EvaluationOption {


    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * 评价选项
     */
    private String content;

    /**
     * OptionType	N	选择题类型	Int32	TypeDef:EVOptionTYPE;
     * 0-选择题
     * 1-主观题（开放式问题）
     */
    public EVOptionTYPE getType() {
        return type;
    }

    public void setType(EVOptionTYPE type) {
        this.type = type;
    }

    /**
     * Set by the constructor or by setType. For an open question the answer lives in content, and
     * eoItems may carry nothing.
     */
    private EVOptionTYPE type;

    //选择题 SelectType 使用ObjectiveType
    //0-多选
    //1-单选
    private ObjectiveType select;

    /**
     * 选择题选择项(所有选择选项）
    "EvaluateOptionsItems": [{
     "OptionsName": "优秀",
     "OptionsNo": 1
     "OptionsId":"..."
     },
     {
     "OptionsName": "良好",
     "OptionsNo": 2,
     "OptionsId":"..."
     },
     {
     "OptionsName": "中等",
     "OptionsNo": 3,
     "OptionsId":"..."
     },
     {
     "OptionsName": "较差",
     "OptionsNo": 4,
     "OptionsId": "..."
     },
     ]
     */
    private List<EvaluationOptionsItem> eoItems;

    public List<EvaluationOptionsItem> getEoItems() {
        return eoItems;
    }

    public void setEoItems(List<EvaluationOptionsItem> eoItems) {
        this.eoItems = eoItems;
    }

    /**
     * 唯一ID值:EvaluationSetup,TeachEvaluationGid
     */
    private String optionID;

    public String getOptionID() {
        return optionID;
    }

    public void setOptionID(String optionID) {
        this.optionID = optionID;
    }
    /**
     * 评价选项
     */
    private String optionName;
    /**
     * 排序号：用于根据排序号排序
     */
    private int sortNo;

    /**
     * Assigns every field from its argument; lists and enums are stored as given, with no copy and
     * no null check.
     */
    public EvaluationOption(String optionID, String optionName, EVOptionTYPE type, ObjectiveType select, int sortNo, String content, List<EvaluationOptionsItem> eoItems){
        this.optionID = optionID;
        this.optionName = optionName;
        this.type = type;
        this.select = select;
        this.sortNo = sortNo;
        this.eoItems = eoItems;
        this.content = content;
    }

    public String getOptionName() {
        return optionName;
    }

    public void setOptionName(String optionName) {
        this.optionName = optionName;
    }

    public ObjectiveType getSelect() {
        return select;
    }

    public void setSelect(ObjectiveType select) {
        this.select = select;
    }

    public int getSortNo() {
        return sortNo;
    }

    public void setSortNo(int sortNo) {
        this.sortNo = sortNo;
    }

    /**
     * OptionType	N	选择题类型	Int32	TypeDef:EVOptionTYPE;
     * 0-选择题
     * 1-主观题（开放式问题）
     */
    public enum EVOptionTYPE {
        objective(0),//0-选择题
        subjective(1);//1-主观题（开放式问题）
        /**
         * The initial 0 is overwritten by the constructor for each constant.
         */
        private int value = 0;

        private EVOptionTYPE(int value) {
            this.value = value;
        }

        /**
         * Overloads the built-in valueOf(String) with an int form. Any code other than 1 falls
         * back to objective, so valueOf(7) gives objective rather than throwing.
         */
        public static EVOptionTYPE valueOf(int value) {    //手写的从int到enum的转换函数
            switch (value) {
                case 0:
                    return objective;
                case 1:
                    return subjective;
                default:
                    return objective;
            }
        }

        /**
         * Numeric code for the type, 0 or 1; it is the inverse of valueOf(int).
         */
        public int value() {
            return this.value;
        }
    }

    //0-多选
    //1-单选
    public enum ObjectiveType {
        multi(0),
        single(1);
        private int value = 0;

        private ObjectiveType(int value) {
            this.value = value;
        }

        /**
         * The fallback differs here: 0 gives multi, while 1 and every other code give single, so
         * ObjectiveType.valueOf(-1) returns single.
         */
        public static ObjectiveType valueOf(int value) {    //手写的从int到enum的转换函数
            switch (value) {
                case 0:
                    return multi;
                case 1:
                    return single;
                default:
                    return single;
            }
        }

        public int value() {
            return this.value;
        }
    }



}
