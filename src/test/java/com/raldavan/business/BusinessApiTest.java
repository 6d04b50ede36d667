/*
 * Checks that BusinessApi reports a transport failure to its callback as the failure message
 * NET_ERROR_CODE, for a login POST and for a class-list load. setUp starts the backend and waits
 * for the server list to arrive first. The later calls then run after that fetch has finished.
 * Every callback writes into the one-slot result array, and await polls that slot. A test must set
 * the slot back to null between calls, because await returns as soon as the slot holds anything.
 */
package com.raldavan.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.raldavan.TestSupport;
import com.raldavan.model.ClassContextResponeModel;
import com.raldavan.model.UserLoginResponseModel;
import com.raldavan.model.beans.serversent.UserLogin;
import com.raldavan.stubs.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/**
 * The HTTP layer's error path as the screens meet it: BusinessApi against a backend that is gone
 * (a POST and a cached list both give the net error code).
 */
@RunWith(RobolectricTestRunner.class)
public class BusinessApiTest {

    /**
     * Started in setUp and stopped in tearDown; the test also stops it early to make the requests
     * fail.
     */
    private BackendServer server;

    /** What a callback got: the model, or "fail:" + message. */
    private final Object[] result = new Object[1];

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        // The list fetch answers through onErrorMessage, which this setup counts as success. Only
        // onFailure marks it as failed, and then the assert below reports the message.
        BusinessApi.getInstance().fetchServerList(new Callbacks.ErrorMessageCallback() {
            @Override
            public void onErrorMessage(String errMessage) {
                result[0] = "listed";
            }

            @Override
            public void onFailure(String errorMessage) {
                result[0] = "fail:" + errorMessage;
            }
        });
        assertEquals("listed", await());
        // Empties the slot so the test's first await waits for its own callback rather than
        // returning "listed".
        result[0] = null;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Polls for up to 10000 ms. If no callback wrote the slot in that time, assertNotNull fails
     * with "no callback" instead of returning null.
     */
    private Object await() {
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return result[0] != null;
            }
        }, 10000);
        assertNotNull("no callback", result[0]);
        return result[0];
    }

    /**
     * Generic so that each API call gets a callback of its own response type. onResponse stores
     * the model as-is and onFailure stores "fail:" + message.
     */
    private <T> Callbacks.ResponseCallback<T> callback() {
        return new Callbacks.ResponseCallback<T>() {
            @Override
            public void onResponse(T response) {
                result[0] = response;
            }

            @Override
            public void onFailure(String errorMessage) {
                result[0] = "fail:" + errorMessage;
            }
        };
    }

    /**
     * The request body is whatever UserLogin.toString produces from the phone and password.
     */
    private static String login(String phone, String password) {
        UserLogin login = new UserLogin();
        login.setUsername(phone);
        login.setPassword(password);
        return login.toString();
    }

    @Test
    public void transportFailureGivesTheNetErrorCode() {
        // Stopping the backend before the call makes the request fail at the connection. The
        // expected value is then "fail:" followed by NET_ERROR_CODE.
        server.stop();
        BusinessApi.getInstance().loginByMobile(login("13800000003", "x"),
                this.<UserLoginResponseModel>callback());
        assertEquals("fail:" + BusinessApi.NET_ERROR_CODE, await());
        // Clears the slot so the second await sees the class-list result and not the login failure
        // again.
        result[0] = null;
        // Page arguments 0 and 1 are passed as they stand; the list load must fail the same way
        // while the backend is down.
        BusinessApi.getInstance().loadClassList(0, 1, this.<ClassContextResponeModel>callback());
        assertEquals("fail:" + BusinessApi.NET_ERROR_CODE, await());
    }
}
