/*
 * Shows and edits the name, bank and card number for a loan order, with a dialog for picking the
 * bank. The host must call setSupportBankLists and setNodataListener before calling setData or
 * before the user taps the bank row; without a bank list, both report through onBankListMissing
 * and stop there. Picking a bank stores its code and list position. Every text change in the three
 * fields reports through onFormValidChanged whether all of them are filled. The getters read the
 * trimmed field text, except getBankCode, which returns the stored code.
 */
package com.dl.app.ui.order.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dl.app.R;
import com.dl.app.ui.order.LoanDetailActivity;
import com.dl.app.ui.order.bankdialog.BankHelper;
import com.dl.app.ui.order.bankdialog.BankSelectDialog;
import com.dl.app.ui.order.loanorder.SupportBankListResponse;
import com.ui.stack.ThrottledClickListener;
import com.utils.common.StringUtils;

import java.util.List;

public class LoanDetailMiddleView extends LinearLayout {
    private Context context;

    private TextView userNameView;
    private TextView bankNameView;
    private EditText bankCardEdit;
    private RelativeLayout bankNameLayout;

    /**
     * Set only through setSupportBankLists. Null means the list has not arrived, and both the
     * bank-row tap and setData check for that.
     */
    private List<SupportBankListResponse.SupportBank> supportBankLists;
    /**
     * Cleared while a picker is open and set again by each of the dialog's three callbacks.
     */
    private boolean pickerEnabled = true;
    /**
     * Position of the chosen bank in supportBankLists, handed to the dialog so it can mark the
     * current choice. It starts at -1 until setData or a pick sets it.
     */
    private int bankIndex = -1;
    private String bankCode;

    private NodataListener nodataListener;

    public LoanDetailMiddleView(Context context) {
        super(context);
        initViews();
    }

    public LoanDetailMiddleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public LoanDetailMiddleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        context = getContext();
        LayoutInflater.from(context).inflate(R.layout.loan_detail_middle, this);

        userNameView = findViewById(R.id.tv_order_datail_user_name);
        bankNameLayout = findViewById(R.id.rl_order_datail_bank_name);
        bankNameView = findViewById(R.id.tv_order_datail_bank_name);
        bankCardEdit = findViewById(R.id.ed_order_datail_bank_card);

        // Throttled so that rapid taps don't repeatedly reach the bank-list check and the dialog.
        bankNameLayout.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                if (supportBankLists == null) {
                    nodataListener.onBankListMissing();
                } else {
                    showBankDialog();
                }
            }
        });
    }

    public void setSupportBankLists(List<SupportBankListResponse.SupportBank> supportBankLists) {
        this.supportBankLists = supportBankLists;
    }

    private void showBankDialog() {
        // Prevents opening a second picker while one is showing
        if (!pickerEnabled) {
            return;
        }
        // The dialog is built on the activity returned by LoanDetailActivity.currentActivity(),
        // not on this view's context.
        final BankSelectDialog dialog = new BankSelectDialog(LoanDetailActivity.currentActivity());
        dialog.setListener(new BankSelectDialog.BankSelectListener() {
            @Override
            public void onBankSelected(String name, String code, int selectIndex) {
                // A selection stores the code and index as well as the visible name, so
                // getBankCode and the next picker both reflect the choice.
                pickerEnabled = true;
                dialog.dismiss();
                bankCode = code;
                bankIndex = selectIndex;
                bankNameView.setText(name);
            }

            @Override
            public void onDeleteClick() {
                pickerEnabled = true;
                dialog.dismiss();
            }

            @Override
            public void onChooseFromClick() {
                pickerEnabled = true;
                dialog.dismiss();
            }
        });

        // Cleared just before the dialog shows, so a second tap on the row returns early until one
        // of the callbacks runs.
        pickerEnabled = false;
        dialog.updateBanks(supportBankLists, bankIndex);
        dialog.show();
    }

    public String getTrueName() {
        return userNameView.getText().toString().trim();
    }

    public String getBankName() {
        return bankNameView.getText().toString().trim();
    }

    public String getBankCode() {
        return bankCode;
    }

    public String getBankCard() {
        return bankCardEdit.getText().toString().trim();
    }

    public void setData(String userName, String bankCard, String bankCode) {
        // Without a bank list the code cannot be turned into a name or index, so nothing is filled
        // in.
        if (supportBankLists == null) {
            nodataListener.onBankListMissing();
            return;
        }
        this.bankCode = bankCode;
        bankIndex = BankHelper.getInstance().getBankIndex(bankCode, supportBankLists);

        // The watchers are attached before the texts are set, so the three setText calls below
        // trigger validity reports. After the last one, with all three values non-blank, the
        // listener receives true.
        userNameView.addTextChangedListener(textWatcher);
        bankNameView.addTextChangedListener(textWatcher);
        bankCardEdit.addTextChangedListener(textWatcher);
        userNameView.setText(userName);
        // The shown bank name comes from looking up bankCode in the list, not from the caller.
        String bankName = BankHelper.getInstance().getBankName(bankCode, supportBankLists);
        bankNameView.setText(bankName);
        bankCardEdit.setText(bankCard);
    }

    public void setNodataListener(NodataListener nodataListener) {
        this.nodataListener = nodataListener;
    }

    public interface NodataListener {
        void onBankListMissing();
        void onFormValidChanged(boolean formValid);
    }

    /**
     * One watcher is shared by all three fields. Each edit re-checks the whole form, not just the
     * changed field, and because the getters trim, a field holding only spaces counts as empty.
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
            if (nodataListener == null) {
                return;
            }
            // The form is valid only when name, bank and card number are all filled in
            if (StringUtils.isEmpty(getTrueName()) || StringUtils.isEmpty(getBankName())
                    || StringUtils.isEmpty(getBankCard())) {
                nodataListener.onFormValidChanged(false);
            } else {
                nodataListener.onFormValidChanged(true);
            }
        }
    };
}
