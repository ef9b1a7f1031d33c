/*
 * Shows a list of help questions as expandable rows in a RecyclerView. Each row has a title, an
 * answer whose HTML links can be tapped, and a button that opens or closes the answer. Open or
 * closed state is kept per position in mExpandState: the open and close listeners update it, and
 * each bind reads it back, so a row comes back in the state it had. A question passed in as
 * clicked is opened on its own shortly after its row is bound, and the arrow button turns between
 * 0 and 180 degrees to show the state.
 */
package bg.lorririo.mobile.ui.help.questions;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.text.method.LinkMovementMethod;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import bg.lorririo.mobile.R;
import bg.lorririo.mobile.ui.help.models.HelpQuestion;
import bg.lorririo.mobile.util.TextViewUtils;

import com.github.aakira.expandablelayout.ExpandableLayout;
import com.github.aakira.expandablelayout.ExpandableLayoutListenerAdapter;
import com.github.aakira.expandablelayout.ExpandableLinearLayout;
import com.github.aakira.expandablelayout.Utils;

import java.util.List;

public class HelpSectionQuestionsAdapter extends RecyclerView.Adapter<HelpSectionQuestionsAdapter.QuestionViewHolder> {
    public final static int DEFAULT_ANIM_DURATION = 300;
    public final static float ROTATION_0 = 0f;
    public final static float ROTATION_180 = 180f;
    /**
     * Delay in milliseconds before the clicked question's row is opened, used with
     * Handler.postDelayed.
     */
    public final static int EXPAND_VIEW_DELAY = 500;
    public HelpQuestion mClickedHelpQuestion;

    public List<HelpQuestion> mHelpQuestionList;

    /**
     * Keyed by adapter position, so it stays correct only while the list keeps its order and size;
     * the constructor seeds every position with false.
     */
    public SparseBooleanArray mExpandState = new SparseBooleanArray();

    public HelpSectionQuestionsAdapter(List<HelpQuestion> questions, HelpQuestion clickedQuestion) {
        mClickedHelpQuestion = clickedQuestion;
        mHelpQuestionList = questions;

        for (int i = 0; i < mHelpQuestionList.size(); i++) {
            mExpandState.append(i, false);
        }
    }

    /**
     * Builds the rotation animation for the arrow but does not start it; the callers start it when
     * the layout begins to open or close.
     */
    public ObjectAnimator createRotateAnimator(final View target, final float from, final float to) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, "rotation", from, to);
        animator.setDuration(DEFAULT_ANIM_DURATION);
        animator.setInterpolator(Utils.createInterpolator(8));
        return animator;
    }

    @Override
    public int getItemCount() {
        return mHelpQuestionList.size();
    }

    @Override
    public void onBindViewHolder(final QuestionViewHolder holder, final int position) {
        final HelpQuestion question = mHelpQuestionList.get(position);
        // Rows are never recycled, so each holder stays tied to the position that its listeners
        // capture below.
        holder.setIsRecyclable(false);
        holder.questionText.setText(TextViewUtils.fromHtml(question.getQuestionTitle()));
        holder.answerText.setMovementMethod(LinkMovementMethod.getInstance());
        holder.answerText.setText(TextViewUtils.fromHtml(question.getQuestionAnswer()));
        holder.expandableLayout.setInRecyclerView(true);
        // Opens or closes the row to match the state stored for this position.
        holder.expandableLayout.setExpanded(mExpandState.get(position));
        // Records the new state as soon as opening or closing begins, so a later bind of this
        // position restores it.
        holder.expandableLayout.setListener(new ExpandableLayoutListenerAdapter() {
            @Override
            public void onPreOpen() {
                createRotateAnimator(holder.expandButton, ROTATION_0, ROTATION_180).start();
                mExpandState.put(position, true);
            }

            @Override
            public void onPreClose() {
                createRotateAnimator(holder.expandButton, ROTATION_180, ROTATION_0).start();
                mExpandState.put(position, false);
            }
        });

        //Set rotation
        holder.expandButton.setRotation(mExpandState.get(position) ? ROTATION_180 : ROTATION_0);
        holder.expandButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                onClickButton(holder.expandableLayout);
            }
        });

        // Expand the details if this is the clicked question
        if (mClickedHelpQuestion != null && mClickedHelpQuestion.getQuestionTitle()
                .equalsIgnoreCase(question.getQuestionTitle())) {

            // Expand the layout after a delay
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // This toggles only a row stored as closed, so a row already open stays open. It
                    // runs 500 ms after each bind of a matching row. Every row whose title equals
                    // the clicked one, ignoring case, is opened.
                    if (!mExpandState.get(position)) {
                        holder.expandableLayout.toggle();
                    }
                }
            }, EXPAND_VIEW_DELAY);
        }
    }

    @Override
    public QuestionViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final Context context = parent.getContext();
        final LayoutInflater inflater = LayoutInflater.from(context);
        // Passes the parent so the row gets its layout params, but leaves attaching the row to the
        // RecyclerView.
        return new QuestionViewHolder(inflater.inflate(R.layout.item_help_question_row_view, parent, false));
    }

    private void onClickButton(final ExpandableLayout expandableLayout) {
        expandableLayout.toggle();
    }

    public static class QuestionViewHolder extends RecyclerView.ViewHolder {
        public TextView questionText;
        public TextView answerText;
        public RelativeLayout expandButton;
        public ExpandableLinearLayout expandableLayout;

        /**
         * Looks up the row's views once, so binding only has to set their content.
         */
        public QuestionViewHolder(final View itemView) {
            super(itemView);

            // Get views from layout
            questionText = ((TextView) itemView.findViewById(R.id.tvQuestion));
            answerText = ((TextView) itemView.findViewById(R.id.tvAnswer));
            expandButton = ((RelativeLayout) itemView.findViewById(R.id.button));
            expandableLayout = (ExpandableLinearLayout) itemView.findViewById(R.id.expandableLayout);
        }
    }
}
