/*
 * Builds one process-wide Retrofit instance whose OkHttp client checks servers against the
 * platform's default trust store, logs full request and response bodies, and adds a Basic
 * Authorization header built from UserSession.authToken to each request. Responses are parsed with
 * a Gson set to a fixed date pattern. getInstance2 drives the setup: on its first call it runs
 * configureClient, which calls createSslSocketFactory, then wraps the resulting client. All state
 * lives in static fields, so every caller shares the same client, converter and trust managers.
 */
package com.valsadex.ieltspractice.api;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.Serializable;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Credentials;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient implements Serializable {

    /**
     * Stays null until the first getInstance2 call; after that the same instance is returned for
     * the life of the process.
     */
    private static Retrofit retrofit = null;
    private static HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
    private static OkHttpClient okHttpClient;
    private static TrustManager[] trustManagers;
    private static Gson gson;

    static {
        // Date fields are written and read as day-month-year then hours:minutes:seconds; a date
        // string in any other layout fails to parse.
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.setDateFormat("dd-MM-yyyy HH:mm:ss");
        gson = gsonBuilder.create();
    }

    /**
     * Only reachable from inside this class, and it refuses to run once the shared instance
     * exists.
     */
    private RetrofitClient() {
        if (retrofit != null) {
            throw new RuntimeException("Let use getInstance() instead of constructor ");
        }
    }

    /**
     * The unlocked null test skips the lock on later calls, and the second test inside the lock
     * stops two threads that both saw null from building twice. Context and sourceUrl matter only
     * on the first call; later calls return the existing instance whatever URL they pass.
     */
    public static Retrofit getInstance2(Context context, String sourceUrl) {
        if (retrofit == null) {
            synchronized (RetrofitClient.class) {
                if (retrofit == null) {
                    configureClient(context);
                    Retrofit.Builder builder = new Retrofit.Builder();
                    // Retrofit rejects a base URL whose path does not end in "/", and the relative
                    // endpoint paths in the API interfaces resolve against it.
                    builder.baseUrl(sourceUrl);
                    builder.client(okHttpClient);
                    builder.addConverterFactory(GsonConverterFactory.create(gson));
                    retrofit = builder.build();
                }
            }

        }
        return retrofit;
    }

    static void configureClient(Context context) {
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        try {
            OkHttpClient.Builder clientBuilder = new OkHttpClient().newBuilder();
            // Java evaluates arguments left to right, so createSslSocketFactory fills
            // trustManagers before trustManagers[0] is read; swapping the two arguments would read
            // the array before it is set.
            clientBuilder.sslSocketFactory(createSslSocketFactory(context),
                    (X509TrustManager) trustManagers[0]);
            // Added before the authorization interceptor, so the logged request does not yet carry
            // the Authorization header.
            clientBuilder.addInterceptor(loggingInterceptor);
            // adds basic authorization to every request
            clientBuilder.addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Interceptor.Chain chain) throws IOException {
                    Request.Builder requestBuilder = chain.request().newBuilder();
                    // Read on each request rather than captured once, so a token changed later in
                    // UserSession applies to the next call.
                    String token = UserSession.authToken;
                    // header() replaces any Authorization header already on the request, and the
                    // token is used as both user name and password.
                    requestBuilder.header("Authorization", Credentials.basic(token, token));
                    return chain.proceed(requestBuilder.build());
                }
            });
            clientBuilder.readTimeout(60L, TimeUnit.SECONDS);
            clientBuilder.connectTimeout(60L, TimeUnit.SECONDS);
            okHttpClient = clientBuilder.build();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }
    }

    public static SSLSocketFactory createSslSocketFactory(Context context) throws KeyManagementException, NoSuchAlgorithmException {
        // platform default trust store, so server certificates are verified
        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        try {
            // A null KeyStore makes the factory load the system's default trust anchors.
            trustManagerFactory.init((KeyStore) null);
        } catch (KeyStoreException e) {
            throw new KeyManagementException(e);
        }
        trustManagers = trustManagerFactory.getTrustManagers();

        SSLContext sslContext = SSLContext.getInstance("SSL");
        // No key managers are given, so the client presents no certificate of its own.
        sslContext.init(null, trustManagers, new SecureRandom());
        return sslContext.getSocketFactory();
    }
}
