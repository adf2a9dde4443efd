/*
 * Shows a toast with a custom view for a string resource and suppresses repeats. show and showName
 * look up the message id in a static map of last-shown times. They display the toast only if that
 * id has not been shown in the last DURATION milliseconds, then record the current time. Because
 * the map is static, a message shown through one instance is also suppressed in every other
 * instance.
 */
package com.pritafen.android.birdsounds;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

public class RepeatSafeToast {

    public Toast toast2;
    private static final int DURATION = 4000; // in millis
    /**
     * Keys are boxed int message ids, so the same id from show and showName shares one entry.
     */
    private static final Map<Object, Long> lastShown = new HashMap<Object,Long>();
    private Context mContext;
    private int mMessage;
    private View mToastView;

    // True if the same key was shown within the last DURATION millis
    private static boolean isRecent(Object key) {
        boolean retVal = false;
        Long lastShownTime = lastShown.get(key);
        if (lastShownTime != null) {
            long currentTime = System.currentTimeMillis();
            // Worked example: shown at 10000 ms, a call at 14000 ms gives 10000 + 4000 >= 14000,
            // which is still recent; at 14001 ms it is not.
            if (lastShownTime + DURATION >= currentTime) {
                retVal = true;
            }
        }
        return retVal;
     }

    public void showCustomAlert(int message, Context context, View toastView) {
        mToastView = toastView;
        mMessage = message;
        mContext = context;
        // toastView must contain a TextView with id texttoast, or findViewById returns null and
        // setText throws.
        TextView text = (TextView)mToastView.findViewById(R.id.texttoast);
        text.setText(mMessage);
        toast2 = new Toast(mContext);
        toast2.setView(mToastView);
        toast2.setGravity(Gravity.CENTER, 0,0);
        // LENGTH_SHORT controls only how long the toast shows; the 4000 ms window controls only
        // how often it may show.
        toast2.setDuration(Toast.LENGTH_SHORT);
        toast2.show();
    }
    public void showCustomAlertName(int message, Context context, View toastView) {
        mToastView = toastView;
        mMessage = message;
        mContext = context;
        TextView text = (TextView)mToastView.findViewById(R.id.texttoast);
        text.setText(mMessage);
        toast2 = new Toast(mContext);
        toast2.setView(mToastView);
        // Bottom-centred, with the y offset in pixels lifting the toast 310 px above the bottom
        // edge.
        toast2.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,310);
        toast2.setDuration(Toast.LENGTH_SHORT);
        toast2.show();
    }


    public synchronized void show(int message, Context context, View toastView) {
        if (!isRecent(message)) {
               showCustomAlert(message, context, toastView);
               // The time is recorded only after the toast has been shown, and only when it was
               // not suppressed.
               lastShown.put(message, System.currentTimeMillis());
             }
       }

    public synchronized void showName(int message, Context context, View toastView) {
        if (!isRecent(message)) {
            showCustomAlertName(message, context, toastView);
            lastShown.put(message, System.currentTimeMillis());
        }
    }

}
