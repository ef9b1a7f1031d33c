/*
 * RecyclerView adapter that shows one header row and then one row per gift, with the counts used
 * by BaseRecyclerAdapter set in the constructor and setGifts. The header shows an HTML info text
 * and a history button; each gift row shows title, expiry date, description and a button that
 * reports the gift to the listener. setGifts supplies the list that configDataItem reads, and
 * setGiftButtonState sets a flag that each click checks. All labels come from TextsConfigManager,
 * which the constructor refreshes from TextsStorage.
 */
package bg.lorririo.mobile.ui.gift;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import bg.lorririo.mobile.R;
import bg.lorririo.mobile.data.rest.response.gift.Gift;
import bg.lorririo.mobile.data.rest.response.gift.GiftDetails;
import bg.lorririo.mobile.ui.base.BaseRecyclerAdapter;
import bg.lorririo.mobile.ui.custom.CustomFontTextView;
import bg.lorririo.mobile.util.TextViewUtils;
import bg.lorririo.mobile.util.helper.TextsConfigManager;
import bg.lorririo.mobile.util.helper.TextsStorage;

import java.util.List;

public class GiftAdapter extends BaseRecyclerAdapter {

    public boolean mIsDisable;
    public List<Gift> mGiftsList;
    public InteractionListener mListener;
    public Context mContext;

    public TextsConfigManager mTextsConfigManager;

    public GiftAdapter(final Context context, final InteractionListener listener) {
        // One header row and no info rows; dataCount is set only by setGifts.
        headerCount = 1;
        infoCount = 0;
        mListener = listener;
        mContext = context;
        mTextsConfigManager = TextsConfigManager.getInstance();

        // Loads the stored texts into the config manager so the getText calls in the bind methods
        // return them.
        mTextsConfigManager.updateStrings(mContext, TextsStorage.getInstance().getTexts(mContext));
    }

    @Override
    public RecyclerView.ViewHolder createDataViewHolder(final ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gift, parent, false);
        return new GiftViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder createHeaderViewHolder(final ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gifts_recycler_view_header, parent, false);
        return new HeaderViewHolder(view);
    }

    @Override
    public void bindSpecialItem(@NonNull final RecyclerView.ViewHolder viewHolder, final int specialPosition) {

    }

    @Override
    public void bindInfoItem(@NonNull final RecyclerView.ViewHolder viewHolder, final int infoPosition) {

    }

    @Override
    public void configDataItem(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        GiftViewHolder giftViewHolder = (GiftViewHolder) holder;
        // position indexes mGiftsList directly, so the list must already be set through setGifts.
        final Gift gift = mGiftsList.get(position);
        final GiftDetails giftDetails = gift.getGiftDetails();
        giftViewHolder.getGiftTitleTV().setText(giftDetails.getTitle());
        // The pattern takes two values, the validity label and the gift's expiration date, in that
        // order.
        giftViewHolder
                .getGiftDateTV()
                .setText(String.format(mTextsConfigManager.getText(mContext, R.string.gift_date_pattern), mTextsConfigManager.getText(mContext, R.string.gift_plate_validity_date),
                        gift.getExpirationDate()));
        giftViewHolder.getGiftDescriptionTV().setText(giftDetails.getDescription());
        giftViewHolder.getGiftButton().setText(mTextsConfigManager.getText(mContext, R.string.gift_plate_button));
        giftViewHolder.getGiftButton().setOnClickListener(view -> {
            // The flag is read when the click happens, so a later setGiftButtonState call takes
            // effect without rebinding the row.
            if(!mIsDisable) {
                mListener.onAddGiftClicked(gift);
            }
        });
    }

    @Override
    public void configExtraDataItem(@NonNull final RecyclerView.ViewHolder viewHolder, final int dataPosition) {

    }

    @Override
    public void configHeader(@NonNull final RecyclerView.ViewHolder viewHolder) {
        // The header info text is converted from HTML before display.
        HeaderViewHolder.getHeaderInfoTextView((HeaderViewHolder) viewHolder).setText(TextViewUtils.fromHtml(mTextsConfigManager.getText(mContext,
                R.string.gifts_header_info)));
        HeaderViewHolder.getHistoryButtonTextView((HeaderViewHolder) viewHolder).setText(mTextsConfigManager.getText(mContext,
                R.string.gifts_history_button));
        HeaderViewHolder.getHistoryButton((HeaderViewHolder) viewHolder).setOnClickListener(view -> mListener.onHistoryButtonClicked());

    }

    /**
     * Keeps the given list reference, not a copy, and rebinds every row; a null list throws on
     * size().
     */
    public void setGifts(final List<Gift> gifts) {
        mGiftsList = gifts;
        headerCount = 1;
        dataCount = mGiftsList.size();
        notifyDataSetChanged();
    }

    public interface InteractionListener {

        void onAddGiftClicked(final Gift gift);

        void onHistoryButtonClicked();
    }

    /**
     * Holds the header's views, looked up once when the holder is created.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {

        public CustomFontTextView mHeaderInfoTextView;
        public CustomFontTextView mHistoryButtonTV;
        public View mHistoryButton;

        public static CustomFontTextView getHeaderInfoTextView(HeaderViewHolder item) {
            return item.mHeaderInfoTextView;
        }

        public static CustomFontTextView getHistoryButtonTextView(HeaderViewHolder item) {
            return item.mHistoryButtonTV;
        }

        public static View getHistoryButton(HeaderViewHolder item) {
            return item.mHistoryButton;
        }

        public HeaderViewHolder(View itemView) {
            super(itemView);
            mHeaderInfoTextView = itemView.findViewById(R.id.gifts_info_header_text_view);
            mHistoryButtonTV = itemView.findViewById(R.id.gifts_history_layout_button_text);
            mHistoryButton = itemView.findViewById(R.id.gifts_history_layout_button);
        }
    }

    /**
     * Only stores the flag; no rebind is needed because the click listener reads it each time.
     */
    public void setGiftButtonState(boolean isDisable) {
        mIsDisable = isDisable;
    }
}
