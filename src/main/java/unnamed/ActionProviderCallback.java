/*
 * One class serves as several callbacks, with the kind chosen at construction picking the branch.
 * As a Retrofit Callback it updates a message center for any kind other than 6 or 10, a marketing
 * fragment for kind 10, or a goods list for kind 6. As an order row listener it opens order
 * details from a finished-order fragment. Each branch casts target to a different type, so the
 * object passed in must match the kind or a ClassCastException follows. Failed or unusable
 * responses fall back to redrawing from data already held, or to zero stats.
 */
package unnamed;

import android.content.Intent;
import android.widget.TextView;

import com.tormedor.xinfenshopmerchant.activity.MessageCenterActivity;
import com.tormedor.xinfenshopmerchant.activity.OrderDetailActivity;
import com.tormedor.xinfenshopmerchant.bean.ApiResponse;
import com.tormedor.xinfenshopmerchant.bean.OrderBean;
import com.tormedor.xinfenshopmerchant.fragment.FinishOrderFragment;
import com.tormedor.xinfenshopmerchant.fragment.MarketingFragment;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class ActionProviderCallback implements OrderRowListener, Callback {
    // Selects which of the wrapped behaviors this instance provides.
    public final int kind;
    /**
     * Owner of the callback; depending on how the instance is used, its runtime type must be
     * MessageCenterActivity, MarketingFragment, GoodsLoadCallback or FinishOrderFragment.
     */
    public Object target;

    public ActionProviderCallback(final int kind, final Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onFailure(final Call call, final Throwable t) {
        // Kind 10 resets marketing stats and kind 6 redraws the goods list. Any other kind
        // re-filters the messages already held.
        switch (this.kind) {
            default: {
                ((MessageCenterActivity)this.target).filterMessages(((MessageCenterActivity)this.target).selectedTab);
                return;
            }
            case 10: {
                ((MarketingFragment)this.target).showZeroStats();
                return;
            }
            case 6: {
                ((GoodsLoadCallback)this.target).fragment.refreshGoodsList();
                return;
            }
        }
    }

    @Override
    public void onResponse(final Call call, final Response response) {
        switch (this.kind) {
            default: {
                final MessageCenterActivity messageCenterActivity = (MessageCenterActivity)this.target;
                // The stored message list is replaced only when the HTTP status is successful, the
                // body is non-null, it reports success and it carries data; in every other case
                // the old list is re-filtered for the selected tab, so the screen still refreshes.
                if (response.isSuccessful() && response.body() != null && ((ApiResponse)response.body()).isSuccess() && ((ApiResponse)response.body()).getData() != null) {
                    messageCenterActivity.messages = (List<Map<String, Object>>)((ApiResponse)response.body()).getData();
                    messageCenterActivity.filterMessages(messageCenterActivity.selectedTab);
                }
                else {
                    messageCenterActivity.filterMessages(messageCenterActivity.selectedTab);
                }
                return;
            }
            case 10: {
                final MarketingFragment marketingFragment = (MarketingFragment)this.target;
                // Unlike the message branch, this one checks no success flag in the body; any
                // non-null data is read as a map.
                if (response.isSuccessful() && response.body() != null && ((ApiResponse)response.body()).getData() != null) {
                    final Map map = (Map)((ApiResponse)response.body()).getData();
                    double doubleValue;
                    // A missing key counts as zero; a present value must be a Number or the cast
                    // throws.
                    if (map.get("todayIncome") != null) {
                        doubleValue = ((Number)map.get("todayIncome")).doubleValue();
                    }
                    else {
                        doubleValue = 0.0;
                    }
                    final TextView tvTodayIncome = marketingFragment.tvTodayIncome;
                    // Today's income is formatted with %.2f, so a value of 12.5 is rendered as
                    // 12.50.
                    TextUtil.setFormattedText("%.2f", new Object[] { doubleValue }, "\u00a5", tvTodayIncome);
                    double doubleValue2;
                    if (map.get("yearIncome") != null) {
                        doubleValue2 = ((Number)map.get("yearIncome")).doubleValue();
                    }
                    else {
                        doubleValue2 = 0.0;
                    }
                    final TextView tvMonthIncome = marketingFragment.tvMonthIncome;
                    // The yearIncome value is written into the month-income view with one decimal,
                    // so 1234.56 is rendered as 1234.6.
                    TextUtil.setFormattedText("%.1f", new Object[] { doubleValue2 }, "\u00a5", tvMonthIncome);
                    // The chart always gets seven bars; the first six are zero and only the last
                    // holds today's income.
                    marketingFragment.drawChartBars(new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, doubleValue });
                }
                else {
                    marketingFragment.showZeroStats();
                }
                return;
            }
            case 6: {
                ((GoodsLoadCallback)this.target).fragment.refreshGoodsList();
                return;
            }
        }
    }

    /**
     * Rows in this list have no button action, so the button callback does nothing.
     */
    @Override
    public void onButtonClick(OrderBean orderBean) {
    }

    @Override
    public void onRowClick(OrderBean orderBean) {
        // Row clicks cast target to FinishOrderFragment whatever the kind; the order bean and the
        // fragment's shopId are passed as extras to OrderDetailActivity.
        final FinishOrderFragment finishOrderFragment = (FinishOrderFragment)this.target;
        final Intent intent = new Intent(finishOrderFragment.getActivity(), OrderDetailActivity.class);
        intent.putExtra("order_data", orderBean);
        intent.putExtra("shopId", finishOrderFragment.shopId);
        finishOrderFragment.startActivity(intent);
    }
}
