/*
 * Wraps one int status, readable through the public field or the getter.
 */
package com.dl.app.ui.user.information.infomationlist.util;

public class ItemStatus {

  public int status = 0;

  public ItemStatus(int status) {
    this.status = status;
  }

  public int getStatus() {
    return status;
  }
}
