/*
 * Tests two parts of the session store. The first test puts a recording com.sun HttpServer on a
 * free loopback port and points the merchant.server property at it. It compares the headers of one
 * logout sent before login with another sent after. The second test stores JSON order lists under
 * "order_" plus a shop id, then checks that updateOrderStatus and loadOrders act on one shop's
 * list only.
 */
package com.tormedor.xinfenshopmerchant;

import com.google.gson.Gson;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;
import com.tormedor.xinfenshopmerchant.bean.OrderBean;
import com.tormedor.xinfenshopmerchant.net.RetrofitClient;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import unnamed.ShopSession;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/**
 * The session store: what login keeps goes out on every request (J2); the order lists kept per shop,
 * whose status the order detail's refuse and cancel decisions change (J16).
 */
public class SessionTest extends AppTest {
    @Test
    public void requestsCarryTheStoredTokenAndMerchantIdOnlyOnceLoggedIn() throws Exception {
        List<Headers> seen = new ArrayList<>();
        // Port 0 lets the system pick a free port, which the recorder's URL then takes.
        HttpServer rec = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Keeps each request's headers and always answers a JSON body with code 200, so the logout
        // calls succeed.
        rec.createContext("/", ex -> {
            seen.add(ex.getRequestHeaders());
            byte[] body = "{\"code\":200,\"msg\":\"ok\"}".getBytes();
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        rec.start();
        // The recorder stands where the stand-in server is, on its own port.
        String recorder = server.baseUrl().replaceFirst("\\d+$", String.valueOf(rec.getAddress().getPort()));
        try {
            // The order of the calls matters: the first logout reaches the recorder before any
            // login, the login goes to the real server, and the second logout reaches the recorder
            // afterwards, so seen holds headers without the session and then with it.
            System.setProperty("merchant.server", recorder);
            RetrofitClient.getApiService().logout().execute();
            System.setProperty("merchant.server", server.baseUrl());
            logIn(PHONE, PASSWORD);
            System.setProperty("merchant.server", recorder);
            RetrofitClient.getApiService().logout().execute();
        } finally {
            // Stopped in finally so the port is released even when a call throws.
            rec.stop(0);
        }
        assertNull(seen.get(0).getFirst("Authorization"));
        assertNull(seen.get(0).getFirst("token"));
        assertNull(seen.get(0).getFirst("Merchant-Id"));
        String token = ShopSession.getMerchantToken();
        assertFalse(token.isEmpty());
        // After login, Authorization carries "Bearer " plus the token, the token header carries it
        // bare, and Merchant-Id carries the stored merchant id.
        assertEquals("Bearer " + token, seen.get(1).getFirst("Authorization"));
        assertEquals(token, seen.get(1).getFirst("token"));
        assertEquals(ShopSession.getMerchantId(), seen.get(1).getFirst("Merchant-Id"));
        assertFalse(ShopSession.getMerchantId().isEmpty());
    }

    @Test
    public void keepsEachShopsOrdersAndChangesOneOrdersStatus() {
        ShopSession session = ShopSession.getInstance(RuntimeEnvironment.getApplication());
        // Order "2" is stored under both shops, so an update on shop A that leaked into shop B
        // would show up.
        session.saveString("order_A", new Gson().toJson(List.of(order("1", 0), order("2", 0))));
        session.saveString("order_B", new Gson().toJson(List.of(order("2", 0))));
        // Changing A's order 2 to 6 must leave A's order 1 and B's order 2 at 0; the unknown id 9
        // must change nothing and add nothing, so A keeps 2 orders.
        session.updateOrderStatus(6, "A", "2");
        session.updateOrderStatus(6, "A", "9");
        List<OrderBean> a = session.loadOrders("A");
        assertEquals(2, a.size());
        assertEquals(0, a.get(0).getStatus());
        assertEquals(6, a.get(1).getStatus());
        assertEquals(0, ((OrderBean) session.loadOrders("B").get(0)).getStatus());
        // An unknown shop gives an empty list rather than null, since size() is called on the
        // result.
        assertEquals(0, session.loadOrders("C").size());
    }

    private static OrderBean order(String id, int status) {
        OrderBean o = new OrderBean();
        o.setOrderId(id);
        o.setStatus(status);
        return o;
    }
}
