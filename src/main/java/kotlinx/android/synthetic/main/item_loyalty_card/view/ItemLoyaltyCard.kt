package kotlinx.android.synthetic.main.item_loyalty_card.view

import android.view.View
import android.widget.ImageView
import bg.lorririo.mobile.R
import bg.lorririo.mobile.ui.custom.CustomKeyValueView

/**
 * Hand-written view accessors for the item_loyalty_card layout, in the package the former
 * Kotlin Android Extensions generated them into. Each one looks its view up under the receiver
 * by the id of the same name.
 */

val View.loyaltyStatusKeyValue: CustomKeyValueView
    get() = findViewById<CustomKeyValueView>(R.id.loyaltyStatusKeyValue)!!

val View.loyaltyCardNumberKeyValue: CustomKeyValueView
    get() = findViewById<CustomKeyValueView>(R.id.loyaltyCardNumberKeyValue)!!

val View.loyaltyCardBarcodeImageView: ImageView
    get() = findViewById<ImageView>(R.id.loyaltyCardBarcodeImageView)!!
