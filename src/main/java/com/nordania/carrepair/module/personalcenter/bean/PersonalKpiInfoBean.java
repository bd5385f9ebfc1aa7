/*
 * Carries one reply of the personal KPI query: status and prompt text, score and reduction
 * figures, a per-day reduction series and the medal set. Every type here implements Serializable,
 * so the whole tree can be written out in one piece, for example as an Intent extra.
 */
package com.nordania.carrepair.module.personalcenter.bean;

import java.io.Serializable;
import java.util.List;

/**
 *
 *           查询人员信息返回值
 *
 */

public class PersonalKpiInfoBean implements Serializable {

    private String code;//接口调用状态码
    private String toastMessage;//消息提示
    /**
     * Score and amounts arrive as strings, so callers must parse them and handle empty or
     * non-numeric text.
     */
    private String integral;//当前积分
    private String totalDerogationAmount;//减损总金额
    private String sevenDayDerogationAmount;//近七日减损金额
    /**
     * Null unless the reply filled it; no getter here puts an empty list in its place.
     */
    private List<DerogationListBean> derogationList;//近七日每日减损
    private List<MedalListBean> medalList;//勋章

    public String getCode() {
        return code;
    }

    public String getToastMessage() {
        return toastMessage;
    }

    public String getIntegral() {
        return integral;
    }

    public String getTotalDerogationAmount() {
        return totalDerogationAmount;
    }

    public String getSevenDayDerogationAmount() {
        return sevenDayDerogationAmount;
    }

    public List<DerogationListBean> getDerogationList() {
        return derogationList;
    }

    public List<MedalListBean> getMedalList() {
        return medalList;
    }

    /**
     * This type must be Serializable too, because writing the outer bean also writes each list
     * element and throws NotSerializableException on one that is not.
     */
    public static class DerogationListBean implements Serializable {
        private String createTime;//日期 yyyy-MM-dd
        private String derogationAmount;//当日减损金额

        public String getCreateTime() {
            return createTime;
        }

        public String getDerogationAmount() {
            return derogationAmount;
        }
    }

    public static class MedalListBean implements Serializable {
        private String medalName;//勋章名称
        private String remarks;//勋章说明
        private String medalImageUrlOpen;//点亮图片
        private String medalImageUrlClose;//未点亮图片
        /**
         * Picks which of the two image URLs applies: medalImageUrlOpen when true,
         * medalImageUrlClose when false.
         */
        private boolean lightUp;//是否点亮

        public String getMedalName() {
            return medalName;
        }

        public String getRemarks() {
            return remarks;
        }

        public String getMedalImageUrlOpen() {
            return medalImageUrlOpen;
        }

        public String getMedalImageUrlClose() {
            return medalImageUrlClose;
        }

        public boolean isLightUp() {
            return lightUp;
        }
    }
}
