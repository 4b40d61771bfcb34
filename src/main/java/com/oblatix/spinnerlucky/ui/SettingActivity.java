/*
 * Offers sign-out. The sign-out button calls PrefManager.clear on the values stored at sign-in and
 * closes this screen with finish. Back goes to the previous screen without touching them.
 */
package com.oblatix.spinnerlucky.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.oblatix.spinnerlucky.R;
import com.oblatix.spinnerlucky.constant.PrefManager;

/*Signs the user out*/
public class SettingActivity extends AppCompatActivity {

    private TextView btn_signout;
    private ImageView back;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        initview();
    }

    private void initview() {
        btn_signout = findViewById(R.id.btn_signout);
        back = findViewById(R.id.back);

        btn_signout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new PrefManager(SettingActivity.this).clear();
                // finish only ends this screen; it opens nothing, so whatever screen lies below it
                // in the back stack shows next.
                finish();
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
