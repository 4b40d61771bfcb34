/*
 * Lists the signed-in user's notifications. On create it wires the back button and the list, then
 * sends the user_id kept in PrefManager to the server. When the answer arrives, it fills the
 * RecyclerView through NotificationAdapter. A failed call shows a toast, and a reply with no body
 * leaves the list empty.
 */
package com.oblatix.spinnerlucky.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.oblatix.spinnerlucky.R;
import com.oblatix.spinnerlucky.adapter.NotificationAdapter;
import com.oblatix.spinnerlucky.api.apiClient;
import com.oblatix.spinnerlucky.api.apiRest;
import com.oblatix.spinnerlucky.constant.PrefManager;
import com.oblatix.spinnerlucky.model.Notification;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/*The user's notifications*/
public class NotificationActivity extends AppCompatActivity {

    private ImageView back;
    private RecyclerView recycler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);

        initview();
        loaddata();
    }

    private void initview() {
        back = findViewById(R.id.back);
        recycler = findViewById(R.id.recycler);
        // Set before any adapter arrives; without a layout manager the list would show no rows.
        recycler.setLayoutManager(new LinearLayoutManager(this));

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void loaddata() {
        apiRest apiService = apiClient.getClient().create(apiRest.class);
        // user_id is the username SplashActivity stores on a good sign-in. It is passed as is, not
        // wrapped by Java_AES_Cipher_key the way the calls in SplashActivity and UsestarActivity
        // are.
        Call<List<Notification>> call = apiService.getNotification(new PrefManager(this).getString("user_id"));
        call.enqueue(new Callback<List<Notification>>() {
            @Override
            public void onResponse(Call<List<Notification>> call, Response<List<Notification>> response) {
                if (response.body() != null) {
                    // The server's list order is kept; each answer replaces the adapter rather
                    // than adding to it.
                    recycler.setAdapter(new NotificationAdapter(response.body(), NotificationActivity.this));
                }
            }

            @Override
            public void onFailure(Call<List<Notification>> call, Throwable t) {
                Toast.makeText(NotificationActivity.this, "Something went wrong. Please try again", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
