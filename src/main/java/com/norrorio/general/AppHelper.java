package com.norrorio.general;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class AppHelper {

    /**
     * Opens the store page of the package, in a new task.
     */
    public static void rate(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
