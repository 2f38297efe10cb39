package unnamed;

import android.content.Intent;
import android.view.View;

import com.tormedor.xinfenshopmerchant.activity.BusinessStatsActivity;
import com.tormedor.xinfenshopmerchant.activity.OrderExportActivity;

/**
 * One listener class serves several buttons, and action picks the behaviour: 0 closes the screen,
 * 1 opens the export screen, 2 selects 7 days. Any other code selects 30 days.
 */
public final class BusinessStatsClickListener implements View.OnClickListener {
    public final BusinessStatsActivity activity;
    public final int action;

    public BusinessStatsClickListener(BusinessStatsActivity businessStatsActivity, int action) {
        this.action = action;
        this.activity = businessStatsActivity;
    }

    @Override
    public final void onClick(View view) {
        int actionType = this.action;
        BusinessStatsActivity businessStatsActivity = this.activity;
        switch (actionType) {
            case 0:
                int backState = BusinessStatsActivity.DEFAULT_STATE2;
                businessStatsActivity.finish();
                return;
            case 1:
                int exportState = BusinessStatsActivity.DEFAULT_STATE2;
                businessStatsActivity.startActivity(new Intent(businessStatsActivity, OrderExportActivity.class));
                return;
            case 2:
                int weekState = BusinessStatsActivity.DEFAULT_STATE2;
                // The period is a day count.
                businessStatsActivity.selectPeriod(7);
                return;
            default:
                int monthState = BusinessStatsActivity.DEFAULT_STATE2;
                businessStatsActivity.selectPeriod(30);
                return;
        }
    }
}
