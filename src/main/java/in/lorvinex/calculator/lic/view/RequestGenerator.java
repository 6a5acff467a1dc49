package in.lorvinex.calculator.lic.view;

import android.content.Context;

public class RequestGenerator {

    private static long lastId;

    // Base-36 milliseconds, raised by one when two calls fall in the same millisecond: 8 characters.
    public static synchronized String getNewRequestId(Context context) {
        lastId = Math.max(System.currentTimeMillis(), lastId + 1);
        return Long.toString(lastId, 36);
    }
}
