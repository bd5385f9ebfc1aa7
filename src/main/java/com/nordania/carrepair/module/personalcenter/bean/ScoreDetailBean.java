/*
 * Carries one page of score-change records together with the call's status code and prompt text.
 * All types are Serializable, so a whole page can be passed on in one piece.
 */
package com.nordania.carrepair.module.personalcenter.bean;

import java.io.Serializable;
import java.util.List;

/**
 *
 *           查询积分明细返回值
 *
 */

public class ScoreDetailBean implements Serializable {

    private String code;//接口调用状态码
    private String toastMessage;//消息提示
    private List<IntegralRecordInfoListBean> integralRecordInfoList;//积分明细，一页

    public String getCode() {
        return code;
    }

    public String getToastMessage() {
        return toastMessage;
    }

    public List<IntegralRecordInfoListBean> getIntegralRecordInfoList() {
        return integralRecordInfoList;
    }

    public static class IntegralRecordInfoListBean implements Serializable {
        /**
         * Unlike the string dates in the other beans, this is epoch milliseconds, so grouping by
         * day must convert it first.
         */
        private long createTime;//时间，毫秒
        private String remarks;//说明
        /**
         * The value is text, not a number, so compare it as a string, for example
         * "1".equals(getUpdateType()).
         */
        private String updateType;//"0" 增加，"1" 扣减
        private String updateInteg;//变动积分

        public long getCreateTime() {
            return createTime;
        }

        public String getRemarks() {
            return remarks;
        }

        public String getUpdateType() {
            return updateType;
        }

        public String getUpdateInteg() {
            return updateInteg;
        }
    }
}
