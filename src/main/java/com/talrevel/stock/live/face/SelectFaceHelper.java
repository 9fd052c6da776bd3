/*
 * Builds the emoji picker into the given view group: a 150dp-high ViewPager whose pages are
 * 7-column grids. Each page holds up to 20 faces from ParseEmojiMsgUtil and one delete cell after
 * them. The listener may be set at any time; taps before that are ignored.
 */
package com.talrevel.stock.live.face;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The emoji panel: pages of faces in the given layout (the last cell of each page deletes). A tap
 * on a face hands its [name] code, drawn as the face, to the listener; the delete cell asks the
 * listener to delete.
 */
public class SelectFaceHelper {

    public interface OnFaceOprateListener {
        void onFaceSelected(SpannableString spanEmojiStr);

        void onFaceDeleted();
    }

    private static final int COLUMNS = 7;
    /**
     * Three rows of 7, less one cell kept for delete, gives 20 faces a page. The 16 codes
     * therefore fit on one page.
     */
    private static final int PAGE_SIZE = COLUMNS * 3 - 1;

    private final Activity context;
    private OnFaceOprateListener mOnFaceOprateListener;

    public SelectFaceHelper(Activity context, View toolView) {
        this.context = context;
        ViewPager pager = new ViewPager(context);
        List<View> pages = new ArrayList<>();
        // start steps by PAGE_SIZE and end is capped at the code count. 16 codes give one page
        // [0,16). 45 codes would give [0,20), [20,40) and [40,45).
        for (int start = 0; start < ParseEmojiMsgUtil.CODES.length; start += PAGE_SIZE) {
            pages.add(page(start, Math.min(ParseEmojiMsgUtil.CODES.length, start + PAGE_SIZE)));
        }
        // toolView is cast to ViewGroup, so a non-group view throws. The height is 150dp times the
        // screen density.
        pager.setAdapter(new ViewPagerAdapter(pages));
        ((ViewGroup) toolView).addView(pager, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (context.getResources().getDisplayMetrics().density * 150)));
    }

    public void setFaceOpreateListener(OnFaceOprateListener listener) {
        mOnFaceOprateListener = listener;
    }

    private View page(final int start, final int end) {
        // 32dp in pixels. It sizes both the grid cell and the span in the text, so the inserted
        // face matches the cell.
        final int size = (int) (context.getResources().getDisplayMetrics().density * 32);
        GridView grid = new GridView(context);
        grid.setNumColumns(COLUMNS);
        grid.setGravity(Gravity.CENTER);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                // One cell per face in [start, end), plus the delete cell, so 16 faces make 17
                // cells.
                return end - start + 1;
            }

            @Override
            public Object getItem(int position) {
                return position;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The delete cell is always at end - start, right after the last face. On a short
                // page it does not sit in the grid's last slot.
                if (position == end - start) {
                    TextView delete = new TextView(context);
                    delete.setText("删除");
                    delete.setGravity(Gravity.CENTER);
                    delete.setMinimumHeight(size);
                    delete.setContentDescription("删除");
                    return delete;
                }
                // convertView is not reused; each call builds a new view.
                ImageView face = new ImageView(context);
                face.setImageDrawable(ParseEmojiMsgUtil.faceDrawable(start + position));
                face.setContentDescription(ParseEmojiMsgUtil.CODES[start + position]);
                face.setLayoutParams(new AdapterView.LayoutParams(size, size));
                return face;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mOnFaceOprateListener == null) {
                    return;
                }
                // This is the same position test as getView. A tap on the delete cell therefore
                // deletes instead of reading past the page's codes.
                if (position == end - start) {
                    mOnFaceOprateListener.onFaceDeleted();
                    return;
                }
                // The text passed on is the code itself, with an image span over its whole length.
                // The receiver's text keeps the code but draws the face.
                SpannableString code = new SpannableString(ParseEmojiMsgUtil.CODES[start + position]);
                mOnFaceOprateListener.onFaceSelected(ParseEmojiMsgUtil.setExpressionString(context, code, size));
            }
        });
        return grid;
    }
}
