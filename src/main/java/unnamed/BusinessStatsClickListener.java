/*
 * Handles every click on the business statistics screen through one listener class, where the code
 * given at construction picks the action: 0 closes the screen, 1 opens the order export screen, 2
 * calls selectPeriod with 7, and any other code calls it with 30.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.tormedor.xinfenshopmerchant.activity.BusinessStatsActivity;
import com.tormedor.xinfenshopmerchant.activity.OrderExportActivity;

public final class BusinessStatsClickListener implements View.OnClickListener {
    public final BusinessStatsActivity activity;
    public final int action;

    public BusinessStatsClickListener(BusinessStatsActivity businessStatsActivity, int action) {
        this.action = action;
        this.activity = businessStatsActivity;
    }

    @Override
    public final void onClick(View view) {
        BusinessStatsActivity businessStatsActivity = this.activity;
        // Only codes 0 to 2 are matched, so an unexpected code falls through to selectPeriod(30)
        // rather than doing nothing.
        switch (action) {
            case 0:
                businessStatsActivity.finish();
                return;
            case 1:
                businessStatsActivity.startActivity(new Intent(businessStatsActivity, OrderExportActivity.class));
                return;
            case 2:
                businessStatsActivity.selectPeriod(7);
                return;
            default:
                businessStatsActivity.selectPeriod(30);
                return;
        }
    }
}
