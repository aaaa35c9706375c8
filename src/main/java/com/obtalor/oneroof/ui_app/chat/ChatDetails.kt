/*
 * Runs a one-to-one chat screen, starting from the user id and/or conversation id passed in the
 * intent. When one of the two is missing, it is fetched or created through ChatApi first. Messages
 * are read page by page from the local database into `messages`, the list the adapter is built on,
 * and then filled in from the server. Text, image, voice and custom messages go out through
 * MsgHelper with one shared `sendCallback`, which updates that same list. The activity registers
 * as an arrival observer in onCreate, unregisters in onDestroy, and appends incoming messages for
 * its own conversation.
 */
package com.obtalor.oneroof.ui_app.chat

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Base64
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.obtalor.audiorecorder.utils.PathUtil
import com.obtalor.audiorecorder.widget.VoiceRecorderView
import com.obtalor.baseutils.activity.BaseActivity
import com.obtalor.baseutils.api.ChatApi
import com.obtalor.baseutils.bean.HouseListBean
import com.obtalor.baseutils.extension.debounceClick
import com.obtalor.baseutils.model.ToolBarConfig
import com.obtalor.baseutils.okhttp.HttpListener
import com.obtalor.baseutils.permission.BaseMPermission
import com.obtalor.baseutils.permission.MPermission
import com.obtalor.baseutils.permission.annotation.OnMPermissionDenied
import com.obtalor.baseutils.permission.annotation.OnMPermissionGranted
import com.obtalor.baseutils.permission.annotation.OnMPermissionNeverAskAgain
import com.obtalor.baseutils.photo.PhotoSelectorActivity
import com.obtalor.baseutils.print.ToastUtil
import com.obtalor.baseutils.pulltorefresh.MyRecyclerView
import com.obtalor.baseutils.utils.AdjustSizeLinearLayout
import com.obtalor.baseutils.utils.FileUtils
import com.obtalor.baseutils.utils.ImageUtil
import com.obtalor.oneroof.chat.ChatBean
import com.obtalor.oneroof.chat.ChatBeanUtils
import com.obtalor.oneroof.chat.MsgHelper
import com.obtalor.oneroof.chat.MsgSendCallback
import com.obtalor.oneroof.chat.RecentContactBean
import com.obtalor.oneroof.chat.adapter.ChatDetailsAdapter
import com.obtalor.oneroof.chat.db.ChatConversationDbHelper
import com.obtalor.oneroof.chat.db.ChatMessageDbHelper
import com.obtalor.oneroof.chat.listener.OnMessageArrivedObserver
import com.obtalor.oneroof.ui_app.house.HouseDetails
import com.obtalor.oneroof.ui_app.utils.SeeImage
import com.obtalor.uikit.R
import okhttp3.Headers
import org.json.JSONObject
import java.io.File
import java.util.Collections

class ChatDetails : BaseActivity(), OnMessageArrivedObserver {

    /**
     * 此页的对方
     */
    private var targetUserId: String = ""
    /**
     * Stays empty until the intent or createConversations supplies it, so every message load and
     * send keyed on it must wait until it is set.
     */
    private var conversationId = ""

    /**
     * Held oldest first: older pages are inserted at index 0 and new messages go to the end, which
     * is why the list is scrolled to the bottom after loads. The adapter is built on this list.
     */
    private val messages = ArrayList<ChatBean>()
    val adapter = ChatDetailsAdapter(messages)

    /**
     * The first onResume after creation is skipped because initData has already set the title;
     * later resumes, such as returning from another screen, refresh it from the server.
     */
    private var skipNextResume = true

    /**
     * Makes sure the house card and the preset questions are sent only once, even though
     * loadMessages takes its first-load branch again whenever `messages` is still empty, for
     * example when the first database page was empty.
     */
    private var sentInitialMessages = false

