/*
 * Binds a list of article items to rows and chooses one of three paths per item by its type. Type
 * 10086 (component group) hands the row to a ComponentListItemStyleAdaptor, type 1001011 (ad-style
 * gallery) binds an AdvStyleCollectionHolder, and any other type binds a
 * NewsListViewBaseStyleHolder. getItemViewType, getLayoutResID(ArticleItem) and
 * decideViewHolderData must route each type the same way, because a recycled row is only handed
 * back for the same view type and its tag is cast to that path's holder. Holders are cached in the
 * row's tag, and the comment and image-side flags read from the server config apply to every news
 * row.
 */
package com.ixnevex.newsmodule.adaptor.basenews;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixnevex.assembly.util.NightModeManager;
import com.ixnevex.assembly.util.NightModelUtils;
import com.ixnevex.model.component.ComponentItem;
import com.ixnevex.model.component.ComponentType;
import com.ixnevex.model.interfaces.InterfaceLayout;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.adaptor.NewsListItemBaseAdaptor;
import com.ixnevex.newsmodule.adaptor.adv.AdvStyleCollectionHolder;
import com.ixnevex.newsmodule.adaptor.component.ComponentListItemStyleAdaptor;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

/***
 * ListView默认展示的样式
 *根据具体的UI显示布局 进行加载
 */
public class BaseNewsListStyleItemAdaptor extends NewsListItemBaseAdaptor<ArticleItem> implements InterfaceLayout {

	/**
	 * Built in setNewsListStyle, and given this adaptor's catalogItem again before each component
	 * row is bound.
	 */
	protected ComponentListItemStyleAdaptor componentListItemStyleAdaptor;
	
	/**
	 * Both flags are read from the server config in setNewsListStyle and passed to every news
	 * holder bind; isLeftImgMode is true only when content_list is exactly "1".
	 */
	public boolean showComment;
	public boolean isLeftImgMode = false;
	public boolean isEssenceList = false;
	
	public BaseNewsListStyleItemAdaptor() {
		super();
		setNewsListStyle();
	}
	
	public BaseNewsListStyleItemAdaptor(Context mContext) {
		super(mContext);
		setNewsListStyle();
	}
	
	public BaseNewsListStyleItemAdaptor(Context mContext, CatalogItem catalogItem) {
		this(mContext);
		// Set after this(mContext), so setNewsListStyle has already run without it;
		// setComponentViewItemData copies it to the component adaptor at bind time instead.
		this.catalogItem =catalogItem;
	}
	
