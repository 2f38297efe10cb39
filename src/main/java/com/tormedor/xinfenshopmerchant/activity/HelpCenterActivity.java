/*
 * Shows the help screen: a back action, two customer-service entries, five FAQ rows and a feedback
 * form with content and contact fields. Every click goes to HelpClickListener, told apart by a
 * selector from 0 to 8. showFaqDialog shows a question and its answer in an alert dialog.
 */
package com.tormedor.xinfenshopmerchant.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.widget.EditText;

import com.tormedor.xinfenshopmerchant.R;

import unnamed.ActivityUiHelper;
import unnamed.HelpClickListener;

/**
 * 帮助中心页面
 * 包含常见问题(FAQ)、在线客服、拨打客服、意见反馈功能
 */
public class HelpCenterActivity extends BaseActivity {

    public EditText etFeedback;
    public EditText etContact;

    /** FAQ详细回答 */
    public static final String[] FAQ_ANSWERS = {
            "进入「我的」页面，点击「门店设置」，即可修改店名、头像、联系电话、营业时间、配送范围等信息。",
            "进入「我的」页面，在钱包模块点击「申请提现」，输入提现金额后确认即可。提现金额将在1-3个工作日内到账微信钱包。",
            "进入「我的」页面，点击「打印配置」，开启蓝牙后搜索附近的蓝牙打印机，选择对应设备即可连接。连接成功后可开启接单自动打印。",
            "当用户申请退款时，您会收到售后提醒消息。点击消息进入售后详情页，可选择「同意退款」或「拒绝退款」（需填写拒绝原因）。",
            "进入「经营统计」页面，点击右上角「导出」按钮，选择时间范围、订单状态和导出格式后，点击「立即导出」即可。"
    };

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_center);

        // The window and title-bar setup run right after the layout is set and before the views
        // are looked up.
        ActivityUiHelper.setupWindow(this);
        ActivityUiHelper.setupTitleBar(this, R.id.layout_title_bar);

        // 初始化控件
        etFeedback = findViewById(R.id.et_feedback);
        etContact = findViewById(R.id.et_contact);

        // Selectors 3 to 7 belong to the five FAQ rows in order and 8 to the feedback submit link.
        findViewById(R.id.iv_back).setOnClickListener(new HelpClickListener(this, 0));
        findViewById(R.id.layout_call_service).setOnClickListener(new HelpClickListener(this, 1));
        findViewById(R.id.layout_online_service).setOnClickListener(new HelpClickListener(this, 2));
        findViewById(R.id.layout_faq_1).setOnClickListener(new HelpClickListener(this, 3));
        findViewById(R.id.layout_faq_2).setOnClickListener(new HelpClickListener(this, 4));
        findViewById(R.id.layout_faq_3).setOnClickListener(new HelpClickListener(this, 5));
        findViewById(R.id.layout_faq_4).setOnClickListener(new HelpClickListener(this, 6));
        findViewById(R.id.layout_faq_5).setOnClickListener(new HelpClickListener(this, 7));
        findViewById(R.id.tv_submit_feedback).setOnClickListener(new HelpClickListener(this, 8));
    }

    /**
     * The question and answer are looked up at the same index in two parallel arrays, so both must
     * keep the same order and length. With five entries, valid indexes are 0 to 4; any other index
     * throws ArrayIndexOutOfBoundsException before a dialog appears.
     */
    public final void showFaqDialog(int index) {
        String[] questions = {
                "如何修改门店信息？",
                "如何申请提现？",
                "如何连接蓝牙打印机？",
                "订单退款如何处理？",
                "如何导出订单流水？"
        };

        // A null listener on the positive button means tapping it only dismisses the dialog.
        new AlertDialog.Builder(this)
                .setTitle(questions[index])
                .setMessage(FAQ_ANSWERS[index])
                .setPositiveButton("我知道了", null)
                .show();
    }
}
