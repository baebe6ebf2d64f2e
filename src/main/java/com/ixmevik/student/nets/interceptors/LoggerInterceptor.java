/*
 * Logs each HTTP exchange that passes through an OkHttp client to the Android log, but only in
 * debug builds; release builds pass the request straight on. intercept writes a start marker and
 * the request's method, URL, headers and body. It then proceeds down the chain and logs the
 * response's failure code, headers and body, followed by end markers with the URL. The response
 * body is read from a clone of its fully buffered source, so the bytes stay in the source for the
 * code that consumes the response.
 */
package com.ixmevik.student.nets.interceptors;

import android.util.Log;

import com.ixmevik.student.BuildConfig;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

public class LoggerInterceptor implements Interceptor {
    /**
     * Tag shared by every line this interceptor writes, so one logcat filter shows a whole
     * exchange.
     */
    public static final String TAG = "NetWorkLogger";

    public LoggerInterceptor() {
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // In release builds nothing is logged and no body is read or buffered.
        if (!BuildConfig.DEBUG) {
            return chain.proceed(request);
        }
        Log.d(TAG, "============ start ============");
        this.printRequestMessage(request);
        // The request is logged before it is sent and the response after it returns, so a failing
        // call still shows its request above the exception.
        Response response = chain.proceed(request);
        this.printResponseMessage(response);
        Log.d(TAG, "===== end url:" + request.url());
        Log.d(TAG, "============  end  ============");
        return response;
    }

    private void printRequestMessage(Request request) {
        if (request == null) {
            return;
        }

        Log.d(TAG, "===== method :" + request.method() + " url " + request.url() + "\n");
        Log.d(TAG, "===== header :\n" + request.headers());
        //获取请求体
        RequestBody requestBody = request.body();
        // Bodiless requests such as GET stop after method, URL and headers.
        if (requestBody == null) {
            return;
        }
        try {
            Buffer buffer = new Buffer();
            // Serializes the body into a local buffer just for logging.
            requestBody.writeTo(buffer);

            if (requestBody != null && requestBody.contentType() != null) {
                // Uses the charset named in the content type, falling back to UTF-8 when the type
                // names none or has no content type at all.
                Charset charset = requestBody.contentType().charset();
                if (charset == null) charset = StandardCharsets.UTF_8;
                Log.d(TAG, "===== params :" + buffer.readString(charset));
            } else {
                Log.d(TAG, "===== params :" + buffer.readString(StandardCharsets.UTF_8));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void printResponseMessage(Response response) {
        if (response == null) {
            return;
        }
        // isSuccessful covers codes 200 to 299, so the status code is logged only outside that
        // range.
        if (!response.isSuccessful()) {
            Log.d(TAG, "=====response:" + response.code());
        }
        ResponseBody responseBody = response.body();
        if (responseBody == null) {
            return;
        }
        Log.d(TAG, "===== header :\n" + response.headers());
        // contentLength is -1 when the length is unknown; only an exact 0 skips the body log
        // below, so chunked bodies are still printed.
        long contentLength = responseBody.contentLength();
        BufferedSource bufferedSource = responseBody.source();
        try {
            // Pulls the whole body into the source's buffer; an IOException is printed and
            // whatever arrived so far is still logged.
            bufferedSource.request(Long.MAX_VALUE);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Buffer buffer = bufferedSource.buffer();
        // The response is always decoded as UTF-8, whatever its content type says.
        Charset charset = StandardCharsets.UTF_8;
        if (contentLength != 0) {
            // Reading a clone consumes only the copy, leaving the buffered bytes in place for the
            // caller.
            String result = buffer.clone().readString(charset);
            try {
                Log.d(TAG, "=====response:" + result);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
