/*
 * Shows a review of a finished test that the launching intent passes under the extra key
 * "TEST_RESULT". onCreate reads the test and fills a vertical list through QuestionReviewAdapter,
 * with one row per question. Binding a question row builds a fresh horizontal AnswerReviewAdapter
 * over that question's answers. The row label color reflects how the question was scored, and each
 * answer button's style reflects whether it is correct and whether it was selected. If the extra
 * or its question list is missing, an error dialog is shown instead, and confirming it finishes
 * the activity.
 */
package com.valsadex.ieltspractice.view.activity.test;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.valsadex.ieltspractice.R;
import com.valsadex.ieltspractice.model.Itest24Answers;
import com.valsadex.ieltspractice.model.Itest24Questions;
import com.valsadex.ieltspractice.model.Itest24Tests;
import com.valsadex.ieltspractice.view.activity.BaseActivity;

import java.util.List;

public class ResultTestReviewActivity extends BaseActivity {

    /**
     * Stays null when the intent has no extras, which sends onCreate into the error dialog branch.
     */
    private Itest24Tests testResult;

    private RecyclerView questionList;

    private QuestionReviewAdapter questionAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_result_review_test);

        // Khoi tao toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        // The toolbar must be installed as the support action bar before getSupportActionBar is
        // called, or that call has nothing to return.
        setSupportActionBar(toolbar);

        // Get a support ActionBar corresponding to this toolbar
        ActionBar ab = getSupportActionBar();
        // Enable the Back button
        ab.setDisplayHomeAsUpEnabled(true);

        // Đồng thời xử lý nút back
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routes the toolbar arrow to the same handling as the system back button.
                onBackPressed();
            }
        });
        // Thay doi tieu de main
        setTitle(getString(R.string.result_test_title));

        // Khởi tạo list
        questionList = findViewById(R.id.recycler_list_question_review);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        questionList.setLayoutManager(layoutManager);
        // Lấy dữ liệu
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The extra must hold a serializable Itest24Tests; any other type stored under this
            // key makes the cast throw ClassCastException.
            testResult = (Itest24Tests) bundle.getSerializable("TEST_RESULT");
        }
        // Both the test and its question list must be non-null before the adapter is built,
        // because the adapter reads questions.size() directly with no null check of its own.
        if (testResult != null && testResult.getLstItest24Questions() != null) {
            questionAdapter = new QuestionReviewAdapter(this, testResult.getLstItest24Questions());
            questionList.setAdapter(questionAdapter);
        } else {
            new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText(getString(R.string.load_data_error))
                    .setContentText(getString(R.string.load_data_test_error))
                    .setConfirmText(getString(R.string.close_button))
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            // Dismisses the dialog and then closes the activity, since there is
                            // nothing to review.
                            sweetAlertDialog.dismissWithAnimation();
                            // Đống hoạt động hiện tại
                            finish();
                        }
                    }).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Maps each question, in list order, to one row; the row count is simply the size of the list
     * given to the constructor.
     */
    public class QuestionReviewAdapter extends RecyclerView.Adapter<QuestionReviewAdapter.QuestionViewHolder> {

        private Context context;

        private List<Itest24Questions> questions = null;

        public QuestionReviewAdapter(Context context, List<Itest24Questions> questions) {
            this.context = context;
            this.questions = questions;
        }

        @Override
        public int getItemCount() {
            return this.questions.size();
        }

        @Override
        public void onBindViewHolder(QuestionViewHolder holder, int position) {
            Itest24Questions question = this.questions.get(position);
            // The visible number is 1-based, taken from the adapter position, so position 0 reads
            // as the question string followed by " 1".
            holder.questionLabel.setText(getResources().getString(R.string.question) + " " + (position + 1));

            // Set status
            if (question.getStatusResult() == 1) {
                // Status result 1 gives green. Otherwise a non-empty selected answer gives red,
                // and a null or empty selection (unanswered) gives amber. For example, status 0
                // with selection "B" is red, and status 0 with selection "" is amber.
                holder.questionLabel.setTextColor(ContextCompat.getColor(context, R.color.green_500));
            } else if (question.getAnswerSelect() != null && !question.getAnswerSelect().isEmpty()) {
                holder.questionLabel.setTextColor(ContextCompat.getColor(context, R.color.red_700));
            } else {
                holder.questionLabel.setTextColor(ContextCompat.getColor(context, R.color.amber_700));
            }

            // Đổ dữ liệu lên câu trả lời
            // Chiều ngang list cau tra loi
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            // A new layout manager and adapter are created on every bind, so a recycled row never
            // keeps the answers of the question it showed before.
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            holder.answerList.setLayoutManager(linearLayoutManager);
            // Đổ dữ liệu
            AnswerReviewAdapter answerAdapter = new AnswerReviewAdapter(context, question.getLstAnswersBO());
            holder.answerList.setAdapter(answerAdapter);
        }

        @Override
        public QuestionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            //Tạo view, binding với layout
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_question_result_review, parent, false);
            return new QuestionViewHolder(view);
        }

        class QuestionViewHolder extends RecyclerView.ViewHolder {

            TextView questionLabel;
            RecyclerView answerList;

            public QuestionViewHolder(View itemView) {
                super(itemView);

                questionLabel = itemView.findViewById(R.id.stt_question);
                answerList = itemView.findViewById(R.id.listDataAnswer);
            }
        }
    }

    /**
     * Shows one button per answer of a single question; it is created by QuestionReviewAdapter for
     * each bound row.
     */
    public class AnswerReviewAdapter extends RecyclerView.Adapter<AnswerReviewAdapter.AnswerViewHolder> {

        private Context context;

        private List<Itest24Answers> answers = null;

        public AnswerReviewAdapter(Context context, List<Itest24Answers> answers) {
            this.context = context;
            this.answers = answers;
        }

        @Override
        public int getItemCount() {
            return this.answers.size();
        }

        @Override
        public void onBindViewHolder(AnswerViewHolder holder, int position) {
            Itest24Answers answer = this.answers.get(position);
            // The button label is the answer's own number text, not its position in the list.
            holder.answerButton.setText(answer.getAnswerNo());
            // The correct answer always gets the correct shape with white text, whether or not it
            // was selected. Among the other answers, a selected one gets the incorrect shape and
            // an unselected one the plain style. Every branch sets both background and text color,
            // so a recycled button carries no leftover styling.
            if (answer.getAnswerCorrect() == 1) {
                holder.answerButton.setBackground(ContextCompat.getDrawable(context, R.drawable.background_circle_shape_correct));
                holder.answerButton.setTextColor(ContextCompat.getColor(context, R.color.white));
            } else {
                if (!answer.isSelected()) {
                    holder.answerButton.setBackground(ContextCompat.getDrawable(context, R.drawable.background_button_answer));
                    holder.answerButton.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
                } else {
                    holder.answerButton.setBackground(ContextCompat.getDrawable(context, R.drawable.background_circle_shape_incorrect));
                    holder.answerButton.setTextColor(ContextCompat.getColor(context, R.color.white));
                }
            }
        }

        @Override
        public AnswerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            //Tạo view, binding với layout
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_answer_result_review, parent, false);
            return new AnswerViewHolder(view);
        }

        class AnswerViewHolder extends RecyclerView.ViewHolder {
            Button answerButton;

            public AnswerViewHolder(View itemView) {
                super(itemView);

                // Looked up once per inflated item view and reused on every later bind of that
                // holder.
                answerButton = itemView.findViewById(R.id.button_answer);
            }
        }
    }
}
