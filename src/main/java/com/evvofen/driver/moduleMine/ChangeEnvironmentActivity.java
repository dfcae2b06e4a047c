package com.evvofen.driver.moduleMine;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.evvofen.commonlibrary.ConfigSave;
import com.evvofen.driver.R;

import java.util.HashMap;

/**
 * Shows the environment (ConfigSave.map: APP_CHANNEL, BASE_URL) and lets BASE_URL be changed; every later
 * server call goes there. channel_back closes it.
 */
public class ChangeEnvironmentActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_environment);
        final HashMap<String, Object> map = ConfigSave.INSTANCE.getMap();
        final EditText baseUrl = findViewById(R.id.env_base_url);
        ((TextView) findViewById(R.id.env_channel)).setText(String.valueOf(map.get("APP_CHANNEL")));
        baseUrl.setText(String.valueOf(map.get("BASE_URL")));
        findViewById(R.id.env_save).setOnClickListener(v -> {
            String url = baseUrl.getText().toString().trim();
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                Toast.makeText(this, "请输入以 http:// 或 https:// 开头的地址", Toast.LENGTH_SHORT).show();
                return;
            }
            map.put("BASE_URL", url.endsWith("/") ? url : url + "/");
            Toast.makeText(this, "已切换到 " + map.get("BASE_URL"), Toast.LENGTH_SHORT).show();
            finish();
        });
        findViewById(R.id.channel_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