	public void setNewsListStyle(){
		// 1 表示图片在左
		isLeftImgMode = "1".equals(AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).getContent_list());
		showComment = AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).isAllowShowComment();
		componentListItemStyleAdaptor = new ComponentListItemStyleAdaptor(mContext);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			// A new row uses the layout chosen for this item's type, while a recycled convertView
			// keeps its old layout, which is why getItemViewType must separate exactly the same
			// types.
			convertView = LayoutInflater.from(mContext).inflate(getLayoutResID(getItem(position)), null);
		}
		
		decideViewHolderData(convertView,getItem(position),position);
		// The background is set on every bind, so a recycled row follows the current day/night
		// flag.
		if (NightModelUtils.isDay) {
			convertView.setBackgroundColor(NightModeManager.getColor(mContext, NightModeManager.TYPE_DAY_BG));
		} else {
			convertView.setBackgroundColor(NightModeManager.getColor(mContext, NightModeManager.TYPE_NIGHT_BG));
		}
		
		return convertView;
	}
	
	/**
	 * 重写此方法 扩展其他类型布局的处理
	 * @param convertView
	 * @param articleItem
	 * @param pos
	 */
	protected void decideViewHolderData(View convertView, ArticleItem articleItem,int pos) {
		// Any case added here by a subclass also needs matching cases in getItemViewType and
		// getLayoutResID(ArticleItem), or recycled rows get the wrong layout and holder.
		switch (articleItem.getType()) {
		case 10086:// 组件组
			setComponentViewItemData(convertView,articleItem);
			break;
		case 1001011://广告样式图集
			setAdvItemViewData(convertView,articleItem);
			break;
		
		default://普通新闻类型
			setNewsTypeViewHolderData((ViewGroup)convertView,articleItem,pos);
			break;
		}
		
	}
	
	
	/**
	 * 将广告组件对应的holder数据 绑定
	 * @param convertView
	 * @param articleItem
	 */
	protected final void setAdvItemViewData(View convertView, ArticleItem articleItem){
		// The tag is null on a freshly inflated row, so the holder is created once per row and
		// reused on later binds.
		AdvStyleCollectionHolder itemNewsAdvholder = (AdvStyleCollectionHolder) convertView.getTag();
		if (itemNewsAdvholder == null) {
			itemNewsAdvholder = new AdvStyleCollectionHolder(convertView);
			convertView.setTag(itemNewsAdvholder);
		}
		itemNewsAdvholder.setItemAdvData(articleItem);
	}
	
	/**
	 * 组件组布局
	 * @param convertView
	 * @param articleItem
	 */
	protected void setComponentViewItemData(View convertView, ArticleItem articleItem){
		componentListItemStyleAdaptor.catalogItem = catalogItem;
		ComponentItem componentItem = new ComponentItem();
		// The component is rebuilt from the article's original data object on every bind, using
		// the object that parse returns.
		componentItem = componentItem.parse(articleItem.orginDataObject);
		componentListItemStyleAdaptor.decideShowComponentItem(convertView, componentItem);
	}
	
	/**
	 * 将likeholder数据 绑定
	 * @param convertView
	 * @param articleItem
	 */
	protected void setNewsTypeViewHolderData(ViewGroup convertView,ArticleItem articleItem, int position){
		NewsListViewBaseStyleHolder itemNewsholder = (NewsListViewBaseStyleHolder)convertView.getTag();
		if(itemNewsholder == null){
			itemNewsholder = new NewsListViewBaseStyleHolder(convertView);
			convertView.setTag(itemNewsholder);
		}
	    
		setBaseNewsItemData(convertView,itemNewsholder,articleItem);
	}

	
	
	
	public View getView(int position, View convertView) {
		return convertView;
	}

	public void setExtraStyleNewsItemData(ViewGroup convertView, ExtraBaseStyleViewHolderTag holder, int pos) {
		setExtraStyleNewsItemData(convertView, holder, getItem(pos));
	}

	public void setExtraStyleNewsItemData(ViewGroup convertView, ExtraBaseStyleViewHolderTag holder, final ArticleItem item) {
		convertView.setVisibility(View.VISIBLE);
		holder.setExtraStyleNewsItemData(item, showComment);
	}

	public void setBaseStyleNewsItemData(ViewGroup convertView, NewsListViewBaseStyleHolder holder, int pos) {
		setBaseNewsItemData(convertView, holder, getItem(pos));
	}

	public void setBaseNewsItemData(ViewGroup convertView, NewsListViewBaseStyleHolder holder, final ArticleItem item) {
		if (item != null) {
			// A null item leaves the row showing whatever it held before.
			holder.setBaseNewsItemData(convertView, item, showComment, isLeftImgMode);
		}
	}
	
	@Override
	public int getViewTypeCount() {
		// One view type per component type plus two: ComponetLength for plain news and
		// ComponetLength + 1 for ad galleries. For example, with ComponetLength 5 there are 7
		// types, news is 5 and ads are 6, within the 0 to count-1 range a list adapter needs.
		return getCommponentCount() + 2;
	}

	protected int getCommponentCount() {
		return ComponentType.ComponetLength;
	}
	
	@Override
	public int getItemViewType(int position) {
		int viewType = 0;
		ArticleItem articleItem = getItem(position);
		if(articleItem.getType() == 10086){
			ComponentItem componentItem = new ComponentItem();
			componentItem.parse(articleItem.orginDataObject);
			// Component rows take their view type from the component adaptor, keyed on the parsed
			// component.
			viewType = componentListItemStyleAdaptor.getViewTypeX(componentItem);
		}else if(articleItem.getType() == 1001011){
			viewType = ComponentType.ComponetLength+1;
		}else{
			viewType = ComponentType.ComponetLength;
		}
		
		return viewType;
	}
	@Override
	public int getLayoutResID() {
		return R.layout.aappfactory_itemliststyle_basedefaultstyle;
	}


	public int getLayoutResID(ArticleItem articleItem) {
		int layoutResID = -1;
		switch (articleItem.getType()) {
		case 10086:// 组件组
			ComponentItem componentItem = new ComponentItem();
			componentItem.parse(articleItem.orginDataObject);
			int componentType = componentItem.getWidget();
			// The layout comes from the component's widget value, so the component adaptor decides
			// both layout and view type for these rows.
			layoutResID = componentListItemStyleAdaptor.getLayoutResID(componentType);
			break;
		case 1001011://广告样式图集
			layoutResID = R.layout.aappfactory_itemliststyle_advitemstyle_collection;
			break;
		
		default://普通新闻类型
			layoutResID = R.layout.aappfactory_itemliststyle_basedefaultstyle;
			break;
		}
		return layoutResID;
	}

}
