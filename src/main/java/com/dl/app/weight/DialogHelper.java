/*
 * Builds and shows the app's modal dialogs through static helpers that return at once and report
 * the user's choice later through ResultCallback, ItemCallback or AddressCallback. Every helper
 * that builds a dialog first returns without effect if the host activity is finishing. It then
 * inflates a layout into an AlertDialog or Dialog styled with adDialog and wires listeners that
 * dismiss the dialog and pass on a short result such as "1", "0" or "". The timed tips post a
 * Runnable on a Handler that dismisses after a fixed delay. The address picker steps through
 * province, city and area rows in one list, and it keeps the current level and the chosen names in
 * static fields that every call shares.
 */
package com.dl.app.weight;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dl.app.MainApp;
import com.dl.app.R;
import com.dl.app.helper.PermissionSettings;
import com.dl.app.hybrid.params.IntentUtils;
import com.dl.app.ui.user.information.credit.personalprofile.adapter.LocationAdapter;
import com.dl.app.ui.user.information.credit.personalprofile.adapter.InfoSelectorAdapter;
import com.dl.app.ui.user.information.credit.personalprofile.bean.InfoSelector;
import com.dl.app.ui.user.information.credit.personalprofile.bean.Location;
import com.dl.app.ui.user.information.credit.personalprofile.bean.LocationResponse;
import com.utils.common.StringUtil;
import com.utils.common.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * All members are static. The helpers create views and call new Handler(), which binds to the
 * calling thread's Looper, so callers are expected to run on the main thread.
 */
public class DialogHelper {
    /**
     * The meaning of the string depends on the helper. Two-button dialogs send "1" or "0", and
     * single-acknowledgement dialogs send "".
     */
    public interface ResultCallback {

        void onResult(String result);
    }

    /**
     * Levels the user never reached arrive as empty strings. For example, a province with no
     * cities yields a province name and code followed by four "" values.
     */
    public interface AddressCallback {
        void onAddressSelected(String province, String province_code, String city, String city_code, String area,String area_code);
    }

    /**
     * Delivers the value and code fields of the tapped InfoSelector together with its position in
     * the list that was passed in.
     */
    public interface ItemCallback {
        void onItemSelected(String value, String code, int position);
    }

