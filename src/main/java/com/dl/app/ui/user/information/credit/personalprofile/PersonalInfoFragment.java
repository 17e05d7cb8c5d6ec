/*
 * Second personal-info step: it shows the identity from the earlier step and edits marriage,
 * education, children, company address, residence duration, detail address and WhatsApp. Loading
 * needs two parts in order: the config with the option lists, cached in
 * PersonInfoFragmentActivity, and then the user info, which showUserInfo passes to fillInfo.
 * Pickers write a label into a text view and a code plus list position into fields. The shared
 * textWatcher then re-checks every row to enable submit, and submit sends the codes through
 * AddressPresenter. The lock state at index 1 of the host's array decides editability, and it is
 * re-read on lazy load and on sticky InfoConstants events.
 */
package com.dl.app.ui.user.information.credit.personalprofile;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dl.app.AppKeys;
import com.dl.app.EventTracker;
import com.dl.app.MainApp;
import com.dl.app.R;
import com.dl.app.ui.user.information.credit.personalprofile.bean.InfoSelector;
import com.dl.app.ui.user.information.credit.personalprofile.bean.LocationResponse;
import com.dl.app.ui.user.information.credit.personalprofile.bean.UserInfoResponse;
import com.dl.app.ui.user.information.credit.personalprofile.bean.UserInfoSettingResponse;
import com.dl.app.ui.user.information.credit.personalprofile.contract.ProfileConfigView;
import com.dl.app.ui.user.information.credit.personalprofile.contract.UserInfoView;
import com.dl.app.ui.user.information.credit.personalprofile.presenter.AddressPresenter;
import com.dl.app.ui.user.information.credit.personalprofile.presenter.ProfileLoader;
import com.dl.app.ui.user.information.credit.personalprofile.util.CityRepository;
import com.dl.app.ui.user.information.credit.personalprofile.util.OptionLookup;
import com.dl.app.ui.user.information.credit.personalprofile.view.InfoPersonalView;
import com.dl.app.ui.user.information.infomationlist.PersonInfoFragmentActivity;
import com.dl.app.ui.user.information.infomationlist.util.InfoConstants;
import com.dl.app.ui.user.information.infomationlist.util.ItemStatus;
import com.dl.app.weight.DialogHelper;
import com.ui.base.BaseFragment;
import com.ui.model.SubBaseResponse;
import com.ui.widget.TitleBarLayout;
import com.utils.common.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*
 * 个人信息 第2个页面
 * */
public class PersonalInfoFragment extends BaseFragment implements ProfileConfigView, UserInfoView {

    /**
     * Clickable rows that open the pickers; each one pairs with the TextView of the same name.
     */
    private RelativeLayout marriageLayout, companyAddressLayout, educationLayout, childrenLayout, companyAddressTimeLayout;
    /**
     * Labels of the chosen options; isFilled reads these texts, not the code fields.
     */
    private TextView marriageText, companyAddressText, educationText, childrenText, companyAddressTimeText;
    private EditText detailAddressEdit, whatsAppEdit;
    private Bundle arguments;
    /**
     * 0 means the page can be edited; any other value locks it.
     */
    private int lockStatus;
    /**
     * Config whose data holds the four option lists; fillInfo and showPicker dereference it, so it
     * must be loaded first.
     */
    private UserInfoSettingResponse personInfoResult;
    /**
     * Province and city tree handed to every area picker.
     */
    private List<LocationResponse> cityList;
    private TextView submitButton;
    private AddressPresenter personalProfilePresenter;
    private OptionLookup optionResolver;
    private CityRepository areaResolver;

    /**
     * Codes, not labels, are sent by submit. fillInfo sets them from the loaded user info and the
     * pickers replace them. If nothing is picked, the loaded values are sent back unchanged.
     */
    private String marital, education, childNum, residenceDuration, province, city, area;
    /**
     * Positions in the option lists, -1 until known. Each one is handed to its picker as the
     * preselected row.
     */
    private int maritalIndex = -1, educationIndex = -1, childNumIndex = -1, residenceDurationIndex = -1;

    private ProfileLoader configLoader;
    private InfoPersonalView personalView;

