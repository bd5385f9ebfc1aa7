/*
 * Holds the parsed reply of the expenditure-detail query. DerogationInfoQuerierImpl fills it from
 * the response JSON through GsonUtils, reads code and toastMessage to decide success, and on
 * success hands the whole object to the callback. The outer fields describe the call and its
 * totals, while derogationRecordInfoList carries one DerogationRecordInfoListBean per record.
 * Amounts and times arrive as strings, except totalCount and createTimeStamp, so callers format or
 * parse them themselves.
 */
package com.nordania.carrepair.module.personalcenter.bean;

import java.io.Serializable;
import java.util.List;

/**
 *
 *           查询支出明细返回值
 *
 */

public class ReduceDetailBean implements Serializable {

    /**
     * The querier treats exactly "0000" as success; any other value, including a missing one that
     * leaves this null, is reported as a failure.
     */
    private String code;//接口调用状态码
    private String codeDescription;//状态码描述
    /**
     * Used as the failure message when code is not "0000"; if it is empty, the querier substitutes
     * a generic message.
     */
    private String toastMessage;//消息提示
    private String productCode;//产品编码
    private String version;//版本号
    private String businessID;//交易流水号
    private String transactionType;//交易类型
    private String standardQueryID;//任务标识ID
    private String queryTime;//查询时间
    /**
     * This is a primitive int, so it reads 0 rather than null when the reply omits the count.
     */
    private int totalCount;//总数量
    private String totalDerogationAmount;//支出总金额
    /**
     * Gson leaves this null when the reply has no list, so callers should check it before
     * iterating.
     */
    private List<DerogationRecordInfoListBean> derogationRecordInfoList;//支出详细记录
    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCodeDescription() {
        return codeDescription;
    }

    public void setCodeDescription(String codeDescription) {
        this.codeDescription = codeDescription;
    }

    public String getToastMessage() {
        return toastMessage;
    }

    public void setToastMessage(String toastMessage) {
        this.toastMessage = toastMessage;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getBusinessID() {
        return businessID;
    }

    public void setBusinessID(String businessID) {
        this.businessID = businessID;
    }

    public String getTransactionType() {
        return transactionType;
    }

    public void setTransactionType(String transactionType) {
        this.transactionType = transactionType;
    }

    public String getStandardQueryID() {
        return standardQueryID;
    }

    public void setStandardQueryID(String standardQueryID) {
        this.standardQueryID = standardQueryID;
    }

    public String getQueryTime() {
        return queryTime;
    }

    public void setQueryTime(String queryTime) {
        this.queryTime = queryTime;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }


    public String getTotalDerogationAmount() {
        return totalDerogationAmount;
    }

    public void setTotalDerogationAmount(String totalDerogationAmount) {
        this.totalDerogationAmount = totalDerogationAmount;
    }

    public List<DerogationRecordInfoListBean> getDerogationRecordInfoList() {
        return derogationRecordInfoList;
    }

    public void setDerogationRecordInfoList(List<DerogationRecordInfoListBean> derogationRecordInfoList) {
        this.derogationRecordInfoList = derogationRecordInfoList;
    }

    /**
     * This is a non-static inner class, so each instance belongs to an enclosing ReduceDetailBean;
     * one instance describes a single expenditure record.
     */
    public class DerogationRecordInfoListBean implements Serializable {

        private String derogationAmount;//支出金额
        private String createTime;//支出时间
        /**
         * Numeric form of the record time, kept next to the createTime string; it is a primitive
         * long, so it is 0 when the field is absent.
         */
        private long createTimeStamp;

        public long getCreateTimeStamp() {
            return createTimeStamp;
        }

        public void setCreateTimeStamp(long createTimeStamp) {
            this.createTimeStamp = createTimeStamp;
        }

        public String getDerogationAmount() {
            return derogationAmount;
        }

        public void setDerogationAmount(String derogationAmount) {
            this.derogationAmount = derogationAmount;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }
    }
}
