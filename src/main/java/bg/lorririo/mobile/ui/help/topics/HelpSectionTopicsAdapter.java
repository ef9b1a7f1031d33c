/*
 * Lists help topics in a RecyclerView and opens the questions screen for the topic the user taps.
 * Each row is inflated from the category list layout and wrapped in a CategoryListItemViewHolder.
 * Binding renders the topic title as HTML through TextViewUtils.fromHtml. A click puts the topic
 * into a Bundle under "helpTopic" and asks the owning HelpSectionTopicsFragment to show
 * HelpSectionQuestionsFragment in the help container.
 */
package bg.lorririo.mobile.ui.help.topics;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import bg.lorririo.mobile.R;
import bg.lorririo.mobile.ui.help.models.HelpTopic;
import bg.lorririo.mobile.ui.help.questions.HelpSectionQuestionsFragment;
import bg.lorririo.mobile.ui.helper.CategoryListItemViewHolder;
import bg.lorririo.mobile.util.TextViewUtils;

import java.util.List;

public class HelpSectionTopicsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * The adapter keeps the list reference it was given, so it shares the list with the fragment.
     * It must not be null, because getItemCount calls size() on it.
     */
    public List<HelpTopic> mTopicsList;
    public HelpSectionTopicsFragment mHelpSectionTopicsFragment;

    public HelpSectionTopicsAdapter(List<HelpTopic> topicsList, HelpSectionTopicsFragment helpSectionTopicsFragment) {
        mTopicsList = topicsList;
        mHelpSectionTopicsFragment = helpSectionTopicsFragment;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category_list, parent, false);
        return new CategoryListItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        ((CategoryListItemViewHolder) holder).getTitleTextView().setText(TextViewUtils.fromHtml(mTopicsList.get
                (position).getTopicTitle()));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the topic at the position captured when the row was bound. Each rebind
                // replaces the listener with one that holds the new position.
                HelpTopic helpTopic = mTopicsList.get(position);
                Bundle args = new Bundle();
                args.putParcelable("helpTopic", helpTopic);
                // Hands navigation to the base fragment's setFragment, passing the topics
                // fragment's class name and the help container id.
                mHelpSectionTopicsFragment.setFragment(HelpSectionQuestionsFragment.newInstance(args),
                        HelpSectionTopicsFragment.class.getName(), R.id
                        .helpSectionLayoutContainer);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mTopicsList.size();
    }
}