    /**
     * Hint dialog whose button opens the permission settings.
     */
    public static void showHintDialog(final Context context, String message) {
        // The Context must really be an Activity, because this cast throws ClassCastException for
        // any other Context.
        if (!((Activity)context).isFinishing()) {
            final AlertDialog dialog = new AlertDialog.Builder(context,R.style.adDialog).create();
            // The dialog is shown before the custom layout is set. The later setContentView on the
            // window then replaces the default content that AlertDialog creates.
            dialog.show();

            View view = View.inflate(context, R.layout.hint_dialog_layout, null);
            dialog.getWindow().setContentView(view);

            TextView textView = (TextView) view.findViewById(R.id.hint_content);
            TextView btnOk = (TextView) view.findViewById(R.id.hint_btn);
            textView.setText(StringUtil.formatText(message));
            // The single button takes its label from the know_the string resource, whatever text
            // the layout declares.
            btnOk.setText(R.string.know_the);

            btnOk.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This guard makes a tap after the dialog has closed, or while the activity is
                    // finishing, do nothing.
                    if (dialog != null && dialog.isShowing() && !((Activity)context).isFinishing()) {
                        // The settings screen is opened first and the dialog is dismissed
                        // afterwards. Closing it with the back key skips this path, so nothing is
                        // opened in that case.
                        PermissionSettings.openPermissionSettings((Activity) context);
                        dialog.dismiss();
                    }
                }
            });

        }
    }

    /**
     * Uses the same layout as showHintDialog, but its button only closes the dialog and keeps
     * whatever label the layout gives it.
     */
    public static void showInfoDialog(final Activity activity, String message) {
        if (!activity.isFinishing()) {

            final AlertDialog dialog = new AlertDialog.Builder(activity,R.style.adDialog).create();
            dialog.show();

            View view = View.inflate(activity, R.layout.hint_dialog_layout, null);
            dialog.getWindow().setContentView(view);

            TextView textView = (TextView) view.findViewById(R.id.hint_content);

            textView.setText(StringUtil.formatText(message));
            // The button is found through the window here, while the other helpers search the
            // inflated view. Both reach the same view, because that view is the window's content.
            dialog.getWindow().findViewById(R.id.hint_btn).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog != null && dialog.isShowing() && !activity.isFinishing()) {
                        dialog.dismiss();
                    }
                }
            });

        }
    }

    /**
     * Shows two buttons. The commit button reports "1" and the other button reports "0". The
     * callback is invoked without a null check, so callers must supply one.
     */
    public static void showConfirmDialog(final Context context, String title, String message,String btnDelStr,String btnCommitStr,final ResultCallback callback) {
        if (!((Activity)context).isFinishing()) {

            final AlertDialog dialog = new AlertDialog.Builder(context,R.style.adDialog).create();
            dialog.show();

            View view = View.inflate(context, R.layout.hint_dialog_layout, null);
            dialog.getWindow().setContentView(view);

            TextView textView = (TextView) view.findViewById(R.id.hint_content);
            TextView btnDelView = (TextView) view.findViewById(R.id.hint_btn_del);
            TextView titleView = (TextView) view.findViewById(R.id.hint_tv);
            TextView btnOk = (TextView) view.findViewById(R.id.hint_btn);
            View btnLineView = view.findViewById(R.id.hint_btn_line);
            // StringUtils.isNotEmpty treats both null and "" as empty, and either value hides the
            // title row entirely.
            if (StringUtils.isNotEmpty(title)){
                titleView.setText(title);
                titleView.setVisibility(View.VISIBLE);
            }else{
                titleView.setVisibility(View.GONE);
            }
            // The message is set exactly as given here, without the StringUtil.formatText step
            // used by the other helpers.
            textView.setText(message);
            // The second button and its divider are made visible here, because this two-button
            // form is chosen at runtime.
            btnDelView.setVisibility(View.VISIBLE);
            btnLineView.setVisibility(View.VISIBLE);
            btnDelView.setText(btnDelStr);
            btnOk.setText(btnCommitStr);

            btnOk.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog != null && dialog.isShowing() && !((Activity)context).isFinishing()) {
                        // The dialog is dismissed before the callback runs, so the callback always
                        // sees it already closed.
                        dialog.dismiss();

                        callback.onResult("1");
                    }
                }
            });
            btnDelView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog != null && dialog.isShowing() && !((Activity)context).isFinishing()) {
                        dialog.dismiss();

                        callback.onResult("0");
                    }
                }
            });


        }
    }

    /**
     * Cannot be cancelled, so the button is the only way out. An empty title leaves the layout's
     * own title text in place.
     */
    public static void showAgreementDialog(final Activity context, String title, String message, final ResultCallback callback) {
        if (!context.isFinishing()) {

            final AlertDialog dialog = new AlertDialog.Builder(context, R.style.adDialog).create();
            dialog.show();
            // setCancelable(false) blocks both the back key and taps outside the dialog.
            dialog.setCancelable(false);
            View view = View.inflate(context, R.layout.hint_dialog_agreement_layout, null);
            dialog.getWindow().setContentView(view);

            TextView titleView = (TextView) view.findViewById(R.id.hint_tv);
            TextView textView = (TextView) view.findViewById(R.id.hint_content);
            TextView btnOk = (TextView) view.findViewById(R.id.hint_btn);
            if (StringUtils.isNotEmpty(title)) {
                titleView.setText(title);
            }
            textView.setText(StringUtil.formatText(message));
            btnOk.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog != null && dialog.isShowing()) {

                        // The callback is optional. When it is present it receives "" before the
                        // dialog is dismissed.
                        if (callback != null) {
                            callback.onResult("");
                        }

                        dialog.dismiss();
                    }
                }
            });
        }
    }

    /**
     * Equivalent to showTipDialog with no callback, so the button only closes the dialog.
     */
    public static void showSimpleDialog(Activity context, String title, String message) {

        showTipDialog(context, title, message, null);
    }

    /**
     * Shows a single button and cannot be cancelled. The title is always set, so a null or empty
     * title shows as blank text rather than hiding the row.
     */
    public static void showTipDialog(final Activity context, String title, String message, final ResultCallback callback) {
        if (!context.isFinishing()) {


            final AlertDialog dialog = new AlertDialog.Builder(context, R.style.adDialog).create();
            dialog.show();
            dialog.setCancelable(false);
            View view = View.inflate(context, R.layout.hint_dialog_layout, null);
            dialog.getWindow().setContentView(view);

            TextView titleView = (TextView) view.findViewById(R.id.hint_tv);
            // Forces a black title colour on this layout, whatever colour the layout declares.
            titleView.setTextColor(context.getResources().getColor(R.color.black));
            TextView textView = (TextView) view.findViewById(R.id.hint_content);
            TextView btnOk = (TextView) view.findViewById(R.id.hint_btn);

            titleView.setText(title);
            textView.setText(StringUtil.formatText(message));
            btnOk.setText(R.string.know_the);

            btnOk.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog != null && dialog.isShowing()) {

                        if (callback != null) {
                            callback.onResult("");
                        }

                        dialog.dismiss();
                    }
                }
            });

        }
    }


    /**
     * Can be cancelled by the back key or by a tap outside. Those paths close the dialog without
     * calling the callback, and only the submit button reports "".
     */
    public static void showLivingDialog(final Activity context, final ResultCallback callback) {
        if (!context.isFinishing()) {

            final AlertDialog dialog = new AlertDialog.Builder(context, R.style.adDialog).create();
            dialog.show();
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            View view = View.inflate(context, R.layout.dialog_living_layout, null);
            dialog.getWindow().setContentView(view);

            TextView submitBtn = (TextView) view.findViewById(R.id.btn_submit);
            View dashLine = view.findViewById(R.id.dash_line);
            // Switches the dash line view to software rendering, and only on API level 11 and
            // above, where View.setLayerType exists.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                dashLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }

            submitBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog != null && dialog.isShowing()) {

                        dialog.dismiss();

                        if (callback != null) {
                            callback.onResult("");
                        }

                    }
                }
            });

        }
    }

    /**
     * The album button reports "1" and the take-picture button reports "0". Cancelling by back key
     * or an outside tap reports nothing.
     */
    public static void showPhotoPickDialog(final Activity context, final ResultCallback callback) {
        if (!context.isFinishing()) {


            final AlertDialog dialog = new AlertDialog.Builder(context, R.style.adDialog).create();
            dialog.show();
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            View view = View.inflate(context, R.layout.dialog_living_ocr_layout, null);
            dialog.getWindow().setContentView(view);

            TextView photoAlbum = (TextView) view.findViewById(R.id.btn_photo_album);
            TextView takePic = (TextView) view.findViewById(R.id.btn_taking_pictures);

            photoAlbum.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog != null && dialog.isShowing()) {

                        dialog.dismiss();

                        if (callback != null) {
                            callback.onResult("1");
                        }

                    }
                }
            });

            takePic.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog != null && dialog.isShowing()) {

                        dialog.dismiss();

                        if (callback != null) {
                            callback.onResult("0");
                        }

                    }
                }
            });
        }
    }

    /**
     * Follows the same contract as showPhotoPickDialog ("1" for album, "0" for camera, nothing on
     * cancel) but uses its own layout.
     */
    public static void showCertificatePickDialog(final Activity context, final ResultCallback callback) {
        if (!context.isFinishing()) {


            final AlertDialog dialog = new AlertDialog.Builder(context, R.style.adDialog).create();
            dialog.show();
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            View view = View.inflate(context, R.layout.dialog_work_certificate_layout, null);
            dialog.getWindow().setContentView(view);

            TextView photoAlbum = (TextView) view.findViewById(R.id.btn_photo_album);
            TextView takePic = (TextView) view.findViewById(R.id.btn_taking_pictures);

            photoAlbum.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog != null && dialog.isShowing()) {

                        dialog.dismiss();

                        if (callback != null) {
                            callback.onResult("1");
                        }

                    }
                }
            });

            takePic.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog != null && dialog.isShowing()) {

                        dialog.dismiss();

                        if (callback != null) {
                            callback.onResult("0");
                        }

                    }
                }
            });
        }
    }

    /**
     * Uses a plain Dialog whose content is set before show. The dialog closes itself after 1500 ms
     * and has no button.
     */
    public static void showIconTipDialog(final Context context, int drawable, String message, final ResultCallback callback) {
        if (!((Activity)context).isFinishing()) {
            final Dialog dialog = new Dialog(context, R.style.adDialog);
            dialog.setContentView(R.layout.dialog_tips);
            dialog.show();

            final ImageView imgTips = (ImageView) dialog.findViewById(R.id.img_tips);
            TextView tvTips = (TextView) dialog.findViewById(R.id.tv_tips);

            tvTips.setText(message);
            // The drawable resource id becomes the image's background rather than its source.
            imgTips.setBackgroundResource(drawable);

            // The Runnable holds references to the dialog, the context and the callback until the
            // 1500 ms delay has passed.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (dialog != null && dialog.isShowing() && !((Activity)context).isFinishing()) {
                        dialog.dismiss();
                    }

                    // This step sits outside the dismiss guard, so the callback fires after the
                    // delay even if the dialog was already closed or the activity is finishing.
                    if (callback != null) {
                        callback.onResult("");
                    }
                }
            }, 1500);

        }
    }

    /**
     * Shows the icon_tips_ok image with the message, then after 2000 ms closes the dialog and
     * finishes the activity.
     */
    public static void showSuccessTipAndFinish(final Activity activity, String message) {
        if (!activity.isFinishing()) {
            final Dialog dialog = new Dialog(activity, R.style.adDialog);
            dialog.setContentView(R.layout.dialog_tips);
            dialog.show();

            final ImageView imgTips = (ImageView) dialog.findViewById(R.id.img_tips);
            TextView tvTips = (TextView) dialog.findViewById(R.id.tv_tips);

            tvTips.setText(message);
            imgTips.setBackgroundResource(R.drawable.icon_tips_ok);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (dialog != null && dialog.isShowing() && !activity.isFinishing()) {
                        dialog.dismiss();
                    }

                    // The call to finish is not guarded, so it runs after the delay whether or not
                    // the dialog was dismissed.
                    activity.finish();

                }
            }, 2000);

        }
    }

    /**
     * Hides the icon so that only the message shows. The dialog closes itself after 2000 ms and
     * reports nothing.
     */
    public static void showTextTipDialog(final Activity activity, String message) {
        if (!activity.isFinishing()) {
            final Dialog dialog = new Dialog(activity, R.style.adDialog);
            dialog.setContentView(R.layout.dialog_tips);
            dialog.show();

            final ImageView imgTips = (ImageView) dialog.findViewById(R.id.img_tips);
            TextView tvTips = (TextView) dialog.findViewById(R.id.tv_tips);

            tvTips.setText(message);
            imgTips.setVisibility(View.GONE);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (dialog != null && dialog.isShowing() && !activity.isFinishing()) {
                        dialog.dismiss();
                    }
                }
            }, 2000);
        }
    }

    /**
     * Shows two buttons with hard-coded labels. The confirm button hands off to
     * IntentUtils.openWeChat, and the other button only closes the dialog.
     */
    public static void showOpenWeChatDialog(final Activity activity, String message) {
        if (!activity.isFinishing()) {

            final AlertDialog dialog = new AlertDialog.Builder(activity, R.style.adDialog).create();
            dialog.show();

            View view = View.inflate(activity, R.layout.hint_dialog_layout, null);
            dialog.getWindow().setContentView(view);

            TextView textView = (TextView) view.findViewById(R.id.hint_content);
            TextView btnDelView = (TextView) view.findViewById(R.id.hint_btn_del);
            TextView titleView = (TextView) view.findViewById(R.id.hint_tv);
            TextView btnOk = (TextView) view.findViewById(R.id.hint_btn);
            View btnLineView = view.findViewById(R.id.hint_btn_line);
            btnOk.setVisibility(View.VISIBLE);
            btnDelView.setVisibility(View.VISIBLE);
            btnLineView.setVisibility(View.VISIBLE);

            btnDelView.setText("取消");
            // The title row is hidden, so the title colour set further down has no visible effect
            // here.
            titleView.setVisibility(View.GONE);

            // A null or empty message is shown as an empty string.
            if (StringUtils.isNotEmpty(message)) {
                textView.setText(message);
            } else {
                textView.setText("");
            }
            btnOk.setText("打开微信");
            titleView.setTextColor(activity.getResources().getColor(R.color.gray_text));
            textView.setTextColor(activity.getResources().getColor(R.color.text_color));

            btnOk.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the dismiss is guarded. IntentUtils.openWeChat runs on every tap of
                    // this button.
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    IntentUtils.openWeChat(activity);
                }
            });
            btnDelView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            });

        }
    }
    /**
     * 拨打电话弹框
     *
     * @param isCall 是否显示拨打电话，否为只是消息提示
     */
    public static void showCallDialog(final Activity activity,final String mobile, String message,boolean isCall) {
        // When isCall is false, only the lower button shows, labelled determine, and it just
        // closes the dialog. When isCall is true, the call button dials mobile.
        if (!activity.isFinishing()) {

            final AlertDialog dialog = new AlertDialog.Builder(activity, R.style.adDialog).create();
            dialog.show();

            View view = View.inflate(activity, R.layout.hint_dialog_layout, null);
            dialog.getWindow().setContentView(view);

            TextView textView = (TextView) view.findViewById(R.id.hint_content);
            TextView btnDelView = (TextView) view.findViewById(R.id.hint_btn_del);
            TextView titleView = (TextView) view.findViewById(R.id.hint_tv);
            TextView btnOk = (TextView) view.findViewById(R.id.hint_btn);
            View btnLineView = view.findViewById(R.id.hint_btn_line);
            // In message-only mode the divider is left at the layout's default visibility, and the
            // remaining button is relabelled with the determine string.
            if (!isCall) {
                btnOk.setVisibility(View.GONE);
                btnDelView.setVisibility(View.VISIBLE);
                btnDelView.setText(activity.getString(R.string.determine));
            }else {
                btnOk.setVisibility(View.VISIBLE);
                btnDelView.setVisibility(View.VISIBLE);
                btnLineView.setVisibility(View.VISIBLE);
                btnDelView.setText(activity.getString(R.string.cancel));
            }
            textView.setText(message);

            // The call label is set in both modes, even when the call button is hidden.
            btnOk.setText(activity.getString(R.string.call));
            titleView.setTextColor(activity.getResources().getColor(R.color.gray_text));
            titleView.setVisibility(View.GONE);
            textView.setTextColor(activity.getResources().getColor(R.color.text_color));

            btnOk.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the dismiss is guarded. IntentUtils.dialPhone runs with mobile on every
                    // tap of the call button.
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    IntentUtils.dialPhone(activity, mobile);
                }
            });
            btnDelView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            });

        }
    }
    /**
     * 底部选择框
     */
    public static void showSelectDialog(final Context context,String title, final List<InfoSelector> infos, int selectedIndex, final ItemCallback callback) {
        // The Context must be an Activity because of this cast. The window is fully configured
        // before dialog.show() runs at the end.
        if (!((Activity)context).isFinishing()) {
            final Dialog dialog = new Dialog(context, R.style.adDialog);
            View view = View.inflate(context, R.layout.items_select_notitle_dialog, null);
            View chooseFrom = view.findViewById(R.id.ll_choose_from);
            LinearLayout delLayout = (LinearLayout) view.findViewById(R.id.ll_del);
            ListView listView = (ListView) view.findViewById(R.id.dialog_list_view);
            TextView titleView = (TextView) view.findViewById(R.id.tv_title);
            // Both this area and the delete layout only close the dialog, and neither of them
            // calls the callback.
            chooseFrom.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            delLayout.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();

                }
            });
            // The adapter receives selectedIndex so that it can mark the current choice when the
            // list first draws.
            final InfoSelectorAdapter adapter = new InfoSelectorAdapter(context, infos, selectedIndex);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    // The tapped row is marked in the adapter before the callback runs. The
                    // callback must be non-null, because it is invoked without a check.
                    adapter.setSelectedIndex(position);

                    // The position indexes straight into infos, so the adapter rows must follow
                    // the same order as that list.
                    callback.onItemSelected(infos.get(position).value,infos.get(position).code, position);

                    dialog.dismiss();

                }
            });
            titleView.setText(title);
            dialog.setCancelable(true);
            dialog.getWindow().setContentView(view);
            // The height is read from MainApp.appContext resources in pixels and truncated to an
            // int. Four or fewer items use margin_with250, and five or more use margin_with400.
            // For example, a list of 5 items gets the taller margin_with400 height.
            int height = (int) MainApp.appContext.getResources().getDimension(R.dimen.margin_with250);
            if (infos.size() > 4) {
                height = (int) MainApp.appContext.getResources().getDimension(R.dimen.margin_with400);
            }
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            // Together these settings give a full-width sheet anchored to the bottom of the
            // screen, with the Popup_Animation_Alpha window animation.
            lp.width = LayoutParams.MATCH_PARENT;
            lp.height = height;
            lp.windowAnimations = R.style.Popup_Animation_Alpha;
            lp.gravity = Gravity.BOTTOM;
            dialog.getWindow().setAttributes(lp);
            dialog.show();


        }
    }

    /**
     * This value holds the picker's current level: 0 for province, 1 for city and 2 for area.
     * Being static, it is shared by every address picker, and each call resets it to 0.
     */
    private static int currentLevel = 0;
    /**
     * The chosen names and codes persist between calls. Each one is overwritten only when its
     * level is picked again.
     */
    private static String selectedProvince;
    private static String selectedProvinceCode;
    private static String selectedCity;
    private static String selectedCityCode;

    /**
     * 地址选择框
     */
    public static void showAddressPickerDialog(List<LocationResponse> provinces,Context context,String[] titles,final AddressCallback addressCallback) {
        // The Context must be an Activity, because of this cast.
        if (!((Activity)context).isFinishing()) {
            final List<Location> locations = new ArrayList<>();
            currentLevel = 0;

            // currentLevel has already been reset at this point, but a null province list returns
            // before any view is built.
            if (provinces == null) return;

            // Holds the chosen row index per level, but only slots 0 and 1 are ever written. The
            // area choice is read directly from locations instead.
            final int[] selectedIndexs = new int[3];

            // Builds the level 0 rows, copying each province's text into name and its code into
            // id.
            for (LocationResponse pro : provinces) {
                Location location = new Location();
                location.name = pro.text;
                location.id = pro.code;

                locations.add(location);
            }
            View view = View.inflate(context, R.layout.items_select_address_dialog, null);
            TextView titleView = (TextView) view.findViewById(R.id.tv_title);
            TextView provinceView = (TextView) view.findViewById(R.id.tv_province);
            TextView provinceLine = (TextView) view.findViewById(R.id.line_province);
            TextView cityView = (TextView) view.findViewById(R.id.tv_city);
            TextView cityLine = (TextView) view.findViewById(R.id.line_city);
            TextView areaView = (TextView) view.findViewById(R.id.tv_area);
            TextView areaLine = (TextView) view.findViewById(R.id.line_area);
            ListView listView = (ListView) view.findViewById(R.id.dialog_list_view);
            View chooseFrom = view.findViewById(R.id.ll_choose_from);
            LinearLayout delLayout = (LinearLayout) view.findViewById(R.id.ll_del);
            // The back button is made visible here. Its click handler below either steps back a
            // level or closes the dialog.
            delLayout.setVisibility(View.VISIBLE);
            final Dialog dialog = new Dialog(context, R.style.adDialog);
            dialog.setCancelable(true);
            dialog.getWindow().setContentView(view);
            // Only width, animation and gravity are set. Unlike showSelectDialog, no height is
            // forced onto this window.
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.width = LayoutParams.MATCH_PARENT;

            lp.windowAnimations = R.style.Popup_Animation_Alpha;
            lp.gravity = Gravity.BOTTOM;
            dialog.getWindow().setAttributes(lp);
            dialog.show();

            // titles is indexed by currentLevel, which reaches at most 2, so it needs at least
            // three entries.
            titleView.setText(titles[currentLevel]);
            // Each step clears and refills locations, so the adapter and the level-2 lookup always
            // see the current rows.

            final LocationAdapter adapter = new LocationAdapter(context);
            // index is the row position within the list currently shown, and level is the level
            // the adapter was last given through setData.
            adapter.setListener(new LocationAdapter.OnSelectListener() {
                @Override
                public void onSelected(int index, int level) {

                    if (level == 0) {//选择了省

                        // The province index is stored so that the city and area lookups and the
                        // back button can find this province again.
                        selectedIndexs[0] = index;
                        locations.clear();
                        selectedProvince = provinces.get(selectedIndexs[0]).text;
                        selectedProvinceCode = provinces.get(selectedIndexs[0]).code;
                        provinceView.setText(selectedProvince);
                        provinceLine.setVisibility(View.INVISIBLE);

                        areaView.setVisibility(View.GONE);
                        areaLine.setVisibility(View.GONE);


                        // A province with no cities ends the pick at once. The callback receives
                        // only the province, the dialog closes, and currentLevel stays 0.
                        if (provinces.get(selectedIndexs[0]).children ==  null ||
                                provinces.get(selectedIndexs[0]).children.size() <= 0) {
                            cityView.setVisibility(View.GONE);
                            cityLine.setVisibility(View.GONE);

                            addressCallback.onAddressSelected(selectedProvince, selectedProvinceCode, "","","","");
                            dialog.dismiss();
                            return;
                        }

                        cityView.setVisibility(View.VISIBLE);
                        cityLine.setVisibility(View.VISIBLE);

                        // The province rows are replaced with this province's cities. The code
                        // after the branch moves the view to level 1.
                        for (LocationResponse.City city : provinces.get(selectedIndexs[0]).children) {
                            Location location = new Location();
                            location.name = city.text;
                            location.id = city.code;
                            locations.add(location);
                        }

                    } else if (level == 1 && index < provinces.get(selectedIndexs[0]).children.size()) {//选择了市
                        // Level 1 taps are handled only when index is within this province's city
                        // list.
                        selectedIndexs[1] = index;
                        locations.clear();
                        selectedCity = provinces.get(selectedIndexs[0]).children.get(index).text;
                        selectedCityCode = provinces.get(selectedIndexs[0]).children.get(index).code;
                        cityView.setText(selectedCity);
                        cityLine.setVisibility(View.INVISIBLE);

                        // A city with no areas ends the pick here. The callback receives the
                        // province and the city, with "" for both area values.
                        if (provinces.get(selectedIndexs[0]).children.get(selectedIndexs[1]).children == null ||
                                provinces.get(selectedIndexs[0]).children.get(selectedIndexs[1]).children.size() <= 0) {
                            areaView.setVisibility(View.GONE);
                            areaLine.setVisibility(View.GONE);

                            addressCallback.onAddressSelected(selectedProvince, selectedProvinceCode, selectedCity,selectedCityCode,"","");
                            dialog.dismiss();

                            return;
                        }

                        areaView.setVisibility(View.VISIBLE);
                        areaLine.setVisibility(View.VISIBLE);

                        // The city rows are replaced with the chosen city's areas, which the level
                        // 2 branch later reads by index.
                        for (LocationResponse.City.Area area : provinces.get(selectedIndexs[0]).children.get(selectedIndexs[1]).children) {
                            Location location = new Location();
                            location.name = area.text;
                            location.id = area.code;

                            locations.add(location);
                        }

                    } else if (level == 2) {
                        //选择了区
                        if (dialog != null && dialog.isShowing() && !((Activity)context).isFinishing()) {
                            // currentLevel is reset only when this dismiss actually happens.
                            dialog.dismiss();
                            currentLevel = 0;
                        }
                        // The area name and id come from locations, which at this point still
                        // holds the area rows loaded at level 1. For example, tapping index 2
                        // reports the third area of the chosen city.
                        addressCallback.onAddressSelected(selectedProvince, selectedProvinceCode, selectedCity, selectedCityCode, locations.get(index).name,locations.get(index).id);
                        return;
                    }

                    // Move to the next step and show the rows just loaded into locations.
                    currentLevel = level + 1;

                    // Tracing a pick: choosing a province at level 0 sets currentLevel to 1 and
                    // shows titles[1], and choosing a city then sets it to 2 and shows titles[2].
                    titleView.setText(titles[currentLevel]);

                    adapter.setData(locations, currentLevel);

                    adapter.notifyDataSetChanged();

                }
            });
            // The first render shows the province rows at level 0, which is the state built before
            // the listener was set.
            adapter.setData(locations, currentLevel);
            listView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            // Closes the dialog without calling the callback. currentLevel keeps its value until
            // the next call resets it.
            chooseFrom.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            delLayout.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Back button. At level 0 it closes the dialog. At higher levels it steps back
                    // one level and rebuilds that level's rows from provinces and the remembered
                    // province index. The header texts already picked are left unchanged.
                    if (currentLevel == 0) {
                        if (dialog != null && dialog.isShowing() && !((Activity)context).isFinishing()) {
                            dialog.dismiss();
                        }
                        return;
                    }

                    // Going back from the city list rebuilds the province rows from the full
                    // province list.
                    if (currentLevel == 1) {

                        currentLevel = 0;
                        locations.clear();

                        if (provinces != null && provinces.size() > 0) {
                            for (LocationResponse pro : provinces) {
                                Location location = new Location();
                                location.name = pro.text;
                                location.id = pro.code;

                                locations.add(location);
                            }
                        }
                        // This sets the title to titles[0]. The shared tail below sets it again to
                        // the same value.
                        titleView.setText(titles[currentLevel]);


                        adapter.setData(locations, currentLevel);
                        adapter.notifyDataSetChanged();

                    } else if (currentLevel == 2) {

                        // Going back from the area list rebuilds the city rows, using the province
                        // index remembered in selectedIndexs[0].
                        currentLevel = 1;
                        locations.clear();

                        if (provinces.get(selectedIndexs[0]).children != null) {
                            for (LocationResponse.City city : provinces.get(selectedIndexs[0]).children) {
                                Location location = new Location();
                                location.name = city.text;
                                location.id = city.code;
                                locations.add(location);
                            }
                        }
                    }


                    // This tail is shared by both back branches. It updates the title and hands
                    // the rebuilt rows to the adapter for the level just restored.
                    titleView.setText(titles[currentLevel]);

                    adapter.setData(locations, currentLevel);

                    adapter.notifyDataSetChanged();

                }
            });

        }
    }

}
