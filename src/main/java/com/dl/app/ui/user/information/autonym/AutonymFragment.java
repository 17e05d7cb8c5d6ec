/*
 * Identity-verification page inside the personal-info flow. IdentityPresenter loads the saved
 * data, and results return through the IdentityView callbacks showOcrResult, showSaveResult and
 * setState. Tapping the photo area offers album or camera; the result arrives as a sticky EventBus
 * event and is decoded to a bounded bitmap, Base64-encoded and handed to the presenter for upload.
 * Submit is enabled only when the form is complete and an image uri exists; it asks for
 * confirmation, saves name, ID number and sex, and posts ItemStatus(1). The lock state, re-read
 * from PersonInfoFragmentActivity on lazy load and on InfoConstants events, disables changes when
 * it is 1 or 2.
 */
package com.dl.app.ui.user.information.autonym;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dl.app.AppKeys;
import com.dl.app.EventTracker;
import com.dl.app.MainApp;
import com.dl.app.R;
import com.dl.app.camera.CameraHelper;
import com.dl.app.helper.ImageUtils;
import com.dl.app.ui.user.information.autonym.response.UploadOcrImageResponse;
import com.dl.app.ui.user.information.autonym.model.AutonymResultEvent;
import com.dl.app.ui.user.information.autonym.api.IdentityView;
import com.dl.app.ui.user.information.autonym.presenter.IdentityPresenter;
import com.dl.app.ui.user.information.autonym.view.IdentityMiddleView;
import com.dl.app.ui.user.information.credit.personalprofile.WorkInfoFragment;
import com.dl.app.ui.user.information.infomationlist.PersonInfoFragmentActivity;
import com.dl.app.ui.user.information.infomationlist.util.InfoConstants;
import com.dl.app.ui.user.information.infomationlist.util.ItemStatus;
import com.dl.app.weight.DialogHelper;
import com.network.imageload.ImageLoader;
import com.ui.base.BaseFragment;
import com.ui.model.SubBaseResponse;
import com.ui.widget.TitleBarLayout;
import com.utils.common.StringUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AutonymFragment extends BaseFragment implements IdentityView {

    /**
     * Created in initView; lazyLoad returns early while it is still null.
     */
    private IdentityPresenter presenter;

    private ImageView identityTopImage;
    private ImageView identityImage;

    private IdentityMiddleView identityMiddleView;
    private RelativeLayout identityLayout;

    private TextView submitButton;

    /**
     * The latest OCR response; its data.imgUri gates both the submit button and confirmSubmit.
     */
    private UploadOcrImageResponse identityInfo;

    //lockState为1、2时不再受理用户修改操作
    private int lockState;

    private Bundle arguments;

    /**
     * Static, so it is shared by every instance. onInvisible sets it, initView and lazyLoad clear
     * it, and it is checked before camera results are handled.
     */
    public static boolean isPaused = false;

    /**
     * The lock state is stored under "isLock", but initView reads it and then overwrites it with
     * the activity's value.
     */
    public static AutonymFragment newInstance(int lockState) {
        AutonymFragment fragment = new AutonymFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("isLock", lockState);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_info_identity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and unregistered in onDestroy; as a sticky subscriber it gets the
        // last posted sticky events as soon as it registers.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initData() {
        setStatusBarColor(R.color.top_barcolor);
        titleBar.setTitleBarVisible(View.GONE);
        titleBar.setDividerLineVisible(View.GONE);

        // Load status 4 is set before the first request; showOcrResult later sets status 0.
        titleBar.setLoadViewStatus(4);

        // The views are looked up through titleBar, so the page layout must sit inside it.
        identityLayout = (RelativeLayout) titleBar.findViewById(R.id.rl_identity);
        identityImage = (ImageView) titleBar.findViewById(R.id.img_identity);
        identityTopImage = (ImageView) titleBar.findViewById(R.id.img_identity_top);
        identityMiddleView = (IdentityMiddleView) titleBar.findViewById(R.id.info_identity_middle);
        submitButton = (TextView) titleBar.findViewById(R.id.btn_submit);

        identityLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        titleBar.setOnLoadErrorListener(new TitleBarLayout.OnLoadErrorListener() {
            @Override
            public void onRetry() {
                titleBar.setLoadViewStatus(4);
                // Retry resets the load status and reloads with true, the same flag lazyLoad uses
                // when no data exists yet.
                presenter.loadIdentityImage(true);
            }
        });
        identityMiddleView.setConditionListener(new IdentityMiddleView.ConditionListener() {
            @Override
            public void onConditionsChanged(boolean isMeet) {
                // Submit is enabled only when the form conditions are met and an uploaded image
                // uri exists. confirmSubmit checks the same uri again.
                if(isMeet && identityInfo != null && identityInfo.data != null
                        && StringUtils.isNotEmpty(identityInfo.data.imgUri)){
                    submitButton.setBackgroundResource(R.drawable.btn_basics_radius3_seletor);
                    submitButton.setEnabled(true);
                }else {
                    submitButton.setBackgroundResource(R.drawable.btn_basics_radius3_shape);
                    submitButton.setEnabled(false);
                }
            }
        });

    }

    @Override
    public void initView() {
        isPaused = false;
        WorkInfoFragment.isPageHidden = true;

        arguments = getArguments();
        if (arguments != null) {
            lockState = arguments.getInt("isLock");
            // The argument value is replaced right away by the first entry of the activity's lock
            // states.
            lockState = PersonInfoFragmentActivity.getLockStates()[0];
        }
        presenter = new IdentityPresenter(this);
    }

    @Override
    public void initListener() {
        // The first load passes false; lazyLoad decides the flag from whether identityInfo is set.
        presenter.loadIdentityImage(false);
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.rl_identity:
                showPhotoPicker();
                break;
            case R.id.btn_submit:
                //提交
                EventTracker.trackEvent(AppKeys.appKeySecondary);
                confirmSubmit();
                break;
        }
    }

    @Override
    protected void lazyLoad() {
        // The lock state is refreshed on every lazy load, because it may have changed on another
        // page.
        lockState = PersonInfoFragmentActivity.getLockStates()[0];
        isPaused = false;
        WorkInfoFragment.isPageHidden = true;
        if(presenter == null){
            return;
        }
        // With no data yet it loads with true, otherwise with false.
        if (identityInfo == null) {
            presenter.loadIdentityImage(true);
        }else{
            presenter.loadIdentityImage(false);
        }

    }

    @Override
    protected void onInvisible() {
        // While hidden, camera events are ignored.
        isPaused = true;
    }

    /**
     * 事件分发,判断拍照还是相册
     */
    private void showPhotoPicker() {
        DialogHelper.showPhotoPickDialog(PersonInfoFragmentActivity.getCurrentActivity(), new DialogHelper.ResultCallback() {

            @Override
            public void onResult(String msg) {
                if (TextUtils.equals("1", msg)) {//相册
                    CameraHelper.pickPhoto(PersonInfoFragmentActivity.getCurrentActivity());
                } else {//拍照
                    CameraHelper.takePhoto(PersonInfoFragmentActivity.getCurrentActivity());
                }
            }
        });
    }

    /**
     * 提交前确认
     */
    private void confirmSubmit() {
        // Without an uploaded image uri nothing happens, so the dialog only opens when submit
        // would be valid.
        if (identityInfo != null && identityInfo.data != null && StringUtils.isNotEmpty(identityInfo.data.imgUri)) {
            DialogHelper.showConfirmDialog(getContext(), "", MainApp.appContext.getString(R.string.info_identity_certification_hint),
                    MainApp.appContext.getString(R.string.info_identity_certification_modify), MainApp.appContext.getString(R.string.info_identity_certification_submit),
                    new DialogHelper.ResultCallback() {
                        @Override
                        public void onResult(String result) {
                            if (TextUtils.equals("1", result)) {//按钮1 点击
                                String name = identityMiddleView.getUserName();
                                String idCard = identityMiddleView.getUserIdCard();
                                // Only an exact match with the man string gives "0"; any other
                                // text, including empty, gives "1".
                                String sex = TextUtils.equals(identityMiddleView.getUserSex(), MainApp.appContext.getString(R.string.info_identity_sex_man)) ? "0" : "1";
                                presenter.saveIdentity(idCard, name, sex);
                            } else {
                                // The other button re-enables the fields so the user can correct
                                // them.
                                identityMiddleView.setEditTextEnabled(true);
                            }
                        }
                    });
        }

    }

    /**
     * 上传照片接口
     */
    private void uploadImage(String uri) {
        if (StringUtils.isEmpty(uri)) {
            return;
        }
        // Decoded within 1080 by 1920 before encoding; a null bitmap skips the upload without any
        // message.
        Bitmap bitmap = ImageUtils.decodeSampledBitmap(uri, 1080, 1920);
        if (bitmap != null) {
            String base64 = ImageUtils.bitmapToBase64(bitmap);
            presenter.uploadIdentityImage(base64);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(AutonymResultEvent event) {
        // A paused page ignores the event, but the sticky event stays posted.
        if (isPaused)
            return;
        // 需要更新图片
        uploadImage(CameraHelper.handleResult(event.getRequestCode(), event.getResultCode(),
                event.getData()));
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(InfoConstants event) {
        lockState = PersonInfoFragmentActivity.getLockStates()[0];
        // Lock states 1 and 2 disable the photo area and hide submit.
        if (lockState == 1 || lockState == 2) {
            identityLayout.setEnabled(false);
            submitButton.setVisibility(View.GONE);
        } else {
            identityLayout.setEnabled(true);
            submitButton.setVisibility(View.VISIBLE);
            // Fields are re-enabled only when a recognised name already exists.
            if(identityInfo != null && identityInfo.data!= null && StringUtils.isNotEmpty(identityInfo.data.name)){
                identityMiddleView.setEditTextEnabled(true);
            }
        }
    }


    @Override
    public void showOcrResult(UploadOcrImageResponse response) {
        // The response is stored even when code is not 1, so submit gating then uses that
        // response.
        identityInfo = response;
        if (response.code == 1) {
            if (response.data != null) {
                // The lock state is passed along so the middle view can apply the same locking to
                // its fields.
                identityMiddleView.bindData(response, lockState);
                ImageLoader.loadImage(activity, response.data.imgUri, R.drawable.white_radius3_selector, R.drawable.white_radius3_selector, identityImage);
            }
            if (lockState == 1 || lockState == 2) {
                identityLayout.setEnabled(false);
                submitButton.setVisibility(View.GONE);
            } else {
                identityLayout.setEnabled(true);
                submitButton.setVisibility(View.VISIBLE);
            }
            titleBar.setLoadViewStatus(0);
        } else {
            // A failed code only shows the server message in a dialog; the displayed data and lock
            // UI are left as they were.
            DialogHelper.showIconTipDialog(PersonInfoFragmentActivity.getCurrentActivity(),
                    R.drawable.icon_tips_error, response.msg, null);
        }
        // Set after both branches, so the loading view clears on success and failure alike.
        titleBar.setLoadViewStatus(0);
    }

    @Override
    public void showSaveResult(SubBaseResponse response) {
        // Posts ItemStatus(1) whatever the response's code is.
        EventBus.getDefault().post(new ItemStatus(1));
    }

    @Override
    public void setState(int state) {
        // State 2 maps to load status 2 and state 3 to the no-data error page; other values are
        // ignored.
        switch (state) {
            case 2:
                titleBar.setLoadViewStatus(2);
                break;
            case 3:
                titleBar.showErrorStatus(R.drawable.defaultpage_img, MainApp.appContext.getString(R.string.network_not_data_available));
                break;
            default:
                break;

        }

    }
}
