package com.brinorel.feature.influencery.mystory.preview

import com.brinorel.feature.influencery.mystory.preview.model.PickerItem
import com.brinorel.feature.influencery.mystory.preview.model.PreviewEvent
import com.brinorel.feature.influencery.mystory.preview.model.PreviewField
import com.brinorel.feature.influencery.mystory.preview.model.StoryDraft
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

/**
 * What the content creation screen and its steps share: the draft, the step shown, the events between them and the
 * content type chosen. The draft, the step and the type are replayed to whoever subscribes later.
 */
class MainView {
    private val states: Subject<StoryDraft> = BehaviorSubject.create()
    private val screens: Subject<PreviewField> = BehaviorSubject.create()
    private val events: Subject<PreviewEvent> = PublishSubject.create()
    private val itemTypes: Subject<PickerItem.ItemKind> = BehaviorSubject.create()

    fun states(): Subject<StoryDraft> = states
    fun screens(): Subject<PreviewField> = screens
    fun events(): Subject<PreviewEvent> = events
    fun itemTypes(): Subject<PickerItem.ItemKind> = itemTypes
}
