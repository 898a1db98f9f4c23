// Stand-in for the umeng social share resource library's SharePopGridWindow: a pop-up grid of
// share targets at the bottom of the screen, built in code.
package com.umeng_social_sdk_res_lib.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.umeng_social_sdk_res_lib.utils.ShareGridDataUtil;
import com.umeng_social_sdk_res_lib.utils.ShareGridDataUtil.GridItem;

import java.util.ArrayList;
import java.util.List;

public class SharePopGridWindow extends PopupWindow {

    private final Context context;
    private final GridView grid;
    private List<GridItem> items = new ArrayList<GridItem>();
    private AdapterView.OnItemClickListener listener;

    public SharePopGridWindow(Context context) {
        super(context);
        this.context = context;
        grid = new GridView(context);
        grid.setNumColumns(4);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                if (listener != null) {
                    listener.onItemClick(parent, view, position, id);
                }
            }
        });
        setContentView(grid);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
    }

    public void setShareGirdListener(AdapterView.OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setShareGridAdaptorData(List<GridItem> items) {
        this.items = items;
        adapter.notifyDataSetChanged();
    }

    public void show(View anchor) {
        int bg = ShareGridDataUtil.isDay ? 0xFFF5F5F5 : 0xFF18191C;
        setBackgroundDrawable(new ColorDrawable(bg));
        adapter.notifyDataSetChanged();
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView cell = convertView == null ? new TextView(context) : (TextView) convertView;
            GridItem item = items.get(position);
            cell.setText(item.label);
            cell.setGravity(Gravity.CENTER);
            cell.setPadding(0, 24, 0, 24);
            cell.setTextColor(ShareGridDataUtil.isDay ? 0xFF333333 : 0xFFA5A7AA);
            cell.setCompoundDrawablesWithIntrinsicBounds(0, item.icon, 0, 0);
            return cell;
        }
    };
}
