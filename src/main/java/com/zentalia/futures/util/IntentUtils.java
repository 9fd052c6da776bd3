/*
 * Builds an ACTION_DIAL intent whose "tel:" URI prefills the number; for example, "123" becomes
 * tel:123. NEW_TASK is added only when newTask is set.
 */
package com.zentalia.futures.util;

import android.content.Intent;
import android.net.Uri;

public class IntentUtils {
    public static Intent getDialIntent(String phoneNum, boolean newTask) {
        Intent i = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNum));
        if (newTask) {
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return i;
    }
}
