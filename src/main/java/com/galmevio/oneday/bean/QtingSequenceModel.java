/*
 * Finds the longest run of consecutive calendar days among the entries of a shared map, keeping
 * its length and its start and end times. setQtingDate installs the map and scans it. add rescans
 * after each newly keyed day, and remove rescans only when the removed day could belong to the
 * best run; both return the resulting length. The scan asks calSequenceDateNum for each entry's
 * run, which walks outward a day at a time, probing the map by AppUtils.createKey.
 */
package com.galmevio.oneday.bean;

import com.galmevio.oneday.util.AppUtils;

import java.util.Calendar;
import java.util.Map;
import java.util.Set;

/**
 * Tracks day entries keyed by AppUtils.createKey and the longest run of consecutive days among
 * them, with the times where that run starts and ends.
 */
public class QtingSequenceModel{
    /**
     * Held by reference, and getQtingDate hands out this same map, so changes made through it do
     * not update the run fields until a later scan.
     */
    private Map<String, QtingDateModel> qtingDate;
    private int maxSequenceDateNum;
    private long maxSequenceDateStartDate;
    private long maxSequenceDateEndDate;
    private String maxSequenceDateStartDateKey;
    private String maxSequenceDateEndDateKey;

    /**
     * leftNum and rightNum count the keyed days directly before and after the probed day, and
     * sequenceNum is their sum plus one.
     */
    public class SequenceModel{
        int sequenceNum;

        int leftNum;
        int rightNum;
    }

    /**
     * Returns num plus the keyed days running back without a gap from the day before currentDate.
     * With entries on the 3rd, 4th and 5th and currentDate on the 5th, it finds the 4th and 3rd,
     * misses the 2nd, and returns num + 2.
     */
    private int leftSequenceDate(Calendar currentDate,int num){
        //从当前日期开始首先向左遍历连续日期个数
        Calendar calendar= Calendar.getInstance();
        // Works on a copy so the caller's calendar stays put, since calSequenceDateNum hands the
        // same calendar to the forward walk next.
        calendar.setTime(currentDate.getTime());
        calendar.add(Calendar.DATE, -1);
        String key = AppUtils.createKey(calendar);
        if(qtingDate!=null && qtingDate.containsKey(key)){
            num++;
            num=leftSequenceDate(calendar,num);
        }
        return num;
    }

    /**
     * Mirror of leftSequenceDate, counting forward from the day after currentDate.
     */
    private int rightSequenceDate(Calendar currentDate,int num){
        //从当前日期开始首先向右遍历连续日期个数
        Calendar calendar= Calendar.getInstance();
        calendar.setTime(currentDate.getTime());
        calendar.add(Calendar.DATE, 1);
        String key = AppUtils.createKey(calendar);
        if(qtingDate!=null && qtingDate.containsKey(key)){
            num++;
            num=rightSequenceDate(calendar,num);
        }
        return num;
    }

    //向qtingDate集合添加一个日期
    public int add(QtingDateModel date){
        // A day already present, or a null map, changes nothing and just returns the current
        // longest run.
        String key=AppUtils.createKey(date.getQtingDate().longValue());
        if(qtingDate!=null && !qtingDate.containsKey(key)){
            qtingDate.put(key, date);

            calSequenceDate();
        }
        return maxSequenceDateNum;
    }


