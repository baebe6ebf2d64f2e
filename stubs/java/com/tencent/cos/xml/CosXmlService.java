package com.tencent.cos.xml;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.service.GetServiceRequest;
import com.tencent.cos.xml.model.service.GetServiceResult;
import com.tencent.cos.xml.model.tag.ListAllMyBuckets;
import com.tencent.qcloud.core.auth.QCloudCredentialProvider;
import com.tencent.qcloud.core.common.QCloudClientException;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * Stand-in for Tencent COS (not served by Maven Central). There is no cloud storage here: the
 * service talks over HTTP to the app's backend replacement at the base URL setting
 * (system property student.baseUrl, else the app's API URL, as in RetrofitManager), which
 * answers like the app's API, {code, msg, data}, code 200 on success:
 * GET  {base}cos                 data: the buckets, {"buckets":[{"name":..,"location":..}]};
 * POST {base}cos/{bucket}/{key}  stores the raw bytes of a file (the key is one path segment,
 *                                its slashes encoded); data: the access URL.
 * Requests carry the secret id of the credential provider; callbacks run on a worker thread.
 */
public class CosXmlService {

    private static final int SLICE = 64 * 1024;

    private final CosXmlServiceConfig config;
    private final QCloudCredentialProvider credentialProvider;
    private final OkHttpClient client = new OkHttpClient();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public CosXmlService(Context context, CosXmlServiceConfig config, QCloudCredentialProvider credentialProvider) {
        this.config = config;
        this.credentialProvider = credentialProvider;
    }

    private static HttpUrl.Builder cosUrl() {
        String base = System.getProperty("student.baseUrl", "https://api.student.example/");
        return HttpUrl.get(base).newBuilder().addPathSegment("cos");
    }

    private Request.Builder signed(HttpUrl url) throws CosXmlClientException {
        try {
            String secretId = credentialProvider.getCredentials().getSecretId();
            return new Request.Builder().url(url).header("Authorization", secretId == null ? "" : secretId);
        } catch (QCloudClientException e) {
            throw new CosXmlClientException(e);
        }
    }

    /** Sends the request and answers the data of a successful reply. */
    private JsonElement call(Request request) throws CosXmlClientException, CosXmlServiceException {
        try (Response response = client.newCall(request).execute()) {
            String body = response.body() != null ? response.body().string() : "";
            if (!response.isSuccessful()) {
                throw new CosXmlServiceException(response.code(), body);
            }
            JsonObject reply = JsonParser.parseString(body).getAsJsonObject();
            int code = reply.has("code") ? reply.get("code").getAsInt() : 0;
            if (code != 200) {
                throw new CosXmlServiceException(code, reply.has("msg") ? reply.get("msg").getAsString() : body);
            }
            return reply.get("data");
        } catch (IOException e) {
            throw new CosXmlClientException(e);
        } catch (RuntimeException e) {
            throw new CosXmlClientException(new IOException("unreadable reply", e));
        }
    }

    public void getServiceAsync(final GetServiceRequest request, final CosXmlResultListener listener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JsonElement data = call(signed(cosUrl().build()).get().build());
                    GetServiceResult result = new GetServiceResult();
                    result.httpCode = 200;
                    result.listAllMyBuckets = new Gson().fromJson(data, ListAllMyBuckets.class);
                    listener.onSuccess(request, result);
                } catch (CosXmlClientException e) {
                    listener.onFail(request, e, null);
                } catch (CosXmlServiceException e) {
                    listener.onFail(request, null, e);
                }
            }
        });
    }

    /**
     * Sends the file to the bucket under the key, reporting the bytes sent, and returns the
     * access URL that the server answers. A service made with a region sends it along, so the
     * server can refuse a bucket of another region.
     */
    public String putObject(String bucket, String key, final File file, final CosXmlProgressListener progress)
            throws CosXmlClientException, CosXmlServiceException {
        if (!file.isFile()) {
            throw new CosXmlClientException("file not found: " + file);
        }
        HttpUrl.Builder url = cosUrl().addPathSegment(bucket).addPathSegment(key);
        if (config.getRegion() != null) {
            url.addQueryParameter("region", config.getRegion());
        }
        RequestBody body = new RequestBody() {
            @Override
            public MediaType contentType() {
                return MediaType.parse("application/octet-stream");
            }

            @Override
            public long contentLength() {
                return file.length();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                long total = file.length();
                long sent = 0;
                try (Source source = Okio.source(file)) {
                    long read;
                    while ((read = source.read(sink.buffer(), SLICE)) != -1) {
                        sink.flush();
                        sent += read;
                        if (progress != null) {
                            progress.onProgress(sent, total);
                        }
                    }
                }
            }
        };
        JsonElement data = call(signed(url.build()).post(body).build());
        if (data == null || !data.isJsonPrimitive()) {
            throw new CosXmlClientException("no access URL in the reply");
        }
        return data.getAsString();
    }

    public void release() {
        executor.shutdown();
    }
}
