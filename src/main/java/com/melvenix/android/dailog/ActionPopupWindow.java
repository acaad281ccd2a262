/*
 * A dropdown PopupWindow that shows a list of ActionItem menu entries and reports the tapped item
 * to an ActionSelectListener. The first constructor inflates status_pop, which holds the list, an
 * extra text view and a mask that dismisses on tap. It wires an adapter to the mActionItems list,
 * and setActionMap, setActionList and clearActions change that one list before notifying the
 * adapter. The second constructor inflates a caller-supplied layout with only a cancel view. The
 * list setters therefore depend on the first constructor. After each refill, extraTextView shows
 * the widest title.
 */
package com.melvenix.android.dailog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melvenix.android.ui.baseview.impl.ActionItem;
import com.zennonia.yzj.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class ActionPopupWindow extends PopupWindow {
	private Context mContext;
	private ListView mListView;
	/**
	 * The adapter is built on this same list instance, so clearing and refilling it then calling
	 * notifyDataSetChanged updates the menu without a new adapter.
	 */
	private ArrayList<ActionItem> mActionItems=new ArrayList<ActionItem>();
	private ActionSelectListener listener=null;
	private LinearLayout maskView;
	private TextView extraTextView;
	private ActionPopupAdapter adapter;
	private TextView mTextView;
	public ActionPopupWindow(Context context,int width,int height,int animStyle) {
		super(context);
		this.mContext=context;
		this.setFocusable(true);
		this.setTouchable(true);
		this.setOutsideTouchable(true);
		// 设置弹窗的宽度和高度
		this.setWidth(width);
		this.setHeight(height);
		// PopupWindow needs a non-null background drawable to react to outside touches on older
		// Android releases, so a transparent one is set rather than none.
		this.setBackgroundDrawable(mContext.getResources().getDrawable(
				android.R.color.transparent));
		// 设置弹窗的布局界面
		this.setContentView(LayoutInflater.from(mContext).inflate(
				R.layout.status_pop, null));
		this.setAnimationStyle(animStyle);
		// Called here to cache mListView before the adapter is attached below.
		getListView();
		extraTextView=(TextView) getContentView().findViewById(R.id.popup_extra);
		// 初始化菜单弹窗布局,点击背景的时候,关闭该弹窗
		if (maskView == null) {
			maskView = (LinearLayout) getContentView().findViewById(
					R.id.pop_menu_mask);
			maskView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
		}
		
		// The click listener indexes mActionItems by position, which matches only because this
		// adapter is backed by the same list.
		adapter=new ActionPopupAdapter(mContext,mActionItems);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (listener!=null) {
					listener.onActionSelected(mActionItems.get(position),position);
				}
			}
		});
	}
	/**
	 * Here adapter, mListView and extraTextView are left unset, so the list setters and
	 * clearActions rely on the other constructor.
	 */
	public ActionPopupWindow(Context context,int width,int height,int animStyle,int layoutResId,int cancelId) {
		super(context);
		this.mContext=context;
		this.setFocusable(true);
		this.setTouchable(true);
		this.setOutsideTouchable(true);
		// 设置弹窗的宽度和高度
		this.setWidth(width);
		this.setHeight(height);
		this.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.status_pop_menu_bg));
		// 设置弹窗的布局界面
		this.setContentView(LayoutInflater.from(mContext).inflate(
				layoutResId, null));
		this.setAnimationStyle(animStyle);
		// The cancel view may be absent from the given layout, hence the null check before wiring
		// dismiss.
		View cancelView=getContentView().findViewById(cancelId);
		getTextView();
		if (cancelView!=null) {
			cancelView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
		}
	}
	
	private void applyDrawable(TextView view,int drawId){
		if (view==null) {
			return;
		}
		Drawable dr = view.getContext().getResources().getDrawable(drawId);
		// setCompoundDrawables draws using the drawable's own bounds, so they are set to its
		// minimum size first or it would not appear.
		dr.setBounds(0, 0, dr.getMinimumWidth(),dr.getMinimumHeight());
		view.setCompoundDrawables(dr, null, null, null);
	}
	private void clearDrawable(TextView view){
		view.setCompoundDrawables(null, null, null, null);
	}
	
	/**
	 * 找出最长的一项
	 */
	private ActionItem findLongestItem(List<ActionItem> actions){
		if (actions==null||actions.isEmpty()) {
			return null;
		}
		ActionItem longestItem=null;
		TextPaint usePaint=null;
		if (extraTextView!=null&&extraTextView.getPaint()!=null) {
			usePaint=extraTextView.getPaint();
		}
		for (ActionItem action : actions) {
			if (longestItem==null) {
				longestItem=action;
				continue;
			}
			if (usePaint!=null) {
				if (usePaint.measureText(action==null?"":action.mTitle.toString())>usePaint.measureText(longestItem==null?"":longestItem.mTitle.toString())) {
					longestItem=action;
				}
			}else {
				if (action.mTitle.length()>longestItem.mTitle.length()) {
					longestItem=action;
				}
			}
		}
		return longestItem;
	}
	public void setViewClickListener(int resId,View.OnClickListener listener){
		if (getContentView().findViewById(resId)!=null) {
			getContentView().findViewById(resId).setOnClickListener(listener);
		}
	}
	/**
	 * 设置菜单项的数据,绑定listener
	 */
	public void setActionMap(Context context,LinkedHashMap<Integer, Integer> actionMap,ActionSelectListener listener){
		mActionItems.clear();
		for (Integer key : actionMap.keySet()) {
			ActionItem item=null;
			if (actionMap.get(key)==null) {
				item=new ActionItem(context, key);
			}else {
				item=new ActionItem(context, key, actionMap.get(key));
			}
			mActionItems.add(item);
		}
		this.listener=listener;
		adapter.notifyDataSetChanged();
		ActionItem longestItem=findLongestItem(mActionItems);
		extraTextView.setText(longestItem==null?"":longestItem.mTitle);
		// The icon is looked up in the map with the longest item's aId. It is cleared when there
		// is no item or no icon for that id.
		if (longestItem==null||actionMap.get(longestItem.aId)==null) {
			this.clearDrawable(extraTextView);
		}else {
			applyDrawable(extraTextView, actionMap.get(longestItem.aId));
		}
	}
	/**
	 * Copies items into the shared list rather than keeping the caller's list. An empty list makes
	 * findLongestItem return null, and extraTextView is then emptied.
	 */
	public void setActionList(Context context,List<ActionItem> items,ActionSelectListener listener){
		mActionItems.clear();
		mActionItems.addAll(items);
		this.listener=listener;
		// Re-registers the item listener, reading the listener field through the outer instance so
		// later reassignments are seen.
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (ActionPopupWindow.this.listener!=null) {
					ActionPopupWindow.this.listener.onActionSelected(mActionItems.get(position),position);
				}
			}
		});
		adapter.notifyDataSetChanged();
		ActionItem longestItem=findLongestItem(mActionItems);
		this.extraTextView.setText(longestItem==null?"":longestItem.mTitle);
		// Items passed as a list carry no icon map, so the extra view's drawable is always cleared
		// here.
		this.clearDrawable(extraTextView);
	}
	public void setListBackground(int resId){
		if (mListView!=null) {
			mListView.setBackgroundResource(resId);
		}
	}
	/**
	 * 显示弹窗列表界面
	 */
	public void showBelow(View anchor) {
		this.showAsDropDown(anchor);
	}
	public ListView getListView(){
		if (mListView==null) {
			mListView=(ListView) this.getContentView().findViewById(R.id.popwindow_list);
		}
		return mListView;
	}
	public TextView getTextView(){
		if (mTextView==null) {
			mTextView=(TextView) this.getContentView().findViewById(R.id.tv_tip_text);
		}
		return mTextView;
	}
	/**
	 * Runs after 300 ms and keeps the current left margin. The cast requires the list's parent to
	 * be a LinearLayout.
	 */
	public void setListMargins(final int top,final int right,final int bottom){
		if (mListView!=null) {
			mListView.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					android.widget.LinearLayout.LayoutParams params=(android.widget.LinearLayout.LayoutParams)mListView.getLayoutParams();
					params.setMargins(params.leftMargin, top, right, bottom);
					mListView.setLayoutParams(params);
				}
			}, 300);
		}
	}
	
	/**
	 * Only the list is emptied; extraTextView keeps its last text and drawable.
	 */
	public void clearActions(){
		mActionItems.clear();
		adapter.notifyDataSetChanged();
	}
	public interface ActionSelectListener {
		public void onActionSelected(ActionItem actionItem, int position);
	}
}
