/*
 * Collector bean for user info actions carrying five optional Boolean flags. Each flag has a
 * serialized name equal to its field name, and each is written only through a setter.
 */
package com.galvonex.assistant.net.model;

import com.google.gson.annotations.SerializedName;

public class UserInfoCollectorBean extends BaseCollectorBean {

  /**
   * Boxed Boolean rather than boolean, so a flag that is never set stays null instead of false.
   */
  @SerializedName("callFreePhone")
  private Boolean callFreePhone;
  @SerializedName("callLocalPhone")
  private Boolean callLocalPhone;
  @SerializedName("lookDynamic")
  private Boolean lookDynamic;
  @SerializedName("sendEmail")
  private Boolean sendEmail;
  @SerializedName("sendMessage")
  private Boolean sendMessage;

  /**
   * Passes action to BaseCollectorBean; every flag starts null until its own setter is called.
   */
  public UserInfoCollectorBean(String action) {
    super(action);
  }

  public void setCallFreePhone(Boolean callFreePhone) {
    this.callFreePhone = callFreePhone;
  }

  public void setCallLocalPhone(Boolean callLocalPhone) {
    this.callLocalPhone = callLocalPhone;
  }

  public void setLookDynamic(Boolean lookDynamic) {
    this.lookDynamic = lookDynamic;
  }

  public void setSendEmail(Boolean sendEmail) {
    this.sendEmail = sendEmail;
  }

  public void setSendMessage(Boolean sendMessage) {
    this.sendMessage = sendMessage;
  }

}
