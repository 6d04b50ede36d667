package com.raldavan.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.raldavan.TestSupport;
import com.raldavan.config.ApiUrls;
import com.raldavan.config.AppPrefs;
import com.raldavan.model.ClassContextResponeModel;
import com.raldavan.model.ResponseModel;
import com.raldavan.model.UserLoginResponseModel;
import com.raldavan.model.beans.serversent.UserLogin;
import com.raldavan.stubs.BackendServer;
import com.squareup.okhttp.Request;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.util.concurrent.Callable;

/**
 * The HTTP layer as the screens use it: BusinessApi against the backend stand-in, one request per
 * kind of reply (server list, cached list, POST success, POST refusal with its message, a page file,
 * the multipart log upload, transport failure).
 */
@RunWith(RobolectricTestRunner.class)
public class BusinessApiTest {

    private BackendServer server;

    /** What a callback got: the model, or "fail:" + message. */
    private final Object[] result = new Object[1];

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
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
        result[0] = null;
    }

    @After
    public void tearDown() {
        server.stop();
    }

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

    private static String login(String phone, String password) {
        UserLogin login = new UserLogin();
        login.setUsername(phone);
        login.setPassword(password);
        return login.toString();
    }

    @Test
    public void serverListPointsEveryServerAtTheStandIn() {
        assertEquals(server.baseUrl() + "/business", AppPrefs.getBusinessUrl());
        assertEquals(server.baseUrl() + "/purchase", AppPrefs.getPurchaseUrl());
        assertEquals(server.baseUrl() + "/page", AppPrefs.getPageUrl());
    }

    @Test
    public void cachedListArrivesAsModels() {
        BusinessApi.getInstance().loadClassList(0, 1, this.<ClassContextResponeModel>callback());
        ClassContextResponeModel list = (ClassContextResponeModel) await();
        assertTrue(list.getData().size() > 0);
        assertTrue(list.getData().get(0).getMagazinename().length() > 0);
        assertTrue(list.getData().get(0).getCount() > 0);
    }

    @Test
    public void postSuccessCarriesTheUser() {
        int userId = server.addUser("13800000001", "secret");
        BusinessApi.getInstance().loginByMobile(login("13800000001", "secret"),
                this.<UserLoginResponseModel>callback());
        UserLoginResponseModel reply = (UserLoginResponseModel) await();
        assertEquals(userId, reply.getData().userid);
        assertEquals("13800000001", reply.getData().phonenum);
    }

    @Test
    public void postRefusalReachesTheCallerWithTheServerMessage() {
        server.addUser("13800000002", "secret");
        BusinessApi.getInstance().loginByMobile(login("13800000002", "wrong"),
                this.<UserLoginResponseModel>callback());
        assertEquals("fail:密码错误", await());
    }

    @Test
    public void pageIsSavedUnderItsUrlName() {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pages");
        String url = AppPrefs.getPageUrl() + "/S/a/101/101-1012602/abc_big.mg";
        BusinessApi.getInstance().sendRequest(url, dir.getPath(), new ApiCall.HttpCallback<String>() {
            @Override
            public void onSuccess(String path) {
                result[0] = path;
            }

            @Override
            public void onFailure(Request request, Exception e) {
                result[0] = "fail:" + e;
            }
        }, "1012602");
        Object path = await();
        assertEquals(new File(dir, "abc_big.mg").getPath(), path);
        assertTrue(new File(dir, "abc_big.mg").length() > 0);
    }

    @Test
    public void logFileIsUploadedAsMultipart() throws Exception {
        File log = new File(ApiUrls.LOG_FILE);
        log.getParentFile().mkdirs();
        FileWriter writer = new FileWriter(log);
        writer.write("2026-12-15 10:00:00,s1,0,1,1,open,\n");
        writer.close();
        BusinessApi.getInstance().uploadLog(this.<ResponseModel>callback());
        assertTrue(await() instanceof ResponseModel);
        assertEquals("2026-12-15 10:00:00,s1,0,1,1,open,\n", server.uploadedLogs().get(0));
    }

    @Test
    public void transportFailureGivesTheNetErrorCode() {
        server.stop();
        BusinessApi.getInstance().loginByMobile(login("13800000003", "x"),
                this.<UserLoginResponseModel>callback());
        assertEquals("fail:" + BusinessApi.NET_ERROR_CODE, await());
        result[0] = null;
        BusinessApi.getInstance().loadClassList(0, 1, this.<ClassContextResponeModel>callback());
        assertEquals("fail:" + BusinessApi.NET_ERROR_CODE, await());
    }
}
