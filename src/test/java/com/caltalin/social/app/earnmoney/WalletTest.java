/*
 * Robolectric tests of the wallet screens: coin history, withdrawing coins for a cash option, and
 * the list of withdrawal requests. Before each test, five cash options are written to WALLET_TYPE,
 * and the tests then drive the screens and check both the rows shown and the records written to
 * COIN_HISTORY and WITHDRAW. The expected balances assume 100 coins at the start, so the 60-coin
 * PayPal option is affordable and the 500-coin one is not.
 */
package com.caltalin.social.app.earnmoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.caltalin.social.app.earnmoney.Coin.CoinHistoryActivity;
import com.caltalin.social.app.earnmoney.Coin.WithdrawActivity;
import com.caltalin.social.app.earnmoney.Coin.WithdrewHistoryActivity;
import com.caltalin.social.app.earnmoney.Redeem.GiftCardModel;
import com.caltalin.social.app.earnmoney.Redeem.PaypalFragment;
import com.caltalin.social.app.earnmoney.Redeem.PaytmFragment;
import com.caltalin.social.app.earnmoney.Redeem.UPiFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class WalletTest extends AppTestBase {

    /**
     * Option keys a to e sort in that order, so within the PayPal tab the 60-coin option b comes
     * before the 500-coin option c. Options d and e differ only in the case of their type, which
     * lets the tests tell exact matching apart from matching that ignores case.
     */
    @Before
    public void walletOptions() {
        ref("WALLET_TYPE").setValue(map(
                "a", map("requiredCoins", "1000", "paymentType", "Paytm", "exchangeCash", "10", "walletKey", "a"),
                "b", map("requiredCoins", "60", "paymentType", "PayPal", "exchangeCash", "1", "walletKey", "b"),
                "c", map("requiredCoins", "500", "paymentType", "PayPal", "exchangeCash", "5", "walletKey", "c"),
                "d", map("requiredCoins", "300", "paymentType", "Upi", "exchangeCash", "3", "walletKey", "d"),
                "e", map("requiredCoins", "300", "paymentType", "UPI", "exchangeCash", "3", "walletKey", "e")));
    }

    /**
     * The Robolectric shadow gives the resource id the drawable was created from, so rows can be
     * compared against R.drawable ids.
     */
    private static int picture(View row, int image) {
        return shadowOf(((ImageView) row.findViewById(image)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void coinHistoryListsSignedAmountsClosingDateAndColour() {
        // Keys -1 and -2 sort so that the Added entry is row 0. Its odd date text is expected back
        // exactly as stored.
        ref("COIN_HISTORY/" + UID + "/-1").setValue(map("coinAdded", "14", "addedDate", "01-02-2026 10:00: 00 AM(10)",
                "addDesc", "Hourly Spin", "type", "Added", "closingCoin", "100"));
        ref("COIN_HISTORY/" + UID + "/-2").setValue(map("coinAdded", "60", "addedDate", "02-02-2026 11:00: 00 AM",
                "addDesc", "PayPal Withdraw", "type", "Withdraw", "closingCoin", "114"));
        ActivityController<CoinHistoryActivity> screen = Robolectric.buildActivity(CoinHistoryActivity.class).setup();
        idle();
        // Coming back to the screen lists each row once.
        screen.pause().stop().restart().resume();
        idle();
        RecyclerView list = screen.get().findViewById(R.id.historyRec);
        assertEquals(2, list.getAdapter().getItemCount());
        View added = row(list, 0);
        View withdrawn = row(list, 1);
        // The type decides the sign: Added gives +14 and Withdraw gives -60.
        assertEquals("+14", text(added, R.id.coinAdded));
        assertEquals("Closing : 100", text(added, R.id.coinClosingSToke));
        assertEquals("01-02-2026 10:00: 00 AM(10)", text(added, R.id.addCoinDate));
        assertEquals("Hourly Spin", text(added, R.id.coinDesc));
        assertEquals("-60", text(withdrawn, R.id.coinAdded));
        // The type also decides the row colour: green for Added and orange for Withdraw.
        assertEquals(0xff00695c, ((ColorDrawable) added.getBackground()).getColor());
        assertEquals(0xffef6c00, ((ColorDrawable) withdrawn.getBackground()).getColor());
    }

    @Test
    public void withdrawingLowersTheBalanceAndShowsInTheHistory() {
        WithdrawActivity withdraw = start(WithdrawActivity.class);
        RecyclerView paypal = withdraw.findViewById(R.id.paypalRecyclerView);
        View card = row(paypal, 0);
        assertEquals("$ 1", text(card, R.id.giftCardCash));
        assertEquals("Coins 60", text(card, R.id.giftCardCoins));
        // Clicking the 60-coin card with 100 coins leaves 40, and the history entry records the 60
        // taken and the closing balance of 40.
        click(card);
        assertEquals("40", coins());
        assertEquals("Withdrawal request sent", ShadowToast.getTextOfLatestToast());
        DataSnapshot history = read("COIN_HISTORY/" + UID).getChildren().iterator().next();
        assertEquals("60", history.child("coinAdded").getValue());
        assertEquals("PayPal Withdraw", history.child("addDesc").getValue());
        assertEquals("Withdraw", history.child("type").getValue());
        assertEquals("40", history.child("closingCoin").getValue());

        // The request written under WITHDRAW appears on the history screen as Pending, with the
        // PayPal icon and the dollar format.
        RecyclerView requests = start(WithdrewHistoryActivity.class).findViewById(R.id.withdrewRec);
        assertEquals(1, requests.getAdapter().getItemCount());
        View request = row(requests, 0);
        assertEquals(R.drawable.paypal_image, picture(request, R.id.withdrawImage));
        assertEquals("$ 1", text(request, R.id.withdrewCash));
        assertEquals("Coins 60", text(request, R.id.withdrewCoins));
        assertEquals("Pending", text(request, R.id.withdrewStatus));
        DataSnapshot filed = read("WITHDRAW/" + UID).getChildren().iterator().next();
        // The stored withdrewId equals the key the record was filed under.
        assertEquals(filed.getKey(), filed.child("withdrewId").getValue());
        // The request's date equals the addedDate of the coin history entry, so both records are
        // written with the same date text.
        assertEquals(text(request, R.id.dateOfWithdrewTv), history.child("addedDate").getValue());
    }

    @Test
    public void withdrawingWithTooFewCoinsWritesNothing() {
        WithdrawActivity withdraw = start(WithdrawActivity.class);
        // Row 1 is the 500-coin PayPal card. It costs more than the 100-coin balance, so nothing
        // may be written.
        click(row((RecyclerView) withdraw.findViewById(R.id.paypalRecyclerView), 1));
        assertEquals("Not enough coins", ShadowToast.getTextOfLatestToast());
        assertEquals("100", coins());
        assertNull(read("WITHDRAW").getValue());
        assertNull(read("COIN_HISTORY").getValue());
    }

    /**
     * The list must hold exactly count cards, and every card's type must equal type exactly.
     */
    private static void assertOnly(List<GiftCardModel> cards, String type, int count) {
        assertEquals(count, cards.size());
        for (GiftCardModel card : cards) {
            assertEquals(type, card.getPaymentType());
        }
    }

    @Test
    public void eachPaymentTabShowsOnlyItsOwnType() {
        WithdrawActivity withdraw = start(WithdrawActivity.class);
        // Option a is the only Paytm option.
        assertOnly(((PaytmFragment) withdraw.getSupportFragmentManager().findFragmentById(R.id.paytmContainer)).giftCardModelList, "Paytm", 1);
        // Options b and c make two PayPal cards.
        assertOnly(((PaypalFragment) withdraw.getSupportFragmentManager().findFragmentById(R.id.paypalContainer)).giftCardModelList, "PayPal", 2);
        // Only d matches. The type of e is UPI, which differs in case, so the tab filter is
        // case-sensitive.
        assertOnly(((UPiFragment) withdraw.getSupportFragmentManager().findFragmentById(R.id.upiConatiner)).giftCardModelList, "Upi", 1);
        View upi = row((RecyclerView) withdraw.findViewById(R.id.upiRecyclerView), 0);
        assertEquals(R.drawable.upi_image, picture(upi, R.id.giftCardImage));
        // Rupee amounts have no space after the sign, unlike the "$ 1" of PayPal.
        assertEquals("₹3", text(upi, R.id.giftCardCash));
    }

    @Test
    public void withdrawalHistoryShowsEachTypesIconAndCurrencyInTwoColumns() {
        // These types differ in case from the tab names, yet the expected icons and currencies
        // below show that the history screen ignores case when it picks them.
        String[] types = {"Paytm", "PAYPAL", "upi"};
        for (int i = 0; i < 3; i++) {
            // Keys -0, -1 and -2 sort so that row i matches types[i], and the dates run 01-02-2026
            // to 03-02-2026.
            ref("WITHDRAW/" + UID + "/-" + i).setValue(map("userId", UID, "withdrewDate", "0" + (i + 1) + "-02-2026",
                    "withdrewStatus", i == 0 ? "Paid" : "Pending", "exchangeCoins", "500", "amountSend", "5",
                    "withdrewId", "-" + i, "withdrewType", types[i]));
        }
        RecyclerView list = start(WithdrewHistoryActivity.class).findViewById(R.id.withdrewRec);
        // Requests are laid out in a grid of two columns.
        assertEquals(2, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        int[] icons = {R.drawable.paytm_image, R.drawable.paypal_image, R.drawable.upi_image};
        String[] cash = {"₹5", "$ 5", "₹5"};
        for (int i = 0; i < 3; i++) {
            View request = row(list, i);
            assertEquals(icons[i], picture(request, R.id.withdrawImage));
            assertEquals(cash[i], text(request, R.id.withdrewCash));
            assertEquals("Coins 500", text(request, R.id.withdrewCoins));
            assertEquals("0" + (i + 1) + "-02-2026", text(request, R.id.dateOfWithdrewTv));
        }
        assertEquals("Paid", text(row(list, 0), R.id.withdrewStatus));
        // Row 1 sits to the right of row 0, which shows that the two are side by side in one line.
        assertTrue(row(list, 1).getLeft() > row(list, 0).getLeft());
    }
}
