/*
 * Shows, edits and submits the user's two emergency contacts, each a relation, a name and a phone
 * number, with index 0 and 1 of every array standing for the first and second contact. load() uses
 * the relation config cached in PersonInfoFragmentActivity, or fetches it through ProfileLoader,
 * whose showConfig caches it and goes on to ContactPresenter; showContacts then fills the form and
 * applies the lock. A phone-book pick is started on the host activity and comes back as an
 * EventBus ActivityResult, matched to its row through pickingIndex. The lock state is read from
 * slot 3 of the activity's lock array and reapplied on sticky InfoConstants events.
 */
package com.dl.app.ui.user.information.credit.personalprofile;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dl.app.MainApp;
import com.dl.app.R;
import com.dl.app.ui.user.information.credit.personalprofile.bean.InfoSelector;
import com.dl.app.ui.user.information.credit.personalprofile.bean.UserContactsResponse;
import com.dl.app.ui.user.information.credit.personalprofile.bean.UserInfoSettingResponse;
import com.dl.app.ui.user.information.credit.personalprofile.contract.ProfileConfigView;
import com.dl.app.ui.user.information.credit.personalprofile.contract.RelationView;
import com.dl.app.ui.user.information.credit.personalprofile.presenter.ContactPresenter;
import com.dl.app.ui.user.information.credit.personalprofile.presenter.ProfileLoader;
import com.dl.app.ui.user.information.credit.personalprofile.util.ActivityResult;
import com.dl.app.ui.user.information.credit.personalprofile.util.OptionLookup;
import com.dl.app.ui.user.information.infomationlist.PersonInfoFragmentActivity;
import com.dl.app.ui.user.information.infomationlist.util.InfoConstants;
import com.dl.app.ui.user.information.infomationlist.util.ItemStatus;
import com.dl.app.weight.DialogHelper;
import com.ui.base.BaseFragment;
import com.ui.model.SubBaseResponse;
import com.ui.widget.TitleBarLayout;
import com.utils.common.StringUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*
 * 个人信息 第4个页面: two emergency contacts, each with a relation, picked from the phone book or typed.
 * */
public class PersonalProfileFragment extends BaseFragment implements RelationView, ProfileConfigView {

    private RelativeLayout[] relationLayouts = new RelativeLayout[2];
    private TextView[] relationTexts = new TextView[2];
    private EditText[] nameEdits = new EditText[2];
    private EditText[] phoneEdits = new EditText[2];
    private TextView[] bookButtons = new TextView[2];
    private TextView submitButton;
    /**
     * Option values sent on submit, as opposed to the labels shown in relationTexts; null until a
     * relation is picked or loaded.
     */
    private String[] relationTypes = new String[2];
    /**
     * Position of each chosen relation in infoResult.data.relation, passed to the picker as its
     * preselected item; -1 means none.
     */
    private int[] relationIndexes = new int[]{-1, -1};
    // The contact whose phone-book pick is under way.
    private int pickingIndex;
    /**
     * 0 makes the form editable; applyLock disables it for any other value.
     */
    private int lockStatus;
    /**
     * showRelationPicker and fillContacts read infoResult.data.relation with no null check, so
     * both depend on load having set it.
     */
    private UserInfoSettingResponse infoResult;
    private ContactPresenter contactPresenter;
    private ProfileLoader configLoader;

    public static PersonalProfileFragment newInstance(int lockStatus) {
        PersonalProfileFragment fragment = new PersonalProfileFragment();
        Bundle bundle = new Bundle();
        // Stores the lock status in the arguments under "isLock".
        bundle.putInt("isLock", lockStatus);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_info_contacts;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the fragment's whole lifetime and unregistered in onDestroy, so it also
        // gets phone-book results and lock changes that arrive while the page is hidden.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initView() {
        // Slot 3 of the activity's lock array belongs to this page.
        lockStatus = PersonInfoFragmentActivity.getLockStates()[3];
        contactPresenter = new ContactPresenter(this);
        configLoader = new ProfileLoader(this);
    }

