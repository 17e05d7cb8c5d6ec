/*
 * A compound form that inflates its layout into itself and keeps the three inputs that initView
 * finds. One TextWatcher on both edits and a listener on the sex group all call notifyConditions.
 * That method recomputes, from the trimmed values, whether every field is filled and tells the
 * ConditionListener. bindData fills the form from a response, applies the lock and reports once
 * more. A listener set after bindData hears nothing until the next edit.
 */
package com.dl.app.ui.user.information.autonym.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dl.app.R;
import com.dl.app.ui.user.information.autonym.response.UploadOcrImageResponse;

/**
 * Identity form under the KTP photo: name, id number and sex. The listener hears whether all
 * three are filled after every change.
 */
public class IdentityMiddleView extends LinearLayout {
    private EditText nameEdit;
    private EditText idCardEdit;
    private RadioGroup sexGroup;
    private RadioButton manButton;
    private RadioButton womanButton;
    private ConditionListener conditionListener;

    public IdentityMiddleView(Context context) {
        super(context);
        initView();
    }

    public IdentityMiddleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        // The layout is inflated with this view as root and attached, so its rows stack vertically
        // under this orientation.
        setOrientation(VERTICAL);
        LayoutInflater.from(getContext()).inflate(R.layout.info_identity_middle, this);
        nameEdit = (EditText) findViewById(R.id.et_identity_name);
        idCardEdit = (EditText) findViewById(R.id.et_identity_id_card);
        sexGroup = (RadioGroup) findViewById(R.id.rg_identity_sex);
        manButton = (RadioButton) findViewById(R.id.rb_identity_sex_man);
        womanButton = (RadioButton) findViewById(R.id.rb_identity_sex_woman);

        // The watcher is shared by both edits, and only afterTextChanged acts. Every keystroke
        // re-checks all three fields.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                notifyConditions();
            }
        };
        nameEdit.addTextChangedListener(watcher);
        idCardEdit.addTextChangedListener(watcher);
        sexGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                notifyConditions();
            }
        });
    }

    /**
     * With no listener set, changes are silently dropped. Because values are trimmed, a name of "
     * " counts as empty and reports false.
     */
    private void notifyConditions() {
        if (conditionListener != null) {
            conditionListener.onConditionsChanged(!TextUtils.isEmpty(getUserName())
                    && !TextUtils.isEmpty(getUserIdCard()) && !TextUtils.isEmpty(getUserSex()));
        }
    }

    public void setConditionListener(ConditionListener listener) {
        conditionListener = listener;
    }

    public String getUserName() {
        return nameEdit.getText().toString().trim();
    }

    public String getUserIdCard() {
        return idCardEdit.getText().toString().trim();
    }

    /**
     * The label of the checked sex (info_identity_sex_man or info_identity_sex_woman), or "".
     */
    public String getUserSex() {
        // The man button is checked first, so it wins if both were ever checked.
        if (manButton.isChecked()) {
            return manButton.getText().toString();
        }
        if (womanButton.isChecked()) {
            return womanButton.getText().toString();
        }
        return "";
    }

    /**
     * The buttons are disabled, but sexGroup itself is not.
     */
    public void setEditTextEnabled(boolean enabled) {
        nameEdit.setEnabled(enabled);
        idCardEdit.setEnabled(enabled);
        manButton.setEnabled(enabled);
        womanButton.setEnabled(enabled);
    }

    /**
     * Fills the form from the photo's data; lock state 1 or 2 (under review, verified) leaves it
     * read-only.
     */
    public void bindData(UploadOcrImageResponse response, int lockState) {
        // response.data must be non-null, because its fields are read without a check. Each
        // setText fires the watcher, so the listener may be called several times before the final
        // call.
        nameEdit.setText(response.data.name);
        idCardEdit.setText(response.data.idNumber);
        // TextUtils.equals accepts null, so a null gender falls through to clearCheck. Any code
        // other than "0" or "1" likewise leaves no sex chosen.
        if (TextUtils.equals(response.data.gender, "0")) {
            manButton.setChecked(true);
        } else if (TextUtils.equals(response.data.gender, "1")) {
            womanButton.setChecked(true);
        } else {
            sexGroup.clearCheck();
        }
        // For example, lockState 1 or 2 passes false and disables the form; 0 or 3 passes true and
        // keeps it editable.
        setEditTextEnabled(lockState != 1 && lockState != 2);
        // The explicit call reports the final state, even when nothing changed in the views.
        notifyConditions();
    }

    public interface ConditionListener {
        void onConditionsChanged(boolean isMeet);
    }
}
