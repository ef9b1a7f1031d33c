/*
 * Hosts the help section. On creation it refreshes configured texts, creates a
 * HelpSectionPresenter bound to itself and puts a search bar in the action bar. Once creation
 * completes it asks the presenter for help data. The presenter answers through showAllTopics,
 * which turns the responses into help topics and shows them in a HelpSectionTopicsFragment. Back
 * presses walk the fragment back stack before closing the activity, and a page refresh repeats the
 * data request.
 */
package bg.lorririo.mobile.ui.help;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;

import bg.lorririo.mobile.R;
import bg.lorririo.mobile.data.rest.response.help.HelpResponse;
import bg.lorririo.mobile.ui.base.BaseActivity;
import bg.lorririo.mobile.ui.base.BaseContract;
import bg.lorririo.mobile.ui.help.models.HelpTopicFactory;
import bg.lorririo.mobile.ui.help.topics.HelpSectionTopicsFragment;
import bg.lorririo.mobile.util.FontUtils;
import bg.lorririo.mobile.util.helper.TextsConfigManager;
import bg.lorririo.mobile.util.helper.TextsStorage;

import java.util.ArrayList;
import java.util.List;

public class HelpSectionActivity extends BaseActivity implements HelpSectionContract.View {

    public static final String HELP_TOPIC_PARAM = "helpTopic";
    public static final String HELP_QUESTION_PARAM = "helpQuestion";
    public static final String HELP_TOPICS_PARAM = "helpTopics";
    public static final String MATCHED_QUESTIONS_PARAM = "matchedQuestions";

    public HelpSectionContract.Presenter mPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_section);

        // Texts are refreshed before anything reads them through TextsConfigManager, including the
        // search bar's button handlers.
        TextsConfigManager.getInstance().updateStrings(this, TextsStorage.getInstance().getTexts(this));
        this.mPresenter = new HelpSectionPresenter(this);
        addSearchActionBar();
    }

    @Override
    public void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The request is made here so it starts only after onCreate has created the presenter and
        // set up the action bar.
        this.mPresenter.doGetHelpSectionData();
    }

    @Override
    public void onBackPressed() {
        // Each back press pops one fragment; the activity finishes only when the back stack is
        // empty.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish(); // finish activity
        }
    }

    @Override
    public void showAllTopics(final List<HelpResponse> helpResponses) {

        Bundle args = new Bundle();
        // The cast requires HelpTopicFactory.getAllHelpTopics to return an ArrayList of Parcelable
        // items; any other list type throws ClassCastException.
        args.putParcelableArrayList(HelpSectionActivity.HELP_TOPICS_PARAM,
                (ArrayList<? extends Parcelable>) HelpTopicFactory.getAllHelpTopics(helpResponses));

        replaceFragment(HelpSectionTopicsFragment.newInstance(args), null, R.id.helpSectionLayoutContainer);
    }

    @Override
    public void refreshPage(BaseContract.View view) {
        super.refreshPage(view);
        // A refresh re-runs the same request as onPostCreate, including its loading indicator.
        this.mPresenter.doGetHelpSectionData();
    }

    private void addSearchActionBar() {
        // Requires a theme that supplies an action bar, since getSupportActionBar returns null
        // otherwise.
        final ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowCustomEnabled(true);

        LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflated without a parent because setCustomView attaches it to the action bar.
        final View view = inflater.inflate(R.layout.layout_searchbar, null);
        actionBar.setCustomView(view);

        final AutoCompleteTextView searchBar = view.findViewById(R.id.etSearchBar);
        searchBar.setTypeface(FontUtils.getTypeface(HelpSectionActivity.this, 1));
        // The initial hint is read from the Android resource directly, while the button handlers
        // read the same key through TextsConfigManager.
        searchBar.setHint(getString(R.string.help_page_title));

        // The suggestion drop-down spans the full screen width in pixels rather than the width of
        // the text field.
        final DisplayMetrics metrics = getResources().getDisplayMetrics();
        final int width = metrics.widthPixels;
        searchBar.setDropDownWidth(width);

        initializeSearchBarButtons(view, searchBar);

    }

    /**
     * The two buttons switch the bar between searching and idle, and after either click exactly
     * one of them is visible. The search button enables the field with the search hint, and the
     * delete button clears the text, restores the title hint and disables the field.
     */
    private void initializeSearchBarButtons(final View view, final AutoCompleteTextView searchBar) {
        final ImageView searchButton = view.findViewById(R.id.ivHelpSearchBtn);
        final ImageView deleteButton = view.findViewById(R.id.ivHelpDeleteBtn);

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchBar.setEnabled(true);
                searchBar.setHint(TextsConfigManager.getInstance().getText(HelpSectionActivity.this, R.string.help_section_search_hint));
                searchButton.setVisibility(View.INVISIBLE);
                deleteButton.setVisibility(View.VISIBLE);
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchBar.setText("");
                searchBar.setHint(TextsConfigManager.getInstance().getText(HelpSectionActivity.this, R.string.help_page_title));
                searchBar.setEnabled(false);
                deleteButton.setVisibility(View.INVISIBLE);
                searchButton.setVisibility(View.VISIBLE);
            }
        });
    }

}
