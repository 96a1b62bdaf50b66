/*
 * Shows a toggle for picking an OPEN or an EXCLUSIVE private session during a live stream, built
 * on a rotating recycler toggle. Live status changes decide whether the view is visible and which
 * session items the adapter holds. setPrivateType cuts the list down to one disabled item, and
 * refreshToggle puts the missing item back and enables the toggle again. statusHistory and
 * lastLiveStatus record whether an ADMIN phase happened, so that later statuses hide the view only
 * when no ADMIN was seen or right after ADMIN_PRIVATE_END. bindLifecycle has to run before the
 * view is attached, because onAttachedToWindow passes the stored lifecycle to the presenter.
 */
package com.brinorel.feature.live.privatetoggle

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import com.brinorel.App
import com.brinorel.ViewIds
import com.brinorel.audio.AppLogger
import com.brinorel.common.base.ErrorInfo
import com.brinorel.data.model.live.response.LiveEventFuncDto
import com.brinorel.feature.live.statustoggle.PrivateSessionItem
import com.brinorel.feature.live.streaming.LiveStreamingConnector.LiveStreamingEvent
import com.brinorel.config.RemoteConfigManager
import com.brinorel.ui.helpers.ViewUtils
import com.brinorel.ui.view.rotation.RotationRecyclerToggleView
import javax.inject.Inject

class LivePrivateToggleView(ctx: Context, attrs: AttributeSet) : RotationRecyclerToggleView(ctx, attrs), PrivateToggleView {
    /**
     * Each status given to onLiveStatusChanged is appended here. Code only checks whether it
     * contains ADMIN, and the list is cleared when the view hides after ADMIN_PRIVATE_END.
     */
    private val statusHistory: MutableList<LiveEventFuncDto.LiveStatus> = mutableListOf()

    init {
        // Injection runs first because the selection listener and onLiveStatusChanged use
        // presenter and featureConfigHelper.
        App.AppComponentProvider.component().inject(this)

        // The default list holds OPEN at index 0 and EXCLUSIVE at index 1.
        adapter.setItems(createPrivateTypeItems())

        selectItem(0)

        adapter = this@LivePrivateToggleView.adapter

        (findViewCached(ViewIds.rvChatToggle) as RecyclerView).itemAnimator = null

        // The highlight moves only when the index changes. The presenter is told whether the
        // chosen item is EXCLUSIVE even when the same index is picked again.
        setItemSelectedListener { index ->
            if (index != selectedIndex) {
                adapter.changeSelection(selectedIndex, index)
                selectedIndex = index
            }

            (adapter.items[index] as PrivateSessionItem).apply {
                presenter.onPrivateTypeSelected(sessionType == PrivateSessionItem.PrivateSessionType.EXCLUSIVE)
            }

            // The apply block returns the item, so an explicit Unit keeps the lambda's result as
            // Unit.
            Unit
        }

        statusHistory.clear()
    }

    private fun createPrivateTypeItems() = listOf(
        PrivateSessionItem(
            sessionType = PrivateSessionItem.PrivateSessionType.OPEN,
        ),
        PrivateSessionItem(
            sessionType = PrivateSessionItem.PrivateSessionType.EXCLUSIVE,
        )
    )

    /**
     * The listener runs before selectedIndex is updated, so it compares against the old index.
     * Passing -1 as the previous position highlights the new item without clearing any other.
     */
    private fun selectItem(index: Int) {
        onItemSelectedListener.invoke(index)
        selectedIndex = index
        adapter.changeSelection(-1, index)
    }

    /**
     * Stores the requested type for refreshToggle. With items present, it removes the first item
     * whose type differs from the request; for example, EXCLUSIVE on [OPEN, EXCLUSIVE] removes
     * index 0 and leaves [EXCLUSIVE]. When the adapter is empty, it builds a single item of the
     * requested type.
     */
    override fun setPrivateType(privateType: PrivateSessionItem.PrivateSessionType) {
        pendingPrivateType = privateType
        if (adapter.items.isNotEmpty()) {
            val openSessionIndex = adapter.items
                .indexOfFirst { (it as? PrivateSessionItem)?.sessionType != privateType }
            adapter.removeItemAt(openSessionIndex)
            selectItem(0)

            (findViewCached(ViewIds.rvChatToggle) as RecyclerView).invalidateItemDecorations()
        } else {
            adapter.setItems(listOf(
                PrivateSessionItem(
                    sessionType = privateType,
                )
            ))
            selectItem(0)
        }

        // The toggle stays disabled until refreshToggle calls enable.
        disable()
    }

    private var selectedIndex: Int = 0
    private var lifecycle: Lifecycle? = null
    private var lastLiveStatus: LiveEventFuncDto.LiveStatus? = null
    /**
     * Set by setPrivateType and cleared by refreshToggle. It tells refreshToggle which item is
     * still showing.
     */
    private var pendingPrivateType: PrivateSessionItem.PrivateSessionType? = null

    @Inject
    lateinit var presenter: LivePrivateToggleContract.Presenter

    @Inject
    lateinit var featureConfigHelper: RemoteConfigManager

    override fun getActivityContext(): Context =
        ViewUtils.findActivity(context) ?: context

    /**
     * Created on first use by findViewCached and keyed by view id.
     */
    private var viewCache3: HashMap<Int, View>? = null

