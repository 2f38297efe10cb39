package unnamed;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.tormedor.xinfenshopmerchant.activity.HelpCenterActivity;

/**
 * Help center clicks: 0 back, 1 call service, 2 online service, 3-7 the five FAQ answers,
 * 8 submit feedback.
 */
public final class HelpClickListener implements View.OnClickListener {
    public final HelpCenterActivity activity;
    public final int kind;

    public HelpClickListener(HelpCenterActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0:
                activity.finish();
                return;
            case 1:
                new AlertDialog.Builder(activity).setTitle("联系客服").setMessage("拨打客服电话 4000000000？")
                        .setPositiveButton("拨打", new MultiActionDialogListener(3, activity))
                        .setNegativeButton("取消", null).show();
                return;
            case 2:
                // There is no online chat with the service; the merchant is pointed to the phone
                // line and the feedback form on this screen.
                Toast.makeText(activity, "在线客服暂未开通，请拨打客服电话或提交意见反馈", Toast.LENGTH_LONG).show();
                return;
            case 8: {
                String content = TextUtil.textOf(activity.etFeedback);
                if (TextUtils.isEmpty(content)) {
                    Toast.makeText(activity, "请输入反馈内容", Toast.LENGTH_SHORT).show();
                    return;
                }
                Toast.makeText(activity, "提交中...", Toast.LENGTH_SHORT).show();
                new Thread(new TaskRunnable(activity, content, TextUtil.textOf(activity.etContact), 3)).start();
                return;
            }
            default:
                activity.showFaqDialog(kind - 3);
        }
    }
}
