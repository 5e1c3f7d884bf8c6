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

import o.a0.l_2;

/**
 * Server calls for lessons, tests and categories; paths resolve against the base URL passed to
 * RetrofitClient.getInstance2.
 */
public interface TestApi {
    /**
     * This call and getLessonsDetailList return Itest24Lessons directly, unlike the list calls
     * returning Itest24DataResponse.
     */
    @l_2("itest24common/getListDataTestFollowLesson")
    o.d<Itest24Lessons> getTestFollowLessons(@o.a0.a Itest24TestsForm itest24TestsForm);

    @l_2("itest24common/getListDataLessonsDetail")
    o.d<Itest24Lessons> getLessonsDetailList(@o.a0.a Itest24LessonsDetailForm itest24LessonsDetailForm);

    @l_2("itest24common/reportQuestionError")
    o.d<Itest24DataResponse> reportQuestionError(@o.a0.a Itest24ReportQuestion itest24ReportQuestion);

    @l_2("itest24common/getListDataTest")
    o.d<Itest24DataResponse> getTests(@o.a0.a Itest24TestsForm itest24TestsForm);

    @l_2("itest24common/finishTest")
    o.d<FinishTestResponse> finishTest(@o.a0.a Itest24EndTestDataRequest itest24EndTestDataRequest);

    @l_2("itest24common/getListDataLessons")
    o.d<Itest24DataResponse> getLessons(@o.a0.a Itest24LessonsForm itest24LessonsForm);

    @l_2("itest24common/getListQuestionForTest")
    o.d<Itest24DataResponse> getQuestionsForTest(@o.a0.a Itest24TestsForm itest24TestsForm);

    /**
     * The only call here with no form argument, and the only one using the e annotation.
     */
    @o.a0.e("appcommon/getAppIELTSCategory")
    o.d<Itest24CategoryResponse> getCategories();

    @l_2("itest24common/getDataForViewMainLessons")
    o.d<Itest24CategoryResponse> getMainLessons(@o.a0.a Itest24CategoryRequest itest24CategoryRequest);
}
