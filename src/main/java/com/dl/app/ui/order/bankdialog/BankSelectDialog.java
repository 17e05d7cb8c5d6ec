/*
 * Shows supported banks in a bottom-anchored, full-width list dialog and forwards three user
 * actions to a BankSelectListener: picking a bank, deleting, and choosing from elsewhere. The
 * constructor inflates the layout and binds the adapter to an empty list, so rows appear only
 * after updateBanks supplies banks and a selected index. Window placement is applied in onCreate,
 * when the dialog is first shown. setListener must be called before any row or button is tapped,
 * since each click handler calls the listener without a null check.
 */
package com.dl.app.ui.order.bankdialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;

import com.dl.app.R;
import com.dl.app.ui.order.bankselect.BankSelectAdapter;
import com.dl.app.ui.order.loanorder.SupportBankListResponse;
import com.ui.stack.ThrottledClickListener;
import com.utils.common.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class BankSelectDialog extends Dialog {
    private Context context;

    private BankSelectAdapter adapter;

    private List<SupportBankListResponse.SupportBank> banks;//银行列表

    private ListView listView;

    private BankSelectListener listener;

    /**
     * -1 matches no row, so no bank is highlighted until updateBanks passes a real position.
     */
    private int selectedIndex = -1;//默认没有选中银行卡

    public BankSelectDialog(Context context) {
        super(context, R.style.adDialog);
        initContent(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setWindowStyle();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    private void initContent(Context context){
        this.context = context;
        adapter = new BankSelectAdapter(this.context);
        banks = new ArrayList<>();//新建list
        View view = LayoutInflater.from(context).inflate(R.layout.bank_select_dialog,null);
        setContentView(view);
        bindViews(view);
    }

    private void bindViews(View view){
        view.findViewById(R.id.ll_choose_from).setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                listener.onChooseFromClick();
            }
        });

        view.findViewById(R.id.ll_del).setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                listener.onDeleteClick();
            }
        });

        listView = (ListView) view.findViewById(R.id.lv_bank);
        // Binds the still-empty list here; updateBanks later swaps in real data through the same
        // adapter.
        adapter.setBanks(banks,selectedIndex);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter.setOnBankSelectListener(new BankSelectAdapter.OnBankSelectListener() {
            @Override
            public void onBankSelected(String text, String id,int position) {
                // Rows whose bank name is empty are ignored and never reach the listener.
                if(StringUtils.isNotEmpty(text)){
                    listener.onBankSelected(text,id,position);
                }
            }
        });
    }

    private void setWindowStyle() {
        WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
        p.gravity = Gravity.BOTTOM;
        // Uses the display width in pixels so the sheet spans the screen edge to edge.
        p.width = getWindow().getWindowManager().getDefaultDisplay().getWidth();
        p.windowAnimations = R.style.bottom_dialog_animation;
        getWindow().setAttributes(p);     //设置生效

        this.setCanceledOnTouchOutside(true);//窗口外触摸消失
        this.setCancelable(true);
    }

    /**
     * Stores the caller's list reference and hands the same reference to the adapter, then
     * redraws; pass -1 to show no selection.
     */
    public void updateBanks(List<SupportBankListResponse.SupportBank> banks,int selectedIndex){
        this.banks = banks;
        this.selectedIndex = selectedIndex;
        adapter.setBanks(banks,selectedIndex);
        adapter.notifyDataSetChanged();
    }

    public void setListener(BankSelectListener listener){
        this.listener = listener;
    }

    public interface BankSelectListener{
        //删除银行卡
        void onDeleteClick();

        //银行卡选中
        void onBankSelected(String text,String id,int position);

        //从银行卡列表中选择
        void onChooseFromClick();
    }
}
