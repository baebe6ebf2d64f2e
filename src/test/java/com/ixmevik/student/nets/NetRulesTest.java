/*
 * Tests the request rules under the app's Retrofit client: a missing token is refused and the
 * token from a login reply is kept and sent later; an empty body converts to null before Gson sees
 * it; and the reply envelope yields data only for code 200. The first test goes through SMS and
 * login against the backend, and the other two build their inputs by hand.
 */
package com.ixmevik.student.nets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.reflect.TypeToken;
import com.ixmevik.student.JobSupport;
import com.ixmevik.student.beans.ResultBean;
import com.ixmevik.student.mvp.base.BaseGActivity;
import com.ixmevik.student.nets.interceptors.NullOnEmptyConverterFactory;
import com.ixmevik.student.nets.requests.LoginBody;
import com.ixmevik.student.profiles.ProfileManager;
import com.ixmevik.student.profiles.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.annotation.Annotation;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** Rules that every request rests on: the session token, empty bodies, and reading the reply envelope. */
@RunWith(RobolectricTestRunner.class)
public class NetRulesTest {
    static {
        JobSupport.backend();
    }

    @Test
    public void theLoginReplysTokenIsStoredAndSentWithLaterRequests() {
        // An empty token makes autoLogin unauthorised, which shows that the later 200 comes from
        // the login.
        ProfileManager.getInstance().setToken("");
        ApiService api = RetrofitManager.getInstance().createReq();
        assertEquals(401, api.autoLogin().blockingFirst().getCode());

        String phone = "13800000001";
        Map<String, Object> sms = new HashMap<>();
        sms.put("mobile", phone);
        assertEquals(200, api.sendSMS(RetrofitManager.getInstance().getJsonBody(sms)).blockingFirst().getCode());
        LoginBody login = new LoginBody();
        login.mobile = phone;
        // The code that the backend issued for this phone is read back from it instead of from a
        // real SMS.
        login.verCode = JobSupport.backend().smsCode(phone);
        login.deviceType = "1";
        login.source = 1;
        assertEquals(200, api.doLogin(RetrofitManager.getInstance().getJsonBody(login, LoginBody.class)).blockingFirst().getCode());

        // The test never sets the token itself, so a non-empty one here was stored from the login
        // reply.
        assertFalse(ProfileManager.getInstance().getToken().isEmpty());
        ResultBean<UserInfo> self = api.autoLogin().blockingFirst();
        assertEquals(200, self.getCode());
        assertEquals(phone, self.getData().mobile);
    }

    @Test
    public void anEmptyBodyReadsAsNullAndAnyOtherGoesToGson() throws Exception {
        // Retrofit asks converter factories in the order they were added, so the empty-body check
        // runs first; added after Gson, it would never be reached.
        Retrofit retrofit = new Retrofit.Builder().baseUrl("http://localhost/")
                .addConverterFactory(new NullOnEmptyConverterFactory())
                .addConverterFactory(GsonConverterFactory.create()).build();
        Converter<ResponseBody, ?> converter = retrofit.responseBodyConverter(
                new TypeToken<ResultBean<String>>() { }.getType(), new Annotation[0]);
        MediaType json = MediaType.parse("application/json");
        // A zero-length body converts to null instead of failing as malformed JSON.
        assertNull(converter.convert(ResponseBody.create(json, "")));
        ResultBean<?> bean = (ResultBean<?>) converter.convert(ResponseBody.create(json, "{\"code\":200,\"msg\":\"ok\",\"data\":\"x\"}"));
        assertEquals("x", bean.getData());
    }

    @Test
    public void theEnvelopeGivesDataOnlyFor200AndOnlyNullIsNoData() {
        ResultBean<String> ok = new ResultBean<>();
        ok.code = 200;
        ok.data = "x";
        assertEquals("x", BaseGActivity.handleResultData(ok));
        ResultBean<String> refused = new ResultBean<>();
        refused.code = 500;
        refused.msg = "请求参数有误";
        refused.data = "x";
        // Code 500 gives null even though data is set.
        assertNull(BaseGActivity.handleResultData(refused));

        BaseGActivity screen = new EmptyScreen();
        assertTrue(screen.handleEmptyData(null));
        // Only null counts as no data; an empty list is not treated as empty.
        assertFalse(screen.handleEmptyData(Collections.emptyList()));
    }

    /** The smallest BaseGActivity, to reach its instance rule. */
    public static class EmptyScreen extends BaseGActivity {
        @Override
        protected int getLayout() {
            // 0 is no layout, which is enough because the screen is only constructed and never
            // started.
            return 0;
        }

        @Override
        protected void initView() {
        }

        @Override
        protected void initData() {
        }
    }
}
