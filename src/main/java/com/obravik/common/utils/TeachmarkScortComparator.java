/*
 * Orders marks by score, highest first. Numeric scores come before non-numeric ones, and
 * non-numeric scores compare as equal among themselves.
 */
package com.obravik.common.utils;

import com.obravik.xdet.entity.Teachmark;

import java.util.Comparator;

/**
 * 学生成绩比较排序
 * 按照成绩从高到底排序
 */
public class TeachmarkScortComparator implements Comparator<Teachmark>{  
    /* 
     * int compare(Teachmark o1, Teachmark o2) 返回一个基本类型的整型，
     * 返回负数表示：o1 小于o2，
     * 返回0 表示：o1和o2相等，
     * 返回正数表示：o1大于o2。
     */  
    @Override
    public int compare(Teachmark o1, Teachmark o2) {  
        //按照score进行降序排列  
    	String score1=o1.getScore();
    	String score2=o2.getScore();
    	// True when neither score is numeric, so a stable sort keeps those entries in their
    	// existing order.
    	if((StringUtils.isNumber(score1)||StringUtils.isNumber(score2))==false){
    		return 0;
    	}
    	else if(StringUtils.isNumber(score1)&&!StringUtils.isNumber(score2)){
    		return -1;//有成绩的数据优先显示
    	}else if(!StringUtils.isNumber(score1)&&StringUtils.isNumber(score2)){
    		return 1;
    	}
        // Subtracts o1 from o2 so higher scores come first. "90" against "85.5" gives -4.5, which
        // returns -1 and places 90 first.
        float scoreDiff = Float.parseFloat(o2.getScore())- Float.parseFloat(o1.getScore());   
        if (scoreDiff > 0) {  
            return 1;  
        } else if (scoreDiff == 0) {  
            return 0;  
        } else {  
            return -1;  
        }  
    }  
}
