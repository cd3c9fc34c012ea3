/*
 * Builds the withdrawal screen by placing three payout fragments, for Paytm, PayPal and UPI, into
 * their own containers in activity_withdraw. Each helper runs one replace transaction on its own
 * container, so the three do not depend on each other and their call order does not matter.
 */
package com.caltalin.social.app.earnmoney.Coin;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.caltalin.social.app.earnmoney.R;
import com.caltalin.social.app.earnmoney.Redeem.PaypalFragment;
import com.caltalin.social.app.earnmoney.Redeem.PaytmFragment;
import com.caltalin.social.app.earnmoney.Redeem.UPiFragment;

public class WithdrawActivity extends AppCompatActivity {

    private RadioButton radioButton1,radioButton2,radioButton3;
    private RelativeLayout paypalView;
    private EditText paypalname,payPalemail,paytm,googlePay;
    private Button widrowrequest;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw);

        //Fragment Calling..............
        callPaytmFrag();
        // These run on every onCreate, including after a configuration change, so any fragment the
        // system restored is replaced by a fresh one and loses its state.
        callPayPalFrag();
        callUPiFrag();

    }

    //Paytm Fragment Calling.......................
    private void callPaytmFrag() {
        Fragment frag = new PaytmFragment();
        // commit() is asynchronous: the fragment is attached after this transaction runs, not when
        // this method returns.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.paytmContainer,frag)
                .commit();
    }

    //PayPal Fragment Calling.......................
    private void callPayPalFrag(){
        Fragment frag = new PaypalFragment();
        // replace removes whatever already sits in this container before adding the new PayPal
        // fragment.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.paypalContainer,frag)
                .commit();
    }

    //UPI Fragment Calling.......................
    private void callUPiFrag(){
        Fragment frag = new UPiFragment();
        // The container id is spelled upiConatiner and must match the layout exactly.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.upiConatiner,frag)
                .commit();
    }
}
