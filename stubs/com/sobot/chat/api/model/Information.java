// Stand-in for the Sobot chat SDK's Information (not served): who opens the chat and with what; both setter
// generations the app calls are kept.
package com.sobot.chat.api.model;

public class Information {
  public String appKey;
  public String uid;
  public String userName;
  public String tel;
  public String qq;
  public String remark;
  public boolean artificialIntelligence;
  public boolean useVoice;
  public boolean showSatisfaction;

  public void setAppkey(String appkey) { appKey = appkey; }
  public void setApp_key(String appKey) { this.appKey = appKey; }
  public void setUid(String uid) { this.uid = uid; }
  public void setPartnerid(String partnerId) { uid = partnerId; }
  public void setRealname(String realname) { userName = realname; }
  public void setUser_name(String name) { userName = name; }
  public void setTel(String tel) { this.tel = tel; }
  public void setUser_tels(String tels) { tel = tels; }
  public void setQq(String qq) { this.qq = qq; }
  public void setRemark(String remark) { this.remark = remark; }
  public void setArtificialIntelligence(boolean on) { artificialIntelligence = on; }
  public void setUseVoice(boolean on) { useVoice = on; }
  public void setShowSatisfaction(boolean on) { showSatisfaction = on; }
}
