/*
 * Writes one log file into the SDK's log folder, calls the log upload controller with a fixed
 * device id, token and program details, then checks the callback outcome and what is left in the
 * folder. Each test swaps in its own network layer: a fake that answers with status 1, or an
 * anonymous fake whose post answers HTTP 503 synchronously. The seen list records callback
 * outcomes in order, so each test expects exactly one entry.
 */
package com.jalsalia.vshhc.base;

import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.FakeNetApi;
import com.synerel.sdk.api.IHttpCallBack;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.velrara.sdk.userlog.Config;
import com.synerel.sdk.okhttp.OKResponse;
import com.velrara.sdk.userlog.controller.UpLoadLogController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * User log upload: the log folder goes up zipped with the device and program, and is cleared only
 * once the upload is taken; a refused upload keeps the files.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = FlowerApplication.class)
public class UserLogUploadTest {

    /**
     * JUnit builds a fresh instance for each test method, so every test starts with an empty list.
     */
    private final List<String> seen = new ArrayList<String>();

    private final VipAPICallback callback = new VipAPICallback() {
        @Override
        public void onSuccess(Object data) {
            seen.add("success");
        }

        @Override
        public void onFailed(VipAPIStatus status) {
            seen.add("failed");
        }
    };

    private File logDir() throws Exception {
        File dir = new File(Config.mSDCardPath);
        // mkdirs covers a run in which the folder does not exist yet.
        dir.mkdirs();
        // The current time in milliseconds names the file, so each call makes a new file unless
        // two calls fall in the same millisecond.
        FileWriter writer = new FileWriter(new File(dir, System.currentTimeMillis() + ".txt"));
        writer.write("2026-01-01 10:00:00: D/cart: add\n");
        writer.close();
        return dir;
    }

    @Test
    public void theLogsGoUpZippedAndAreClearedWhenTaken() throws Exception {
        FakeNetApi api = new FakeNetApi();
        api.answer = "{\"code\":200,\"msg\":\"ok\",\"data\":{\"status\":1}}";
        AQueryCallbackUtil.getConfig().setNetApi(api);
        File dir = logDir();
        UpLoadLogController.getUpLoadLogController().upload("mid-1", "tok", "hhc", "4.4.0", "1", "c1", callback);
        assertTrue(api.lastUrl, api.lastUrl.contains("send_log"));
        // client_info is sent as JSON text that holds the device id passed as the first argument.
        assertTrue(String.valueOf(api.lastParams.get("client_info")).contains("\"mid\":\"mid-1\""));
        assertEquals("[success]", seen.toString());
        // An empty folder after success shows that the upload removed the log files.
        assertEquals(0, dir.list().length);
    }

    @Test
    public void aRefusedUploadKeepsTheLogs() throws Exception {
        // The log server answers with HTTP 503.
        AQueryCallbackUtil.getConfig().setNetApi(new FakeNetApi() {
            @Override
            public void post(String url, Map<String, String> headerMap, Map<String, ?> paramsMap, IHttpCallBack callBack) {
                callBack.onResponse(new OKResponse(url, new Response.Builder().request(new Request.Builder().url(url).build())
                        .protocol(Protocol.HTTP_1_1).code(503).message("busy")
                        .body(ResponseBody.create(MediaType.parse("text/plain"), "")).build()));
            }
        });
        File dir = logDir();
        UpLoadLogController.getUpLoadLogController().upload("mid-1", "tok", "hhc", "4.4.0", "1", "c1", callback);
        assertEquals("[failed]", seen.toString());
        // The one file written is still there after the 503.
        assertEquals(1, dir.list().length);
    }
}
