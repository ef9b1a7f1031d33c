/*
 * Shows the questions of one help topic, or the questions matched by a search, in an expandable
 * list, and gives the same questions to the activity's search bar as suggestions. newInstance
 * stores the caller's Bundle as the arguments. onCreateView reads the topic, the question to open
 * and any matched questions from it, then sets up the suggestions and builds the list. The
 * category title is shown only when a topic was passed.
 */
package bg.lorririo.mobile.ui.help.questions;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bg.lorririo.mobile.R;
import bg.lorririo.mobile.ui.base.BaseFragment;
import bg.lorririo.mobile.ui.help.SuggestionsAdapter;
import bg.lorririo.mobile.ui.help.models.HelpQuestion;
import bg.lorririo.mobile.ui.help.models.HelpTopic;

import java.util.List;

public class HelpSectionQuestionsFragment extends BaseFragment {
    public HelpTopic mHelpTopic;
    public List<HelpQuestion> mQuestionList;
    public HelpQuestion mClickedQuestion;

    /**
     * The Bundle may carry "helpTopic", "helpQuestion" and "matchedQuestions". It must supply the
     * topic or the matched questions, because the adapter reads the list's size straight away.
     */
    public static HelpSectionQuestionsFragment newInstance(final Bundle args) {
        HelpSectionQuestionsFragment fragment = new HelpSectionQuestionsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void showQuestionsList(final View view, final HelpTopic helpTopic, final HelpQuestion clickedQuestion) {
        // Display the current help topic's category for the list of questions
        TextView categoryItemText = (TextView) view.findViewById(R.id.category_item_title_text_view);
        if (helpTopic != null) {
            categoryItemText.setVisibility(View.VISIBLE);
            categoryItemText.setText(helpTopic.getTopicTitle());
        } else {
            categoryItemText.setVisibility(View.GONE);
        }

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerViewTopics);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // A new adapter is made for each view; clickedQuestion, if set, names the row that opens
        // on its own after binding.
        recyclerView.setAdapter(new HelpSectionQuestionsAdapter(mQuestionList, clickedQuestion));
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_help_topic, container, false);

        Bundle bundle = getArguments();
        if (bundle != null) {

            // Help topic whose questions are shown
            if (bundle.containsKey("helpTopic")) {

                mHelpTopic = bundle.getParcelable("helpTopic");
                mQuestionList = mHelpTopic.getQuestionList();
            }

            // Help question to expand
            if (bundle.containsKey("helpQuestion")) {
                mClickedQuestion = bundle.getParcelable("helpQuestion");
            }

            // Questions matching a search
            if (bundle.containsKey("matchedQuestions")) {
                // This is checked after the topic, so a search result list replaces the topic's
                // questions when both keys are present.
                mQuestionList = bundle.getParcelableArrayList("matchedQuestions");
            }
        }

        addSuggestions();

        showQuestionsList(view, mHelpTopic, mClickedQuestion);

        return view;
    }

    private void addSuggestions() {
        // The search bar lives in the activity's layout, so this needs the fragment attached to an
        // activity that contains R.id.etSearchBar.
        final AutoCompleteTextView searchBar = (AutoCompleteTextView) getActivity()
                .findViewById(R.id.etSearchBar);

        SuggestionsAdapter adapter = new SuggestionsAdapter(getActivity(),
                R.layout.layout_autocomplete_tv_result, mQuestionList);

        searchBar.setAdapter(adapter);
    }
}
