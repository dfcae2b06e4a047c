/*
 * Shows the environment-change layout, calls getMap on ConfigSave during creation, and closes when
 * the back control is tapped; no other behavior is set up here.
 */
package com.evvofen.driver.moduleMine;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.evvofen.commonlibrary.ConfigSave;
import com.evvofen.driver.R;

public class ChangeEnvironmentActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_environment);
        ConfigSave.INSTANCE.getMap();
        findViewById(R.id.channel_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
