/*
 * Asks for a load by handing over the request form for each kind of data. requestLessons and
 * requestLessonsSummary both take an Itest24LessonsForm, so the two differ only in which method is
 * called.
 */
package com.valsadex.ieltspractice.callback;

import com.valsadex.ieltspractice.model.Itest24CategoryRequest;
import com.valsadex.ieltspractice.model.Itest24LessonsDetailForm;
import com.valsadex.ieltspractice.model.Itest24LessonsForm;
import com.valsadex.ieltspractice.model.Itest24TestsForm;

public interface RequestCallback {
    void requestTests(Itest24TestsForm itest24TestsForm);

    void requestLessonsDetail(Itest24LessonsDetailForm itest24LessonsDetailForm);

    void requestLessons(Itest24LessonsForm itest24LessonsForm);

    void requestCategories(Itest24CategoryRequest itest24CategoryRequest);

    void requestLessonsSummary(Itest24LessonsForm form);
}
