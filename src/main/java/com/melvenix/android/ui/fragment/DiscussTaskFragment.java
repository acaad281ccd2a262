/*
 * Shows one task with its comment thread, lets the user post text comments, and toggles whether
 * the current user has finished the task. Start-up runs initView, then readIntentExtras, which
 * fetches the task; showTask then fills the header, creates a fresh sessionMap and asks
 * MessageListPanel to load, which calls back into onLoadInitial, onLoadOlder and onLoadNewer.
 * Server comments and locally stored drafts are merged into sessionMap and regrouped by
 * rebuildSessionList into the panel's time-keyed groups. A sent message is shown and saved as a
 * draft first, then sendDraft either swaps it for the server comment or marks it failed.
 */
package com.melvenix.android.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zennonia.yzj.R;
import com.melvenix.android.config.RuntimeState;
import com.melvenix.android.dailog.ActionSheetDialog;
import com.melvenix.android.dao.DraftDao;
import com.melvenix.android.dao.TodoDao;
import com.melvenix.android.data.Category;
import com.melvenix.android.domain.Comment;
import com.melvenix.android.domain.CommonSession;
import com.melvenix.android.domain.Draft;
import com.melvenix.android.domain.Paging;
import com.melvenix.android.domain.Task;
import com.melvenix.android.network.NetworkTask;
import com.melvenix.android.network.exception.AbsException;
import com.melvenix.android.request.OkHttpNormalGetRequest;
import com.melvenix.android.request.OkHttpNormalPostRequest;
import com.melvenix.android.request.SendTextStatusRequest;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.ui.adapter.MessageAdapter;
import com.melvenix.android.ui.view.HighLightTextView;
import com.melvenix.android.ui.view.InputPanel;
import com.melvenix.android.ui.view.KeyboardDetector;
import com.melvenix.android.ui.view.MessageListPanel;
import com.melvenix.android.util.ActivityUtil;
import com.melvenix.android.util.AppNavigator;
import com.melvenix.android.util.FileUtils3;
import com.melvenix.android.util.ImageListUtils;
import com.melvenix.android.util.ResourceUtils;
import com.melvenix.android.util.StringUtils2;
import com.melvenix.android.util.ToastUtils;
import com.melvenix.android.util.DensityUtils;
import com.melvenix.android.util.LoadingDialog;
import com.melvenix.android.util.EmojiHelper;
import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.controller.HeaderController;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetworkManager;
import com.galvonex.networksdk.network.Response;
import com.galvonex.utils.TimeUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class DiscussTaskFragment extends SwipeBackActivity implements
		View.OnClickListener, MessageAdapter.MessageActionListener,
		MessageListPanel.MessageListPanelListener {
	private String taskId = "";
	/**
	 * Seeded from the category extra, then overwritten from the current user's executor entry once
	 * the task loads; it picks the icon and which request the done icon sends.
	 */
	private boolean isDone = false;
	private boolean canEdit = false;
	private String todoId = "";
	private TextView commentCountView;
	private int commentCount = 0;
	private Category category;
	private HighLightTextView contentView;
	private TextView creatorView;
	private TextView timeView;
	public File photoFile;
	public MessageListPanel messageListPanel;

	/**
	 * Every displayed message, keyed by mServiceID when that is not blank and by mId otherwise, so
	 * a server comment that arrives twice replaces its earlier entry. It is created in showTask;
	 * the panel callbacks use it, so they must not run before a task is shown.
	 */
	public HashMap<String, CommonSession> sessionMap;

	private LoadingDialog loadingDialog;
	private InputPanel inputPanel;

	private ImageView doneIcon;
	private Task task;

	private TodoDao todoDao;
	private EditText inputEdit;

	/**
	 * Must run after initView, because it writes into the header views that initView looks up.
	 */
	private void readIntentExtras() {
		taskId = getIntent().getStringExtra("task_id");
		if (taskId == null) {
			Uri uri = getIntent().getData();
			if (uri != null && "todo".equals(uri.getHost())) {
				taskId = uri.getQueryParameter("id");
			}
		}
		todoId = getIntent().getStringExtra("todo_id");
		commentCount = getIntent().getIntExtra("comment_count", 0);
		category = (Category) getIntent().getSerializableExtra("category");
		if (category == null) {
			category = Category.Todo.UNDO;
		}

		if (Category.Todo.DONE.equals(category)) {
			isDone = true;
		} else {
			isDone = false;
		}

		todoDao = new TodoDao(this, category);
		commentCountView.setText(String.format(
				ResourceUtils.getString2(R.string.discuss_task_2), commentCount));
		doneIcon.setImageResource(isDone ? R.drawable.common_select_check
				: R.drawable.common_select_uncheck);

		// With a blank id no request is sent, so the header stays empty and no comment load
		// starts.
		if (StringUtils2.isNotBlank(taskId)) {
			loadTask();
		}
	}

	/**
	 * The count shown is the size of sessionMap, so unsent drafts are counted along with server
	 * comments.
	 */
	private void updateCommentCount() {
		commentCountView.setText(String.format(
				ResourceUtils.getString2(R.string.discuss_task_2), sessionMap.size()));
	}

	/**
	 * Blocks the screen with a non-cancelable dialog while the task is fetched.
	 */
	private void loadTask() {
		loadingDialog = new LoadingDialog(this, R.style.v9DialogStyle);
		loadingDialog.setMessage(ResourceUtils.getString2(R.string.discuss_task_1));
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.show();

		String url = String.format("/task/show/%s.json", taskId);
		OkHttpNormalGetRequest request = new OkHttpNormalGetRequest(url,
				new Response.ResponseCallback<JSONObject>() {
					@Override
					protected void onSuccess(JSONObject response) {
						handleResponse(response);
					}

					protected void handleResponse(JSONObject jo) {
						if (loadingDialog != null && loadingDialog.isShowing()) {
							loadingDialog.dismiss();
						}

						try {
							// Parsing, the two flags and showTask run in one try, so a parse
							// failure only logs the trace and leaves the dialog closed with the
							// header unfilled.
							task = new Task(jo);
							// Both flags need the parsed task, and showTask reads isDone for the
							// icon, so it must come after them.
							computeIsDone();
							computeCanEdit();
							showTask();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					protected void onFail(NetworkException e) {
						if (loadingDialog != null && loadingDialog.isShowing()) {
							loadingDialog.dismiss();
						}
						ToastUtils.showToastRes(getApplicationContext(),
								R.string.request_no_network, Toast.LENGTH_SHORT);
						// Without a task this screen has nothing to show, so a network failure
						// closes it.
						finish();
					}
				});
		NetworkManager.getInstance().enqueue(request);
	}

	private Paging firstPaging() {
		// Both first-page and older-page requests use a page size of 20; loadComments compares
		// against the same 20 to decide whether older pages remain.
		return new Paging(1, 20);
	}

	@Override
	public void onLoadNewer() {
		refreshComments(false);
	}

	@Override
	public void onLoadOlder() {
		loadComments(false);
	}

	@Override
	public void onLoadInitial() {
		loadComments(true);
	}

	@Override
	public void onAvatarClick(View view, CommonSession data) {
		AppNavigator.showPersonInfo((Activity) this, data.mUser.id,
				(HeaderController.Header) Cache.getPersonByWbUserId(data.mUser.id));
	}

	/**
	 * Called when the server accepts a sent draft: the stored draft is deleted and the pending
	 * entry is moved from the draft's creation-time key to the comment id.
	 */
	protected void replaceDraftWithComment(Draft draft, Comment comment) {

		new DraftDao().deleteDraft(task.statusId, draft);
		CommonSession session = sessionMap.remove(String.valueOf(draft
				.getCreateAt()));
		// If a pending entry is found it is reused and gets the server id, state 2 and the
		// server's user; otherwise a new session is built from the comment.
		if (session != null) {
			session.mId = comment.id;
			session.mMsgState = 2;
			session.mUser = comment.user;
		} else {
			session = comment.convertToSession(null);
		}
		// The server's creation time replaces the local one, so the regrouping below can move the
		// message into a different ten-minute group.
		session.mCreate = comment.getCreatedAt();
		sessionMap.put(comment.id, session);
		rebuildSessionList(null, null, true);
		messageListPanel.adapter.notifyDataSetChanged();
	}

	@Override
	public void onMessageClick(View view, final CommonSession session) {
		// Only messages in state 3, which markDraftFailed sets after a failed send, react to a
		// tap; the sheet offers a resend option and a second option that does nothing.
		if (session.mMsgState == 3) {
			final ActionSheetDialog dialog = new ActionSheetDialog(this);
			ArrayList<String> types = new ArrayList<String>();

			types.add(0, ResourceUtils.getString2(R.string.discuss_task_5));
			types.add(1, ResourceUtils.getString2(R.string.discuss_task_6));

			dialog.setItems(types, new ActionSheetDialog.ActionSheetListener() {
				@Override
				public void onSelect(int position) {
					switch (position) {
					case 0:
						// Attachment bits 2 or 0x20 leave the message untouched. Bits 0x10 or 8
						// only set state 1 without sending, and bit 4 alone does nothing. Only a
						// message with none of these bits is turned back into a draft and sent
						// again.
						if ((session.mAttachmentType & 2) > 0
								|| (session.mAttachmentType & 0x20) > 0) {
							break;
						}
						if ((session.mAttachmentType & 0x10) > 0
								|| (session.mAttachmentType & 8) > 0) {
							session.mMsgState = 1;
						} else if ((session.mAttachmentType & 4) > 0) {
							break;
						}else{
							session.mMsgState = 1;
							Draft draft = Draft.sessionConvertToDraft(session);
							sendDraft(draft);
						}

						messageListPanel.adapter.refresh();

						break;
					case 1:
						break;
					default:
					}
				}
			});
		}
	}

	@Override
	public void onAvatarLongClick(View view, CommonSession data) {
	}

	/**
	 * The pending entry is found by the draft's creation time as a string; if none matches, only
	 * the list refresh happens.
	 */
	protected void markDraftFailed(Draft draft) {
		CommonSession session = sessionMap.get(String.valueOf(draft
				.getCreateAt()));
		if (session != null) {
			session.mMsgState = 3;
		}
		messageListPanel.adapter.notifyDataSetChanged();
	}

	@Override
	public boolean onMessageLongClick(View view,
			final CommonSession session) {
		ActionSheetDialog dialog = null;
		ArrayList<String> types = null;
		// A failed message gets a sheet whose first option deletes its stored draft and drops it
		// from sessionMap under mId, then updates the count.
		if (session.mMsgState == 3) {
			dialog = new ActionSheetDialog(this);
			types = new ArrayList<String>();
			types.add(0, ResourceUtils.getString2(R.string.discuss_task_7));
			types.add(1, ResourceUtils.getString2(R.string.discuss_task_6));
			dialog.setItems(types, new ActionSheetDialog.ActionSheetListener() {
				@Override
				public void onSelect(int position) {
					switch (position) {
					case 0:
						new DraftDao().deleteDraft(task.statusId,
								Draft.sessionConvertToDraft(session));
						sessionMap.remove(session.mId);
						updateCommentCount();
						messageListPanel.adapter.notifyDataSetChanged();

						break;
					case 1:

						break;
					default:
					}
				}
			});

		} else if (((session.mAttachmentType & 2) == 0)
				&& (session.mAttachmentType & 8) == 0
				&& session.mText != null) {
			dialog = new ActionSheetDialog(this);
			types = new ArrayList<String>();
			types.add(0, ResourceUtils.getString2(R.string.discuss_task_8));
			types.add(1, ResourceUtils.getString2(R.string.discuss_task_6));
			dialog.setItems(types, new ActionSheetDialog.ActionSheetListener() {
				@Override
				public void onSelect(int position) {
					switch (position) {
					case 0:
						ActivityUtil.copyText(getApplicationContext(),
								session.mText);

						break;
					case 1:

						break;
					default:
					}
				}
			});
		} else {
			// Returning false leaves the long click unconsumed for messages that get no sheet.
			return false;
		}
		return true;
	}

	/**
	 * Posts the task id as "taskNewId" plus the paging fields that ImageListUtils adds; the
	 * caller's callback receives the raw JSON.
	 */
	private void requestComments(String taskId, Paging paging,
			Response.ResponseCallback<JSONObject> responseCallback) {
		OkHttpNormalPostRequest request = new OkHttpNormalPostRequest(
				"/taskNew/gettaskcomment.json", responseCallback);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("taskNewId", taskId);
		ImageListUtils.putPaging(paging, map);
		request.setParams(map);
		NetworkManager.getInstance().enqueue(request);
	}

	/**
	 * Regroups all of sessionMap into the panel's TreeMap while holding the lock on that map.
	 * Comments and local sessions passed in are first merged into sessionMap; both may be null, in
	 * which case the existing entries are only regrouped.
	 */
	private void rebuildSessionList(List<Comment> comments,
			ArrayList<CommonSession> localSessionList, boolean duplicated) {
		synchronized (messageListPanel.sessionGroups) {
			TreeMap<Long, ArrayList<CommonSession>> treeMap = messageListPanel.sessionGroups;
			LinkedList<ArrayList<CommonSession>> list = new LinkedList<ArrayList<CommonSession>>();
			ArrayList<CommonSession> bucket = new ArrayList<CommonSession>();
			Long[] keyArrays = new Long[treeMap.size()];
			treeMap.keySet()
					.toArray(keyArrays);
			// Old group lists are emptied and queued for reuse, so regrouping allocates new lists
			// only when there are more groups than before.
			for (int i = 0; i < keyArrays.length; i++) {
				bucket = treeMap.remove(keyArrays[i]);
				bucket.clear();
				list.add(bucket);
			}
			treeMap.clear();

			if (comments != null && comments.size() > 0) {
				for (int i = 0; i < comments.size(); i++) {
					CommonSession session = comments.get(i).convertToSession(
							null);
					sessionMap
							.put(DensityUtils.isBlank(session.mServiceID) ? session.mId
									: session.mServiceID, session);
				}
			}

			if (localSessionList != null && localSessionList.size() > 0) {
				for (int i = 0; i < localSessionList.size(); i++) {
					CommonSession session = localSessionList.get(i);
					sessionMap
							.put(DensityUtils.isBlank(session.mServiceID) ? session.mId
									: session.mServiceID, session);
				}
			}

			ArrayList<CommonSession> sessions = new ArrayList<CommonSession>(
					sessionMap.values());
			// Sorts by mCreate in ascending order; the comparator reuses its two Date objects
			// across calls.
			Collections.sort(sessions, new Comparator<CommonSession>() {
				Date date1 = new Date();
				Date date2 = new Date();

				@Override
				public int compare(CommonSession s1, CommonSession s2) {
					date1.setTime(s1.mCreate);
					date2.setTime(s2.mCreate);
					return date1.compareTo(date2);
				}
			});

			// Newest first: a new group starts when a message is more than ten minutes from the group's first one
			Long nextKey = Long.MAX_VALUE;
			for (int i = sessions.size() - 1; i >= 0; i--) {
				CommonSession session = sessions.get(i);
				long create = session.mCreate;
				// The starting key of Long.MAX_VALUE makes the first interval exceed the
				// threshold, so the newest message always opens a group.
				long interval = Math.abs(create - nextKey);

				if (interval > 600000L) {
					bucket = list.poll();
					if (bucket == null) {
						bucket = new ArrayList<CommonSession>();
					}
					treeMap.put(create, bucket);
					nextKey = create;
				}
				// Inserting at the front keeps each group in ascending time order, because the
				// loop walks from newest to oldest.
				bucket.add(0, session);
			}
		}
	}

	/**
	 * Sends the draft text to the task. A reply with a "taskComment" object counts as success; any
	 * other reply and a network failure both mark the draft failed. The progress indicator is
	 * stopped on every path.
	 */
	private synchronized void sendDraft(final Draft draft) {
		SendTextStatusRequest req = new SendTextStatusRequest(
				new Response.ResponseCallback<JSONObject>() {
					@Override
					protected void onSuccess(JSONObject response) {
						handleResponse(response);
					}

					protected void handleResponse(JSONObject jo) {
						if (jo.optJSONObject("taskComment") != null) {
							try {
								Comment comment = new Comment(
										jo.optJSONObject("taskComment"));
								if (messageListPanel != null &&
										messageListPanel.sendProgress != null) {
									messageListPanel.sendProgress.stop();
								}
								replaceDraftWithComment(draft, comment);
							} catch (Exception e) {
								e.printStackTrace();
							}

						} else {
							if (messageListPanel != null
									&& messageListPanel.sendProgress != null) {
								messageListPanel.sendProgress.stop();
							}

							markDraftFailed(draft);
						}
					}

					@Override
					protected void onFail(NetworkException exception) {
						if (messageListPanel != null
								&& messageListPanel.sendProgress != null) {
							messageListPanel.sendProgress.stop();
						}
						markDraftFailed(draft);
					}
				});
		req.mContent = draft.getContent();
		// Uses the id of the loaded task, so a draft can only be sent after the task has been
		// fetched.
		req.mTaskNewId = task.id;
		NetworkManager.getInstance().enqueue(req);
	}

	/**
	 * Fetches page 1 and merges it in. isRefresh is true on the initial load and false when newer
	 * messages are pulled.
	 */
	private void refreshComments(final boolean isRefresh) {
		if (task == null) {
			return;
		}
		requestComments(task.id, firstPaging(), new Response.ResponseCallback<JSONObject>() {
			@Override
			protected void onSuccess(JSONObject response) {
				handleResponse(response);
			}

			@Override
			protected void onFail(NetworkException e) {
				messageListPanel.completeLoad(false,
						false);
			}

			protected void handleResponse(JSONObject jo) {
				LoadResult result = new LoadResult();
				result.obj = jo;
				// Parsing runs through NetworkTask.runAsync, and the results come back through
				// onComplete or onError.
				NetworkTask.runAsync(result,
						new NetworkTask.TaskCallback() {
							@Override
							public void onComplete(Object data) {
								onLoaded((LoadResult) data);
							}

							@Override
							public void onError(Object data, AbsException exception) {
								onLoadFailed((LoadResult) data, exception);
							}

							@Override
							public void run(Object data) throws AbsException {
								parseComments((LoadResult) data);
							}
						});
			}

			// Replaces the raw JSON in result.obj with the parsed comment list built from
			// "taskComments".
			public void parseComments(LoadResult result) throws AbsException {
				try {
					JSONObject jsonBody = (JSONObject) result.obj;
					JSONArray jsonLatestComments = jsonBody.optJSONArray("taskComments");
					result.obj = Comment.constructComments(jsonLatestComments);

				} catch (Exception e) {
					throw e;
				}
			}

			@SuppressWarnings("unchecked")
			public void onLoaded(LoadResult result) {
				List<Comment> latestComments = (List<Comment>) result.obj;
				// The size check detects whether the merge added any entries. hasMore stays false
				// unless new entries arrived and the list was at the bottom before the rebuild.
				if (latestComments != null && latestComments.size() > 0) {
					int len = sessionMap.size();
					boolean wasAtBottom = messageListPanel.isAtBottom();
					rebuildSessionList(latestComments, null, true);
					if (len != sessionMap.size()) {
						result.hasMore = wasAtBottom;
					}
				}
				// Only in that case is the panel told about new messages, passing !isRefresh;
				// otherwise loading simply ends.
				if (result.hasMore) {
					messageListPanel.onNewMessagesLoaded(!isRefresh);
				} else {
					messageListPanel.completeLoad(false, false);
				}
				updateCommentCount();
			}

			public void onLoadFailed(LoadResult result, AbsException exception) {
				messageListPanel.completeLoad(false, false);
			}
		});
	}

	private Paging pagingFor(int pageIndex) {
		return new Paging(pageIndex,
				20);
	}

	/**
	 * For the initial load, stored drafts for the task are shown first, then page 1 is requested.
	 * Loading older messages requests the next page after those already held.
	 */
	private void loadComments(final boolean isRefresh) {
		messageListPanel.beginLoad();

		if (isRefresh) {
			DraftDao draftDao = new DraftDao();
			// Drafts are looked up by the task's status id, the same id under which sendDraft's
			// callbacks delete them.
			List<Draft> lastUnsentDraft = draftDao.findDraftsByStatusId(task.statusId);
			if (lastUnsentDraft.size() > 0) {
				ArrayList<CommonSession> lastUnsentSessionList = new ArrayList<CommonSession>(
						lastUnsentDraft.size());
				for (int i = 0; i < lastUnsentDraft.size(); i++) {
					lastUnsentSessionList.add(lastUnsentDraft.get(i)
							.convertToSession(null));
				}
				rebuildSessionList(null, lastUnsentSessionList, false);
				updateCommentCount();
			}
			refreshComments(true);
			// Called straight after the page-1 request is queued, without waiting for its reply.
			messageListPanel.finishInitialLoad();
		} else {
			if (task == null) {
				return;
			}
			// The page number comes from how many entries in sessionMap carry a service id; see
			// computePageCount.
			int pageIndex = computePageCount();
			requestComments(task.id, pagingFor(pageIndex),
					new Response.ResponseCallback<JSONObject>() {
						@Override
						protected void onSuccess(JSONObject response) {
							handleResponse(response);
						}

						protected void handleResponse(JSONObject jo) {
							LoadResult result = new LoadResult();
							result.obj = jo;
							// On this path isRefresh is false, so hasMore starts false.
							result.hasMore = isRefresh;
							NetworkTask.runAsync(result,
									new NetworkTask.TaskCallback() {
										@Override
										public void onComplete(Object data) {
											onLoaded((LoadResult) data);
										}

										@Override
										public void onError(Object data,
												AbsException exception) {
											onLoadFailed((LoadResult) data, exception);
										}

										@Override
										public void run(Object data)
												throws AbsException {
											parseComments((LoadResult) data);
										}
									});
						}

						@Override
						protected void onFail(NetworkException exception) {
							messageListPanel.completeLoad(true, false);
						}

						public void parseComments(LoadResult result) throws AbsException {
							try {
								JSONObject jsonBody = (JSONObject) result.obj;
								JSONArray jsonComment = jsonBody.optJSONArray("taskComments");
								result.obj = Comment.constructComments(jsonComment);
							} catch (Exception e) {
								throw e;
							}
						}

						@SuppressWarnings("unchecked")
						public void onLoaded(LoadResult result) {
							List<Comment> comments = (List<Comment>) result.obj;
							int size = comments.size();
							if (size > 0) {
								rebuildSessionList(comments, null, false);
							}
							// A full page of 20 means more older comments may exist; any shorter
							// page ends paging back.
							messageListPanel.setHasMoreOlder(comments.size() == 20);
							// isRefresh is false on this branch, so completeLoad(false, true) is
							// the call that runs.
							if (isRefresh) {
								messageListPanel.completeLoad(true, false);
							} else {
								messageListPanel.completeLoad(false, true);
							}
							updateCommentCount();
						}

						public void onLoadFailed(LoadResult result,
								AbsException exception) {
						}
					});
		}
	}

	/**
	 * 计算comments 页数
	 *
	 * @return page count
	 */
	public int computePageCount() {
		// Entries with a blank mServiceID are skipped. Example: 45 counted entries gives 45 / 20 +
		// 1 = 3, so page 3 is requested next.
		int count = 0;
		for (CommonSession data : sessionMap.values()) {
			if (DensityUtils.isBlank(data.mServiceID)) {
				continue;
			}
			count++;
		}
		return count / 20 + 1;
	}

	/**
	 * Carries data through runAsync: obj holds the raw JSON until parsing replaces it with a List
	 * of Comment, and hasMore tells onLoaded how to finish the panel's load.
	 */
	private class LoadResult {
		boolean hasMore;
		Object obj;
	}

	private void initView() {
		inputEdit = (EditText) findViewById(R.id.discuss_task_textContent);
		// The scroll position is recorded on touch down, before the keyboard opens, so
		// onShowChanged can tell whether the list was at the bottom.
		inputEdit.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					wasAtBottom = messageListPanel.isAtBottom();
				}
				return v.onTouchEvent(event);
			}
		});
		ListView listView = (ListView) findViewById(R.id.discuss_task_lv_messages);
		View messageListHeader = LayoutInflater.from(
				DiscussTaskFragment.this).inflate(
				R.layout.discuss_task_header, null);
		// Any touch on the list hides both the soft keyboard and the input panel, and the event is
		// still passed on so the list scrolls normally.
		listView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				ActivityUtil.hideSoftInput(DiscussTaskFragment.this);
				inputPanel.hide();
				return v.onTouchEvent(event);
			}
		});

		rootView = findViewById(R.id.discuss_task_root);
		// The task header is a list header view; its widgets are looked up here so later code can
		// fill them.
		contentView = (HighLightTextView) messageListHeader
				.findViewById(R.id.discuss_task_header_workContent);
		creatorView = (TextView) messageListHeader
				.findViewById(R.id.discuss_task_header_workCreater);
		timeView = (TextView) messageListHeader
				.findViewById(R.id.discuss_task_header_workTime);
		commentCountView = (TextView) messageListHeader
				.findViewById(R.id.discuss_task_header_workComments);
		doneIcon = (ImageView) messageListHeader.findViewById(R.id.iv_is_done);

		ArrayList<View> headers = new ArrayList<View>(1);
		headers.add(messageListHeader);

		messageListPanel = new MessageListPanel(DiscussTaskFragment.this,
				listView, headers, this, this);

		// Holds the panel's extra items as string resource to drawable; only the face item is
		// added here.
		LinkedHashMap<Integer, Integer> inputPapnelList = new LinkedHashMap<Integer, Integer>();
		inputPapnelList.put(Integer.valueOf(R.string.multexpression_item_face),
				Integer.valueOf(R.drawable.selector_dm_btn_face));
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			rootView.setFitsSystemWindows(true);
		}
		inputPanel = new InputPanel(DiscussTaskFragment.this, inputEdit,
				rootView, inputPapnelList);
		inputPanel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// The face item is matched by its string resource id, while 0, 1 and 2 start image
				// picking, camera capture and mention picking with request codes 3, 1 and 4.
				switch (position) {
				case R.string.multexpression_item_face:
					inputPanel.showFacePanel();
					break;
				case 0:
					DensityUtils.gotoSelectImg(DiscussTaskFragment.this, 3);
					inputPanel.hide();
					break;
				case 1:
					// The photo is named after the current time in milliseconds inside
					// FileUtils3.defaultDir and kept in photoFile for the camera result.
					photoFile = new File(String.format("%s%s.jpg",
							FileUtils3.defaultDir, String.valueOf(System
									.currentTimeMillis())));
					DensityUtils.takePhoto(DiscussTaskFragment.this, 1, photoFile);
					inputPanel.hide();
					break;
				case 2:
					DensityUtils.gotoSelectAtPerson(DiscussTaskFragment.this, 4);
					inputPanel.hide();
					break;
				default:
				}
			}
		});
		inputPanel.setInputPanelListener(new KeyboardDetector.InputPanelListener() {
			@Override
			public void onChange(boolean show) {
			}

			@Override
			public void onShowChanged(boolean show) {
				// The list is scrolled to the bottom when the keyboard appears only if it was
				// already there at the last touch on the input.
				if (show) {
					if (wasAtBottom) {
						messageListPanel.scrollToBottom(true);
					}
				}
			}
		});
	}

	private void finishTask() {
		loadingDialog = new LoadingDialog(this, R.style.v9DialogStyle);
		loadingDialog.setMessage(ResourceUtils.getString2(R.string.discuss_task_9));
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.show();
		String url = String.format("/task/finish/%s.json", taskId);
		OkHttpNormalPostRequest request = new OkHttpNormalPostRequest(url,
				new Response.ResponseCallback<JSONObject>() {
					@Override
					protected void onSuccess(JSONObject response) {
						handleResponse(response);
					}

					protected void handleResponse(JSONObject jo) {
						todoDao.deleteTodo(todoId);
						isDone = true;
						doneIcon.setImageResource(R.drawable.common_select_check);
						if (loadingDialog != null && loadingDialog.isShowing()) {
							loadingDialog.dismiss();
						}
						// Only the first executor whose user id matches the logged-in user is
						// updated, so the same screen reads isDone correctly when showTask runs
						// again.
						for (Task.Executor executor : task.executors) {
							if (RuntimeState.getUser().id.equals(executor.user.id)) {
								executor.isFinish=true;
								break;
							}
						}
					}

					@Override
					protected void onFail(NetworkException e) {
						if (loadingDialog != null && loadingDialog.isShowing()) {
							loadingDialog.dismiss();
						}
						ToastUtils.showToast(
								DiscussTaskFragment.this,
								getString(R.string.request_no_network_1));
					}
				});
		NetworkManager.getInstance().enqueue(request);
	}

	private void cancelFinishTask() {
		loadingDialog = new LoadingDialog(this, R.style.v9DialogStyle);
		loadingDialog.setMessage(ResourceUtils.getString2(R.string.discuss_task_9));
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.show();

		String url = String.format("/task/cancelfinishtasknew/%s.json", taskId);
		OkHttpNormalPostRequest request = new OkHttpNormalPostRequest(url,
				new Response.ResponseCallback<JSONObject>() {
					@Override
					protected void onSuccess(JSONObject response) {
						handleResponse(response);
					}

					protected void handleResponse(JSONObject jo) {
						todoDao.deleteTodo(todoId);
						isDone = false;
						doneIcon.setImageResource(R.drawable.common_select_uncheck);
						if (loadingDialog != null && loadingDialog.isShowing()) {
							loadingDialog.dismiss();
						}
						for (Task.Executor executor : task.executors) {
							if (RuntimeState.getUser().id.equals(executor.user.id)) {
								executor.isFinish=false;
								break;
							}
						}
					}

					@Override
					protected void onFail(NetworkException e) {
						if (loadingDialog != null && loadingDialog.isShowing()) {
							loadingDialog.dismiss();
						}
						ToastUtils.showToast(
								DiscussTaskFragment.this,
								getString(R.string.request_no_network_1));
					}
				});
		NetworkManager.getInstance().enqueue(request);
	}

	/**
	 * Editing is allowed only when the current user is the task's creator or its leader; otherwise
	 * the title button opens the read-only detail screen.
	 */
	private void computeCanEdit() {
		String uid = RuntimeState.getUser().getId();
		if (task != null
				&& ((task.createUser != null && task.createUser.id.equals(uid)) || (task.leader != null && task.leader.id
						.equals(uid)))) {
			canEdit = true;
		} else {
			canEdit = false;
		}
	}

	/**
	 * Takes isDone from the first executor whose user matches the current user, skipping null
	 * entries. With no match, the value from the category extra stays.
	 */
	private void computeIsDone() {
		String uid = RuntimeState.getUser().getId();
		for (Task.Executor executor : task.executors) {

			if (executor == null || executor.user == null) {
				continue;
			}
			if (executor.user.id.equals(uid)) {
				isDone = executor.isFinish;
				break;
			}
		}
	}

	/**
	 * A newly typed message is put into sessionMap and saved as a draft before it is sent, so it
	 * shows at once and is listed again on the next initial load if the send never completes.
	 */
	private void addLocalSession(Draft draft, CommonSession session) {
		sessionMap.put(session.mId, session);
		ArrayList<CommonSession> localSessionList = new ArrayList<CommonSession>(
				1);
		localSessionList.add(session);
		// The row id from the insert is stored back on the draft, cast to int.
		draft.setId((int) new DraftDao().insertDraft(draft));
		rebuildSessionList(null, localSessionList, true);
		updateCommentCount();
	}

	/**
	 * Can run more than once, after the first fetch and after the edit screen returns, and each
	 * run starts from an empty sessionMap and reloads the thread.
	 */
	private void showTask() {
		if (task == null) {
			return;
		}
		// Send, attachment and done-icon clicks are wired only here, so they do nothing until a
		// task has been shown.
		bindClickListeners();
		// Bracketed tokens in the content are matched by this pattern for emoji conversion.
		SpannableString spannable = EmojiHelper.toEmojiSpannable(this, task.content, "\\[\\S*?\\]");
		contentView.setText(spannable, null, null);
		creatorView.setText(task.createUser.screenName);
		doneIcon.setImageResource(isDone ? R.drawable.common_select_check
				: R.drawable.common_select_uncheck);
		timeView.setText(TimeUtils.formatDate(task.createDate));
		sessionMap = new HashMap<String, CommonSession>();
		messageListPanel.loadInitial();
		updateCommentCount();
		initTitleBar();
	}

	@Override
	public void onContentClick(View view, final CommonSession data) {
	}

	@Override
	public void onStatusClick(View view, CommonSession data) {

	}

	@Override
	public void onRetryClick(View view, final CommonSession data) {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			// Request code 110 is the one the title bar's edit or detail screen is started with;
			// the returned task replaces the current one and the screen is redrawn.
			if (requestCode == 110) {
				Task newTask = (Task) data.getSerializableExtra("task");
				this.task = newTask;
				showTask();
			}
		}
	}

	@Override
	public void onBackPressed() {
		// An open input panel is closed first; only a second back press leaves the screen.
		if (inputPanel.isShow()) {
			inputPanel.hide();
			return;
		}
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.discuss_task_attachment:
			ActivityUtil.hideSoftInput(DiscussTaskFragment.this);
			// A visible panel is switched rather than shown again.
			if (inputPanel.isShow()) {
				inputPanel.switchPanel();
			} else {
				inputPanel.show();
			}

			break;
		case R.id.discuss_task_send:

			String text = inputEdit.getText().toString();
			// Blank input only shows a toast, and nothing is sent or stored.
			if (DensityUtils.isBlank(text)) {
				ToastUtils.showToastDuration(this,
						getString(R.string.toast_19),
						Toast.LENGTH_SHORT);
				return;
			}
			CommonSession session = MessageListPanel.createTextSession(inputEdit.getText().toString(), task.statusId);
			Draft draft = Draft.sessionConvertToDraft(session);
			addLocalSession(draft, session);
			sendDraft(draft);
			inputEdit.getText().clear();
			// The scroll is posted so it runs after the list has taken in the new message.
			messageListPanel.listView.post(new Runnable() {

				@Override
				public void run() {
					messageListPanel.scrollToBottom(true);
				}
			});
			break;
		case R.id.iv_is_done:
			// The request chosen depends on the current state, so each tap toggles between
			// finished and not finished.
			if (isDone) {
				cancelFinishTask();
			} else {
				finishTask();
			}

			break;
		default:
			break;
		}
	}

	/**
	 * Scroll state captured when the input field is touched, and read when the keyboard visibility
	 * changes.
	 */
	private boolean wasAtBottom = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.discuss_task);
		setupSwipeBack(this);
		// initView must come first because readIntentExtras writes into the views it looks up.
		initView();
		readIntentExtras();
	}

	@Override
	protected void onDestroy() {
		// Both panels are recycled before the superclass tears down the activity.
		messageListPanel.recycle();
		inputPanel.recycle();
		super.onDestroy();
	}

	@Override
	protected void initTitleBar() {
		super.initTitleBar();

		titleBar.setTitleBgColorAndStyle(R.color.fc5, false, true);
		titleBar.setSystemStatusBg(this);

		titleBar.setTopTitle(ResourceUtils.getString2(R.string.discuss_task_3));
		titleBar.setRightBtnText(ResourceUtils.getString2(R.string.discuss_task_4));

		titleBar.setTopRightClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = null;
				if (canEdit) {
					intent = new Intent(DiscussTaskFragment.this,
							CreateTaskFragment.class);
					intent.putExtra("todo_id", todoId);
					intent.putExtra("category", category);
				} else {
					intent = new Intent(DiscussTaskFragment.this,
							DetailTaskFragment.class);
				}
				intent.putExtra("task", task);
				startActivityForResult(intent,
						110);
			}
		});
	}

	private void bindClickListeners() {
		inputPanel.setAppLinkClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityUtil.openAddAppLink(67);
			}
		});
		findViewById(R.id.discuss_task_attachment).setOnClickListener(this);
		findViewById(R.id.discuss_task_send).setOnClickListener(this);
		findViewById(R.id.iv_is_done).setOnClickListener(this);
	}

	/**
	 * Root layout found in initView, given to InputPanel, and set to fit system windows on API
	 * level 14 and above.
	 */
	private View rootView;

}
