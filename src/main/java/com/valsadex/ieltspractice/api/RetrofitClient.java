package com.valsadex.ieltspractice.api;

import android.content.Context;

import i.d.d.f;
import i.d.d.g_2;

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

import m.c0;
import m.e0;
import m.g0;
import m.q;
import m.z;

import o.u;

/**
 * Builds one shared Retrofit instance with its HTTP client and Gson; all state is static.
 */
public class RetrofitClient implements Serializable {

    private static u retrofit = null;
    private static m.l0.a loggingInterceptor = new m.l0.a();
    private static c0 okHttpClient;
    private static TrustManager[] trustManagers;
    private static f gson;

    static {
        g_2 gsonBuilder = new g_2();
        gsonBuilder.c("dd-MM-yyyy hh:mm:ss");
        gson = gsonBuilder.b();
    }

    private RetrofitClient() {
        if (retrofit != null) {
            throw new RuntimeException("Let use getInstance() instead of constructor ");
        }
    }

    /**
     * Lazy init: the first caller's sourceUrl becomes the base URL, and later calls ignore their
     * arguments and get that same instance.
     */
    public static u getInstance2(Context context, String sourceUrl) {
        if (retrofit == null) {
            synchronized (RetrofitClient.class) {
                if (retrofit == null) {
                    configureClient(context);
                    u.b builder = new u.b();
                    builder.b(sourceUrl);
                    builder.f(okHttpClient);
                    builder.a(o.z.a.a.f(gson));
                    retrofit = builder.d();
                }
            }

        }
        return retrofit;
    }

    /**
     * Fills okHttpClient before getInstance2 uses it. On NoSuchAlgorithmException or
     * KeyManagementException the error is only printed and okHttpClient is left unassigned.
     */
    static void configureClient(Context context) {
        loggingInterceptor.d(m.l0.a.a_2.BODY);
        try {
            c0.a clientBuilder = new c0().F();
            // createSslSocketFactory has to run first because it fills trustManagers, which this
            // line reads.
            clientBuilder.J(createSslSocketFactory(context),
                    (X509TrustManager) trustManagers[0]);
            clientBuilder.a(loggingInterceptor);
            // adds basic authorization to every request
            clientBuilder.a(new z() {
                @Override
                public g0 a(z.a chain) {
                    e0.a requestBuilder = chain.request().h();
                    // Read on every request, so a token changed in UserSession applies without
                    // rebuilding the client.
                    String token = UserSession.authToken;
                    requestBuilder.c("Authorization", q.a(token, token));
                    return chain.a(requestBuilder.a());
                }
            });
            clientBuilder.I(60L, TimeUnit.SECONDS);
            clientBuilder.d(60L, TimeUnit.SECONDS);
            okHttpClient = clientBuilder.b();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }
    }

    /**
     * Also stores the default trust managers in the static trustManagers field that
     * configureClient reads.
     */
    public static SSLSocketFactory createSslSocketFactory(Context context) throws KeyManagementException, NoSuchAlgorithmException {
        // platform default trust store, so server certificates are verified
        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        try {
            trustManagerFactory.init((KeyStore) null);
        } catch (KeyStoreException e) {
            throw new KeyManagementException(e);
        }
        trustManagers = trustManagerFactory.getTrustManagers();

        SSLContext sslContext = SSLContext.getInstance("SSL");
        sslContext.init(null, trustManagers, new SecureRandom());
        return sslContext.getSocketFactory();
    }
}
