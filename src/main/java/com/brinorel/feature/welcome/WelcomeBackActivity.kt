/*
 * Shows a returning user's saved profile name and picture and lets them log back in or switch
 * account, using the AuthData passed in the launching intent. onCreate looks up every view, then
 * reads the "PARAM_AUTH_DATA" extra that createIntent writes. If the extra is present, the
 * activity binds the profile and wires the login button to the presenter. If it is missing, the
 * presenter's failure path runs at once. Taps on change-account and terms go to the presenter, and
 * loading state toggles a progress bar after the view interface's default.
 */
package com.brinorel.feature.welcome

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton

import com.bumptech.glide.GenericTransitionOptions
import com.brinorel.App
import com.brinorel.m.di.GlideApp
import com.brinorel.image.DrawableErrorListener
import com.brinorel.common.base.BaseActivity2
import com.brinorel.data.model.AuthData
import com.brinorel.modelcenter.R
import com.brinorel.ui.helpers.TextColorHelper
import com.brinorel.ui.helpers.ViewUtils

import de.hdodenhof.circleimageview.CircleImageView

class WelcomeBackActivity : BaseActivity2<WelcomeBackContract.Presenter>(), WelcomeBackView {

    /**
     * These views are assigned only in onCreate after setContentView, so reading them earlier
     * throws because they are lateinit.
     */
    private lateinit var btnLogin: AppCompatButton
    private lateinit var tvChangeAccount: TextView
    private lateinit var tvTerms: TextView
    private lateinit var tvVersionNumber: TextView
    private lateinit var tvProfileName: TextView
    private lateinit var civProfileImage: CircleImageView
    private lateinit var flNetworkMessage: FrameLayout
    private lateinit var pbLoading: ProgressBar

    override fun injectDependencies() {
        App.component().inject(this)
    }

    /**
     * The suppression covers using AppCompat's abc_fade_in animation, which lint reports as a
     * private library resource.
     */
    @SuppressLint("PrivateResource")
    private fun bindProfile(data: AuthData) {
        tvProfileName.text = data.performerDisplayName

        // Glide shows the placeholder until the picture from the auth data loads, fades the image
        // in, and registers DrawableErrorListener as the request listener.
        GlideApp.with(this)
            .load(data.performerProfilePicture)
            .listener(DrawableErrorListener())
            .transition(GenericTransitionOptions.with<Drawable>(R.anim.abc_fade_in))
            .placeholder(R.drawable.profile_placeholder)
            .into(civProfileImage)
    }

    override fun getNetworkMessageContainer(): ViewGroup {
        return flNetworkMessage
    }

    override fun hideLoading() {
        // Runs the WelcomeBackView default before hiding the spinner; showLoading below mirrors
        // this order.
        super<WelcomeBackView>.hideLoading()
        ViewUtils.hide(pbLoading)
    }

    /**
     * Connection changes are ignored on this screen.
     */
    override fun onConnectionChanged(connected: Boolean) {}

    override fun showLoading() {
        super<WelcomeBackView>.showLoading()
        ViewUtils.show(pbLoading)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_welcome_back)

        btnLogin = findViewById(R.id.btnLogin)
        tvChangeAccount = findViewById(R.id.tvChangeAccount)
        tvTerms = findViewById(R.id.tvTerms)
        tvVersionNumber = findViewById(R.id.tvVersionNumber)
        tvProfileName = findViewById(R.id.tvProfileName)
        civProfileImage = findViewById(R.id.civProfileImage)
        flNetworkMessage = findViewById(R.id.flNetworkMessage)
        pbLoading = findViewById(R.id.pbLoading)

        // as? yields null both for a missing extra and for one of another type, and either case
        // takes the onLoginFailed branch.
        val authData = intent.getSerializableExtra("PARAM_AUTH_DATA") as? AuthData
        // The let block ends in a Unit-returning call, so the elvis branch runs only when authData
        // is null.
        authData?.let {
            bindProfile(it)
            btnLogin.setOnClickListener { presenter.login(authData) }
        } ?: presenter.onLoginFailed()

        // Changing account reuses the failure path, which revokes tokens, clears stored auth data
        // and goes to the login screen.
        tvChangeAccount.setOnClickListener { presenter.onLoginFailed() }
        tvTerms.setOnClickListener { presenter.openTerms() }
        // Sets the terms text and pairs the link string resource with colorPrimary.
        TextColorHelper.setTextWithLink(tvTerms, R.string.login_terms_and_conditions_text, R.string.login_terms_and_conditions_link to R.color.colorPrimary)

        // The version label formats a fixed literal into R.string.version rather than reading it
        // at runtime.
        tvVersionNumber.text = getString(R.string.version, "1.9.3.0 (12594)")
    }

    companion object {
        /**
         * The extra key must match the one onCreate reads, or the screen falls into onLoginFailed
         * immediately.
         */
        fun createIntent(context: Context, authData: AuthData): Intent {
            val intent = Intent(context, WelcomeBackActivity::class.java)
            intent.putExtra("PARAM_AUTH_DATA", authData)
            return intent
        }
    }
}
