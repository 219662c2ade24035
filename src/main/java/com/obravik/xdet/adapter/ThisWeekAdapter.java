/*
 * Shows a seven-row weekly meal booking grid and turns counter changes into updates on the
 * caller's own list of BookWeekBean days. onBindViewHolder resets each recycled row to zero counts
 * and normal icons, then overlays the counts from the day whose weekcode is position + 1. When a
 * counter changes, click finds or creates that day and its meal entry in mDatas, stores the new
 * count and passes the entry with its previous count to the listener. The isCan flag, fixed at
 * construction, is handed to every counter and decides whether change listeners are attached at
 * all. setClickWeekListener must be called before the first counter change.
 */
package com.obravik.xdet.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obravik.common.utils.DateUtils;
import com.obravik.xdet.R;
import com.obravik.xdet.customui.IncreaseReduceTextView;
import com.obravik.xdet.entity.BookWeekBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Shows a fixed seven-row week, Monday first, of three meal counters per day, and reports each
 * counter change to a ClickWeekListener. Each row finds its day in mDatas by weekcode, row
 * position + 1, so mDatas may have gaps.
 */
public class ThisWeekAdapter extends RecyclerView.Adapter {
    private final static int title = 0;
    private final static int normal = 1;


    /**
     * The caller's list, held by reference: click adds missing days to it and re-sorts it, so the
     * caller sees those changes.
     */
    private List<BookWeekBean> mDatas;
    ClickWeekListener mClickWeekListener;
    /**
     * Fixed after construction; when true, onBindViewHolder attaches no change listeners, so click
     * is never reached.
     */
    private boolean isCan = false;

    public ThisWeekAdapter(List<BookWeekBean> bookWeekBeans) {
        mDatas = bookWeekBeans;
    }

    public ThisWeekAdapter(List<BookWeekBean> bookWeekBeans, boolean iscan) {
        isCan = iscan;
        mDatas = bookWeekBeans;
    }

