/*
 * Holds one gift row's title, date, description, image and button views, looked up once when the
 * holder is created so the adapter can bind rows without searching the layout again. The getters
 * return the same references as the public fields.
 */
package bg.lorririo.mobile.ui.gift;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import bg.lorririo.mobile.R;
import bg.lorririo.mobile.ui.custom.CustomButton;
import bg.lorririo.mobile.ui.custom.CustomFontTextView;

public class GiftViewHolder extends RecyclerView.ViewHolder {

    public CustomFontTextView mGiftTitleTV;
    public CustomFontTextView mGiftDateTV;
    public CustomFontTextView mGiftDescriptionTV;
    public ImageView mGiftImageView;
    public CustomButton mGiftButton;

    /**
     * Each id must exist in the row layout passed in; otherwise findViewById returns null and the
     * matching field stays null.
     */
    public GiftViewHolder(View itemView) {
        super(itemView);
        mGiftTitleTV = itemView.findViewById(R.id.gift_title_text_view);
        mGiftDateTV = itemView.findViewById(R.id.gift_date_text_view);
        mGiftDescriptionTV = itemView.findViewById(R.id.gift_description_text_view);
        mGiftButton = itemView.findViewById(R.id.gift_button);
        mGiftImageView = itemView.findViewById(R.id.gift_image_view);
    }

    public CustomFontTextView getGiftTitleTV() {
        return mGiftTitleTV;
    }

    public CustomFontTextView getGiftDateTV() {
        return mGiftDateTV;
    }

    public CustomFontTextView getGiftDescriptionTV() {
        return mGiftDescriptionTV;
    }

    public ImageView getGiftImageView() {
        return mGiftImageView;
    }

    public CustomButton getGiftButton() {
        return mGiftButton;
    }
}
