/*
 * Shows trouble tickets as expandable rows in a RecyclerView and loads each row's details only
 * when it opens. The open or closed state of each row is kept by position in mExpandState. Opening
 * a row marks it open, records its position and passes the ticket id to the OnTicketClickListener,
 * which the activity forwards to the presenter. When details arrive, updateTicketDetails finds the
 * row and calls notifyItemChanged with the details as payload, so the payload bind fills the
 * expanded fields and swaps the status label for the service label. Closing a row posts the ticket
 * itself as payload, which restores the status label.
 */
package bg.lorririo.mobile.ui.troubletickets;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import bg.lorririo.mobile.R;
import bg.lorririo.mobile.data.rest.response.troubleticket.TroubleTicket;
import bg.lorririo.mobile.data.rest.response.troubleticket.TroubleTicketDetails;
import bg.lorririo.mobile.ui.custom.CustomFontTextView;
import bg.lorririo.mobile.util.TextViewUtils;
import bg.lorririo.mobile.util.helper.TextsConfigManager;
import bg.lorririo.mobile.util.helper.TextsStorage;

import com.github.aakira.expandablelayout.ExpandableLayout;
import com.github.aakira.expandablelayout.ExpandableLayoutListenerAdapter;
import com.github.aakira.expandablelayout.ExpandableLinearLayout;
import com.github.aakira.expandablelayout.Utils;

import java.util.List;

public class TroubleTicketAdapter extends RecyclerView.Adapter<TroubleTicketAdapter.TroubleTicketViewHolder> {

    /**
     * Duration in milliseconds of the arrow rotation, passed to ObjectAnimator.setDuration.
     */
    public static final int DEFAULT_ANIM_DURATION = 300;
    /**
     * Arrow angles: 0 marks a closed row and 180 an open one, both when snapping on bind and when
     * animating in the listener.
     */
    public static final float ROTATION_0 = 0;
    public static final float ROTATION_180 = 180;

    public Context mContext;
    public TextsConfigManager mTextsConfigManager;
    public List<TroubleTicket> mTickets;
    /**
     * Keys are list indices, and nothing here adjusts them when mTickets changes, so a saved state
     * belongs to a position, not to a particular ticket.
     */
    public SparseBooleanArray mExpandState = new SparseBooleanArray();
    /**
     * Receives the ticket id each time a row opens or is bound while open, reached through
     * showTicketDetailsInfo.
     */
    public OnTicketClickListener mListener;
    /**
     * Position of the row whose details were last requested. It stays -1 until a row is first
     * opened. updateTicketDetails notifies the row whose ticket id matches the reply, and falls
     * back to this position when no ticket matches.
     */
    public int mTicketPosition = -1;

    public TroubleTicketAdapter(Context context, List<TroubleTicket> tickets) {
        mTickets = tickets;
        mContext = context;
        // Seeds every position as closed; append suits keys added in rising order, and
        // SparseBooleanArray.get would also give false for a missing key.
        for (int i = 0; i < mTickets.size(); i++) {
            mExpandState.append(i, false);
        }
        // Refreshes the shared TextsConfigManager from TextsStorage before any row is bound, since
        // every label and status text below is read through it.
        mTextsConfigManager = TextsConfigManager.getInstance();
        mTextsConfigManager.updateStrings(context, TextsStorage.getInstance().getTexts(context));
    }

    @Override
    public int getItemCount() {
        return mTickets.size();
    }