    @Override
    public void initData() {
        setStatusBarColor(R.color.top_barcolor);
        titleBar.setTitleBarVisible(View.GONE);
        titleBar.setDividerLineVisible(View.GONE);
        titleBar.setLoadViewStatus(4);

        // Index 0 takes the plain ids and index 1 the ids ending in 1, matching the cases in
        // onClickEvent.
        relationLayouts[0] = (RelativeLayout) titleBar.findViewById(R.id.rl_contact_relation);
        relationLayouts[1] = (RelativeLayout) titleBar.findViewById(R.id.rl_contact_relation1);
        relationTexts[0] = (TextView) titleBar.findViewById(R.id.tv_contact_relation);
        relationTexts[1] = (TextView) titleBar.findViewById(R.id.tv_contact_relation1);
        nameEdits[0] = (EditText) titleBar.findViewById(R.id.ed_contact_name);
        nameEdits[1] = (EditText) titleBar.findViewById(R.id.ed_contact_name1);
        phoneEdits[0] = (EditText) titleBar.findViewById(R.id.ed_contact_phone);
        phoneEdits[1] = (EditText) titleBar.findViewById(R.id.ed_contact_phone1);
        bookButtons[0] = (TextView) titleBar.findViewById(R.id.tv_contact_book);
        bookButtons[1] = (TextView) titleBar.findViewById(R.id.tv_contact_book1);
        submitButton = (TextView) titleBar.findViewById(R.id.btn_submit);

        // Every field is watched, so setText from fillContacts, the relation picker or a
        // phone-book pick also updates the submit button.
        for (int i = 0; i < 2; i++) {
            relationLayouts[i].setOnClickListener(this);
            bookButtons[i].setOnClickListener(this);
            relationTexts[i].addTextChangedListener(textWatcher);
            nameEdits[i].addTextChangedListener(textWatcher);
            phoneEdits[i].addTextChangedListener(textWatcher);
        }
        submitButton.setOnClickListener(this);

        // Retry resets the load view and runs load() again, which again chooses between fetching
        // the config and fetching the contacts.
        titleBar.setOnLoadErrorListener(new TitleBarLayout.OnLoadErrorListener() {
            @Override
            public void onRetry() {
                titleBar.setLoadViewStatus(4);
                load();
            }
        });
    }

    @Override
    public void initListener() {
        load();
    }

    @Override
    protected void lazyLoad() {
        // The lock state is read again on every lazy load because it may have changed since
        // initView.
        lockStatus = PersonInfoFragmentActivity.getLockStates()[3];
        load();
    }

    @Override
    protected void onInvisible() {

    }

