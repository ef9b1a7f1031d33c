/*
 * Shows a list of leasing records as rows, each with a check-mark icon and the record's name, and
 * passes a tap on a row to the LeasingListener given at construction. The adapter keeps the
 * caller's list as it is, and item count and binding both read it on demand. The list must
 * therefore not be null, and changes to it appear only after the RecyclerView is told to refresh.
 * ServiceSelectorAdapter creates one of these for the leasing section of the selector.
 */
package bg.lorririo.mobile.ui.consumption.services;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import bg.lorririo.mobile.R;
import bg.lorririo.mobile.data.rest.response.leasing.DoiLeasingData;
import bg.lorririo.mobile.ui.custom.CustomFontTextView;
import bg.lorririo.mobile.util.DeviceUtils;

import java.util.List;

public class LeasingDetailsAdapter extends RecyclerView.Adapter<LeasingDetailsAdapter.DOIDetailsViewHolder> {

	public List<DoiLeasingData> mLeasingData;
	public Context mContext;
	public LeasingListener mListener;

	public LeasingDetailsAdapter(Context context, List<DoiLeasingData> leasingData, LeasingListener listener) {
		mContext = context;
		mLeasingData = leasingData;
		mListener = listener;
	}

	@Override
	public int getItemCount() {
		return mLeasingData.size();
	}

	@Override
	public void onBindViewHolder(@NonNull DOIDetailsViewHolder holder, int position) {
		// The click lambda captures this row's record, so a recycled holder that is bound again
		// gets a new listener pointing at its new record.
		DoiLeasingData leasingData = mLeasingData.get(position);
		// The check mark is set on every bind, whatever the record, so all rows show the same
		// icon.
		DOIDetailsViewHolder.getCheckmarkImageView(holder).setImageDrawable(DeviceUtils.getImage(mContext, R.drawable.ic_icon_check_mark));
		DOIDetailsViewHolder.getDetailsTextView(holder).setText(leasingData.getName());
		DOIDetailsViewHolder.getRootView(holder).setOnClickListener(v -> {
			// mListener is called without a null check, so the adapter must be built with a
			// non-null listener.
			mListener.onLeasingSelected(leasingData);
		});
	}

	@NonNull
	@Override
	public DOIDetailsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_leasing_details, parent, false);
		return new DOIDetailsViewHolder(view);
	}

	/**
	 * Looks up the row's icon, text view and root view once at inflation so binding needs no
	 * further lookups, and the static getters just read these fields.
	 */
	public class DOIDetailsViewHolder extends RecyclerView.ViewHolder {

		public AppCompatImageView mServiceCheckmarkImageView;
		public CustomFontTextView mServiceDetailsKeyValueView;
		public View mRootView;

		public DOIDetailsViewHolder(@NonNull View itemView) {
			super(itemView);
			mServiceCheckmarkImageView = itemView.findViewById(R.id.service_check_mark_doi_image_view);
			mServiceDetailsKeyValueView = itemView.findViewById(R.id.service_details_text_view);
			mRootView = itemView;
		}

		public static AppCompatImageView getCheckmarkImageView(DOIDetailsViewHolder holder) {
			return holder.mServiceCheckmarkImageView;
		}

		public static CustomFontTextView getDetailsTextView(DOIDetailsViewHolder holder) {
			return holder.mServiceDetailsKeyValueView;
		}

		public static View getRootView(DOIDetailsViewHolder holder) {
			return holder.mRootView;
		}
	}

	/**
	 * Implemented by ServiceSelectorActivity, which opens LeasingActivity for the tapped record.
	 */
	public interface LeasingListener {
		public void onLeasingSelected(DoiLeasingData leasingData);
	}
}
