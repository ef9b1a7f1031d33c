package kotlinx.android.synthetic.main.activity_loyalty_card

import android.app.Activity
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import bg.lorririo.mobile.R

/**
 * Hand-written view accessors for the activity_loyalty_card layout, in the package the
 * former Kotlin Android Extensions generated them into. Each one looks its view up by the id
 * of the same name; unlike the plugin's accessors they keep no cache.
 */

val Activity.loyaltyRecyclerView: RecyclerView
    get() = findViewById<RecyclerView>(R.id.loyaltyRecyclerView)!!

val Activity.no_loyalty_card_text_view: TextView
    get() = findViewById<TextView>(R.id.no_loyalty_card_text_view)!!

val Activity.loyalty_card_first_info_text_title: TextView
    get() = findViewById<TextView>(R.id.loyalty_card_first_info_text_title)!!

val Activity.loyalty_card_first_info_text_value: TextView
    get() = findViewById<TextView>(R.id.loyalty_card_first_info_text_value)!!

val Activity.loyalty_card_second_info_text_title: TextView
    get() = findViewById<TextView>(R.id.loyalty_card_second_info_text_title)!!

val Activity.loyalty_card_second_info_text_value: TextView
    get() = findViewById<TextView>(R.id.loyalty_card_second_info_text_value)!!

val Activity.loyalty_card_third_info_text_title: TextView
    get() = findViewById<TextView>(R.id.loyalty_card_third_info_text_title)!!

val Activity.loyalty_card_third_info_text_value: TextView
    get() = findViewById<TextView>(R.id.loyalty_card_third_info_text_value)!!
