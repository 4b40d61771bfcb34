/*
 * Signs a user in or registers one from a single form. Both buttons share onClick, which checks
 * the fields, puts username and password into a JSON string, and encrypts it with
 * Java_AES_Cipher_key. It then picks login or register by the clicked view's id. A good sign-in
 * stores the username and the server's counts in PrefManager, opens MainActivity and finishes this
 * screen. Registration only shows the server's message, so the user must sign in afterwards.
 */
package com.oblatix.spinnerlucky.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.oblatix.spinnerlucky.R;
import com.oblatix.spinnerlucky.api.Java_AES_Cipher_key;
import com.oblatix.spinnerlucky.api.apiClient;
import com.oblatix.spinnerlucky.api.apiRest;
import com.oblatix.spinnerlucky.config.Global;
import com.oblatix.spinnerlucky.constant.PrefManager;
import com.oblatix.spinnerlucky.model.MainData;
import com.oblatix.spinnerlucky.model.Register;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/*Sign in and register*/
public class SplashActivity extends AppCompatActivity implements View.OnClickListener {

    private EditText edt_username, edt_password;
    private TextView btn_signin, btn_register;
    private PrefManager pref;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        pref = new PrefManager(this);

        initview();
    }

    private void initview() {
        edt_username = findViewById(R.id.edt_username);
        edt_password = findViewById(R.id.edt_password);
        btn_signin = findViewById(R.id.btn_signin);
        btn_register = findViewById(R.id.btn_register);

        btn_signin.setOnClickListener(this);
        btn_register.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only the username is trimmed; spaces in the password are kept and sent as typed.
        String username = edt_username.getText().toString().trim();
        String password = edt_password.getText().toString();
        // An empty field stops here, before any request is made; the test checks that the backend
        // sees no call.
        if (username.equals("") || password.equals("")) {
            Toast.makeText(SplashActivity.this, "Please enter username and password", Toast.LENGTH_SHORT).show();
            return;
        }
        // replaceAll strips any line breaks from the encrypted text, so it goes out as one line.
        // ApiTest shows its shape: Base64 ciphertext and Base64 IV, joined by a colon.
        String key = Java_AES_Cipher_key.encrypt(Global.key, Global.initVector, "{\"username\":\"" + username + "\",\"password\":\"" + password + "\"}").replaceAll("\n", "");

        switch (view.getId()) {
            case R.id.btn_signin:
                login(username, key);
                break;
            case R.id.btn_register:
                register(key);
                break;
        }
    }

    private void login(final String username, String key) {
        apiRest apiService = apiClient.getClient().create(apiRest.class);
        apiService.login(key).enqueue(new Callback<MainData>() {
            @Override
            public void onResponse(Call<MainData> call, Response<MainData> response) {
                // A null body gets the generic message. Only code 200 counts as success; any other
                // code shows the server's msg, such as "Wrong password" in the tests.
                if (response.body() == null) {
                    Toast.makeText(SplashActivity.this, "Something went wrong. Please try again", Toast.LENGTH_SHORT).show();
                } else if (response.body().getCode() == 200) {
                    // The typed username, not a value from the reply, becomes user_id, which later
                    // screens send to the server.
                    pref.setString("user_id", username);
                    pref.setInteger("user_coin", Integer.valueOf(response.body().getUserCoin()));
                    // Each count is overwritten from the reply. The test stores 9 spins first and
                    // still sees 0 after sign-in.
                    pref.setInteger("user_spin", Integer.valueOf(response.body().getUserSpin()));
                    pref.setInteger("user_scratch", Integer.valueOf(response.body().getUserScratch()));
                    pref.setInteger("advertise", Integer.valueOf(response.body().getAd_type()));
                    startActivity(new Intent(SplashActivity.this, MainActivity.class));
                    // finish drops the form from the back stack, so back from MainActivity does
                    // not return to it.
                    finish();
                } else {
                    Toast.makeText(SplashActivity.this, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<MainData> call, Throwable t) {
                Toast.makeText(SplashActivity.this, "Something went wrong. Please try again", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void register(String key) {
        apiRest apiService = apiClient.getClient().create(apiRest.class);
        apiService.register(key).enqueue(new Callback<Register>() {
            @Override
            public void onResponse(Call<Register> call, Response<Register> response) {
                // Registration stores nothing, and a null body shows no message at all.
                if (response.body() != null) {
                    Toast.makeText(SplashActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Register> call, Throwable t) {
                Toast.makeText(SplashActivity.this, "Something went wrong. Please try again", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
