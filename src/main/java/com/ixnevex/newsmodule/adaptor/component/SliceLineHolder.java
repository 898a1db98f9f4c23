/*
 * Holder for a spacer line between components. setViewHolderData parses the item's element array,
 * sizes the line to the full screen width at the item's width-to-height ratio, and colors it. By
 * day it uses the item's color and by night a night background color. updataThem, called by the
 * base class on a theme broadcast, applies the color again using the defaultColor saved at bind
 * time.
 */
package com.ixnevex.newsmodule.adaptor.component;

import android.graphics.Color;
import android.view.View;

import com.ixnevex.assembly.util.NightModeManager;
import com.ixnevex.assembly.util.NightModelUtils;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.model.component.ComponentItem;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.newsmodule.R;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SliceLineHolder extends BaseViewHolder
{
    // 间隔条
    View sliceLine;

    /**
     * Holds the last bound color, so switching the theme back to day can restore it. It stays
     * black until the first bind.
     */
    int defaultColor = Color.BLACK;

    public SliceLineHolder(View rootView)
    {
        super(rootView);
        sliceLine = Utility.findViewById(rootView, R.id.sliceLine);


    }


    public void setViewHolderData(ComponentItem componentItem)
    {

        List<ArticleItem> banners = new ArrayList<>();
        try
        {
            JSONObject orginDataObject = componentItem.orginDataObject;

            Log.i("msg通栏横幅的东西都有 ++++++++++++    " + orginDataObject.toString());
            JSONArray jsonArray = orginDataObject.optJSONArray("element");

            // A missing element array leaves the list empty, and entries that are not objects are
            // skipped.
            for (int i = 0; jsonArray != null && i < jsonArray.length(); i++)
            {
                JSONObject banner = jsonArray.optJSONObject(i);
                if (banner != null)
                {
                    ArticleItem articleItem = ArticleItem.parse(banner);
                    banners.add(articleItem);
                }
            }


        } catch (Exception e)
        {
            // JSON problems are only logged, and the sizing and coloring below still run.
            e.printStackTrace();
        }
        float ratio = componentItem.getWidth() / (componentItem.getHeight() * 1.0f);

        // The color is parsed outside the try, so its string must be in a form Color.parseColor
        // accepts, or binding stops with an exception.
        defaultColor = Color.parseColor(componentItem.getColor());
        if (NightModelUtils.isDay)
        {
            sliceLine.setBackgroundColor(defaultColor);
        } else
        {
            sliceLine.setBackgroundColor(NightModeManager.getColor(getContext(), NightModeManager.TYPE_NIGHT_BG));
        }

        int targetWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        int targetHeight = (int) (targetWidth / ratio);
        // 这里必须了防止万一
        if (targetHeight <= 0)
        {
            // Keeps the line at least one pixel tall when the computed height is zero or negative.
            targetHeight = 1;

        }

        sliceLine.getLayoutParams().height = targetHeight;

        sliceLine.requestLayout();
    }

    @Override public void updataThem()
    {
        super.updataThem();
        if (NightModelUtils.isDay)
        {
            sliceLine.setBackgroundColor(defaultColor);
        } else
        {
            sliceLine.setBackgroundColor(NightModeManager.getColor(getContext(), NightModeManager.TYPE_NIGHT_BG));
        }
    }

}
