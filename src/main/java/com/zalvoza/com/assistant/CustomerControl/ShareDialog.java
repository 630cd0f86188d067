/*
 * A bottom-anchored sharing dialog with two targets, chat and moments, that hands each choice to a
 * caller-supplied Onclick. The constructor asks the callback whether the sharing app is installed
 * and supported. Only then does it make the two rows clickable; otherwise it dims them to half
 * opacity and leaves them with no listener. A touch that reaches the root view's own touch
 * listener closes the dialog. onCreate widens the window to the display width.
 */
package com.zalvoza.com.assistant.CustomerControl;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.zalvoza.com.assistant.R;

public class ShareDialog extends Dialog implements View.OnClickListener {
    public interface Onclick {
        void shareToChat();

        void shareToMoment();

        boolean IsWXAppInstalledAndSupported();
    }

    private Onclick onclick;

    public ShareDialog(Context context, int theme, Onclick onclick) {
        super(context, theme);
        View contentView = getLayoutInflater().inflate(R.layout.dialog_share, null);
        this.onclick=onclick;
        // The callback is called here, so a null onclick throws during construction; the later
        // null check in onClick never sees a null.
        if(onclick.IsWXAppInstalledAndSupported()){
            contentView.findViewById(R.id.line_share_to_chat).setOnClickListener(this);
            contentView.findViewById(R.id.line_share_to_moments).setOnClickListener(this);
        }else{
            contentView.findViewById(R.id.line_share_to_chat).setAlpha(0.5f);
            contentView.findViewById(R.id.line_share_to_moments).setAlpha(0.5f);
        }
        // Android requires window features to be requested before the content view is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Returning true consumes the touch, so the view does no further handling of it after
        // dismissing.
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismiss();
                return true;
            }
        });
        super.setContentView(contentView);
    }

    public ShareDialog(Context context, Onclick onclick) {
        this(context, R.style.share_dialog, onclick);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Gravity and width together turn the dialog into a full-width sheet along the bottom
        // edge.
        getWindow().setGravity(Gravity.BOTTOM);
        WindowManager wm = getWindow().getWindowManager();
        Display display = wm.getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = display.getWidth();
        getWindow().setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        if(onclick!=null){
            switch (v.getId()){
                case R.id.line_share_to_chat:
                    onclick.shareToChat();
                    break;
                case R.id.line_share_to_moments:
                    onclick.shareToMoment();
                    break;
            }
            // Inside the null check, so the dialog also closes for a click on a view whose id
            // matches neither case.
            dismiss();
        }
    }
}
