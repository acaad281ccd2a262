/*
 * Runs a customer search screen: it shows saved search history, runs paged name searches, and lets
 * the user follow a customer. Searches cancel the previous request and either replace the
 * customers list or append to it in pages of ten. Following posts a request whose result either
 * marks the customer as followed or marks it pending and shares an approval card as a chat
 * message, then opens that chat and finishes the activity. History is read and written through a
 * DAO on background tasks. attachView has to run first, because it creates the DAO.
 */
package com.galvonex.ui.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.zennonia.yzj.R;
import com.melvenix.android.dao.PersonCacheDao2;
import com.melvenix.android.network.NetworkTask;
import com.melvenix.android.network.exception.AbsException;
import com.melvenix.android.event.DownloadEvent;
import com.melvenix.android.ui.view.LoadingFooter;
import com.melvenix.android.util.ActivityUtil;
import com.melvenix.android.util.ContextUtils;
import com.melvenix.android.util.EventBusProvider;
import com.melvenix.android.util.StringUtils2;
import com.melvenix.android.util.ToastUtils;
import com.dornemex.eas.eclite.message.SendMessageRequest;
import com.dornemex.eas.eclite.message.SendMessageResponse;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.model.SendMessageItem;
import com.dornemex.eas.eclite.support.net.BaseJsonResponse;
import com.dornemex.eas.eclite.support.net.NetworkExecutor;
import com.dornemex.eas.eclite.ui.callback.TaskCallback;
import com.dornemex.eas.eclite.ui.callback.NetResponseCallback;
import com.dornemex.eas.eclite.ui.utils.EncodeUtils;
import com.galvonex.domain.ApprovalBean;
import com.galvonex.domain.CustomerFollowBean;
import com.galvonex.im.chat.ui.ChatActivity;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetworkManager;
import com.galvonex.networksdk.network.Response;
import com.galvonex.request.ApplyFollowRequest;
import com.galvonex.request.GetCustomerByNameRequest;
import com.galvonex.search.entity.SearchFilter;
import com.galvonex.search.history.SearchHistoryDao;
import com.galvonex.ui.contract.CustomerSearchContract;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomerSearchPresenter implements CustomerSearchContract.SearchPresenter {

	Context context;
	CustomerSearchContract.SearchView view;
	/**
	 * Created in attachView; the history methods fail with a null reference if called before it.
	 */
	private SearchHistoryDao searchService;
	private List<SearchFilter> searchResults;
	private List<CustomerFollowBean> customers = new ArrayList<>();
	/**
	 * Id of the last queued name search, kept so the next search can cancel it; -1 until the first
	 * search.
	 */
	private int requestId = -1;

	public CustomerSearchPresenter(Context context) {
		this.context = context;
	}

	@Override
	public void attachView(CustomerSearchContract.SearchView view) {
		this.view = view;
		searchService = new SearchHistoryDao();
	}

	/**
	 * position indexes the customers list as it stands when the reply arrives; an out-of-range
	 * position skips the status update but still runs the rest of the result handling.
	 */
	@Override
	public void follow(CustomerFollowBean bean, final int position) {
		if (bean == null || StringUtils2.isEmpty(bean.id))
			return;
		ApplyFollowRequest request = new ApplyFollowRequest(new Response.ResponseCallback() {
			@Override
			protected void onFail(NetworkException exception) {
				ToastUtils.show(context, exception.getErrorMessage());
			}

			@Override
			protected void onSuccess(Object result) {
				handleFollowResult((ApprovalBean) result);
			}

			protected void handleFollowResult(final ApprovalBean bean) {
				if (bean != null) {
					// When the reply says already followed, the row is updated and a DownloadEvent
					// is posted; otherwise the row is updated and the approval card is shared.
					if (bean.isHasFollowed()) {
						if (customers != null && customers.size() > position) {
							customers.get(position).status = 1; // 已关注
							view.showCustomers(customers);
						}
						EventBusProvider.postOnMainThread(new DownloadEvent());
					} else {
						if (customers != null && customers.size() > position) {
							customers.get(position).status = 3;//申请中
							view.showCustomers(customers);
						}
						shareCustomerCard(bean);
					}
				}
			}
		});
		// The request carries the current user's open_eid and oId plus the customer id checked
		// above.
		request.setParams(Me.get().open_eid, Me.get().oId, bean.id);
		NetworkManager.getInstance().addRequest(request);
	}

	/**
	 * Set by shareCustomerCard and read later by its send callback, so a second share before the
	 * first reply overwrites the target the first callback opens.
	 */
	private PersonDetail personDetail = null; //当前跳转的联系人
	private String toUserId;

	/**
	 * Builds a link-style chat message from the approval's message info and sends it to the
	 * approver. A successful send then opens that chat and closes the current activity.
	 */
	public void shareCustomerCard(ApprovalBean bean) {
		if (bean == null || bean.getApplyMsgInfo() == null)
			return;
		String oId = bean.getApprovalOid();
		toUserId = bean.getApprovalPId();
		// Without an approver person id, the recipient is found by oId in the local person cache;
		// if that fails, a toast is shown and nothing is sent.
		if (StringUtils2.isEmpty(toUserId)) {
			personDetail = PersonCacheDao2.getInstance().getByOid(oId);
			if (personDetail == null) {
				ToastUtils.show(context, context.getString(R.string.contact_crm_customer_approval_error));
				return;
			}
			toUserId = personDetail.id;
		} else {
			// Here the cached person may be null; openChat still starts the chat, using only the
			// user id.
			personDetail = PersonCacheDao2.getInstance().getByPersonId(toUserId);
		}

		//分享数据
		String content = bean.getApplyMsgInfo().getContent();
		String appName = ContextUtils.getString2(R.string.contact_crm_customer_crm);
		String appid = bean.getApplyMsgInfo().getAppId();
		String msgTitle = bean.getApplyMsgInfo().getTitle();
		String sharedUrl = "cloudhub://lightapp?appid=" + appid + "&urlparam=" + bean.getApplyMsgInfo().getUrlParam();
		String logoUrl = bean.getApplyMsgInfo().getLogoUrl();
		// A fixed drawable becomes the thumbnail: JPEG-compressed, then encoded as text, with an
		// empty string used if the encoded result is empty.
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.item_client_square);
		byte[] decodedThumbData = compressBitmap(bitmap);
		String thumbData = EncodeUtils.encode(decodedThumbData);

		SendMessageResponse response = new SendMessageResponse();
		SendMessageRequest sendRequest = new SendMessageRequest();
		SendMessageItem sendMessageItem = new SendMessageItem();
		// The JSON becomes the item's param string; if any put throws, the item keeps whatever
		// fields were already set and is still sent.
		JSONObject json = new JSONObject();
		try {
			json.put("title", msgTitle);
			json.put("appId", "");
			json.put("appName", appName);
			json.put("unreadMonitor", 1);
			json.put("thumbData", StringUtils2.isEmpty(thumbData) ? "" : thumbData);
			json.put("webpageUrl", sharedUrl);
			json.put("content", content);
			json.put("thumbUrl", logoUrl);

			sendMessageItem.msgType = 7;
			sendMessageItem.content = content;
			sendMessageItem.groupId = "";
			sendMessageItem.toUserId = toUserId;
			sendMessageItem.param = json.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		sendRequest.sendMessage(sendMessageItem);

		// context has to be an Activity here and in the callback, or the casts throw
		// ClassCastException.
		NetworkExecutor.execute((Activity) context, sendRequest, response, new NetResponseCallback() {
			@Override
			public void onSuccess(Object result) {
				handleSendResult((BaseJsonResponse) result);
			}

			public void handleSendResult(BaseJsonResponse result) {
				// The activity finishes only after the chat activity has been started, so the user
				// lands in the chat.
				if (result.isOk()) {
					openChat(personDetail, toUserId);
					((Activity) context).finish();
				} else {
					ContextUtils.showToast(ContextUtils.getString2(R.string.contact_share_fail));
				}
			}
		});
		// The sent item is attached to the response after execute has been given it.
		response.setSentItem(sendMessageItem);
	}

	/**
	 * Returns null for a null bitmap or an IOException; otherwise the full-quality JPEG bytes.
	 */
	private byte[] compressBitmap(Bitmap bitmap) {
		byte[] decodedThumbData = null;
		ByteArrayOutputStream baos = null;
		if (bitmap != null) {
			try {
				baos = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
				baos.flush();
				baos.close();
				decodedThumbData = baos.toByteArray();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (baos != null) {
					try {
						baos.flush();
						baos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return decodedThumbData;
	}

	//申请直接跳转聊天界面
	private void openChat(PersonDetail detail, String toUserId) {
		// Person extras are added only when cached details exist; userId is always passed.
		Intent intent = new Intent();
		if (detail != null) {
			intent.putExtra("header", detail);
			intent.putExtra("title", detail.name);
			intent.putExtra("defaultPhone", detail.defaultPhone);
		}
		intent.putExtra("userId", toUserId);
		intent.setClass(context, ChatActivity.class);
		context.startActivity(intent);
	}

	/**
	 * Reads history into searchResults on a background task and updates the view only if the
	 * activity is still open.
	 */
	@Override
	public void loadRecentSearches() {
		NetworkTask.runInBackground(null, new NetworkTask.TaskCallback<String>() {

			@Override
			public void run(String input) throws AbsException {
				searchResults = searchService.queryHistory(20, "1");

			}

			@Override
			public void handleSuccess(String result) {
				if (ActivityUtil.isActivityFinished(context))
					return;
				// No history also clears the shown customers, leaving an empty screen rather than
				// stale results.
				if (searchResults != null && !searchResults.isEmpty()) {
					view.setHistoryVisible(true);
					view.showHistory(searchResults);
				} else {
					view.setHistoryVisible(false);
					customers.clear();
					view.showCustomers(customers);
				}
			}

			@Override
			public void handleFailure(String s, AbsException e) {
				if (ActivityUtil.isActivityFinished(context))
					return;
				view.setHistoryVisible(false);
			}
		});
	}

	/**
	 * Clears stored history on the calling thread, then empties the shared list in place so the
	 * shown history goes blank.
	 */
	@Override
	public void clearSearchHistory() {
		searchService.clearHistory("1");
		if (searchResults != null) {
			searchResults.clear();
			view.showHistory(searchResults);
		}
	}

	/**
	 * An empty word sends no request and returns the screen to history mode.
	 */
	@Override
	public void searchByName(String word, final int nextPageIndex, final boolean isLoadMore) {
		if (StringUtils2.isEmpty(word)) {
			view.setHistoryVisible(true);
			view.setNoResultVisible(false);
			return;
		}
		// Dropping the previous request keeps a slow earlier reply from overwriting newer results.
		NetworkManager.getInstance().cancelRequest(requestId);
		view.setFooterState(LoadingFooter.State.Loading);
		GetCustomerByNameRequest request = new GetCustomerByNameRequest(new Response.ResponseCallback<List<CustomerFollowBean>>() {
			@Override
			protected void onFail(NetworkException exception) {
				view.setFooterState(LoadingFooter.State.Idle);
				view.setNoResultVisible(true);
				ToastUtils.show(context, exception.getErrorMessage());
			}

			@Override
			protected void onSuccess(List<CustomerFollowBean> result) {
				view.setFooterState(LoadingFooter.State.Idle);
				if (result != null) {
					if (isLoadMore) {
						customers.addAll(result);
						// Any page not exactly 10 long marks the end; e.g. a page of 7 sets
						// TheEnd, while a full page of 10 leaves paging open.
						if (result.size() != 10) {
							view.setFooterState(LoadingFooter.State.TheEnd);
						}
					} else {
						// A fresh search replaces the list but never sets TheEnd.
						customers.clear();
						customers.addAll(result);
					}
					view.showCustomers(customers);
				}
				// Evaluated even when result is null, so the no-result flag then reflects the
				// previous list.
				view.setNoResultVisible(customers.isEmpty());
			}
		});
		request.setParams(Me.get().open_eid, nextPageIndex, 10, word);
		requestId = NetworkManager.getInstance().addRequest(request);
	}

	/**
	 * Saves on a background task; success and failure are both ignored.
	 */
	@Override
	public void saveSearchHistory(final String content) {
		if (TextUtils.isEmpty(content))
			return;
		NetworkTask.runInBackground(content, new NetworkTask.TaskCallback<String>() {
			@Override
			public void run(String content) throws AbsException {
				searchService.saveHistory(content, "1");
			}

			@Override
			public void handleSuccess(String result) {
			}

			@Override
			public void handleFailure(String s, AbsException e) {

			}
		});
	}
}
