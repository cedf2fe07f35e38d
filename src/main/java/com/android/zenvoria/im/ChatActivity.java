/*
 * Runs one chat conversation screen. It reads the peer id, name, avatar and conversation type from
 * the launch intent and hands them to a ChatPresenter, and it implements ChatView so the presenter
 * can push messages, drafts, revokes and send results back. The messages list is shared with
 * ChatAdapter, and the callbacks change it and then call notifyDataSetChanged. Input panel actions
 * build ChatMessage wrappers and pass their TIMMessage to the presenter. Picking images or files
 * goes through startActivityForResult and comes back in onActivityResult, and images go through
 * ImagePreviewActivity before they are sent.
 */
package com.android.zenvoria.im;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.android.zenvoria.R;
import com.android.zenvoria.base.BaseActivity;
import com.android.zenvoria.utils.ActivityNavigator;
import com.android.zenvoria.utils.AppUtils;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageStatus;
import com.tencent.imsdk.ext.message.TIMMessageDraft;
import com.tencent.imsdk.ext.message.TIMMessageExt;
import com.tencent.imsdk.ext.message.TIMMessageLocator;
import com.tencent.qcloud.presentation.presenter.ChatPresenter;
import com.tencent.qcloud.presentation.viewfeatures.ChatView;
import com.tencent.qcloud.ui.ChatInput;
import com.tencent.qcloud.ui.TemplateTitle;
import com.tencent.qcloud.ui.VoiceSendingView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 聊天界面
 */
public class ChatActivity extends BaseActivity implements ChatView {


    private final static String TAG = "ChatActivity";
    /**
     * Request codes let onActivityResult tell which picker or preview is returning; each value
     * must stay distinct.
     */
    private final static int REQUEST_CAMERA = 100; //拍照
    private final static int REQUEST_GALLERY = 200; //本地图库
    /**
     * Used instead of REQUEST_GALLERY on SDK 24 and above, but onActivityResult handles both the
     * same way.
     */
    private final static int REQUEST_GALLERY_N = 201; //本地图库
    private final static int REQUEST_FILE = 300;   //选择文件
    private final static int REQUEST_PREVIEW = 400; //预览图片
    private final static int REQUEST_RESERVED = 500;
    private ListView messageList;
    private ChatAdapter adapter;
    private Uri photoUri;
    /**
     * Timestamped name set by sendImage and sendPhoto; getPhotoPath reads it later in
     * onActivityResult, so it must not change between launching the camera and its result.
     */
    private String photoFileName;

    /**
     * The same list instance is given to ChatAdapter, so adding to, removing from or clearing it
     * changes what the list view shows after the next notifyDataSetChanged.
     */
    private List<ChatMessage> messages = new ArrayList<>();

    private ChatPresenter presenter;

    private String identify;
    private String userName;
    private String userIconUrl;

    private TIMConversationType conversationType;

    //语音消息
    private VoiceRecorder voiceRecorder = new VoiceRecorder();
    private VoiceSendingView voiceSendingView;

    //消息发送面板
    private ChatInput inputPanel;

    private Handler handler = new Handler();
    /**
     * Restores the peer name in the title after a typing indicator; showMessage schedules it 3000
     * ms after the latest typing notice.
     */
    private Runnable titleResetTask = new Runnable() {
        @Override
        public void run() {
            TemplateTitle title = (TemplateTitle) findViewById(R.id.chat_title);
            title.setTitleText(userName);
        }
    };

    /**
     * @param conversationType 会话类型
     */
    public static void startWithType(Context context, String identify,
                                     String userName,
                                     String userIconUrl,
                                     TIMConversationType conversationType) {
        // The extra keys here must match the ones onCreate reads back; "type" travels as a
        // Serializable enum.
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("identify", identify);
        intent.putExtra("type", conversationType);
        intent.putExtra("userName", userName);
        intent.putExtra("userIconUrl", userIconUrl);
        ActivityNavigator.startWithSlide(context, intent);
    }

