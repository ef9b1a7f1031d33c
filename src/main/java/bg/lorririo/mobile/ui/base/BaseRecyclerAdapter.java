package bg.lorririo.mobile.ui.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import bg.lorririo.mobile.R;

import java.security.InvalidParameterException;

/**
 * A {@link RecyclerView} adapter, in which we support single item per row only
 * View types:
 * <ul>
 * <li>header</li>
 * <li>data</li>
 * <li>info</li>
 * <li>bolt-on</li>
 * <li>special items</li>
 * </ul>
 * <strong>The order is fixed in which the item appear in the adapter.</strong>
 */
public abstract class BaseRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public int headerCount;

    public int dataCount;

    public int boltOnCount;

    public int infoCount = 1;

    public int specialCount;



    @Override
    public int getItemCount() {
        return headerCount + dataCount + boltOnCount + infoCount + specialCount;
    }

    @Override
    public int getItemViewType(int position) {
        ItemType type;
        if (headerCount > 0 && position < headerCount) {
            type = ItemType.HEADER;
        } else if (dataCount > 0 && position < headerCount + dataCount) {
            type = ItemType.DATA;
        } else if (infoCount > 0 && position < headerCount + dataCount + infoCount) {
            type = ItemType.INFO;
        } else if (boltOnCount > 0 && position < headerCount + dataCount + infoCount + boltOnCount) {
            type = ItemType.BOLT_ON;
        } else if (specialCount > 0 && position < headerCount + dataCount + infoCount + boltOnCount + specialCount) {
            type = ItemType.SPECIAL;
        } else {
            type = ItemType.UNDEFINED;
        }

        return type.ordinal();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ItemType type;
        type = ItemType.values()[viewHolder.getItemViewType()];

        switch (type) {
            case HEADER:
                configHeader(viewHolder);
                break;
            case DATA:
                configDataItem(viewHolder, position - headerCount);
                break;
            case INFO:
                bindInfoItem(viewHolder, position - headerCount - dataCount);
                break;
            case BOLT_ON:
                configExtraDataItem(viewHolder, position - headerCount - dataCount - infoCount);
                break;
            case SPECIAL:
                bindSpecialItem(viewHolder, position - headerCount - dataCount - infoCount - boltOnCount);
                break;
            default:
                throw new IllegalArgumentException("Invalid item type");
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemType type;
        type = ItemType.values()[viewType];

        switch (type) {
            case HEADER:
                return createHeaderViewHolder(parent);
            case DATA:
                return createDataViewHolder(parent);
            case INFO:
                return createInfoViewHolder(parent);
            case BOLT_ON:
                return createBoltOnViewHolder(parent);
            case SPECIAL:
                return createSpecialViewHolder(parent);
            default:
                throw new InvalidParameterException("Invalid item");
        }
    }


    /**
     * Binds the info row at the given position within the info section.
     *
     * @param viewHolder The {@link RecyclerView.ViewHolder} in which we should setup the necessary views
     */
    public abstract void bindInfoItem(RecyclerView.ViewHolder viewHolder, int position);

    /**
     * Binds the data row at the given position within the data section.
     *
     * @param viewHolder The {@link RecyclerView.ViewHolder} in which we should setup the necessary views
     */
    public abstract void configDataItem(RecyclerView.ViewHolder viewHolder, int position);

    /**
     * Binds the header row.
     *
     * @param viewHolder The {@link RecyclerView.ViewHolder} in which we should setup the necessary views
     */
    public abstract void configHeader(RecyclerView.ViewHolder viewHolder);

    /**
     * In order to return the proper data row view type instance in which we can set the data to the presented rows
     *
     * @param parent The parent {@link ViewGroup} of the new view
     */
    public abstract RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent);

    /**
     * In order to return the proper info row view type instance in which we can set the data to the presented rows
     *
     * @param parent The parent {@link ViewGroup} of the new view
     * @return ViewHolder instance capable of holding and presenting the data row
     */
    public RecyclerView.ViewHolder createInfoViewHolder(ViewGroup parent) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_consumption_info, parent, false);
        return new DefaultInfoViewHolder(rootView);
    }

    /**
     * Binds the bolt-on row at the given position within the bolt-on section.
     *
     * @param viewHolder The {@link RecyclerView.ViewHolder} in which we should setup the necessary views
     */
    public abstract void configExtraDataItem(RecyclerView.ViewHolder viewHolder, int position);

    /**
     * Binds the special row at the given position within the special section.
     *
     * @param viewHolder The {@link RecyclerView.ViewHolder} in which we should setup the necessary views
     */
    public abstract void bindSpecialItem(RecyclerView.ViewHolder viewHolder, int position);

    /**
     * In order to return the proper extra data row view type instance in which we can set the data to the presented rows
     *
     * @param parent The parent {@link ViewGroup} of the new view
     * @return ViewHolder instance capable of holding and presenting the data row
     */
    public RecyclerView.ViewHolder createBoltOnViewHolder(ViewGroup parent) {
        return null;
    }

    /**
     * In order to return the proper special row view type instance in which we can set the data to the presented rows
     *
     * @param parent The parent {@link ViewGroup} of the new view
     * @return ViewHolder instance capable of holding and presenting the data row
     */
    public RecyclerView.ViewHolder createSpecialViewHolder(ViewGroup parent) {
        return null;
    }

    /**
     * In order to return the proper header view type instance in which we can set the data to the presented rows
     *
     * @param parent The parent {@link ViewGroup} of the new view
     * @return ViewHolder instance capable of holding and presenting the data row
     */
    public RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent) {
        return null;
    }

    /**
     * Defined types of items so we can configure propely the layouts and etc
     */
    public enum ItemType {
        /**
         * Type header of the table
         */
        HEADER,
        /**
         * Type row of the table
         */
        DATA,
        /**
         * Type info text row of the table
         */
        INFO,
        /**
         * Type extra additional data bound to the each DATA row
         */
        BOLT_ON,
        /**
         * Custom items which we can use in diffrent implementations
         */
        SPECIAL,
        /**
         * Position outside all of the sections above
         */
        UNDEFINED
    }

    public class DefaultInfoViewHolder extends RecyclerView.ViewHolder {


        public TextView mInfoTextView;
        /**
         * Instantiates a new info view holder.
         *
         * @param itemView The root layout of the row we will present and set data to
         */
        public DefaultInfoViewHolder(View itemView) {
            super(itemView);
            mInfoTextView = itemView.findViewById(R.id.info_text_view);
        }

        public TextView getInfoTextView() {
            return mInfoTextView;
        }
    }

}
