/*
 * Pairs a day label with that day's score records so a list can show one header per day; both
 * values are fixed at construction.
 */
package com.nordania.carrepair.module.personalcenter.bean;

import java.util.List;

/**
 * One day's score records under its day key (yyyy-MM-dd); the list is kept as given, so records
 * added to it later show in the group.
 */
public class IntegralRecordInfoGroup {
    /**
     * Any text is accepted; the constructor does not check the format.
     */
    private String time;
    private List<ScoreDetailBean.IntegralRecordInfoListBean> list;

    public IntegralRecordInfoGroup(String time, List<ScoreDetailBean.IntegralRecordInfoListBean> list) {
        this.time = time;
        this.list = list;
    }

    public String getTime() {
        return time;
    }

    public List<ScoreDetailBean.IntegralRecordInfoListBean> getList() {
        return list;
    }
}
