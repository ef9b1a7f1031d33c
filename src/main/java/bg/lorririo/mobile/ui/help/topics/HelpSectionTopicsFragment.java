/*
 * Shows the help topics and connects the activity's search bar to the questions inside those
 * topics. onCreateView reads the topics from the "helpTopics" argument and flattens them into one
 * question list with HelpTopicFactory. It fills the RecyclerView through HelpSectionTopicsAdapter,
 * then attaches a SuggestionsAdapter to the search bar. Picking a suggestion opens
 * HelpSectionQuestionsFragment for that question's parent topic. Pressing the search key opens the
 * same fragment with every question that matches the typed text.
 */
package bg.lorririo.mobile.ui.help.topics;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bg.lorririo.mobile.R;
import bg.lorririo.mobile.ui.base.BaseFragment;
import bg.lorririo.mobile.ui.help.SuggestionsAdapter;
import bg.lorririo.mobile.ui.help.models.HelpQuestion;
import bg.lorririo.mobile.ui.help.models.HelpTopic;
import bg.lorririo.mobile.ui.help.models.HelpTopicFactory;
import bg.lorririo.mobile.ui.help.questions.HelpSectionQuestionsFragment;
import bg.lorririo.mobile.ui.helper.SpaceItemDecoration;
import bg.lorririo.mobile.util.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

public class HelpSectionTopicsFragment extends BaseFragment {

    /**
     * Filled only when the arguments contain "helpTopics". Otherwise both this list and the
     * question list stay null and are passed on unchanged.
     */
    public List<HelpTopic> mHelpTopicsList;
    public List<HelpQuestion> mHelpQuestionList;

    public static HelpSectionTopicsFragment newInstance(Bundle args) {
        HelpSectionTopicsFragment fragment = new HelpSectionTopicsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_help_section_topics, container, false);

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.helpRecycleView);
        Bundle args = getArguments();

        // The question list is derived from the topics, so it is built only when the topics exist.
        if(args != null && args.containsKey("helpTopics")) {
            mHelpTopicsList = args.getParcelableArrayList("helpTopics");

            mHelpQuestionList = HelpTopicFactory.getAllQuestions(mHelpTopicsList);
        }

        RecyclerView.LayoutManager mLayoutManager =
                new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL,
                        false);

        recyclerView.setLayoutManager(mLayoutManager);

        // Both gaps come from the same horizontal margin dimension, so the side insets equal the
        // bottom gap. SpaceItemDecoration then divides the top gap for every row after the first.
        int verticalSpace =
                getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin);
        int horizontalSpace =
                getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin);

        recyclerView.addItemDecoration(new SpaceItemDecoration(verticalSpace, horizontalSpace));
        HelpSectionTopicsAdapter topicsAdapter = new HelpSectionTopicsAdapter(mHelpTopicsList, this);
        recyclerView.setAdapter(topicsAdapter);
        // Runs after the topics adapter is set and uses the question list built above as the
        // suggestion source.
        addSuggestionItems(mHelpQuestionList);
        return view;
    }

    private void addSuggestionItems(final List<HelpQuestion> helpQuestions) {
        SuggestionsAdapter adapter = new SuggestionsAdapter(getActivity(),
                R.layout.layout_autocomplete_tv_result,
                helpQuestions
        );
        // The search bar is looked up in the hosting activity, not in this fragment's view.
        // getActivity() must be non-null and its layout must contain etSearchBar.
        final AutoCompleteTextView autoCompleteTextView = (AutoCompleteTextView)
                getActivity().findViewById(R.id.etSearchBar);

        // Clears any text already in the search bar each time this view is created.
        autoCompleteTextView.setText("");
        // Suggestions appear only once the user has typed MINIMUM_CHARS_TO_SEARCH characters.
        autoCompleteTextView.setThreshold(SuggestionsAdapter.MINIMUM_CHARS_TO_SEARCH);
        autoCompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Maps the chosen suggestion back to the entry in helpQuestions with indexOf,
                // which compares with equals. The item must be in that list, or indexOf returns -1
                // and get throws.
                HelpQuestion result = (HelpQuestion) parent.getItemAtPosition(position);
                int resultPosition = helpQuestions.indexOf(result);
                HelpQuestion helpQuestion = helpQuestions.get(resultPosition);
                // Compares topic codes with the question's parent topic, ignoring case. The loop
                // has no break, so every matching topic triggers a navigation call.
                for (HelpTopic topic : mHelpTopicsList) {
                    if (topic.getTopicCode()
                            .equalsIgnoreCase(helpQuestion.getParentTopic())) {
                        Bundle args = new Bundle();
                        args.putParcelable("helpTopic", topic);
                        args.putParcelable("helpQuestion", helpQuestion);
                        setFragment(HelpSectionQuestionsFragment.newInstance(args), HelpSectionTopicsFragment
                                .class.getName(), R.id.helpSectionLayoutContainer);
                        DeviceUtils.hideSoftKeyboard(getActivity());
                    }
                }
            }
        });
        autoCompleteTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                boolean handled = false;
                // Only the search action is consumed. Any other action returns false so the
                // default editor handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    List<HelpQuestion> questionList = HelpTopicFactory
                            .getAllQuestionsByFilter(mHelpTopicsList, textView.getText().toString());
                    Bundle args = new Bundle();
                    // The cast requires getAllQuestionsByFilter to return an ArrayList; any other
                    // List type throws ClassCastException.
                    args.putParcelableArrayList("matchedQuestions", (ArrayList<? extends Parcelable>)
                            questionList);
                    setFragment(HelpSectionQuestionsFragment.newInstance(args), HelpSectionTopicsFragment
                            .class.getName(), R.id.helpSectionLayoutContainer);
                    // Closes the suggestion dropdown so it does not stay open over the questions
                    // screen.
                    autoCompleteTextView.dismissDropDown();
                    DeviceUtils.hideSoftKeyboard(getActivity());
                    handled = true;
                }
                return handled;
            }
        });
        autoCompleteTextView.setAdapter(adapter);
    }
}
