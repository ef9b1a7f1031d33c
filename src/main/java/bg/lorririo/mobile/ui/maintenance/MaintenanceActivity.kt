/*
 * Shows a maintenance page with the action bar hidden, filling its header, description and footer
 * with texts looked up through TextsConfigManager.
 */
package bg.lorririo.mobile.ui.maintenance

import android.os.Bundle
import bg.lorririo.mobile.R
import bg.lorririo.mobile.ui.base.BaseActivity
import bg.lorririo.mobile.ui.custom.CustomFontTextView
import bg.lorririo.mobile.util.helper.TextsConfigManager

/**
 * File-level, so one reference is shared by all MaintenanceActivity instances and reassigned on
 * each onCreate.
 */
private lateinit var mTextsConfigManager: TextsConfigManager

class MaintenanceActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_maintenance)
        supportActionBar?.hide()
        // Must be set before the three lookups below, or the lateinit access throws.
        mTextsConfigManager = TextsConfigManager.getInstance()

        findViewById<CustomFontTextView>(R.id.tvMaintenanceHeader).text = mTextsConfigManager.getText(getContext(), R.string.maintenance_page_header)
        findViewById<CustomFontTextView>(R.id.tvMaintenanceDescription).text = mTextsConfigManager.getText(getContext(), R.string.maintenance_page_description)
        findViewById<CustomFontTextView>(R.id.tvMaintenanceFooter).text = mTextsConfigManager.getText(getContext(), R.string.maintenance_page_footer)
    }
}
