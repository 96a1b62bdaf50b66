/*
 * Hosts the settings navigation graph under a toolbar whose title follows each destination's
 * label, and shows network messages in its own container. Both the toolbar's navigation icon and
 * the home menu item go up the graph, and they close the activity when there is nowhere left to go
 * up to.
 */
package com.brinorel.settings

import android.os.Bundle
import android.view.MenuItem
import android.widget.FrameLayout
import androidx.appcompat.widget.Toolbar
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController
import com.brinorel.audio.ComponentHolder
import com.brinorel.common.base.BaseActivity
import com.brinorel.settings.injection.SettingsFragmentInjector

class SettingsActivity : BaseActivity() {

    override fun setNetworkMessageVisible(visible: Boolean) = updateNetworkMessage(visible, getNetworkMessageContainer())

    override fun getNetworkMessageContainer() = findViewById<FrameLayout>(R.id.flNetworkMessage)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        (ComponentHolder.getComponent() as SettingsFragmentInjector).injectSettingsActivity(this)
        setContentView(R.layout.activity_settings)

        setSupportActionBar(findViewById<Toolbar>(R.id.tbHeader))
        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // The non-null assertion requires activity_settings to contain the fSettingsNavHost
        // fragment; if it is missing, onCreate throws.
        supportFragmentManager.findFragmentById(R.id.fSettingsNavHost)!!.findNavController()
            .addOnDestinationChangedListener { _, destination, _ ->
                supportActionBar?.title = destination.label
            }
        findViewById<Toolbar>(R.id.tbHeader).setNavigationOnClickListener {
            val navController = findNavController(R.id.fSettingsNavHost)

            // navigateUp returns false at the graph's start destination, so the back arrow there
            // closes the activity instead of doing nothing.
            if (!navController.navigateUp())
                finish()
            else
                super.onSupportNavigateUp()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            val navController = findNavController(R.id.fSettingsNavHost)

            if (!navController.navigateUp())
                finish()
        }

        // The item always goes on to the superclass, even after it was handled here.
        return super.onOptionsItemSelected(item)
    }
}
