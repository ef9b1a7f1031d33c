/*
 * Supplies search suggestions for an auto-complete field from a fixed list of help questions. The
 * adapter starts empty. Its filter matches the typed text against each question's title and answer
 * without regard to case, then publishes the matches as the adapter's items, and each row shows
 * only the question title.
 */
package bg.lorririo.mobile.ui.help;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import bg.lorririo.mobile.R;
import bg.lorririo.mobile.ui.help.models.HelpQuestion;

import java.util.ArrayList;
import java.util.List;

public class SuggestionsAdapter extends ArrayAdapter<HelpQuestion> {

    public Context mContext;
    public int mLayoutResource;
    public List<HelpQuestion> mQuestions;
    public List<HelpQuestion> mSuggestions;

    public static final int MINIMUM_CHARS_TO_SEARCH = 2;

    /**
     * Only the layout is passed to ArrayAdapter, so mQuestions is the searched source and
     * displayed items come solely from publishResults.
     */
    public SuggestionsAdapter(@NonNull Context context, @LayoutRes int resource, List<HelpQuestion> questions) {
        super(context, resource);
        mLayoutResource = resource;
        mContext = context;
        mQuestions = questions;
        mSuggestions = new ArrayList<>();
    }

    @Override
    public Filter getFilter() {
        return suggestionsFilter;
    }

    @Override
    public @NonNull View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

        View view = convertView;

        // Recycled rows are reused; new ones need a layout that holds tvAutoCompleteResult.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(mLayoutResource, parent, false);
        }

        HelpQuestion question = getItem(position);

        if (question != null) {
            TextView textView = view.findViewById(R.id.tvAutoCompleteResult);
            textView.setText(question.getQuestionTitle());
        }

        return view;
    }

    public Filter suggestionsFilter = new Filter() {

        @Override
        public CharSequence convertResultToString(Object resultValue) {
            return ((HelpQuestion) resultValue).getQuestionTitle();
        }

        @Override
        public FilterResults performFiltering(CharSequence constraint) {

            FilterResults filterResults = new FilterResults();

            // Empty input leaves the results with count 0 and no values, so publishResults takes
            // its invalidate branch. Example: typing "pin" matches a question titled "Change PIN".
            if (!TextUtils.isEmpty(constraint)) {
                // Each filter run fills a fresh mSuggestions list, so a list already handed to
                // publishResults is never changed.
                mSuggestions = new ArrayList<>();
                for (HelpQuestion question : mQuestions) {
                    // Every question needs a non-null title and answer, since both are lowercased
                    // here.
                    if (question.getQuestionTitle().toLowerCase().contains(constraint.toString().toLowerCase())
                            || question.getQuestionAnswer().toLowerCase().contains(constraint.toString().toLowerCase())) {
                        mSuggestions.add(question);
                    }
                }
                filterResults.values = mSuggestions;
                filterResults.count = mSuggestions.size();
            }

            return filterResults;
        }

        @Override
        public void publishResults(CharSequence constraint, FilterResults results) {
            List<HelpQuestion> fetchedQuestions = (List<HelpQuestion>) results.values;
            List<HelpQuestion> suggestions = new ArrayList<>();

            // With matches, the items are replaced by a copy of them; with none, the previous
            // items stay and listeners are only told the data is invalid.
            if (results != null && results.count > 0) {
                clear();
                for (final HelpQuestion question : fetchedQuestions) {
                    suggestions.add(question);
                }
                addAll(suggestions);
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }

        }
    };

}
