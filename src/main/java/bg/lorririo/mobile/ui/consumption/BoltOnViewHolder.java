/*
 * Holds the views of one bolt-on list item, looked up once in the constructor. An adapter can then
 * bind data through the public fields or the matching getters without repeated lookups.
 */
package bg.lorririo.mobile.ui.consumption;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import bg.lorririo.mobile.R;
import bg.lorririo.mobile.ui.custom.CustomButton;
import bg.lorririo.mobile.ui.custom.CustomFontTextView;

public class BoltOnViewHolder extends RecyclerView.ViewHolder {
    public ImageView mBoltOnCloseButton;
    public ImageView mBoltOnIcon;
    public View mBoltOnLayout;
    public TextView mBoltOnTitleTextView;
    public TextView mBoltOnDescriptionTextView;
    public TextView mBoltOnPriceTextView;
    public CustomButton mBoltOnTakeButton;
    public CustomButton btnServiceBrowser;
    public CustomFontTextView mBoltOnTypeTitle;
    public View mBoltOnView;
    public CustomFontTextView mBoltOnVat;

    /**
     * Each field is found by id inside the given item view; findViewById yields null for an id the
     * layout lacks.
     */
    public BoltOnViewHolder(View itemView) {
        super(itemView);
        // mBoltOnView and mBoltOnLayout point to two different ids, item_bolt_on_layout and
        // bolton_container, so binding code must pick the right one.
        mBoltOnView = itemView.findViewById(R.id.item_bolt_on_layout);
        mBoltOnTitleTextView = itemView.findViewById(R.id.title);
        mBoltOnDescriptionTextView = itemView.findViewById(R.id.description);
        mBoltOnPriceTextView = itemView.findViewById(R.id.priceTv);
        mBoltOnCloseButton = itemView.findViewById(R.id.bolt_on_close_button);
        mBoltOnIcon = itemView.findViewById(R.id.gift_image_view);
        mBoltOnTakeButton = itemView.findViewById(R.id.btnTakeOffer);
        btnServiceBrowser = itemView.findViewById(R.id.btnServiceBrowser);
        mBoltOnTypeTitle = itemView.findViewById(R.id.bolton_adapter_title);
        mBoltOnVat = itemView.findViewById(R.id.bolt_on_vat);
        mBoltOnLayout = itemView.findViewById(R.id.bolton_container);

        // The service-browser button starts hidden. Binding code has to show it where it applies,
        // and because RecyclerView reuses holders, it must also hide it again for items that don't
        // use it.
        btnServiceBrowser.setVisibility(View.GONE);
    }

    public ImageView getBoltOnCloseButton() {
        return mBoltOnCloseButton;
    }

    public TextView getBoltOnDescriptionTextView() {
        return mBoltOnDescriptionTextView;
    }

    public ImageView getBoltOnIcon() {
        return mBoltOnIcon;
    }

    public View getBoltOnLayout() {
        return mBoltOnLayout;
    }

    public TextView getBoltOnPriceTextView() {
        return mBoltOnPriceTextView;
    }

    public CustomButton getBoltOnTakeButton() {
        return mBoltOnTakeButton;
    }

    public TextView getBoltOnTitleTextView() {
        return mBoltOnTitleTextView;
    }

    public CustomFontTextView getBoltOnTypeTitle() {
        return mBoltOnTypeTitle;
    }

    public View getBoltOnView() {
        return mBoltOnView;
    }

    public CustomFontTextView getBoltOnVat() {
        return mBoltOnVat;
    }

    /**
     * Returns btnServiceBrowser, the button hidden in the constructor.
     */
    public CustomButton getServiceGoToBrowserButton() {
        return btnServiceBrowser;
    }
}
