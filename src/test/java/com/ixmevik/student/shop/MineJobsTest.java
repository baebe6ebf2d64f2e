/*
 * Tests the mine tab and the coin wallet for the student account. Expected values are fetched
 * first through the API, then the UI is hosted and polled until it shows the same account, balance
 * and records. MineFragment and MoneyPagerFragment are placed in a bare FragmentActivity by host,
 * and the wallet screen is built from the intent that the tab starts.
 */
package com.ixmevik.student.shop;

import static com.ixmevik.student.shop.ShopSupport.api;
import static com.ixmevik.student.shop.ShopSupport.click;
import static com.ixmevik.student.JobSupport.count;
import static com.ixmevik.student.JobSupport.login;
import static com.ixmevik.student.JobSupport.row;
import static com.ixmevik.student.shop.ShopSupport.text;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ixmevik.student.JobSupport;
import com.ixmevik.student.R;
import com.ixmevik.student.beans.MoneyBean;
import com.ixmevik.student.mvp.mine.MineCoinActivity;
import com.ixmevik.student.mvp.mine.MineFragment;
import com.ixmevik.student.mvp.rooms.view.MoneyPagerFragment;
import com.ixmevik.student.profiles.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The mine tab and the coin wallet, as 李明. */
@RunWith(RobolectricTestRunner.class)
public class MineJobsTest {
    static {
        JobSupport.backend();
    }

    /**
     * commitNow adds the fragment synchronously, so its view exists as soon as this returns.
     */
    static FragmentActivity host(Fragment fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return activity;
    }

    @Test
    public void mineTabShowsTheAccountAndTheCoinWalletListsTheRecords() {
        login(ShopSupport.STUDENT);
        // Reading the account and the records before the UI loads gives the values the screens
        // must match.
        UserInfo self = api().autoLogin().blockingFirst().getData();
        List<MoneyBean> records = api().iredVirtualCoinChangeRecordlist(1, 20).blockingFirst().getData().items;
        MineFragment mine = new MineFragment();
        FragmentActivity activity = host(mine);
        View root = mine.getView();
        // The name arrives asynchronously, so the wait ends only when it shows.
        JobSupport.waitFor(() -> "李明".equals(text(root, R.id.tv_mine_username)));
        assertEquals(self.virtualCoinAmount, text(root, R.id.tv_mine_virtualcoinamount));
        assertEquals(ShopSupport.STUDENT, text(root, R.id.tv_mine_mobile));

        click(root.findViewById(R.id.ly_mine_coin_detail));
        MineCoinActivity wallet = JobSupport.next(activity, MineCoinActivity.class);
        RecyclerView list = wallet.findViewById(R.id.rv_coin);
        // Waits for both the full record list and the balance at the top.
        JobSupport.waitFor(() -> count(list) == records.size() && self.virtualCoinAmount.equals(text(wallet, R.id.tv_min_coin)));
        // The seeded account needs at least one record, or get(0) throws.
        MoneyBean first = records.get(0);
        assertEquals(first.remarks, text(row(list, 0), R.id.tv_mymoney_ly));
        // The balance after the change carries a "余额：" prefix.
        assertEquals("余额：" + first.afterChangeVirtualCoinAmount, text(row(list, 0), R.id.tv_mymoney_end));
    }

    @Test
    public void moneyPagerFragmentListsTheRecords() {
        login(ShopSupport.STUDENT);
        List<MoneyBean> records = api().iredVirtualCoinChangeRecordlist(1, 20).blockingFirst().getData().items;
        MoneyPagerFragment page = new MoneyPagerFragment();
        host(page);
        RecyclerView list = page.getView().findViewById(R.id.recyclerView);
        // The fragment shows the same records without the wallet screen around it.
        JobSupport.waitFor(() -> count(list) == records.size());
        assertEquals(records.get(0).remarks, text(row(list, 0), R.id.tv_mymoney_ly));
    }
}
