/*
 * Binds chat messages to rows of a multi-type list, with one layout per ChatItemType ordinal, and
 * fills each row in convert. Text, image, voice and house rows each first get a date label and an
 * avatar, then their own content. Rows whose layout holds an error view also get send-status
 * views. Voice rows share one MessageAudioControl: a bubble tap sets an animation background and
 * asks the control to play after a short delay, and the control's callbacks then drive the
 * animation and time label. Each voice rebind calls controlPlaying so a recycled row matches
 * whether its message is the one now playing.
 */
package com.obtalor.oneroof.chat.adapter

import android.graphics.drawable.AnimationDrawable
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.obtalor.audiorecorder.core.VoiceRecorder
import com.obtalor.audiorecorder.player.Playable
import com.obtalor.baseutils.glide.GlideLoadUtils
import com.obtalor.baseutils.spannable.HouseSpannable
import com.obtalor.baseutils.utils.DateUtils
import com.obtalor.baseutils.utils.HougardenViewHolder
import com.obtalor.baseutils.utils.ImageUrlUtils
import com.obtalor.baseutils.utils.ScreenUtil
import com.obtalor.baseutils.utils.TimeUtil
import com.obtalor.oneroof.chat.BaseAudioControl
import com.obtalor.oneroof.chat.ChatBean
import com.obtalor.oneroof.chat.ChatItemType
import com.obtalor.oneroof.chat.MessageAudioControl
import com.obtalor.uikit.R
import kotlin.math.atan

/**
 * Each ChatBean reports its own item type, which must be one of the ordinals registered in init
 * for a layout to be found.
 */
class ChatDetailsAdapter constructor(list: MutableList<ChatBean>): BaseMultiItemQuickAdapter<ChatBean, HougardenViewHolder>(list) {

    private var targetUserName: String = ""

    /**
     * Delay in milliseconds between a bubble tap and the start of playback, passed to
     * startPlayAudioDelay.
     */
    private val CLICK_TO_PLAY_AUDIO_DELAY = 500L

    /**
     * Width limits for voice bubbles, set in init to 20% and 60% of the screen width; a 1080 wide
     * screen gives 216 and 648.
     */
    private var audioMinEdge: Int = 0
    private var audioMaxEdge: Int = 0

    /**
     * Shared playback controller for all voice rows; every use goes through ?. so a null value
     * leaves rows without playback.
     */
    private var audioControl: MessageAudioControl? = null

    init {
        val screenWidth = ScreenUtil.getScreenWidth()
        audioMinEdge = screenWidth * 2 / 10
        audioMaxEdge = screenWidth * 6 / 10

        // UNKNOWN gets a layout, but convert binds nothing in it except the status views.
        addItemType(ChatItemType.UNKNOWN.ordinal, R.layout.item_chat_details_unknown)
        addItemType(ChatItemType.TEXT_LEFT.ordinal, R.layout.item_chat_details_text_left)
        addItemType(ChatItemType.TEXT_RIGHT.ordinal, R.layout.item_chat_details_text_right)
        addItemType(ChatItemType.IMAGE_LEFT.ordinal, R.layout.item_chat_details_image_left)
        addItemType(ChatItemType.IMAGE_RIGHT.ordinal, R.layout.item_chat_details_image_right)
        addItemType(ChatItemType.VOICE_LEFT.ordinal, R.layout.item_chat_details_voice_left)
        addItemType(ChatItemType.VOICE_RIGHT.ordinal, R.layout.item_chat_details_voice_right)
        addItemType(ChatItemType.HOUSE_LEFT.ordinal, R.layout.item_chat_details_house_left)
        addItemType(ChatItemType.HOUSE_RIGHT.ordinal, R.layout.item_chat_details_house_right)
        audioControl = MessageAudioControl.getInstance(mContext)


    }

    fun setTargetUserName(targetUserName: String) {
        this.targetUserName = targetUserName
    }

    override fun convert(helper: HougardenViewHolder, item: ChatBean) {

        // The branches compare this view type with the ordinals; any other type, such as UNKNOWN,
        // skips all per-type binding.
        val itemType = helper.itemViewType

        if (itemType == ChatItemType.TEXT_RIGHT.ordinal || itemType == ChatItemType.TEXT_LEFT.ordinal) {
            timeConvert(helper, item)
            avatarConvert(helper, item)
            textConvert(helper, item)
        } else if (itemType == ChatItemType.IMAGE_RIGHT.ordinal || itemType == ChatItemType.IMAGE_LEFT.ordinal) {
            timeConvert(helper, item)
            avatarConvert(helper, item)
            imageConvert(helper, item)
        } else if (itemType == ChatItemType.VOICE_RIGHT.ordinal || itemType == ChatItemType.VOICE_LEFT.ordinal) {
            timeConvert(helper, item)
            avatarConvert(helper, item)
            voiceConvert(helper ,item)
        } else if (itemType == ChatItemType.HOUSE_RIGHT.ordinal || itemType == ChatItemType.HOUSE_LEFT.ordinal) {
            timeConvert(helper, item)
            avatarConvert(helper, item)
            houseConvert(helper, item)
        }

        // Only layouts that contain errorTv get status views: errorTv shows only while msgStatus
        // is "fail" and the progress bar only while it is "send", and taps on errorTv go to the
        // child click listener.
        if (helper.getView<View>(R.id.errorTv) != null) {
            helper.setGone(R.id.errorTv, TextUtils.equals(item.msgStatus, "fail"))
            helper.setGone(R.id.loadingProgressBar, TextUtils.equals(item.msgStatus, "send"))
            helper.addOnClickListener(R.id.errorTv)
        }
    }

