/*
 * Holds a single daily profit double, made Serializable through BeanModel.
 */
package com.galmevio.oneday.bean;

public class DayProfitModel extends BeanModel {

    private double dayProfit;

    public double getDayProfit() {
        return dayProfit;
    }

    public void setDayProfit(double dayProfit) {
        this.dayProfit = dayProfit;
    }
}