    /**
     * One callback shared by every send: savedToDatabase appends the local copy, succeed swaps in
     * the server's bean by id, and fail marks matching entries with the status "fail".
     */
    private val sendCallback = object : MsgSendCallback {
        override fun savedToDatabase(bean: ChatBean?) {
            if (bean != null) {
                messages.add(bean)
                adapter.notifyDataSetChanged()
                recyclerView.scrollToBottom()
            }
        }

        override fun succeed(msgId: String?, bean: ChatBean?) {
            if (bean != null) {
                // The filter copies the matches first, so the replaceAll inside forEach does not
                // change the list being iterated. The index is read before the replacement because
                // indexOf(it) would return -1 afterwards.
                messages.filter { TextUtils.equals(it.id, msgId) }.forEach {
                    val index = messages.indexOf(it)
                    Collections.replaceAll(messages, it, bean)
                    adapter.notifyItemChanged(index)
                }
            }
        }

        override fun fail(msgId: String?) {
            messages.filter { TextUtils.equals(it.id, msgId) }.forEach {
                it.msgStatus = "fail"
                adapter.notifyItemChanged(messages.indexOf(it))
            }
        }
    }

    override fun getLayoutId() = R.layout.ui_app_chat_details

    override fun getToolBarConfig(): ToolBarConfig = ToolBarConfig().apply {
        titleResId = R.string.main_profile_chat
        titleColorResId = R.color.colorGrayMore
        statusBarBackgroundColorRes = R.color.colorWhite
        isChangeStatusBarTextColor = true
    }

    /**
     * Fills the lateinit view fields that viewLoaded and the rest of the class use. A `!!` throws
     * if the layout lacks one of these ids.
     */
    override fun initView(bundle: Bundle?) {
        inputEdit = findViewById(R.id.inputEdit)!!
        btnSend = findViewById(R.id.btnSend)!!
        btnVoice = findViewById(R.id.btnVoice)!!
        recyclerView = findViewById(R.id.recyclerView)!!
        layoutExtend = findViewById(R.id.layoutExtend)!!
        btnVoiceInput = findViewById(R.id.btnVoiceInput)!!
        voiceRecorderView = findViewById(R.id.voice_recorder)!!
        btnRight = findViewById(R.id.toolbar_common_img_right)!!
    }

