/*
 * Turns DataManager's asynchronous test calls into DataCallback calls. Each load method passes a
 * callback from listCallback, which takes one list out of the shared Itest24DataResponse and
 * delivers it. A missing body, a missing list or a network failure becomes a new empty list
 * instead. Error reports deliver the server's message or null. The presenter keeps no state
 * between requests.
 */
package com.valsadex.ieltspractice.data.presenter.test;

import com.valsadex.ieltspractice.callback.DataCallback;
import com.valsadex.ieltspractice.data.source.DataManager;
import com.valsadex.ieltspractice.model.Itest24DataResponse;
import com.valsadex.ieltspractice.model.Itest24ReportQuestion;
import com.valsadex.ieltspractice.model.Itest24TestsForm;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Loads what the test screens show and answers through their DataCallback. A failed or empty answer
 * gives an empty list.
 */
public class TestPresenter {
    private final DataManager dataManager;
    private final DataCallback dataCallback;

    public TestPresenter(DataManager dataManager, DataCallback dataCallback) {
        this.dataManager = dataManager;
        this.dataCallback = dataCallback;
    }

    public void loadQuestions(Itest24TestsForm form) {
        dataManager.getQuestions(form, listCallback(Itest24DataResponse::getLstItest24QuestionsBO, dataCallback::onQuestions));
    }

    public void loadAnswerMethods(Itest24TestsForm form) {
        // Uses the same server call as loadQuestions; only the list taken from the response
        // differs, so each method sends its own identical request.
        dataManager.getQuestions(form, listCallback(Itest24DataResponse::getLstItest24AnswersMethodFileBO, dataCallback::onAnswerMethods));
    }

    public void loadTests(Itest24TestsForm form) {
        dataManager.getTests(form, listCallback(Itest24DataResponse::getLstItest24TestsBO, dataCallback::onTestList));
    }

    /**
     * Answers onMessage with the server's message, or null when the call failed.
     */
    public void reportQuestionError(Itest24ReportQuestion report) {
        dataManager.reportQuestionError(report, new Callback<Itest24DataResponse>() {
            @Override
            public void onResponse(Call<Itest24DataResponse> call, Response<Itest24DataResponse> response) {
                // Retrofit gives a null body for a non-2xx response, so that case reaches
                // onMessage as null, the same as a failure.
                dataCallback.onMessage(response.body() == null ? null : response.body().getMessage());
            }

            @Override
            public void onFailure(Call<Itest24DataResponse> call, Throwable t) {
                dataCallback.onMessage(null);
            }
        });
    }

    /**
     * Generic adapter: list picks the wanted list from the body and deliver hands it to the
     * screen. Example: a body whose lstItest24TestsBO is null, or a null body from an HTTP 500,
     * both give onTestList a new empty ArrayList.
     */
    private <T> Callback<Itest24DataResponse> listCallback(final Function<Itest24DataResponse, List<T>> list,
                                                           final Consumer<List<T>> deliver) {
        return new Callback<Itest24DataResponse>() {
            @Override
            public void onResponse(Call<Itest24DataResponse> call, Response<Itest24DataResponse> response) {
                List<T> items = response.body() == null ? null : list.apply(response.body());
                deliver.accept(items == null ? new ArrayList<>() : items);
            }

            @Override
            public void onFailure(Call<Itest24DataResponse> call, Throwable t) {
                // The Throwable is dropped, so the screen sees the same empty list as for a
                // response with no items and cannot tell an error from no data.
                deliver.accept(new ArrayList<>());
            }
        };
    }
}
