/*
 * Lets the user pick where to send content that arrived with the host activity's intent. The
 * choices are a recent conversation from a cursor-backed list, the file helper conversation, a new
 * chat, a group list, or a search. onCreateView reads the intent extras, builds the list with a
 * header and a loading footer, starts loader 0 whose cursor feeds GroupListAdapter, binds the
 * click handlers, then creates the presenter. Each pick goes to the presenter in multi-select
 * mode, to the share choice screen for light-app or app-id shares, and otherwise to a
 * ForwardDialog. Many launches reuse and change the host activity's own Intent object, so extras
 * put on it by one path stay there for later ones.
 */
package com.galvonex.im.forward.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zennonia.yzj.R;
import com.melvenix.android.dao.GroupCacheDao;
import com.melvenix.android.data.prefs.UserSettings;
import com.melvenix.android.ui.KDBaseFragment;
import com.melvenix.android.ui.listener.SelectionListener;
import com.melvenix.android.ui.view.LoadingFooter;
import com.melvenix.android.ui.view.TitleBar;
import com.melvenix.android.ui.viewmodel.GroupSettingView;
import com.melvenix.android.util.AppNavigator;
import com.melvenix.android.util.EventTracker;
import com.melvenix.android.util.SchemeRouter;
import com.melvenix.android.util.StringUtils2;
import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.ui.DialogShareChoiceActivity;
import com.dornemex.eas.eclite.ui.GroupSelectListActivity;
import com.galvonex.contact.domain.PersonContactResultBackType;
import com.galvonex.contact.domain.PersonContactUIInfo;
import com.galvonex.contact.personselected.PersonContactsSelectActivity;
import com.galvonex.im.chat.entity.MsgConstants;
import com.galvonex.im.forward.ForwardDialog;
import com.galvonex.im.forward.ForwardHelper;
import com.galvonex.im.forward.ForwardTarget;
import com.galvonex.search.SearchParams;
import com.galvonex.search.entity.SearchInfo;
import com.galvonex.search.forwardingselect.SearchForwardingSelectActivity;
import com.galvonex.utils.PersonContactLauncher;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ForwardingSelectFragment extends KDBaseFragment implements LoaderManager.LoaderCallbacks, SelectionListener {
    private ListView listView;
    private GroupListAdapter adapter;
    private LoadingFooter loadingFooter;
    /**
     * Created in initViews and used by onCreateLoader, so the loader must not start before
     * initViews has run.
     */
    private GroupCacheDao cursorFactory;
    private View headerView;
    private View searchHeader;
    private String appid = "";
    private boolean fromLightApp = false;
    private boolean extFriend = false;
    private String selectedGroupId;
    private boolean showForwardWarning = false;
	/**
	 * The host activity's own Intent, not a copy; putExtra calls on it here change what later
	 * launches and the presenter read.
	 */
	Intent intent;
    private GroupSettingView presenter;
    private boolean toChat = false;
    private Bundle extras;
    /**
     * Set from outside through SelectionListener and read only when a click or result arrives, so
     * a change takes effect on the next tap.
     */
    private boolean multiSelect = false;
    private boolean notFinishItself;
	private boolean showMultiForwarding = false;
	private Intent forwardIntent;
    /**
     * Held weakly so this fragment does not keep a dismissed dialog alive; REQUEST_FORWARD results
     * go to the dialog only while it is still referenced and showing.
     */
    private WeakReference<ForwardDialog> dialogRef;
    /**
     * REQUEST_SHARE is used for search in multi-select mode, REQUEST_SEARCH for single-select
     * search, and REQUEST_FORWARD is passed to the presenter and the forward dialogs and matched
     * in onActivityResult.
     */
    public final int REQUEST_SHARE = 1;
    public final int REQUEST_SEARCH = 100;
    public final int REQUEST_FORWARD = 101;
    public final int REQUEST_PERSON = 2;

    /**
     * Must follow readIntentExtras because the presenter is built from the intent field. It runs
     * after bindListeners, which is fine because the handlers read presenter only when a click
     * happens.
     */
    private void initPresenter() {
        presenter = new ForwardSharePresenter(intent, mActivity);
        presenter.bindView(this);
        presenter.prepareShareData();
    }

    /**
     * When the activity has no extras it returns early and every flag keeps its field default, for
     * example showMultiForwarding stays false and appid stays "".
     */
    private void readIntentExtras() {
        if (mActivity == null) {
            return;
        }
		intent = mActivity.getIntent();
		extras = intent.getExtras();
		if (extras == null) {
			return;
		}
		extFriend = intent.getBooleanExtra("intent_extra_extfriend", false);
        appid = extras.getString("appId");
        showForwardWarning = extras.getBoolean("is_show_forward_warning", false);
		forwardIntent = intent.getParcelableExtra("forward_intent");
        notFinishItself = intent.getBooleanExtra("not_finish_itself", false);
		// Unlike the other flags this defaults to true when the extra is absent. initViews later
		// forces it off when appid has no app id.
		showMultiForwarding = intent.getBooleanExtra("is_show_multi_forwarding", true);
		toChat = intent.getBooleanExtra("toChat", false);
        fromLightApp = intent.getBooleanExtra("is_from_light_app", false);
        // Runs last so that appid has already been read from the extras.
        showAppWarning();
    }

    /**
     * Needs initViews to have run first, because it reads listView, adapter and headerView.
     */
    private void bindListeners() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mActivity == null) {
                    return;
                }
				EventTracker.trackEvent("forward_recentchat");
				// The list has one header view, so positions are shifted. For example, a tap at
				// position 1 with one header maps to adapter row 0.
				Group group = (Group) adapter.getItem(position - listView.getHeaderViewsCount());
                // Multi-select goes to the presenter, a light-app or app-id share opens the share
                // choice screen, and any other case shows a forward dialog for this single group.
                if (multiSelect) {
                    presenter.forwardToGroup(group, REQUEST_FORWARD);
                } else if (fromLightApp || StringUtils2.hasAppId(appid)) {
                    AppNavigator.openShareChoice(mActivity, group);
                } else {
                    List<ForwardTarget> list = new ArrayList<>();
                    list.add(group);
                    ForwardDialog dialog = ForwardHelper.createForwardDialog(mActivity, list,
                            mActivity.getIntent(), REQUEST_FORWARD);
                    dialogRef = new WeakReference<>(dialog);
                }

			}
		});

		headerView.findViewById(R.id.message_lxr_filehelper_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
                if (mActivity == null) {
                    return;
                }
				// fixed id of the file helper conversation
				Group group = Cache.loadGroup(Cache.getSingleGroupId("XT-0060b6fb-b5e9-4764-a36d-e3be66276586"));
				if (fromLightApp || StringUtils2.hasAppId(appid)) {
				    // The share choice screen gets a full Group with one participant, so even an
				    // uncached file helper shows a name and an avatar there.
				    if (group != null) {
                        AppNavigator.openShareChoice(mActivity, group);
                    } else {
                        group = new Group();
                        group.groupName = MsgConstants.FILE_HELPER_CONTENT;
                        group.headerUrl = "https://cdn.example/pubacc/public/data/17/06/12/EUQWPSjZ.png";
                        group.paticipantIds.add("XT-0060b6fb-b5e9-4764-a36d-e3be66276586");
                        group.groupId = "XT-0060b6fb-b5e9-4764-a36d-e3be66276586";
                        PersonDetail personDetail = new PersonDetail();
                        personDetail.id = "XT-0060b6fb-b5e9-4764-a36d-e3be66276586";
                        personDetail.photoUrl = "https://cdn.example/pubacc/public/data/17/06/12/EUQWPSjZ.png";
                        personDetail.name = MsgConstants.FILE_HELPER_CONTENT;
                        group.paticipant.add(personDetail);
                        AppNavigator.openShareChoice(mActivity, group);
                    }
				} else if (multiSelect) {
                    if (group == null) {
                        group = new Group();
                        group.groupId = "XT-0060b6fb-b5e9-4764-a36d-e3be66276586";
                        group.headerUrl = "https://cdn.example/pubacc/public/data/17/06/12/EUQWPSjZ.png";
                        group.groupName = MsgConstants.FILE_HELPER_CONTENT;
                        // isFake marks this Group as built locally and not loaded from Cache.
                        group.isFake = true;
                    }
                    presenter.forwardToGroup(group, REQUEST_FORWARD);
				} else {
					List<ForwardTarget> list = new ArrayList<>();
					ForwardTarget target = group;
					// The dialog accepts any ForwardTarget, so a PersonDetail is enough when no
					// cached group exists.
					if (group == null) {
						PersonDetail personDetail = new PersonDetail();
						personDetail.id = "XT-0060b6fb-b5e9-4764-a36d-e3be66276586";
						personDetail.photoUrl = "https://cdn.example/pubacc/public/data/17/06/12/EUQWPSjZ.png";
						personDetail.name = MsgConstants.FILE_HELPER_CONTENT;
						target = personDetail;
					}
					list.add(target);

                    ForwardDialog dialog = ForwardHelper.createForwardDialog(mActivity, list,
                            mActivity.getIntent(), REQUEST_FORWARD);
                    dialogRef = new WeakReference<>(dialog);

					EventTracker.trackEvent("forward_file");
				}
			}
		});

		headerView.findViewById(R.id.create_new_chat_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
                if (mActivity == null) {
                    return;
                }
				EventTracker.trackEvent("forward_newchat");
                // The content to share travels on this intent, so only its target class and flags
                // are changed here.
                Intent intent = mActivity.getIntent();// 分享的内容
                intent.setClass(mActivity, PersonContactsSelectActivity.class);
                intent.putExtra("share_to_other", true);
                intent.putExtra("forward_msg", false);
                intent.putExtra("is_from_forward", true);
                intent.putExtra("bundle_search_to_forwarding", false);
                intent.putExtra("forward_multi_mode", false);
                intent.putExtra("intent_extra_from_chatting", true);
		        intent.putExtra("intent_is_org_hidden_mode", true);
                // Share objects are attached only when the presenter has at least one; an empty or
                // null list adds no extra.
                if (presenter != null && presenter.getShareObjects() != null && presenter.getShareObjects().size() > 0) {
                    intent.putExtra("out_share_object", presenter.getShareObjects());
                }
                PersonContactUIInfo info = new PersonContactUIInfo();
                info.setShowOrganizationView(true);
                info.setShowNavOrgActivityRoleTags(true);
                info.setShowExtraFriendView(extFriend);
                info.setShowGroupView(true);
                info.setShowFileHelperView(false);
                // The contact picker is asked to return a business operation result and not a list
                // of picked persons.
                PersonContactResultBackType type = new PersonContactResultBackType();
                type.setNeedPersonListBack(false);
                type.setNeedOperateBusinessBack(true);
                Bundle bundle = new Bundle();
                bundle.putSerializable("personcontactselect_needresult_type", type);
                intent.putExtras(bundle);
                intent.putExtra("intent_personcontact_select_personcontactuiinfo", info);
                if (notFinishItself) {
                    intent.putExtra("ActionType", mActivity.getIntent().getIntExtra("ActionType", 0));
                }
                AppNavigator.startIntent(mActivity, intent);
			}
        });

        headerView.findViewById(R.id.group_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mActivity == null) {
                    return;
                }
                // openGroupSelect writes onto the shared intent field, which refers to this same
                // activity intent.
                openGroupSelect(mActivity);
            }
        });

		searchHeader = headerView.findViewById(R.id.search_header);

        TextView textView = ((TextView) searchHeader.findViewById(R.id.txtSearchedit));
        textView.setHint(R.string.forward_search_hint);
		searchHeader.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                if (mActivity == null) {
                    return;
                }
				SearchParams searchParams = new SearchParams();
				Intent intent = mActivity.getIntent();
				intent.setClass(mActivity, SearchForwardingSelectActivity.class);
                intent.putExtra("forward_multi_mode", false);
                searchParams.setMultiMode(false);
				searchParams.setPageSize(10);
                searchParams.setLimit(10);
				searchParams.setShowRecent(true);
				searchParams.setShowPerson(true);
				searchParams.setShowPublic(true);
				searchParams.setShowDiscussion(true);
				searchParams.setShowFile(true);
				searchParams.setShowOrg(true);
				searchParams.setExtFriend(extFriend);
				searchParams.setShowMe(false);
				searchParams.setShowContact(true);
                // Contacts are already shown by the line above, so in personal space the setting
                // stays true.
                if (UserSettings.isPersonalSpace()) {
                    searchParams.setShowContact(true);
                }
				// In multi-select mode the search allows one pick and returns a Group under
				// REQUEST_SHARE. Otherwise it also lists chats and returns a SearchInfo under
				// REQUEST_SEARCH.
				if (multiSelect) {
					searchParams.setSingleSelect(true);
				} else {
					searchParams.setShowChat(true);
				}
				searchParams.setAppId(appid);
				intent.putExtra("search_param", searchParams);
                // Launched from the fragment so that the result comes back to this fragment's
                // onActivityResult.
                startActivityForResult(intent, multiSelect ? REQUEST_SHARE : REQUEST_SEARCH);
                mActivity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

				EventTracker.trackEvent("search_share_click");
			}
		});
    }

    private void showAppWarning() {
        // A null appid skips the dialog; only a non-null value that StringUtils2.hasAppId rejects
        // shows it.
        if (appid != null && !StringUtils2.hasAppId(appid)) {
            SchemeRouter.showNoAppDialog(mActivity);
        }
    }

    private void initGroupLoader() {
        // Loader id 0 with this fragment as callbacks. The footer shows the loading state until
        // showCursor replaces it.
        getLoaderManager().initLoader(0, null, this);
        loadingFooter.setState(LoadingFooter.State.Loading);
    }

    /**
     * Used when the caller named a group in advance. It opens the share choice screen with request
     * code 1 from the activity and then finishes the host, so the list is never used.
     */
    private void shareToGroup(Activity activity, String groupId) {
		Intent intent = activity.getIntent();
		intent.putExtra("groupId", groupId);
		intent.setClass(mActivity, DialogShareChoiceActivity.class);
		activity.startActivityForResult(intent, 1);
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
		mActivity.finish();
    }

    /**
     * The DAO must exist before initGroupLoader, and handleSelectedIds runs at the end, so a
     * preselected target can leave before the listeners are bound.
     */
    private void initViews(LayoutInflater inflater, View view) {
        cursorFactory = new GroupCacheDao(mActivity, 6, null);
		if (StringUtils2.hasAppId(appid)) {
			// With an app id, external friends are included unless the share is a group QR code.
			// The result is written back to the intent so that later screens launched with it read
			// the same flag.
			extFriend = true;
            if (mActivity.getIntent().getBooleanExtra("forward_group_qrcode", false)) {
                extFriend = false;
            }
			intent.putExtra("intent_extra_extfriend", extFriend);
		} else {
            showMultiForwarding = false;
		}
		// Hidden groups are listed only when external friends are included.
		cursorFactory.setIncludeHidden(extFriend);
        adapter = new GroupListAdapter(mActivity);
        listView = ((ListView) view.findViewById(R.id.person_list_view));

        loadingFooter = new LoadingFooter(mActivity);
        listView.addFooterView(loadingFooter.getView(), null, false);
        headerView = inflater.inflate(R.layout.fag_forwarding_select_header, null);
        // Both the header and the footer are added as not selectable, so item clicks come only
        // from adapter rows, shifted by the header count.
        listView.addHeaderView(headerView, null, false);
        listView.setAdapter(adapter);

        handleSelectedIds();
    }

	/**
	 * Skipped when multi-forwarding is off, which initViews forces when there is no app id, or in
	 * personal space.
	 */
	private void initTopRightButton() {
		if (!showMultiForwarding || UserSettings.isPersonalSpace()) {
			return;
		}
		getTitleBar().setRightBtnText(getString(R.string.mutil_select));
		getTitleBar().setTopRightClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				EventTracker.trackEvent("msg_forward_more");
				PersonContactLauncher.forwardIntent(mActivity, forwardIntent);
			}
		});
	}

    /**
     * Returns null when the host is not a ForwardingSelectActivity.
     */
    public TitleBar getTitleBar() {
        if (mActivity != null && mActivity instanceof ForwardingSelectActivity) {
            return ((ForwardingSelectActivity) mActivity).getTitleBar();
        }
        return null;
    }

    /**
     * Like shareToGroup, but it passes a person id and group class instead of a group id and does
     * not finish the host.
     */
    private void shareToPerson(Activity activity, String personId, String groupClass) {
		Intent intent = activity.getIntent();
		intent.putExtra("selectedPersonId", personId);
		intent.putExtra("groupClass", groupClass);
		intent.setClass(activity, DialogShareChoiceActivity.class);
		activity.startActivityForResult(intent, 1);
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

	public void showCursor(Loader<Cursor> loader, Cursor data) {
		// With no cursor the footer still moves to its end state and the adapter keeps its current
		// cursor.
		if (data == null) {
			loadingFooter.setState(LoadingFooter.State.TheEnd);
			return;
		}

		if (data.getCount() >= 0) {
			loadingFooter.setState(LoadingFooter.State.TheEnd);
		}
		// changeCursor on a CursorAdapter closes the cursor it held before.
		adapter.changeCursor(data);
	}

	public void openGroupSelect(Activity activity) {
		intent.putExtra("intent_is_from_person_select", true);
		intent.putExtra("appId", appid);
		intent.putExtra("is_from_forward", false);
		intent.putExtra("bundle_search_to_forwarding", true);
		intent.putExtra("forward_multi_mode", false);
		intent.putExtra("forward_msg", true);
		// is_from_forward is put twice, first false then true; the later put replaces the earlier
		// one, so the group list receives true.
		intent.putExtra("is_from_forward", true);
		intent.putExtra("not_finish_itself", notFinishItself);
		intent.putExtra("ActionType", 1);
		intent.setClass(activity, GroupSelectListActivity.class);
		// The share objects go along only when the presenter exists and holds at least one.
		if (presenter != null && presenter.getShareObjects() != null) {
			if (presenter.getShareObjects().size() > 0) {
				intent.putExtra("out_share_object", presenter.getShareObjects());
			}
		}
		// Started without a result, so the group list handles the forward itself.
		activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.activity_in_from_right, R.anim.hold);
	}

	public void handleSelectedIds() {
        if (extras == null) {
            return;
        }
        // A preselected group wins; the person id is read only when no group id is present.
        selectedGroupId = extras.getString("selectedGroupId");
        if (!TextUtils.isEmpty(selectedGroupId)) {
            if (mActivity == null) {
                return;
            }
			shareToGroup(mActivity, selectedGroupId);
		} else {
			String selectedPersonId = extras.getString("selectedPersonId");
			String groupClass = extras.getString("groupClass");
			if (!TextUtils.isEmpty(selectedPersonId)) {
                if (mActivity == null) {
                    return;
                }
				shareToPerson(mActivity, selectedPersonId, groupClass);
			}
		}
	}

    @Override
    public void setMultiSelect(boolean isMultiSelect) {
        multiSelect = isMultiSelect;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // REQUEST_SHARE and REQUEST_PERSON are handled the same way: a Group returned under
            // group_selected_choosed goes to the presenter, and a missing Group or a cancel does
            // nothing.
            case REQUEST_SHARE:
                if (data == null) {
                    break;
                }
                if (resultCode == Activity.RESULT_OK) {
                    Group group = (Group) data.getSerializableExtra("group_selected_choosed");
                    if (group == null) {
                        break;
                    }
                    presenter.forwardToGroup(group, REQUEST_FORWARD);
                }
                break;
            case REQUEST_PERSON:
                if (data == null) {
                    break;
                }
                if (resultCode == Activity.RESULT_OK) {
                    Group group = (Group) data.getSerializableExtra("group_selected_choosed");
                    if (group == null) {
                        break;
                    }
                    presenter.forwardToGroup(group, REQUEST_FORWARD);
                }
                break;
            case REQUEST_SEARCH:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    SearchInfo searchInfo = (SearchInfo) data.getSerializableExtra("search_info");

                    // With an app id, a person result opens the share choice screen with that user
                    // id and an empty group id, and a group result opens it for the group. Without
                    // an app id, both go to a forward dialog. This check uses TextUtils.isEmpty,
                    // not StringUtils2.hasAppId as the click handlers do.
                    if (searchInfo.group == null && !TextUtils.isEmpty(appid)) {
                        Intent intent = mActivity.getIntent();
                        intent.putExtra("userId", searchInfo.person.id);
                        intent.putExtra("groupId", "");
                        intent.setClass(mActivity, DialogShareChoiceActivity.class);
                        mActivity.startActivityForResult(intent, REQUEST_SHARE);
                        mActivity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    } else if (!TextUtils.isEmpty(appid)) {
                        Group group = searchInfo.group;
                        AppNavigator.openShareChoice(mActivity, group);
                    } else {
                        List<ForwardTarget> list = new ArrayList<>();
                        if (searchInfo.group != null) {
                            // The group is loaded again from Cache by its id and not used exactly
                            // as the search returned it.
                            list.add(Cache.loadGroup(searchInfo.group.groupId));
                        } else {
                            list.add(searchInfo.person);
                        }

                        ForwardDialog dialog = ForwardHelper.createForwardDialog(mActivity, list,
                                mActivity.getIntent(), REQUEST_FORWARD);
                        dialogRef = new WeakReference<>(dialog);

                    }
                }
                break;
            case REQUEST_FORWARD:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // The result first reaches the dialog if it is still showing, and then always
                    // reaches the presenter.
                    if (dialogRef != null && dialogRef.get() != null && dialogRef.get().isShowing()) {
                        dialogRef.get().handleResult(data);
                    }
                    if (presenter != null) {
                        presenter.handleNewIntent(data);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The id is not checked because loader 0 is the only loader this fragment starts.
        return cursorFactory.getCursorLoader();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fag_forwarding_select, container, false);
        readIntentExtras();
        initViews(inflater, view);
        initGroupLoader();
        bindListeners();
        initPresenter();
		initTopRightButton();
        return view;
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        showCursor(loader, (Cursor) data);
    }

    @Override
    public void onLoaderReset(Loader loader) {
        // Drops the adapter's cursor so it no longer reads from one the loader is releasing.
        adapter.changeCursor(null);
    }
}
