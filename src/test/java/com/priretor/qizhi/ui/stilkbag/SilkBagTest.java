/*
 * Robolectric tests of the silk-bag screens reached through a type-101 push, using helpers
 * inherited from QizhiScreens. openBags logs in, routes the push and builds SilkBagActivity from
 * the started intent. claim then taps a card's claim button and confirms the price dialog. One
 * test claims a bag the account can afford and one it cannot. Another opens the claimed list,
 * whose rows launch either a web page or a file, and a third opens a bag's detail screen directly
 * by id.
 */
package com.priretor.qizhi.ui.stilkbag;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.priretor.qizhi.R;
import com.priretor.qizhi.bean.FileInfo;
import com.priretor.qizhi.ui.QizhiScreens;
import com.priretor.qizhi.ui.common.WebViewActivity;
import com.priretor.qizhi.ui.dialog.AnswerScoreNotEnoughDialog;
import com.priretor.qizhi.ui.dialog.BuySilkBagDiaolg;
import com.priretor.qizhi.ui.studio.ReadFileActivity;
import com.zentalia.futures.Screens;
import com.zentalia.futures.push.PushSkipManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The silk bags a push opens (PushSkipManager type 101): claiming with points, the claimed
 * list and a bag's detail.
 */
@RunWith(RobolectricTestRunner.class)
public class SilkBagTest extends QizhiScreens {

    /**
     * Every test that needs the bag pager goes through here. It returns only once the pager has an
     * adapter, because the cards are filled after a request.
     */
    SilkBagActivity openBags() throws Exception {
        logIn("qz_demo", "abc12345");
        PushSkipManager.getInstance().skipActivity(app, "{\"type\":101}", true);
        final SilkBagActivity bags = Robolectric.buildActivity(SilkBagActivity.class, started(SilkBagActivity.class)).setup().get();
        waitFor("the bags", () -> pager(bags).getAdapter() != null);
        return bags;
    }

    static ViewPager pager(SilkBagActivity bags) {
        return (ViewPager) bags.findViewById(R.id.viewpager);
    }

    /** Taps the claim button of the page and answers the price question. */
    static String claim(SilkBagActivity bags, int page) {
        // The card is built straight from the activity's adapter for the given position, so any
        // page can be claimed without scrolling the pager to it.
        View card = bags.adapter.getView(page, null, pager(bags));
        card.findViewById(R.id.sure_btn).performClick();
        BuySilkBagDiaolg confirm = shownDialog(BuySilkBagDiaolg.class);
        // The price is read before confirming because the confirm button may dismiss the dialog
        // and its views.
        String price = ((TextView) confirm.findViewById(R.id.price_tv)).getText().toString();
        confirm.findViewById(R.id.sure_btn).performClick();
        return price;
    }

    @Test
    public void claimingTakesPointsAndOpensTheBag() throws Exception {
        final SilkBagActivity bags = openBags();
        // The fixture account starts with two unclaimed bags. The first card's title and the claim
        // label are checked before anything is bought.
        assertEquals(2, pager(bags).getAdapter().getCount());
        assertTrue(Screens.visibleTexts(bags).contains("领取锦囊"));
        assertFalse("no empty tip under the cards", bags.findViewById(R.id.no_data_tv).isShown());
        assertEquals("螺纹钢本周锦囊", text(bags.adapter.getView(0, null, pager(bags)), R.id.title_tv));
        // Claiming the 10-point bag opens it at once as a pdf in ReadFileActivity, toasts success
        // and removes the card, so the count drops from 2 to 1.
        assertEquals("10个积分", claim(bags, 0));
        Intent file = started(ReadFileActivity.class);
        assertEquals("pdf", ((FileInfo) file.getSerializableExtra("data")).type);
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, pager(bags).getAdapter().getCount());

        // The remaining bag has moved to index 0 and costs 200 points, more than the account
        // holds. The refusal dialog appears only after the server answers, hence the wait.
        assertEquals("200个积分", claim(bags, 0));
        waitFor("not enough points", () -> shownDialog(AnswerScoreNotEnoughDialog.class) != null);
        View dialog = shownDialog(AnswerScoreNotEnoughDialog.class).getWindow().getDecorView();
        assertTrue(Screens.visibleTexts(dialog).containsAll(Arrays.asList("积分不足", "关闭", "查看积分攻略")));
        assertEquals("the bag stays unclaimed", 1, pager(bags).getAdapter().getCount());
    }

    @Test
    public void claimedBagsOpenAsPageOrFile() throws Exception {
        SilkBagActivity bags = openBags();
        // The claim opens its file screen, which is taken here before the claimed-list button is
        // pressed.
        claim(bags, 0);
        started(ReadFileActivity.class);
        bags.findViewById(R.id.geted_btn).performClick();
        final SilkBagBugListActivity claimed = Robolectric.buildActivity(SilkBagBugListActivity.class,
                started(SilkBagBugListActivity.class)).setup().get();
        final ListView list = (ListView) claimed.findViewById(R.id.listview);
        waitFor("the claimed bags", () -> list.getAdapter() != null);
        // The claimed list shows two bags, and row 0 carries the title of the bag just claimed.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("螺纹钢本周锦囊", text(list.getAdapter().getView(0, null, list), R.id.title_tv));
        // Rows are clicked with a null view because only the position matters. Row 1 is a
        // page-type bag and opens WebViewActivity with its url.
        list.performItemClick(null, 1, 0);
        assertEquals("http://www1.app-site.example/gaoshou/article/bag1102?night=1",
                started(WebViewActivity.class).getStringExtra("url"));
        list.performItemClick(null, 0, 0);
        // Row 0 opens as a file instead, and its FileInfo url is checked to contain 1101.
        assertTrue(((FileInfo) started(ReadFileActivity.class).getSerializableExtra("data")).url.contains("1101"));
    }

    @Test
    public void bagDetailShowsItsContent() throws Exception {
        logIn("qz_demo", "abc12345");
        // The detail screen needs only the bag id extra, so it is opened directly without the push
        // route.
        final SilkBagDetailActivity detail = Robolectric.buildActivity(SilkBagDetailActivity.class,
                new Intent(app, SilkBagDetailActivity.class).putExtra("id", 1102)).setup().get();
        waitFor("the detail", () -> text(detail, R.id.title_tv).length() > 0);
        assertEquals("黄金夜盘锦囊", text(detail, R.id.title_tv));
        // The content text is trimmed because the view's text can carry whitespace around the
        // body.
        assertEquals("615 附近偏空。", text(detail, R.id.content_tv).trim());
    }
}
