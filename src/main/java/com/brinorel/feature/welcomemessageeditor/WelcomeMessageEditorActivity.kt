package com.brinorel.feature.welcomemessageeditor

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import com.brinorel.App
import com.brinorel.core.domain.usecase.execute
import com.brinorel.feature.welcomemessageeditor.usecase.GetWelcomeMessageTemplateUseCase
import com.brinorel.modelcenter.R
import com.brinorel.ui.view.placeholderedittext.Placeholder
import com.brinorel.ui.view.placeholderedittext.PlaceholderEditText
import io.reactivex.disposables.Disposable
import javax.inject.Inject

/**
 * Edits the welcome message sent to new members; opened with the current text (the saved message
 * while none is given), it hands the edited message back under [RESULT_MESSAGE], the member name's
 * word back in the placeholder's token.
 */
class WelcomeMessageEditorActivity : AppCompatActivity() {

    @Inject
    lateinit var getWelcomeMessageTemplateUseCase: GetWelcomeMessageTemplateUseCase

    private var loading: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        App.component.inject(this)
        setContentView(R.layout.activity_welcome_message_editor)
        val message = findViewById<PlaceholderEditText>(R.id.etWelcomeMessage)
        val addMemberName = findViewById<Button>(R.id.btnAddMemberNamePlaceholder)
        message.setCallback(object : PlaceholderEditText.Callback {
            override fun onTemplateChanged(template: String) = Unit

            override fun onPlaceholderEnabledChanged(enabled: Boolean) {
                addMemberName.isEnabled = enabled
            }
        })
        // No limit is configured for the welcome message.
        message.setPlaceholderMode(Placeholder.PlaceholderMode.MEMBER_NAME, Int.MAX_VALUE)
        addMemberName.setOnClickListener { message.addPlaceholder() }
        val given = intent.getStringExtra(EXTRA_MESSAGE)
        if (given != null) {
            message.setText(shown(given))
        } else {
            loading = getWelcomeMessageTemplateUseCase.execute(onSuccess = { message.setText(shown(it)) })
        }
        findViewById<Button>(R.id.btnSave).setOnClickListener {
            setResult(Activity.RESULT_OK, Intent().putExtra(RESULT_MESSAGE, message.templateText))
            finish()
        }
    }

    override fun onDestroy() {
        loading?.dispose()
        super.onDestroy()
    }

    /** The template as the field shows it: the placeholder's token as its word. */
    private fun shown(template: String): String =
        template.replace(Placeholder.WelcomeMemberName.placeholder, getString(Placeholder.WelcomeMemberName.uiPlaceholder))

    companion object {
        const val EXTRA_MESSAGE = "message"
        const val RESULT_MESSAGE = "result.welcome.message"

        fun newIntent(context: Context, message: String?): Intent =
            Intent(context, WelcomeMessageEditorActivity::class.java).putExtra(EXTRA_MESSAGE, message)
    }
}
