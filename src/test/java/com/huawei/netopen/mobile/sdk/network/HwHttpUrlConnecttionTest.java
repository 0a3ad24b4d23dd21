/*
 * Serves three fixed replies from a local JDK HttpServer and sends a POST Request to each through
 * HwHttpUrlConnecttion.performRequest. A 503 must raise an ActionException coded "503", a 400 with
 * a non-JSON body one coded "-3", and a 200 must return its body text.
 */
package com.huawei.netopen.mobile.sdk.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.huawei.netopen.mobile.sdk.ActionException;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * How HTTP errors become ActionException codes: a 5xx carries its status code, any other error
 * carries "-3", also when its body is not JSON.
 */
@RunWith(RobolectricTestRunner.class)
public class HwHttpUrlConnecttionTest {
    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port, which perform() reads back; a backlog of 0
        // leaves the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/busy", exchange -> reply(exchange, 503, "{\"errCode\":\"x\"}"));
        server.createContext("/broken", exchange -> reply(exchange, 400, "not json"));
        server.createContext("/ok", exchange -> reply(exchange, 200, "{\"Name\":\"gw\"}"));
        server.start();
    }

    private static void reply(com.sun.net.httpserver.HttpExchange exchange, int code, String body)
        throws java.io.IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        // The declared length is the UTF-8 byte count, which is what the response body must match.
        exchange.sendResponseHeaders(code, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private String perform(String path) throws Exception {
        // The path given to the constructor is only a placeholder in effect, because setUrl on the
        // next line points the request at the local server's chosen port.
        Request<Object> request = new Request<>(null, 0, Request.Method.POST, path, new JSONObject(), null);
        request.setUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/" + path);
        return new HwHttpUrlConnecttion().performRequest(request);
    }

    private String errorCodeOf(String path) throws Exception {
        try {
            perform(path);
        } catch (ActionException e) {
            return e.getErrorCode();
        }
        // Reached only when no ActionException was thrown; fail() throws, so the return after it
        // never runs.
        fail("no error for " + path);
        return null;
    }

    @Test
    public void errorsMapToCodes() throws Exception {
        assertEquals("503", errorCodeOf("busy"));
        assertEquals("-3", errorCodeOf("broken"));
        assertEquals("gw", new JSONObject(perform("ok")).getString("Name"));
    }
}
