/*
 * A debug screen that edits two shared-live connection values in SessionPersistenceHelper and the
 * log-writer flag in RemoteConfigManager. The fields are injected in onCreate, and the view is
 * filled from them in onActivityCreated. Submit writes all three values back and finishes the
 * hosting activity.
 */
package com.brinorel.settings.debug

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import androidx.fragment.app.Fragment
import com.brinorel.audio.ComponentHolder
import com.brinorel.config.RemoteConfigManager
import com.brinorel.session.SessionPersistenceHelper
import com.brinorel.settings.R
import com.brinorel.settings.injection.SettingsFragmentInjector
import javax.inject.Inject

class SharedLiveSettingsFragment : Fragment() {

    @Inject
    lateinit var sessionPersistenceHelper: SessionPersistenceHelper

    @Inject
    lateinit var featureConfigHelper: RemoteConfigManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (ComponentHolder.component as SettingsFragmentInjector).injectSharedLiveSettings(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_shared_live_settings, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        requireView().findViewById<EditText>(R.id.etSharedLiveFmsIp).setText(sessionPersistenceHelper.fmsIp)
        requireView().findViewById<EditText>(R.id.etSharedLiveBrokerUrl).setText(sessionPersistenceHelper.brokerUrl)
        // The checkbox starts from the flag's current value, so pressing submit without a change
        // writes the same value back.
        requireView().findViewById<CheckBox>(R.id.cbLogWriter).isChecked = featureConfigHelper.isLogwriterEnabled()

        // The log-writer flag is written first, then the broker URL, then the FMS IP.
        requireView().findViewById<Button>(R.id.bSubmit).setOnClickListener {
            featureConfigHelper.setLogwriterEnabled(requireView().findViewById<CheckBox>(R.id.cbLogWriter).isChecked)
            requireView().findViewById<EditText>(R.id.etSharedLiveBrokerUrl).text.toString().apply {
                // An empty field is stored as null rather than "", while whitespace is kept, so "
                // " is stored as " ".
                sessionPersistenceHelper.brokerUrl = this.takeIf { it.isNotEmpty() }
            }
            requireView().findViewById<EditText>(R.id.etSharedLiveFmsIp).text.toString().apply {
                sessionPersistenceHelper.fmsIp = this.takeIf { it.isNotEmpty() }
            }
            // This closes the whole hosting activity rather than just leaving this fragment.
            activity?.finish()
        }
    }
}