    fun bindLifecycle(lifecycle: Lifecycle) {
        presenter.attach(view = this, lifecycle = lifecycle)
        this.lifecycle = lifecycle
    }

    override fun onLiveStatusChanged(liveStatus: LiveEventFuncDto.LiveStatus) {
        when (liveStatus) {
            LiveEventFuncDto.LiveStatus.PRIVATE -> {
                ViewUtils.show(this)
                if (featureConfigHelper.isMultiprivateEnabled()) {
                    // Multiprivate restores both items. The scroll is posted so it runs after the
                    // RecyclerView lays out the new list.
                    adapter.setItems(createPrivateTypeItems())

                    (findViewCached(ViewIds.rvChatToggle) as RecyclerView).post {
                        (findViewCached(ViewIds.rvChatToggle) as RecyclerView).smoothScrollToPosition(
                            0
                        )
                    }
                    selectItem(0)
                } else {
                    // Without multiprivate, the toggle is locked to a single disabled EXCLUSIVE
                    // item.
                    setPrivateType(PrivateSessionItem.PrivateSessionType.EXCLUSIVE)
                }
            }

            // ADMIN shows a single EXCLUSIVE item but, unlike setPrivateType, neither disables the
            // toggle nor calls selectItem.
            LiveEventFuncDto.LiveStatus.ADMIN -> {
                ViewUtils.show(this)
                adapter.setItems(
                    listOf(
                        PrivateSessionItem(
                            sessionType = PrivateSessionItem.PrivateSessionType.EXCLUSIVE,
                        )
                    )
                )

                (findViewCached(ViewIds.rvChatToggle) as RecyclerView).post {
                    (findViewCached(ViewIds.rvChatToggle) as RecyclerView).smoothScrollToPosition(0)
                }
            }
            else -> {
                // Sequence ADMIN, ADMIN_PRIVATE_END, X: at ADMIN_PRIVATE_END the last status is
                // ADMIN, so the view stays visible. At X the last status is ADMIN_PRIVATE_END, so
                // the view hides and the history is cleared, and later statuses hide it again.
                if (!statusHistory.contains(LiveEventFuncDto.LiveStatus.ADMIN)) {
                    ViewUtils.hide(this)
                } else {
                    if (statusHistory.contains(LiveEventFuncDto.LiveStatus.ADMIN)
                        && lastLiveStatus == LiveEventFuncDto.LiveStatus.ADMIN_PRIVATE_END) {
                        ViewUtils.hide(this)
                        statusHistory.clear()
                    }
                }
            }
        }
        // The status is added after the branches, so the checks above see only earlier statuses.
        statusHistory.add(liveStatus)
        lastLiveStatus = liveStatus
    }

    override fun applyRotation(rotation: LiveStreamingEvent.OrientationEvents.OrientationChanged) {
        updateRotation(rotation)
    }

    override fun refreshToggle() {
        // Without multiprivate this returns early, leaving the pending type and the disabled state
        // unchanged.
        if (!featureConfigHelper.isMultiprivateEnabled()) return

        if (pendingPrivateType != null && adapter.size() == 1) {
            // Pending OPEN inserts EXCLUSIVE at index 1, and the selection stays at 0. Pending
            // EXCLUSIVE inserts OPEN at index 0, so selectedIndex moves to 1 to keep pointing at
            // EXCLUSIVE.
            val indexAndType = if (pendingPrivateType == PrivateSessionItem.PrivateSessionType.OPEN) {
                (1 to PrivateSessionItem.PrivateSessionType.EXCLUSIVE)
            } else {
                selectedIndex = 1
                (0 to PrivateSessionItem.PrivateSessionType.OPEN)
            }

            adapter.insertItem(
                position = indexAndType.first,
                newItem = PrivateSessionItem(
                    sessionType = indexAndType.second,
                )
            )

            (findViewCached(ViewIds.rvChatToggle) as RecyclerView).invalidateItemDecorations()
        }

        pendingPrivateType = null
        enable()
    }

    override fun dispatchRefreshPrivateToggle(isPrivate: Boolean) {
        // && binds tighter than ||, so the view is visible if isPrivate, or if ADMIN was seen and
        // the last status is not ADMIN_PRIVATE_END.
        ViewUtils.setVisible(
            this,
            isPrivate || statusHistory.contains(LiveEventFuncDto.LiveStatus.ADMIN)
                && lastLiveStatus != LiveEventFuncDto.LiveStatus.ADMIN_PRIVATE_END
        )
        refreshToggle()
    }

    override fun showError(error: ErrorInfo) { }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The missing binding is only logged, and the presenter is still attached with a null
        // lifecycle.
        if (lifecycle == null) {
            val exception = IllegalStateException("we should call bindLifecycle in onCreate for activities, or onViewCreated for fragments")
            AppLogger.Logger.error("LiveChatView", exception)
        }
        presenter.attach(view = this, lifecycle = lifecycle)
    }

    override fun onDetachedFromWindow() {
        // The presenter is destroyed before the base class detaches.
        presenter.destroy()
        super.onDetachedFromWindow()
    }

    /**
     * Each id is looked up once, and the result is stored and reused. The !! throws when
     * findViewById returned null for that id.
     */
    override fun findViewCached(id: Int): View {
        val viewCache = viewCache3 ?: HashMap<Int, View>().also { viewCache3 = it }
        var view: View? = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            viewCache[id] = view
        }
        return view!!
    }
}
