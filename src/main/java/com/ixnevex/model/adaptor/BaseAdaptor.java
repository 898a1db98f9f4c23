/*
 * Adapter base that serves items from a list given through a constructor or setListContentData;
 * the list is held as passed, so changes to it show on the next count query. getCount gives 0 for
 * a null list, and getItem gives null for a null or empty list, otherwise the list's element at
 * position. getItemId is always 0.
 */
package com.ixnevex.model.adaptor;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class BaseAdaptor<E> extends BaseAdapter {
    protected List<E> mContentListData;
    protected Context mContext;

    public BaseAdaptor() {
    }

    public void setListContentData(List<E> list) {
        mContentListData = list;
    }

    public List<E> getListContentData() {
        return mContentListData;
    }

    public BaseAdaptor(Context context) {
        this.mContext = context;
    }

    public BaseAdaptor(Context context, List<E> list) {
        this(context);
        setListContentData(list);
    }
    public void setContext(Context context){
        this.mContext=context;
    }

    @Override
    public int getCount() {
        return (null != mContentListData) ? mContentListData.size() : 0;
    }

    @Override
    public E getItem(int position) {
        return (null != mContentListData && mContentListData.size() > 0) ? mContentListData
                .get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

}
