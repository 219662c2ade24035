/*
 * Holds one week of meal bookings for a list that mixes row kinds. The outer bean is a week row,
 * with item type 1, carrying its date text, day code, display name and a list of per-meal counts.
 * The nested Title reports item type 0 for heading rows. Most setters return this, so values can
 * be chained while a row is built.
 */
package com.obravik.xdet.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 订餐周
 */

public class BookWeekBean implements MultiItemEntity {
    private String weekdate;
    /**
     * 1周一 2周二 3周三 4周四 5周五 6周六 7周日
     * WeekCode = '1' ,表示今周的周一，星期一
     * WeekCode = ‘2’ 表示今周的周二 星期二
     * WeekCode = '3'表示今周的周三 星期三
     * WeekCode = '4'表示今周的周四 星期四
     * WeekCode = '5'表示今周的周五 星期五
     * WeekCode = '6'表示今周的周六 星期六
     * WeekCode = '7'表示今周的周日 星期日
     */
    private int weekcode;

    /**
     * Starts as an empty list, so getBookdata returns null only after setBookdata(null).
     * setBookdata replaces the list reference rather than copying its contents.
     */
    private List<BookdataBean> bookdata = new ArrayList<>();

    public String getWeekdate() {
        return weekdate;
    }

    public BookWeekBean setWeekdate(String weekdate) {
        this.weekdate = weekdate;
        return this;
    }

    public int getWeekcode() {
        return weekcode;
    }

    public BookWeekBean setWeekcode(int weekcode) {
        this.weekcode = weekcode;
        return this;
    }

    /**
     * A week's identity rests only on weekname. Two beans with equal names, or with both names
     * null, are equal whatever their date, code or bookings.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        BookWeekBean that = (BookWeekBean) o;

        return weekname != null ? weekname.equals(that.weekname) : that.weekname == null;

    }



    /**
     * Uses the same single field as equals and returns 0 for a null name, so equal beans hash
     * alike.
     */
    @Override
    public int hashCode() {
        return weekname != null ? weekname.hashCode() : 0;
    }

    public List<BookdataBean> getBookdata() {
        return bookdata;
    }

    public BookWeekBean setBookdata(List<BookdataBean> bookdata) {
        this.bookdata = bookdata;
        return this;
    }

    private String weekname;

    public String getWeekname() {
        return weekname;
    }

    public void setWeekname(String weekname) {
        this.weekname = weekname;
    }

    @Override
    public int getItemType() {
        return 1;
    }

    public static class BookdataBean  {

        private int count;
        private int mealtype;

        public int getCount() {
            return count;
        }

        public BookdataBean setCount(int count) {
            this.count = count;
            return this;
        }

        public int getMealtype() {
            return mealtype;
        }

        public void setMealtype(int mealtype) {
            this.mealtype = mealtype;
        }
    }

    public static class Title implements MultiItemEntity{

        @Override
        public int getItemType() {
            return 0;
        }
    }
}
