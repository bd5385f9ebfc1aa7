/*
 * Checks that UserInfoHolder stores the user so that a freshly created holder reads it back, and
 * that it copies mjUserId into GrowingIO and clears it again on null.
 */
package com.nordania.carrepair.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.growingio.android.sdk.collection.GrowingIO;
import com.nordania.carrepair.model.login.MJUserInfoBean;
import com.nordania.carrepair.util.GsonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class UserInfoHolderTest {

    /**
     * Clears the private static singleton through reflection, so the next getInstance builds a new
     * holder that must load the user from storage.
     */
    private static void restart() throws Exception {
        Field instance = UserInfoHolder.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void userSurvivesARestartAndSetsTheAnalyticsUser() throws Exception {
        // A minimal user with an id, a phone and a token.
        MJUserInfoBean user = GsonUtils.fromJsonClass("{\"mjUserId\":\"7\",\"phoneNumber\":\"13800000000\","
                + "\"content\":{\"tokenType\":\"Bearer\",\"accessToken\":\"t7\"}}", MJUserInfoBean.class);
        UserInfoHolder.getInstance().setUserInfo(user);
        // Setting the user also sets the analytics user id from mjUserId.
        assertEquals("7", GrowingIO.getInstance().getUserId());
        restart();
        MJUserInfoBean read = UserInfoHolder.getInstance().getUserInfo();
        assertEquals("13800000000", read.getPhoneNumber());
        assertEquals("t7", read.getContent().getAccessToken());

        // Setting null clears the analytics id, and after a restart the holder has no stored user
        // either.
        UserInfoHolder.getInstance().setUserInfo(null);
        assertNull(GrowingIO.getInstance().getUserId());
        restart();
        assertNull(UserInfoHolder.getInstance().getUserInfo());
    }
}
