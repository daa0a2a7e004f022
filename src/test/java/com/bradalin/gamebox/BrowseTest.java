/*
 * Robolectric tests that drive MainActivity's bottom tabs and inner tabs. Each list is compared
 * with an expectation computed from server.data by filtering and sorting in the same order the app
 * should use. open, await and find locate fragments through nested fragment managers. row, count
 * and names read RecyclerViews. AppTest.stop and restart make requests fail and then serve again
 * on the same port. Each restart brings fresh data, so tests reassign server afterwards.
 */
package com.bradalin.gamebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bradalin.gamebox.activity.MainActivity;
import com.bradalin.gamebox.activity.MoreNewGameActivity;
import com.bradalin.gamebox.activity.TestActivity;
import com.bradalin.gamebox.fragment.ApplyClassifyMenuFragment;
import com.bradalin.gamebox.fragment.ApplyContentFragment;
import com.bradalin.gamebox.fragment.ApplyDownLoadFragment;
import com.bradalin.gamebox.fragment.ApplyNewsFragment;
import com.bradalin.gamebox.fragment.ClassifyContentFragment;
import com.bradalin.gamebox.fragment.ClassifyMenuFragment;
import com.bradalin.gamebox.fragment.ContentFragment;
import com.bradalin.gamebox.fragment.GameDownFragment;
import com.bradalin.gamebox.fragment.GameNewsFragment;
import com.bradalin.gamebox.fragment.MainApplyFragment;
import com.bradalin.gamebox.fragment.MainGameFragment;
import com.bradalin.gamebox.fragment.MainSpecialFragment;
import com.bradalin.gamebox.fragment.MenuFragment;
import com.bradalin.gamebox.fragment.OneContentFragment;
import com.bradalin.gamebox.fragment.OneMenuFragment;
import com.bradalin.gamebox.fragment.SpecialOneContentFragment;
import com.bradalin.gamebox.fragment.SpecialOneMenuFragment;
import com.bradalin.gamebox.fragment.SpecialOnlineGameFragment;
import com.bradalin.gamebox.fragment.SquareFragment;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import contentserver.ContentData;
import contentserver.ContentServer;

