/*
 * Binds one smart TV device to a list row, showing either its model name with a deactivate button,
 * or an empty editable field with an activate button. Each bind records the row position and
 * refreshes the shared text manager. It then wires the click handler and styles the button and
 * field from isActive. Clicks go to the adapter's RecyclerViewClickListener with that position,
 * and the row's field is re-rendered afterwards.
 */
package bg.lorririo.mobile.ui.eon.recyclerview

import android.content.Context
import android.util.Log
import android.view.View
import bg.lorririo.mobile.R
import bg.lorririo.mobile.data.rest.response.eon.ActiveSmartTv
import bg.lorririo.mobile.ui.custom.CustomButton
import bg.lorririo.mobile.ui.custom.CustomFontEditText
import bg.lorririo.mobile.util.helper.TextsConfigManager
import bg.lorririo.mobile.util.helper.TextsStorage
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item

class EonDetailItem(
        private val deviceData: ActiveSmartTv,
        val onActionListener: EonDetailRecyclerAdapter.RecyclerViewClickListener
) : Item<GroupieViewHolder>() {
    private val TAG: String = "EonDetailItem"

    /**
     * Updated on every bind and passed to both listener callbacks; it stays 0 until the first
     * bind.
     */
    var itemPosition: Int = 0

    /**
     * Assigned in setupTextManager, so every text lookup needs bind to have run first or this
     * throws as uninitialized.
     */
    lateinit var mTextsConfigManager : TextsConfigManager

    override fun getLayout(): Int = R.layout.item_smart_tv_list

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        itemPosition = position
        val context = viewHolder.itemView.context
        // Must come before updateView, which reads the button label and the hint through
        // mTextsConfigManager.
        setupTextManager(context)
        val view = viewHolder.itemView
        updateView(view)
    }

    fun isActive(): Boolean = deviceData.isActive



    private fun setButtonOnClickListener(b: View) {
        val actionButton = b.findViewById<CustomButton>(R.id.eonListItemActionButton)
        // Active rows send the device itself for deactivation; inactive rows send whatever was
        // typed into the name field as the activation code.
        actionButton.setOnClickListener {
            Log.e(TAG, "Button OnItemClickListener ${this} and isActive: ${isActive()} \n")
            if (isActive()) {
                onActionListener.onDeactivationRequestClick(deviceData, itemPosition)
            } else {
                val activationCode: String = b.findViewById<CustomFontEditText>(R.id.eonListItemDeviceName).text
                onActionListener.onActivationRequestClick(activationCode, itemPosition)
            }
            // Re-renders the field from the unchanged isActive value, so on an inactive row the
            // typed code is cleared right after it is sent.
            updateDeviceNameField(b)
        }
    }

    private fun setupTextManager(context: Context) {
        mTextsConfigManager = TextsConfigManager.getInstance()
        // Reloads the stored texts into the manager on every bind, not once per item.
        mTextsConfigManager.updateStrings(context, TextsStorage.getInstance().getTexts(context))
    }

    private fun updateView(view: View) {
        setButtonOnClickListener(view)
        updateActivationButton(view)
        updateDeviceNameField(view)
    }

    private fun updateActivationButton(view: View) {
        val context = view.context
        val actionButton = view.findViewById<CustomButton>(R.id.eonListItemActionButton)

        val buttonColor: Int
        val textColor: Int
        val textId: Int

        // An active device gets the deactivate colours and the deactivate_eon label; any other
        // device gets the activate set and activate_eon.
        if (isActive()) {
            buttonColor = context.getColor(R.color.eon_button_background_deactivate)
            textColor = context.getColor(R.color.eon_button_text_deactivate)
            textId = R.string.deactivate_eon
        } else {
            buttonColor = context.getColor(R.color.eon_button_background_activate)
            textColor = context.getColor(R.color.eon_button_text_activate)
            textId = R.string.activate_eon
        }

        val buttonText = getStringFromConfigManager(context, textId)
        actionButton.setText(buttonText)
        actionButton.setTextColor(textColor)
        actionButton.setBackgroudColor(buttonColor)
    }

    private fun updateDeviceNameField(view: View) {
        val deviceName = view.findViewById<CustomFontEditText>(R.id.eonListItemDeviceName)
        // Only inactive rows accept input, since this field doubles as the activation code entry.
        deviceName.editText.isEnabled = !isActive()

        if (!isActive()) {
            val context = view.context
            val helpText = getStringFromConfigManager(context, R.string.textfield_eon_placeholder_text)
            deviceName.setText("")
            deviceName.changeHint(helpText)
        } else {
            deviceName.setText(deviceData.modelName)
        }
    }

    private fun getStringFromConfigManager(context: Context, stringId: Int): String {
        return mTextsConfigManager.getText(context, stringId)
    }
}
