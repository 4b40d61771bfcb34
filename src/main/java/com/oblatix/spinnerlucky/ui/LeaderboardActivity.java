/*
 * Shows the leaderboard. On create it wires the back button and the list, then asks the server
 * once for all users and fills the RecyclerView with MyAdapter. The request goes through
 * Retrofit's enqueue, so the rows appear later, when the answer is handed back on the main thread.
 * A failed call only shows a toast.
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
import com.oblatix.spinnerlucky.adapter.MyAdapter;
import com.oblatix.spinnerlucky.api.apiClient;
import com.oblatix.spinnerlucky.api.apiRest;
import com.oblatix.spinnerlucky.model.User;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/*All users, most coins first*/
public class LeaderboardActivity extends AppCompatActivity {

    private ImageView back;
    private RecyclerView recycler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leaderboard);

        // initview must run first, because loaddata's callback sets an adapter on the recycler
        // field that initview fills in.
        initview();
        loaddata();
    }

    private void initview() {
        back = findViewById(R.id.back);
        recycler = findViewById(R.id.recycler);
        // Without a layout manager a RecyclerView lays out no rows, so the adapter set later would
        // show nothing.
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
        Call<List<User>> call = apiService.getUserData();
        call.enqueue(new Callback<List<User>>() {
            @Override
            public void onResponse(Call<List<User>> call, Response<List<User>> response) {
                // A reply with no body, such as an HTTP error, leaves the list empty and shows no
                // toast.
                if (response.body() != null) {
                    recycler.setAdapter(new MyAdapter(response.body(), LeaderboardActivity.this));
                }
            }

            @Override
            public void onFailure(Call<List<User>> call, Throwable t) {
                Toast.makeText(LeaderboardActivity.this, "Something went wrong. Please try again", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
