/*
 * Collector bean for search actions that adds optional cancel and clean flags, which Gson writes
 * under those same names. Both are Boolean, so unset flags stay null, and Gson by default leaves
 * null fields out.
 */
package com.galvonex.assistant.net.model;

import com.google.gson.annotations.SerializedName;

public class SearchCollectorBean extends BaseCollectorBean {

  @SerializedName("cancel")
  private Boolean cancel;
  @SerializedName("clean")
  private Boolean clean;

  /**
   * Passes action to BaseCollectorBean; both flags start null and there are no getters here.
   */
  public SearchCollectorBean(String action) {
    super(action);
  }

  public void setCancel(Boolean cancel) {
    this.cancel = cancel;
  }

  public void setClean(Boolean clean) {
    this.clean = clean;
  }
}
