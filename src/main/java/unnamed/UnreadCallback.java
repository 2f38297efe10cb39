package unnamed;

import com.tormedor.xinfenshopmerchant.bean.ApiResponse;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Stores one poll of GET chat/unread in the manager and passes a copy to its callback. A failed
 * poll keeps the last counts; the next poll follows in 5 s.
 */
public final class UnreadCallback implements Callback<ApiResponse<Map<String, Integer>>> {
    public final UnreadCountManager manager;

    public UnreadCallback(UnreadCountManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResponse(Call<ApiResponse<Map<String, Integer>>> call, Response<ApiResponse<Map<String, Integer>>> response) {
        if (response.isSuccessful() && response.body() != null && response.body().isSuccess() && response.body().getData() != null) {
            manager.counts.clear();
            manager.counts.putAll(response.body().getData());
            if (manager.refreshCallback != null) {
                manager.refreshCallback.onDataLoaded(new HashMap(manager.counts));
            }
        }
    }

    @Override
    public void onFailure(Call<ApiResponse<Map<String, Integer>>> call, Throwable t) {
    }
}
