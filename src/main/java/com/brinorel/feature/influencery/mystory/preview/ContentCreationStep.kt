package com.brinorel.feature.influencery.mystory.preview

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.brinorel.core.data.model.story.NavigationParams
import com.brinorel.feature.influencery.mystory.preview.model.PickerItem
import com.brinorel.feature.influencery.mystory.preview.model.PreviewEvent
import com.brinorel.feature.influencery.mystory.preview.model.PreviewField
import com.brinorel.feature.influencery.mystory.preview.model.StoryDraft
import io.reactivex.disposables.CompositeDisposable
import org.openapitools.client.models.StoryPrivacyEnumDTO

/**
 * A step of content creation below the preview: it tells the screen which step shows, reads and changes the draft the
 * screen and its presenter share through [connector], and goes on to the next step or sends the draft.
 */
abstract class ContentCreationStep(private val screen: PreviewField, @LayoutRes private val layout: Int) : Fragment() {

    lateinit var connector: MainView

    protected var draft = StoryDraft()
        private set
    /** The content type chosen on the screen's switch; the first one offered until one is chosen. */
    protected var itemType: PickerItem.ItemKind? = null
        private set
    protected val disposables = CompositeDisposable()

    abstract fun inject()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        inject()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(layout, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        disposables.add(connector.states().subscribe { draft = it; onDraft(it) })
        disposables.add(connector.itemTypes().subscribe { itemType = it; onDraft(draft) })
        connector.screens().onNext(if (screen == PreviewField.STORY_CREATION && draft.media !is NavigationParams.FileStory)
            PreviewField.NOTE_CREATION else screen)
    }

    override fun onDestroyView() {
        disposables.clear()
        super.onDestroyView()
    }

    /** Shows what the draft holds. */
    protected open fun onDraft(draft: StoryDraft) {}

    protected fun isPost() = (itemType ?: draft.items?.firstOrNull()) == PickerItem.ItemKind.POST

    protected fun isExclusive() = draft.privacy == StoryPrivacyEnumDTO.EXCLUSIVE

    protected fun update(change: StoryDraft.() -> Unit) = connector.states().onNext(draft.apply(change))

    /** Adds a row the step offers to choose, shown in [selectedColor] while it is the chosen one. */
    protected fun LinearLayout.addChoice(label: String?, selected: Boolean, selectedColor: Int, onClick: () -> Unit) {
        addView(TextView(context).apply {
            text = label
            textSize = 18f
            setPadding(24, 20, 24, 20)
            isSelected = selected
            setTextColor(if (selected) Color.WHITE else Color.BLACK)
            setBackgroundColor(if (selected) selectedColor else Color.TRANSPARENT)
            setOnClickListener { onClick() }
        })
    }

    protected fun next(@IdRes step: Int) = NavHostFragment.findNavController(this).navigate(step)

    /** A story or note is shared to everyone, or to subscribers only when it is exclusive; a post is published. */
    protected fun send() = connector.events().onNext(
        when {
            isPost() -> PreviewEvent.Reset
            isExclusive() -> PreviewEvent.Save
            else -> PreviewEvent.Next
        }
    )
}
