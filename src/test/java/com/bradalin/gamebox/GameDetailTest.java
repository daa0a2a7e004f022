/*
 * Robolectric tests of the game detail screen. They check the header fields, the tag chips, the
 * four tabs (intro, comments, a catalog list and a similar-content list) and the screens its icons
 * open. Expected values are computed from the server's own data: server.data.games and comments.
 * open() waits for the first header text, and tab() waits for a tab's list to fill. rows() binds
 * every adapter position, including off-screen rows, so a whole list can be compared. game(),
 * text() and rows() are static because other test classes reuse them.
 */
package com.bradalin.gamebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bradalin.gamebox.activity.FeedbackActivity;
import com.bradalin.gamebox.activity.SearchThreeActivity;
import com.bradalin.gamebox.activity.TestActivity;
import com.bradalin.gamebox.fragment.GameDownTwoFragment;
import com.bradalin.gamebox.load.DownListingActivity;
import com.bradalin.gamebox.tool.FileSizeUtils;
import com.google.android.material.tabs.TabLayout;

import org.apache.commons.lang3.StringEscapeUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import contentserver.ContentData;
import contentserver.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class GameDetailTest {
    private ContentServer server;

    @Before
    public void setUp() {
        server = AppTest.server();
    }

    /** Opens the detail screen with "ID" and "image" as the lists do, and waits for the detail. */
    static TestActivity open(ContentServer server, String id) {
        // Carries the same two extras as the home and list screens, so the detail opens as it
        // would from them.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TestActivity.class)
                .putExtra("ID", id).putExtra("image", server.baseUrl() + "icon/" + id + ".png");
        TestActivity activity = Robolectric.buildActivity(TestActivity.class, intent).setup().visible().get();
        // The game title is empty until the detail response arrives, so a non-empty title means
        // the data has loaded.
        AppTest.waitUntil(() -> !text(activity, R.id.tv_game_title).isEmpty());
        return activity;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static ContentData.Game game(ContentServer server, String id) {
        for (ContentData.Game g : server.data.games) {
            if (g.ID.equals(id)) {
                return g;
            }
        }
        // A missing ID fails the test rather than returning null.
        throw new AssertionError(id);
    }

    /** The text of view textId in every row of the list, each row bound as the list binds it. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    static List<String> rows(RecyclerView list, int textId) {
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // A fresh holder per position binds rows that the RecyclerView never laid out. It uses
            // each position's own view type.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            out.add(((TextView) holder.itemView.findViewById(textId)).getText().toString());
        }
        return out;
    }

    /** Selects the tab and waits until its list has at least min rows. */
    private static RecyclerView tab(TestActivity activity, int index, int listId, int min) {
        ((TabLayout) activity.findViewById(R.id.tab)).getTabAt(index).select();
        AppTest.waitUntil(() -> activity.findViewById(listId) != null
                && ((RecyclerView) activity.findViewById(listId)).getAdapter().getItemCount() >= min);
        return activity.findViewById(listId);
    }

    private static List<String> tags(ContentData.Game game) {
        // Keys is a comma-separated tag list, for example "a,b" gives [a, b], in chip order.
        return Arrays.asList(game.Keys.split(","));
    }

    @Test
    public void showsTheDetailAndItsFourTabs() throws Exception {
        ContentData.Game game = game(server, "1001");
        TestActivity activity = open(server, game.ID);
        TabLayout tabs = activity.findViewById(R.id.tab);
        AppTest.waitUntil(() -> tabs.getTabCount() == 4);
        assertEquals(game.ResName, text(activity, R.id.tv_title));
        assertEquals(game.ResName, text(activity, R.id.tv_game_title));
        assertEquals("2.0.0", text(activity, R.id.tv_edition));
        // The size text is the server's byte string parsed as a double and passed through
        // FileSizeUtils.
        assertEquals(FileSizeUtils.formatFileSize(Double.parseDouble(game.ResSize)), text(activity, R.id.tv_size));
        assertEquals("2020-06-30", text(activity, R.id.tv_update_time).trim());
        assertEquals("角色扮演", text(activity, R.id.tv_special));
        assertEquals(tags(game), AppTest.texts(activity.findViewById(R.id.flow_layout)));
        // Comments for this game, newest first, by comparing the DateAndTime strings. This
        // ordering holds only while all timestamps share one format.
        List<Map<String, String>> comments = server.data.comments.stream()
                .filter(c -> c.get("ResourceID").equals(game.ID))
                .sorted(Comparator.comparing((Map<String, String> c) -> c.get("DateAndTime")).reversed())
                .collect(Collectors.toList());
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            titles.add(tabs.getTabAt(i).getText().toString());
        }
        // The comments tab title includes the count. A game without comments shows the plain
        // title, as tested below.
        assertEquals(Arrays.asList("简介", "评论(" + comments.size() + ")", "发现", "相似内容"), titles);
        AppTest.waitUntil(() -> !text(activity, R.id.tv_intro).isEmpty());
        // The intro is the HTML-unescaped Content.
        assertEquals(StringEscapeUtils.unescapeHtml3(game.Content), text(activity, R.id.tv_intro));

        RecyclerView commentList = tab(activity, 1, R.id.rcv_comment, comments.size());
        assertEquals(comments.stream().map(c -> StringEscapeUtils.unescapeHtml3(c.get("Content")))
                .collect(Collectors.toList()), rows(commentList, R.id.tv_comment));
        assertEquals(comments.stream().map(c -> c.get("UserForm")).collect(Collectors.toList()),
                rows(commentList, R.id.tv_gamer));

        // 发现: ten of the other games in the same catalog
        List<String> found = rows(tab(activity, 2, R.id.rcv_new_product_list, 10), R.id.tv_title);
        assertEquals(10, found.size());
        for (String name : found) {
            ContentData.Game other = server.data.games.stream().filter(g -> g.ResName.equals(name)).findFirst().get();
            // Each listed game must share this game's catalog and must not be the game itself.
            assertEquals(name, game.CatalogID, other.CatalogID);
            assertFalse(other.ID.equals(game.ID));
        }

        // 相似内容: the first page (10, newest first) of each tag's games, each game once
        Set<String> similar = new LinkedHashSet<>();
        for (String tag : tags(game)) {
            // For each tag, at most the 10 newest other games carrying it. If two tags share a
            // game, the LinkedHashSet keeps it once.
            server.data.games.stream().filter(g -> !g.ID.equals(game.ID) && tags(g).contains(tag))
                    .sorted(Comparator.comparing((ContentData.Game g) -> g.UpdateTime).reversed())
                    .limit(10).forEach(g -> similar.add(g.ResName));
        }
        List<String> shown = rows(tab(activity, 3, R.id.rcv_similar_content, similar.size()), R.id.tv_title);
        // Equal sizes show no game is listed twice. Set equality then ignores the order of the
        // rows.
        assertEquals(similar.size(), shown.size());
        assertEquals(similar, new LinkedHashSet<>(shown));

        Fragment discover = activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof GameDownTwoFragment).findFirst().get();
        // Reuses the discover tab's fragment to test load failure and reload. A new server handle
        // comes back because that helper restarts the server.
        server = BrowseTest.failThenReload(discover, found);
    }

    @Test
    public void tagFeedbackAndDownloadListOpenTheirScreens() {
        ContentData.Game game = game(server, "2002");
        TestActivity activity = open(server, game.ID);
        ViewGroup chips = activity.findViewById(R.id.flow_layout);
        // The second chip's text becomes the "search" extra, so it must match the second tag of
        // Keys.
        chips.getChildAt(1).performClick();
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchThreeActivity.class.getName(), search.getComponent().getClassName());
        assertEquals(tags(game).get(1), search.getStringExtra("search"));

        activity.findViewById(R.id.iv_feedback).performClick();
        Intent feedback = shadowOf(activity).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), feedback.getComponent().getClassName());
        // The feedback screen receives the title and ID under keys different from the detail's own
        // "ID".
        assertEquals(game.ResName, feedback.getStringExtra("gameTitle"));
        assertEquals(game.ID, feedback.getStringExtra("gameId"));

        activity.findViewById(R.id.iv_down_load).performClick();
        Intent downloads = shadowOf(activity).getNextStartedActivity();
        assertEquals(DownListingActivity.class.getName(), downloads.getComponent().getClassName());
    }

    @Test
    public void aWithdrawnOrEmptyGameHasNoDownloadAndAGameWithoutCommentsAPlainTab() {
        // 1011 has status 1 and no comments, 1012 a size of 0
        TestActivity withdrawn = open(server, "1011");
        assertEquals("暂无下载地址", text(withdrawn, R.id.tv_download));
        TabLayout tabs = withdrawn.findViewById(R.id.tab);
        AppTest.waitUntil(() -> tabs.getTabCount() == 4);
        assertEquals("评论", tabs.getTabAt(1).getText().toString());
        assertEquals("暂无下载地址", text(open(server, "1012"), R.id.tv_download));
    }
}