    @Override
    public void onBindViewHolder(final TroubleTicketViewHolder holder, final int position) {
        final TroubleTicket ticket = mTickets.get(position);
        // Keeps this holder out of the recycled pool, so each row keeps its own views, its own
        // listener and the position captured by the closures below.
        holder.setIsRecyclable(false);
        final String ticketDate = ticket.getCreatedOn();
        final String serviceType = ticket.getServiceType();
        String ticketStatus = ticket.getTicketStatus();
        // Only the display text is translated; the colour below is chosen from the raw code read
        // again from the ticket, because the colour switch matches untranslated codes.
        ticketStatus = getTicketStatusTranslated(ticketStatus);
        final boolean isExpanded = mExpandState.get(position);

        // Set values to the relevant views
        holder.getTicketDateTextView().setText(ticketDate);
        holder.getServiceTypeTextView().setText(serviceType);
        holder.getTicketStatusTextView().setText(ticketStatus);

        holder.getTicketStatusTextView().setTextColor(ContextCompat.getColor(mContext,
                getTicketStatusTextColor(ticket.getTicketStatus())));
        holder.getExpandableLayout().setInRecyclerView(true);
        // Restores the saved state; a row bound while open asks for its details again, so a full
        // rebind of an open row triggers a fresh details request.
        holder.getExpandableLayout().setExpanded(isExpanded);
        if (isExpanded) {
            openTicketDetails(position, ticket.getTicketId());
        }

        // The library calls these just before it starts to open or close, so the arrow animation
        // runs alongside the layout animation.
        holder.getExpandableLayout().setListener(new ExpandableLayoutListenerAdapter() {
            @Override
            public void onPreClose() {
                createRotateAnimator(holder.getButtonDropDownMenu(), ROTATION_180, ROTATION_0).start();
                // Marks the row closed, then rebinds it with the ticket as payload; the payload
                // bind uses that to show the status label again and hide the service label.
                getExpandState().put(position, false);
                notifyItemChanged(position, getTickets().get(position));
            }

            @Override
            public void onPreOpen() {
                createRotateAnimator(holder.getButtonDropDownMenu(), ROTATION_0, ROTATION_180).start();
                // The state is saved before the request, so a full rebind while the reply is
                // pending keeps the row open and asks again.
                getExpandState().put(position, true);
                openTicketDetails(position, ticket.getTicketId());
            }
        });

        // Snaps the arrow to the saved angle without animation; only the listener callbacks
        // animate it.
        holder.getButtonDropDownMenu().setRotation(isExpanded ? ROTATION_180 : ROTATION_0);
        // A tap on the row toggles the layout, which then fires onPreOpen or onPreClose.
        holder.getItemView().setOnClickListener(v -> onClickButton(holder.getExpandableLayout()));
    }

