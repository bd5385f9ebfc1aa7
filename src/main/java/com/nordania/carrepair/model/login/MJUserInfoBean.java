package com.nordania.carrepair.model.login;

import java.io.Serializable;

/**
 * The logged-in user, from JS or the server; persisted by UserInfoHolder (so Serializable).
 */
public class MJUserInfoBean implements Serializable {
    private String mjUserId;
    private String nickname;
    private String phoneNumber;
    private String businessId;
    private String groupId;
    private String inviteCode;
    private String userAuthStatus;
    private String sex;
    private String birthday;
    private String province;
    private String city;
    private String district;
    private String roleName;
    private ContentBean content;

    public String getMjUserId() {
        return mjUserId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getBusinessId() {
        return businessId;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public String getUserAuthStatus() {
        return userAuthStatus;
    }

    public String getSex() {
        return sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getRoleName() {
        return roleName;
    }

    public ContentBean getContent() {
        return content;
    }

    @Override
    public String toString() {
        return "MJUserInfoBean{mjUserId=" + mjUserId + ", nickname=" + nickname + ", phoneNumber=" + phoneNumber
                + ", businessId=" + businessId + "}";
    }

    /**
     * The session: its id and the token sent as Authorization.
     */
    public static class ContentBean implements Serializable {
        private String uuid;
        private String tokenType;
        private String accessToken;

        public String getUuid() {
            return uuid;
        }

        public String getTokenType() {
            return tokenType;
        }

        public String getAccessToken() {
            return accessToken;
        }
    }
}
