/*
 * Debug screen with a title bar and back button, an environment checkbox and a URL field. The
 * checkbox starts from DebugManager.useTestEnvironment, and each toggle goes to the environment
 * listener. Submit trims the URL and passes it to the DebugListener only if it is non-empty,
 * leaving the screen open.
 */
package com.velmerex.debugegg.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmerex.debugegg.DebugManager;
import com.velmerex.debugegg.R;

public class DebugActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout backButton;
    private TextView titleView;
    private CheckBox envCheckBox;
    private EditText urlInput;
    private Button commitButton;
    private String submittedUrl;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because each findViewById looks up a view in
        // it.
        initContentView();
        initViews();
    }

    public void initContentView(){
        setContentView(R.layout.activity_my_debug_h5);
    }

    public void initViews(){

        titleView = findViewById(R.id.tv_title);
        backButton = findViewById(R.id.btn_go_back);

        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);

        titleView.setText("调试");

        envCheckBox = findViewById(R.id.tv_debug_set_environment);
        urlInput = findViewById(R.id.et_h5_url);
        commitButton = findViewById(R.id.debug_btn_commit);
        commitButton.setOnClickListener(this);

        // The initial state is set before the change listener is attached, so showing the stored
        // value does not fire onEnvironmentChanged.
        if(DebugManager.getInstance().useTestEnvironment){ 
            envCheckBox.setChecked(true);
        }else{
            envCheckBox.setChecked(false);
        }

        envCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                DebugManager.getInstance().environmentListener.onEnvironmentChanged(isChecked);
            }
        });

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_go_back:
                finish();
                break;
            case R.id.debug_btn_commit:
                // Blank or whitespace-only input is dropped with no message; for example "  "
                // trims to "" and returns before the listener is called.
                submittedUrl = urlInput.getText().toString().trim();
                if(TextUtils.isEmpty(submittedUrl)){ return; }
                DebugManager.getInstance().listener.onUrlSubmit(submittedUrl);
                break;
            default:
                break;
        }
    }

}