    @Override
    public void onBindViewHolder(@NonNull TroubleTicketViewHolder holder, int position, @NonNull List<Object> payloads) {
        // Only the first payload is read; an empty list falls through to a full bind, and a first
        // payload of any other type changes nothing.
        if (!payloads.isEmpty()) {
            if (payloads.get(0) != null && payloads.get(0) instanceof TroubleTicketDetails) {

                TroubleTicketDetails ticketDetails = (TroubleTicketDetails) payloads.get(0);

                // Expanded look: the status moves into the detail area and the header shows the
                // service label in its place.
                holder.getTicketStatusTextView().setVisibility(View.GONE);
                holder.getTicketServiceIdTextView().setVisibility(View.VISIBLE);

                String ticketId = ticketDetails.getTicketId();
                // The id is split so the last nine characters stand apart; a 12-character id
                // ABC123456789 gives the label text plus ABC, and 123456789 as the second part.
                // The split needs at least nine characters.
                String ticketIdFirstPart = mTextsConfigManager.getText(mContext, R.string.trouble_ticket_plate_ticket_id)
                        + " " + ticketId.substring(0, ticketId.length() - 9);
                String ticketIdSecondPart = ticketId.substring(ticketId.length() - 9);
                String ticketStatus = getTicketStatusTranslated(ticketDetails.getTicketStatus());
                String visitationDate = ticketDetails.getPreferredVisitDate();
                String visitationHour = ticketDetails.getPreferredVisitSlot();
                String serviceId = ticketDetails.getServiceLabel();

                holder.getTicketServiceIdTextView().setText(serviceId);
                TextViewUtils.updateValueField(holder.getTicketIdTextViewFirst(), ticketIdFirstPart);
                TextViewUtils.updateValueField(holder.getTicketIdTextViewSecond(), ticketIdSecondPart);
                holder.getTicketStatusExpandedTextView().setText(ticketStatus);
                holder.getTicketStatusExpandedTextView().setTextColor(ContextCompat.getColor(mContext, getTicketStatusTextColor(ticketDetails.getTicketStatus())));
                // Date and time slot are each shown after their label text, joined by one space.
                TextViewUtils.updateValueField(holder.getTicketVisitationDateTextView(), mTextsConfigManager.getText(mContext, R.string.trouble_ticket_plate_date_for_visitation) + " " + visitationDate);
                TextViewUtils.updateValueField(holder.getTicketVisitationHourTextView(), mTextsConfigManager.getText(mContext, R.string.trouble_ticket_plate_visit_time) + " " + visitationHour);
            } else if (payloads.get(0) != null && payloads.get(0) instanceof TroubleTicket) {
                TroubleTicket ticket = (TroubleTicket) payloads.get(0);

                // Closed look: undoes the swap made for the details payload.
                holder.getTicketStatusTextView().setVisibility(View.VISIBLE);
                holder.getTicketServiceIdTextView().setVisibility(View.GONE);

                String ticketStatus = ticket.getTicketStatus();

                holder.getTicketStatusTextView().setText(getTicketStatusTranslated(ticketStatus));
                holder.getTicketStatusTextView().setTextColor(ContextCompat.getColor(mContext, getTicketStatusTextColor(ticket.getTicketStatus())));
            }

        } else {
            // The base class calls the two-argument onBindViewHolder, so this is a full rebind.
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    @Override
    public TroubleTicketViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        // Inflate the custom layout
        View contactView = inflater.inflate(R.layout.item_trouble_ticket_row_view, parent, false);

        return new TroubleTicketViewHolder(contactView);
    }

    private ObjectAnimator createRotateAnimator(View view, float from, float to) {
        // Animates the view's rotation property between the two angles; callers start the animator
        // themselves.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "rotation", from, to);
        animator.setDuration(DEFAULT_ANIM_DURATION);
        animator.setInterpolator(Utils.createInterpolator(8));
        return animator;
    }

    private SparseBooleanArray getExpandState() {
        return mExpandState;
    }

    private void openTicketDetails(int ticketPosition, String ticketId) {
        showTicketDetailsInfo(ticketPosition, ticketId);
    }

    private List<TroubleTicket> getTickets() {
        return mTickets;
    }

    /**
     * Maps a server status code to display text; CLOSED and any code not listed both show the
     * closed text.
     */
    private String getTicketStatusTranslated(String ticketStatus) {
        switch (ticketStatus) {
            case "NEW":
                return mTextsConfigManager.getText(mContext, R.string.trouble_ticket_status_new);
            case "ASSIGNED":
                return mTextsConfigManager.getText(mContext, R.string.trouble_ticket_status_assigned);
            case "CANCELLED":
                return mTextsConfigManager.getText(mContext, R.string.trouble_ticket_status_cancelled);
            case "CLOSED":
                return mTextsConfigManager.getText(mContext, R.string.trouble_ticket_status_closed);
            case "IN_PROGRESS":
                return mTextsConfigManager.getText(mContext, R.string.trouble_ticket_status_in_progress);
            case "REQUESTED_NEW_DATE":
                return mTextsConfigManager.getText(mContext, R.string.trouble_ticket_status_requested_new_date);
            case "SENT_TO_PROVISIONING":
                return mTextsConfigManager.getText(mContext, R.string.trouble_ticket_status_sent_to_provisioning);
            case "SENT_TO_SIEBEL":
                return mTextsConfigManager.getText(mContext, R.string.trouble_ticket_status_sent_to_siebel);
        }
        return mTextsConfigManager.getText(mContext, R.string.trouble_ticket_status_closed);
    }

    /**
     * Returns a colour resource id, not a colour, which callers resolve with
     * ContextCompat.getColor. Open states share colorAccent, CANCELLED has its own colour, and
     * CLOSED or any unknown code gets colorLightBlue.
     */
    private int getTicketStatusTextColor(String ticketStatus) {
        switch (ticketStatus) {
            case "NEW":
            case "IN_PROGRESS":
            case "SENT_TO_PROVISIONING":
            case "SENT_TO_SIEBEL":
            case "ASSIGNED":
            case "REQUESTED_NEW_DATE":
                return R.color.colorAccent;
            case "CANCELLED":
                return R.color.colorProgressBarOverNinetyPercent;
            default:
                return R.color.colorLightBlue;
        }
    }

    private void onClickButton(final ExpandableLayout expandableLayout) {
        expandableLayout.toggle();
    }

    private void showTicketDetailsInfo(int position, final String ticketId) {
        // Each opened row overwrites this, so with two requests in flight only the later row's
        // position is kept.
        mTicketPosition = position;
        mListener.onTicketClick(ticketId);
    }

    /**
     * This method is called when the ticket details are obtained
     * from the repository layer and they have to be set to the selected
     * RecycleView item
     *
     * @param ticketDetails - ticket details obtained from the repository layer
     */
    public void updateTicketDetails(TroubleTicketDetails ticketDetails) {
        // A null reply does nothing here; for null details the activity shows its empty view.
        if (ticketDetails != null) {
            int position = mTicketPosition;
            // Linear scan by ticket id; the first match wins, so with duplicate ids only the
            // earlier row is updated.
            for (int i = 0; i < mTickets.size(); i++) {
                if (ticketDetails.getTicketId().equals(mTickets.get(i).getTicketId())) {
                    position = i;
                    break;
                }
            }
            // Passing the details as payload routes this to the three-argument bind, which fills
            // only the expanded fields and leaves the header as bound.
            notifyItemChanged(position, ticketDetails);
        }
    }

    /**
     * Looks up every row view once, when the holder is created; the adapter reads them through the
     * getters below.
     */
    public class TroubleTicketViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout mExpandableLayoutHeader;
        public CustomFontTextView mTicketDateTextView;
        public CustomFontTextView mServiceTypeTextView;
        public RelativeLayout mButtonDropDownMenu;
        public CustomFontTextView mTicketStatusTextView;
        public CustomFontTextView mTicketServiceIdTextView;
        public CustomFontTextView mTicketStatusExpandedTextView;
        public ExpandableLinearLayout mExpandableLayout;
        public CustomFontTextView mTicketIdTextViewFirst;
        public CustomFontTextView mTicketIdTextViewSecond;
        public CustomFontTextView mTicketVisitationDateTextView;
        public CustomFontTextView mTicketVisitationHourTextView;
        public View mItemView;

        public TroubleTicketViewHolder(View itemView) {
            super(itemView);
            // The click handler that toggles the row is set on this inner view, not on the
            // holder's root view.
            mItemView = itemView.findViewById(R.id.trouble_ticket_view);
            mButtonDropDownMenu = itemView.findViewById(R.id.action_button);
            mExpandableLayout = itemView.findViewById(R.id.ticket_expandable_layout_details);
            mExpandableLayoutHeader = itemView.findViewById(R.id.expandable_layout_header);
            mTicketDateTextView = itemView.findViewById(R.id.ticket_date_tv);
            mServiceTypeTextView = itemView.findViewById(R.id.service_type_tv);
            mTicketStatusTextView = itemView.findViewById(R.id.ticket_status_tv);
            mTicketServiceIdTextView = itemView.findViewById(R.id.ticket_service_id_tv);
            mTicketIdTextViewFirst = itemView.findViewById(R.id.ticket_id_first_part_tv);
            mTicketIdTextViewSecond = itemView.findViewById(R.id.ticket_id_second_part_tv);
            mTicketStatusExpandedTextView = itemView.findViewById(R.id.ticket_status_expanded_tv);
            mTicketVisitationDateTextView = itemView.findViewById(R.id.ticket_visitation_date_tv);
            mTicketVisitationHourTextView = itemView.findViewById(R.id.ticket_visitation_time_tv);
        }

        private View getItemView() {
            return mItemView;
        }

        private CustomFontTextView getTicketDateTextView() {
            return mTicketDateTextView;
        }

        private CustomFontTextView getServiceTypeTextView() {
            return mServiceTypeTextView;
        }

        private CustomFontTextView getTicketStatusTextView() {
            return mTicketStatusTextView;
        }

        private CustomFontTextView getTicketServiceIdTextView() {
            return mTicketServiceIdTextView;
        }

        private CustomFontTextView getTicketIdTextViewFirst() {
            return mTicketIdTextViewFirst;
        }

        private CustomFontTextView getTicketIdTextViewSecond() {
            return mTicketIdTextViewSecond;
        }

        private CustomFontTextView getTicketStatusExpandedTextView() {
            return mTicketStatusExpandedTextView;
        }

        private CustomFontTextView getTicketVisitationDateTextView() {
            return mTicketVisitationDateTextView;
        }

        private CustomFontTextView getTicketVisitationHourTextView() {
            return mTicketVisitationHourTextView;
        }

        private ExpandableLinearLayout getExpandableLayout() {
            return mExpandableLayout;
        }

        private RelativeLayout getButtonDropDownMenu() {
            return mButtonDropDownMenu;
        }
    }

    /**
     * Implemented by the activity, which sends the id to the presenter's details request.
     */
    public interface OnTicketClickListener {
        void onTicketClick(String ticketId);
    }

    public void setListener(OnTicketClickListener listener) {
        mListener = listener;
    }
}
