/*
 * Holds the views of one consumption list item, looked up once in the constructor. An adapter can
 * then bind the usage title, description, progress bar, validity date and divider without repeated
 * lookups, through the public fields or the getters.
 */
package bg.lorririo.mobile.ui.consumption;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import bg.lorririo.mobile.R;
import bg.lorririo.mobile.ui.custom.UsageProgressBar;

public class ConsumptionViewHolder extends RecyclerView.ViewHolder {
    public TextView mTitleTextView;
    public TextView mDescriptionTextView;
    public UsageProgressBar mUsageProgressBar;
    public CardView mUsageCardView;
    public ImageView mArrowButton;
    public TextView mConsumptionTitle;
    public View mLinePlusDivider;
    public TextView mPrepaidUsageValidityDateTextView;

    /**
     * Unlike the bolt-on holder, this constructor changes no view's visibility, so binding code
     * sets all of it.
     */
    public ConsumptionViewHolder(View itemView) {
        super(itemView);
        // The title field is bound to the key-value view id, not to tvConsumptionTitle, which
        // backs mConsumptionTitle instead.
        mTitleTextView = itemView.findViewById(R.id.mobile_service_key_value_view);
        mDescriptionTextView = itemView.findViewById(R.id.description_text_view);
        mUsageProgressBar = itemView.findViewById(R.id.usage_progress_bar);
        mUsageCardView = itemView.findViewById(R.id.cardViewItemConsumption);
        mArrowButton = itemView.findViewById(R.id.arrow_image_view);
        mConsumptionTitle = itemView.findViewById(R.id.tvConsumptionTitle);
        mPrepaidUsageValidityDateTextView = itemView.findViewById(R.id.prepaid_usage_validity_date_text_view);
        mLinePlusDivider = itemView.findViewById(R.id.linePlusDivider);
    }

    public ImageView getArrowButton() {
        return mArrowButton;
    }

    public TextView getConsumptionTitle() {
        return mConsumptionTitle;
    }

    public TextView getDescriptionTextView() {
        return mDescriptionTextView;
    }

    public View getLinePlusDivider() {
        return mLinePlusDivider;
    }

    public TextView getPrepaidUsageValidityDateTextView() {
        return mPrepaidUsageValidityDateTextView;
    }

    public TextView getTitleTextView() {
        return mTitleTextView;
    }

    public CardView getUsageCardView() {
        return mUsageCardView;
    }

    public UsageProgressBar getUsageProgressBar() {
        return mUsageProgressBar;
    }
}
