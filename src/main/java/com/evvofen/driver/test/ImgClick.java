/*
 * Shows one remote image in a small zoomable preview, plus a full-size PhotoView that animates out
 * of either the preview or a plain ImageView and animates back on a tap or a back press. Each
 * opening click stores the start view's geometry in _InfoResult. The closing animation reuses that
 * geometry, then hides the full view and shows the preview again.
 */
package com.evvofen.driver.test;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.bm.library.Info;
import com.bm.library.PhotoView;
import com.evvofen.commonlibrary.ConfigSave;
import com.evvofen.commonlibrary.imageloader.GlideKt;
import com.blankj.utilcode.util.LogUtils;
import com.evvofen.driver.R;

public class ImgClick extends Activity implements RadioGroup.OnCheckedChangeListener {
    PhotoView previewView;
    PhotoView fullView;
    ImageView sourceImageView;
    /**
     * Geometry of whichever view opened the full image; closing animates back to it, so it must be
     * set by an opening click first.
     */
    Info _InfoResult;

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
    }

    @Override
    public void onBackPressed() {
        // Back first closes the enlarged image; only when it is not visible does back leave the
        // activity.
        if (fullView.getVisibility() == View.VISIBLE)
            fullView.animaTo(_InfoResult, new Runnable() {
                @Override
                public void run() {
                    fullView.setVisibility(View.GONE);
                    previewView.setVisibility(View.VISIBLE);
                }
            });
        else
            super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo);

        previewView = (PhotoView) findViewById(R.id.imge_small);

        fullView = (PhotoView) findViewById(R.id.fullimg1);
        sourceImageView = (ImageView) findViewById(R.id.imge_small1);
        previewView.enable();
        // Preview and full view load the same URL, the configured BASE_URL plus a fixed path, with
        // empty_photo as placeholder.
        GlideKt.load(this, ConfigSave.INSTANCE.getMap().get("BASE_URL") + "group1/M00/00/01/rBPz1mCKBMSAfJL9AAKFMpMBXqc486.jpg", previewView, R.drawable.empty_photo);
        GlideKt.load(this, ConfigSave.INSTANCE.getMap().get("BASE_URL") + "group1/M00/00/01/rBPz1mCKBMSAfJL9AAKFMpMBXqc486.jpg", fullView, R.drawable.empty_photo);

        // Hidden until a thumbnail click makes it visible, so the back-press branch stays off
        // until _InfoResult has a value.
        fullView.setVisibility(View.INVISIBLE);

        previewView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A PhotoView reports its own Info; the plain ImageView below needs the static
                // getImageViewInfo instead.
                _InfoResult = previewView.getInfo();

                LogUtils.e(_InfoResult.toString());

                fullView.setVisibility(View.VISIBLE);

                fullView.animaFrom(_InfoResult);
            }
        });
        sourceImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shown before animaFrom so the expansion runs on screen.
                fullView.setVisibility(View.VISIBLE);
                _InfoResult = PhotoView.getImageViewInfo(sourceImageView);
                fullView.animaFrom(_InfoResult);

            }
        });
        fullView.enable();
        fullView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shrinks back to the stored geometry, then restores the preview.
                fullView.animaTo(_InfoResult, new Runnable() {
                    @Override
                    public void run() {
                        fullView.setVisibility(View.GONE);
                        previewView.setVisibility(View.VISIBLE);
                    }
                });
            }
        });
    }

}
