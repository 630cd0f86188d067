/*
 * Shows an enlarged image in a DragImageView that fills the screen; the image address comes from
 * the IMAGEURL intent extra. After loading the image, onCreate reads the display size. A
 * global-layout listener later subtracts the status bar height, so the view is told the usable
 * screen area. A tap on the image closes the activity.
 */
package com.zalvoza.com.assistant.Activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import com.zalvoza.com.assistant.R;
import com.zalvoza.com.assistant.custom.DragImageView;
import com.zalvoza.com.assistant.custom.ImageLoaderHelper;
import com.zalvoza.com.assistant.tools.Utility;

/**
 * 放大图像
 */
public class Activity_CORE01 extends BaseActivity
{
	private  DragImageView image;
	private Intent intent;
    private String  imageUrl;
    private ViewTreeObserver viewTreeObserver;
    private  DragImageView dragImageView;
    private  int window_width, window_height;// 屏幕宽度、高度
    private  int state_height;// 状态栏的高度

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState, 0,R.layout.activity_core01, true);
        image = (DragImageView) findViewById(R.id.amplifyimage);
        intent = getIntent();
        imageUrl = intent.getStringExtra("IMAGEURL");
        ImageLoaderHelper.displayImage(this, imageUrl, image);
        Utility.customerToast(R.string.msg087);
        WindowManager manager= getWindowManager();
        window_width =manager.getDefaultDisplay().getWidth();
        window_height = manager.getDefaultDisplay().getHeight();

        // Same view as image, looked up again from the same id; it is also given a reference to
        // this activity.
        dragImageView = (DragImageView) findViewById(R.id.amplifyimage);
        dragImageView.setmActivity(this);

        viewTreeObserver = dragImageView.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                // The listener runs on every layout pass; the zero check limits the work to the
                // first pass where the visible frame has a nonzero top. Example: a 1920-pixel
                // display with a 72-pixel status bar gives setScreen_H(1848).
                if (state_height == 0) {
                    // 获取状况栏高度
                    Rect frame = new Rect();
                    getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
                    state_height = frame.top;
                    dragImageView.setScreen_H(window_height - state_height);
                    dragImageView.setScreen_W(window_width);
                }

            }
        });
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            Activity_CORE01.this.finish();
            }
        });
    }


}
