/*
 * Renders conversation messages in a RecyclerView: a sealed base holder binds the shared date
 * label and the long-press action, and each subclass fills its own layout for one kind of message
 * item. bind() must run before any click can be handled, because every listener is attached once
 * at construction and reads the item through requireItem() only when it fires. Photo and video
 * holders size their frame with bindAspectRatio, sometimes twice: first from the item's stored
 * dimensions, then again from the decoded bitmap. Sent holders turn a send status into alpha,
 * spinner and failure-group visibility. Voice memo holders build a new VoicePlayer on each bind
 * and route its state and amplitude callbacks into the progress bar, time label and wave view.
 */
package com.brinorel.feature.conversation

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Bitmap
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.GenericTransitionOptions
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.brinorel.App
import com.brinorel.ViewIds
import com.brinorel.m.di.GlideApp
import com.brinorel.image.BitmapErrorListener
import com.brinorel.image.DrawableErrorListener
import com.brinorel.image.loadFile
import com.brinorel.image.loadUrl
import com.brinorel.audio.Logger
import com.brinorel.audio.inflate
import com.brinorel.feature.conversation.ConversationAdapter.ConversationAction
import com.brinorel.feature.conversation.inject.AudioPlayer
import com.brinorel.feature.conversation.inject.VoicePlayer
import com.brinorel.feature.conversation.item.MessageItem
import com.brinorel.feature.conversation.item.formatPrice
import com.brinorel.modelcenter.R
import com.brinorel.ui.helpers.CountdownHelper
import com.brinorel.ui.helpers.HighlightUtils
import com.brinorel.ui.helpers.TextFormatter
import com.brinorel.ui.helpers.formatWithIconView
import com.brinorel.ui.helpers.getPriceString
import com.brinorel.ui.helpers.hide
import com.brinorel.ui.helpers.setAspectRatio
import com.brinorel.ui.helpers.setMargins
import com.brinorel.ui.helpers.show
import com.brinorel.ui.helpers.showIf
import com.brinorel.ui.view.VoiceAmplitudeView
import com.github.siyamed.shapeimageview.mask.PorterShapeImageView
import java.util.concurrent.TimeUnit
import jp.wasabeef.glide.transformations.BlurTransformation
import kotlinx.android.extensions.LayoutContainer

/**
 * Holders are recycled, so every bindItem override sets each view it controls on every path rather
 * than relying on layout defaults. Construction order matters: the base init calls the overridable
 * bindListeners before any subclass property is initialized. Overrides may therefore touch only
 * itemView there, and must read their own fields inside the listener lambdas.
 */
