/*
 * Binds a list of account action-history records to expandable RecyclerView rows, one row per
 * record. Each bind writes a date/time title and a heading, then fills up to three detail text
 * fields with localized strings chosen by the record's action type and result. Strings come from
 * the shared TextsConfigManager, which the constructor refreshes before any binding. Whether each
 * row is expanded is kept in a position-keyed map: the expandable layout's open and close
 * callbacks write it, and each bind reads it back to restore the panel and the rotation of the
 * arrow button.
 */
package bg.lorririo.mobile.ui.history.actions;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import bg.lorririo.mobile.R;
import bg.lorririo.mobile.data.rest.response.history.ActionHistory;
import bg.lorririo.mobile.data.rest.response.history.ActionHistoryDetails;
import bg.lorririo.mobile.data.rest.response.invoice.BillingAccountInvoiceType;
import bg.lorririo.mobile.data.rest.response.invoice.ItemizedInvoice;
import bg.lorririo.mobile.ui.custom.CustomFontTextView;
import bg.lorririo.mobile.ui.custom.CustomKeyValueView;
import bg.lorririo.mobile.util.CurrencyUtils;
import bg.lorririo.mobile.util.LocaleHelper;
import bg.lorririo.mobile.util.TextViewUtils;
import bg.lorririo.mobile.util.helper.TextsConfigManager;
import bg.lorririo.mobile.util.helper.TextsStorage;

import com.github.aakira.expandablelayout.ExpandableLayout;
import com.github.aakira.expandablelayout.ExpandableLayoutListenerAdapter;
import com.github.aakira.expandablelayout.ExpandableLinearLayout;
import com.github.aakira.expandablelayout.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Adapter to fill the recycler view with the all actions
 */
public class ActionAdapter extends RecyclerView.Adapter<ActionAdapter.ActionViewHolder> {

    /**
     * Duration in milliseconds of the arrow rotation built by createRotateAnimator.
     */
    public static final int DEFAULT_ANIM_DURATION = 300;
    /**
     * Arrow rotation for a collapsed row; onBindViewHolder and onPreClose use it.
     */
    public static final float ROTATION_0 = 0f;
    /**
     * Arrow rotation for an expanded row, so the button points the other way while the panel is
     * open.
     */
    public static final float ROTATION_180 = 180f;
    public static final int EXPAND_VIEW_DELAY = 500;

    /**
     * Backing list for every position; getItemCount and onBindViewHolder index into it directly,
     * so it must be non-null.
     */
    public List<ActionHistory> mActions;
    /**
     * Expanded flag per adapter position. SparseBooleanArray.get returns false for a key that was
     * never stored, so positions missing after loadData read as collapsed.
     */
    public SparseBooleanArray mExpandState = new SparseBooleanArray();
    public Context mContext;
    /**
     * Shared text source for every label; it is refreshed in the constructor so that getText calls
     * during binding see the stored texts.
     */
    public TextsConfigManager mTextsConfigManager;

    /**
     * Keeps the context and list as given, without copying, and seeds the expand state before any
     * row is bound.
     */
    public ActionAdapter(Context context, List<ActionHistory> actions) {
        mContext = context;
        mActions = actions;

        // Every initial position starts collapsed. The state is keyed by position, not by item,
        // so loadData clears it.
        for (int i = 0; i < mActions.size(); i++) {
            mExpandState.append(i, false);
        }

        // Loads the stored texts into the singleton manager before the first onBindViewHolder call
        // reads labels from it.
        mTextsConfigManager = TextsConfigManager.getInstance();
        mTextsConfigManager.updateStrings(mContext, TextsStorage.getInstance().getTexts(mContext));
    }

    /**
     * Swaps in a new list and forgets all expand flags, so every row of the new data starts
     * collapsed, then asks for a full rebind.
     */
    public void loadData(List<ActionHistory> action) {
        this.mActions = action;
        mExpandState.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mActions.size();
    }

