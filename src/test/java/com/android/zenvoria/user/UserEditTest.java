/*
 * Signed in as 1001, the test opens the own profile from the Mine tab, then its edit screen, and
 * changes every field. The avatar runs through gallery pick and crop: a crop answer with no file
 * is refused, and one whose output file has been written gets uploaded. Nickname and signature go
 * through a separate input screen, sex and marital status through bottom dialogs, birthday and
 * area through wheel dialogs, and industry through a list screen. After saving, the users row is
 * checked field by field, and the profile, a new edit screen and the Mine tab all show the new
 * values.
 */
package com.android.zenvoria.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.android.zenvoria.R;
import com.android.zenvoria.request.GeoDataLoader;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Edit the own profile; saved to the backend and shown on the profile and the Mine tab. */
public class UserEditTest extends UserTestBase {

    /**
     * Works on the dialog shown last, so the click that opens it must come first.
     */
    private static void dialogClick(int id) throws InterruptedException {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        settle();
    }

    /**
     * Collects NumberPickers depth-first in child order, and pick() sets them by that index.
     */
    private static void wheels(View v, List<NumberPicker> out) {
        if (v instanceof NumberPicker) out.add((NumberPicker) v);
        else if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) wheels(((ViewGroup) v).getChildAt(i), out);
    }

    /** Turns the wheels of the picker dialog shown last to the given values and presses OK. */
    private static void pick(int... values) throws InterruptedException {
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        List<NumberPicker> w = new ArrayList<>();
        wheels(d.getWindow().getDecorView(), w);
        // Sets only the first values.length wheels; more values than wheels throws
        // IndexOutOfBoundsException. For the birthday, 1995, 6 and 15 go to the first three
        // wheels.
        for (int i = 0; i < values.length; i++) w.get(i).setValue(values[i]);
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
    }

    /** Opens a row's input screen, types there, confirms and hands the result back. */
    private static void input(Activity edit, int rowId, String text) throws InterruptedException {
        // The same input and OK ids serve both the nickname and the signature screen.
        click(edit, rowId);
        Activity in = next(edit);
        type(in, R.id.fragment_user_signature_content, text);
        click(in, R.id.fragment_user_signature_ok);
        result(edit, in);
    }

    @Test
    public void editProfile() throws Exception {
        signIn("13800000001", "secret1");
        Activity main = mine("Alice");
        click(main, R.id.fg_mine_user_info_ll);
        Activity own = next(main);
        waitFor(() -> screenText(own).contains("每周五看科幻"));
        click(own, R.id.merge_bottom_two_btn_tv_right);
        Activity edit = next(own);
        waitFor(() -> screenText(edit).contains("每周五看科幻"));

        // avatar from the gallery, cropped; a crop that yields no picture is refused and nothing is uploaded
        click(edit, R.id.fg_user_info_edit_ll_icon);
        // The lower button of the dialog leads to the gallery pick that the next assertion
        // expects.
        dialogClick(R.id.dialog_bottom_btn_two_tv_bottom);
        IntentForResult pickRequest = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pickRequest.intent.getAction());
        File photo = new File(edit.getExternalCacheDir(), "gallery.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(edit).receiveResult(pickRequest.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        IntentForResult crop = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // The crop answers OK with no data while no file yet exists at its output uri, so the app
        // shows a toast and uploads nothing.
        shadowOf(edit).receiveResult(crop.intent, Activity.RESULT_OK, null);
        assertEquals("裁剪图片失败，请重试", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.table("files").isEmpty());
        // The crop request's output uri is where the cropped picture is read from. Writing a JPEG
        // there and answering again leads to an upload, seen as a row in the files table.
        File cropped = new File(((Uri) crop.intent.getParcelableExtra("output")).getPath());
        cropped.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cropped)) {
            Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(edit).receiveResult(crop.intent, Activity.RESULT_OK, null);
        waitFor(() -> !backend.table("files").isEmpty());

        input(edit, R.id.fg_user_info_edit_layout_nick_name, "Alicia");
        click(edit, R.id.fg_user_info_edit_layout_sexy);
        dialogClick(R.id.dialog_bottom_btn_two_tv_top);                 // 男
        click(edit, R.id.fg_user_info_edit_layout_birthday);
        pick(1995, 6, 15);
        click(edit, R.id.fg_user_info_edit_layout_emotional_state);
        dialogClick(R.id.dialog_bottom_btn_two_tv3);                    // 已婚
        // Waits until GeoDataLoader holds districts before opening the area dialog, whose wheels
        // are picked below.
        waitFor(() -> !GeoDataLoader.getInstance(edit).getDistricts().isEmpty());
        click(edit, R.id.fg_user_info_edit_layout_area);
        pick(0, 0, 2);                                                 // 广东省, 广州市, 天河区
        click(edit, R.id.fg_user_info_edit_layout_industry);
        Activity industry = next(edit);
        // This clickRow takes a list id and two numbers, unlike the text-based one of the movie
        // tests.
        clickRow(industry, R.id.fragment_list_recyclerView, 5, 0);      // 教育
        result(edit, industry);
        input(edit, R.id.fg_user_info_edit_layout_signature, "Nolan fan");
        String text = screenText(edit);
        assertTrue(text, text.contains("Alicia") && text.contains("男") && text.contains("1995-06-15") && text.contains("已婚")
                && text.contains("广东省广州市天河区") && text.contains("教育") && text.contains("Nolan fan"));

        click(edit, R.id.merge_bottom_two_btn_tv_right);
        waitFor(edit::isFinishing);
        Map<String, Object> me = row("users", "1001");
        assertEquals("Alicia", me.get("nickname"));
        assertEquals("1995-06-15", me.get("birthday"));
        // The area picked at wheel indexes 0, 0, 2 is saved as region id 440106. Industry row 5,
        // counted from zero, is saved as id "6".
        assertEquals("440106", me.get("regionId"));
        assertEquals("6", me.get("industryId"));
        assertEquals("Nolan fan", me.get("signature"));
        // The top choice of the sex dialog is stored as 1, and the third choice of the
        // marital-status dialog as 4.
        assertEquals(1, ((Number) me.get("sex")).intValue());
        assertEquals(4, ((Number) me.get("loveStatus")).intValue());
        // The avatar path saved on the user is the path of the one uploaded file.
        assertEquals(backend.table("files").get(0).get("path"), me.get("imagePath"));

        waitFor(() -> screenText(own).contains("Nolan fan"));
        // The age is whole years from the birthday to today, so a birthday one day short of 30
        // years ago gives 29.
        String age = String.valueOf(java.time.Period.between(java.time.LocalDate.of(1995, 6, 15), java.time.LocalDate.now()).getYears());
        assertTrue(screenText(own), screenText(own).contains("Alicia") && screenText(own).contains(age));
        click(own, R.id.merge_bottom_two_btn_tv_right);
        Activity again = next(own);
        waitFor(() -> screenText(again).contains("\u5e7f\u4e1c\u7701\u5e7f\u5dde\u5e02\u5929\u6cb3\u533a"));
        assertTrue(screenText(again), screenText(again).contains("\u5e7f\u4e1c\u7701\u5e7f\u5dde\u5e02\u5929\u6cb3\u533a"));
        // The Mine tab shows the new nickname without being reopened.
        waitFor(() -> screenText(main).contains("Alicia"));
        assertTrue(screenText(main).contains("Alicia"));
    }
}
