/*
 * Shows a review of a finished test whose answers are Itest24AnswersMethodFile entries, read from
 * the "TEST_RESULT" intent extra. Each entry becomes one row in a vertical list. An entry of
 * answer type "1" shows four A–D buttons marking the chosen letter and the correct letter. Any
 * other type shows the chosen answer as read-only text colored by correctness. Every row also
 * carries a tooltip icon that opens a dialog with the entry's answer text. Missing data leads to
 * an error dialog that finishes the activity when confirmed.
 */
package com.valsadex.ieltspractice.view.activity.test;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.valsadex.ieltspractice.R;
import com.valsadex.ieltspractice.model.Itest24AnswersMethodFile;
import com.valsadex.ieltspractice.model.Itest24Tests;
import com.valsadex.ieltspractice.view.activity.BaseActivity;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.List;

public class ResultTestReviewActivityV2 extends BaseActivity {

    /**
     * Stays null when the intent has no extras, which sends onCreate into the error dialog branch.
     */
    private Itest24Tests testResult;

    private RecyclerView questionList;

    /**
     * Adapter over the test's answer entries; each entry is shown as one numbered question row.
     */
    private MethodFileQuestionAdapter answerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_result_review_test_v2);

        // Khoi tao toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        // The toolbar must be installed as the support action bar before getSupportActionBar is
        // called.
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
            // The extra must hold a serializable Itest24Tests, or the cast throws
            // ClassCastException.
            testResult = (Itest24Tests) bundle.getSerializable("TEST_RESULT");
        }
        // This screen uses the answer entry list rather than a question list; both the test and
        // that list must be non-null, because the adapter calls size() on it without checking.
        if (testResult != null && testResult.getLstItest24AnswersMethodFileBO() != null) {
            answerAdapter = new MethodFileQuestionAdapter(this, testResult.getLstItest24AnswersMethodFileBO());
            questionList.setAdapter(answerAdapter);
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

    public class MethodFileQuestionAdapter extends RecyclerView.Adapter<MethodFileQuestionAdapter.MethodFileQuestionViewHolder> {

        private Context context;

        /**
         * One entry per row; the row count is the size of this list.
         */
        private List<Itest24AnswersMethodFile> questions = null;

        public MethodFileQuestionAdapter(Context context, List<Itest24AnswersMethodFile> questions) {
            this.context = context;
            this.questions = questions;
        }

        @Override
        public int getItemCount() {
            return this.questions.size();
        }

        @Override
        public void onBindViewHolder(MethodFileQuestionViewHolder holder, int position) {
            Itest24AnswersMethodFile answer = this.questions.get(position);
            // The visible number is 1-based from the adapter position, so position 2 shows the
            // question string followed by " 3".
            holder.questionLabel.setText(getResources().getString(R.string.question) + " " + (position + 1));

            // Set status
            if (answer.getStatusResult() == 1) {
                // Status result 1 gives green. Otherwise a non-empty selected answer gives red,
                // and a null or empty selection gives amber.
                holder.questionLabel.setTextColor(ContextCompat.getColor(context, R.color.green_500));
            } else if (answer.getAnswerSelect() != null && !answer.getAnswerSelect().isEmpty()) {
                holder.questionLabel.setTextColor(ContextCompat.getColor(context, R.color.red_700));
            } else {
                holder.questionLabel.setTextColor(ContextCompat.getColor(context, R.color.amber_700));
            }

            // Xử lý câu tra loi theo dang
            if ("1".equalsIgnoreCase(answer.getAnswerType())) { // Dang select
                // Answer type "1" (compared case-insensitively) shows the A–D buttons and hides
                // the text area. Every other value, including null, takes the text branch below.
                holder.inputLayout.setVisibility(View.GONE);
                holder.selectLayout.setVisibility(View.VISIBLE);

                // All four buttons are first reset to the neutral style, because holders are
                // recycled; without this a button highlighted for an earlier row would keep its
                // highlight.
                holder.answerAButton.setBackground(ContextCompat.getDrawable(context, R.drawable.background_button_answer));
                holder.answerBButton.setBackground(ContextCompat.getDrawable(context, R.drawable.background_button_answer));
                holder.answerCButton.setBackground(ContextCompat.getDrawable(context, R.drawable.background_button_answer));
                holder.answerDButton.setBackground(ContextCompat.getDrawable(context, R.drawable.background_button_answer));
                // Đổi text color
                holder.answerAButton.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
                holder.answerBButton.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
                holder.answerCButton.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
                holder.answerDButton.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));

                // The selected letter, matched case-insensitively, is painted with the incorrect
                // shape. A selection outside A–D, or null, leaves all four buttons neutral.
                if ("A".equalsIgnoreCase(answer.getAnswerSelect())) { // Neu chon A
                    holder.answerAButton.setBackground(ContextCompat.getDrawable(context, R.drawable.background_circle_shape_incorrect));
                    holder.answerAButton.setTextColor(ContextCompat.getColor(context, R.color.white));
                } else if ("B".equalsIgnoreCase(answer.getAnswerSelect())) { // Neu chon B
                    holder.answerBButton.setBackground(ContextCompat.getDrawable(context, R.drawable.background_circle_shape_incorrect));
                    holder.answerBButton.setTextColor(ContextCompat.getColor(context, R.color.white));
                } else if ("C".equalsIgnoreCase(answer.getAnswerSelect())) { // Neu chon C
                    holder.answerCButton.setBackground(ContextCompat.getDrawable(context, R.drawable.background_circle_shape_incorrect));
                    holder.answerCButton.setTextColor(ContextCompat.getColor(context, R.color.white));
                } else if ("D".equalsIgnoreCase(answer.getAnswerSelect())) { // Neu chon D
                    holder.answerDButton.setBackground(ContextCompat.getDrawable(context, R.drawable.background_circle_shape_incorrect));
                    holder.answerDButton.setTextColor(ContextCompat.getColor(context, R.color.white));
                }

                // Danh dau dap an dung
                if ("A".equalsIgnoreCase(answer.getAnswerText())) {
                    // The correct letter comes from getAnswerText and is painted after the
                    // selection, so a correct choice ends up with the correct shape instead of the
                    // incorrect one. For example, selection "b" with answer text "B" leaves only B
                    // marked correct, while selection "A" with text "C" marks A incorrect and C
                    // correct.
                    holder.answerAButton.setBackground(ContextCompat.getDrawable(context, R.drawable.background_circle_shape_correct));
                    holder.answerAButton.setTextColor(ContextCompat.getColor(context, R.color.white));
                } else if ("B".equalsIgnoreCase(answer.getAnswerText())) {
                    holder.answerBButton.setBackground(ContextCompat.getDrawable(context, R.drawable.background_circle_shape_correct));
                    holder.answerBButton.setTextColor(ContextCompat.getColor(context, R.color.white));
                } else if ("C".equalsIgnoreCase(answer.getAnswerText())) {
                    holder.answerCButton.setBackground(ContextCompat.getDrawable(context, R.drawable.background_circle_shape_correct));
                    holder.answerCButton.setTextColor(ContextCompat.getColor(context, R.color.white));
                } else if ("D".equalsIgnoreCase(answer.getAnswerText())) {
                    holder.answerDButton.setBackground(ContextCompat.getDrawable(context, R.drawable.background_circle_shape_correct));
                    holder.answerDButton.setTextColor(ContextCompat.getColor(context, R.color.white));
                }
            } else { // Dang nhap text
                // The text branch shows the answer field and hides the buttons.
                holder.inputLayout.setVisibility(View.VISIBLE);
                holder.selectLayout.setVisibility(View.GONE);

                // getAnswerCorrect can be null. The null check comes first because unboxing a null
                // Integer for the comparison would throw, and both null and any value other than 1
                // get the incorrect color.
                if (answer.getAnswerCorrect() != null && answer.getAnswerCorrect() == 1) {
                    holder.inputAnswer.setTextColor(ContextCompat.getColor(context, R.color.answer_correct));
                } else {
                    holder.inputAnswer.setTextColor(ContextCompat.getColor(context, R.color.answer_incorrect));
                }
            }
            // The tooltip is shown on every row, whatever the answer type.
            holder.tooltipIcon.setVisibility(View.VISIBLE);
            // Đổ câu trả lời
            holder.inputAnswer.setText(answer.getAnswerSelect());
            // Không cho thay đổi
            makeReadOnly(holder.inputAnswer);

            // The listener is replaced on each bind and captures this row's entry, so a recycled
            // holder opens the dialog for the entry it now shows. For select-type rows the dialog
            // text is the same value that marks the correct letter.
            holder.tooltipIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The builder uses the adapter's context, which onCreate supplies as this
                    // activity.
                    MaterialDialog.Builder dialog = new MaterialDialog.Builder(context);
                    dialog.icon(ContextCompat.getDrawable(context, R.drawable.ic_idea));
                    dialog.title(R.string.answer_title);
                    dialog.content(answer.getAnswerText());
                    dialog.positiveText(R.string.close_button);
                    dialog.cancelable(true);
                    dialog.show();
                }
            });

        }

        /**
         * Removes focus, editing, the cursor and the key listener, so no keyboard input can change
         * the text. It also clears the hint and makes the background transparent so the field
         * reads as plain text. It runs on every bind, after the text is set.
         */
        private void makeReadOnly(EditText editText) {
            editText.setFocusable(false);
            editText.setEnabled(false);
            editText.setCursorVisible(false);
            editText.setKeyListener(null);
            editText.setHint("");
            editText.setBackgroundColor(Color.TRANSPARENT);
        }

        @Override
        public MethodFileQuestionAdapter.MethodFileQuestionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            //Tạo view, binding với layout
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_question_result_review_v2, parent, false);
            // The returned holder looks up every child view once, and later binds reuse those
            // references.
            return new MethodFileQuestionViewHolder(view);
        }

        class MethodFileQuestionViewHolder extends RecyclerView.ViewHolder {

            TextView questionLabel;
            EditText inputAnswer;
            Button answerAButton;
            Button answerBButton;
            Button answerCButton;
            Button answerDButton;
            LinearLayout selectLayout;
            LinearLayout inputLayout;
            LinearLayout inputAnswerLayout;
            ImageView tooltipIcon;

            /**
             * The holder finds both layouts in the item view, and each bind toggles their
             * visibility depending on the answer type.
             */
            public MethodFileQuestionViewHolder(View itemView) {
                super(itemView);
                // Khởi tạo giá trị
                // Text question
                questionLabel = itemView.findViewById(R.id.stt_question);
                // Button
                answerAButton = itemView.findViewById(R.id.button_answer_a);
                answerBButton = itemView.findViewById(R.id.button_answer_b);
                answerCButton = itemView.findViewById(R.id.button_answer_c);
                answerDButton = itemView.findViewById(R.id.button_answer_d);
                // input text
                inputAnswer = itemView.findViewById(R.id.input_answer);
                // Layout
                selectLayout = itemView.findViewById(R.id.linear_type_select);
                inputLayout = itemView.findViewById(R.id.linear_type_input);
                inputAnswerLayout = itemView.findViewById(R.id.linearInputAnswer);
                // Tooltip
                tooltipIcon = itemView.findViewById(R.id.tooltipAnswer);
            }
        }
    }
}
