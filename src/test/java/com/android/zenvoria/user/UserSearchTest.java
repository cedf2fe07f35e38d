/*
 * Searches from the points mall's search screen, first for goods and then for users, and checks
 * that the results match the keyword. The users tab's list is found by its adapter type. A row
 * click must start the user info screen for that user. A last search with an empty keyword must
 * leave the users list with no rows.
 */
package com.android.zenvoria.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.android.zenvoria.R;
import com.android.zenvoria.activity.UserInfoActivity;

import org.junit.Test;

/** Search goods and users by a keyword, each in its tab. */
public class UserSearchTest extends UserTestBase {

    /**
     * Sets the keyword and fires the keyboard's search action, the same path a user takes, then
     * lets the main looper run so the request starts.
     */
    private static void search(Activity a, String keyword) throws InterruptedException {
        TextView input = a.findViewById(R.id.fg_search_goods_and_user_et_content);
        input.setText(keyword);
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
    }

    /** The list of the users tab (the second page of the pager). */
    private static RecyclerView users(Activity s) {
        // Pager children are not in page order, so the list is picked by its adapter type. If
        // several match, the last wins; if none match, the layout step below fails. The layout
        // gives the list view holders for its rows.
        ViewPager pager = s.findViewById(R.id.fg_search_goods_and_user_pager);
        RecyclerView list = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            RecyclerView r = pager.getChildAt(i).findViewById(R.id.fragment_list_recyclerView);
            if (r != null && r.getAdapter() instanceof com.android.zenvoria.adapter.UserFriendsAdapter2) list = r;
        }
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    @Test
    public void searchGoodsAndUsers() throws Exception {
        signIn("13800000001", "secret1");
        Activity main = mine("Alice");
        click(main, R.id.act_main_bottomBar_integral_mall);
        // The mall fragment's search button only exists once the tab's fragment is attached.
        waitFor(() -> main.findViewById(R.id.fg_integral_search_tv_search) != null);
        click(main, R.id.fg_integral_search_tv_search);
        Activity s = next(main);
        search(s, "Popcorn");
        waitFor(() -> screenText(s).contains("Popcorn combo"));
        assertFalse(screenText(s).contains("Movie poster"));

        // The pager is then moved to the users tab without animation, so its list is on screen
        // right away.
        search(s, "Bob");
        ((ViewPager) s.findViewById(R.id.fg_search_goods_and_user_pager)).setCurrentItem(1, false);
        waitFor(() -> screenText(s).contains("爆米花先行"));
        assertFalse(screenText(s).contains("Carol"));
        RecyclerView users = users(s);
        users.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent open = shadowOf(s).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), open.getComponent().getClassName());
        // The started intent carries Bob's id (1002) as the user to show.
        assertEquals("1002", open.getStringExtra(UserInfoActivity.EXTRA_USER_ID));

        search(s, "");                     // an empty keyword finds no user
        waitFor(() -> !screenText(s).contains("Bob"));
        // The same list object found before is read again, and its adapter now holds no users.
        assertEquals(0, users.getAdapter().getItemCount());
    }
}
