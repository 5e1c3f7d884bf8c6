/*
 * Adapts a list of questions to numbered circles in a RecyclerView. Each cell shows its 1-based
 * number, and its background tells whether the question has an answer or, once the test has ended,
 * was answered right. Tapping a cell passes the question object and its current position to the
 * listener.
 */
package com.valsadex.ieltspractice.ui.adapter.question;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsadex.ieltspractice.R;
import com.valsadex.ieltspractice.callback.ItemClickListener;
import com.valsadex.ieltspractice.model.Itest24Questions;

import java.util.List;

/**
 * The question numbers of a test, answered ones marked; a tap hands the question to the listener.
 */
public class QuestionListAdapter extends RecyclerView.Adapter<QuestionListAdapter.NumberViewHolder> {
    private final Context context;
    private final String testStatus;
    private List<Itest24Questions> questions;
    private final ItemClickListener listener;

    public QuestionListAdapter(Context context, String testStatus, List<Itest24Questions> questions, ItemClickListener listener) {
        this.context = context;
        this.testStatus = testStatus;
        this.questions = questions;
        this.listener = listener;
    }

    /**
     * Only swaps the list; the caller must call a notify method afterwards for the cells to
     * change.
     */
    public void setQuestions(List<Itest24Questions> questions) {
        this.questions = questions;
    }

    @Override
    public NumberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NumberViewHolder(LayoutInflater.from(context).inflate(R.layout.list_item_question_number, parent, false));
    }

    @Override
    public void onBindViewHolder(NumberViewHolder holder, int position) {
        Itest24Questions question = questions.get(position);
        boolean answered = question.getAnswerSelect() != null && !question.getAnswerSelect().isEmpty();
        // The green state needs both the END_TEST status, in any case, and statusResult 1; during
        // a test a cell is at most marked answered, and an empty answer string counts as
        // unanswered.
        holder.bind(position, answered, "END_TEST".equalsIgnoreCase(testStatus) && question.getStatusResult() == 1);
        // The position is read at click time, not captured at bind, so it stays right after items
        // move.
        holder.itemView.setOnClickListener(v -> listener.onItemClick(question, holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return questions.size();
    }

    /**
     * A numbered cell: plain, answered, or (in review) answered right. QuestionAdapter uses it too.
     */
    public static class NumberViewHolder extends RecyclerView.ViewHolder {
        final TextView number;

        public NumberViewHolder(View itemView) {
            super(itemView);
            number = itemView.findViewById(R.id.question_number);
        }

        public void bind(int position, boolean answered, boolean right) {
            number.setText(String.valueOf(position + 1));
            // Right wins over answered: in review a correct answer is green, another answered one
            // gets the selected look, and the rest get the plain button look.
            number.setBackgroundResource(right ? R.drawable.background_circle_shape_correct
                    : answered ? R.drawable.background_answer_selected : R.drawable.background_button_answer);
        }
    }
}
