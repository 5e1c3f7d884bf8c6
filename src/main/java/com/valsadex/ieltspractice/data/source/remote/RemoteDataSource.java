/*
 * Builds one TestApi proxy from RetrofitClient.getInstance2, using the base URL that
 * DateUtils.getApiUrl returns. Each method turns a request into an enqueued call whose result goes
 * to the caller's callback.
 */
package com.valsadex.ieltspractice.data.source.remote;

import android.content.Context;

import com.valsadex.ieltspractice.api.RetrofitClient;
import com.valsadex.ieltspractice.api.TestApi;
import com.valsadex.ieltspractice.model.Itest24DataResponse;
import com.valsadex.ieltspractice.model.Itest24ReportQuestion;
import com.valsadex.ieltspractice.model.Itest24TestsForm;
import com.valsadex.ieltspractice.util.DateUtils;

import retrofit2.Callback;

/**
 * The test calls to the app's server.
 */
public class RemoteDataSource {
    private static RemoteDataSource instance;
    private final TestApi api;

    private RemoteDataSource(Context context) {
        // The URL is read once, when the first instance is built, so a later change to it does not
        // reach this instance.
        api = RetrofitClient.getInstance2(context, DateUtils.getApiUrl(context)).create(TestApi.class);
    }

    public static synchronized RemoteDataSource getInstance(Context context) {
        if (instance == null) {
            // Only the application context is kept, so no activity is held by the singleton.
            instance = new RemoteDataSource(context.getApplicationContext());
        }
        return instance;
    }

    public void getQuestionsForTest(Itest24TestsForm form, Callback<Itest24DataResponse> callback) {
        // enqueue returns at once; the callback runs later with either the response or the
        // failure.
        api.getQuestionsForTest(form).enqueue(callback);
    }

    public void getTests(Itest24TestsForm form, Callback<Itest24DataResponse> callback) {
        api.getTests(form).enqueue(callback);
    }

    public void reportQuestionError(Itest24ReportQuestion report, Callback<Itest24DataResponse> callback) {
        api.reportQuestionError(report).enqueue(callback);
    }
}
