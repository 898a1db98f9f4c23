package com.ixnevex.model.adaptor;

import android.content.Context;
import android.widget.BaseExpandableListAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * An expandable-list adapter over a list of group keys (P) and a map from each key to its
 * children (C). Subclasses make the group and child views.
 */
public abstract class BaseExpandableListAdapterX<P extends List<K>, C extends Map<K, List<E>>, K, E>
        extends BaseExpandableListAdapter {

    protected Context mContext;
    protected P baseExpandableListParents;
    protected C baseExpandableLisChilds;

    public BaseExpandableListAdapterX() {
    }

    public BaseExpandableListAdapterX(Context context) {
        this.mContext = context;
    }

    public BaseExpandableListAdapterX(P parents, C childs, Context context) {
        this.baseExpandableListParents = parents;
        this.baseExpandableLisChilds = childs;
        this.mContext = context;
    }

    public C getBaseExpandableLisChilds() {
        return baseExpandableLisChilds;
    }

    /** the children of a group; an empty list, never null */
    public List<E> getChildren(int groupPosition) {
        List<E> children = null;
        if (baseExpandableLisChilds != null && groupPosition >= 0 && groupPosition < getGroupCount()) {
            children = baseExpandableLisChilds.get(baseExpandableListParents.get(groupPosition));
        }
        return children == null ? new ArrayList<E>() : children;
    }

    @Override
    public int getGroupCount() {
        return baseExpandableListParents == null ? 0 : baseExpandableListParents.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return getChildren(groupPosition).size();
    }

    @Override
    public K getGroup(int groupPosition) {
        return baseExpandableListParents.get(groupPosition);
    }

    /** the child, or null when there is none at that place */
    @Override
    public E getChild(int groupPosition, int childPosition) {
        List<E> children = getChildren(groupPosition);
        return childPosition >= 0 && childPosition < children.size() ? children.get(childPosition) : null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
