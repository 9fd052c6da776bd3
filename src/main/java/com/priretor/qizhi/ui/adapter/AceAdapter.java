/*
 * Supplies the pages of a RecyclingPagerAdapter, each showing one AceInfo entry as a circular
 * avatar with a name and a title. The list is held by reference and can be replaced through
 * setList. getCount and getView both read it directly, so the page count and page contents follow
 * whatever list is currently set. Each call to getView builds a page from the layout and fills it
 * from the entry at the given position.
 */
package com.priretor.qizhi.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.priretor.qizhi.R;
import com.priretor.qizhi.bean.AceInfo;
import com.priretor.qizhi.tool.StringUtil;
import com.priretor.qizhi.tool.widget.RecyclingPagerAdapter;
import com.zentalia.library.widget.glide.GlideClient;
import com.zentalia.library.widget.glide.ImagePlaceholder;
import com.zentalia.library.widget.glide.ImageShapeType;

import java.util.ArrayList;
import java.util.List;

public class AceAdapter extends RecyclingPagerAdapter {
    private Context context;
    /**
     * Assigned, not copied, so changes a caller makes to the same list show up the next time a
     * page is built.
     */
    private List<AceInfo> list;

    public AceAdapter(Context context, List<AceInfo> list) {
        this.context = context;
        this.setList(list);
    }

    public List<AceInfo> getList() {
        return list;
    }

    public void setList(List<AceInfo> list) {
        this.list = list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup container) {
        LayoutInflater mInflater = LayoutInflater.from(context);
        // A new layout is inflated on every call, whatever convertView holds, so each page gets
        // its own view tree.
        convertView = mInflater.inflate(R.layout.ace_msg_item, null);
        ImageView headImageView = (ImageView) convertView.findViewById(R.id.head_iv);
        if (list == null) {
            list = new ArrayList<AceInfo>();
        }

        AceInfo aceInfo = list.get(position);

        // The avatar is drawn as a circle with the given border colour and a border width of 8.
        // The default head image is shown both while loading and when loading fails.
        GlideClient.loadImage(new GlideClient.Builder()
                .content(context)
                .imageUrl(list.get(position).getAceAvator())
                .imageShapeType(ImageShapeType.CircleBorder)
                .borderColor("#b0ceff")
                .circleBorder(8)
                .placeHolderId(R.mipmap.default_head)
                .errorHolderId(R.mipmap.default_head)
                .imagePlaceholder(ImagePlaceholder.ALLHOLDER)
                .imageView(headImageView)
                .build());
        ((TextView)convertView.findViewById(R.id.ace_name_tv))
                .setText(StringUtil.formatNull(aceInfo.getAceName()));
        ((TextView)convertView.findViewById(R.id.ace_title_tv))
                .setText(StringUtil.formatNull(aceInfo.getAceTitle()));
        // Tags the page with its position so code that holds only the view can tell which entry it
        // shows.
        convertView.setTag(position);
        return convertView;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages, so the pager shows nothing until a list is set.
        return list == null ? 0 : list.size();
    }
}
