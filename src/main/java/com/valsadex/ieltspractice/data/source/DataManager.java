/*
 * Single shared entry point over the two data sources. Network reads and error reports go to
 * RemoteDataSource with the caller's Retrofit callback, and results arrive later on that callback.
 * Downloaded tests are read synchronously from LocalDataSource.
 */
package com.valsadex.ieltspractice.data.source;

import com.valsadex.ieltspractice.data.source.local.LocalDataSource;
import com.valsadex.ieltspractice.data.source.remote.RemoteDataSource;
import com.valsadex.ieltspractice.model.Itest24DataResponse;
import com.valsadex.ieltspractice.model.Itest24ReportQuestion;
import com.valsadex.ieltspractice.model.Itest24Tests;
import com.valsadex.ieltspractice.model.Itest24TestsForm;

import java.util.List;

import retrofit2.Callback;

/**
 * Hands each request to the source that holds its data.
 */
public class DataManager {
    /**
     * Set by the first getInstance call; sources passed on later calls are not used.
     */
    private static DataManager instance;
    private final LocalDataSource localDataSource;
    private final RemoteDataSource remoteDataSource;

    private DataManager(LocalDataSource localDataSource, RemoteDataSource remoteDataSource) {
        this.localDataSource = localDataSource;
        this.remoteDataSource = remoteDataSource;
    }

    /**
     * synchronized, so concurrent first calls still build only one manager.
     */
    public static synchronized DataManager getInstance(LocalDataSource localDataSource, RemoteDataSource remoteDataSource) {
        if (instance == null) {
            instance = new DataManager(localDataSource, remoteDataSource);
        }
        return instance;
    }

    public void getQuestions(Itest24TestsForm form, Callback<Itest24DataResponse> callback) {
        remoteDataSource.getQuestionsForTest(form, callback);
    }

    public void getTests(Itest24TestsForm form, Callback<Itest24DataResponse> callback) {
        remoteDataSource.getTests(form, callback);
    }

    public void reportQuestionError(Itest24ReportQuestion report, Callback<Itest24DataResponse> callback) {
        remoteDataSource.reportQuestionError(report, callback);
    }

    /**
     * Runs the database query on the calling thread and returns once every row is read.
     */
    public List<Itest24Tests> getDownloadedTests() {
        return localDataSource.getDownloadedTests();
    }
}