    /**
     * The relation options come from the config the activity caches; without it the config is
     * loaded first and showConfig goes on to the contacts.
     */
    private void load() {
        infoResult = PersonInfoFragmentActivity.getProfileInfo();
        // A cached response without data counts as missing, so the config is fetched again.
        if (infoResult != null && infoResult.data != null) {
            contactPresenter.loadContacts();
        } else {
            configLoader.load();
        }
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.rl_contact_relation:
                showRelationPicker(0);
                break;
            case R.id.rl_contact_relation1:
                showRelationPicker(1);
                break;
            case R.id.tv_contact_book:
                pickContact(0);
                break;
            case R.id.tv_contact_book1:
                pickContact(1);
                break;
            case R.id.btn_submit:
                // Sends each relation's value with the trimmed name and phone, first contact then
                // second.
                contactPresenter.submitContacts(relationTypes[0], nameEdits[0].getText().toString().trim(),
                        phoneEdits[0].getText().toString().trim(), relationTypes[1],
                        nameEdits[1].getText().toString().trim(), phoneEdits[1].getText().toString().trim());
                break;
            default:
                break;
        }
    }

    private void showRelationPicker(final int contact) {
        // Opens with relationIndexes[contact] preselected. A choice stores the index, the value
        // and the label, and the label's setText triggers the text watcher.
        DialogHelper.showSelectDialog(PersonInfoFragmentActivity.getCurrentActivity(),
                MainApp.appContext.getString(R.string.info_contact_relation), infoResult.data.relation,
                relationIndexes[contact], new DialogHelper.ItemCallback() {
                    @Override
                    public void onItemSelected(String label, String value, int index) {
                        relationIndexes[contact] = index;
                        relationTypes[contact] = value;
                        relationTexts[contact].setText(label);
                    }
                });
    }

    /**
     * Started from the activity, not the fragment: the support library would otherwise change the
     * request code, and the activity forwards only 4001 as an ActivityResult.
     */
    private void pickContact(int contact) {
        Activity host = PersonInfoFragmentActivity.getCurrentActivity();
        if (host == null) {
            return;
        }
        // The result arrives later through EventBus without the row index, so the row is
        // remembered here. A second pick started before the first returns overwrites it.
        pickingIndex = contact;
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
        // startActivityForResult throws when no app handles ACTION_PICK, for example; the failure
        // is only logged.
        try {
            host.startActivityForResult(intent, 4001);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ActivityResult result) {
        // Ignores other request codes, a cancelled pick, a missing URI or a detached fragment
        // (activity null).
        if (result.getRequestCode() != 4001 || result.getResultCode() != Activity.RESULT_OK
                || result.getData() == null || result.getData().getData() == null || activity == null) {
            return;
        }
        Cursor cursor = null;
        try {
            // Columns 0 and 1 below follow this projection: display name, then number.
            cursor = activity.getContentResolver().query(result.getData().getData(),
                    new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                            ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
            // Only the first row is used; an empty cursor leaves both fields as they were.
            if (cursor != null && cursor.moveToFirst()) {
                nameEdits[pickingIndex].setText(cursor.getString(0));
                phoneEdits[pickingIndex].setText(cursor.getString(1));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closed in finally, so the cursor is released on exception too.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private void fillContacts(List<UserContactsResponse.UserContacts> contacts) {
        // Fills at most two rows. A null or shorter list leaves the remaining rows unchanged, and
        // extra entries are ignored.
        for (int i = 0; contacts != null && i < contacts.size() && i < 2; i++) {
            UserContactsResponse.UserContacts contact = contacts.get(i);
            relationTypes[i] = contact.relationType;
            // Both the picker index and the shown label are looked up by relationType in the
            // relation options.
            relationIndexes[i] = OptionLookup.getInstance().indexOf(contact.relationType, infoResult.data.relation);
            relationTexts[i].setText(OptionLookup.getInstance().findValue(contact.relationType, infoResult.data.relation));
            nameEdits[i].setText(contact.name);
            phoneEdits[i].setText(contact.phone);
        }
        // Runs after the fields are filled, so loaded data is shown even when the form is locked.
        applyLock();
    }

    private void applyLock() {
        // Example: lockStatus 1 disables all inputs and buttons and hides submit; only 0 enables
        // them.
        boolean editable = lockStatus == 0;
        for (int i = 0; i < 2; i++) {
            relationLayouts[i].setEnabled(editable);
            bookButtons[i].setEnabled(editable);
            nameEdits[i].setEnabled(editable);
            phoneEdits[i].setEnabled(editable);
        }
        submitButton.setVisibility(editable ? View.VISIBLE : View.GONE);
    }

    /**
     * True only when all six fields are non-empty; the relation is judged by its shown label. A
     * missing second phone gives false.
     */
    private boolean isFilled() {
        for (int i = 0; i < 2; i++) {
            if (StringUtils.isEmpty(relationTexts[i].getText().toString())
                    || StringUtils.isEmpty(nameEdits[i].getText().toString())
                    || StringUtils.isEmpty(phoneEdits[i].getText().toString())) {
                return false;
            }
        }
        return true;
    }

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            boolean filled = isFilled();
            // A filled form gets the selector background and an enabled button; otherwise the
            // plain shape and a disabled button.
            submitButton.setBackgroundResource(filled ? R.drawable.btn_basics_radius3_seletor : R.drawable.btn_basics_radius3_shape);
            submitButton.setEnabled(filled);
        }
    };

    @Override
    public void showConfig(UserInfoSettingResponse response) {
        // Code 1 means success. The config is cached in the activity so later loads skip the
        // fetch, and the contacts are loaded next. Any other code shows the error state with the
        // server message.
        if (response.code == 1) {
            infoResult = response;
            PersonInfoFragmentActivity.setProfileInfo(infoResult);
            contactPresenter.loadContacts();
        } else {
            titleBar.setLoadViewStatus(3);
            showMessage(response.msg, false);
        }
    }

    @Override
    public void showContacts(UserContactsResponse response) {
        if (response.code == 1) {
            titleBar.setLoadViewStatus(0);
            // Status 0 is set before fillContacts, on success only.
            fillContacts(response.data);
        } else {
            titleBar.setLoadViewStatus(3);
            showMessage(response.msg, false);
        }
    }

    @Override
    public void showSaveResult(SubBaseResponse response) {
        if (response.code == 1) {
            // A successful save posts ItemStatus(3). A failure only shows the message and keeps
            // the form as entered.
            EventBus.getDefault().post(new ItemStatus(3));
        } else {
            showMessage(response.msg, false);
        }
    }

    @Override
    public void onErrorCode(int code) {
        // Only codes 2 and 3 change the load view; other codes are ignored.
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(InfoConstants event) {
        // Sticky events are also delivered at registration in onCreate, before initData has found
        // the views. The lock is still stored there, and applyLock runs only once the views exist.
        lockStatus = PersonInfoFragmentActivity.getLockStates()[3];
        if (relationLayouts[0] != null) {
            applyLock();
        }
    }
}
