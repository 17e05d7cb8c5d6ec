/*
 * Helpers for the person-info screens that read integer status codes: one treats any nonzero
 * status as completed, the other reports whether ID certification is pending and can show a toast
 * about it.
 */
package com.dl.app.ui.user.information.infomationlist.util;

import android.app.Activity;
import android.content.Context;

import com.dl.app.R;
import com.ui.stack.ToastUtil;

public class InfoStepUtils {

  /**
   * Only 0 counts as not completed, so negative or unexpected codes count as completed.
   */
  public static boolean isStatusCompleted(int status) {
    return status != 0;
  }

  // check id certification status: 1 while certification is pending (status 1 or 2), else 0
  public static int checkCertification(Context context, int status, boolean clickable) {
    //显示实名认证
    if (status == 1 || status == 2) {
      if (clickable) {
        int stringRes = R.string.my_info_certification_loading;
        if (status == 2) {
          stringRes = R.string.my_info_certification;
        }
        // When clickable is true, context must be an Activity or this cast throws
        // ClassCastException; status 1 shows the loading text and status 2 the certification text.
        ToastUtil.showTipsToast((Activity) context, context.getString(stringRes), false);
      }
      return 1;
    }
    return 0;
  }
}
