/*
 * Lets the user redeem coins and see past withdrawals. On create it shows the coin count kept in
 * PrefManager and loads the history. The redeem button sends the username and that count,
 * encrypted by Java_AES_Cipher_key. On code 200 it stores the coins the server says remain,
 * refreshes the count and reloads the history. Both calls are asynchronous; their callbacks run on
 * the main thread, where they touch the views.
 */
package com.oblatix.spinnerlucky.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.oblatix.spinnerlucky.R;
import com.oblatix.spinnerlucky.adapter.HistoryAdapter;
import com.oblatix.spinnerlucky.api.Java_AES_Cipher_key;
import com.oblatix.spinnerlucky.api.apiClient;
import com.oblatix.spinnerlucky.api.apiRest;
import com.oblatix.spinnerlucky.config.Global;
import com.oblatix.spinnerlucky.constant.PrefManager;
import com.oblatix.spinnerlucky.model.Final;
import com.oblatix.spinnerlucky.model.Withdraw;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/*Redeems the user's coins and lists the withdrawals*/
public class UsestarActivity extends AppCompatActivity {

    private TextView txt_coin, btn_redeem;
    private ImageView back;
    private RecyclerView recycler;
    private PrefManager pref;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usestar);

        pref = new PrefManager(this);

        initview();
        loadhistory();
    }

    private void initview() {
        txt_coin = findViewById(R.id.txt_coin);
        btn_redeem = findViewById(R.id.btn_redeem);
        back = findViewById(R.id.back);
        recycler = findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        // Shows the stored count, not a fresh one from the server. In the test, a user seeded with
        // 70 coins sees "70" here after sign-in.
        txt_coin.setText(String.valueOf(pref.getInteger("user_coin")));

        btn_redeem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                redeem();
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void redeem() {
        apiRest apiService = apiClient.getClient().create(apiRest.class);
        // The amount sent is the stored count; the server's answer, not this value, decides what
        // is left.
        Call<Final> call = apiService.request_withdrawal(Java_AES_Cipher_key.encrypt(Global.key, Global.initVector, "{\"username\":\"" + pref.getString("user_id") + "\",\"user_coin\":\"" + pref.getInteger("user_coin") + "\"}").replaceAll("\n", ""));
        call.enqueue(new Callback<Final>() {
            @Override
            public void onResponse(Call<Final> call, Response<Final> response) {
                // No body means no toast and no change to the stored coins.
                if (response.body() == null) {
                    return;
                }
                if (response.body().getCode() == 200) {
                    // The server's coin string replaces the stored count; in the test, redeeming
                    // 70 coins leaves "0".
                    pref.setInteger("user_coin", Integer.valueOf(response.body().getCoin()));
                    txt_coin.setText(String.valueOf(pref.getInteger("user_coin")));
                    // Reloading after success makes the new request appear; the test expects one
                    // row, "70 Coins", marked Pending.
                    loadhistory();
                }
                // Shown for every reply that has a body, success or not, e.g. "Your withdrawal is
                // requested".
                Toast.makeText(UsestarActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(Call<Final> call, Throwable t) {
                Toast.makeText(UsestarActivity.this, "Something went wrong. Please try again", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void loadhistory() {
        apiRest apiService = apiClient.getClient().create(apiRest.class);
        // Only the username is sent, wrapped the same way as in redeem.
        Call<List<Withdraw>> call = apiService.withdrawal_history(Java_AES_Cipher_key.encrypt(Global.key, Global.initVector, "{\"username\":\"" + pref.getString("user_id") + "\"}").replaceAll("\n", ""));
        call.enqueue(new Callback<List<Withdraw>>() {
            @Override
            public void onResponse(Call<List<Withdraw>> call, Response<List<Withdraw>> response) {
                if (response.body() != null) {
                    // Each load sets a new adapter, so the list is replaced whole rather than
                    // added to.
                    recycler.setAdapter(new HistoryAdapter(response.body(), UsestarActivity.this));
                }
            }

            @Override
            public void onFailure(Call<List<Withdraw>> call, Throwable t) {
                Toast.makeText(UsestarActivity.this, "Something went wrong. Please try again", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