    /**
     * Inflates with attachToRoot false because RecyclerView adds the row view to the parent
     * itself.
     */
    @Override
    public ActionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.item_action_row_recycler_view, parent, false);
        return new ActionViewHolder(view);
    }

    /**
     * The position is captured as final by the expand listener, so open and close events write
     * their flag under the position this row was bound for.
     */
    @Override
    public void onBindViewHolder(ActionViewHolder holder, final int position) {
        ActionHistory action = mActions.get(position);
        ActionHistoryDetails object = action.getObjectDetails();
        ActionHistory.ActionResult result = action.getActionResult();

        // Title reads as the date and the time joined by a comma and a space.
        ActionViewHolder.getKeyValueDateType(holder).setTitle(action.getDayMonthYear() + ", " + action.getHourMinute());
        // Marks the holder as not recyclable, so RecyclerView does not hand this row view to
        // another position while it is so marked.
        holder.setIsRecyclable(false);
        // Each case fills the heading value and some of the three detail fields. A case that
        // leaves a field unset keeps whatever text the inflated view or an earlier bind of this
        // holder put there.
        switch (action.getActionType()) {
            case BOLT_ON_ACTIVATED:
            case TIDAL_BOLT_ON_ACTIVATED:
            case TIDAL_BOLT_ON_UPGRADED:
            case VOUCHER_BOLT_ON_ACTIVATED:
                configActivatedBoltOn(object, holder, result);
                break;
            case BOLT_ON_DEACTIVATED:
            case TIDAL_BOLT_ON_DEACTIVATED:
                // For a failed deactivation the failure title is prefixed, giving "failure-title
                // deactivated-to" before the service number is appended.
                String msg = mTextsConfigManager.getText(mContext, R.string.action_boton_deactivated_to);

                if (result == ActionHistory.ActionResult.FAILURE) {
                    String fail = mTextsConfigManager.getText(mContext, R.string.error_failure_title);
                    msg = fail + " " + msg;
                }

                ActionViewHolder.getKeyValueDateType(holder).setValue(mTextsConfigManager.getText(mContext, R.string.action_bolton_deactivation));

                // When LocaleHelper.checkLocalesEquality returns true the BG bolt-on name is
                // shown, otherwise the EN name.
                boolean localeMatch = LocaleHelper.checkLocalesEquality(mContext);

                String boltOnName = localeMatch ? object.getBoltOnNameBG() : object.getBoltOnNameEN();

                // Produces "name: message formatted-number" in the top field, and the two lower
                // fields are blanked.
                String description = boltOnName + ": "
                        + msg + " "
                        + TextViewUtils.formatPhoneNumber(mContext, object.getServiceId());

                TextViewUtils.updateValueField(ActionViewHolder.getDropDownBillingAccountIdAndName(holder), description);
                TextViewUtils.updateValueField(ActionViewHolder.getDropDownFirst(holder), "");
                TextViewUtils.updateValueField(ActionViewHolder.getDropDownSecond(holder), "");
                break;
            case ROAMING_ACTIVATION:
                // Empty on success, so the joined text then starts with a space, e.g. "
                // activated-to formatted-number"; on failure it starts with the failure title.
                String roamActivation = "";

                if (result == ActionHistory.ActionResult.FAILURE) {
                    roamActivation += mTextsConfigManager.getText(mContext, R.string.error_failure_title);
                }

                ActionViewHolder.getKeyValueDateType(holder).setValue(mTextsConfigManager.getText(mContext, R.string.action_roaming_title));

                TextViewUtils.updateValueField(ActionViewHolder.getDropDownFirst(holder),
                        roamActivation
                                + " "
                                + mTextsConfigManager.getText(mContext, R.string.action_boton_activated_to)
                                + " " + TextViewUtils.formatPhoneNumber(mContext, object.getRoamingServiceId()));
                break;
            case ROAMING_DEACTIVATION:
                String roamDeactivation = "";

                if (result == ActionHistory.ActionResult.FAILURE) {
                    roamDeactivation += mTextsConfigManager.getText(mContext, R.string.error_failure_title);
                }
                ActionViewHolder.getKeyValueDateType(holder).setValue(mTextsConfigManager.getText(mContext, R.string.action_roaming_title));

                TextViewUtils.updateValueField(ActionViewHolder.getDropDownFirst(holder),
                        roamDeactivation
                                + " "
                                + mTextsConfigManager.getText(mContext, R.string.action_boton_deactivated_to)
                                + " " + TextViewUtils.formatPhoneNumber(mContext, object.getRoamingServiceId()));
                break;
            case BILLING_ACCOUNT_INFO_CHANGE:
                // Every billing-account change case first writes the account id line, and a name
                // or alias may be appended to it.
                updateBillingAccountIdAndUsername(object, holder);

                // The three checks run in order, and only the first pair that is non-empty on both
                // sides and differs is shown. For example, equal emails with itemized types "full"
                // and "short" fall through to the itemized branch. If no pair differs, only the
                // account line is filled.
                if (!TextUtils.isEmpty(object.getOldBillingAccountMainEmail())
                        && !TextUtils.isEmpty(object.getNewBillingAccountMainEmail())
                        && !object.getOldBillingAccountMainEmail().equals(object.getNewBillingAccountMainEmail())) {

                    ActionViewHolder.getKeyValueDateType(holder).setValue(mTextsConfigManager.getText(mContext, R.string.action_invoice_account_email));
                    TextViewUtils.updateValueField(ActionViewHolder.getDropDownFirst(holder), mTextsConfigManager.getText(mContext, R.string.action_user_email_old) + "\n" + object.getOldBillingAccountMainEmail());
                    TextViewUtils.updateValueField(ActionViewHolder.getDropDownSecond(holder), mTextsConfigManager.getText(mContext, R.string.action_user_email_new) + "\n" + object.getNewBillingAccountMainEmail());
                    break;

                } else if (!TextUtils.isEmpty(object.getOldItemizedType())
                        && !TextUtils.isEmpty(object.getNewItemizedType())
                        && !object.getOldItemizedType().equals(object.getNewItemizedType())) {

                    ActionViewHolder.getKeyValueDateType(holder).setValue(mTextsConfigManager.getText(mContext, R.string.action_invoice_itemized_bill));

                    // Stored types are upper-cased before lookup; getValue returns a string
                    // resource id that mContext.getString turns into display text.
                    ItemizedInvoice prevItemizedInvoiceType = ItemizedInvoice.fromStringValue(object.getOldItemizedType().toUpperCase());
                    ItemizedInvoice newItemizedInvoiceType = ItemizedInvoice.fromStringValue(object.getNewItemizedType().toUpperCase());

                    TextViewUtils.updateValueField(ActionViewHolder.getDropDownFirst(holder), mTextsConfigManager.getText(mContext, R.string.action_invoice_itemized_bill_value) + "\n" + mContext.getString(prevItemizedInvoiceType.getValue()));
                    TextViewUtils.updateValueField(ActionViewHolder.getDropDownSecond(holder), mTextsConfigManager.getText(mContext, R.string.action_invoice_itemized_bill_value) + "\n" + mContext.getString(newItemizedInvoiceType.getValue()));
                    break;

                } else if (!TextUtils.isEmpty(object.getOldInvoiceType())
                        && !TextUtils.isEmpty(object.getNewInvoiceType())
                        && !object.getOldInvoiceType().equals(object.getNewInvoiceType())) {

                    ActionViewHolder.getKeyValueDateType(holder).setValue(mTextsConfigManager.getText(mContext, R.string.action_invoice_type));

                    // Same lookup pattern as the itemized types, but through getType.
                    BillingAccountInvoiceType prevInvoiceType = BillingAccountInvoiceType.fromStringValue(object.getOldInvoiceType().toUpperCase());
                    BillingAccountInvoiceType newInvoiceType = BillingAccountInvoiceType.fromStringValue(object.getNewInvoiceType().toUpperCase());

                    TextViewUtils.updateValueField(ActionViewHolder.getDropDownFirst(holder), mTextsConfigManager.getText(mContext, R.string.action_invoice_type_old) + "\n" + mContext.getString(prevInvoiceType.getType()));
                    TextViewUtils.updateValueField(ActionViewHolder.getDropDownSecond(holder), mTextsConfigManager.getText(mContext, R.string.action_invoice_type_new) + "\n" + mContext.getString(newInvoiceType.getType()));
                    break;
                } else {
                    // No pair changed: heading and lower fields are left untouched.
                    break;
                }
            case BILLING_ACCOUNT_ALIAS_CHANGE:
                updateBillingAccountIdAndUsername(object, holder);
                // An empty old alias, or one equal to the account id, is shown as a name being
                // added: the old field is blanked and only the new alias appears.
                // TextUtils.isEmpty is true for null, so the later branches see a non-null,
                // non-empty old alias.
                if (TextUtils.isEmpty(object.getOldBillingAccountAlias()) || object.getOldBillingAccountAlias().equals(object.getBillingAccountId())) {
                    ActionViewHolder.getKeyValueDateType(holder).setValue(mTextsConfigManager.getText(mContext, R.string.action_invoice_account_added_name));
                    TextViewUtils.updateValueField(ActionViewHolder.getDropDownFirst(holder), "");
                    TextViewUtils.updateValueField(ActionViewHolder.getDropDownSecond(holder), mTextsConfigManager.getText(mContext, R.string.action_invoice_account_added_changed_new) + "\n" + object.getNewBillingAccountAlias());
                    break;
                } else if (object.getOldBillingAccountAlias().equals(object.getNewBillingAccountAlias())) {
                    // Old and new alias are equal, so only the account line set above changes.
                    break;
                } else {
                    // A real rename shows the old alias and the new alias, each under its own
                    // label.
                    ActionViewHolder.getKeyValueDateType(holder).setValue(mTextsConfigManager.getText(mContext, R.string.action_invoice_account_added_changed));
                    TextViewUtils.updateValueField(ActionViewHolder.getDropDownFirst(holder), mTextsConfigManager.getText(mContext, R.string.action_invoice_account_added_changed_old) + "\n" + object.getOldBillingAccountAlias());
                    TextViewUtils.updateValueField(ActionViewHolder.getDropDownSecond(holder), mTextsConfigManager.getText(mContext, R.string.action_invoice_account_added_changed_new) + "\n" + object.getNewBillingAccountAlias());
                    break;
                }
            // The username, email and phone cases each show an old value and a new value below
            // their labels; phones go through formatPhoneNumber first.
            case USER_NAME_CHANGED:
                ActionViewHolder.getKeyValueDateType(holder).setValue(mTextsConfigManager.getText(mContext, R.string.action_user_username_changed));
                TextViewUtils.updateValueField(ActionViewHolder.getDropDownFirst(holder), mTextsConfigManager.getText(mContext, R.string.action_user_username_old) + "\n" + object.getOldUsername());
                TextViewUtils.updateValueField(ActionViewHolder.getDropDownSecond(holder), mTextsConfigManager.getText(mContext, R.string.action_user_username_new) + "\n" + object.getNewUsername());
                break;
            case USER_EMAIL_CHANGED:
                ActionViewHolder.getKeyValueDateType(holder).setValue(mTextsConfigManager.getText(mContext, R.string.action_user_email_changed));
                TextViewUtils.updateValueField(ActionViewHolder.getDropDownFirst(holder), mTextsConfigManager.getText(mContext, R.string.action_user_email_old) + "\n" + object.getOldEmail());
                TextViewUtils.updateValueField(ActionViewHolder.getDropDownSecond(holder), mTextsConfigManager.getText(mContext, R.string.action_user_email_new) + "\n" + object.getNewEmail());
                break;
            case USER_PHONE_CHANGED:
                ActionViewHolder.getKeyValueDateType(holder).setValue(mTextsConfigManager.getText(mContext, R.string.action_user_phone));
                TextViewUtils.updateValueField(ActionViewHolder.getDropDownFirst(holder), mTextsConfigManager.getText(mContext, R.string.action_user_phone_old) + "\n" + TextViewUtils.formatPhoneNumber(mContext, object.getOldPhone()));
                TextViewUtils.updateValueField(ActionViewHolder.getDropDownSecond(holder), mTextsConfigManager.getText(mContext, R.string.action_user_phone_new) + "\n" + TextViewUtils.formatPhoneNumber(mContext, object.getNewPhone()));
                break;
            // Only a confirmation line is shown for a password change, and the second field is
            // blanked.
            case USER_PASSWORD_CHANGED:
                ActionViewHolder.getKeyValueDateType(holder).setValue(mTextsConfigManager.getText(mContext, R.string.action_user_password));
                TextViewUtils.updateValueField(ActionViewHolder.getDropDownFirst(holder), mTextsConfigManager.getText(mContext, R.string.action_user_password_changed));
                TextViewUtils.updateValueField(ActionViewHolder.getDropDownSecond(holder), "");
                break;

            case SUSPENSION:
                // Both result branches write the same fields; failure only prefixes the failure
                // title to the heading.
                String suspension = mTextsConfigManager.getText(mContext, R.string.action_history_sim_suspension);

                if (result.equals(ActionHistory.ActionResult.FAILURE)) {
                    suspension = mTextsConfigManager.getText(mContext, R.string.error_failure_title) + " " + suspension;
                    ActionViewHolder.getKeyValueDateType(holder).setValue(suspension);
                    // The service id string may hold several numbers; splitServiceIds puts each
                    // formatted number on its own line.
                    TextViewUtils.updateValueField(ActionViewHolder.getDropDownBillingAccountIdAndName(holder), splitServiceIds(object.getServiceId()));
                } else {
                    ActionViewHolder.getKeyValueDateType(holder).setValue(suspension);
                    TextViewUtils.updateValueField(ActionViewHolder.getDropDownBillingAccountIdAndName(holder), splitServiceIds(object.getServiceId()));
                }

                // Only the top detail field is used here, so both lower fields are hidden.
                ActionViewHolder.getDropDownFirst(holder).setVisibility(View.GONE);
                ActionViewHolder.getDropDownSecond(holder).setVisibility(View.GONE);
                break;

            case UNSUSPENSION:
                // Mirrors the suspension case with the unsuspension text.
                String unsuspension = mTextsConfigManager.getText(mContext, R.string.action_history_sim_unsuspension);

                if (result.equals(ActionHistory.ActionResult.FAILURE)) {
                    unsuspension = mTextsConfigManager.getText(mContext, R.string.error_failure_title) + " " + unsuspension;
                    ActionViewHolder.getKeyValueDateType(holder).setValue(unsuspension);
                    TextViewUtils.updateValueField(ActionViewHolder.getDropDownBillingAccountIdAndName(holder), splitServiceIds(object.getServiceId()));
                } else {
                    ActionViewHolder.getKeyValueDateType(holder).setValue(unsuspension);
                    TextViewUtils.updateValueField(ActionViewHolder.getDropDownBillingAccountIdAndName(holder), splitServiceIds(object.getServiceId()));
                }

                ActionViewHolder.getDropDownFirst(holder).setVisibility(View.GONE);
                ActionViewHolder.getDropDownSecond(holder).setVisibility(View.GONE);
                break;

            case SIM_REPLACEMENT:
                // Unlike suspension, the service id is formatted as one number and is not split.
                String replacement = mTextsConfigManager.getText(mContext, R.string.action_history_sim_replacement);

                if (result.equals(ActionHistory.ActionResult.FAILURE)) {
                    replacement = mTextsConfigManager.getText(mContext, R.string.error_failure_title) + " " + replacement;
                    ActionViewHolder.getKeyValueDateType(holder).setValue(replacement);
                    TextViewUtils.updateValueField(ActionViewHolder.getDropDownBillingAccountIdAndName(holder), TextViewUtils.formatPhoneNumber(mContext, object.getServiceId()));
                } else {
                    ActionViewHolder.getKeyValueDateType(holder).setValue(replacement);
                    TextViewUtils.updateValueField(ActionViewHolder.getDropDownBillingAccountIdAndName(holder), TextViewUtils.formatPhoneNumber(mContext, object.getServiceId()));
                }

                ActionViewHolder.getDropDownFirst(holder).setVisibility(View.GONE);
                ActionViewHolder.getDropDownSecond(holder).setVisibility(View.GONE);
                break;

            // The gift layout is built in configActivatedGift.
            case GIFT:
                configActivatedGift(object, holder, result);
                break;
        }

        // Shown for every action type, so the whole row can be expanded.
        ActionViewHolder.getButtonDropDownMenu(holder).setVisibility(View.VISIBLE);
        // Tells the expandable layout it lives inside a RecyclerView before its state is set.
        ActionViewHolder.getExpandableLayout(holder).setInRecyclerView(true);
        // Restores the open or closed state saved for this position without waiting for a tap.
        ActionViewHolder.getExpandableLayout(holder).setExpanded(mExpandState.get(position));
        // A new listener is set on every bind, so the previous binding's listener does not keep
        // writing under an old position.
        ActionViewHolder.getExpandableLayout(holder).setListener(new ExpandableLayoutListenerAdapter() {
            @Override
            public void onPreOpen() {
                createRotateAnimator(ActionViewHolder.getButtonDropDownMenu(holder), ROTATION_0, ROTATION_180).start();
                // Saved before the panel opens, so a rebind of this position restores it as
                // expanded.
                mExpandState.put(position, true);
            }

            @Override
            public void onPreClose() {
                createRotateAnimator(ActionViewHolder.getButtonDropDownMenu(holder), ROTATION_180, ROTATION_0).start();
                mExpandState.put(position, false);
            }
        });
        // Sets the arrow angle directly to match the restored state, because the animators run
        // only on open and close events.
        ActionViewHolder.getButtonDropDownMenu(holder).setRotation(mExpandState.get(position) ? ROTATION_180 : ROTATION_0);


        // A tap anywhere on the row view toggles the panel, which in turn triggers onPreOpen or
        // onPreClose.
        ActionViewHolder.getActionHistoryView(holder).setOnClickListener((v) -> onClickButton(ActionViewHolder.getExpandableLayout(holder)));
    }

    /**
     * The heading always shows the BG bolt-on name. The top field holds the status, which is empty
     * on success and the failure title on failure. The two lower fields fill the same format
     * pattern with a "for" label and a "from" label.
     */
    private void configActivatedGift(ActionHistoryDetails object, ActionViewHolder holder, ActionHistory.ActionResult result) {
        String status = "";
        if (result == ActionHistory.ActionResult.FAILURE) {
            status = mTextsConfigManager.getText(mContext, R.string.error_failure_title);
        }

        // The awarded number is always passed through formatPhoneNumber.
        String awardedGift = TextViewUtils.formatPhoneNumber(mContext, object.getMsisdnAwarded());
        String currentGift = "";
        // Without a current number, the old username is shown as the giver instead, unformatted.
        if (object.getCurrentMsisdn() == null) {
            currentGift = object.getOldUsername();
        } else {
            currentGift = TextViewUtils.formatPhoneNumber(mContext, object.getCurrentMsisdn());
        }

        ActionViewHolder.getKeyValueDateType(holder).setValue(object.getBoltOnNameBG());
        TextViewUtils.updateValueField(ActionViewHolder.getDropDownBillingAccountIdAndName(holder), status);
        TextViewUtils.updateValueField(ActionViewHolder.getDropDownFirst(holder),
                String.format(mTextsConfigManager.getText(mContext, R.string.action_history_gift_pattern),
                        mTextsConfigManager.getText(mContext, R.string.action_history_gift_activation_for), awardedGift));
        TextViewUtils.updateValueField(ActionViewHolder.getDropDownSecond(holder),
                String.format(mTextsConfigManager.getText(mContext, R.string.action_history_gift_pattern),
                        mTextsConfigManager.getText(mContext, R.string.action_history_gift_activation_from), currentGift));
    }

    /**
     * Writes "label account-id" to the top field, then may append one more word. Example: id "100"
     * and name "100" skip the name, and alias "Home" gives "label 100 Home".
     */
    private void updateBillingAccountIdAndUsername(ActionHistoryDetails object, ActionViewHolder holder) {
        TextViewUtils.updateValueField(ActionViewHolder.getDropDownBillingAccountIdAndName(holder),
                mTextsConfigManager.getText(mContext, R.string.action_invoice_billing_account_id) + " " + object.getBillingAccountId()
        );
        // The name is appended only when it is non-null, non-empty and differs from the id;
        // otherwise a non-null new alias is appended in its place.
        if (object.getBillingAccountName() != null && !object.getBillingAccountName().isEmpty() && !object.getBillingAccountId().equals(object.getBillingAccountName())) {
            ActionViewHolder.getDropDownBillingAccountIdAndName(holder).append(" " + object.getBillingAccountName());
        } else if (object.getNewBillingAccountAlias() != null) {
            ActionViewHolder.getDropDownBillingAccountIdAndName(holder).append(" " + object.getNewBillingAccountAlias());
        }
    }

    /**
     * On failure the activated text is replaced, not prefixed: the message becomes "failure-title
     * failed-activation".
     */
    private void configActivatedBoltOn(ActionHistoryDetails object, ActionViewHolder holder, ActionHistory.ActionResult result) {
        String msg = mTextsConfigManager.getText(mContext, R.string.action_boton_activated_to);

        if (result == ActionHistory.ActionResult.FAILURE) {
            String failed = mTextsConfigManager.getText(mContext, R.string.action_bolton_failed_activation);
            String fail = mTextsConfigManager.getText(mContext, R.string.error_failure_title);
            msg = fail + " " + failed;
        }

        ActionViewHolder.getKeyValueDateType(holder).setValue(mTextsConfigManager.getText(mContext, R.string.action_bolton_activation));

        boolean localeMatch = LocaleHelper.checkLocalesEquality(mContext);

        String boltOnName = localeMatch ? object.getBoltOnNameBG() : object.getBoltOnNameEN();

        // Builds "name: message formatted-number, price-label price", with the price formatted by
        // CurrencyUtils using false for its flag.
        String description = boltOnName + ": "
                + msg + " "
                + TextViewUtils.formatPhoneNumber(mContext, object.getServiceId())
                + ", " + mTextsConfigManager.getText(mContext, R.string.action_boton_for_price) + " "
                + CurrencyUtils.formatCurrency(mContext, object.getBoltOnPrice(), false);

        TextViewUtils.updateValueField(ActionViewHolder.getDropDownBillingAccountIdAndName(holder), description);
        TextViewUtils.updateValueField(ActionViewHolder.getDropDownFirst(holder), "");
        TextViewUtils.updateValueField(ActionViewHolder.getDropDownSecond(holder), "");
    }

    /**
     * Builds an animator on the View "rotation" property from one angle to another over
     * DEFAULT_ANIM_DURATION; callers start it themselves.
     */
    private ObjectAnimator createRotateAnimator(final View target, final float from, final float to) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, "rotation", from, to);
        animator.setDuration(DEFAULT_ANIM_DURATION);
        animator.setInterpolator(Utils.createInterpolator(8));
        return animator;
    }

    /**
     * toggle opens a closed panel or closes an open one, and the listener set in onBindViewHolder
     * reacts to the change.
     */
    private void onClickButton(final ExpandableLayout expandableLayout) {
        expandableLayout.toggle();
    }

    /**
     * Turns a string holding several numbers into formatted numbers, one per line. Example:
     * "111;222" splits on runs of non-digits into "111" and "222", is joined as "111, 222", split
     * again on commas into "111" and " 222", has the spaces removed, is formatted, and is joined
     * with ", \n". The input must be non-null because split is called on it.
     */
    private String splitServiceIds(String serviceIds) {
        // A leading separator makes split return an empty first element, which the two removeAll
        // calls below drop.
        List<String> phones = new ArrayList<String>(Arrays.asList(serviceIds.split("\\D+")));
        phones.removeAll(Collections.singleton(null));
        phones.removeAll(Collections.singleton(""));

        serviceIds = android.text.TextUtils.join(", ", phones);
        phones.clear();

        // Splitting on the comma leaves a leading space on each element after the first; the loop
        // below strips it before formatting.
        phones = new ArrayList<String>(Arrays.asList(serviceIds.split(",")));
        phones.removeAll(Collections.singleton(""));

        for (int i = 0; i < phones.size(); i++) {
            phones.set(i, TextViewUtils.formatPhoneNumber(mContext, phones.get(i).replace(" ", "")));
        }

        // An input with no digits yields an empty list here and returns an empty string.
        return android.text.TextUtils.join(", \n", phones);
    }

    /**
     * Holds the row's views, looked up once when the row is inflated. The static getters take the
     * holder as a parameter and return its fields.
     */
    public static class ActionViewHolder extends RecyclerView.ViewHolder {

        public View mActionHistoryView;
        public CustomKeyValueView mCustomKeyValueDateType;
        /**
         * Top detail field: a description, account line or status, depending on the action type.
         */
        public CustomFontTextView mCustomTextViewDropDownBillingAccountIdAndName;
        public CustomFontTextView mCustomTextViewDropDownFirst;
        public CustomFontTextView mCustomTextViewDropDownSecond;
        /**
         * Arrow button; onBindViewHolder and the expand listener set its rotation.
         */
        public RelativeLayout mButtonDropDownMenu;
        /**
         * Panel holding the detail fields, whose open and close state is mirrored in mExpandState.
         */
        public ExpandableLinearLayout mExpandableLayout;

        /**
         * Each lookup relies on the id existing in item_action_row_recycler_view; a missing id
         * leaves that field null.
         */
        public ActionViewHolder(View itemView) {
            super(itemView);
            // Taps on it toggle the row.
            mActionHistoryView = itemView.findViewById(R.id.action_history_view);
            mCustomKeyValueDateType = itemView.findViewById(R.id.action_key_value_date_service);
            mCustomTextViewDropDownBillingAccountIdAndName = itemView.findViewById(R.id.action_tv_billing_account_code_name);
            mCustomTextViewDropDownFirst = itemView.findViewById(R.id.action_tv_info_first);
            mCustomTextViewDropDownSecond = itemView.findViewById(R.id.action_tv_info_second);
            mButtonDropDownMenu = itemView.findViewById(R.id.action_button);
            mExpandableLayout = itemView.findViewById(R.id.action_expandableLayout);
        }

        /**
         * Returns the view whose click listener toggles the row.
         */
        public static View getActionHistoryView(ActionViewHolder holder) {
            return holder.mActionHistoryView;
        }

        public static CustomKeyValueView getKeyValueDateType(ActionViewHolder holder) {
            return holder.mCustomKeyValueDateType;
        }

        public static CustomFontTextView getDropDownBillingAccountIdAndName(ActionViewHolder holder) {
            return holder.mCustomTextViewDropDownBillingAccountIdAndName;
        }

        public static CustomFontTextView getDropDownFirst(ActionViewHolder holder) {
            return holder.mCustomTextViewDropDownFirst;
        }

        public static CustomFontTextView getDropDownSecond(ActionViewHolder holder) {
            return holder.mCustomTextViewDropDownSecond;
        }

        public static RelativeLayout getButtonDropDownMenu(ActionViewHolder holder) {
            return holder.mButtonDropDownMenu;
        }

        public static ExpandableLinearLayout getExpandableLayout(ActionViewHolder holder) {
            return holder.mExpandableLayout;
        }
    }
}
