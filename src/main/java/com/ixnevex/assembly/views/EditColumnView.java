/*
 * Lets the user move news columns between a draggable grid of shown channels and a grid of other
 * channels, stored per catalogId through ChannelManage and SQLHelper. setData reads the stored ids
 * and types and hands the server list to ChannelManage; initData then merges the stored lists with
 * the server list, builds both adapters and saves. Tapping an other channel, or deleting a shown
 * one, animates a bitmap snapshot into the opposite grid. Closing saves and reports the shown
 * list, so setCataLogId and setCurrShowData belong before setData and close.
 */
package com.ixnevex.assembly.views;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnevex.assembly.util.NightModeManager;
import com.ixnevex.assembly.util.NightModelUtils;
import com.ixnevex.assembly.widget.TextViewX;
import com.ixnevex.editcolumn.ChannelManage;
import com.ixnevex.editcolumn.SQLHelper;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 编辑栏目
 *
 */
public class EditColumnView extends FrameLayout implements View.OnClickListener,
        AdapterView.OnItemClickListener, DragGrid.OnGridLongClickListener, DragAdapter.OnDeleteListener {

    Context mContext;
    ImageView btn_close_the_exp;
    TextViewX tx_changeChannel;
    TextViewX tx_addChannel;
    /**
     * 用户栏目的GRIDVIEW
     */
    private DragGrid userGridView;
    /**
     * 其它栏目的GRIDVIEW
     */
    private OtherGridView otherGridView;
    /**
     * 用户栏目对应的适配器，可以拖动
     */
    DragAdapter userAdapter;
    /**
     * 其它栏目对应的适配器
     */
    OtherAdapter otherAdapter;
    /**
     * 其它栏目列表
     */
    ArrayList<ChannelItem> otherChannelList = new ArrayList<ChannelItem>();
    /**
     * 用户栏目列表
     */
    ArrayList<ChannelItem> userChannelList = new ArrayList<ChannelItem>();
    /**
     * True only while a move animation runs, from onAnimationStart to onAnimationEnd; taps on
     * either grid are ignored meanwhile.
     */
    boolean isMove = false;
    private SQLHelper sqlHelper;
    /**
     * Server list given to setData; it is the id-to-item lookup for reconciliation, stale-entry
     * removal and the lists handed to callbacks.
     */
    List<CatalogItem> mCatalogItems;
    /**
     * Read before ChannelManage.setData runs. mOldIds and mOldType are used as parallel lists:
     * index j of one belongs with index j of the other.
     */
    List<Integer> mOldIds;
    List<Integer> mOldType;
    List<CatalogItem> mCurrCatalogItems;
    /**
     * Server items seen so far in initData, split into type 3 (other) and everything else; each
     * running size serves as the insertion index for new channels.
     */
    private ArrayList<CatalogItem> mServiceShowData;
    private ArrayList<CatalogItem> mServiceOtherData;
    View view;
    TextView mCommit;
    /**
     * Key for every ChannelManage read and write; set it through setCataLogId before setData.
     */
    private String catalogId = null;
    /**
     * False from the moment a snapshot move is requested until its animation ends or fails, which
     * also covers the 50 ms delay before isMove turns true.
     */
    private boolean isMoveEnd = true;

    public void setCataLogId(String catalogId) {
        this.catalogId = catalogId;
    }

    /**
     * Neither sets mContext nor inflates the layout; only the AttributeSet constructors do, so a
     * view built this way has no grids.
     */
    public EditColumnView(Context context) {
        super(context);
    }

    public EditColumnView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EditColumnView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        // mContext is assigned first because initExpandView inflates through it.
        initExpandView();
    }

    public void setData(List<CatalogItem> catalogItems) {
        // An exception from any step, such as a non-numeric catid, skips the remaining steps
        // without notice, so initData may not run.
        try {
            mCatalogItems = catalogItems;
            mOldIds = ChannelManage.getManage(getSQLHelper()).getSaveOldID(catalogId);//得到已经存在的ID
            mOldType = ChannelManage.getManage(getSQLHelper()).getSaveOldType(catalogId);//得到已经存在的type
            ChannelManage.getManage(getSQLHelper()).setData(catalogItems, catalogId);//设置初始化数据
            initData();
        } catch (Exception e) {
        }

    }

    /***
     * 设置当前显示的数据
     *
     * @param catalogItems
     */
    public void setCurrShowData(List<CatalogItem> catalogItems) {
        mCurrCatalogItems = catalogItems;
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // The casts throw ClassCastException unless ChannelManage returns ArrayLists. These list
        // objects are reconciled below and then wrapped by the adapters.
        userChannelList = (ArrayList<ChannelItem>) ChannelManage.getManage(
                getSQLHelper()).getUserChannel(catalogId);

        otherChannelList = (ArrayList<ChannelItem>) ChannelManage.getManage(
                getSQLHelper()).getOtherChannel(catalogId);
        //筛选出新数据栏目（新的数据 与 已经存在的数据 去差集）

        mServiceShowData = new ArrayList<CatalogItem>();
        mServiceOtherData = new ArrayList<CatalogItem>();
        // Reconciliation runs only when something was stored before. On a first load the lists
        // from ChannelManage are kept as they are, apart from the stale-entry removal further
        // down.
        if (mOldIds != null && mOldIds.size() > 0) {
            for (int i = 0; i < mCatalogItems.size(); i++) {

                CatalogItem catalogitem = mCatalogItems.get(i);
                if (catalogitem.getSnavigate_type() == 3) { //如果是other
                    mServiceOtherData.add(catalogitem);

                } else {
                    mServiceShowData.add(catalogitem);
                }
                // tags stays -1 unless this server item's id is found among the stored ids.
                int tags = -1;
                for (int j = 0; j < mOldIds.size(); j++) {

                    Log.i("test", "catalogitem.getCatid():" + catalogitem.getCatid() + "    mOldIds.get(j):" + String.valueOf(mOldIds.get(j)));
                    // Integer.parseInt throws NumberFormatException on a non-numeric catid, which
                    // ends setData through its catch.
                    if (Integer.parseInt(catalogitem.getCatid()) == mOldIds.get(j)) //如果已经存在则标志为1
                    {
                        Log.i("test",
                                "oldtype" + String.valueOf(mOldType.get(j)) + "  new type:" + catalogitem.getSnavigate_type());
                        // The server type differs from the stored one, so the channel moves to the
                        // grid that matches its new type unless it is already there. Type 3 means
                        // the other grid; any other type means the user grid.
                        if (mOldType.get(j) != catalogitem.getSnavigate_type()) {

                            if (catalogitem.getSnavigate_type() == 3) {
                                boolean isOther = false;
                                for (int m = 0; m < otherChannelList.size(); m++) {

                                    if (otherChannelList.get(m).getId() == Integer.parseInt(catalogitem.getCatid())) {
                                        isOther = true;
                                    }
                                }
                                if (!isOther) {
                                    for (int m = 0; m < userChannelList.size(); m++) {
                                        if (userChannelList.get(m).getId() == Integer.parseInt(catalogitem.getCatid())) {
                                            otherChannelList.add(userChannelList.get(m));
                                            userChannelList.remove(m);
                                        }
                                    }
                                }

                            } else {
                                boolean isUser = false;
                                for (int m = 0; m < userChannelList.size(); m++) {

                                    if (userChannelList.get(m).getId() == Integer.parseInt(catalogitem.getCatid())) {
                                        isUser = true;
                                    }
                                }
                                if (!isUser) {

                                    for (int m = 0; m < otherChannelList.size(); m++) {
                                        if (otherChannelList.get(m).getId() == Integer.parseInt(catalogitem.getCatid())) {
                                            userChannelList.add(otherChannelList.get(m));
                                            otherChannelList.remove(m);
                                        }
                                    }
                                }

                            }
                        }
                        tags = 1;
                        break;
                    }
                }
                // A new channel is one unknown to the stored ids and absent from both lists.
                // Example: as the third type-3 server item, mServiceOtherData.size() is 3. With
                // five other channels it is inserted at index 3; with only two it is appended.
                if (tags == -1 && isItemRe(Integer.parseInt(catalogitem.getCatid()))) { //如果是新数据
                    if (catalogitem.getSnavigate_type() == 3) {
                        if (mServiceOtherData.size() <= otherChannelList.size()) {
                            // The fourth ChannelItem argument is 0 here and 1 for the user list;
                            // the third is the same running count used as the index.
                            otherChannelList.add(mServiceOtherData.size(), new ChannelItem(Integer.parseInt(catalogitem
                                    .getCatid()), catalogitem.getCatname(), mServiceOtherData.size(), 0, catalogitem.getSnavigate_type()));

                        } else {

                            otherChannelList.add(new ChannelItem(Integer.parseInt(catalogitem.getCatid()), catalogitem.getCatname(),
                                    mServiceOtherData.size(), 0, catalogitem.getSnavigate_type()));
                        }
                    } else { //重点展示栏目
                        if (mServiceShowData.size() <= userChannelList.size()) {
                            userChannelList.add(mServiceShowData.size(), new ChannelItem(Integer.parseInt(catalogitem
                                    .getCatid()), catalogitem.getCatname(), mServiceShowData.size(), 1, catalogitem.getSnavigate_type()));

                        } else {

                            userChannelList.add(new ChannelItem(Integer.parseInt(catalogitem.getCatid()), catalogitem.getCatname(),
                                    mServiceShowData.size(), 1, catalogitem.getSnavigate_type()));
                        }
                    }
                }

                // Entries in either list that match this server item take the server's current
                // type and name, so renamed columns show their new names.
                for (int n = 0; n < userChannelList.size(); n++) {
                    if (Integer.parseInt(catalogitem.getCatid()) == userChannelList.get(n).getId()) {
                        userChannelList.get(n).setSnavigate_type(catalogitem.getSnavigate_type());
                        userChannelList.get(n).setName(catalogitem.getCatname());
                    }
                }
                for (int n = 0; n < otherChannelList.size(); n++) {
                    if (Integer.parseInt(catalogitem.getCatid()) == otherChannelList.get(n).getId()) {
                        otherChannelList.get(n).setSnavigate_type(catalogitem.getSnavigate_type());
                        otherChannelList.get(n).setName(catalogitem.getCatname());
                    }
                }
            }
        }
        // 移除服务器上已不存在的栏目
        if (userChannelList.size() + otherChannelList.size() > mCatalogItems.size()) {
            for (int i = 0; i < userChannelList.size(); i++) {
                if (isMissingOnServer(userChannelList.get(i).getId())) {
                    userChannelList.remove(i);
                    i--;
                }
            }
            for (int i = 0; i < otherChannelList.size(); i++) {
                if (isMissingOnServer(otherChannelList.get(i).getId())) {
                    otherChannelList.remove(i);
                    i--;
                }
            }
        }
        // The adapters wrap these same list objects. The user adapter reports deletions to
        // onDelete.
        userAdapter = new DragAdapter(mContext, userChannelList);
        userGridView.setAdapter(userAdapter);
        userAdapter.setOnDeleteListener(this);
        otherAdapter = new OtherAdapter(mContext, otherChannelList);
        otherGridView.setAdapter(otherAdapter);
        // 设置GRIDVIEW的ITEM的点击监听
        otherGridView.setOnItemClickListener(this);
        userGridView.setOnItemClickListener(this);
        // Writes the reconciled lists back, so the next setData reads them as the stored state.
        saveChannel();
    }

    /**
     * True when the id is in neither userChannelList nor otherChannelList; initData uses this to
     * treat a server item as new.
     */
    public boolean isItemRe(int id) {
        for (int n = 0; n < userChannelList.size(); n++) {
            if (id == userChannelList.get(n).getId()) {
                return false;
            }
        }
        for (int n = 0; n < otherChannelList.size(); n++) {
            if (id == otherChannelList.get(n).getId()) {
                return false;
            }
        }
        return true;
    }

    // 返回 true 表示该 id 不在服务器数据中
    private boolean isMissingOnServer(int id) {
        for (CatalogItem item : mCatalogItems) {
            if (id == Integer.parseInt(item.getCatid())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Created lazily and kept. If the SQLHelper constructor throws NameNotFoundException, the
     * field stays null and the next call tries again.
     */
    public SQLHelper getSQLHelper() {
        if (sqlHelper == null) {
            try {
                sqlHelper = new SQLHelper(mContext);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return sqlHelper;
    }

    private void initExpandView() {
        // Inflated without a parent and then added as this frame's child; the grids and buttons
        // are looked up inside it.
        view = LayoutInflater.from(mContext).inflate(
                R.layout.view_edit_column, null);
        btn_close_the_exp = (ImageView) view.findViewById(R.id.btn_close_the_exp);
        tx_changeChannel = (TextViewX) view.findViewById(R.id.tx_changeChannel);
        tx_addChannel = (TextViewX) view.findViewById(R.id.tx_addChannel);
        mCommit = (TextView) view.findViewById(R.id.tx_commit);
        mCommit.setOnClickListener(this);
        btn_close_the_exp.setOnClickListener(this);

        userGridView = (DragGrid) view.findViewById(R.id.userGridView);
        userGridView.setOnGridLongClickListener(this);
        otherGridView = (OtherGridView) view.findViewById(R.id.otherGridView);
        addView(view);
        // Applies the current theme right away; a later theme switch needs another updateThem
        // call.
        updateThem();
    }

    /**
     * Reads NightModelUtils.isDay at call time. Day uses a resource color for both headings, and
     * night uses the TYPE_NIGHT_TITLE color from NightModeManager. The background and the commit
     * button drawable switch along with them.
     */
    public void updateThem() {
        if (NightModelUtils.isDay) {
            tx_changeChannel.setTextColor(getContext().getResources().getColor(R.color.lbscity_noraml_color));
            tx_addChannel.setTextColor(getContext().getResources().getColor(R.color.lbscity_noraml_color));
            view.setBackgroundColor(NightModeManager.item_day_bg);
            mCommit.setBackgroundResource(R.drawable.btn_gray_bored_taps_style);
        } else {
            tx_changeChannel.setTextColor(NightModeManager.getColor(getContext(), NightModeManager.TYPE_NIGHT_TITLE));
            tx_addChannel.setTextColor(NightModeManager.getColor(getContext(), NightModeManager.TYPE_NIGHT_TITLE));
            view.setBackgroundColor(NightModeManager.item_night_bg);
            mCommit.setBackgroundResource(R.drawable.btn_gray_bored_taps_night_style);
        }
    }

    /**
     * Redraws both grids so the items repaint; setData must already have built the adapters.
     */
    public void updateAdapterThem() {
        userAdapter.notifyDataSetChanged();
        otherAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_close_the_exp) {
            closeProcess();
        } else if (id == R.id.tx_commit) {
            // The commit button toggles userAdapter's edit mode and its label. While editing, taps
            // on the user grid do not select a channel.
            if (userAdapter.isEdit) {
                userAdapter.isEdit = false;
                mCommit.setText("排序删除");
                userAdapter.notifyDataSetChanged();
            } else {
                userAdapter.isEdit = true;
                mCommit.setText("完成");
                userAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Saving before notifying means the stored lists already match what the listener receives. The
     * listener gets null when the shown order has not changed.
     */
    private void closeProcess() {
        saveChannel();
        if (mChangeListener != null) {
            mChangeListener.onChange(getReultData());
        }
        setVisibility(View.GONE);
    }


    OnChangeListener mChangeListener;

    /**
     * 当栏目变化时回调
     *
     * @param changeListener
     */
    public void setOnChangeListener(OnChangeListener changeListener) {
        mChangeListener = changeListener;
    }

    OnChannelSelectLisener mOnChannelSelectLisener;

    /**
     * 当点击用户栏目时回调
     *
     * @param lisener
     */
    public void setOnChannelSelectLisener(OnChannelSelectLisener lisener) {
        mOnChannelSelectLisener = lisener;
    }

    /**
     * GRIDVIEW对应的ITEM点击监听接口
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position,
                            long id) {
        // 如果点击的时候，之前动画还没结束，那么就让点击事件无效
        if (isMove == true) {
            return;
        }
        int gridId = parent.getId();
        // User-grid taps select a channel only outside edit mode and only when a select listener
        // is set. The panel closes before the listener receives the position.
        if (gridId == R.id.userGridView) {
            if (!userAdapter.isEdit) {
                if (mOnChannelSelectLisener != null) {
                    closeProcess();
                    mOnChannelSelectLisener.onSelect(position);
                }
            }
        } else if (gridId == R.id.otherGridView) {
            if (isMove) {
                return;
            }
            // Bitmap snapshot of the tapped cell; this image is what travels across the screen.
            final ImageView moveImageView = getView(view);
            if (moveImageView != null && isMoveEnd) {
                isMoveEnd = false;
                TextView newTextView = (TextView) view
                        .findViewById(R.id.text_item);
                final int[] startLocation = new int[2];
                newTextView.getLocationInWindow(startLocation);
                final ChannelItem channel = ((OtherAdapter) parent
                        .getAdapter()).getItem(position);// 获取点击的频道内容
                // The channel is added to the user adapter at once, and this setVisible(false) is
                // undone by setVisible(true) when the animation ends or fails.
                userAdapter.setVisible(false);
                // 添加到最后一个
                userAdapter.addItem(channel);
                // The 50 ms delay lets the user grid lay out the newly added cell before its
                // position is read. getChildAt takes a child index rather than an adapter
                // position, so a scrolled grid can return null there. The exception lands in the
                // catch, which moves the channel without animation.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        try {
                            int[] endLocation = new int[2];
                            // 获取终点的坐标
                            userGridView
                                    .getChildAt(
                                            userGridView
                                                    .getLastVisiblePosition())
                                    .getLocationInWindow(endLocation);
                            MoveAnim(moveImageView, startLocation,
                                    endLocation, channel, otherGridView);
                            // Pairs with the otherAdapter.remove() call in onAnimationEnd.
                            otherAdapter.setRemove(position);
                        } catch (Exception e) {
                            userAdapter.setVisible(true);
                            userAdapter.notifyDataSetChanged();
                            otherAdapter.setRemove(position);
                            otherAdapter.remove();
                            isMoveEnd = true;
                        }
                    }
                }, 50L);
            }
        }
    }

    /**
     * Flies the snapshot from startLocation to endLocation over 300 ms in an overlay added to this
     * frame. clickGridView names the source grid: a DragGrid means user to other, and anything
     * else means other to user.
     */
    private void MoveAnim(View moveView, int[] startLocation,
                          int[] endLocation, final ChannelItem moveChannel,
                          final GridView clickGridView) {
        int[] initLocation = new int[2];
        // 获取传递过来的VIEW的坐标
        moveView.getLocationInWindow(initLocation);
        // 得到要移动的VIEW,并放入对应的容器中
        final ViewGroup moveViewGroup = getMoveViewGroup();
        final View movingView = getMoveView(moveViewGroup, moveView, initLocation);
        // 创建移动动画
        TranslateAnimation moveAnimation = new TranslateAnimation(
                startLocation[0], endLocation[0], startLocation[1],
                endLocation[1]);
        moveAnimation.setDuration(300L);// 动画时间
        // 动画配置
        AnimationSet moveAnimationSet = new AnimationSet(true);
        moveAnimationSet.setFillAfter(false);// 动画效果执行完毕后，View对象不保留在终止的位置
        moveAnimationSet.addAnimation(moveAnimation);
        movingView.startAnimation(moveAnimationSet);
        moveAnimationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // 动画开始
                isMove = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // 动画结束

                moveViewGroup.removeView(movingView);
                // Only the snapshot leaves the overlay; then the source adapter drops its entry
                // and the target adapter shows its hidden copy.
                if (clickGridView instanceof DragGrid) {
                    otherAdapter.setVisible(true);
                    otherAdapter.notifyDataSetChanged();
                    userAdapter.remove();
                } else {
                    userAdapter.setVisible(true);
                    userAdapter.notifyDataSetChanged();
                    otherAdapter.remove();

                }
                // Both flags clear together, so the next tap or delete can start a move.
                isMoveEnd = true;
                isMove = false;
            }
        });

    }

    /**
     * 获取移动的VIEW，放入对应ViewGroup布局容器
     *
     * @param viewGroup
     * @param view
     * @param initLocation
     * @return
     */
    private View getMoveView(ViewGroup viewGroup, View view, int[] initLocation) {
        // initLocation becomes the left and top margins inside the LinearLayout overlay, hence the
        // use of LinearLayout.LayoutParams.
        int x = initLocation[0];
        int y = initLocation[1];
        viewGroup.addView(view);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = x;
        layoutParams.topMargin = y;
        view.setLayoutParams(layoutParams);
        return view;
    }

    /**
     * 创建移动的ITEM对应的ViewGroup布局容器
     */
    private ViewGroup getMoveViewGroup() {
        // Each move adds a new full-size LinearLayout on top of this frame's children.
        LinearLayout moveLinearLayout = new LinearLayout(mContext);
        moveLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        this.addView(moveLinearLayout);
        return moveLinearLayout;
    }

    /**
     * 获取点击的Item的对应View
     */
    private ImageView getView(View view) {
        // Clearing the old cache first makes getDrawingCache render the view's current state.
        view.destroyDrawingCache();
        view.setDrawingCacheEnabled(true);
        Bitmap cache = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        ImageView iv = new ImageView(mContext);
        iv.setImageBitmap(cache);
        return iv;
    }

    int CurrPag = 0;

    /**
     * Stores the page and forwards it to the user adapter; before setData builds that adapter,
     * only CurrPag is updated.
     */
    public void currPage(int currPag) {
        CurrPag = currPag;
        if (userAdapter != null) {
            userAdapter.pageTag(currPag);
            userAdapter.notifyDataSetChanged();
        }
    }

    public interface OnChangeListener {
        public void onChange(List<CatalogItem> catalogItems);
    }

    public interface OnChannelSelectLisener {
        public void onSelect(int position);
    }

    /**
     * Long presses on the user grid cause no action in this view.
     */
    @Override
    public void onLong() {
    }

    /**
     * Returns the shown channels in user-grid order, each mapped to every server item with the
     * same id. Ids missing from the server contribute nothing.
     */
    public List<CatalogItem> getShowData() {
        List<CatalogItem> catalogItems = new ArrayList<>();
        for (int i = 0; i < userChannelList.size(); i++) {
            int id = userChannelList.get(i).getId();
            for (CatalogItem item : mCatalogItems) {
                int cid = Integer.parseInt(item.getCatid());
                if (id == cid) {
                    catalogItems.add(item);
                }
            }
        }
        return catalogItems;
    }

    /**
     * Returns the adapter's shown list when it differs from mCurrCatalogItems in size or in the
     * catid at any position, and null otherwise. Example: current [1,2,3] against changed [1,3,2]
     * differ at index 1, so the changed list is returned; [1,2,3] against [1,2,3] gives null.
     * mCurrCatalogItems must be set, since the size comparison dereferences it.
     */
    public List<CatalogItem> getReultData() {
        List<CatalogItem> changeData = getChangeData();
        if (mCurrCatalogItems != null && changeData != null) {
            if (changeData.size() == mCurrCatalogItems.size()) {
                for (int i = 0; i < changeData.size(); i++) {
                    if (!changeData.get(i).getCatid().equals(mCurrCatalogItems.get(i).getCatid())) {
                        return changeData;
                    }
                }
            }
        }
        if (changeData.size() > mCurrCatalogItems.size() || changeData.size() < mCurrCatalogItems.size()) {
            return changeData;
        }
        return null;
    }

    private List<CatalogItem> getChangeData() {
        List<CatalogItem> catalogItems = new ArrayList<>();
        // Reads userAdapter.getChannnelLst() rather than the userChannelList field, then maps each
        // id to server items the same way getShowData does.
        List<ChannelItem> channels = userAdapter.getChannnelLst();
        for (int i = 0; i < channels.size(); i++) {
            int id = channels.get(i).getId();
            for (CatalogItem item : mCatalogItems) {
                int cid = Integer.parseInt(item.getCatid());
                if (id == cid) {
                    catalogItems.add(item);
                }
            }
        }
        return catalogItems;
    }

    /**
     * 保存栏目到本地数据库中
     */
    private void saveChannel() {
        // Deletion for catalogId runs before both saves. Both adapters must already exist, so this
        // works only after initData.
        ChannelManage.getManage(getSQLHelper()).deleteAllChannel(catalogId);
        ChannelManage.getManage(getSQLHelper()).saveUserChannel(
                userAdapter.getChannnelLst(), catalogId);
        ChannelManage.getManage(getSQLHelper()).saveOtherChannel(
                otherAdapter.getChannnelLst(), catalogId);
    }

    @Override
    public void onDelete(final DragAdapter adapter, View view, final int position) {
        // The first user channel cannot be deleted; position 0 returns without any change.
        if (position == 0) {
            return;
        }
        // Mirrors the other-grid tap: the channel is added hidden to otherAdapter, and the
        // snapshot flies to the other grid's last visible cell. Passing userGridView as the source
        // selects the DragGrid branch in MoveAnim's end handler.
        final ImageView moveImageView = getView(view);
        if (moveImageView != null && isMoveEnd) {
            isMoveEnd = false;
            TextView newTextView = (TextView) view
                    .findViewById(R.id.text_item);
            final int[] startLocation = new int[2];
            newTextView.getLocationInWindow(startLocation);
            final ChannelItem channel = adapter.getItem(position);// 获取点击的频道内容
            otherAdapter.setVisible(false);
            // 添加到最后一个
            otherAdapter.addItem(channel);
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    try {
                        int[] endLocation = new int[2];
                        // 获取终点的坐标
                        otherGridView
                                .getChildAt(
                                        otherGridView
                                                .getLastVisiblePosition())
                                .getLocationInWindow(endLocation);
                        MoveAnim(moveImageView, startLocation,
                                endLocation, channel, userGridView);
                        userAdapter.setRemove(position);
                    } catch (Exception e) {
                        // With no target location, the move completes at once without animation,
                        // and isMoveEnd is reset so later moves are not blocked.
                        otherAdapter.setVisible(true);
                        otherAdapter.notifyDataSetChanged();
                        userAdapter.setRemove(position);
                        userAdapter.remove();
                        isMoveEnd = true;
                    }
                }
            }, 50L);
        }
    }
}