    /**
     * Returns this so it can be chained after the constructor; click calls the listener without a
     * null check.
     */
    public ThisWeekAdapter setClickWeekListener(ClickWeekListener clickWeekListener) {
        mClickWeekListener = clickWeekListener;
        return this;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Every row uses the same layout; viewType is not used.
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_text_contentweek,
                parent, false);
        return new ViewHolder(view);
    }

    /**
     * Linear search by weekcode, so position 0 matches weekcode 1; returns the first match, or
     * null when the list is null or has no such day.
     */
    private BookWeekBean getBeanByPos(int pos, List<BookWeekBean> datas) {
        for (int i = 0; datas != null && i < datas.size(); i++) {
            if (datas.get(i).getWeekcode() == pos + 1) {
                return datas.get(i);
            }
        }
        return null;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        //最终展示
        if (position >= 0) {
            final ViewHolder vh = (ViewHolder) holder;

            //数据
            BookWeekBean bookWeekBean = null;
            // mDatas may hold fewer than seven days; a missing day is not found here and is shown
            // as an empty row, with zero counts and normal icons.
            try {
                bookWeekBean = getBeanByPos(position, mDatas);
            } catch (Exception e) {
            }
            // The weekday label comes from the row position alone, so a row is labelled even when
            // it has no data.
            switch (position) {
                case 0:
                    vh.tvNo.setText("周一");
                    break;
                case 1:
                    vh.tvNo.setText("周二");
                    break;
                case 2:
                    vh.tvNo.setText("周三");
                    break;
                case 3:
                    vh.tvNo.setText("周四");
                    break;
                case 4:
                    vh.tvNo.setText("周五");
                    break;
                case 5:
                    vh.tvNo.setText("周六");
                    break;
                case 6:
                    vh.tvNo.setText("周日");
                    break;
            }
            // Rows are recycled, so counts and icons are reset first; without this a day with no
            // data would show the previous day's values.
            vh.tv_morning.setNumber(0);
            vh.tv_noon.setNumber(0);
            vh.tv_afternoon.setNumber(0);

            vh.iv_morning.setImageResource(R.drawable.bookicon_normal);
            vh.iv_noon.setImageResource(R.drawable.bookicon_normal);
            vh.iv_afternoon.setImageResource(R.drawable.bookicon_normal);
            if (bookWeekBean != null) {//判断，并赋值

                //点餐数据
                List<BookWeekBean.BookdataBean> bookdata = bookWeekBean.getBookdata();
                //该周几的点餐情况
                for (int i = 0; bookdata != null && i < bookdata.size(); i++) {
                    BookWeekBean.BookdataBean bookdataBean = bookdata.get(i);
                    // Meal type 1 fills the morning counter, 2 the noon counter and any other
                    // value the afternoon one; if two entries share a type, the later one wins.
                    int mealtype = bookdataBean.getMealtype();//当前餐数据
                    int counts = bookdataBean.getCount();//当前餐数量
                    if (mealtype == 1) {
                        if (counts > 0) {
                            vh.tv_morning.setNumber(counts);
                            vh.iv_morning.setImageResource(R.drawable.bookicon_pressed);
                        } else {
                            vh.tv_morning.setNumber(0);
                            vh.iv_morning.setImageResource(R.drawable.bookicon_normal);
                        }
                    } else if (mealtype == 2) {
                        if (counts > 0) {
                            vh.iv_noon.setImageResource(R.drawable.bookicon_pressed);
                            vh.tv_noon.setNumber(counts);
                        } else {
                            vh.tv_noon.setNumber(0);
                            vh.iv_noon.setImageResource(R.drawable.bookicon_normal);
                        }
                    } else {
                        if (counts > 0) {
                            vh.tv_afternoon.setNumber(counts);
                            vh.iv_afternoon.setImageResource(R.drawable.bookicon_pressed);
                        } else {
                            vh.tv_afternoon.setNumber(0);
                            vh.iv_afternoon.setImageResource(R.drawable.bookicon_normal);
                        }
                    }
                }
            }
            // The listeners capture this row's position, so a change reports the weekday of the
            // row that was bound.
            if (!isCan) {
                vh.tv_morning.setOnNumberChangeListener(new IncreaseReduceTextView.OnNumberChangeListener() {
                    @Override
                    public void onNumberChange(int number) {
                        // The codes 1, 2 and 3 here match the meal types read in the binding loop
                        // above.
                        int morning = 1;
                        click(number, morning, position);

                    }
                });
                vh.tv_noon.setOnNumberChangeListener(new IncreaseReduceTextView.OnNumberChangeListener() {
                    @Override
                    public void onNumberChange(int number) {
                        int morning = 2;
                        click(number, morning, position);
                    }
                });
                vh.tv_afternoon.setOnNumberChangeListener(new IncreaseReduceTextView.OnNumberChangeListener() {
                    @Override
                    public void onNumberChange(int number) {
                        int morning = 3;
                        click(number, morning, position);
                    }
                });
            }
        }
    }


    /**
     * Gets or creates the day for position, then gets or creates its meal entry, saves the old
     * count and writes the new one. Example: Tuesday noon going from 2 to 3 has position 1, finds
     * weekcode 2, reads noramlCount 2, sets count 3 and calls the listener with (weekdate, 1, 3,
     * 2, mDatas, entry, 2).
     */
    private void click(int number, int morning, int position) {

        BookWeekBean bookWeekBean = null;
        bookWeekBean = getBeanByPos(position, mDatas);
        if (bookWeekBean == null) {
            //没有创建bean
            bookWeekBean = new BookWeekBean();
            // The date string comes from DateUtils for weekday number position + 1, the same
            // number used as the weekcode.
            bookWeekBean.setWeekdate(DateUtils.getNextWeekDate(position + 1));
            bookWeekBean.setWeekcode(position + 1);
            switch (position) {
                case 0:
                    bookWeekBean.setWeekname("Mon");
                    break;
                case 1:
                    bookWeekBean.setWeekname("Tues");
                    break;
                case 2:
                    bookWeekBean.setWeekname("Wedness");
                    break;
                case 3:
                    bookWeekBean.setWeekname("Thurs");
                    break;
                case 4:
                    bookWeekBean.setWeekname("Fri");
                    break;
                case 5:
                    bookWeekBean.setWeekname("Satur");
                    break;
                case 6:
                    bookWeekBean.setWeekname("Sun");
                    break;
            }
            // The new day goes to the end of the list, so the sort by weekcode keeps the list in
            // weekday order.
            mDatas.add(bookWeekBean);
            Collections.sort(mDatas, new Comparator<BookWeekBean>() {
                @Override
                public int compare(BookWeekBean bookWeekBean, BookWeekBean t1) {
                    // Weekcodes here run from 1 to 7, so subtracting them cannot overflow.
                    return bookWeekBean.getWeekcode() - t1.getWeekcode();
                }
            });
        }

        //点餐数据
        List<BookWeekBean.BookdataBean> bookdata = bookWeekBean.getBookdata();
        // A new list is attached to the bean so the entry added below is kept in mDatas.
        if (bookdata == null) {
            bookdata = new ArrayList<>();
            bookWeekBean.setBookdata(bookdata);
        }
        //设置
        BookWeekBean.BookdataBean bookdataBean = isExistPos(bookdata, morning);
        int noramlCount = 0;
        // A new entry starts with a previous count of 0 and gets its count and meal type just
        // below.
        if(bookdataBean==null){
            bookdataBean = new BookWeekBean.BookdataBean();
            bookdata.add(bookdataBean);
        }else{
            noramlCount = bookdataBean.getCount();
        }
        bookdataBean.setCount(number);
        bookdataBean.setMealtype(morning);

        // The adapter does not refresh any rows itself; the counter view already shows the new
        // number.
        mClickWeekListener.click(bookWeekBean.getWeekdate(), position, number, morning, mDatas, bookdataBean, noramlCount);


    }

    /**
     * Returns the first entry with the given meal type, or null if there is none or the list is
     * null.
     */
    private BookWeekBean.BookdataBean isExistPos(List<BookWeekBean.BookdataBean> bookdata, int type) {
        BookWeekBean.BookdataBean bookdataBeanret = null;
        for (int i = 0; bookdata != null && i < bookdata.size(); i++) {
            BookWeekBean.BookdataBean bookdataBean = bookdata.get(i);
            if (bookdataBean.getMealtype() == type) {
                bookdataBeanret = bookdataBean;
                break;
            }
        }
        return bookdataBeanret;
    }


    /**
     * 点餐记录
     */
    public interface ClickWeekListener {
        /**
         * normalCount is the count before the change, 0 for a new entry, so number - normalCount
         * is the step; for example 0 to 1 gives 1 and 3 to 2 gives -1.
         */
        void click(String weekDate, int weekPos, int number, int mealtype, List<BookWeekBean> mDatas, BookWeekBean.BookdataBean bookdataBean, int normalCount);
    }


    /**
     * 总数
     */
    @Override
    public int getItemCount() {
        // Always seven rows, whatever the size of mDatas.
        return 7;
    }


    private class ViewHolder extends RecyclerView.ViewHolder {//普通布局
        TextView tvNo;
        IncreaseReduceTextView tv_morning;
        IncreaseReduceTextView tv_noon;
        IncreaseReduceTextView tv_afternoon;

        ImageView iv_morning;
        ImageView iv_noon;
        ImageView iv_afternoon;

        public ViewHolder(View itemView) {
            super(itemView);
            tvNo = (TextView) itemView.findViewById(R.id.tv_no);
            iv_morning = (ImageView) itemView.findViewById(R.id.iv_morning);
            iv_noon = (ImageView) itemView.findViewById(R.id.iv_noon);
            iv_afternoon = (ImageView) itemView.findViewById(R.id.iv_afternoon);
            tv_morning = (IncreaseReduceTextView) itemView.findViewById(R.id.tv_morning);
            tv_noon = (IncreaseReduceTextView) itemView.findViewById(R.id.tv_noon);
            tv_afternoon = (IncreaseReduceTextView) itemView.findViewById(R.id.tv_afternoon);
            // Each holder is given isCan when it is created; since isCan never changes, every row
            // gets the same value.
            tv_morning.setCan(isCan);
            tv_noon.setCan(isCan);
            tv_afternoon.setCan(isCan);
        }
    }
}
