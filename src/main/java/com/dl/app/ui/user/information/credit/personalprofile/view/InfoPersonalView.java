/*
 * A LinearLayout that inflates a three-field layout into itself and fills it from setInfo. Every
 * constructor calls initView, so the text views are found before setInfo can be called.
 */
package com.dl.app.ui.user.information.credit.personalprofile.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dl.app.MainApp;
import com.dl.app.R;

/**
 * usage  信用资料-个人信息 个人基本信息
 */
public class InfoPersonalView extends LinearLayout {
    private Context context;
    private TextView userNameView;
    private TextView idCardView;
    private TextView sexView;//性别

    public InfoPersonalView(Context context) {
        super(context);
        initView();
    }

    public InfoPersonalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public InfoPersonalView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        // The context is taken from getContext, which returns the one passed to whichever
        // constructor ran.
        context = getContext();
        // Inflating with this view as root adds the layout's views as children, which is why the
        // findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.info_personal_top, this);
        userNameView = (TextView) findViewById(R.id.tv_info_identity_user_name);
        idCardView = (TextView) findViewById(R.id.tv_info_identity_id_card);
        sexView = (TextView) findViewById(R.id.tv_info_identity_sex);
    }


    public void setInfo(String userName, String idCard, String sex) {
        userNameView.setText(userName);
        idCardView.setText(idCard);
        // TextUtils.equals also accepts null, so null, "1" or any other value except "0" goes to
        // the else branch.
        if (TextUtils.equals(sex, "0")) {//sex 0男  其他 女
            sexView.setText(MainApp.appContext.getString(R.string.info_identity_sex_man));
        } else {
            sexView.setText(MainApp.appContext.getString(R.string.info_identity_sex_woman));
        }
    }

}