sealed class MessageViewHolder<T : MessageItem>(view: View, callback: (ConversationAction) -> Unit) :
    RecyclerView.ViewHolder(view), LayoutContainer {
    /**
     * Set only by bind(), so calling requireItem() before the first bind throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var currentItem: T

    protected fun requireItem(): T {
        return currentItem
    }

    init {
        // Runs during base construction, ahead of dateView's initializer below and before every
        // subclass field. No listener may read state eagerly here.
        bindListeners(callback)
    }

    /**
     * Assigned from a platform type to a non-null property, so every inflated layout must contain
     * tvDate or construction throws.
     */
    private val dateView: TextView = view.findViewById(R.id.tvDate)

    override val containerView: View
        get() = itemView

    /**
     * Returning true consumes the long press, so no click is delivered after it. Overrides that
     * call super keep this action and add their own.
     */
    protected open fun bindListeners(callback: (ConversationAction) -> Unit) {
        itemView.setOnLongClickListener {
            callback(ConversationAction.ItemAction(requireItem()))
            return@setOnLongClickListener true
        }
    }

    /**
     * The item is stored first, so listeners that fire during or after the rebind see the new
     * item. The date label is then shown or hidden explicitly, because a recycled view may still
     * show the previous state.
     */
    fun bind(item: T, showDate: Boolean) {
        this.currentItem = item
        if (showDate) {
            dateView.show()
            dateView.text = CountdownHelper.formatTime(item.dateTime, dateView.context)
        } else {
            dateView.hide()
        }
        bindItem(item)
    }

    protected abstract fun bindItem(item: T)

    /**
     * Landscape sources get their true ratio at 85% of the container's width. Anything else
     * becomes a square at 70%. For example, 1920x1080 gives a 1920:1080 placeholder at 0.85, while
     * 1080x1920, 500x500 or 0x0 all give 1:1 at 0.7, since equal or zero sizes fail width >
     * height. viewId must name a direct child of container for the percent width to apply.
     */
    fun bindAspectRatio(
        container: ConstraintLayout,
        placeholder: ConstraintLayout,
        image: ImageView,
        viewId: Int,
        width: Int,
        height: Int,
    ) {
        // Cloning the live constraints means applyTo changes only the percent width and leaves the
        // rest of the layout as inflated.
        val constraintSet = ConstraintSet().apply { clone(container) }
        val isHorizontal = width > height
        if (isHorizontal) {
            placeholder.setAspectRatio(image, width, height)
            constraintSet.constrainPercentWidth(viewId, 0.85f)
        } else {
            placeholder.setAspectRatio(image, 1, 1)
            constraintSet.constrainPercentWidth(viewId, 0.7f)
        }

        constraintSet.applyTo(container)
    }

    /**
     * Outgoing text bubble with a spinner for messages still in flight.
     */
    class SentTextViewHolder(
        parent: ViewGroup,
        callback: (ConversationAction) -> Unit,
    ) : MessageViewHolder<MessageItem.TextItem>(
        parent.inflate(R.layout.component_conversation_list_item_sent),
        callback
    ) {
        override fun bindItem(item: MessageItem.TextItem) {
            itemView.findViewById<TextView>(ViewIds.tvSentBody).text = item.text
            // Only a SendingTextItem whose status is LOADING shows the spinner. Any other TextItem
            // variant or status hides it.
            val pending = item as? MessageItem.TextItem.SendingTextItem
            if (pending != null && pending.status == MessageItem.TextItem.SendingTextItem.TextStatus.LOADING) {
                itemView.findViewById<ProgressBar>(ViewIds.pbLoading).show()
            } else {
                itemView.findViewById<ProgressBar>(ViewIds.pbLoading).hide()
            }
        }
    }

    /**
     * Outgoing text bubble after a failed send. Tapping the failure container reports a TextAction
     * for the bound item, on top of the inherited long press.
     */
    class SentTextErrorViewHolder(
        parent: ViewGroup,
        callback: (ConversationAction) -> Unit,
    ) : MessageViewHolder<MessageItem.TextItem>(
        parent.inflate(R.layout.component_conversation_list_item_sent_error),
        callback
    ) {
        override fun bindListeners(callback: (ConversationAction) -> Unit) {
            super.bindListeners(callback)
            itemView.findViewById<LinearLayout>(ViewIds.llTextSendFailedContainer).setOnClickListener {
                callback(ConversationAction.TextAction(requireItem()))
            }
        }

        override fun bindItem(item: MessageItem.TextItem) {
            itemView.findViewById<TextView>(ViewIds.tvSentBody).text = item.text
        }
    }

    /**
     * Incoming text bubble; only the body text is bound.
     */
    class ReceivedTextViewHolder(
        parent: ViewGroup,
        callback: (ConversationAction) -> Unit,
    ) : MessageViewHolder<MessageItem.TextItem>(
        parent.inflate(R.layout.component_conversation_list_item_received),
        callback
    ) {
        override fun bindItem(item: MessageItem.TextItem) {
            itemView.findViewById<TextView>(ViewIds.tvReceivedBody).text = item.text
        }
    }

    /**
     * Single-line summary of a video call, picked by the call's status.
     */
    class CallInfoViewHolder(
        parent: ViewGroup,
        callback: (ConversationAction) -> Unit,
    ) : MessageViewHolder<MessageItem.CallItem>(
        parent.inflate(R.layout.component_conversation_list_item_call_info),
        callback
    ) {
        override fun bindItem(item: MessageItem.CallItem) {
            itemView.findViewById<TextView>(ViewIds.tvCallInfo).text = when (item.status) {
                MessageItem.CallItem.CallStatus.MISSED -> itemView.findViewById<TextView>(ViewIds.tvCallInfo).context.getString(
                    R.string.message_summary_videocall_missed
                )

                // With a name, the caption is formatted with it, and its first name.length
                // characters are highlighted. For a name "Ana", characters 0 to 3 are highlighted.
                // When highlight returns null, or there is no name, an error is logged and the
                // unformatted string is shown instead.
                MessageItem.CallItem.CallStatus.STARTED -> {
                    val usernameVariable = item.name
                    if (usernameVariable != null) {
                        val caption =
                            itemView.findViewById<TextView>(ViewIds.tvCallInfo).context.getString(
                                R.string.message_summary_videocall_started,
                                usernameVariable,
                            )
                        HighlightUtils.highlight(caption, 0, usernameVariable.length)
                            ?: run {
                                Logger.reportError(RuntimeException("Username variable is null"))
                                itemView.findViewById<TextView>(ViewIds.tvCallInfo).context.getString(
                                    R.string.message_summary_videocall_started
                                )
                            }
                    } else {
                        Logger.reportError(RuntimeException("Username variable is null"))
                        itemView.findViewById<TextView>(ViewIds.tvCallInfo).context.getString(
                            R.string.message_summary_videocall_started
                        )
                    }
                }

                MessageItem.CallItem.CallStatus.ENDED -> itemView.findViewById<TextView>(ViewIds.tvCallInfo).context.getString(
                    R.string.message_summary_videocall_ended
                )
            }
        }
    }

    /**
     * Story reply bubble with an optional thumbnail. When the thumbnail is absent, the body is
     * re-anchored at runtime, so the original body layout must be restorable.
     */
    class StoryReplyViewHolder(
        parent: ViewGroup,
        callback: (ConversationAction) -> Unit,
    ) : MessageViewHolder<MessageItem.InfoItem>(
        parent.inflate(R.layout.component_conversation_list_item_story_reply),
        callback
    ) {
        /**
         * A copy of the body's layout params taken once at inflation, before any runtime
         * constraint rewrite. It serves as the template the thumbnail branch restores from.
         */
        private val bodyLayoutParams = ConstraintLayout.LayoutParams(
            itemView.findViewById<TextView>(ViewIds.tvStoryReplyBody).layoutParams as ConstraintLayout.LayoutParams
        )

        /**
         * No super call, so the base long press is added here again by hand. The thumbnail's own
         * click listener makes it handle its touches, which is why it also needs a long-press
         * listener to report the item. A tap on the thumbnail sends the item's count as a
         * PositionAction.
         */
        override fun bindListeners(callback: (ConversationAction) -> Unit) {
            itemView.findViewById<PorterShapeImageView>(ViewIds.ivStoryThumbnail).setOnClickListener {
                callback(ConversationAction.PositionAction(requireItem().count))
            }
            itemView.setOnLongClickListener {
                callback(ConversationAction.ItemAction(requireItem()))
                return@setOnLongClickListener true
            }
            itemView.findViewById<PorterShapeImageView>(ViewIds.ivStoryThumbnail).setOnLongClickListener {
                callback(ConversationAction.ItemAction(requireItem()))
                return@setOnLongClickListener true
            }
        }

        @SuppressLint("PrivateResource")
        override fun bindItem(item: MessageItem.InfoItem) {
            itemView.findViewById<TextView>(ViewIds.tvStoryReplyBody).text = item.text
            // item.level is used as a string resource id for the header. The expired group is
            // visible only while item.highlighted is true.
            itemView.findViewById<TextView>(ViewIds.tvStoryHeader).text = itemView.context.getString(item.level)
            itemView.findViewById<Group>(ViewIds.groupStoryExpired).showIf(item.highlighted)

            item.detail?.let {
                val thumbnail = itemView.findViewById<PorterShapeImageView>(ViewIds.ivStoryThumbnail)
                // A fresh copy is assigned each time, so later changes to the live params never
                // reach the saved template.
                itemView.findViewById<TextView>(ViewIds.tvStoryReplyBody).layoutParams =
                    ConstraintLayout.LayoutParams(bodyLayoutParams)
                thumbnail.show()
                // Fade-in applies only to the network load; DiskCacheStrategy.ALL keeps both the
                // source and the transformed result cached.
                GlideApp.with(thumbnail.context)
                    .load(it)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .transition(GenericTransitionOptions.with(R.anim.abc_fade_in))
                    .listener(DrawableErrorListener())
                    .into(itemView.findViewById<PorterShapeImageView>(ViewIds.ivStoryThumbnail))
            } ?: run {
                // No thumbnail: the view is hidden and the body constraints are rewritten at
                // runtime. The thumbnail branch restores the body's original layout params.
                itemView.findViewById<PorterShapeImageView>(ViewIds.ivStoryThumbnail).hide()
                // Without a thumbnail the body is attached directly below the header
                val constraintSet = ConstraintSet()
                constraintSet.clone(itemView.findViewById<ConstraintLayout>(ViewIds.clRoot))
                // The margin argument to connect is in pixels, so the 12 here does not scale with
                // screen density.
                constraintSet.connect(
                    itemView.findViewById<TextView>(ViewIds.tvStoryReplyBody).id,
                    ConstraintSet.TOP,
                    itemView.findViewById<TextView>(ViewIds.tvStoryHeader).id,
                    ConstraintSet.BOTTOM,
                    12
                )
                // Written back before setMargins, so the margin helper acts on the body after it
                // has been re-anchored.
                constraintSet.applyTo(itemView.findViewById<ConstraintLayout>(ViewIds.clRoot))
                itemView.findViewById<TextView>(ViewIds.tvStoryReplyBody).setMargins(16.0f)
            }
        }
    }

    /**
     * Gift message from a shop. Its tap and its thumbnail both use item.subtitle; when that is
     * null, the thumbnail is hidden and the tap reports a null value.
     */
    class ShopMessageViewHolder(
        parent: ViewGroup,
        callback: (ConversationAction) -> Unit,
    ) : MessageViewHolder<MessageItem.GiftItem>(
        parent.inflate(R.layout.component_conversation_list_item_shop_message),
        callback
    ) {
        override fun bindListeners(callback: (ConversationAction) -> Unit) {
            super.bindListeners(callback)
            itemView.setOnClickListener {
                callback(ConversationAction.RecordingAction(null, requireItem().subtitle))
            }
        }

        @SuppressLint("PrivateResource")
        override fun bindItem(item: MessageItem.GiftItem) {
            // The gift name is wrapped in literal double quotes before being substituted into the
            // caption. Both the caption and the body then pass through TextFormatter.formatText.
            val caption = itemView.context.getString(
                R.string.message_gifted_you,
                "\"" + item.giftName + "\""
            )
            itemView.findViewById<TextView>(ViewIds.tvImageCaption).text = TextFormatter.formatText(caption)
            itemView.findViewById<TextView>(ViewIds.tvMessageBody).text = TextFormatter.formatText(item.body)

            item.subtitle?.let {
                val thumbnail = itemView.findViewById<PorterShapeImageView>(ViewIds.ivShopThumbnail)
                thumbnail.show()
                GlideApp.with(thumbnail.context)
                    .load(it)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .transition(GenericTransitionOptions.with(R.anim.abc_fade_in))
                    .listener(DrawableErrorListener())
                    .into(itemView.findViewById<PorterShapeImageView>(ViewIds.ivShopThumbnail))
            } ?: run {
                // Hidden explicitly, because a recycled holder may still show the previous gift's
                // thumbnail.
                itemView.findViewById<PorterShapeImageView>(ViewIds.ivShopThumbnail).hide()
            }
        }
    }

    /**
     * Incoming photo. It is loaded as a bitmap into a custom target so the frame can be resized to
     * the photo's real dimensions before it is shown.
     */
    class ReceivedPhotoViewHolder(
        parent: ViewGroup,
        callback: (ConversationAction) -> Unit,
    ) : MessageViewHolder<MessageItem.PhotoItem>(
        parent.inflate(R.layout.component_conversation_list_item_photo_received),
        callback
    ) {
        /**
         * The last custom target handed to Glide. Clearing it on rebind cancels a load still
         * running for the previous item, which could otherwise finish late and put the old photo
         * into the recycled view.
         */
        private var photoTarget: SimpleTarget<Bitmap>? = null

        override fun bindListeners(callback: (ConversationAction) -> Unit) {
            super.bindListeners(callback)
            itemView.setOnClickListener {
                // A tap passes the item's contentUri with no local file.
                callback(ConversationAction.RecordingAction(null, requireItem().contentUri))
            }
        }

        @SuppressLint("PrivateResource")
        override fun bindItem(item: MessageItem.PhotoItem) {
            val photo = itemView.findViewById<PorterShapeImageView>(ViewIds.ivReceivedPhoto)
            // item.caption is the load source here. The request is built first and finished later,
            // because blur is added conditionally.
            var glide = GlideApp.with(photo.context)
                .asBitmap()
                .load(item.caption)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transition(GenericTransitionOptions.with(R.anim.abc_fade_in))
                .listener(BitmapErrorListener())
            // Blurred unless explicitly marked as not blurred
            if (item.flagged != false) {
                // A flagged value of null also takes this branch, so only an explicit false leaves
                // the photo sharp.
                glide = glide.apply(RequestOptions.bitmapTransform(BlurTransformation(25, 3)))
            }
            // The frame is pre-sized only when both stored dimensions are non-zero. Otherwise its
            // size waits for the decoded bitmap.
            if (item.width != 0 && item.height != 0) {
                bindAspectRatio(
                    itemView.findViewById(ViewIds.clReceivedPhotoContainer),
                    itemView.findViewById(ViewIds.clPhotoReceived),
                    itemView.findViewById<PorterShapeImageView>(ViewIds.ivReceivedPhoto),
                    R.id.clPhotoReceived,
                    item.width,
                    item.height
                )
            }
            // Must run before the new into() so the previous request is cancelled and its callback
            // cannot fire on this holder.
            photoTarget?.let { GlideApp.with(photo.context).clear(it) }
            photoTarget = glide.into(object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    // The decoded bitmap's own size overrides the stored dimensions. A 1200x800
                    // photo, for example, ends up as a 1200:800 frame at 85% width.
                    bindAspectRatio(
                        itemView.findViewById(ViewIds.clReceivedPhotoContainer),
                        itemView.findViewById(ViewIds.clPhotoReceived),
                        itemView.findViewById<PorterShapeImageView>(ViewIds.ivReceivedPhoto),
                        R.id.clPhotoReceived,
                        resource.width,
                        resource.height
                    )
                    itemView.findViewById<PorterShapeImageView>(ViewIds.ivReceivedPhoto).setImageBitmap(resource)
                }
            })
        }
    }

    /**
     * Outgoing photo, either a local file with a send status or an already-sent photo with a
     * remote source.
     */
    class SentPhotoViewHolder(
        parent: ViewGroup,
        callback: (ConversationAction) -> Unit,
    ) : MessageViewHolder<MessageItem.ImageMediaItem>(
        parent.inflate(R.layout.component_conversation_list_item_photo_sent),
        callback
    ) {
        /**
         * Set only when the remote bitmap load runs. It is cleared and reset at the start of every
         * bind, because the local and file paths start no custom target.
         */
        private var remoteTarget: SimpleTarget<Bitmap>? = null

        override fun bindListeners(callback: (ConversationAction) -> Unit) {
            super.bindListeners(callback)
            // A tap on the failure area reports a ReplyAction, while a tap elsewhere opens the
            // photo with both the local file and caption.
            itemView.findViewById<View>(ViewIds.vPhotoSendFailedTouchArea).setOnClickListener {
                callback(ConversationAction.ReplyAction(requireItem()))
            }
            itemView.setOnClickListener {
                callback(ConversationAction.RecordingAction(requireItem().file, requireItem().caption))
            }
        }

        override fun bindItem(item: MessageItem.ImageMediaItem) {
            // Cancels a remote load left from the previous bind so its callback cannot resize or
            // fill this view.
            remoteTarget?.let { GlideApp.with(itemView.context).clear(it) }
            remoteTarget = null
            if (item is MessageItem.ImageMediaItem.LocalImageItem) {
                // A LocalImageItem must carry a non-null file, or the !! throws.
                itemView.findViewById<PorterShapeImageView>(ViewIds.ivSentPhotoThumbnail).loadFile(item.file!!)
                when (item.status) {
                    MessageItem.SendStatus.SENDING -> {
                        // Both SENDING and ERROR dim the content to 0.32 alpha. SENDING shows the
                        // spinner and the credit label; ERROR swaps these for the failure icon and
                        // group.
                        itemView.findViewById<ConstraintLayout>(ViewIds.clPhotoContent).alpha = 0.32f
                        itemView.findViewById<ImageView>(ViewIds.ivPhotoSendFailed).hide()
                        itemView.findViewById<TextView>(ViewIds.tvPhotoCreditValue).show()
                        itemView.findViewById<Group>(ViewIds.gPhotoSendFailureGroup).hide()
                        itemView.findViewById<ProgressBar>(ViewIds.pbPhotoSending).show()
                    }

                    MessageItem.SendStatus.ERROR -> {
                        itemView.findViewById<ConstraintLayout>(ViewIds.clPhotoContent).alpha = 0.32f
                        itemView.findViewById<ImageView>(ViewIds.ivPhotoSendFailed).show()
                        itemView.findViewById<Group>(ViewIds.gPhotoSendFailureGroup).show()
                        itemView.findViewById<TextView>(ViewIds.tvPhotoCreditValue).hide()
                        itemView.findViewById<ProgressBar>(ViewIds.pbPhotoSending).hide()
                    }

                    MessageItem.SendStatus.UPLOADED -> {
                        itemView.findViewById<TextView>(ViewIds.tvPhotoCreditValue).show()
                        itemView.findViewById<ProgressBar>(ViewIds.pbPhotoSending).hide()
                        itemView.findViewById<ImageView>(ViewIds.ivPhotoSendFailed).hide()
                        itemView.findViewById<Group>(ViewIds.gPhotoSendFailureGroup).hide()
                        itemView.findViewById<ConstraintLayout>(ViewIds.clPhotoContent).alpha = 1.0f
                    }
                }
                // Always called for local photos, so zero stored dimensions produce a 1:1 frame at
                // 70% width.
                bindAspectRatio(
                    itemView.findViewById(ViewIds.clSentPhotoContainer),
                    itemView.findViewById(ViewIds.clPhotoContent),
                    itemView.findViewById<PorterShapeImageView>(ViewIds.ivSentPhotoThumbnail),
                    R.id.clPhotoContent,
                    item.width,
                    item.height
                )
            } else {
                if (item.width != 0 && item.height != 0) {
                    bindAspectRatio(
                        itemView.findViewById(ViewIds.clSentPhotoContainer),
                        itemView.findViewById(ViewIds.clPhotoContent),
                        itemView.findViewById<PorterShapeImageView>(ViewIds.ivSentPhotoThumbnail),
                        R.id.clPhotoContent,
                        item.width,
                        item.height
                    )
                }
                // The local file is preferred; the remote photo is loaded only when it is missing
                item.file?.let {
                    itemView.findViewById<PorterShapeImageView>(ViewIds.ivSentPhotoThumbnail).loadFile(it)
                } ?: GlideApp.with(itemView.findViewById<PorterShapeImageView>(ViewIds.ivSentPhotoThumbnail).context)
                    .asBitmap()
                    .load(item.caption)
                    .transition(GenericTransitionOptions.with(R.anim.abc_fade_in))
                    .into(object : SimpleTarget<Bitmap>() {
                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                            bindAspectRatio(
                                itemView.findViewById(ViewIds.clSentPhotoContainer),
                                itemView.findViewById(ViewIds.clPhotoContent),
                                itemView.findViewById<PorterShapeImageView>(ViewIds.ivSentPhotoThumbnail),
                                R.id.clPhotoContent,
                                resource.width,
                                resource.height
                            )
                            itemView.findViewById<PorterShapeImageView>(ViewIds.ivSentPhotoThumbnail)
                                .setImageBitmap(resource)
                        }
                    }).also { remoteTarget = it }
                // Remote photos count as sent: full alpha, no spinner, no failure views.
                itemView.findViewById<ImageView>(ViewIds.ivPhotoSendFailed).hide()
                itemView.findViewById<Group>(ViewIds.gPhotoSendFailureGroup).hide()
                itemView.findViewById<TextView>(ViewIds.tvPhotoCreditValue).show()
                itemView.findViewById<ProgressBar>(ViewIds.pbPhotoSending).hide()
                itemView.findViewById<ConstraintLayout>(ViewIds.clPhotoContent).alpha = 1.0f
            }
            // The premium icon appears only for a positive price. A price of 0 hides it.
            itemView.findViewById<ImageView>(ViewIds.ivPremiumMessagePhotoIcon).showIf(item.price > 0)
            // A local photo keeps the label it was made with; once its upload has ended, it says sent.
            itemView.findViewById<TextView>(ViewIds.tvPhotoCreditValue).text =
                if ((item as? MessageItem.ImageMediaItem.LocalImageItem)?.status == MessageItem.SendStatus.UPLOADED) {
                    // Remote items are not LocalImageItem, so they always fall through to
                    // description, just like local photos that are still sending or have failed.
                    formatPrice(itemView.context, item.price, item.creditType, R.string.message_photo_sent)
                } else item.description
        }
    }

    /**
     * Incoming video. The thumbnail goes straight into the ImageView, so its frame comes only from
     * the stored width and height.
     */
    class ReceivedVideoViewHolder(
        parent: ViewGroup,
        callback: (ConversationAction) -> Unit,
    ) : MessageViewHolder<MessageItem.VideoItem>(
        parent.inflate(R.layout.component_conversation_list_item_video_received),
        callback
    ) {
        override fun bindListeners(callback: (ConversationAction) -> Unit) {
            super.bindListeners(callback)
            itemView.setOnClickListener {
                // A tap passes the item's contentUri with no local file.
                callback(ConversationAction.PlaybackAction(null, requireItem().contentUri))
            }
        }

        @SuppressLint("PrivateResource")
        override fun bindItem(item: MessageItem.VideoItem) {
            itemView.findViewById<TextView>(ViewIds.tvReceivedLength).text = item.duration
            val thumbnail = itemView.findViewById<PorterShapeImageView>(ViewIds.ivReceivedVideoThumbnail)
            // item.caption is the thumbnail source. A flagged value that is not explicitly false
            // adds the blur.
            var glide = GlideApp.with(thumbnail.context)
                .load(item.caption)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transition(GenericTransitionOptions.with(R.anim.abc_fade_in))
                .listener(DrawableErrorListener())
            // Blurred unless explicitly marked as not blurred
            if (item.flagged != false) {
                glide = glide.apply(RequestOptions.bitmapTransform(BlurTransformation(25, 3)))
            }
            glide.into(itemView.findViewById<PorterShapeImageView>(ViewIds.ivReceivedVideoThumbnail))
            // Not guarded against zero dimensions. A 0x0 item gets a square frame at 70% width.
            bindAspectRatio(
                itemView.findViewById(ViewIds.clReceivedVideoContainer),
                itemView.findViewById(ViewIds.clReceivedVideo),
                itemView.findViewById<PorterShapeImageView>(ViewIds.ivReceivedVideoThumbnail),
                R.id.clReceivedVideo,
                item.width,
                item.height
            )
        }
    }

    /**
     * Outgoing video, handled like SentPhotoViewHolder. Here the length label is shown only for
     * already-sent videos, and no load target is kept between binds.
     */
    class SentVideoViewHolder(
        parent: ViewGroup,
        callback: (ConversationAction) -> Unit,
    ) : MessageViewHolder<MessageItem.VideoMediaItem>(
        parent.inflate(R.layout.component_conversation_list_item_video_sent),
        callback
    ) {
        override fun bindListeners(callback: (ConversationAction) -> Unit) {
            super.bindListeners(callback)
            itemView.findViewById<View>(ViewIds.vVideoSendFailedTouchArea).setOnClickListener {
                callback(ConversationAction.ReplyAction(requireItem()))
            }
            itemView.setOnClickListener {
                // Both the local file and contentUriValue are passed on, so the receiver can
                // choose between them.
                callback(ConversationAction.PlaybackAction(requireItem().file, requireItem().contentUriValue))
            }
        }

        override fun bindItem(item: MessageItem.VideoMediaItem) {
            if (item is MessageItem.VideoMediaItem.LocalVideoItem) {
                // A LocalVideoItem must carry a non-null file, or the !! throws. The length label
                // is hidden for local videos.
                itemView.findViewById<PorterShapeImageView>(ViewIds.ivSentVideoThumbnail).loadFile(item.file!!)
                itemView.findViewById<TextView>(ViewIds.tvSentVideoLength).hide()
                when (item.status) {
                    MessageItem.SendStatus.SENDING -> {
                        // Same mapping as sent photos: dimmed to 0.32 while sending or failed,
                        // with either the spinner or the failure views shown.
                        itemView.findViewById<ConstraintLayout>(ViewIds.clSentVideo).alpha = 0.32f
                        itemView.findViewById<ImageView>(ViewIds.ivVideoSendFailed).hide()
                        itemView.findViewById<Group>(ViewIds.gVideoSendFailureGroup).hide()
                        itemView.findViewById<TextView>(ViewIds.tvVideoCreditValue).show()
                        itemView.findViewById<ProgressBar>(ViewIds.pbVideoSending).show()
                    }

                    MessageItem.SendStatus.ERROR -> {
                        itemView.findViewById<ConstraintLayout>(ViewIds.clSentVideo).alpha = 0.32f
                        itemView.findViewById<ImageView>(ViewIds.ivVideoSendFailed).show()
                        itemView.findViewById<Group>(ViewIds.gVideoSendFailureGroup).show()
                        itemView.findViewById<TextView>(ViewIds.tvVideoCreditValue).hide()
                        itemView.findViewById<ProgressBar>(ViewIds.pbVideoSending).hide()
                    }

                    MessageItem.SendStatus.UPLOADED -> {
                        itemView.findViewById<ProgressBar>(ViewIds.pbVideoSending).hide()
                        itemView.findViewById<TextView>(ViewIds.tvVideoCreditValue).show()
                        itemView.findViewById<ImageView>(ViewIds.ivVideoSendFailed).hide()
                        itemView.findViewById<Group>(ViewIds.gVideoSendFailureGroup).hide()
                        itemView.findViewById<ConstraintLayout>(ViewIds.clSentVideo).alpha = 1.0f
                    }
                }
            } else {
                itemView.findViewById<TextView>(ViewIds.tvSentVideoLength).show()
                itemView.findViewById<TextView>(ViewIds.tvSentVideoLength).text = item.duration
                // The local file is preferred; the remote thumbnail is loaded only when it is missing
                item.file?.let {
                    itemView.findViewById<PorterShapeImageView>(ViewIds.ivSentVideoThumbnail).loadFile(it)
                } ?: itemView.findViewById<PorterShapeImageView>(ViewIds.ivSentVideoThumbnail)
                    .loadUrl(item.captionText)
                itemView.findViewById<ImageView>(ViewIds.ivVideoSendFailed).hide()
                itemView.findViewById<Group>(ViewIds.gVideoSendFailureGroup).hide()
                itemView.findViewById<TextView>(ViewIds.tvVideoCreditValue).show()
                itemView.findViewById<ProgressBar>(ViewIds.pbVideoSending).hide()
                itemView.findViewById<ConstraintLayout>(ViewIds.clSentVideo).alpha = 1.0f
            }
            // The frame is sized from widthValue and heightValue on both paths, with no zero
            // check, so missing sizes give a 70% square.
            bindAspectRatio(
                itemView.findViewById(ViewIds.clSentVideoContainer),
                itemView.findViewById(ViewIds.clSentVideo),
                itemView.findViewById<PorterShapeImageView>(ViewIds.ivSentVideoThumbnail),
                R.id.clSentVideo,
                item.widthValue,
                item.heightValue
            )
            itemView.findViewById<ImageView>(ViewIds.ivPremiumMessageIcon).showIf(item.price > 0)
            // Only a local video whose upload has finished gets the formatted sent label. Every
            // other case shows descriptionValue.
            itemView.findViewById<TextView>(ViewIds.tvVideoCreditValue).text =
                if ((item as? MessageItem.VideoMediaItem.LocalVideoItem)?.status == MessageItem.SendStatus.UPLOADED) {
                    formatPrice(itemView.context, item.price, item.creditType, R.string.message_video_sent)
                } else item.descriptionValue
        }
    }

    /**
     * Incoming offline surprise: a price-based or plain body, an image, and optional custom text.
     */
    class OfflineSurpriseViewHolder(
        parent: ViewGroup,
        callback: (ConversationAction) -> Unit,
    ) : MessageViewHolder<MessageItem.OfflineSurpriseItem>(
        parent.inflate(R.layout.component_conversation_list_item_offline_surprise_received),
        callback
    ) {
        @SuppressLint("PrivateResource")
        override fun bindItem(item: MessageItem.OfflineSurpriseItem) {
            itemView.findViewById<TextView>(ViewIds.tvOfflineSurpriseBody).text =
                item.action?.let {
                    itemView.context.getPriceString(
                        R.string.message_offline_surprise_received_singular,
                        it.formatWithIconView(itemView.findViewById(ViewIds.tvOfflineSurpriseBody)),
                        "{price}",
                        ""
                    )
                } ?: item.text


            itemView.findViewById<ImageView>(ViewIds.ivSurprise)
                .also {
                    // Using a transparent drawable as both placeholder and error image means the
                    // recycled view drops the previous surprise image as soon as loading starts,
                    // and stays blank if loading fails.
                    GlideApp.with(it.context)
                        .load(item.footer)
                        .placeholder(R.drawable.placeholder_transparent)
                        .error(R.drawable.placeholder_transparent)
                        .transition(
                            GenericTransitionOptions.with(R.anim.abc_fade_in),
                        )
                        .listener(
                            DrawableErrorListener(),
                        )
                        .into(itemView.findViewById<ImageView>(ViewIds.ivSurprise))
                }

            val customText = item.subtitle
            // Whitespace-only custom text counts as absent and hides the view.
            if (customText != null && customText.isNotBlank()) {
                val formattedText = TextFormatter.formatText(customText)
                itemView.findViewById<TextView>(ViewIds.tvOfflineSurpriseCustomText).apply {
                    show()
                    // If formatting yields an empty result, the raw text is shown so that
                    // non-blank input never shows as empty.
                    text = if (formattedText.isEmpty()) customText else formattedText
                }
            } else {
                itemView.findViewById<TextView>(ViewIds.tvOfflineSurpriseCustomText).hide()
            }
        }
    }

    /**
     * Voice memo bubble. Note the naming: the constructor's voicePlayer is an AudioPlayer, while
     * the audioPlayer field holds the VoicePlayer built for the current item on each bind.
     * Listeners set up here act on whichever VoicePlayer is current when they fire, and do nothing
     * before the first bind.
     */
    sealed class VoiceMemoViewHolder(
        private val voicePlayer: AudioPlayer,
        view: View,
        callback: (ConversationAction) -> Unit,
    ) : MessageViewHolder<MessageItem.AudioMediaItem>(view, callback) {
        private var audioPlayer: VoicePlayer? = null
        /**
         * Set by the Playing state and cleared by the Paused and Idle states. It gates whether
         * touches on the progress bar seek.
         */
        private var isPlaying: Boolean = false
        /**
         * Stays 0 until the progress bar has been laid out; see init.
         */
        private var progressBarWidth: Int = 0

        /**
         * Translates player states into UI. Idle resets the bar to 0 but shows the full duration,
         * and also flattens the wave.
         */
        private val onPlayerAction: (VoicePlayer.PlayerState) -> Unit = { action ->
            when (action) {
                is VoicePlayer.PlayerState.Idle -> {
                    onCompleted(action.duration)
                    itemView.findViewById<VoiceAmplitudeView>(ViewIds.siriWaveView).setAmplitudeAndDraw(0.0f)
                }

                is VoicePlayer.PlayerState.Paused -> onPaused(action.position)
                VoicePlayer.PlayerState.Playing -> onPlaying()
                is VoicePlayer.PlayerState.Progress -> onProgress(action.position)
            }
        }

        /**
         * Receives the player's amplitude buffers and feeds them to updateAmplitude.
         */
        private val onAmplitude: (ByteArray) -> Unit = { bytes ->
            for (i in 0 until 8) {
                updateAmplitude(bytes)
            }
        }

        init {
            // Posted so the width is read after the bar has been measured. Reading it directly in
            // init would give 0.
            itemView.findViewById<ProgressBar>(ViewIds.pbVoiceMemo).post {
                progressBarWidth = itemView.findViewById<ProgressBar>(ViewIds.pbVoiceMemo).width
            }
            itemView.findViewById<ImageView>(ViewIds.ivVoiceMemoPlay).setOnClickListener {
                // The view's context must be an Activity, or the cast throws ClassCastException
                // when play is tapped.
                audioPlayer?.requestPermissionAndPlay(it.context as Activity)
            }
            itemView.findViewById<ImageView>(ViewIds.ivVoiceMemoPause).setOnClickListener {
                audioPlayer?.pause()
            }
        }

        // Touch position on the progress bar as a percentage of its width, clamped to 0..100
        private fun getSeekPercent(event: MotionEvent): Int {
            var percent = 0
            if (event.x >= 0 && event.x <= progressBarWidth) {
                // Example: with a width of 400, x = 100 gives 100 / 4.0 = 25, and x = 500 gives
                // 100. Negative x gives 0. Before layout the width is 0: x = 0 yields NaN, which
                // toInt turns into 0, and any positive x yields 100.
                percent = (event.x / (progressBarWidth * 0.01)).toInt()
            } else if (event.x >= 0) {
                percent = 100
            }
            return percent
        }

        /**
         * Preview only: it moves the bar and the time label without telling the player. For a max
         * of 30000 and 25%, the progress becomes 7500 and the label reads 00:07.
         */
        private fun seekToPercent(percent: Int) {
            val progressBar = itemView.findViewById<ProgressBar>(ViewIds.pbVoiceMemo)
            progressBar.progress = (progressBar.max * 0.01 * percent).toInt()
            updateTime((progressBar.max * 0.01 * percent).toLong())
        }

        private fun onPaused(position: Int) {
            isPlaying = false
            itemView.findViewById<ImageView>(ViewIds.ivVoiceMemoPlay).show()
            itemView.findViewById<ImageView>(ViewIds.ivVoiceMemoPause).hide()
            // The paused position goes directly into the bar, so positions and the bar's max share
            // the player's duration units.
            itemView.findViewById<ProgressBar>(ViewIds.pbVoiceMemo).progress = position
            updateTime(position.toLong())
        }

        private fun onPlaying() {
            isPlaying = true
            itemView.findViewById<ImageView>(ViewIds.ivVoiceMemoPause).show()
            itemView.findViewById<ImageView>(ViewIds.ivVoiceMemoPlay).hide()
        }

        private fun updateAmplitude(bytes: ByteArray) {
            // The mean of signed bytes, shifted by 128 and scaled by 700/256, before the extra 5.6
            // factor. A mean of 0 gives 700 * 128 / 256 = 350, then 1960. An empty buffer averages
            // to NaN.
            val amplitude = 700 * (bytes.average() + 128) / 256
            itemView.findViewById<VoiceAmplitudeView>(ViewIds.siriWaveView)
                .setMaxAmplitude(amplitude.toFloat() * 5.6f)
        }

        /**
         * Minutes are not wrapped at 60. For example, 75000 ms gives "01:15", and 3600000 ms gives
         * "60:00".
         */
        private fun updateTime(millis: Long) {
            itemView.findViewById<TextView>(ViewIds.tvVoiceMemoTime).text = String.format(
                "%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(millis),
                TimeUnit.MILLISECONDS.toSeconds(millis) -
                    TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis))
            )
        }

        /**
         * Here position is the memo's duration, taken from the Idle state. The bar returns to 0
         * while the label shows the full length.
         */
        private fun onCompleted(position: Int) {
            isPlaying = false
            itemView.findViewById<ImageView>(ViewIds.ivVoiceMemoPlay).show()
            itemView.findViewById<ImageView>(ViewIds.ivVoiceMemoPause).hide()
            itemView.findViewById<ProgressBar>(ViewIds.pbVoiceMemo).progress = 0
            updateTime(position.toLong())
        }

        private fun onProgress(position: Int) {
            itemView.findViewById<ProgressBar>(ViewIds.pbVoiceMemo).progress = position
            updateTime(position.toLong())
        }

        override fun bindListeners(callback: (ConversationAction) -> Unit) {
            super.bindListeners(callback)
            // Consumes every touch while playing. When not playing it returns false, so the touch
            // falls through to the item's own handlers.
            itemView.findViewById<ProgressBar>(ViewIds.pbVoiceMemo).setOnTouchListener { _, event ->
                // Seeking is only possible while the memo is playing
                if (!isPlaying) {
                    return@setOnTouchListener false
                }
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        // Pressing down suspends playback, so preview moves during the drag do not
                        // fight the player's own progress updates.
                        callback(ConversationAction.ClearAction)
                        audioPlayer?.suspendPlayback()
                    }

                    MotionEvent.ACTION_MOVE -> seekToPercent(getSeekPercent(event))

                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        callback(ConversationAction.RefreshAction)
                        // Uses integer division before multiplying. For a max of 30050 and 25%,
                        // the seek target is 300 * 25 = 7500, not the 7512 that the drag preview
                        // shows.
                        val position =
                            itemView.findViewById<ProgressBar>(ViewIds.pbVoiceMemo).max / 100 * getSeekPercent(event)
                        audioPlayer?.seekTo(position)
                    }
                }
                return@setOnTouchListener true
            }
        }

        override fun bindItem(item: MessageItem.AudioMediaItem) {
            // Stops the previous player's progress animator before replacing it, so old progress
            // updates stop reaching this recycled bar.
            itemView.findViewById<VoiceAmplitudeView>(ViewIds.siriWaveView).setAmplitudeAndDraw(0.0f)
            audioPlayer?.stopProgressAnimator()
            val player = VoicePlayer(voicePlayer, item, onPlayerAction, onAmplitude)
            // The bar's max is the duration truncated to Int. Progress and seek values are
            // measured against it.
            itemView.findViewById<ProgressBar>(ViewIds.pbVoiceMemo).max = player.duration.toInt()
            audioPlayer = player
        }

        /**
         * Incoming voice memo. It differs from the base only in the layout it inflates.
         */
        class ReceivedVoiceMemoViewHolder(
            voiceMemoPlayer: AudioPlayer,
            parent: ViewGroup,
            callback: (ConversationAction) -> Unit,
        ) : VoiceMemoViewHolder(
            voiceMemoPlayer,
            parent.inflate(R.layout.component_voice_memo_received),
            callback
        )

        /**
         * Outgoing voice memo. It adds a retry tap on the failure area and shows the send status.
         */
        class SentVoiceMemoViewHolder(
            voiceMemoPlayer: AudioPlayer,
            parent: ViewGroup,
            callback: (ConversationAction) -> Unit,
        ) : VoiceMemoViewHolder(
            voiceMemoPlayer,
            parent.inflate(R.layout.component_voice_memo_sent),
            callback
        ) {
            override fun bindListeners(callback: (ConversationAction) -> Unit) {
                super.bindListeners(callback)
                itemView.findViewById<View>(ViewIds.vAudioSendFailedTouchArea).setOnClickListener {
                    callback(ConversationAction.ReplyAction(requireItem()))
                }
            }

            override fun bindItem(item: MessageItem.AudioMediaItem) {
                // super runs first, so the new VoicePlayer and bar max are in place before the
                // send-status views are set.
                super.bindItem(item)
                if (item is MessageItem.AudioMediaItem.LocalAudioItem) {
                    when (item.status) {
                        // Sending and failed memos are dimmed to 0.32 alpha, showing either the
                        // spinner or the failure icon and group.
                        MessageItem.SendStatus.SENDING -> {
                            itemView.findViewById<ImageView>(ViewIds.ivAudioSendFailed).hide()
                            itemView.findViewById<Group>(ViewIds.gAudioSendFailureGroup).hide()
                            itemView.findViewById<ProgressBar>(ViewIds.pbAudioSending).show()
                            itemView.findViewById<ConstraintLayout>(ViewIds.clAudioContent).alpha = 0.32f
                        }

                        MessageItem.SendStatus.ERROR -> {
                            itemView.findViewById<ImageView>(ViewIds.ivAudioSendFailed).show()
                            itemView.findViewById<Group>(ViewIds.gAudioSendFailureGroup).show()
                            itemView.findViewById<ProgressBar>(ViewIds.pbAudioSending).hide()
                            itemView.findViewById<ConstraintLayout>(ViewIds.clAudioContent).alpha = 0.32f
                        }

                        MessageItem.SendStatus.UPLOADED -> {
                            itemView.findViewById<ImageView>(ViewIds.ivAudioSendFailed).hide()
                            itemView.findViewById<Group>(ViewIds.gAudioSendFailureGroup).hide()
                            itemView.findViewById<ProgressBar>(ViewIds.pbAudioSending).hide()
                            itemView.findViewById<ConstraintLayout>(ViewIds.clAudioContent).alpha = 1.0f
                        }
                    }
                } else {
                    // Memos that are not local count as sent: full alpha with every status view
                    // hidden.
                    itemView.findViewById<ImageView>(ViewIds.ivAudioSendFailed).hide()
                    itemView.findViewById<Group>(ViewIds.gAudioSendFailureGroup).hide()
                    itemView.findViewById<ProgressBar>(ViewIds.pbAudioSending).hide()
                    itemView.findViewById<ConstraintLayout>(ViewIds.clAudioContent).alpha = 1.0f
                }
            }
        }
    }

}
