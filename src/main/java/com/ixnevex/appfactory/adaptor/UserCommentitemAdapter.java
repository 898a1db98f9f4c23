/*
 * Adapts user comment items to rows whose contents are filled in by UserCommenttItemHolder. A
 * holder is built once per inflated row and kept in the row's tag. Each bind passes the item and
 * the context to that holder.
 */
package com.ixnevex.appfactory.adaptor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixnevex.appfactory.R;
import com.ixnevex.appfactory.utils.UserCommenttItemHolder;
import com.ixnevex.assembly.util.NightModeManager;
import com.ixnevex.assembly.util.NightModelUtils;
import com.ixnevex.model.adaptor.BaseAdaptor;
import com.ixnevex.model.interfaces.InterfaceLayout;
import com.ixnevex.newsmodule.model.UserCommentitem;

import java.util.List;

public class UserCommentitemAdapter extends BaseAdaptor<UserCommentitem> implements InterfaceLayout {

	public UserCommentitemAdapter() {

	}

	public UserCommentitemAdapter(Context mContext, List<UserCommentitem> list) {
		super(mContext, list);
	}

	public UserCommentitemAdapter(Context mContext) {
		super(mContext);
	}

	@Override
	public int getLayoutResID() {
		return R.layout.appfatory_usercomment_itemcontent;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(getLayoutResID(), null);
			UserCommenttItemHolder itemHolder = new UserCommenttItemHolder(convertView);
			convertView.setTag(itemHolder);
		}
		// The night background is applied on each bind before the holder fills in the item; day
		// mode sets no background here.
		if (!NightModelUtils.isDay) {
			convertView.setBackgroundColor(NightModeManager.getColor(mContext, NightModeManager.TYPE_NIGHT_BG));
		}
		UserCommenttItemHolder holder = (UserCommenttItemHolder) convertView.getTag();
		UserCommentitem userCommentItem = getItem(position);
		// A null item skips the holder call, so setItemHolderData is only reached with a real
		// entry.
		if (userCommentItem != null) {
			holder.setItemHolderData(userCommentItem, mContext);
		}
		return convertView;
	}
}
