/*
 * Shows one question with its text and one button per answer, built from the Bundle arguments each
 * time the view is created. A tap marks the chosen answer selected, stores its answer number in
 * the question, repaints, and reports the question to the hosting activity. In END_TEST status the
 * buttons are disabled and painted with right and wrong shown. checkAnswer does the same painting
 * on demand and toasts whether the choice was right.
 */
package com.valsadex.ieltspractice.ui.fragment.question;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.valsadex.ieltspractice.R;
import com.valsadex.ieltspractice.model.Itest24Answers;
import com.valsadex.ieltspractice.model.Itest24Questions;

import java.util.ArrayList;
import java.util.List;

/**
 * One question a page: its text and a button per answer.
 */
public class QuestionFragment extends Fragment {

    /**
     * The hosting activity must implement this; choose casts getActivity to it.
     */
    public interface QuestionFragmentCallback {
        void onQuestionAnswered(int position, Itest24Questions question);
    }

    private Itest24Questions question;
    private int index;
    private boolean review;
    /**
     * Holds buttons in the same order as the question's answer list; paintAnswers matches them by
     * index.
     */
    private final List<Button> answerButtons = new ArrayList<>();

    /**
     * Puts everything in the arguments, so the fragment can be rebuilt from them.
     */
    public static QuestionFragment newInstance(Itest24Questions question, int index, String testingOption, String testStatus) {
        Bundle args = new Bundle();
        args.putSerializable("QUESTION", question);
        args.putInt("INDEX", index);
        args.putString("TESTING_OPTION", testingOption);
        args.putString("TEST_STATUS", testStatus);
        QuestionFragment fragment = new QuestionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_question, container, false);
        question = (Itest24Questions) getArguments().getSerializable("QUESTION");
        index = getArguments().getInt("INDEX");
        review = "END_TEST".equalsIgnoreCase(getArguments().getString("TEST_STATUS"));
        ((TextView) view.findViewById(R.id.question_content)).setText(
                getString(R.string.question) + " " + (index + 1) + ". " + question.getQuestionContent());
        LinearLayout answersLayout = view.findViewById(R.id.answers_container);
        // A page shown again gets a new view: the buttons of the one before are gone
        answerButtons.clear();
        // A null answer list gives a question with no buttons rather than an error.
        List<Itest24Answers> answers = question.getLstAnswersBO() == null ? new ArrayList<>() : question.getLstAnswersBO();
        for (final Itest24Answers answer : answers) {
            Button button = (Button) inflater.inflate(R.layout.item_answer_button, answersLayout, false);
            button.setText(answer.getAnswerNo() + ". " + answer.getAnswerContent());
            button.setEnabled(!review);
            button.setOnClickListener(v -> choose(answer));
            answersLayout.addView(button);
            answerButtons.add(button);
        }
        // In review the correct and wrong marks show at once; otherwise only a selection already
        // made is marked.
        paintAnswers(review);
        return view;
    }

    private void choose(Itest24Answers chosen) {
        for (Itest24Answers answer : question.getLstAnswersBO()) {
            // Reference equality: exactly one answer, the tapped one, ends up selected.
            answer.setSelected(answer == chosen);
        }
        // The question lists read this answer number to mark the question as answered.
        question.setAnswerSelect(chosen.getAnswerNo());
        // False, so during a test the choice shows as selected without revealing the correct
        // answer.
        paintAnswers(false);
        ((QuestionFragmentCallback) getActivity()).onQuestionAnswered(index, question);
    }

    /**
     * Marks the chosen answer; with showCorrect, the correct one green and a wrong choice red.
     */
    private void paintAnswers(boolean showCorrect) {
        for (int i = 0; i < answerButtons.size(); i++) {
            Itest24Answers answer = question.getLstAnswersBO().get(i);
            int background = R.drawable.background_button_answer;
            // Correct wins: a chosen correct answer is green, a chosen wrong one red, an unchosen
            // one plain; without showCorrect only the choice is marked.
            if (showCorrect && answer.getAnswerCorrect() == 1) {
                background = R.drawable.background_circle_shape_correct;
            } else if (answer.isSelected()) {
                background = showCorrect ? R.drawable.background_circle_shape_incorrect : R.drawable.background_answer_selected;
            }
            answerButtons.get(i).setBackground(ContextCompat.getDrawable(requireContext(), background));
        }
    }

    /**
     * Shows whether the chosen answer is right.
     */
    public void checkAnswer() {
        paintAnswers(true);
        boolean right = false;
        for (Itest24Answers answer : question.getLstAnswersBO()) {
            // OR over all answers: true if any selected answer is marked correct, so no selection
            // counts as wrong.
            right |= answer.isSelected() && answer.getAnswerCorrect() == 1;
        }
        Toast.makeText(getContext(), right ? R.string.answer_right : R.string.answer_wrong, Toast.LENGTH_SHORT).show();
    }
}
