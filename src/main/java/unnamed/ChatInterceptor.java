/*
 * OkHttp interceptor with no logic of its own: the response comes from
 * ChatApiClient.interceptChain and is passed back unchanged.
 */
package unnamed;

import com.tormedor.xinfenshopmerchant.net.ChatApiClient;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public final class ChatInterceptor implements Interceptor {

    // 请求交给 ChatApiClient 处理
    @Override
    public final Response intercept(Chain chain) throws IOException {
        return ChatApiClient.interceptChain(chain);
    }
}
