/*
 * Receives loaded lists, with one method per kind: lesson details, categories, lessons, main
 * lessons and tests. onLessons and onMainLessons both take Itest24Lessons lists, so the method
 * called, not the type, tells them apart.
 */
package com.valsadex.ieltspractice.callback;

import com.valsadex.ieltspractice.model.Itest24Category;
import com.valsadex.ieltspractice.model.Itest24Lessons;
import com.valsadex.ieltspractice.model.Itest24LessonsDetail;
import com.valsadex.ieltspractice.model.Itest24Tests;

import java.util.List;

public interface ListCallback {
    void onLessonsDetails(List<Itest24LessonsDetail> details);

    void onCategories(List<Itest24Category> categoryList);

    void onLessons(List<Itest24Lessons> lessonsList);

    void onMainLessons(List<Itest24Lessons> multimediaModelList);

    void onTests(List<Itest24Tests> tests);
}
