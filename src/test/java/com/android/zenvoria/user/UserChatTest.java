/*
 * Signed in as 1001, the test goes from user 1002's profile into a chat. It sends a text, then an
 * image picked in the gallery and confirmed in a preview. It then sends the same image after its
 * file is deleted, which is refused with a toast and adds no row. Message status is read both from
 * the IM conversation and from the views of the last list row. Leaving the chat with typed text
 * keeps it as a draft that comes back in the input, and the messages screen lists the conversation
 * with an image marker.
 */
package com.android.zenvoria.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.zenvoria.R;
import com.android.zenvoria.im.ChatActivity;
import com.android.zenvoria.im.ImagePreviewActivity;
import com.android.zenvoria.utils.ActivityNavigator;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessageStatus;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** Chat: send a text and an image (after its preview), their status, the draft, the conversation list. */
public class UserChatTest extends UserTestBase {

    /**
     * Input-panel views are found by their tags under R.id.input_panel: input, send, more and
     * image.
     */
    private static View tag(Activity chat, String tag) {
        return chat.findViewById(R.id.input_panel).findViewWithTag(tag);
    }

    private static ActivityController<ChatActivity> openChat(Activity from) {
        // Builds the chat from the intent the given screen started last, so it must be called
        // right after that screen asks for ChatActivity.
        return Robolectric.buildActivity(ChatActivity.class, shadowOf(from).getNextStartedActivity()).setup();
    }

    /** Picks a picture in the gallery, and answers the preview with its send button. */
    private static void sendPicture(Activity chat, File picture, boolean deleteFirst) throws Exception {
        tag(chat, "more").performClick();
        tag(chat, "image").performClick();
        // The picker is started for result. Its answer is handed back with a file uri, after which
        // the chat starts the preview for result.
        IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        IntentForResult preview = shadowOf(chat).getNextStartedActivityForResult();
        Activity p = Robolectric.buildActivity(ImagePreviewActivity.class, preview.intent).setup().get();
        // Deleting here, after the preview is built but before send is pressed, makes the chat
        // receive a path whose file no longer exists.
        if (deleteFirst) picture.delete();
        p.findViewById(R.id.image_preview_tv_send).performClick();
        // The preview's result code and data go back to the chat, matched by the preview's request
        // intent.
        shadowOf(chat).receiveResult(preview.intent, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
        settle();
    }

    @Test
    public void sendTextAndImageKeepDraft() throws Exception {
        UserMessagesTest.chatName("1002", "Bob");
        signIn("13800000001", "secret1");
        Activity main = mine("Alice");
        ActivityNavigator.openUserInfo(main, "1002");
        Activity bob = next(main);
        waitFor(() -> screenText(bob).contains("爆米花先行"));
        click(bob, R.id.fg_user_info_bottom_tv4_send_msg);
        ActivityController<ChatActivity> c = openChat(bob);
        Activity chat = c.get();
        assertTrue(screenText(chat).contains("Bob"));

        ((TextView) tag(chat, "input")).setText("See you at 8");
        tag(chat, "send").performClick();
        settle();
        // Looks up the one-to-one conversation with 1002 that the chat sent to.
        TIMConversation conversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, "1002");
        assertEquals(TIMMessageStatus.SendSucc, conversation.getLastMsg().status());
        ListView list = chat.findViewById(R.id.list);
        // The newest message is the last child. A visible right-side layout with both the sending
        // spinner and the failed icon gone is the state checked for a sent own message.
        View row = list.getChildAt(list.getChildCount() - 1);
        assertTrue(screenText(chat).contains("See you at 8"));
        assertEquals(View.VISIBLE, row.findViewById(R.id.item_message_ll_right).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.item_message_pb_sending).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.item_message_iv_failed).getVisibility());
        // Sending clears the input field.
        assertEquals("", ((TextView) tag(chat, "input")).getText().toString());

        File picture = new File(chat.getExternalCacheDir(), "poster.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // Writes a real 60 by 40 image encoded by Bitmap.compress, not a handful of raw bytes.
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        sendPicture(chat, picture, false);
        assertEquals(TIMElemType.Image, conversation.getLastMsg().getElement(0).getType());
        // Two rows: the text and the image.
        assertEquals(2, list.getAdapter().getCount());
        sendPicture(chat, picture, true);                  // the picture is gone before it is sent: refused
        assertEquals("文件不存在", ShadowToast.getTextOfLatestToast());
        // Still two rows after the refused send.
        assertEquals(2, list.getAdapter().getCount());

        ((TextView) tag(chat, "input")).setText("Bring popcorn");
        c.pause().stop().destroy();                        // leaving keeps the unsent text as a draft
        ChatActivity.start(main, "1002", "Bob", "");
        Activity again = openChat(main).get();
        assertEquals("Bring popcorn", ((TextView) tag(again, "input")).getText().toString());
        // The reopened chat loads both earlier messages along with the draft.
        assertEquals(2, ((ListView) again.findViewById(R.id.list)).getAdapter().getCount());

        // The message icon on the Mine tab opens the conversation list.
        click(main, R.id.fragment_mine_iv_msg);
        Activity msgs = next(main);
        settle();
        // The conversation shows the partner's name and the image marker for its last message.
        assertTrue(screenText(msgs), screenText(msgs).contains("Bob") && screenText(msgs).contains("[图片]"));
    }
}