    override fun initData(bundle: Bundle?) {
        val userName = intent.getStringExtra("userName") ?: ""
        intent.getBooleanExtra("isSupport", false)
        targetUserId = intent.getStringExtra("userId") ?: ""
        conversationId = intent.getStringExtra("conversationId") ?: ""
        // With neither id, nothing can be loaded, so the screen closes with an error toast.
        if (TextUtils.isEmpty(targetUserId) && TextUtils.isEmpty(conversationId)) {
            finish()
            closeActivityAnim()
            ToastUtil.show(R.string.tips_error)
            return
        }
        // Only the conversation is known here, so the target user and title come from its details.
        // Messages still load at once through the else branch below, because conversationId is
        // non-empty. At most one of the two requests ever runs: this branch implies a conversation
        // id, and the next branch implies a user id.
        if (TextUtils.isEmpty(targetUserId)) {
            showDialogLoading()
            ChatApi.getConversationsDetails(
                conversationId,
                RecentContactBean::class.java,
                object : HttpListener {
                    override fun HttpSucceed(
                        flag: Int,
                        data: String?,
                        headers: Headers?,
                        parsed: Any?
                    ) {
                        dismissLoading()
                        val bean = parsed as? RecentContactBean
                        if (bean != null) {
                            targetUserId = bean.getUserId()
                            if (!TextUtils.isEmpty(bean.name)) {
                                setToolTitle(bean.name)
                            }
                        } else {
                            finish()
                            closeActivityAnim()
                        }
                    }

                    override fun HttpFail(flag: Int) {
                        dismissLoading()
                        finish()
                        closeActivityAnim()
                    }

                })
        }
        // Only the user is known: the conversation is created on the server and stored locally,
        // and its id and name are read from the raw JSON before the first load. getString throws
        // when the key is missing or the data is null, and the catch then closes the screen.
        if (TextUtils.isEmpty(conversationId)) {
            showDialogLoading()
            ChatApi.createConversations(
                targetUserId, null, RecentContactBean::class.java,
                object : HttpListener {
                    override fun HttpSucceed(
                        flag: Int,
                        data: String?,
                        headers: Headers?,
                        parsed: Any?
                    ) {
                        val bean = parsed as? RecentContactBean
                        dismissLoading()
                        ChatConversationDbHelper.addConversation(bean)
                        try {
                            val jsonObject = JSONObject(data)
                            conversationId = jsonObject.getString("id")
                            val name = jsonObject.getString("name")
                            if (name != null && !TextUtils.isEmpty(name)) {
                                setToolTitle(name)
                            }
                            loadMessages()
                        } catch (e: Exception) {
                            e.printStackTrace()
                            finish()
                            closeActivityAnim()
                        }
                    }

                    override fun HttpFail(flag: Int) {
                        dismissLoading()
                        finish()
                        closeActivityAnim()
                    }

                })
        } else {
            loadMessages()
        }
        // Runs synchronously before either request returns, so a name from the server replaces it
        // later. setToolTitle ignores a title equal to the current one.
        setToolTitle(userName)
        // Request code 100 ties the result, delivered through onRequestPermissionsResult, to the
        // annotated methods below.
        MPermission.with(this)
            .setRequestCode(100)
            .permissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.RECORD_AUDIO
            )
            .request()
    }

    /**
     * Called by the adapter's up-fetch listener when the user reaches the top. It shows the
     * fetching state, and loadMessages clears it after inserting the next database page.
     */
    fun onLoadMore() {
        adapter.setUpFetching(true)
        loadMessages()
    }

    /**
     * The database offset is the current size of `messages`. The first load fills the list,
     * scrolls down, marks the last message read, sends the initial messages once and asks the
     * server for the newest ones. Later loads prepend the page. Every call then checks after 200
     * ms whether the server must supply older history.
     */
    fun loadMessages() {
        val isFirst = messages.isEmpty()
        // For example, with 200 messages already shown, this asks the database for rows starting
        // after those 200.
        val list = ChatMessageDbHelper.messageList(conversationId, messages.size)
        if (isFirst) {
            messages.addAll(0, list.toList())
            adapter.notifyDataSetChanged()
            recyclerView.scrollToBottom()
            markConversationRead(messages.lastOrNull()?.id ?: "")
            if (sentInitialMessages.not()) {
                sentInitialMessages = true
                val houseBean = ChatBeanUtils.houseBeanToHouseCustom(
                    intent.getSerializableExtra("houseBean") as? HouseListBean
                )
                if (houseBean != null) {
                    MsgHelper.getInstance().sendCustomMessage(
                        conversationId,
                        ChatBean.Custom("100", houseBean),
                        lifecycle,
                        sendCallback
                    )
                }
                intent.getStringArrayListExtra("question")?.forEach { question ->
                    if (TextUtils.isEmpty(question).not()) {
                        MsgHelper.getInstance()
                            .sendTextMessage(conversationId, question, lifecycle, sendCallback)
                    }
                }
                loadServiceNewestMessage()
            }
        } else {
            // Changing adapter data while RecyclerView computes a layout throws
            // IllegalStateException, so the insert is posted to run after the current pass.
            if (recyclerView.isComputingLayout) {
                recyclerView.post { addLoadedBeans(list) }
            } else {
                // These pages go in through the adapter rather than into `messages`; the next
                // offset grows only if the adapter's data is this same list.
                adapter.addData(0, list.toList())
            }
            adapter.setUpFetching(false)
        }
        recyclerView.postDelayed({ fetchOlderMessages(list) }, 200)
    }

    fun addLoadedBeans(list: List<ChatBean>) {
        adapter.addData(0, list.toList())
    }

    /**
     * A page shorter than 200 messages means older ones have to come from the server.
     */
    fun fetchOlderMessages(list: List<ChatBean>) {
        // For example, a 37-row page triggers a server request for messages before the first entry
        // in `messages`, while a full 200-row page just re-enables up-fetch for the next database
        // page. After a server response this calls itself with the server beans, so the chain
        // continues until a response adds nothing new or fills a page.
        if (list.size < 200) {
            // The first entry is the oldest after sorting. An empty list sends an empty id.
            val lastMessageId = messages.firstOrNull()?.id ?: ""
            ChatApi.getMessage(
                conversationId,
                lastMessageId,
                Array<ChatBean>::class.java,
                object : HttpListener {
                    override fun HttpSucceed(flag: Int, data: String?, headers: Headers?, parsed: Any?) {
                        val beans = parsed as? Array<ChatBean> ?: emptyArray()
                        // Only what messageListUpdate returns is shown; an empty result returns
                        // before the recursive call, which ends the chain.
                        val temp = ChatMessageDbHelper.messageListUpdate(conversationId, beans.toMutableList())
                        if (temp.isEmpty()) {
                            return
                        }
                        messages.addAll(temp)
                        // createAt values are compared as strings, so this gives time order only
                        // when all timestamps share one fixed-width format. A null createAt on o1
                        // counts as equal, and a null on o2 is compared as "0".
                        Collections.sort(messages) { o1, o2 ->
                            o1?.createAt?.compareTo(o2?.createAt ?: "0") ?: 0
                        }
                        adapter.notifyDataSetChanged()
                        recyclerView.postDelayed({ fetchOlderMessages(beans.toList()) }, 200)
                    }

                    override fun HttpFail(flag: Int) {
                        // A failed request turns off pull-to-fetch at the top and clears the
                        // spinner, so the user cannot keep triggering it.
                        adapter.setUpFetchEnable(false)
                        adapter.setUpFetching(false)
                    }
                })
        } else {
            adapter.setUpFetchEnable(true)
        }
    }

    /**
     * Sends the id of the first entry in `messages`, or an empty string when there is none.
     * Results are merged, sorted, scrolled to and marked read in the same way as older pages, and
     * then the older-history check runs on them.
     */
    private fun loadServiceNewestMessage() {
        val lastMessageId = messages.firstOrNull()?.id ?: ""
        ChatApi.getNewestMessage(
            conversationId,
            lastMessageId,
            Array<ChatBean>::class.java,
            object : HttpListener {
                override fun HttpSucceed(flag: Int, data: String?, headers: Headers?, parsed: Any?) {
                    val beans = parsed as? Array<ChatBean> ?: emptyArray()
                    val temp = ChatMessageDbHelper.messageListUpdate(conversationId, beans.toMutableList())
                    if (temp.isEmpty()) {
                        return
                    }
                    messages.addAll(temp)
                    Collections.sort(messages) { o1, o2 ->
                        o1?.createAt?.compareTo(o2?.createAt ?: "0") ?: 0
                    }
                    adapter.notifyDataSetChanged()
                    recyclerView.scrollToBottom()
                    // Marks read up to the last entry, which after sorting is the newest message.
                    markConversationRead(messages.lastOrNull()?.id ?: "")
                    recyclerView.postDelayed({ fetchOlderMessages(beans.toList()) }, 200)
                }

                override fun HttpFail(flag: Int) {
                    // On failure only up-fetch is disabled; the list is left as it is.
                    adapter.setUpFetchEnable(false)
                }

            })
    }

    /**
     * Denial and "never ask again" both end in the same toast. A grant needs no action.
     */
    @OnMPermissionNeverAskAgain(100)
    @OnMPermissionDenied(100)
    fun onBasicPermissionFailed() {
        ToastUtil.show(R.string.permission_fail)
    }

    @OnMPermissionGranted(100)
    fun onBasicPermissionSuccess() {
    }

    /**
     * Wires all input handlers once the views exist. The voice directories are created first so
     * the recorder has somewhere to write.
     */
    override fun viewLoaded() {
        PathUtil.getInstance().createDirs("chat", "voice", this)
        // The recorder decides whether the touch is consumed. When a recording finishes it passes
        // back the file path and length, which go straight to sendVoiceFile.
        btnVoiceInput.setOnTouchListener { v, event ->
            onVoiceTouch(v, event)
        }
        recyclerView.setVertical()
        recyclerView.adapter = adapter
        adapter.setUpFetchListener { onLoadMore() }
        btnRight.debounceClick { openUserDetails() }
        findViewById<View>(R.id.btnAdd)!!.debounceClick {
            toggleExtendLayout()
        }
        findViewById<View>(R.id.btnKeyboard)!!.debounceClick {
            openPhotoSelector()
        }
        btnVoice.debounceClick {
            toggleVoiceInput()
        }
        btnSend.debounceClick {
            sendTextFromInput()
        }
        // The send button shows only for non-blank input: "   " trims to empty and hides it, while
        // " a " shows it.
        inputEdit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                btnSend.visibility =
                    if (TextUtils.isEmpty(inputEdit.text.toString().trim())) View.GONE
                    else View.VISIBLE
            }
        })
        // Opening the keyboard hides the extend panel so the two never stack. Both directions
        // scroll to the newest message so it stays visible as the space changes.
        findViewById<AdjustSizeLinearLayout>(R.id.layout)!!.setOnKeyboardChangeListener(
            object :
                AdjustSizeLinearLayout.OnKeyboardChangeListener {
                override fun keyBoardExpand(move: Int) {
                    recyclerView.scrollToBottom()
                    layoutExtend.visibility = View.GONE
                }

                override fun keyBoardLess(move: Int) {
                    recyclerView.scrollToBottom()
                }
            })
        adapter.setOnItemChildClickListener { quickAdapter, view, position ->
            onItemChildClick(quickAdapter, view, position)
        }
    }

    fun openUserDetails() {
        ChatUserDetails.start(this, targetUserId)
    }

    /**
     * Hides the keyboard and the panel, then opens the selector with request code 0.
     * onActivityResult checks only the result code, not this request code.
     */
    fun openPhotoSelector() {
        hideSoftInput()
        layoutExtend.visibility = View.GONE
        startActivityForResult(
            Intent(
                this,
                PhotoSelectorActivity::class.java
            ).putExtra("isMoreSelect", "1"), 0
        )
        openActivityAnim()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Acts only when resultCode equals 6666666. Only dataList[0] is sent; any other selected
        // paths are ignored.
        if (resultCode == 6666666 && data != null) {
            val dataList = data.getStringArrayListExtra("list")
            if (dataList != null && dataList.isNotEmpty()) {
                val byteFile = ImageUtil.BitmapToByte(dataList[0], 750f)
                // A null or empty byte array from ImageUtil ends in an error toast and no message
                // is sent.
                if (byteFile == null || byteFile.isEmpty()) {
                    ToastUtil.show(R.string.tips_error)
                } else {
                    MsgHelper.getInstance().sendImageMessage(
                        conversationId,
                        dataList[0],
                        Base64.encodeToString(byteFile, Base64.DEFAULT),
                        lifecycle,
                        sendCallback
                    )
                }
            }
        }
    }

    /**
     * Reads the whole file into memory and sends it Base64-encoded, along with its local path and
     * the duration as a string.
     */
    fun sendVoiceFile(url: String, duration: Int) {
        val buff = FileUtils.getBytesFromFile(File(url))
        MsgHelper.getInstance().sendVoiceMessage(
            conversationId,
            url,
            Base64.encodeToString(buff, Base64.DEFAULT),
            duration.toString(),
            lifecycle,
            sendCallback
        )
    }

    private fun onVoiceTouch(v: View?, event: MotionEvent?): Boolean {
        return voiceRecorderView.onPressToSpeakBtnTouch(
            v,
            event
        ) { voiceFilePath, voiceTimeLength -> sendVoiceFile(voiceFilePath, voiceTimeLength) }
    }

    /**
     * Swaps between typing and hold-to-talk. Going back to typing re-checks the send button with
     * the same rule as the TextWatcher, and voice mode always hides it.
     */
    fun toggleVoiceInput() {
        hideSoftInput()
        if (btnVoiceInput.visibility == View.VISIBLE) {
            inputEdit.visibility = View.VISIBLE
            btnVoiceInput.visibility = View.GONE
            btnVoice.setImageResource(R.mipmap.icon_im_voice)
            btnSend.visibility =
                if (TextUtils.isEmpty(inputEdit.text.toString().trim())) View.GONE
                else View.VISIBLE
        } else {
            inputEdit.visibility = View.GONE
            btnVoiceInput.visibility = View.VISIBLE
            btnVoice.setImageResource(R.mipmap.icon_im_keyboard)
            btnSend.visibility = View.GONE
        }
    }

    /**
     * Opening the panel hides the keyboard, and closing it brings the keyboard back, so only one
     * occupies the bottom area at a time.
     */
    fun toggleExtendLayout() {
        if (layoutExtend.visibility == View.VISIBLE) {
            layoutExtend.visibility = View.GONE
            showSoftInput(inputEdit)
        } else {
            hideSoftInput()
            layoutExtend.visibility = View.VISIBLE
        }
    }

    /**
     * Reads the entry straight from `messages` by adapter position, so positions must line up with
     * that list. Image taps open the viewer, and bubble taps on custom type "100" open the house
     * screen. A tap on the error marker deletes the failed message from the database and the list,
     * then resends it by its type.
     */
    fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val temp = messages[position]
        when (view.id) {
            R.id.chatImage -> {
                SeeImage.start(this, temp.image)
            }
            R.id.bubble -> {
                val custom = temp.custom
                // "100" is the custom type the house card is sent with in loadMessages, so only
                // those cards open house details.
                if (TextUtils.equals(custom?.type, "100")) {
                    val houseBean = temp.getCustomBean(ChatBean.Custom.House::class.java)
                    HouseDetails.start(
                        this,
                        houseBean?.houseId,
                        null,
                        null,
                        null,
                        null
                    )
                }
            }
            R.id.errorTv -> {
                ChatMessageDbHelper.messageDelete(temp.id)
                // The failed entry is removed before resending. The new send comes back through
                // savedToDatabase, so the resent message appears again at the bottom.
                adapter.remove(messages.indexOf(temp))
                if (!TextUtils.equals("text", temp.type)) {
                } else {
                    MsgHelper.getInstance().sendTextMessage(
                        conversationId,
                        temp.text,
                        lifecycle,
                        sendCallback
                    )
                }
                if (TextUtils.equals("image", temp.type)) {
                    val byteFile = ImageUtil.BitmapToByte(temp.image, 750f)
                    if (byteFile == null || byteFile.isEmpty()) {
                        ToastUtil.show(R.string.tips_error)
                    } else {
                        MsgHelper.getInstance().sendImageMessage(
                            conversationId,
                            temp.image,
                            Base64.encodeToString(
                                byteFile,
                                Base64.DEFAULT
                            ),
                            lifecycle,
                            sendCallback
                        )
                    }
                }
                if (TextUtils.equals("audio", temp.type)) {
                    temp.audio?.run {
                        MsgHelper.getInstance().sendVoiceMessage(
                            conversationId,
                            url,
                            Base64.encodeToString(
                                FileUtils.getBytesFromFile(File(url)),
                                Base64.DEFAULT
                            ),
                            (duration?.toString() ?: "0"),
                            lifecycle,
                            sendCallback
                        )
                    }
                }
                if (TextUtils.equals("custom", temp.type)) {
                    temp.custom?.run {
                        MsgHelper.getInstance().sendCustomMessage(
                            conversationId,
                            this,
                            lifecycle,
                            sendCallback
                        )
                    }
                }
            }
        }
    }

    /**
     * The text is sent untrimmed. Clearing the field fires the TextWatcher, which hides the send
     * button again.
     */
    fun sendTextFromInput() {
        MsgHelper.getInstance()
            .sendTextMessage(conversationId, inputEdit.text.toString(), lifecycle, sendCallback)
        inputEdit.setText(null)
    }

    /**
     * An empty id means there is nothing to mark, so no request is made. The local conversation is
     * marked read only after the server accepts the request.
     */
    private fun markConversationRead(id: String) {
        if (TextUtils.isEmpty(id)) {
            return
        }
        ChatApi.read(
            conversationId,
            id,
            object : HttpListener {
                override fun HttpSucceed(flag: Int, data: String?, headers: Headers?, parsed: Any?) {
                    ChatConversationDbHelper.conversationRead(conversationId)
                }

                override fun HttpFail(flag: Int) {
                }

            })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with the unregister in onDestroy, so MsgHelper stops calling back into this
        // activity once it is destroyed.
        MsgHelper.getInstance().observeMessageArrived(this, true)
    }

    override fun onDestroy() {
        super.onDestroy()
        MsgHelper.getInstance().observeMessageArrived(this, false)
    }

    /**
     * The first back press closes the extend panel, and only a press with the panel hidden
     * finishes the screen. Both cases consume the event.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event != null && event.action == KeyEvent.ACTION_DOWN) {
            if (layoutExtend.visibility == View.VISIBLE) {
                layoutExtend.visibility = View.GONE
            } else {
                finish()
                closeActivityAnim()
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Only messages for this screen's conversation are handled. A bean is appended directly, and a
     * null bean triggers a server fetch of the newest messages instead.
     */
    override fun onMessageArrived(conversationId: String?, bean: ChatBean?) {
        if (TextUtils.equals(conversationId, this.conversationId)) {
            if (bean != null) {
                adapter.addData(bean)
                recyclerView.scrollToBottom()
                // This reads the id of the bean just added only if the adapter's data is the
                // `messages` list.
                markConversationRead(messages.lastOrNull()?.id ?: "")
            } else {
                loadServiceNewestMessage()
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passes the result on to MPermission, which calls the methods annotated with request code
        // 100.
        MPermission.onRequestPermissionsResult(
            this,
            requestCode,
            permissions,
            grantResults
        )
        BaseMPermission.printMPermissionResult(
            true,
            this,
            permissions
        )
    }

    override fun onResume() {
        super.onResume()
        if (skipNextResume) {
            skipNextResume = false
            return
        }
        // The title is refreshed from the server only when a conversation exists; failures leave
        // the current title in place.
        if (TextUtils.isEmpty(conversationId).not()) {
            ChatApi.getConversationsDetails(conversationId, RecentContactBean::class.java, object : HttpListener {
                override fun HttpSucceed(flag: Int, data: String?, headers: Headers?, parsed: Any?) {
                    val bean = parsed as? RecentContactBean
                    if (bean != null && TextUtils.isEmpty(bean.name).not()) {
                        setToolTitle(bean.name)
                    }
                }

                override fun HttpFail(flag: Int) {
                }

            })
        }
    }

    /**
     * Skips titles equal to the current one. Non-null titles are also given to the adapter as the
     * other user's name.
     */
    override fun setToolTitle(title: CharSequence?) {
        if (TextUtils.equals(title, getToolTitle())) {
            return
        }
        super.setToolTitle(title)
        if (title != null) {
            adapter.setTargetUserName(title.toString())
        }
    }

    companion object {
        /**
         * Does nothing for a null context. userId is always put, even when null, and initData then
         * reads it as an empty string. The other extras are put only when non-null.
         */
        fun start(
            mContext: Context?,
            userId: String?,
            userName: String? = null,
            conversationId: String? = null,
            isSupport: Boolean? = false,
            houseBean: HouseListBean? = null,
            question: ArrayList<String>? = null,
        ) {
            mContext?.apply {
                val intent = Intent(this, ChatDetails::class.java)
                intent.putExtra("userId", userId)
                if (userName != null) {
                    intent.putExtra("userName", userName)
                }
                if (isSupport != null) {
                    intent.putExtra("isSupport", isSupport)
                }
                if (question != null) {
                    intent.putExtra("question", question)
                }
                if (conversationId != null) {
                    intent.putExtra("conversationId", conversationId)
                }
                if (houseBean != null) {
                    intent.putExtra("houseBean", houseBean)
                }
                startActivity(intent)
                // The opening animation is available only when the caller is a BaseActivity.
                if (this is BaseActivity) {
                    openActivityAnim()
                }
            }
        }
    }

    /**
     * 左侧录音图标
     */
    private lateinit var btnVoice: ImageView

    /**
     * 最右侧图标
     */
    private lateinit var btnRight: ImageView

    /**
     * This and the other lateinit view fields are assigned in initView; reading one before that
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var inputEdit: EditText

    private lateinit var btnSend: View

    private lateinit var layoutExtend: View

    private lateinit var btnVoiceInput: View

    private lateinit var recyclerView: MyRecyclerView

    private lateinit var voiceRecorderView: VoiceRecorderView

}
