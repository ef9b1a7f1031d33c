/*
 * Caches the child views of one bolt-on usage row so the row can be bound without repeated
 * lookups. The row holds a tariff name view and three cards, for minutes, megabytes and SMS, each
 * with its own title and progress bar. The constructor resolves all of them once, and each getter
 * returns the same reference as the matching public field.
 */
package bg.lorririo.mobile.ui.consumption.details;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import bg.lorririo.mobile.R;
import bg.lorririo.mobile.ui.custom.CustomFontTextView;
import bg.lorririo.mobile.ui.custom.CustomKeyValueView;
import bg.lorririo.mobile.ui.custom.UsageProgressBar;

public class BoltonUsagesViewHolder extends RecyclerView.ViewHolder {

    /**
     * Minutes card plus the title and bar found inside it; the megabytes and SMS groups below
     * follow the same pattern.
     */
    public View mBoltonCardViewMinutes;
    public CustomFontTextView mBoltonMinutesTitle;
    public UsageProgressBar mBoltonMinutesProgressBar;

    public View mBoltonCardViewMegabytes;
    public CustomFontTextView mBoltonMegabytesTitle;
    public UsageProgressBar mBoltonMegabytesProgressBar;

    public View mBoltonCardViewSms;
    public CustomFontTextView mBoltonSmsTitle;
    public UsageProgressBar mBoltonSmsProgressBar;

    public CustomKeyValueView mBoltonTariffName;

    public BoltonUsagesViewHolder(View itemView) {
        super(itemView);

        mBoltonTariffName = itemView.findViewById(R.id.boltonUsageTariffName);

        mBoltonCardViewMinutes = itemView.findViewById(R.id.boltonCardViewMinutes);
        // The three cards reuse the ids boltonUsageTitle and boltonUsageProgressBar, so each child
        // is searched for inside its own card. A search from itemView would return the first match
        // for every card. A card missing from the layout leaves its field null, and this call then
        // throws.
        mBoltonMinutesTitle = mBoltonCardViewMinutes.findViewById(R.id.boltonUsageTitle);
        mBoltonMinutesProgressBar = mBoltonCardViewMinutes.findViewById(R.id.boltonUsageProgressBar);

        mBoltonCardViewMegabytes = itemView.findViewById(R.id.boltonCardViewMegabytes);
        mBoltonMegabytesTitle = mBoltonCardViewMegabytes.findViewById(R.id.boltonUsageTitle);
        mBoltonMegabytesProgressBar = mBoltonCardViewMegabytes.findViewById(R.id.boltonUsageProgressBar);

        mBoltonCardViewSms = itemView.findViewById(R.id.boltonCardViewSms);
        mBoltonSmsTitle = mBoltonCardViewSms.findViewById(R.id.boltonUsageTitle);
        mBoltonSmsProgressBar = mBoltonCardViewSms.findViewById(R.id.boltonUsageProgressBar);
    }

    public View getBoltonCardViewMegabytes() {
        return mBoltonCardViewMegabytes;
    }

    public View getBoltonCardViewMinutes() {
        return mBoltonCardViewMinutes;
    }

    public View getBoltonCardViewSms() {
        return mBoltonCardViewSms;
    }

    public UsageProgressBar getBoltonMegabytesProgressBar() {
        return mBoltonMegabytesProgressBar;
    }

    public CustomFontTextView getBoltonMegabytesTitle() {
        return mBoltonMegabytesTitle;
    }

    public UsageProgressBar getBoltonMinutesProgressBar() {
        return mBoltonMinutesProgressBar;
    }

    public CustomFontTextView getBoltonMinutesTitle() {
        return mBoltonMinutesTitle;
    }

    public UsageProgressBar getBoltonSmsProgressBar() {
        return mBoltonSmsProgressBar;
    }

    public CustomFontTextView getBoltonSmsTitle() {
        return mBoltonSmsTitle;
    }

    public CustomKeyValueView getBoltonTariffName() {
        return mBoltonTariffName;
    }
}