    //计算连续日期个数。即最终计算出连续日期个数最大值
    public void calSequenceDate(){
        //相加法计算最大连续日期
        Set<Map.Entry<String,QtingDateModel>> qtingDateSet = qtingDate.entrySet();
        // Throws NullPointerException if the map is null. An empty map gives 0 and resets start
        // and end to 0.
        maxSequenceDateNum=0;
        maxSequenceDateStartDate=0;
        maxSequenceDateEndDate=0;
        //遍历所有日期
        for(Map.Entry<String, QtingDateModel> entry: qtingDateSet){
            //如果该天偏移范围不在当前最大连续日期时间偏移量范围内，则计算其连续个数，求最大者
            if(!((entry.getValue().getQtingDate()>maxSequenceDateStartDate)&&(entry.getValue().getQtingDate()<maxSequenceDateEndDate))){
                // Entries strictly inside the best span already belong to that run and cannot beat
                // it, so they are skipped; boundary entries are still probed.
                SequenceModel sequenceDate=calSequenceDateNum(entry.getValue().getQtingDate());
                // Only a strictly longer run replaces the best, so on a tie the run met first in
                // the map's iteration order keeps the span.
                if(sequenceDate.sequenceNum>maxSequenceDateNum){
                    maxSequenceDateNum=sequenceDate.sequenceNum;
                    // The span is built from this entry's own time: leftNum 1 and rightNum 1 at
                    // noon on the 4th give end noon on the 5th and start noon on the 3rd.
                    Calendar endTemp= Calendar.getInstance();
                    endTemp.setTimeInMillis(entry.getValue().getQtingDate());
                    endTemp.add(Calendar.DATE, sequenceDate.rightNum);
                    maxSequenceDateEndDate = endTemp.getTimeInMillis();
                    // Reset to the entry time first, or start would be measured from the already
                    // shifted end.
                    endTemp.setTimeInMillis(entry.getValue().getQtingDate());
                    endTemp.add(Calendar.DATE, -sequenceDate.leftNum);
                    maxSequenceDateStartDate= endTemp.getTimeInMillis();
                }
            }
        }
    }

    /**
     * The probed day counts as one even without an entry: two keyed days before and one after give
     * 2 + 1 + 1 = 4.
     */
    public SequenceModel calSequenceDateNum(long date){
        Calendar calendar=Calendar.getInstance();
        calendar.setTimeInMillis(date);
        SequenceModel sequenceModel = new SequenceModel();
        sequenceModel.leftNum=leftSequenceDate(calendar,0);
        sequenceModel.rightNum=rightSequenceDate(calendar,0);
        sequenceModel.sequenceNum=sequenceModel.leftNum+sequenceModel.rightNum+1;
        return sequenceModel;
    }

    public long getMaxSequenceDateEndDate() {
        return maxSequenceDateEndDate;
    }

    public int getMaxSequenceDateNum() {
        return maxSequenceDateNum;
    }

    public long getMaxSequenceDateStartDate() {
        return maxSequenceDateStartDate;
    }

    public Map<String, QtingDateModel> getQtingDate() {
        return qtingDate;
    }

    public int remove(long date){
        String key=AppUtils.createKey(date);
        //首先判断该map是否存在这个条目
        if(qtingDate!=null && qtingDate.containsKey(key)){
            QtingDateModel qtingdate = qtingDate.remove(key);
            //判断是不是在最大连续日期时间范围内，不是直接移除，返回新的连续日期数
            //是则进行新的最大连续日期更新
            if(qtingdate.getQtingDate()>shiftDays(maxSequenceDateStartDate,-1)&&qtingdate.getQtingDate()<shiftDays(maxSequenceDateEndDate,1)){
                // The span is widened by a day each way because its ends carry the time of day of
                // the entry that set them, so an entry on a boundary day can lie just outside it.
                // A removal beyond that cannot shorten the best run.
                calSequenceDate();
            }
        }
        return maxSequenceDateNum;
    }

    /**
     * Calendar.add on DATE keeps the local time of day in the default time zone rather than adding
     * a fixed number of milliseconds.
     */
    private long shiftDays(long time,int days){
        Calendar calendar=Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.add(Calendar.DATE, days);
        return calendar.getTimeInMillis();
    }

    /**
     * These setters overwrite the derived values without looking at the map; the next add, remove
     * or scan replaces them.
     */
    public void setMaxSequenceDateEndDate(long maxSequenceDateEndDate) {
        this.maxSequenceDateEndDate = maxSequenceDateEndDate;
    }

    public void setMaxSequenceDateNum(int maxSequenceDateNum) {
        this.maxSequenceDateNum = maxSequenceDateNum;
    }

    public void setMaxSequenceDateStartDate(long maxSequenceDateStartDate) {
        this.maxSequenceDateStartDate = maxSequenceDateStartDate;
    }

    public void setQtingDate(Map<String, QtingDateModel> qtingDate) {
        this.qtingDate = qtingDate;
        // A null map runs no scan, so the previous length and span stay as they were.
        if(this.qtingDate!=null){
            calSequenceDate();//首次计算
        }
    }
}
