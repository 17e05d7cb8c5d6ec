/*
 * Collects free-text feedback and submits it through FeedbackPresenter, which calls back into
 * showResult or the base class's message methods. The text watcher enables the commit button, and
 * swaps its background, only while the trimmed text is non-empty. A click on the button passes the
 * trimmed text to the presenter. A response with code 1 shows a success tip that finishes the
 * page; any other code shows the server message.
 */
package com.dl.app.ui.settings;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dl.app.R;
import com.dl.app.ui.settings.feedback.FeedbackView;
import com.dl.app.ui.settings.presenter.FeedbackPresenter;
import com.dl.app.weight.DialogHelper;
import com.ui.base.BaseActivity;
import com.ui.model.SubBaseResponse;
import com.utils.common.StringUtils;

public class FeedBackActivity extends BaseActivity implements FeedbackView {
    private EditText ideaEdit;
    private TextView commitButton;

    private FeedbackPresenter presenter;

    @Override
    public void initLayout() {
        setContentLayout(R.layout.activity_feed_back);
    }

    @Override
    public void initData() {
        titleBar.setTitleBarInfo(getString(R.string.feedback_title));
        ideaEdit = findViewById(R.id.et_idea);
        ideaEdit.addTextChangedListener(textWatcher);
        commitButton = findViewById(R.id.btn_commit);
        commitButton.setOnClickListener(this);
    }

    @Override
    public void initView() {
        // The presenter keeps this activity as its FeedbackView for every reply.
        presenter = new FeedbackPresenter(this);
    }

    @Override
    public void initListener() {

    }

    @Override
    protected void onActionCode(int actionCode) {
        if (actionCode == 10001) {
            finish();
        }
    }

    @Override
    public void onClickEvent(View v) {
        if (v.getId() == R.id.btn_commit) {
            submitFeedback();
        }
    }

    private void submitFeedback() {
        // The text is trimmed before sending; the watcher disables the button whenever the trimmed
        // text becomes empty.
        presenter.submitFeedback(ideaEdit.getText().toString().trim());
    }

    @Override
    public void showResult(SubBaseResponse response) {
        // Only code 1 counts as success, and the server's msg is shown in both branches.
        if (response.code == 1) {
            DialogHelper.showSuccessTipAndFinish(this, response.msg);
        } else {
            showMessage(response.msg, false);
        }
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
            // The commit button is only enabled when some feedback was typed
            if (StringUtils.isNotEmpty(s.toString().trim())) {
                commitButton.setBackgroundResource(R.drawable.btn_basics_radius3_seletor);
                commitButton.setEnabled(true);
            } else {
                commitButton.setBackgroundResource(R.drawable.btn_feed_seletor);
                commitButton.setEnabled(false);
            }
        }
    };
}
