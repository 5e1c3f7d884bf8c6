/*
 * Declares the test and lesson endpoints that Retrofit turns into HTTP calls against the base URL
 * given to RetrofitClient.getInstance2. Each method returns a Call that the caller runs with
 * execute or enqueue. All but one are POSTs whose form object the Gson converter serializes as the
 * JSON body.
 */
package com.valsadex.ieltspractice.api;

import com.valsadex.ieltspractice.model.Itest24CategoryRequest;
import com.valsadex.ieltspractice.model.Itest24CategoryResponse;
import com.valsadex.ieltspractice.model.Itest24DataResponse;
import com.valsadex.ieltspractice.model.Itest24EndTestDataRequest;
import com.valsadex.ieltspractice.model.Itest24Lessons;
import com.valsadex.ieltspractice.model.Itest24LessonsDetailForm;
import com.valsadex.ieltspractice.model.Itest24LessonsForm;
import com.valsadex.ieltspractice.model.Itest24ReportQuestion;
import com.valsadex.ieltspractice.model.Itest24TestsForm;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface TestApi {
    /**
     * Shares the Itest24TestsForm body type with getTests and getQuestionsForTest, but returns
     * lesson data instead of an Itest24DataResponse.
     */
    @POST("itest24common/getListDataTestFollowLesson")
    Call<Itest24Lessons> getTestFollowLessons(@Body Itest24TestsForm itest24TestsForm);

    /**
     * Returns the same Itest24Lessons type as getTestFollowLessons.
     */
    @POST("itest24common/getListDataLessonsDetail")
    Call<Itest24Lessons> getLessonsDetailList(@Body Itest24LessonsDetailForm itest24LessonsDetailForm);

    @POST("itest24common/reportQuestionError")
    Call<Itest24DataResponse> reportQuestionError(@Body Itest24ReportQuestion itest24ReportQuestion);

    @POST("itest24common/getListDataTest")
    Call<Itest24DataResponse> getTests(@Body Itest24TestsForm itest24TestsForm);

    /**
     * FinishTestResponse is the only response type here that comes from this package rather than
     * the model package.
     */
    @POST("itest24common/finishTest")
    Call<FinishTestResponse> finishTest(@Body Itest24EndTestDataRequest itest24EndTestDataRequest);

    @POST("itest24common/getListDataLessons")
    Call<Itest24DataResponse> getLessons(@Body Itest24LessonsForm itest24LessonsForm);

    @POST("itest24common/getListQuestionForTest")
    Call<Itest24DataResponse> getQuestionsForTest(@Body Itest24TestsForm itest24TestsForm);

    /**
     * The only call here with no form argument, and the only GET call.
     */
    @GET("appcommon/getAppIELTSCategory")
    Call<Itest24CategoryResponse> getCategories();

    /**
     * Returns the same Itest24CategoryResponse type as getCategories, but takes a request body.
     */
    @POST("itest24common/getDataForViewMainLessons")
    Call<Itest24CategoryResponse> getMainLessons(@Body Itest24CategoryRequest itest24CategoryRequest);
}
