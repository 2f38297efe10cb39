/*
 * Serves the banquet hall screen both as a tab listener and as a Retrofit callback, with kind
 * fixed per instance. Tab position 0 shows the hall panel, and any other position shows the
 * booking panel, whatever the kind. As a callback, kind 3 reports a save and reloads both lists on
 * success. Kind 1 refills hallList, and any other kind refills bookingList.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.google.android.material.tabs.TabLayout;
import com.tormedor.xinfenshopmerchant.activity.BancherManageActivity;
import com.tormedor.xinfenshopmerchant.bean.ApiResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The banquet hall screen: kind 0 switches between the hall and booking panels, 1 and 2 fill the
 * hall and booking lists, 3 reloads them once a hall is saved.
 */
public final class TabSelectListener implements TabLayout.OnTabSelectedListener, Callback {
    public final int kind;
    public final BancherManageActivity activity;

    public TabSelectListener(int kind, BancherManageActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        boolean halls = tab.getPosition() == 0;
        activity.hallManageLayout.setVisibility(halls ? View.VISIBLE : View.GONE);
        activity.bookingListLayout.setVisibility(halls ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public void onResponse(Call call, Response response) {
        ApiResponse body = (ApiResponse) response.body();
        // ok requires an HTTP success, a body, and the body's own success flag.
        boolean ok = response.isSuccessful() && body != null && body.isSuccess();
        if (kind == 3) {
            // On failure, the toast shows the server's message, or "请求失败" when there is no body.
            Toast.makeText(activity, ok ? "已添加" : "添加失败：" + (body != null ? body.getMsg() : "请求失败"), Toast.LENGTH_SHORT).show();
            if (ok) {
                activity.loadLists();
            }
            return;
        }
        // The list is cleared even on failure, so a failed load shows an empty list. A new adapter
        // is set each time, with row type 1 for halls and 3 for bookings.
        List list = kind == 1 ? activity.hallList : activity.bookingList;
        list.clear();
        if (ok && body.getData() != null) {
            list.addAll((List) body.getData());
        }
        (kind == 1 ? activity.hallRecyclerView : activity.bookingRecyclerView).setAdapter(new HotelRowAdapter(null, list, kind == 1 ? 1 : 3));
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        // Any failed call only shows a toast, and the lists keep their contents.
        Toast.makeText(activity, "网络错误：" + t.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