    public static PersonalInfoFragment newInstance(int lockStatus) {
        PersonalInfoFragment fragment = new PersonalInfoFragment();
        Bundle bundle = new Bundle();
        // The "isLock" key is read back in initView.
        bundle.putInt("isLock", lockStatus);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_info_personal;
    }

    @Override
    protected void onInvisible() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initData() {
        // The page's rows are looked up through titleBar, so they must sit inside its view tree.
        // Load status 4 is set before loading; showUserInfo later sets 0, and a refused response
        // sets 3.
        setStatusBarColor(R.color.top_barcolor);
        titleBar.setTitleBarVisible(View.GONE);
        titleBar.setDividerLineVisible(View.GONE);
        titleBar.setLoadViewStatus(4);

        personalView = (InfoPersonalView) titleBar.findViewById(R.id.info_personal_top);
        educationLayout = (RelativeLayout) titleBar.findViewById(R.id.rl_info_educationt);
        marriageLayout = (RelativeLayout) titleBar.findViewById(R.id.rl_info_marriage);
        childrenLayout = (RelativeLayout) titleBar.findViewById(R.id.rl_info_children);
        companyAddressLayout = (RelativeLayout) titleBar.findViewById(R.id.rl_info_company_address);
        companyAddressTimeLayout = (RelativeLayout) titleBar.findViewById(R.id.rl_info_company_address_time);

        educationText = (TextView) titleBar.findViewById(R.id.tv_info_educationt);
        marriageText = (TextView) titleBar.findViewById(R.id.tv_info_marriage);
        childrenText = (TextView) titleBar.findViewById(R.id.tv_info_children);
        companyAddressText = (TextView) titleBar.findViewById(R.id.tv_info_company_address);
        companyAddressTimeText = (TextView) titleBar.findViewById(R.id.tv_info_company_address_time);

        detailAddressEdit = (EditText) titleBar.findViewById(R.id.ed_info_company_detail_address);
        whatsAppEdit = (EditText) titleBar.findViewById(R.id.ed_info_whats_app);
        submitButton = (TextView) titleBar.findViewById(R.id.btn_submit);

        // This fragment is the click listener for every row and for submit, and onClickEvent tells
        // them apart by view id.
        educationLayout.setOnClickListener(this);
        marriageLayout.setOnClickListener(this);
        childrenLayout.setOnClickListener(this);
        companyAddressLayout.setOnClickListener(this);
        companyAddressTimeLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        titleBar.setOnLoadErrorListener(new TitleBarLayout.OnLoadErrorListener() {
            @Override
            public void onRetry() {
                // This resets to the same status 4 used in initData and then repeats the load flow
                // from initListener.
                titleBar.setLoadViewStatus(4);
                personInfoResult = PersonInfoFragmentActivity.getProfileInfo();
                if (personInfoResult != null && personInfoResult.data != null) {
                    personalProfilePresenter.loadAddress();
                } else {
                    configLoader.load();
                }
            }
        });
    }

    @Override
    public void initView() {
        // With no arguments, lockStatus keeps its default 0, which means editable, until lazyLoad
        // or the sticky event reads the host's array.
        arguments = getArguments();
        if (arguments != null) {
            lockStatus = arguments.getInt("isLock");
            // The lock state is read from index 1 of the host activity's array and replaces the
            // value just read from the arguments; lazyLoad and the sticky event handler read the
            // same slot.
            lockStatus = PersonInfoFragmentActivity.getLockStates()[1];
        }
        // The list is taken once here and reused for every area picker.
        cityList = CityRepository.getInstance().getCities();
        areaResolver = CityRepository.getInstance();
        optionResolver = OptionLookup.getInstance();
        // Both presenters report back to this fragment through ProfileConfigView and UserInfoView.
        personalProfilePresenter = new AddressPresenter(this);
        configLoader = new ProfileLoader(this);
    }

