/*
 * Opens the Sobot customer-service chat and reads its unread-message count for the signed-in user.
 * Both chat methods build an Information object from UserInfoHolder's user and set the SDK's
 * static title colors and menu icon. They then pass it with the stored context to
 * SobotApi.startSobotChat. startChatWithRemark also attaches a remark and still works when no user
 * is stored. getInstance keeps the context from its first call for all later calls.
 */
package com.nordania.carrepair.store;

import android.content.Context;

import com.nordania.carrepair.R;
import com.mj.library.util.LogUtil;
import com.sobot.chat.SobotApi;
import com.sobot.chat.SobotUIConfig;
import com.sobot.chat.api.model.Information;

public class SobotChatHelper {
    public static volatile SobotChatHelper instance;
    public Context context;

    public static SobotChatHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (SobotChatHelper.class) {
                if (instance == null) {
                    instance = new SobotChatHelper(context);
                }
            }
        }

        return instance;
    }

    public SobotChatHelper(Context context) {
        this.context = context;
    }

    /**
     * Needs a stored user: the user is read three times without a null check, so with none
     * getUserInfo returns null and this throws NullPointerException.
     */
    public void startChat() {
        Information info = new Information();
        info.setAppkey("YOUR_SOBOT_APP_KEY");//必填 (String)
        info.setUid(UserInfoHolder.getInstance().getUserInfo().getMjUserId());//用户的自定义唯一标识(String)
        info.setRealname(UserInfoHolder.getInstance().getUserInfo().getNickname());//用户昵称(String)
        info.setTel(UserInfoHolder.getInstance().getUserInfo().getPhoneNumber());//用户电话(String)
        // These SobotUIConfig fields are static, so the colors and icon stay set for every later
        // chat screen in the process.
        SobotUIConfig.sobot_titleBgColor = R.color.white;
        SobotUIConfig.sobot_titleTextColor = R.color.black;
        SobotUIConfig.sobot_moreBtnImgId = R.drawable.selected_list_icon;
        info.setArtificialIntelligence(false);
        info.setUseVoice(true);
        info.setShowSatisfaction(true);
        SobotApi.startSobotChat(context, info);

    }

    public void startChatWithRemark(String remark) {
        Information info = new Information();
        info.setApp_key("YOUR_SOBOT_APP_KEY");//必填 (String)

        // Without a user the chat still opens, only without identity fields, and the remark is
        // sent either way.
        if(UserInfoHolder.getInstance().getUserInfo()!=null){
            LogUtil.e(UserInfoHolder.getInstance().getUserInfo().toString());

            info.setPartnerid(UserInfoHolder.getInstance().getUserInfo().getMjUserId());//用户的自定义唯一标识(String)
            info.setUser_name(UserInfoHolder.getInstance().getUserInfo().getNickname());//用户昵称(String)
            info.setUser_tels(UserInfoHolder.getInstance().getUserInfo().getPhoneNumber());//用户电话(String)
            // The group id is passed through the QQ field.
            info.setQq(UserInfoHolder.getInstance().getUserInfo().getGroupId());//QQ
        }

        info.setRemark(remark);
        SobotUIConfig.sobot_titleBgColor = R.color.white;
        SobotUIConfig.sobot_titleTextColor = R.color.black;
        SobotUIConfig.sobot_moreBtnImgId = R.drawable.selected_list_icon;
        info.setArtificialIntelligence(false);
        info.setUseVoice(true);
        info.setShowSatisfaction(true);
        SobotApi.startSobotChat(context, info);

    }

    /**
     * Returns 0 without asking the SDK when no user is stored; otherwise the count is looked up by
     * the user's id.
     */
    public int getUnreadCount() {
        if(UserInfoHolder.getInstance().getUserInfo()==null){
            return 0 ;
        }
        return SobotApi.getUnreadMsg(context,UserInfoHolder.getInstance().getUserInfo().getMjUserId());
    }
}
