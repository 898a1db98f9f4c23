/*
 * Grid adapter for article items that reuses cells through the convertView tag holder. Each cell
 * shows an icon loaded from the item's icon URL and the item's title. When isTable is on, the cell
 * at selectIndex shows a bottom line in the server's main color, and the image's failure
 * placeholder and clear-on-dispose are switched off. Text color follows the global day/night flag.
 * Subclasses can swap the cell layout through getResId, but the new layout must still contain the
 * three ids looked up here.
 */
package com.ixnevex.newsmodule.adaptor.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnevex.assembly.util.NightModeManager;
import com.ixnevex.assembly.util.NightModelUtils;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.views.NetImageViewE;
import com.ixnevex.model.adaptor.BaseAdaptor;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

public class GroupingPalaceAtapter extends BaseAdaptor<ArticleItem>

{
    public GroupingPalaceAtapter()
    {
        super();
    }

    public GroupingPalaceAtapter(Context context)
    {
        super(context);
    }

    /**
     * 标签模式下选中项显示底部主题色线条
     */
    public boolean isTable = false;
    /**
     * -1 matches no position, so no line shows until a caller sets an index. getView reads this
     * and isTable, so the adapter must be notified after either changes.
     */
    public int selectIndex = -1;

    @Override public View getView(int position, View convertView, ViewGroup parent)
    {
        Viewhoder holder = null;
        if (convertView == null)
        {
            holder = new Viewhoder();
            convertView = LayoutInflater.from(mContext).inflate(getResId(), null);
            holder.assgonggeimage = (NetImageViewE) convertView.findViewById(R.id.assgonggeimage);
            holder.assgonggetext = (TextView) convertView.findViewById(R.id.assgonggetext);
            holder.bottom_line = Utility.findViewById(convertView, R.id.bottom_line);
            // Defaults are set only when a view is inflated, because recycled views keep them.
            holder.assgonggeimage.defaultDrawable = AppFactoryGlobalConfig.getDefaultImageLoadDrawable();
            holder.assgonggeimage.setDefaultRes();
            convertView.setTag(holder);
        }
        else
        {
            holder = (Viewhoder) convertView.getTag();
        }
        // 设置是否用占位图
        holder.assgonggeimage.needPlaceImgStartLoading = false;
        // These flags are set on every bind rather than only at inflation, so a change to isTable
        // also reaches recycled cells.
        holder.assgonggeimage.onfailedOpenPlaceHolder = !isTable;
        holder.assgonggeimage.whenDisopsedClear = !isTable;

        // mContentListData is indexed directly, so position must lie within that list.
        holder.assgonggeimage.load(mContentListData.get(position).getIcon());
        holder.assgonggetext.setText(mContentListData.get(position).getTitle());

        if (isTable && position == selectIndex)
        {
            holder.bottom_line.setVisibility(View.VISIBLE);
            holder.bottom_line.setBackgroundColor(AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).getMainColor());
        } else
        {
            // INVISIBLE rather than GONE keeps the line's space, so selected and unselected cells
            // stay the same height.
            holder.bottom_line.setVisibility(View.INVISIBLE);
        }

        // 日夜间模式文字颜色
        if (!NightModelUtils.isDay)
        {
            holder.assgonggetext.setTextColor(NightModeManager.getColor(mContext, NightModeManager.TYPE_NIGHT_TITLE));
        } else
        {
            holder.assgonggetext.setTextColor(NightModeManager.getColor(mContext, NightModeManager.TYPE_DAY_TITLE));

        }
        return convertView;
    }

    public int getResId()
    {
        return R.layout.item_assembly_gongge;
    }


    class Viewhoder
    {
        NetImageViewE assgonggeimage;
        TextView      assgonggetext;
        View          bottom_line;
    }
}