    private fun textConvert(helper: BaseViewHolder, bean: ChatBean) {

        helper.setText(R.id.chatContentTv, bean.text)
    }

    private fun imageConvert(helper: BaseViewHolder, bean: ChatBean) {

        val imageUrl = bean.image

        // A null image binds nothing and adds no click, while an empty string shows the
        // load-failed picture and still registers the click.
        if (imageUrl != null) {
            val imageView = helper.getView<ImageView>(R.id.chatImage)
            if (TextUtils.isEmpty(imageUrl)) {
                imageView.setImageResource(R.mipmap.ic_picture_loadfailed)
            } else {
                GlideLoadUtils.getInstance().load(mContext, ImageUrlUtils.ImageUrlFormat(imageUrl, 320), imageView)
            }
            helper.addOnClickListener(R.id.chatImage)
        }
    }

    private fun voiceConvert(helper: BaseViewHolder, bean: ChatBean) {

        val audioDrawable = bean.audio
        // A missing audio counts as zero; the stored duration is scaled by 1000 and then passed as
        // milliseconds.
        val duration = audioDrawable?.duration ?: 0L
        var audioMinute = TimeUtil.getSecondsByMilliseconds(duration * 1000)
        // A negative result gives an empty label.
        val time = if (audioMinute >= 0) "$audioMinute \"" else ""
        helper.setText(R.id.audioTimeTv, time)
        // The same value sets the bubble width, measured against the recorder's maximum record
        // time.
        val bubbleWidth = calculateBubbleWidth(audioMinute, VoiceRecorder.audioRecordMaxTime)
        val bubbleView = helper.getView<ViewGroup>(R.id.bubble)
        // Assigning layoutParams back applies the new width; a layout without a bubble keeps its
        // own width.
        if (bubbleView != null) {
            val layoutParams = bubbleView.layoutParams
            layoutParams.width = bubbleWidth
            bubbleView.layoutParams = layoutParams
        }
        // The animation background is set before playback is requested, so play and stop in the
        // callbacks find an AnimationDrawable.
        helper.setOnClickListener(R.id.bubble) {
            val imageView = helper.getView<ImageView>(R.id.voiceIv)
            imageView?.apply {
                initPlayAnim(bean, imageView)
                audioControl?.startPlayAudioDelay(CLICK_TO_PLAY_AUDIO_DELAY, bean, object: BaseAudioControl.AudioControlListener {
                    override fun onAudioControllerReady(playable: Playable) {
                        play(imageView)
                    }

                    // When playback ends, the label returns to the clip length and the static end
                    // frame is restored.
                    override fun onEndPlay(playable: Playable) {
                        updateTime(helper, playable.duration)
                        stop(bean, imageView)
                    }

                    override fun updatePlayingProgress(playable: Playable, curPosition: Long) {
                        // Progress reported past the duration is dropped, so the label never
                        // exceeds the clip length.
                        if (curPosition > playable.duration) {
                            return
                        }
                        updateTime(helper, curPosition)
                    }
                })
            }
        }
        // A recycled row is synced with whatever message the shared control is playing.
        val voiceIv = helper.getView<ImageView>(R.id.voiceIv)
        if (voiceIv != null) {
            controlPlaying(bean, voiceIv, helper)
        }
    }

    private fun houseConvert(helper: BaseViewHolder, bean: ChatBean) {

        // Without a House payload, the texts and picture keep whatever the recycled view held, but
        // the bubble click is still registered.
        val houseCustomBean = bean.getCustomBean(ChatBean.Custom.House::class.java)
        if (houseCustomBean != null) {
            helper.setText(R.id.houseTitleTv, houseCustomBean.houseTitle)
            helper.setText(R.id.houseDetailsTv, HouseSpannable.getHouseListTitle(houseCustomBean.bedrooms, houseCustomBean.bathrooms, houseCustomBean.carspaces))
            val houseImage = helper.getView<ImageView>(R.id.houseImage)
            GlideLoadUtils.getInstance().load(mContext, ImageUrlUtils.ImageUrlFormat(houseCustomBean.housePic, 320), houseImage)
        }
        helper.addOnClickListener(R.id.bubble)
    }

