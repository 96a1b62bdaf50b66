/*
 * When an EditText gains focus, reads the system default input method, logs its id to analytics
 * and checks it against a fixed allow list. If both the remote toggle and the stored flag are on
 * and the id is not allowed, it hides the keyboard and shows one of three dialogs. An allowed
 * method that is already enabled leads to the picker, an installed one leads to the input
 * settings, and otherwise a store page opens. register attaches the focus listener and unregister
 * removes it. Every dialog's negative button clears the stored flag, which disables later checks.
 */
package com.brinorel.image

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.brinorel.m.Strings
import com.brinorel.audio.Toggleable
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Checks default Android input method and warns if it's not explicitly allowed by the app
 */
class InputMethodGuard private constructor(
    private val activity: Activity,
    private val analytics: FirebaseAnalytics,
    private val storage: Storage,
    private val featureConfigHelper: Toggleable,
) : ViewTreeObserver.OnGlobalFocusChangeListener {

    private val inputMethodManager: InputMethodManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

    /**
     * Read fresh on each access, so a switch made in the picker or in settings is seen at the next
     * focus; it can be null when the setting is unset.
     */
    private val defaultInputMethod: String? get() {
        return Settings.Secure.getString(
            /* cr = */ activity.contentResolver,
            /* name =*/ Settings.Secure.DEFAULT_INPUT_METHOD
        )
    }

    private fun clearFocusAndHideKeyboard() {
        activity.currentFocus?.windowToken?.let {
            // Posting defers hiding and clearing until the current focus dispatch returns. The
            // token is captured now, so it belongs to the window that was focused at check time.
            Handler().post {
                inputMethodManager.hideSoftInputFromWindow(it, 0)
                activity.currentFocus?.clearFocus()
            }
        }
    }

    /**
     * Both must be true; declining any dialog sets the stored half to false.
     */
    private val isFeatureEnabled get() = featureConfigHelper.isActive() && storage.isEnabled

    private fun showEnableInputMethodDialog() {
        val dialog = AlertDialog.Builder(activity).apply {
            setTitle(Strings.android_security_input_method_dialog_title)

            // first throws if no enabled id matches; checkInputMethod calls this only after its
            // first branch found such a match.
            val inputMethod: InputMethodInfo = inputMethodManager.enabledInputMethodList
                .first { it.id in INPUT_METHOD_WHITELIST }

            setMessage(activity.getString(
                Strings.android_security_input_method_enable_dialog_content,
                inputMethod.serviceInfo.loadLabel(activity.packageManager)
            ))

            setNegativeButton(Strings.android_security_input_method_dialog_btn_negative) { _, _ ->
                storage.isEnabled = false
            }
            // After the user picks a keyboard, the next EditText focus re-reads the default
            // setting.
            setPositiveButton(Strings.android_security_input_method_choose_dialog_btn_positive) { _, _ ->
                inputMethodManager.showInputMethodPicker()
            }
        }.create()
        dialog.show()
    }

    private fun showInputMethodSettingsDialog() {
        val dialog = AlertDialog.Builder(activity).apply {
            setTitle(Strings.android_security_input_method_dialog_title)

            // Searches every installed method, not only enabled ones, which matches the second
            // branch of checkInputMethod.
            val inputMethod: InputMethodInfo = inputMethodManager.inputMethodList
                .first { it.id in INPUT_METHOD_WHITELIST }

            setMessage(activity.getString(
                Strings.android_security_input_method_enable_dialog_content,
                inputMethod.serviceInfo.loadLabel(activity.packageManager)
            ))

            setNegativeButton(Strings.android_security_input_method_dialog_btn_negative) { _, _ ->
                storage.isEnabled = false
            }
            setPositiveButton(Strings.android_security_input_method_enable_dialog_btn_positive) { _, _ ->
                activity.startActivity(Intent(Settings.ACTION_INPUT_METHOD_SETTINGS))
            }
        }.create()
        dialog.show()
    }

    private fun showInstallDialog() {
        val dialog = AlertDialog.Builder(activity).apply {
            setTitle(Strings.android_security_input_method_dialog_title)
            setMessage(Strings.android_security_input_method_install_dialog_content)
            setNegativeButton(Strings.android_security_input_method_dialog_btn_negative) { _, _ ->
                storage.isEnabled = false
            }
            // Opens a store listing for one allowed keyboard through ACTION_VIEW on a market URI.
            setPositiveButton(Strings.android_security_input_method_install_dialog_btn_positive) { _, _ ->
                activity.startActivity(Intent(
                    /* action = */ Intent.ACTION_VIEW,
                    /* uri =*/ Uri.parse("market://details?id=com.google.android.inputmethod.latin")
                ))
            }
        }.create()
        dialog.show()
    }

    fun register() {
        activity.window?.decorView?.viewTreeObserver?.addOnGlobalFocusChangeListener(this)
    }

    fun checkInputMethod() {
        val defaultInputMethod = defaultInputMethod
        defaultInputMethod?.let {
            val bundle = Bundle()
            bundle.putString("input_method_id", it)
            analytics.logEvent("check_input_method", bundle)
        }
        // A null id is never in the array, so with the feature on, an unset default also leads to
        // a dialog. For example, a default id not in the list with both flags true clears focus
        // and shows a dialog.
        if (isFeatureEnabled && defaultInputMethod !in INPUT_METHOD_WHITELIST) {
            clearFocusAndHideKeyboard()
            // Branch order matters: an enabled allowed method takes priority over one that is only
            // installed, and install is the fallback when none is installed.
            when {
                inputMethodManager.enabledInputMethodList.any { it.id in INPUT_METHOD_WHITELIST } -> {
                    showEnableInputMethodDialog()
                }
                inputMethodManager.inputMethodList.any { it.id in INPUT_METHOD_WHITELIST } -> {
                    showInputMethodSettingsDialog()
                }
                else -> {
                    showInstallDialog()
                }
            }
        }
    }

    fun unregister() {
        activity.window?.decorView?.viewTreeObserver?.removeOnGlobalFocusChangeListener(this)
    }

    override fun onGlobalFocusChanged(oldFocus: View?, newFocus: View?) {
        // Only EditText targets start a check; focus moving to other views, or to null, does
        // nothing.
        if (newFocus is EditText) checkInputMethod()
    }

    /**
     * Holds the user-level on/off flag read by isFeatureEnabled and cleared by the dialogs.
     */
    interface Storage {
        var isEnabled: Boolean
    }

    /**
     * Keeps the dependencies shared by all activities so that create can build one guard per
     * Activity.
     */
    class Factory(
        private val firebaseAnalytics: FirebaseAnalytics,
        private val storage: Storage,
        private val featureConfigHelper: Toggleable,
    ) {

        fun create(activity: Activity) = InputMethodGuard(
            activity = activity,
            analytics = firebaseAnalytics,
            featureConfigHelper = featureConfigHelper,
            storage = storage
        )
    }

    companion object {
        /**
         * Matching uses exact string equality through in, so each entry must equal the id exactly
         * as the system reports it, including the short ".Class" forms.
         */
        private val INPUT_METHOD_WHITELIST = arrayOf(
            "com.touchtype.swiftkey/com.touchtype.KeyboardService", // SwiftKey Keyboard
            "com.google.android.inputmethod.latin/com.android.inputmethod.latin.LatinIME", // Google Keyboard
            "com.google.android.googlequicksearchbox/com.google.android.voicesearch.ime.VoiceInputMethodService", // Voice input from Google
            "com.google.android.marvin.talkback/com.google.android.accessibility.brailleime.BrailleIme", // Braille input from TalkBack
            "com.sec.android.inputmethod/.SamsungKeypad", // Samsung Keypad
            "com.samsung.android.honeyboard/.service.HoneyBoardService", // Samsung Keyboard
            "com.samsung.android.svoiceime/.SamsungVoiceReco" // Samsung voice assistant providers
        )
    }
}
