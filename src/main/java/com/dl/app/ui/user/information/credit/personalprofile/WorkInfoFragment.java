/*
 * Shows and edits the user's work details: trade, monthly income, company address, name and phone,
 * plus an employment-certificate photo. Loading runs in two steps. If the activity has no cached
 * option config, fallbackPresenter.load() fetches it and showConfig caches it; either way
 * profilePresenter.loadWorkInfo() then fills the form through showWorkInfo and setWorkInfo.
 * Pickers store ids in fields, and photos arrive through a sticky EventBus event. Each photo is
 * uploaded as base64, and showWorkOcr records the returned URI. submit sends everything, and the
 * activity's lock state at index 2 decides whether the form can be edited at all.
 */
package com.dl.app.ui.user.information.credit.personalprofile;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dl.app.EventTracker;
import com.dl.app.AppKeys;
import com.dl.app.MainApp;
import com.dl.app.R;
import com.dl.app.camera.CameraHelper;
import com.dl.app.helper.ImageUtils;
import com.dl.app.ui.user.information.autonym.AutonymFragment;
import com.dl.app.ui.user.information.autonym.model.AutonymResultEvent;
import com.dl.app.ui.user.information.credit.personalprofile.adapter.WorkCertificateAdapter;
import com.dl.app.ui.user.information.credit.personalprofile.bean.InfoSelector;
import com.dl.app.ui.user.information.credit.personalprofile.bean.LocationResponse;
import com.dl.app.ui.user.information.credit.personalprofile.bean.UserInfoSettingResponse;
import com.dl.app.ui.user.information.credit.personalprofile.bean.WorkInfoResponse;
import com.dl.app.ui.user.information.credit.personalprofile.bean.WorkOcrResponse;
import com.dl.app.ui.user.information.credit.personalprofile.contract.ProfileConfigView;
import com.dl.app.ui.user.information.credit.personalprofile.contract.WorkOcrView;
import com.dl.app.ui.user.information.credit.personalprofile.presenter.ProfileLoader;
import com.dl.app.ui.user.information.credit.personalprofile.presenter.WorkInfoPresenter;
import com.dl.app.ui.user.information.credit.personalprofile.util.CityRepository;
import com.dl.app.ui.user.information.credit.personalprofile.util.OptionLookup;
import com.dl.app.ui.user.information.infomationlist.PersonInfoFragmentActivity;
import com.dl.app.ui.user.information.infomationlist.util.InfoConstants;
import com.dl.app.ui.user.information.infomationlist.util.ItemStatus;
import com.dl.app.weight.DialogHelper;
import com.dl.app.weight.MyGridView;
import com.network.imageload.ImageLoader;
import com.ui.base.BaseFragment;
import com.ui.model.SubBaseResponse;
import com.ui.widget.TitleBarLayout;
import com.utils.common.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WorkInfoFragment extends BaseFragment implements ProfileConfigView, WorkOcrView {

    /**
     * Static, so it is shared by every instance. onInvisible sets it to true, and initView and
     * lazyLoad reset it. While it is true, photo result events are ignored, so a hidden page never
     * uploads a picture.
     */
    public static boolean isPageHidden = false;
    /**
     * 0 makes the form editable and shows the submit button; any other value disables the fields
     * and hides the button.
     */
    private int lockStatus;
    private Bundle arguments;
    private List<LocationResponse> addressList;
    private WorkCertificateAdapter workInfoAdapter;
    private CityRepository addressHelper;
    private OptionLookup optionLookup;
    /**
     * Position of the current choice in its option list, or -1 before any is known. It is passed
     * to the select dialog as the initially highlighted index.
     */
    private int tradeIndex = -1;
    private int salaryIndex = -1;
    private RelativeLayout tradeLayout;
    private TextView tradeText;
    private RelativeLayout incomeLayout;
    private TextView incomeText;
    private RelativeLayout addressLayout;
    private TextView addressText;
    private EditText addressDetailEdit;
    private EditText companyNameEdit;
    private EditText companyPhoneEdit;
    private RelativeLayout certificateLayout;
    private ImageView certificateTopImage;
    private MyGridView certificateGrid;
    private ImageView certificateImage;
    /**
     * These hold option ids, not display text. They come from the loaded work info or from a
     * picker callback and are what submit sends.
     */
    private String selectedTrade, selectedSalary;
    /**
     * Province, city and area ids from the loaded data or the address picker. The display text
     * lives separately in addressText.
     */
    private String companyProvince, companyCity, companyArea;
    /**
     * URI of the certificate image, set from loaded data or from a successful upload. isFilled
     * requires it to be non-empty.
     */
    private String workPhotoUri;
    /**
     * Cached config whose data holds the trade and salary option lists. showPicker and setWorkInfo
     * dereference it, so it must be loaded before either runs.
     */
    private UserInfoSettingResponse infoResult;
    private WorkInfoPresenter profilePresenter;
    private TextView submitButton;
    private ProfileLoader fallbackPresenter;


    /**
     * Re-evaluates the submit button after any watched field changes. The button is enabled only
     * when isFilled passes, and its background is swapped to match.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Each watched field re-runs the full isFilled check, so clearing any one field
            // disables submission again.
            if (isFilled()) {
                submitButton.setBackgroundResource(R.drawable.btn_basics_radius3_seletor);
                submitButton.setEnabled(true);

            } else {
                submitButton.setBackgroundResource(R.drawable.btn_basics_radius3_shape);
                submitButton.setEnabled(false);
            }
        }
    };

    /**
     * Built at field initialization from the application context, so MainApp.appContext must
     * already be set when the fragment is constructed. The three hints label the province, city
     * and area columns of the address dialog.
     */
    public String[] selectHints = new String[]{MainApp.appContext.getString(R.string.info_select_province),
            MainApp.appContext.getString(R.string.info_select_city),
            MainApp.appContext.getString(R.string.info_select_area)};

    @Override
    protected int getLayoutId() {
        return R.layout.activity_info_work;
    }

    /**
     * The argument is stored under "isLock", but initView replaces it with the activity's lock
     * state.
     */
    public static WorkInfoFragment newInstance(int lockStatus) {
        WorkInfoFragment fragment = new WorkInfoFragment();
        Bundle args = new Bundle();
        args.putInt("isLock", lockStatus);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here pairs with unregister in onDestroy. Both subscribers are sticky, so
        // the last posted events are delivered as soon as this registers.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initData() {
        //设置状态栏颜色
        setStatusBarColor(R.color.top_barcolor);
        titleBar.setTitleBarVisible(View.GONE);
        titleBar.setDividerLineVisible(View.GONE);
        // Load status 4 is set before any request. showWorkInfo moves it to 0 on success, and the
        // error paths move it to 2 or 3.
        titleBar.setLoadViewStatus(4);
        tradeLayout = (RelativeLayout) titleBar.findViewById(R.id.rl_work_trade);
        incomeLayout = (RelativeLayout) titleBar.findViewById(R.id.rl_work_income);
        addressLayout = (RelativeLayout) titleBar.findViewById(R.id.rl_work_company_address);
        tradeText = (TextView) titleBar.findViewById(R.id.tv_work_trade);
        incomeText = (TextView) titleBar.findViewById(R.id.tv_work_income);
        addressText = (TextView) titleBar.findViewById(R.id.tv_info_company_address);
        addressDetailEdit = (EditText) titleBar.findViewById(R.id.ed_work_company_detail_address);
        companyNameEdit = (EditText) titleBar.findViewById(R.id.ed_work_company);
        companyPhoneEdit = (EditText) titleBar.findViewById(R.id.ed_work_company_phone);
        certificateLayout = (RelativeLayout) titleBar.findViewById(R.id.rl_work_certificate);
        certificateImage = (ImageView) titleBar.findViewById(R.id.img_work_certificate);
        certificateTopImage = (ImageView) titleBar.findViewById(R.id.img_work_certificate_top);
        certificateGrid = (MyGridView) titleBar.findViewById(R.id.work_certificate_gridview);
        submitButton = (TextView) titleBar.findViewById(R.id.btn_submit);

        // Every listener is the fragment itself, and clicks are routed by view id in onClickEvent.
        tradeLayout.setOnClickListener(this);
        incomeLayout.setOnClickListener(this);
        addressLayout.setOnClickListener(this);
        certificateLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        titleBar.setOnLoadErrorListener(new TitleBarLayout.OnLoadErrorListener() {
            @Override
            public void onRetry() {
                // Retry repeats the same two-step chain as initListener, re-reading the activity
                // cache first in case another page has filled it meanwhile.
                titleBar.setLoadViewStatus(4);
                infoResult = PersonInfoFragmentActivity.getProfileInfo();
                if (infoResult == null || infoResult.data == null) {
                    fallbackPresenter.load();
                } else {
                    profilePresenter.loadWorkInfo();
                }
            }
        });

    }


    @Override
    public void initView() {
        isPageHidden = false;
        AutonymFragment.isPaused = true;
        arguments = getArguments();
        if (arguments != null) {
            lockStatus = arguments.getInt("isLock");
            // The activity's lock array at index 2 overrides the argument value, so the argument
            // never decides editability.
            lockStatus = PersonInfoFragmentActivity.getLockStates()[2];
        }
        workInfoAdapter = new WorkCertificateAdapter(PersonInfoFragmentActivity.getInstance());
        addressList = CityRepository.getInstance().getCities();
        addressHelper = CityRepository.getInstance();
        optionLookup = OptionLookup.getInstance();
        profilePresenter = new WorkInfoPresenter(this);
        fallbackPresenter = new ProfileLoader(this);

    }

    @Override
    public void initListener() {
        // Work info must only load once the option config exists, because setWorkInfo reads
        // infoResult.data. When the cache is empty, showConfig makes the loadWorkInfo call after
        // the config arrives.
        infoResult = PersonInfoFragmentActivity.getProfileInfo();
        if (infoResult == null || infoResult.data == null) {
            fallbackPresenter.load();
        } else {
            profilePresenter.loadWorkInfo();
        }
        initAdapter();
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:    //提交审核
                EventTracker.trackEvent(AppKeys.appKeySenary);
                submit();
                break;
            case R.id.rl_work_trade:
                // The numbers 1 and 2 select the trade and income branches of showPicker and of
                // the picker callback.
                showPicker(1);
                break;
            case R.id.rl_work_income:
                showPicker(2);
                break;
            case R.id.rl_work_company_address:
                showAddressPicker(addressList);
                break;
            case R.id.rl_work_certificate:
                pickCertificate();
                break;
            default:
                break;
        }
    }

    @Override
    protected void lazyLoad() {

        // Runs each time lazy loading fires, refreshing lock state and reloading the form with the
        // same config-first chain.
        lockStatus = PersonInfoFragmentActivity.getLockStates()[2];
        isPageHidden = false;
        AutonymFragment.isPaused = true;
        infoResult = PersonInfoFragmentActivity.getProfileInfo();
        if (infoResult == null || infoResult.data == null) {
            fallbackPresenter.load();
        } else {
            profilePresenter.loadWorkInfo();
        }
    }

    @Override
    protected void onInvisible() {
        isPageHidden = true;
    }

    private void setWorkInfo(WorkInfoResponse.WorkInfo data) {
        // Watchers are attached before the setText calls below, so filling in loaded values
        // triggers afterTextChanged and sets the submit button's state.
        tradeText.addTextChangedListener(textWatcher);
        incomeText.addTextChangedListener(textWatcher);
        addressText.addTextChangedListener(textWatcher);
        addressDetailEdit.addTextChangedListener(textWatcher);
        companyNameEdit.addTextChangedListener(textWatcher);
        companyPhoneEdit.addTextChangedListener(textWatcher);

        // Saved values are ids. Each is matched against the config list through OptionLookup to
        // get both the picker position and the text shown.
        selectedTrade = data.workTrade;
        selectedSalary = data.monthlySalary;
        companyProvince = data.companyProvince;
        companyCity = data.companyCity;
        companyArea = data.companyArea;
        workPhotoUri = data.workPhoto;
        if (infoResult.data.workTrade != null) {
            tradeIndex = optionLookup.indexOf(selectedTrade, infoResult.data.workTrade);
            tradeText.setText(optionLookup.findValue(selectedTrade, infoResult.data.workTrade));
        }
        if (infoResult.data.monthlySalary != null) {
            salaryIndex = optionLookup.indexOf(selectedSalary, infoResult.data.monthlySalary);
            incomeText.setText(optionLookup.findValue(selectedSalary, infoResult.data.monthlySalary));
        }
        // Address text is only built when a province id exists. Otherwise it stays empty and
        // isFilled keeps submission disabled.
        if (StringUtils.isNotEmpty(companyProvince)) {
            addressText.setText(addressHelper.getAddressText(companyProvince, companyCity, companyArea));
        }
        addressDetailEdit.setText(data.companyAddress);
        companyNameEdit.setText(data.companyName);
        companyPhoneEdit.setText(data.workPhone);
        // The same drawable serves as placeholder and error image, so a missing URI leaves a plain
        // blank tile.
        ImageLoader.load(activity, workPhotoUri, R.drawable.white_radius3_selector, R.drawable.white_radius3_selector, certificateImage);
        // Same lock handling as the InfoConstants subscriber. Loaded data is always shown, but it
        // is only editable when the lock is 0.
        if (lockStatus == 0) {
            setFieldsEnabled(true);
            submitButton.setVisibility(View.VISIBLE);
        } else {
            setFieldsEnabled(false);
            submitButton.setVisibility(View.GONE);
        }
    }

    private void submit() {
        String addressDetail = addressDetailEdit.getText().toString().trim();
        String companyName = companyNameEdit.getText().toString().trim();
        String contactPhone = companyPhoneEdit.getText().toString().trim();

        // The argument order must match the presenter's parameters: detail address first, then the
        // three region ids, the trade and salary ids, the company name, the photo URI and the
        // phone.
        profilePresenter.submitWorkInfo(addressDetail,
                companyProvince,
                companyCity,
                companyArea,
                selectedTrade,
                selectedSalary,
                companyName,
                workPhotoUri,
                contactPhone);
    }

    /**
     * @param type 1:选择工作行业，2:月收入
     */
    public void showPicker(final int type) {
        // For a type other than 1 or 2, the list stays empty, the title stays "" and the selection
        // index stays 0.
        List<InfoSelector> optionItems = new ArrayList<>();
        String title = "";
        int selectIndex = 0;
        TextView textView = null;
        switch (type) {
            case 1:
                title = MainApp.appContext.getString(R.string.work_trade);
                optionItems = infoResult.data.workTrade;
                textView = tradeText;
                selectIndex = tradeIndex;
                break;
            case 2:
                title = MainApp.appContext.getString(R.string.work_income);
                optionItems = infoResult.data.monthlySalary;
                textView = incomeText;
                selectIndex = salaryIndex;
                break;
            default:
                break;
        }
        showOptionPicker(optionItems, type, title, textView, selectIndex);
    }

    /**
     * 选择器
     */
    public void showOptionPicker(List<InfoSelector> optionItems, final int type, String title, TextView textView, int selectIndex) {
        DialogHelper.showSelectDialog(PersonInfoFragmentActivity.getInstance(),
                title,
                optionItems,
                selectIndex,
                new DialogHelper.ItemCallback() {
                    @Override
                    public void onItemSelected(String name, String id, int position) {
                        // Setting the text fires the watcher on tradeText or incomeText. The id
                        // and position are stored so that submit sends the id and the next dialog
                        // opens at the same entry.
                        textView.setText(name);
                        switch (type) {
                            case 1: // 工作行业
                                tradeIndex = position;
                                selectedTrade = id;
                                break;
                            case 2: // 月收入
                                salaryIndex = position;
                                selectedSalary = id;
                                break;
                            default:
                                break;
                        }
                    }

                });
    }


    /**
     * 地址选择
     */
    private void showAddressPicker(List<LocationResponse> addressList) {
        DialogHelper.showAddressPickerDialog(addressList, PersonInfoFragmentActivity.getInstance(), selectHints, new DialogHelper.AddressCallback() {
            @Override
            public void onAddressSelected(String province, String provinceId, String city, String cityId, String area, String areaId) {
                // Names are joined with spaces for display, including a trailing space. For
                // example, province P, city C and area A show as "P C A ". Only the three ids are
                // kept for submission.
                String address = province + " " + city + " " + area + " ";
                companyProvince = provinceId;
                companyCity = cityId;
                companyArea = areaId;
                addressText.setText(address);
            }
        });
    }

    public boolean isFilled() {
        // Checks use the visible text rather than the stored ids, plus the photo URI. Any one
        // empty value returns false.
        if (StringUtils.isEmpty(workPhotoUri)) {
            return false;
        }
        if (StringUtils.isEmpty(tradeText.getText().toString())) {
            return false;
        }
        if (StringUtils.isEmpty(incomeText.getText().toString())) {
            return false;
        }
        if (StringUtils.isEmpty(addressText.getText().toString())) {
            return false;
        }
        if (StringUtils.isEmpty(companyNameEdit.getText().toString())) {
            return false;
        }
        if (StringUtils.isEmpty(addressDetailEdit.getText().toString())) {
            return false;
        }
        if (StringUtils.isEmpty(companyPhoneEdit.getText().toString())) {
            return false;
        }
        return true;
    }

    private void setFieldsEnabled(boolean enabled) {
        // Disabling the four layouts stops their click listeners from opening pickers, and
        // disabling the edits blocks typing.
        tradeLayout.setEnabled(enabled);
        incomeLayout.setEnabled(enabled);
        addressLayout.setEnabled(enabled);
        certificateLayout.setEnabled(enabled);
        addressDetailEdit.setEnabled(enabled);
        companyNameEdit.setEnabled(enabled);
        companyPhoneEdit.setEnabled(enabled);
    }

    @Override
    public void showConfig(UserInfoSettingResponse response) {
        // Code 1 means success. The config is cached in the activity so later loads and retries
        // skip this request, and the work info is requested next.
        if (response.code == 1) {
            infoResult = response;
            PersonInfoFragmentActivity.setProfileInfo(infoResult);
            profilePresenter.loadWorkInfo();
        } else {
            // Status 3 shows the load-error view, whose retry goes through the listener registered
            // in initData.
            titleBar.setLoadViewStatus(3);
            showTips(response.msg, false);
        }
    }

    @Override
    public void showWorkInfo(WorkInfoResponse work) {
        if (work.code == 1) {
            titleBar.setLoadViewStatus(0);
            setWorkInfo(work.data);
        } else {
            titleBar.setLoadViewStatus(3);
            showTips(work.msg, false);
        }
    }

    @Override
    public void showSaveResult(SubBaseResponse response) {
        if (response.code == 1) {
            // Success only posts ItemStatus(3) on the bus and shows nothing here; whatever
            // subscribes to it reacts.
            EventBus.getDefault().post(new ItemStatus(3));
        } else {
            showTips(response.msg, false);
        }
    }

    @Override
    public void showWorkOcr(WorkOcrResponse responseOcr) {
        // The submit state is recomputed here because the photo is not a watched text field, so no
        // TextWatcher fires when the URI changes.
        if (responseOcr.code == 1) {
            if (responseOcr.data != null) {
                workPhotoUri = responseOcr.data.imagUri;
                ImageLoader.load(activity, workPhotoUri, R.drawable.white_radius3_selector, R.drawable.white_radius3_selector, certificateImage);

                if (isFilled()) {
                    submitButton.setBackgroundResource(R.drawable.btn_basics_radius3_seletor);
                    submitButton.setEnabled(true);
                } else {
                    submitButton.setBackgroundResource(R.drawable.btn_basics_radius3_shape);
                    submitButton.setEnabled(false);
                }
            }
        } else {
            // On failure the previous workPhotoUri is kept, and only an error dialog is shown.
            DialogHelper.showIconTipDialog(PersonInfoFragmentActivity.getInstance(), R.drawable.icon_tips_error, responseOcr.msg, null);
        }
    }

    @Override
    public void onErrorCode(int code) {
        // Code 2 switches to load status 2, and code 3 shows the no-data page. Any other code
        // changes nothing.
        switch (code) {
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


    private void initAdapter() {
        // The grid content comes from a string-array resource, independent of server data.
        String[] stringArray = MainApp.appContext.getResources().getStringArray(R.array.work_info_array);
        workInfoAdapter.setCertificates(Arrays.asList(stringArray));
        certificateGrid.setAdapter(workInfoAdapter);
        workInfoAdapter.notifyDataSetChanged();
    }

    /**
     * 选择在职证明
     */
    private void pickCertificate() {
        DialogHelper.showCertificatePickDialog(PersonInfoFragmentActivity.getInstance(), new DialogHelper.ResultCallback() {
            @Override
            public void onResult(String type) {
                // The dialog result "1" calls pickPhoto, and any other value calls takePhoto.
                // Either result returns through the AutonymResultEvent subscriber.
                if (TextUtils.equals("1", type)) {
                    CameraHelper.pickPhoto(PersonInfoFragmentActivity.getInstance());
                } else {
                    CameraHelper.takePhoto(PersonInfoFragmentActivity.getInstance());
                }
            }
        });
    }

    private void uploadCertificate(String path) {
        if (StringUtils.isEmpty(path)) {
            return;
        }
        // Decoding samples the image down toward 1080x1920 before base64 encoding, which bounds
        // memory and upload size. A null bitmap ends the method without uploading or giving
        // feedback.
        Bitmap bitmap = ImageUtils.decodeSampledBitmap(path, 1080, 1920);
        if (bitmap != null) {
            String base64 = ImageUtils.bitmapToBase64(bitmap);
            profilePresenter.uploadImage(base64);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(AutonymResultEvent event) {
        // The event is sticky and may also reach other registered pages, so a hidden instance
        // returns early.
        if (isPageHidden) {
            return;
        }
        // CameraHelper turns the activity-result request code, result code and intent into a file
        // path. An empty path is dropped by uploadCertificate.
        String path = CameraHelper.getPhotoPath(event.getRequestCode(), event.getResultCode(), event.getData());
        uploadCertificate(path);
    }


    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(InfoConstants event) {
        // Re-reads the lock state whenever an InfoConstants event arrives, switching the form
        // between editable and read-only without reloading data.
        lockStatus = PersonInfoFragmentActivity.getLockStates()[2];
        if (lockStatus == 0) {
            setFieldsEnabled(true);
            submitButton.setVisibility(View.VISIBLE);
        } else {
            setFieldsEnabled(false);
            submitButton.setVisibility(View.GONE);
        }
    }
}