    @Override
    public void initListener() {
        // When the host activity already holds the config, only the address is loaded. Otherwise
        // the config is loaded first, and showConfig then loads the address. fillInfo and the
        // pickers read personInfoResult.data, so the config must be present first.
        personInfoResult = PersonInfoFragmentActivity.getProfileInfo();
        if (personInfoResult != null && personInfoResult.data != null) {
            personalProfilePresenter.loadAddress();
        } else {
            configLoader.load();
        }
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.rl_info_educationt:
                showPicker(2);
                break;
            case R.id.rl_info_marriage:
                showPicker(1);
                break;
            case R.id.rl_info_children:
                showPicker(3);
                break;
            case R.id.rl_info_company_address:
                showAreaPicker(cityList);
                break;
            case R.id.rl_info_company_address_time:
                showPicker(4);
                break;
            case R.id.btn_submit:
                // The tracking event is sent on every submit click, before the request is made.
                EventTracker.trackEvent(AppKeys.appKeyQuinary);
                submit();
                break;

        }
    }

    @Override
    protected void lazyLoad() {
        // The lock state and cached config are read again on each lazy load, so changes made in
        // the host activity take effect here.
        lockStatus = PersonInfoFragmentActivity.getLockStates()[1];
        personInfoResult = PersonInfoFragmentActivity.getProfileInfo();
        if (personInfoResult != null && personInfoResult.data != null) {
            personalProfilePresenter.loadAddress();
        } else {
            configLoader.load();
        }
    }

    /**
     * This must run only after personInfoResult holds data; showUserInfo calls it once the user
     * info arrives.
     */
    private void fillInfo(UserInfoResponse.UserInfo userInfo) {
        // The watchers are attached before any text is set below, so filling in the loaded values
        // already runs the check that enables or disables the submit button.
        marriageText.addTextChangedListener(textWatcher);
        companyAddressText.addTextChangedListener(textWatcher);
        educationText.addTextChangedListener(textWatcher);
        childrenText.addTextChangedListener(textWatcher);
        companyAddressTimeText.addTextChangedListener(textWatcher);
        detailAddressEdit.addTextChangedListener(textWatcher);
        whatsAppEdit.addTextChangedListener(textWatcher);

        // These copies let submit resend the loaded codes for rows the user never touched.
        marital = userInfo.marrital;
        education = userInfo.education;
        childNum = userInfo.childNum;
        residenceDuration = userInfo.residenceDuration;
        province = userInfo.province;
        city = userInfo.city;
        area = userInfo.area;

        // Each option list from the cached config can be null; then the matching index stays -1
        // and the row stays empty, which keeps submit disabled.
        if (personInfoResult.data.marital != null) {
            // The stored value is a code; indexOf gives its position in the option list, which the
            // picker later uses as its preselected row, and findValue gives the label shown.
            maritalIndex = optionResolver.indexOf(marital, personInfoResult.data.marital);
            marriageText.setText(optionResolver.findValue(marital, personInfoResult.data.marital));
        }
        if (personInfoResult.data.education != null) {
            educationIndex = optionResolver.indexOf(education, personInfoResult.data.education);
            educationText.setText(optionResolver.findValue(education, personInfoResult.data.education));
        }
        if (personInfoResult.data.childNum != null) {
            childNumIndex = optionResolver.indexOf(childNum, personInfoResult.data.childNum);
            childrenText.setText(optionResolver.findValue(childNum, personInfoResult.data.childNum));
        }
        if (personInfoResult.data.residenceDuration != null) {
            residenceDurationIndex = optionResolver.indexOf(residenceDuration, personInfoResult.data.residenceDuration);
            companyAddressTimeText.setText(optionResolver.findValue(residenceDuration, personInfoResult.data.residenceDuration));
        }
        // The address text is built only when a province code exists; city and area are passed as
        // they are.
        if (StringUtils.isNotEmpty(province)) {
            companyAddressText.setText(areaResolver.getAddressText(province, city, area));
        }
        // A null address or whatsapp shows as empty text, which keeps submit disabled.
        detailAddressEdit.setText(userInfo.address);
        whatsAppEdit.setText(userInfo.whatsapp);

        // These identity fields are only displayed here; submit does not send them.
        personalView.setInfo(userInfo.trueName, userInfo.idNumber, userInfo.gender);
        // A lock status of 0 allows editing. Any other value disables every input row and hides
        // submit.
        if (lockStatus == 0) {
            setEditable(true);
            submitButton.setVisibility(View.VISIBLE);
        } else {
            setEditable(false);
            submitButton.setVisibility(View.GONE);
        }
    }

    private void submit() {
        // Only the two typed fields are trimmed; the other values are codes already taken from the
        // loaded info or the pickers.
        String detailAddress = detailAddressEdit.getText().toString().trim();
        String whatsApp = whatsAppEdit.getText().toString().trim();
        // Every argument is a String, so a swap in this order still compiles but sends the wrong
        // fields; the order must match submitAddress.
        personalProfilePresenter.submitAddress(detailAddress, province, city, area,
                marital, education, childNum, residenceDuration, whatsApp);
    }

    public void showPicker(int type) {
        // For a type outside 1 to 4 these defaults remain: an empty list, an empty title and
        // position 0.
        List<InfoSelector> list = new ArrayList<>();
        String dialogTitleText = "";
        int selectPosition = 0;
        TextView changeTextView = null;
        // The type codes 1 to 4 (marital, education, children, residence duration) must match
        // those in onClickEvent and in the callback of showOptionPicker.
        if (type == 1) {
            // The rows can only call this after a load, because the lists come from
            // personInfoResult.data.
            list = personInfoResult.data.marital;
            dialogTitleText = MainApp.appContext.getString(R.string.info_marriage);
            changeTextView = marriageText;
            // An index of -1 means nothing has been chosen yet; it comes from the field defaults
            // or from indexOf.
            selectPosition = maritalIndex;
        } else if (type == 2) {
            list = personInfoResult.data.education;
            dialogTitleText = MainApp.appContext.getString(R.string.info_educationt);
            changeTextView = educationText;
            selectPosition = educationIndex;
        } else if (type == 3) {
            list = personInfoResult.data.childNum;
            dialogTitleText = MainApp.appContext.getString(R.string.info_children);
            changeTextView = childrenText;
            selectPosition = childNumIndex;
        } else if (type == 4) {
            list = personInfoResult.data.residenceDuration;
            dialogTitleText = MainApp.appContext.getString(R.string.info_company_address_time);
            changeTextView = companyAddressTimeText;
            selectPosition = residenceDurationIndex;
        }
        showOptionPicker(list, type, dialogTitleText, changeTextView, selectPosition);
    }
    /**
     * The callback writes the label into the row, which fires textWatcher, and stores the chosen
     * code and position for that type. For example, choosing the second marital option sets
     * maritalIndex to 1 and marital to that option's value.
     */
    public void showOptionPicker(List<InfoSelector> options, final int type, String title, final TextView textView, int index) {
        DialogHelper.showSelectDialog(PersonInfoFragmentActivity.getCurrentActivity(), title, options, index, new DialogHelper.ItemCallback() {
            @Override
            public void onItemSelected(String label, String value, int index) {
                // The label is set before the fields change; this order is harmless because
                // isFilled reads only the texts.
                textView.setText(label);
                if (type == 1) {
                    maritalIndex = index;
                    marital = value;
                } else if (type == 2) {
                    educationIndex = index;
                    education = value;
                } else if (type == 3) {
                    childNumIndex = index;
                    childNum = value;
                } else if (type == 4) {
                    residenceDurationIndex = index;
                    residenceDuration = value;
                }
            }
        });
    }

    /**
     * This field initializer runs when the fragment is constructed, so MainApp.appContext must
     * already be set by then.
     */
    public String[] pickerTitles = new String[]{MainApp.appContext.getString(R.string.info_select_province),
            MainApp.appContext.getString(R.string.info_select_city),
            MainApp.appContext.getString(R.string.info_select_area)};

    private void showAreaPicker(List<LocationResponse> cityList) {
        // The dialog is hosted by the activity that PersonInfoFragmentActivity reports as current,
        // not by getActivity.
        DialogHelper.showAddressPickerDialog(cityList, PersonInfoFragmentActivity.getCurrentActivity(), pickerTitles, new DialogHelper.AddressCallback() {
            @Override
            public void onAddressSelected(String provinceName, String provinceData, String cityName, String cityData, String districtName, String districtData) {
                // The label joins the three names with single spaces and ends with a trailing
                // space, while the fields keep the data codes that are later submitted. For
                // example, names P, C and D give "P C D ".
                String address = provinceName + " " + cityName + " " + districtName + " ";
                // The data codes are stored before the label is set, and submit sends these codes.
                province = provinceData;
                city = cityData;
                area = districtData;
                companyAddressText.setText(address);
            }
        });
    }

    /**
     * This returns true only when all seven fields are non-empty. Any single empty field keeps
     * submit disabled.
     */
    public boolean isFilled() {
        if (StringUtils.isEmpty(marriageText.getText().toString())) {
            return false;
        }
        if (StringUtils.isEmpty(companyAddressText.getText().toString())) {
            return false;
        }
        if (StringUtils.isEmpty(educationText.getText().toString())) {
            return false;
        }
        if (StringUtils.isEmpty(childrenText.getText().toString())) {
            return false;
        }
        if (StringUtils.isEmpty(companyAddressTimeText.getText().toString())) {
            return false;
        }
        if (StringUtils.isEmpty(detailAddressEdit.getText().toString())) {
            return false;
        }
        if (StringUtils.isEmpty(whatsAppEdit.getText().toString())) {
            return false;
        }
        return true;
    }

    /**
     * Created when the fragment is constructed and shared by all seven inputs. Every change in any
     * one of them re-checks all of them.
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
            if (isFilled()) {
                // The background and the enabled flag always change together, so the button's look
                // matches whether it can be pressed.
                submitButton.setBackgroundResource(R.drawable.btn_basics_radius3_seletor);
                submitButton.setEnabled(true);
            } else {
                submitButton.setBackgroundResource(R.drawable.btn_basics_radius3_shape);
                submitButton.setEnabled(false);
            }
        }
    };

    /**
     * Disabled rows do not deliver clicks, so the pickers cannot open while the page is locked.
     */
    private void setEditable(boolean isEditable) {
        // The submit button is not touched here; its callers show or hide it alongside this call.
        marriageLayout.setEnabled(isEditable);
        companyAddressLayout.setEnabled(isEditable);
        educationLayout.setEnabled(isEditable);
        childrenLayout.setEnabled(isEditable);
        companyAddressTimeLayout.setEnabled(isEditable);
        detailAddressEdit.setEnabled(isEditable);
        whatsAppEdit.setEnabled(isEditable);
    }

    @Override
    public void showConfig(UserInfoSettingResponse response) {
        // Only code 1 counts as success. Any other code shows load status 3 and the server
        // message.
        if (response.code == 1) {
            // The whole response is kept, because showPicker and fillInfo read its data lists.
            personInfoResult = response;
            // The response is cached in the host activity so later loads and retries skip the
            // config request.
            PersonInfoFragmentActivity.setProfileInfo(personInfoResult);
            personalProfilePresenter.loadAddress();
        } else {
            titleBar.setLoadViewStatus(3);
            showInfoDialog(response.msg, false);
        }
    }

    @Override
    public void showUserInfo(UserInfoResponse response) {
        // Status 0 is set before fillInfo, so the content is shown while it is being filled.
        if (response.code == 1) {
            titleBar.setLoadViewStatus(0);
            fillInfo(response.data);
        } else {
            titleBar.setLoadViewStatus(3);
            showInfoDialog(response.msg, false);
        }
    }

    @Override
    public void showSaveResult(SubBaseResponse response) {
        if (response.code == 1) {
            // On success an ItemStatus carrying 2 is posted for other subscribers; nothing else on
            // this page changes.
            EventBus.getDefault().post(new ItemStatus(2));
        } else {
            showInfoDialog(response.msg, false);
        }
    }

    @Override
    public void onErrorCode(int errorCode) {
        // Code 2 shows load status 2. Code 3 shows the error page with an image and a message.
        // Other codes change nothing.
        switch (errorCode) {
            case 2:
                titleBar.setLoadViewStatus(2);
                break;
            case 3:
                titleBar.showErrorStatus(R.drawable.defaultpage_img,
                        MainApp.appContext.getString(R.string.network_not_data_available));
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This unregister is the counterpart of the registration in onCreate.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Being sticky, this also receives the last InfoConstants event that was posted before
     * registration.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(InfoConstants event) {
        // The event's content is not read; it only prompts this re-read of index 1 of the host's
        // lock array.
        lockStatus = PersonInfoFragmentActivity.getLockStates()[1];
        if (lockStatus == 0) {
            setEditable(true);
            submitButton.setVisibility(View.VISIBLE);
        } else {
            setEditable(false);
            submitButton.setVisibility(View.GONE);
        }
    }
}
