package com.talrevel.stock.live.common.listview;

import android.widget.ListView;

/** Where a message ListView stands: is its last row in sight; move to the last row. */
public class ListViewUtil {

    public static boolean isLastMessageVisible(ListView listView) {
        if (listView == null || listView.getAdapter() == null) {
            return false;
        }
        return listView.getLastVisiblePosition() >= listView.getAdapter().getCount() - 1;
    }

    public static void scrollToBottom(final ListView listView) {
        listView.post(new Runnable() {
            @Override
            public void run() {
                if (listView.getAdapter() != null) {
                    listView.setSelection(listView.getAdapter().getCount() - 1);
                }
            }
        });
    }
}