/** The square, the game and app tabs (categories, rankings) and the topic tab, against the server's data. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {
    /**
     * Indexed by bottom tab. Slot 0 is null, so open must not be asked for an inner tab of tab 0.
     */
    private static final Class<?>[] PAGES = {null, SquareFragment.class, MainGameFragment.class,
            MainApplyFragment.class, MainSpecialFragment.class};
    /**
     * Sorts by downloads, largest first, with HitsTotal parsed as a number. For example, "10"
     * comes before "9", where string order would put "9" first.
     */
    private static final Comparator<ContentData.Game> DOWNLOADS =
            Comparator.comparing(g -> -Integer.parseInt(g.HitsTotal));
    /**
     * Latest UpdateTime first.
     */
    private static final Comparator<ContentData.Game> NEWEST =
            Comparator.comparing((ContentData.Game g) -> g.UpdateTime).reversed();
    private ContentServer server;
    private MainActivity activity;

    @Before
    public void setUp() {
        server = AppTest.server();
    }

    @Test
    public void squareShowsBlocksAndOpensGamesAndTheNewestGames() {
        // -1 means no inner tab is selected.
        View square = open(1, -1, SquareFragment.class).getView();
        ViewPager head = square.findViewById(R.id.find_head_vp);
        // Header pages appear only after the square's data has arrived.
        AppTest.waitUntil(() -> head.getChildCount() > 0);
        List<ContentData.Group> blocks = server.data.blocks;
        // The first three blocks supply the three section titles, in order.
        assertEquals(Arrays.asList(blocks.get(0).name, blocks.get(1).name, blocks.get(2).name), Arrays.asList(
                text(square, R.id.tv_new_game), text(square, R.id.tv_order_game), text(square, R.id.tv_player)));
        int[] lists = {R.id.new_game_rcv, R.id.order_game_rcv, R.id.player_rcv};
        for (int i = 0; i < lists.length; i++) {
            assertEquals(gameNames(blocks.get(i).games), names(square.findViewById(lists[i])));
        }
        // The second row of the third section should open that game's detail screen.
        row(square.findViewById(R.id.player_rcv), 1).performClick();
        assertOpens(blocks.get(2).games.get(1));
        // The fourth block feeds the header pager, one page per game.
        assertEquals(blocks.get(3).games.size(), head.getAdapter().getCount());
        // the current page is instantiated first
        head.getChildAt(0).findViewById(R.id.view_head).performClick();
        // The expected game is chosen by the current page index.
        assertOpens(blocks.get(3).games.get(head.getCurrentItem()));

        square.findViewById(R.id.tv_more_new_game).performClick();
        Intent more = shadowOf(activity).getNextStartedActivity();
        assertEquals(MoreNewGameActivity.class.getName(), more.getComponent().getClassName());
        MoreNewGameActivity newest = Robolectric.buildActivity(MoreNewGameActivity.class, more).setup().get();
        RecyclerView list = newest.findViewById(R.id.rcv_more_new_game);
        List<String> all = games(g -> true, NEWEST);
        // The newest list pages by 10, so one load-more brings it to 20.
        AppTest.waitUntil(() -> count(list) == 10);
        assertEquals(all.subList(0, 10), names(list));
        newest.onLoadMore((SmartRefreshLayout) newest.findViewById(R.id.smart_refresh));
        AppTest.waitUntil(() -> count(list) == 20);
        assertEquals(all.subList(0, 20), names(list));
    }

    @Test
    public void onlineGamesByCategory() {
        // The last argument indexes server.data.catalogs: 0 online games, 1 single games, 2 apps.
        category(open(2, 0, ClassifyContentFragment.class), ClassifyMenuFragment.class, 0);
    }

    @Test
    public void singleGamesByCategory() {
        category(open(2, 1, OneContentFragment.class), OneMenuFragment.class, 1);
    }

    @Test
    public void appsByCategory() {
        category(open(3, 0, ApplyContentFragment.class), ApplyClassifyMenuFragment.class, 2);
    }

    @Test
    public void gameRankings() throws IOException {
        // Game rankings cover the subclasses of both the online and single catalogs.
        Predicate<ContentData.Game> games = g -> root(g, 0) || root(g, 1);
        GameDownFragment down = open(2, 2, GameDownFragment.class);
        ranking(down, games, DOWNLOADS, false);
        // The restart brings fresh data, so server is reassigned before the news ranking builds
        // its expectations.
        server = failThenReload(down, games(games, DOWNLOADS).subList(0, 10));
        ranking(open(2, 3, GameNewsFragment.class), games, NEWEST, true);
    }

    @Test
    public void appRankings() {
        ranking(open(3, 1, ApplyDownLoadFragment.class), g -> root(g, 2), DOWNLOADS, false);
        ranking(open(3, 2, ApplyNewsFragment.class), g -> root(g, 2), NEWEST, true);
    }

    @Test
    public void onlineGameTopicsShowTheirGamesInAGrid() {
        // Topic tab, first inner page.
        RecyclerView grid = open(4, 0, SpecialOnlineGameFragment.class).getView()
                .findViewById(R.id.rcv_special_online_game);
        List<String> ids = new ArrayList<>();
        for (ContentData.Topic topic : server.data.topics) {
            for (String id : topic.games) {
                // Games of online-game topics only, in topic order, each listed once even when
                // several topics share it.
                if (root(game(id), 0) && !ids.contains(id)) {
                    ids.add(id);
                }
            }
        }
        AppTest.waitUntil(() -> count(grid) == ids.size());
        assertEquals(ids.stream().map(id -> game(id).ResName).collect(Collectors.toList()), names(grid));
        row(grid, 0).performClick();
        assertOpens(ids.get(0));
    }

    @Test
    public void singleGameTopics() throws IOException {
        // "2" selects single-game topics and "1" selects app topics, by parentid.
        topics(open(4, 1, SpecialOneContentFragment.class), SpecialOneMenuFragment.class, "2");
    }

    @Test
    public void appTopics() throws IOException {
        topics(open(4, 2, ContentFragment.class), MenuFragment.class, "1");
    }

    @Test
    public void aCategoryWithOneSubclassStillFillsItsMenu() {
        ContentData.Catalog online = server.data.catalogs.get(0);
        List<ContentData.SubClass> subs = online.subClass;
        // This changes the live server data. The finally restores it, because the same server
        // serves every later test in this class loader.
        online.subClass = subs.subList(0, 1);
        try {
            open(2, 0, ClassifyContentFragment.class);
            RecyclerView menu = await(activity, ClassifyMenuFragment.class).getView().findViewById(R.id.menu_rcv);
            AppTest.waitUntil(() -> count(menu) == 1);
            assertEquals(Arrays.asList(subs.get(0).CatalogName), names(menu));
        } finally {
            online.subClass = subs;
        }
    }

    @Test
    public void rankingsAskForTheCatalogAgainAfterItFailed() throws IOException {
        ApplyDownLoadFragment down;
        GameNewsFragment news;
        // The server is stopped before the tabs open, so their first catalog requests fail.
        AppTest.stop();
        try {
            down = open(3, 1, ApplyDownLoadFragment.class);
            news = open(2, 3, GameNewsFragment.class);
            settle();
            assertEquals("加载失败，请检查网络", ShadowToast.getTextOfLatestToast());
        } finally {
            // The restart sits in finally so a failed assertion cannot leave the server down for
            // later tests.
            server = AppTest.restart();
        }
        RecyclerView downList = down.getView().findViewById(R.id.rcv_new_product_list);
        // A load-more after the failure must bring page 1, which shows the catalog is requested
        // again.
        down.onLoadMore(layout(down));
        AppTest.waitUntil(() -> count(downList) == 10);
        assertEquals(games(g -> root(g, 2), DOWNLOADS).subList(0, 10), names(downList));
        RecyclerView newsList = news.getView().findViewById(R.id.rcv_new_product_list);
        news.onRefresh(layout(news));
        AppTest.waitUntil(() -> count(newsList) == 10);
        assertEquals(games(g -> root(g, 0) || root(g, 1), NEWEST).subList(0, 10), names(newsList));
    }

    @Test
    public void topicPagesKeepOneMenuEachThroughANewView() {
        open(4, 2, ContentFragment.class);
        // the topic tab's page loses its view, then gets a new one
        ViewPager tabs = activity.findViewById(R.id.main_viewpager);
        tabs.setCurrentItem(2, false);
        // find skips fragments without a view, so null here means the view is gone.
        AppTest.waitUntil(() -> find(activity.getSupportFragmentManager(), MainSpecialFragment.class) == null);
        tabs.setCurrentItem(4, false);
        open(4, 2, ContentFragment.class);
        // Counted across every nested manager, so a duplicate added when the view was rebuilt
        // would show as 2.
        assertEquals(1, all(activity.getSupportFragmentManager(), SpecialOneMenuFragment.class));
        assertEquals(1, all(activity.getSupportFragmentManager(), MenuFragment.class));
    }

    /** Menu of the catalog's subclasses; the first one's games by downloads, 12 a page; another subclass. */
    private void category(Fragment content, Class<? extends Fragment> menuType, int catalog) {
        RecyclerView menu = await(activity, menuType).getView().findViewById(R.id.menu_rcv);
        RecyclerView list = content.getView().findViewById(R.id.rcv_classify_content);
        List<ContentData.SubClass> subs = server.data.catalogs.get(catalog).subClass;
        List<String> first = games(g -> g.CatalogID.equals(subs.get(0).CatalogID), DOWNLOADS);
        // The list waits for both the menu and the first page of 12.
        AppTest.waitUntil(() -> count(menu) == subs.size() && count(list) == 12);
        assertEquals(subs.stream().map(s -> s.CatalogName).collect(Collectors.toList()), names(menu));
        assertEquals(first.subList(0, 12), names(list));
        ((OnLoadMoreListener) content).onLoadMore(layout(content));
        // A single load-more must reach the whole subclass, so the data is expected to hold at
        // most two pages.
        AppTest.waitUntil(() -> count(list) == first.size());
        assertEquals(first, names(list));
        List<String> second = games(g -> g.CatalogID.equals(subs.get(1).CatalogID), DOWNLOADS);
        // Picking another subclass replaces the list, not appends to it.
        row(menu, 1).performClick();
        AppTest.waitUntil(() -> count(list) == second.size());
        assertEquals(second, names(list));
        leaveBeforeTheReply(menu, list, second);
    }

    /** Ten a page in the given order; load-more appends page 2; a refresh starts again at page 1. */
    private void ranking(Fragment ranking, Predicate<ContentData.Game> filter,
                         Comparator<ContentData.Game> order, boolean refresh) {
        RecyclerView list = ranking.getView().findViewById(R.id.rcv_new_product_list);
        List<String> all = games(filter, order);
        AppTest.waitUntil(() -> count(list) == 10);
        assertTrue(list.isShown());
        assertEquals(all.subList(0, 10), names(list));
        ((OnLoadMoreListener) ranking).onLoadMore(layout(ranking));
        // The second page may be short, so the expectation is capped at the list size.
        AppTest.waitUntil(() -> count(list) > 10);
        assertEquals(all.subList(0, Math.min(20, all.size())), names(list));
        if (refresh) {
            ((OnRefreshListener) ranking).onRefresh(layout(ranking));
            AppTest.waitUntil(() -> count(list) == 10);
            assertEquals(all.subList(0, 10), names(list));
        }
    }

    /** Topic menu, the first topic's games (15 a page) up to its last page, then another topic. */
    private void topics(Fragment content, Class<? extends Fragment> menuType, String parentId) throws IOException {
        RecyclerView menu = await(activity, menuType).getView().findViewById(R.id.menu_rcv);
        RecyclerView grid = content.getView().findViewById(R.id.rcv_new_product_list);
        List<ContentData.Topic> topics = topicsOf(parentId);
        List<String> first = gameNames(topics.get(0).games);
        // A guard on the test data: the first topic must need exactly two pages of 15.
        assertTrue(first.size() > 15 && first.size() <= 30);
        AppTest.waitUntil(() -> count(menu) == topics.size() && count(grid) == 15);
        assertEquals(topics.stream().map(t -> t.name).collect(Collectors.toList()), names(menu));
        assertEquals(first.subList(0, 15), names(grid));
        // a page the server fails is asked for again by the next load-more
        AppTest.stop();
        try {
            ((OnLoadMoreListener) content).onLoadMore(layout(content));
            AppTest.waitUntil(() -> "加载失败，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            server = AppTest.restart();
        }
        // Cleared so the assertNull below proves the retried load-more showed no toast.
        ShadowToast.reset();
        ((OnLoadMoreListener) content).onLoadMore(layout(content));
        AppTest.waitUntil(() -> count(grid) == first.size());
        assertEquals(first, names(grid));
        assertNull(ShadowToast.getTextOfLatestToast());
        ((OnLoadMoreListener) content).onLoadMore(layout(content));
        assertEquals("没有更多数据", ShadowToast.getTextOfLatestToast());
        assertEquals(first, names(grid));
        List<String> second = gameNames(topics.get(1).games);
        row(menu, 1).performClick();
        AppTest.waitUntil(() -> count(grid) == second.size());
        assertEquals(second, names(grid));
        leaveBeforeTheReply(menu, grid, second);
    }

    /** Picks the first row, then the second before any reply: the first's late reply is dropped. */
    private void leaveBeforeTheReply(RecyclerView menu, RecyclerView list, List<String> second) {
        View first = row(menu, 0);
        // Both clicks run while this thread holds the server object's monitor, so server code that
        // synchronizes on it cannot answer either request until both clicks are done.
        synchronized (server) {
            first.performClick();
            row(menu, 1).performClick();
        }
        AppTest.waitUntil(() -> count(list) == second.size());
        // Gives the first row's late reply time to arrive. The list must still show the second
        // row's games.
        settle();
        assertEquals(second, names(list));
    }

    /** A load-more the server fails shows the error view, and its reload shows page 1 alone. */
    static ContentServer failThenReload(Fragment ranking, List<String> page1) throws IOException {
        RecyclerView list = ranking.getView().findViewById(R.id.rcv_new_product_list);
        ContentServer server;
        // Stopped only around the load-more, so only that request fails.
        AppTest.stop();
        try {
            ((OnLoadMoreListener) ranking).onLoadMore(layout(ranking));
            AppTest.waitUntil(() -> AppTest.texts(ranking.getView()).contains("加载失败，点击重试"));
        } finally {
            server = AppTest.restart();
        }
        // A tap on the error view's text triggers the reload.
        HomeTest.find(ranking.getView(), "加载失败，点击重试").performClick();
        // The wait uses at least, and settle then lets stray replies land. The exact comparison
        // after that catches rows appended twice or left from before the failure.
        AppTest.waitUntil(() -> list.isShown() && count(list) >= page1.size());
        settle();
        assertEquals(page1, names(list));
        return server;
    }

    /** Lets the replies still under way arrive. */
    private static void settle() {
        // Idles the main looper for 300 ms.
        long end = System.currentTimeMillis() + 300;
        AppTest.waitUntil(() -> System.currentTimeMillis() >= end);
    }

    /** How many fragments of the type the manager and its children hold. */
    private static int all(FragmentManager fm, Class<?> type) {
        int n = 0;
        for (Fragment f : fm.getFragments()) {
            // Counts this fragment and then, recursively, everything its child manager holds.
            n += (type.isInstance(f) ? 1 : 0) + all(f.getChildFragmentManager(), type);
        }
        return n;
    }

    /** MainActivity on a tab (and inner tab, unless -1), once the fragment of the type has its view. */
    private <T extends Fragment> T open(int tab, int inner, Class<T> type) {
        if (activity == null) {
            activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        }
        return open(activity, tab, inner, type);
    }

    /** Selects the bottom tab and, when inner is not negative, the inner tab, and waits for the page. */
    static <T extends Fragment> T open(MainActivity activity, int tab, int inner, Class<T> type) {
        ((TabLayout) activity.findViewById(R.id.main_tab)).getTabAt(tab).select();
        // The inner TabLayout lives in the bottom tab's page fragment, which is awaited first.
        if (inner >= 0) {
            ((TabLayout) await(activity, PAGES[tab]).getView().findViewById(R.id.tabLayout)).getTabAt(inner).select();
        }
        return type.cast(await(activity, type));
    }

    private static Fragment await(MainActivity activity, Class<?> type) {
        AppTest.waitUntil(() -> find(activity.getSupportFragmentManager(), type) != null);
        return find(activity.getSupportFragmentManager(), type);
    }

    private static Fragment find(FragmentManager fm, Class<?> type) {
        for (Fragment f : fm.getFragments()) {
            // Only fragments that have a view count as found.
            if (type.isInstance(f) && f.getView() != null) {
                return f;
            }
            // Child managers are searched only for added fragments.
            Fragment inner = f.isAdded() ? find(f.getChildFragmentManager(), type) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    private void assertOpens(String id) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(TestActivity.class.getName(), intent.getComponent().getClassName());
        // The game's id travels in the "ID" extra.
        assertEquals(id, intent.getStringExtra("ID"));
    }

    private static SmartRefreshLayout layout(Fragment f) {
        return f.getView().findViewById(R.id.smart_refresh);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** A shown row, once the list has laid it out. */
    static View row(RecyclerView list, int position) {
        // Waits for layout, because a row off screen or not yet laid out has no holder.
        AppTest.waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static int count(RecyclerView list) {
        // A list with no adapter yet counts as empty.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** The title of every row, as each row would show it. */
    private static List<String> names(RecyclerView list) {
        // Reads each row's tv_title through GameDetailTest, including rows not yet laid out.
        return GameDetailTest.rows(list, R.id.tv_title);
    }

    private List<String> games(Predicate<ContentData.Game> filter, Comparator<ContentData.Game> order) {
        // Maps to names after sorting, so the order matches the list being checked.
        return server.data.games.stream().filter(filter).sorted(order).map(g -> g.ResName)
                .collect(Collectors.toList());
    }

    private List<ContentData.Topic> topicsOf(String parentId) {
        return server.data.topics.stream().filter(t -> t.parentid.equals(parentId)).collect(Collectors.toList());
    }

    private List<String> gameNames(List<String> ids) {
        return ids.stream().map(id -> game(id).ResName).collect(Collectors.toList());
    }

    private boolean root(ContentData.Game game, int catalog) {
        // A game belongs to a catalog when its CatalogID matches one of that catalog's subclass
        // IDs.
        return server.data.catalogs.get(catalog).subClass.stream().anyMatch(s -> s.CatalogID.equals(game.CatalogID));
    }

    private ContentData.Game game(String id) {
        // An unknown id makes get throw NoSuchElementException, which fails the test.
        return server.data.games.stream().filter(g -> g.ID.equals(id)).findFirst().get();
    }
}
