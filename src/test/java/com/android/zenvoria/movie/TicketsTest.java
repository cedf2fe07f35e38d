/*
 * In the first test, user 1002 sends a date to 1001 and 1001 accepts it at the backend, so the
 * date list offers a ticket-stub upload. Uploading without a picture is refused. With a picture,
 * the date gets status 5 and a .jpg image path, and its row then offers to view the stub. The
 * second test uploads a ticket from the own ticket list, checks both the tickets table and the
 * adapter, and deletes it from both.
 */
package com.android.zenvoria.movie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.android.zenvoria.R;
import com.android.zenvoria.utils.ActivityNavigator;

import org.json.JSONObject;
import org.junit.Test;

import java.util.Map;

/** A ticket stub photo uploaded for an accepted date, and the own tickets listed. */
public class TicketsTest extends MovieTestBase {

    @Test
    public void ticketStubUploadedForAnAcceptedDate() throws Exception {
        devicePicture();
        // The DateSubmit answer nests the created date under q. Its id is read from there and
        // reused for the DateUpdate and the table lookups.
        String id = new JSONObject(callAs("13800000002", "secret2", "DateSubmit", "{\"id\":\"1001\"}")).getJSONObject("q").getString("id");
        // Sent under 1001's own sign-in, with a set to 1 and the date given by its id; the list's
        // upload action, awaited below, shows the date was accepted.
        callAs("13800000001", "secret1", "DateUpdate", "{\"a\":1,\"date\":{\"id\":\"" + id + "\"}}");
        signIn("13800000001", "secret1");
        Activity host = host();
        ActivityNavigator.openUserDateList(host);
        Activity dates = opened(host);
        waitFor(() -> screenText(dates).contains("晒票根"));
        row(dates, "Bob邀请").findViewById(R.id.item_user_date_tv_bottom_right).performClick();
        // On an accepted date's row, the right button opens the upload screen; on a pending one it
        // accepts, as the date list test shows.
        Activity upload = opened(dates);

        click(upload, R.id.fg_ticket_stub_upload_tv_upload);
        assertEquals("请选择票根上传", toast());
        RecyclerView grid = upload.findViewById(R.id.fg_ticket_stub_upload_rv);
        // The first grid cell is the add button, and its click opens the gallery that pickPicture
        // drives.
        grid.getChildAt(0).findViewById(R.id.item_image_grid_circle_corner_iv).performClick();
        pickPicture(upload);
        click(upload, R.id.fg_ticket_stub_upload_tv_upload);
        waitFor(upload::isFinishing);
        Map<String, Object> date = rows("dates", "id", id).get(0);
        assertEquals(5, ((Number) date.get("status")).intValue());
        assertTrue(date.get("imagePath").toString().endsWith(".jpg"));
        result(dates, upload);
        waitFor(() -> screenText(dates).contains("查看票根"));
        assertTrue(screenText(dates).contains("查看票根"));
    }

    @Test
    public void ownTicketsUploadedListedAndDeleted() throws Exception {
        devicePicture();
        signIn("13800000001", "secret1");
        Activity host = host();
        ActivityNavigator.openUserTicketList(host);
        Activity tickets = opened(host);
        RecyclerView list = tickets.findViewById(R.id.fragment_list_recyclerView);
        click(tickets, R.id.merge_bottom_two_btn_tv_right);
        pickPicture(tickets);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(1, rows("tickets", "userId", "1001").size());
        assertEquals(1, list.getAdapter().getItemCount());

        // The toolbar's right button is clicked and settled before the first cell's delete view is
        // clicked.
        click(tickets, R.id.toolbar_tv_right);
        settle();
        list.getChildAt(0).findViewById(R.id.item_image_grid_circle_corner_iv_delete).performClick();
        waitFor(() -> rows("tickets", "userId", "1001").isEmpty());
        assertTrue(rows("tickets", "userId", "1001").isEmpty());
        waitFor(() -> list.getAdapter().getItemCount() == 0);
        assertFalse(list.getAdapter().getItemCount() > 0);
    }
}
