/*
 * A chat input bar that switches between a text field and a hold-to-record voice control. Text
 * changes toggle the send and media buttons. A touch on the microphone starts a one-second counter
 * that drives the progress bar and time label. Sliding left can turn the gesture into a cancel,
 * and releasing ends it through finishRecording. The flags slidToCancel and recordSentByLimit
 * carry state between touch events. Both are cleared when each gesture ends. `listener` must be
 * assigned before the first touch, because the recording paths call it without a check.
 */
package com.brinorel.ui.view.conversation

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat.getColor
import androidx.core.content.ContextCompat.getDrawable
import androidx.emoji.widget.EmojiAppCompatEditText

import com.brinorel.ViewIds
import com.brinorel.audio.AppLogger
import com.brinorel.modelcenter.R
import com.brinorel.ui.helpers.formatRecordTime
import com.brinorel.ui.helpers.hide
import com.brinorel.ui.helpers.setInvisible
import com.brinorel.ui.helpers.setVisible
import com.brinorel.ui.helpers.show

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.util.Date
import java.util.concurrent.TimeUnit

class ConversationInputField @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Filled lazily by findViewCached; entries are never removed, so cached children must stay the
     * inflated ones.
     */
    private var viewCache: HashMap<Int, View>? = null
    lateinit var listener: RecordListener
    private var slidToCancel = false
    /**
     * Set when the 60-second counter completes and sends on its own, so the later UP or CANCEL
     * does not notify the listener a second time.
     */
    private var recordSentByLimit = false
    private val compositeDisposable: CompositeDisposable =
        CompositeDisposable()
    private val handler = Handler(Looper.getMainLooper())
    /**
     * The observable is cold, so each subscribe in updateRecordingUi restarts the count at 0.
     */
    private val counterObservable = getCounterObservable()
    private lateinit var dateWhenActionDown: Date
    private lateinit var dateWhenActionUp: Date

    // Emits the elapsed recording time in seconds, from 0 up to 60
    private fun getCounterObservable() =
        Observable.intervalRange(0, 61, 0, 1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                AppLogger.log(it.toString())
                setRecordProgress(it)
            }
            .doOnComplete {
                AppLogger.log("Completed")
                // Complete means the hold reached 60 s, so the recording is sent here and the UI
                // is reset without waiting for the finger to lift.
                recordSentByLimit = true
                listener.onRecordSent()
                updateRecordingUi(isRecording = false)
            }

    init {
        inflate(context, R.layout.conversation_input_field, this)
        (findViewCached(ViewIds.etInput) as EmojiAppCompatEditText).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val currentData = s.toString()
                // Whitespace-only input counts as empty. The camera and microphone get the negated
                // flag and the send label gets the flag itself, so the two sides always receive
                // opposite values.
                val isTextEmpty = currentData.trim().isEmpty()
                setVisible(findViewCached(ViewIds.ivCamera), isTextEmpty.not())
                setVisible(findViewCached(ViewIds.ivMicrophone), isTextEmpty.not())
                setVisible(findViewCached(ViewIds.tvSend), isTextEmpty)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })
        setupMicrophoneTouch()
        initArrowAnimations()
        val spanText = (findViewCached(ViewIds.tvMessageDeleted) as TextView).text
        val ssb = SpannableString(spanText)

        val fcsBlue = ForegroundColorSpan(getColor(context, R.color.colorPrimary))
        val boldSpan = StyleSpan(Typeface.BOLD)

        // The colour and bold spans cover character 14 through the end of the text. setSpan throws
        // if the text is shorter than 14 characters.
        ssb.setSpan(
            fcsBlue,
            14,
            (findViewCached(ViewIds.tvMessageDeleted) as TextView).text.length,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        ssb.setSpan(
            boldSpan,
            14,
            (findViewCached(ViewIds.tvMessageDeleted) as TextView).text.length,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        (findViewCached(ViewIds.tvMessageDeleted) as TextView).text = ssb
    }

    private fun initArrowAnimations() {
        val arrow1 = findViewCached(ViewIds.deleteAnim).findViewById<ImageView>(R.id.arrow1)
        val arrow2 = findViewCached(ViewIds.deleteAnim).findViewById<ImageView>(R.id.arrow2)
        val arrow3 = findViewCached(ViewIds.deleteAnim).findViewById<ImageView>(R.id.arrow3)

        val fadeAnim1 = ObjectAnimator.ofFloat(arrow1, "alpha", 0f, 1f)
        val fadeAnim2 = ObjectAnimator.ofFloat(arrow2, "alpha", 0f, 1f)
        val fadeAnim3 = ObjectAnimator.ofFloat(arrow3, "alpha", 0f, 1f)
        // The list is reversed, so startDelay gives arrow3 200 ms, arrow2 400 ms and arrow1 600
        // ms, staggering the fade.
        animators = listOf(fadeAnim3, fadeAnim2, fadeAnim1)
        animators.forEachIndexed { i, anim ->
            anim.apply {
                duration = 1000
                repeatCount = ObjectAnimator.INFINITE
                repeatMode = ObjectAnimator.REVERSE
                startDelay = 200L * (i + 1)
            }
        }
    }

    /**
     * lateinit without an initializer, so the value assigned from init during construction is kept
     * even though this declaration comes later.
     */
    private lateinit var animators: List<ObjectAnimator>

    /**
     * The counter stops at once, but the reset to idle waits 2000 ms so the deleted message stays
     * visible. updateRecordingUi removes that pending reset if something else resets first.
     */
    private fun showDeleteState() {
        (findViewCached(ViewIds.ivMicrophone) as AppCompatImageView).setImageDrawable(
            getDrawable(
                context,
                R.drawable.ic_trashclosed
            )
        )
        findViewCached(ViewIds.tvSlideToCancel).hide()
        findViewCached(ViewIds.deleteAnim).hide()
        findViewCached(ViewIds.tvMessageDeleted).show()
        findViewCached(ViewIds.tvRecordTime).hide()
        findViewCached(ViewIds.pbRecord).hide()
        disposeCounter()
        handler.postDelayed({
            updateRecordingUi(isRecording = false)
        }, 2000)
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupMicrophoneTouch() {
        (findViewCached(ViewIds.ivMicrophone) as AppCompatImageView).setOnTouchListener { _, event ->
            when (event.action) {
                // The down time is paired with the up time in finishRecording. An UP without a
                // prior DOWN would read an uninitialized lateinit.
                MotionEvent.ACTION_DOWN -> {
                    dateWhenActionDown = Date()
                    updateRecordingUi(isRecording = true)
                }
                MotionEvent.ACTION_MOVE -> {
                    handleSlideToCancel(event)
                }
                MotionEvent.ACTION_UP -> {
                    dateWhenActionUp = Date()
                    finishRecording(event)
                }
                MotionEvent.ACTION_CANCEL -> {
                    // If the 60 s limit already sent the recording, the cancel must not also
                    // report a stop.
                    if (!recordSentByLimit) {
                        listener.onRecordStopped(false)
                    }
                    updateRecordingUi(isRecording = false)
                    slidToCancel = false
                    recordSentByLimit = false
                }
                MotionEvent.ACTION_OUTSIDE -> {
                    updateRecordingUi(isRecording = false)
                }
                else -> {
                    AppLogger.log("Another not registered event")
                }
            }
            // Consuming every event keeps the MOVE, UP and CANCEL events of the gesture coming to
            // this listener.
            return@setOnTouchListener true
        }
    }

    private fun updateRecordingUi(isRecording: Boolean) {
        setRecordProgress(0)
        (findViewCached(ViewIds.ivMicrophone) as AppCompatImageView).setImageDrawable(
            getDrawable(
                context,
                R.drawable.ic_microphone_outline
            )
        )
        // This clears any delayed reset from showDeleteState, and disposeCounter ends any previous
        // counter, so at most one counter runs once a new one is subscribed below.
        handler.removeCallbacksAndMessages(null)
        disposeCounter()
        findViewCached(ViewIds.tvMessageDeleted).hide()
        // The record widgets get the negated flag while the input field and camera get the flag
        // itself.
        setVisible(findViewCached(ViewIds.deleteAnim), isRecording.not())
        setVisible(findViewCached(ViewIds.tvRecordTime), isRecording.not())
        setVisible(findViewCached(ViewIds.pbRecord), isRecording.not())
        setVisible(findViewCached(ViewIds.ivCamera), isRecording)
        setVisible(findViewCached(ViewIds.etInput), isRecording)
        setInvisible(findViewCached(ViewIds.tvSlideToCancel), isRecording.not())
        if (isRecording) {
            listener.onRecordStarted()
            compositeDisposable.add(
                counterObservable.subscribe()
            )
            // cancel before start restarts each arrow's fade from its start delay, even if it was
            // still running from an earlier recording.
            animators.forEach {
                it.cancel()
                it.start()
            }
        }
    }

    /**
     * event.x is relative to the microphone, so it goes negative as the finger moves left. At x =
     * -150 the label gets marginEnd 150.
     */
    private fun handleSlideToCancel(event: MotionEvent) {
        if (!slidToCancel) {
            (findViewCached(ViewIds.tvSlideToCancel).layoutParams as LayoutParams).apply {
                marginEnd = event.x.toInt() * -1
                findViewCached(ViewIds.tvSlideToCancel).layoutParams = this
                val xTranslation = findViewCached(ViewIds.tvRecordTime).x + (findViewCached(ViewIds.tvRecordTime).width)
                // The label's x still reflects the last layout pass, not the margin just set. Once
                // the time label's right edge passes it, the gesture is cancelled, and later moves
                // are ignored until the flags reset.
                if (xTranslation > findViewCached(ViewIds.tvSlideToCancel).x) {
                    slidToCancel = true
                    showDeleteState()
                } else {
                    if (event.x < -100) {
                        (findViewCached(ViewIds.ivMicrophone) as AppCompatImageView).setImageDrawable(
                            getDrawable(
                                context,
                                R.drawable.ic_trashopened
                            )
                        )
                    }
                }
            }
        }
    }

    private fun setRecordProgress(progress: Long) {
        // Animates from the bar's current progress to the new value over 700 ms. A reset to 0
        // therefore slides back rather than jumping.
        ObjectAnimator.ofInt(
            findViewCached(ViewIds.pbRecord) as ProgressBar,
            "progress",
            progress.toInt()
        )
            .setDuration(700)
            .start()
        formatRecordTime(findViewCached(ViewIds.tvRecordTime) as TextView, progress)
    }

    private fun disposeCounter() {
        if (compositeDisposable.isDisposed.not()) {
            // clear disposes the subscriptions but leaves the container usable for the next add.
            compositeDisposable.clear()
        }
    }

    private fun finishRecording(event: MotionEvent) {
        // A release more than 100 px left of the microphone's left edge counts as a cancel, not a send.
        val mbOldTranslation = -100f
        val mbNewTranslation = event.x
        (findViewCached(ViewIds.tvSlideToCancel).layoutParams as LayoutParams).apply {
            marginEnd = 0
            findViewCached(ViewIds.tvSlideToCancel).layoutParams = this
        }
        disposeCounter()
        // First matching case wins. Example: a release at x = -120 reports stopped(false). A
        // release at x = 0 held 800 ms reports stopped(true). Held 1500 ms, it reports sent.
        if (recordSentByLimit) {
            // The 60 s limit already sent this recording.
        } else if (mbNewTranslation < mbOldTranslation) {
            listener.onRecordStopped(false)
        } else {
            if ((dateWhenActionUp.time - dateWhenActionDown.time) > 1000) {
                listener.onRecordSent()
            } else {
                listener.onRecordStopped(true)
            }
        }
        // After a slide-cancel the delete state stays visible, and the delayed reset from
        // showDeleteState restores the idle UI.
        if (!slidToCancel) {
            updateRecordingUi(isRecording = false)
        }
        slidToCancel = false
        recordSentByLimit = false
    }

    override fun onDetachedFromWindow() {
        // The arrow animators repeat infinitely, so they are cancelled here when the view leaves
        // the window.
        animators.forEach {
            it.cancel()
        }
        super.onDetachedFromWindow()
    }

    interface RecordListener {
        fun onRecordSent()
        fun onRecordStopped(isDeleted: Boolean)
        fun onRecordStarted()
    }

    // Looks up a child view by id, caching the result
    @SuppressLint("UseSparseArrays")
    fun findViewCached(id: Int): View {
        // The map is created on first lookup, so calls made from init, before field use elsewhere,
        // still work.
        if (viewCache == null) {
            viewCache = HashMap()
        }
        return viewCache!!.getOrPut(id, {
            findViewById(id)
        })
    }

    fun resetRecordingUi() {
        updateRecordingUi(false)
    }
}
