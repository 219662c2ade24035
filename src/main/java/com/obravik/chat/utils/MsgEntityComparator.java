/*
 * Sorts MsgEntity objects newest first: dates converted to long are compared with the arguments
 * swapped, giving descending order.
 */
package com.obravik.chat.utils;

import com.obravik.chat.entity.MsgEntity;

import java.util.Comparator;

public class MsgEntityComparator implements Comparator<MsgEntity> {


    // 按日期排序
    @Override
    public int compare(MsgEntity work1, MsgEntity work2) {

        long date1 = Long.valueOf(work1.getDate());
        long date2 = Long.valueOf(work2.getDate());
        return Long.compare(date2, date1);

    }
}
