/*
 * Launches activities and outside apps for the hybrid layer: explicit activity starts, external
 * links through a chooser, the main tab screen, the phone dialer or a call dialog, and chat apps.
 * Every method is static and keeps no state. Each builds an Intent or a router URI from its
 * arguments and starts it at once. Most wrap the launch in a try/catch, so a missing target app or
 * a bad URI is printed or dropped instead of being thrown to the caller.
 */
package com.dl.app.hybrid.params;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.fendarel.WebRouter;
import com.dl.app.ui.MainTabActivity;
import com.dl.app.weight.DialogHelper;
import com.ui.stack.ActivityStack;
import com.ui.stack.ToastUtil;
import com.utils.common.AppUtil;
import com.utils.common.StringUtils;

/**
 * Intent 跳转
 */
public class IntentUtils {
	
	/**
	 * A null bundle starts the activity with no extras.
	 */
	public static void startActivityWithExtras(Context context, Class<?> cls, Bundle extras) {
		Intent intent = new Intent(context, cls);
        if(extras != null){
            intent.putExtras(extras);
        }
        // A context that is not an Activity, such as the application, needs
        // FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
        if(!(context instanceof Activity))
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
	}
	
	/**
	 * 打开外部链接 注意本方法内部会创建一个新任务栈
	 * @param context
	 * @param url
	 */
	public static void openExternalUrl(Context context, String url) {
		
		if (StringUtils.isEmpty(url)) {
			return;
		}
		
		// The URL is rewritten by PageUrlBuilder before parsing, so the launched page gets the
		// built URL, not the raw argument.
		url = PageUrlBuilder.getInstance().build(url);
		
		Intent intent = new Intent();
		try {
			intent.setAction(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url));
			// If no installed app can handle ACTION_VIEW for this URI, the method returns without
			// doing anything and the caller gets no feedback.
			if (intent.resolveActivity(context.getPackageManager()) != null) {
				Intent i = Intent.createChooser(intent, "请选择应用");
	            // The chooser runs in its own task, so this works from any Context.
	            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
				context.startActivity(i);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 底部TAB跳转,并关闭本页面
	 *
	 * @param context
	 * @param type
	 */
	public static void openMainTab(Activity context, String type) {
		// Each known type first checks whether MainTabActivity is on the stack. If it is, every
		// activity above it is finished and the router opens that tab's URI; if not, a new
		// MainTabActivity is started. Any other type, including null, does nothing.
		if (TextUtils.equals(type, "home")) {
			if (ActivityStack.getInstance().hasActivity("MainTabActivity")) {
				ActivityStack.getInstance().finishAbove("MainTabActivity");
				WebRouter.createWithUri("mainTab://yinni0001.app?url=yinni0001Client%3A%2F%2Fyinni0001.app%2Ftab%2Fhome&tabNav=home").open();
			}
			else {
				AppUtil.startActivity(context, MainTabActivity.class);
			}
		}
		else if (TextUtils.equals(type, "bill")) {
			if (ActivityStack.getInstance().hasActivity("MainTabActivity")) {
				ActivityStack.getInstance().finishAbove("MainTabActivity");
				WebRouter.createWithUri("mainTab://yinni0001.app?url=https%3a%2f%2fh5.apphost.example%2fpublic%2forder.html&tabNav=bill").open();
			}
			else {
				AppUtil.startActivity(context, MainTabActivity.class);
			}
		}
		else if (TextUtils.equals(type, "mine")) {
			if (ActivityStack.getInstance().hasActivity("MainTabActivity")) {
				ActivityStack.getInstance().finishAbove("MainTabActivity");
				WebRouter.createWithUri("mainTab://yinni0001.app?url=yinni0001Client%3A%2F%2Fyinni0001.app%2Ftab%2Fmine&tabNav=mine").open();
			}
			else {
				AppUtil.startActivity(context, MainTabActivity.class);
			}
		}
	}

	/**
	 * 拨打电话
	 *
	 * @param phoneNum
	 */
	public static void callPhone(Activity ct, String phoneNum, String appName, boolean logFlag) {
		// An empty number shows no dialog; otherwise the tel: URI goes to DialogHelper, which
		// decides how the call proceeds.
		try {
			StringBuilder phone = new StringBuilder();
			if (StringUtils.isNotEmpty(phoneNum)) {
				phone.append("tel:").append(phoneNum);
				DialogHelper.showCallDialog(ct, phone.toString(), appName, logFlag);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 拨打电话 (跳至拨号界面，用户手动点击拨打)
	 *
	 * @param context
	 * @param phoneNum 电话号
	 */
	public static void dialPhone(Context context, String phoneNum) {
		try {
			StringBuffer phone = new StringBuffer();
			// A number that already starts with tel is used as given, so both "tel:123" and "123"
			// become "tel:123".
			if (StringUtils.isNotEmpty(phoneNum) && !phoneNum.startsWith("tel")) {
				phone.append("tel:");
				phone.append(phoneNum);
			}
			else {
				phone.append(phoneNum);
			}
			Intent intent = new Intent();
			// ACTION_DIAL only fills in the dialer, so no call permission is needed; failures such
			// as having no dialer app are swallowed.
			intent.setAction(Intent.ACTION_DIAL);
			intent.setData(Uri.parse(phone.toString()));
			context.startActivity(intent);
		} catch (Exception ex) {
		}
	}

	/**
	 * 打开微信
	 *
	 * @param context
	 */
	public static void openWeChat(Activity context) {
		try {
			final Intent intent = new Intent();
			// The launcher activity is named explicitly by package and class, so the start throws
			// when that package is not installed, and the catch shows a toast instead.
			final ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
			intent.setAction(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setComponent(cmp);
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtil.showTipsToast(context, "请先安装微信客户端", false);
		}
	}

	/**
	 * 打开QQ聊天会话界面
	 *
	 * @param context
	 * @param qqNumber QQ聊天号
	 */
	public static void openQqChat(Activity context, String qqNumber) {
		try {
			StringBuilder sbUrl = new StringBuilder();
			// A non-empty argument is parsed as the whole URI, so callers must pass a full link;
			// empty input falls back to the fixed link.
			if (StringUtils.isNotEmpty(qqNumber)) {
				sbUrl.append(qqNumber);
			} else {
				sbUrl.append("http://wpa.b.qq.com/cgi/wpa.php?ln=2&uin=1234567890");
			}
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(sbUrl.toString())));
		} catch (Exception ex) {
		}
	}

}