    private fun timeConvert(helper: BaseViewHolder, bean: ChatBean) {

        helper.setText(R.id.chatDateTv, DateUtils.getFeedTime(bean.createAt))
        val adapterPosition = helper.adapterPosition
        val timeVisibility: Boolean
        // The date shows on the first row, and also when adapterPosition is -1, because both are
        // not above 0. Otherwise it shows only when chatTimeCompare on the previous and current
        // createAt returns true.
        timeVisibility = if (adapterPosition > 0) {
            DateUtils.chatTimeCompare(mData[adapterPosition - 1].createAt, bean.createAt)
        } else {
            true
        }
        helper.setGone(R.id.chatDateTv, timeVisibility)
    }

    private fun avatarConvert(helper: BaseViewHolder, bean: ChatBean) {

        val userBean = bean.user
        // A null user leaves the avatar untouched, and an empty avatar URL falls back to the
        // default icon.
        if (userBean != null) {
            val userIcon = helper.getView<ImageView>(R.id.userIcon)
            if (TextUtils.isEmpty(userBean.avatar)) {
                userIcon.setImageResource(R.mipmap.pic_default_user_icon)
            } else {
                GlideLoadUtils.getInstance().load(mContext, ImageUrlUtils.ImageUrlFormat(userBean.avatar, 320), userIcon)
            }
        }
    }

    // Bubble width grows along an arctangent curve between the min and max edge
    private fun calculateBubbleWidth(second: Long, maxDuration: Int): Int {
        var bubbleWidth: Int
        // Zero or negative lengths use the minimum, and lengths over maxDuration use the maximum.
        if (second <= 0) {
            bubbleWidth = audioMinEdge
        } else if (second > 0 && second <= maxDuration) {
            // k is (2/π) times the span, so k·atan approaches the span as the length grows, and 10
            // seconds reaches exactly half of it. With edges 216 and 648, k is about 275, so 10 s
            // gives 432 and 30 s gives about 559.
            val k = (2f / Math.PI) * (audioMaxEdge - audioMinEdge)
            bubbleWidth = (k * atan(second.toDouble() / 10.0) + audioMinEdge).toInt()
        } else {
            bubbleWidth = audioMaxEdge
        }
        // This final clamp keeps the width between the two edges whichever branch ran.
        if (bubbleWidth < audioMinEdge) {
            bubbleWidth = audioMinEdge
        } else if (bubbleWidth > audioMaxEdge) {
            bubbleWidth = audioMaxEdge
        }
        return bubbleWidth
    }

    private fun controlPlaying(bean: ChatBean, anim: ImageView, holder: BaseViewHolder) {

        audioControl?.apply {
            // A row that is not playing gets its full-length label and end frame, and the playing
            // row restarts its animation.
            if (!isMessagePlaying(this, bean)) {
                val audioDrawable = bean.audio
                val milliseconds = audioDrawable?.duration ?: 0L
                updateTime(holder, milliseconds * 1000)
                stop(bean, anim)
            } else {
                play(anim)
            }
        }
    }

    /**
     * Public so the playback callbacks can refresh a row's label; it takes milliseconds and shows
     * the seconds count followed by a quote mark.
     */
    fun updateTime(holder: BaseViewHolder, milliseconds: Long) {
        var second = TimeUtil.getSecondsByMilliseconds(milliseconds)

        val time = if (second >= 0) "$second \"" else ""
        holder.setText(R.id.audioTimeTv, time)
    }

    private fun isMessagePlaying(audioControl: MessageAudioControl, messageItem: ChatBean): Boolean {
        // Uses ==, so a match follows ChatBean.equals.
        return audioControl.playingAudio == messageItem
    }

    fun play(imageView: ImageView) {
        val background = imageView.background
        // Only an AnimationDrawable background is started, and any other background is left as it
        // is.
        if (background is AnimationDrawable) {
            background.start()
        }
    }

    fun stop(bean: ChatBean, imageView: ImageView) {
        val background = imageView.background
        // endPlayAnim runs only when an animation was on the background, replacing it with the
        // static end frame.
        if (background is AnimationDrawable) {
            background.stop()
            endPlayAnim(bean, imageView)
        }
    }

    private fun initPlayAnim(bean: ChatBean, imageView: ImageView) {
        // Received messages use the left animation list and sent ones the right.
        if (bean.isReceivedMessage()) {
            imageView.setBackgroundResource(R.drawable.nim_audio_animation_list_left)
        } else {
            imageView.setBackgroundResource(R.drawable.nim_audio_animation_list_right)
        }
    }

    private fun endPlayAnim(bean: ChatBean, imageView: ImageView) {
        // Sets the fixed end-frame drawable for the same side as initPlayAnim.
        if (bean.isReceivedMessage()) {
            imageView.setBackgroundResource(R.drawable.nim_audio_animation_list_left_3)
        } else {
            imageView.setBackgroundResource(R.drawable.nim_audio_animation_list_right_3)
        }
    }
}
