/*
 * Hosts the live chat as a ViewPager2 of chat pages plus a RecyclerView tab strip supplied by the
 * host, and forwards each presenter update to both adapters. Swiping a page selects the matching
 * tab and reports its title to the presenter, while tab clicks and ShowTab actions move the pager.
 * The presenter is injected in init, and bindLifecycle is expected before the view is attached
 * because onAttachedToWindow hands that lifecycle to the presenter. Detaching destroys the
 * presenter.
 */
package com.brinorel.feature.live.chat.pager

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.brinorel.App
import com.brinorel.common.base.ErrorInfo
import com.brinorel.audio.AppLogger
import com.brinorel.domain.live.usecase.message.MessageDeletedEvent
import com.brinorel.feature.live.chat.ChatPagerContract
import com.brinorel.feature.live.chat.ChatPagerContractView
import com.brinorel.feature.live.chat.mapper.ChatMemberVM
import com.brinorel.feature.live.chat.mapper.ChatMessage
import com.brinorel.modelcenter.R
import com.brinorel.ui.helpers.findActivity
import com.brinorel.ui.helpers.hide
import com.brinorel.ui.helpers.isDisplayed
import com.brinorel.ui.helpers.setDisplayed
import com.brinorel.ui.helpers.show
import com.brinorel.ui.view.rotation.ChildAttachHelper
import com.brinorel.ui.view.rotation.ListView
import javax.inject.Inject
import kotlinx.android.synthetic.main.component_chat_pager_view.view.*

class ChatPagerView
@JvmOverloads
constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), ChatPagerContractView, ListView {

    // Set in init before inflation, so every contract callback and the page callback can use it.
    @Inject
    lateinit var presenter: ChatPagerContract.Presenter

    // Stays null until bindLifecycle and is passed to presenter.attach even when still null.
    private var lifecycle: Lifecycle? = null
    private val childAttachHelper = ChildAttachHelper(this)
    // Both adapters are created on first use and share handleAction, so a ShowTab from either one
    // moves the tab highlight and the pager together.
    private val chatPagerAdapter by lazy { ChatViewPagerAdapter(this::handleAction) }
    private val chatTabAdapter by lazy { ChatTabAdapter(this::handleAction) }

    // Set only by bindRecyclerView; while it is null, tab clicks resolve to -1 and setListVisible
    // does nothing.
    private var recyclerView: RecyclerView? = null

    init {
        App.COMPONENT.inject(this)
        inflate(context, R.layout.component_chat_pager_view, this)
        // Six offscreen pages on each side of the current one keep their views built while
        // swiping.
        vpChats.offscreenPageLimit = 6
        vpChats.adapter = chatPagerAdapter
        vpChats.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) = Unit
            override fun onPageSelected(position: Int) {
                chatTabAdapter.selectPosition(position)
                // The tab highlight moves even when titleAt returns null, but then the presenter
                // is not told.
                chatTabAdapter.titleAt(position)?.let { presenter.onTabSelected(it) }
            }
        })
    }

    private fun reselectCurrentTab() {
        val position = vpChats.currentItem
        // At position 0 there is nothing to rebind, so the jump away and back is skipped.
        if (position == 0) {
            return
        }
        //workaround to fix navigation on orientation change
        vpChats.setCurrentItem(0, false)
        // Both jumps run without animation, so the user sees only the final page.
        vpChats.setCurrentItem(position, false)
    }

    private fun handleAction(pagerAction: ChatPagerAdapter.Action) {
        // ShowTab is the only action handled: it selects the tab and animates the pager to the
        // same index.
        when (pagerAction) {
            is ChatPagerAdapter.Action.ShowTab -> {
                chatTabAdapter.selectPosition(pagerAction.position)
                vpChats.setCurrentItem(pagerAction.position, true)
            }
        }
    }

    fun bindLifecycle(lifecycle: Lifecycle) {
        this.lifecycle = lifecycle
    }

    fun bindRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
        childAttachHelper.bind(recyclerView)
        // Calling this again hands the tab adapter to the newly bound list.
        this.recyclerView?.adapter = chatTabAdapter
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // A missing lifecycle is only logged, not thrown, so attach still runs with null.
        if (lifecycle == null) {
            AppLogger.logError(
                    "LiveChatView", IllegalStateException(
                    "we should call bindLifecycle in onCreate for activities, " +
                            "or onViewCreated for fragments"
            )
            )
        }
        presenter.attach(this, lifecycle)
    }

    override fun onDetachedFromWindow() {
        // The presenter is destroyed before the view finishes detaching.
        presenter.destroy()
        super.onDetachedFromWindow()
    }

    // Falls back to the plain context when no Activity is found behind it.
    override fun getActivityContext(): Context = context.findActivity() ?: context

    override fun onError(error: ErrorInfo) {}

    override fun addMessage(chatMessage: ChatMessage) {
        // Each message reaches both adapters, the pager's first.
        chatPagerAdapter.addMessage(chatMessage)
        chatTabAdapter.addMessage(chatMessage)
    }

    override fun addPrivateMember(privateChatMemberVM: ChatMemberVM) {
        chatTabAdapter.addPrivateMember(privateChatMemberVM)
        chatPagerAdapter.addPrivateMember(privateChatMemberVM)
    }

    override fun updatePrivateMember(privateChatMemberVM: ChatMemberVM) {
        chatTabAdapter.updatePrivateMember(privateChatMemberVM)
        chatPagerAdapter.updatePrivateMember(privateChatMemberVM)
    }

    override fun removeMember(userNick: String) {
        chatPagerAdapter.removeMember(userNick)
        chatTabAdapter.removeMember(userNick)
    }

    override fun clearMessages() {
        chatPagerAdapter.clearMessages()
        chatTabAdapter.clearMessages()
    }

    override fun scrollToPosition(position: Int) = chatPagerAdapter.scrollToPosition(position)

    override fun scrollToLast() {
        vpChats.setDisplayed(vpChats.isDisplayed())
    }

    override fun onTabClicked(view: View) {
        // A view that is not in the list gives NO_POSITION, and a missing list gives -1; either
        // way -1 reaches both selectPosition and setCurrentItem unchanged.
        val position = recyclerView?.getChildAdapterPosition(view) ?: -1
        chatTabAdapter.selectPosition(position)
        vpChats.setCurrentItem(position, false)
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        when (newConfig?.orientation) {
            Configuration.ORIENTATION_LANDSCAPE ->
                if (true) Unit
            Configuration.ORIENTATION_PORTRAIT ->
                if (true) Unit

        }
        // Whatever the orientation, each configuration change ends by reselecting the current tab.
        reselectCurrentTab()
    }

    override fun setListVisible(visible: Boolean) {
        recyclerView?.let {
            if (visible) {
                // Showing a hidden list resets the tab highlight to 0 without moving the pager,
                // and an already shown list is left untouched.
                if (!it.isDisplayed()) {
                    chatTabAdapter.selectPosition(0)
                    it.show()
                }
            } else {
                it.hide()
            }
        }
    }

    override fun onMessageDeleted(deleteMessage: MessageDeletedEvent) {
        // A deletion reaches both adapters, the pager's first.
        chatPagerAdapter.onMessageDeleted(deleteMessage)
        chatTabAdapter.onMessageDeleted(deleteMessage)
    }
}
