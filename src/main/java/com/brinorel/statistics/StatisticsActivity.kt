/*
 * Hosts the statistics dashboard in an activity with a close button; createIntent builds the
 * explicit intent that opens it.
 */
package com.brinorel.statistics

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.brinorel.statistics.dashboard.DashboardFragment

/** The statistics screen, opened from the statistics tab: it shows the performance dashboard ([DashboardFragment]). */
class StatisticsActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout has to be set before the close button and the content container can be found
        // in it.
        setContentView(R.layout.activity_statistics)
        findViewById<android.view.View>(R.id.ivClose).setOnClickListener { finish() }
        // On recreation the fragment manager restores the dashboard itself; replacing it again
        // would swap in a fresh one and drop its restored state.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(R.id.flStatisticsContent, DashboardFragment()).commit()
        }
    }

    companion object {
        /**
         * An explicit intent with no extras, so the activity needs no arguments.
         */
        fun createIntent(context: Context): Intent = Intent(context, StatisticsActivity::class.java)
    }
}