    /**
     * 根据聊天对象ID启动聊天,默认是1对1
     */
    public static void start(Context context, String identify,
                             String userName,
                             String userIconUrl) {


        // Example: start(ctx, "u1", "Ann", url) is the same as startWithType(ctx, "u1", "Ann",
        // url, TIMConversationType.C2C).
        startWithType(context, identify,userName,userIconUrl
                , TIMConversationType.C2C);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        //进入界面时隐藏软键盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        identify = getIntent().getStringExtra("identify");
        userName = getIntent().getStringExtra("userName");
        userIconUrl = getIntent().getStringExtra("userIconUrl");
        // A missing "type" extra gives null here, and the switch on conversationType below would
        // then throw.
        conversationType = (TIMConversationType) getIntent().getSerializableExtra("type");
        presenter = new ChatPresenter(this, identify, conversationType);


        inputPanel = (ChatInput) findViewById(R.id.input_panel);
        inputPanel.setChatView(this);

        // The adapter is built over the messages field itself, so later changes to that list reach
        // the list view.
        adapter = new ChatAdapter(this, R.layout.item_message, messages, userIconUrl);
        messageList = (ListView) findViewById(R.id.list);
        messageList.setAdapter(adapter);

        //有新消息时滚动到最后一条
        messageList.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
        //处理ListView点击方法
        messageList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        //隐藏更多和表情面板
                        inputPanel.setInputMode(ChatInput.InputMode.NONE);
                        break;
                }
                return false;
            }
        });

        //滚动到第一条时加载更早的消息
        messageList.setOnScrollListener(new AbsListView.OnScrollListener() {
            private int firstVisibleItem;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads older history only when scrolling stops with the first row visible. The
                // oldest loaded message is the anchor, or null when nothing is loaded yet.
                if (scrollState == SCROLL_STATE_IDLE && firstVisibleItem == 0) {
                    presenter.getMessage(messages.size() > 0 ? messages.get(0).getTimMessage() : null);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                this.firstVisibleItem = firstVisibleItem;
            }
        });
        registerForContextMenu(messageList);


        TemplateTitle title = (TemplateTitle) findViewById(R.id.chat_title);
        title.showMoreImgAction(false);
        // Only C2C sets the person icon and peer name; other conversation types keep the layout's
        // default title.
        switch (conversationType) {
            case C2C:
                title.setMoreImg(R.drawable.btn_person);
                title.setTitleText(userName);
                break;

            default:
                break;
        }


        voiceSendingView = (VoiceSendingView) findViewById(R.id.voice_sending);
        // Started last, so any callback it makes into showMessage or showDraft finds the list,
        // adapter and input panel already set up.
        presenter.start();
    }

    @Override
    public Fragment createContentFragment() {
        return null;
    }

    @Override
    public boolean isTransparentStatusBar() {
        return false;
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initData() {

    }


    @Override
    protected void onPause() {
        super.onPause();

        // Non-empty input is stored as a draft and empty input clears it, so showDraft can restore
        // unsent text next time.
        if (inputPanel.getText().length() > 0) {
            TextMessage message = new TextMessage(inputPanel.getText());
            presenter.saveDraft(message.getTimMessage());
        } else {
            presenter.saveDraft(null);
        }

        // Leaving the screen marks the conversation as read, both through the presenter and the
        // global ChatManager.
        presenter.readMessages();
        ChatManager.getInstance().markRead();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.stop();
    }

    /**
     * 展示消息
     */
    @Override
    public void showMessage(TIMMessage message) {

        // A null message means the caller only wants a redraw, for example after a message's
        // status changed in place.
        if (null == message) {
            //消息为空，重新刷新整个列表
            adapter.notifyDataSetChanged();
        } else {
            ChatMessage chatMessage = MessageParser.parse(message);
            if (chatMessage == null) {
                return;
            }


            // System messages never go into the list. Only TYPING shows as a temporary title, and
            // other states are dropped.
            if (chatMessage instanceof SystemMessage) {
                SystemMessage.TypingState state = ((SystemMessage) chatMessage).getState();
                switch (state) {
                    case TYPING:
                        //正在输入
                        TemplateTitle title = (TemplateTitle) findViewById(R.id.chat_title);
                        title.setTitleText(getString(R.string.chat_typing));
                        // Removing the pending reset first restarts the 3000 ms countdown, so
                        // repeated typing notices keep the title up until 3 s after the last one.
                        handler.removeCallbacks(titleResetTask);
                        handler.postDelayed(titleResetTask, 3000);
                        break;
                }
                return;
            }

            if (messages.size() == 0) {
                chatMessage.setPreviousMessage(null);
            } else {
                // Each new message is linked to the current last message so the adapter can
                // compare it with its neighbour.
                chatMessage.setPreviousMessage(messages.get(messages.size() - 1).getTimMessage());
            }
            messages.add(chatMessage);
            adapter.notifyDataSetChanged();
            // Jumps to the new last row so the newest message is visible.
            messageList.setSelection(adapter.getCount() - 1);
        }
    }

    @Override
    public void showMessage(List<TIMMessage> messageList) {
        // Counts only the messages actually inserted; setSelection(position) then keeps the
        // previously first row in view instead of jumping to the top.
        int position = 0;
        for (int i = 0; i < messageList.size(); ++i) {
            ChatMessage message = MessageParser.parse(messageList.get(i));
            if (message == null || messageList.get(i).status() == TIMMessageStatus.HasDeleted) {
                continue;
            }

            if (message instanceof SystemMessage) {
                if (((SystemMessage) message).getState() == SystemMessage.TypingState.TYPING) {
                    //过滤正在输入消息
                    continue;
                }
                if (((SystemMessage) message).getState() == SystemMessage.TypingState.INVALID) {
                    //过滤无效消息
                    continue;
                }
            }
            ++position;
            // The input runs newest first: element i+1 is older than i. Example: [m3, m2, m1]
            // gives m3 linked to m2, m2 to m1, m1 to null, and inserting each at 0 yields [m1, m2,
            // m3] ahead of the existing rows.
            if (i != messageList.size() - 1) {
                message.setPreviousMessage(messageList.get(i + 1));
                //越早的消息，放在list的越前面
                this.messages.add(0, message);
            } else {
                //第一条消息的Previous为null
                message.setPreviousMessage(null);
                this.messages.add(0, message);
            }
        }
        adapter.notifyDataSetChanged();
        this.messageList.setSelection(position);
    }

    @Override
    public void showRevokeMessage(TIMMessageLocator locator) {
        // The locator matches the revoked message in place; the adapter redraws it instead of
        // removing it from the list.
        for (ChatMessage message : messages) {
            TIMMessage msg = message.getTimMessage();
            TIMMessageExt msgExt = new TIMMessageExt(msg);
            if (msgExt.checkEquals(locator)) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void clearAllMessage() {
        messages.clear();
    }

    @Override
    public void onSendMessageSuccess(TIMMessage message) {
        showMessage(message);
    }

    @Override
    public void onSendMessageFail(int code, String desc, TIMMessage message) {
        // Failed messages are found by unique id. Only code 80001 gets a custom error text, and
        // every other code just triggers the redraw after the loop.
        long id = message.getMsgUniqueId();
        for (ChatMessage msg : messages) {
            if (msg.getTimMessage().getMsgUniqueId() == id) {
                switch (code) {
                    case 80001:
                        //发送内容包含敏感词
                        msg.setErrorMessage(getString(R.string.chat_content_bad));
                        adapter.notifyDataSetChanged();
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void sendImage() {
        try {
            // A fresh timestamped name per attempt stops a new capture from overwriting an older
            // file still waiting to be sent.
            photoFileName = System.currentTimeMillis() + "touxiang.jpg";
            Intent intent = new Intent(Intent.ACTION_PICK, null);
            intent.setType("image/*");
            // EXTRA_OUTPUT is passed to the picker too, but onActivityResult reads the picked item
            // from data.getData() for both gallery codes.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, getPhotoUri());
            // From SDK 24 on, getPhotoUri returns a FileProvider content Uri, and the receiving
            // app needs explicit read and write grants to use it.
            if (Build.VERSION.SDK_INT >= 24) {
                grantUriPermissions(intent);
                startActivityForResult(intent, REQUEST_GALLERY_N);
            } else {
                startActivityForResult(intent, REQUEST_GALLERY);
            }

        } catch (ActivityNotFoundException exc) {
            exc.printStackTrace();
            AppUtils.showToast(activity,"找不到本地相册");

        }
    }

    @Override
    public void sendPhoto() {
        try {
            photoFileName = System.currentTimeMillis() + "touxiang.jpg";
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, getPhotoUri());
            if (Build.VERSION.SDK_INT >= 24) {
                grantUriPermissions(intent);
            }
            // The camera writes to getPhotoPath(), and the REQUEST_CAMERA branch of
            // onActivityResult previews that same path.
            startActivityForResult(intent, REQUEST_CAMERA);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }


    @Override
    public void sendText() {
        ChatMessage message = new TextMessage(inputPanel.getText());
        presenter.sendMessage(message.getTimMessage());
        // The input is cleared only after the message is handed to the presenter; a failed send is
        // reported through onSendMessageFail.
        inputPanel.setText("");
    }

    @Override
    public void sendFile() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        startActivityForResult(intent, REQUEST_FILE);
    }

    @Override
    public void startSendVoice() {
        voiceSendingView.setVisibility(View.VISIBLE);
        voiceSendingView.showRecording();
        voiceRecorder.start();
    }

    @Override
    public void endSendVoice() {
        voiceSendingView.release();
        voiceSendingView.setVisibility(View.GONE);
        voiceRecorder.stop();
        // Recordings are checked before sending: a duration under 1 or over 60 only shows a toast,
        // so 1 through 60 inclusive are sent.
        if (voiceRecorder.getDuration() < 1) {
            Toast.makeText(this, getResources().getString(R.string.chat_audio_too_short),
                    Toast.LENGTH_SHORT).show();
        } else if (voiceRecorder.getDuration() > 60) {
            Toast.makeText(this, getResources().getString(R.string.chat_audio_too_long),
                    Toast.LENGTH_SHORT).show();
        } else {
            ChatMessage message = new VoiceMessage(voiceRecorder.getDuration(), voiceRecorder.getPath());
            presenter.sendMessage(message.getTimMessage());
        }
    }

    @Override
    public void cancelSendVoice() {
        // Stops the recorder without building a VoiceMessage, so nothing is sent.
        voiceSendingView.release();
        voiceSendingView.setVisibility(View.GONE);
        voiceRecorder.stop();
    }

    @Override
    public void sendVideo(String videoPath) {
        ChatMessage chatMessage = new VideoMessage(videoPath);
        presenter.sendMessage(chatMessage.getTimMessage());
    }

    @Override
    public void sending() {
        // Typing notices go only to one-to-one chats, and sendOnlineMessage is used so they are
        // not stored as history.
        if (conversationType == TIMConversationType.C2C) {
            ChatMessage message = new SystemMessage(SystemMessage.TypingState.TYPING);
            presenter.sendOnlineMessage(message.getTimMessage());
        }
    }

    @Override
    public void showDraft(TIMMessageDraft draft) {
        // Appends to the editable text rather than replacing it, so text already typed is kept
        // ahead of the draft.
        inputPanel.getText().append(TextMessage.buildDraftText(draft.getElems(), this));
    }

    @Override
    public void videoAction() {

    }

    @Override
    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        AdapterView.AdapterContextMenuInfo adapterMenuInfo = (AdapterView.AdapterContextMenuInfo) menuInfo;
        // Assumes the adapter position is the index into messages, which holds because the adapter
        // shows this same list.
        ChatMessage message = messages.get(adapterMenuInfo.position);
        // Item ids 1 to 4 must match the switch in onContextItemSelected. Delete is always
        // offered; resend only for failed sends, revoke only for own sent messages, save only for
        // images and files.
        menu.add(Menu.NONE, 1, Menu.NONE, getString(R.string.chat_del));
        if (message.isSendFailed()) {
            menu.add(Menu.NONE, 2, Menu.NONE, getString(R.string.chat_resend));
        } else if (message.getTimMessage().isSelf()) {
            menu.add(Menu.NONE, 4, Menu.NONE, getString(R.string.chat_pullback));
        }
        if (message instanceof ImageMessage || message instanceof FileMessage) {
            menu.add(Menu.NONE, 3, Menu.NONE, getString(R.string.chat_save));
        }

    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo adapterMenuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        ChatMessage message = messages.get(adapterMenuInfo.position);
        switch (item.getItemId()) {
            case 1:
                // onDelete runs before removal so the message object is still reachable; the index
                // comes from the long-pressed row.
                message.onDelete();
                messages.remove(adapterMenuInfo.position);
                adapter.notifyDataSetChanged();
                break;
            case 2:
                // The failed copy is removed first; the resent message is expected to come back
                // through onSendMessageSuccess and be appended at the end.
                messages.remove(message);
                presenter.sendMessage(message.getTimMessage());
                break;
            case 3:
                message.save();
                break;
            case 4:
                presenter.revokeMessage(message.getTimMessage());
                break;
        }
        return super.onContextItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CAMERA) {
            //拍照返回
            if (resultCode == RESULT_OK) {
                previewImage(getPhotoPath());
            }

        } else if (requestCode == REQUEST_GALLERY) {
            //选择图库返回
            if (resultCode == RESULT_OK)
                if (data != null) {
                    previewImage(FileUtil.getFilePath(this, data.getData()));
                }
        } else if (requestCode == REQUEST_GALLERY_N) {
            //选择图库返回
            if (resultCode == RESULT_OK)
                if (data != null) {
                    previewImage(FileUtil.getFilePath(this, data.getData()));
                }
        } else if (requestCode == REQUEST_FILE) {
            //选择文件发送
            if (resultCode == RESULT_OK) {
                sendFileMessage(FileUtil.getFilePath(this, data.getData()));
            }
        } else if (requestCode == REQUEST_PREVIEW) {
            if (resultCode == RESULT_OK) {
                // ImagePreviewActivity returns the path it approved and whether to send the
                // original image.
                boolean isOri = data.getBooleanExtra("isOri", false);
                String path = data.getStringExtra("path");
                File file = new File(path);
                if (file.exists()) {
                    //判断文件大小是否大于0，
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    // Reads only the image dimensions without allocating pixels, to tell an empty
                    // or unreadable file from a real image.
                    opts.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(path, opts);
                    // A file is rejected as missing only when it has zero bytes and no decodable
                    // width. Over 10 * 1024 * 1024 = 10,485,760 bytes it is rejected as too large;
                    // anything else is sent as an ImageMessage.
                    if (file.length() == 0 && opts.outWidth == 0)
                        Toast.makeText(this, getString(R.string.chat_file_not_exist), Toast.LENGTH_SHORT).show();
                    else if (file.length() > 10 * 1024 * 1024) {
                        Toast.makeText(this, getString(R.string.chat_file_too_large), Toast.LENGTH_SHORT).show();
                    } else {
                        ChatMessage chatMessage = new ImageMessage(path, isOri);
                        presenter.sendMessage(chatMessage.getTimMessage());
                    }
                } else {
                    Toast.makeText(this, getString(R.string.chat_file_not_exist), Toast.LENGTH_SHORT).show();
                }
            }

        }
    }

    private void previewImage(String path) {
        // FileUtil may give no path for the returned Uri; that case is silently ignored.
        if (path == null) return;
        Intent intent = new Intent(this, ImagePreviewActivity.class);
        intent.putExtra("path", path);
        startActivityForResult(intent, REQUEST_PREVIEW);
    }

    private void sendFileMessage(String path) {
        if (path == null) return;
        File file = new File(path);
        if (file.exists()) {
            // Same 10,485,760-byte limit as images, but with no image decoding check.
            if (file.length() > 10 * 1024 * 1024) {
                Toast.makeText(this, getString(R.string.chat_file_too_large), Toast.LENGTH_SHORT).show();
            } else {
                ChatMessage chatMessage = new FileMessage(path);
                presenter.sendMessage(chatMessage.getTimMessage());
            }
        } else {
            Toast.makeText(this, getString(R.string.chat_file_not_exist), Toast.LENGTH_SHORT).show();
        }
    }

    private String getPhotoPath() {
        // Always under the external cache root, so the camera output and the later preview use the
        // same location.
        return AppUtils.getExternalCacheRoot() + File.separator + photoFileName;
    }

    private Uri getPhotoUri() {
        String filePath = getPhotoPath();
        if (Build.VERSION.SDK_INT >= 24) {
            // The authority is the package name plus ".provider" and must match a FileProvider
            // declared for this app.
            return FileProvider.getUriForFile(activity
                    , activity.getPackageName() + ".provider", new File(filePath));
        } else {
            return Uri.fromFile(new File(filePath));
        }
    }

    private void grantUriPermissions(Intent intent) {
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
    }
}
