/*
 * Loads an organisation's people from the network, buckets each by an initial letter, sorts them
 * and hands the list and its letter index to the attached view. The view has to be attached before
 * a load completes or filter runs, because both call it directly. loadOrg queues the request, and
 * its callback runs sortPersons to rebuild the shared persons list. filter later reads that same
 * list, either to show it whole or to narrow it by substring. Selected ids either drop people from
 * the list or pin them to the top with a special sort letter.
 */
package com.galvonex.ui.presenter;

import android.content.Context;

import com.melvenix.android.ui.activity.SelectReplyContactActivity;
import com.melvenix.android.util.PersonNameUtils;
import com.melvenix.android.util.PinyinUtils;
import com.melvenix.android.util.StringUtils2;
import com.melvenix.android.util.ToastUtils;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.domain.PersonListResult;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetworkManager;
import com.galvonex.networksdk.network.Response;
import com.galvonex.request.GetPersonByOrgId;
import com.galvonex.ui.contract.IContactSortPresenter;
import com.galvonex.ui.view.IContactSortView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ContactSortPresenter implements IContactSortPresenter {
	private Context context;
	private IContactSortView view;
	/**
	 * Rebuilt in place by every successful load: cleared, refilled, sorted, then shown; filter
	 * reads it but never changes it.
	 */
	private List<PersonDetail> persons = new ArrayList<>();

	/**
	 * Holds the most recent non-empty-search result; it is replaced by a new list on each filter
	 * call that finds people loaded.
	 */
	List<PersonDetail> filteredPersons = null;

	/**
	 * Ids treated as already chosen; used only when a load result is sorted, so changing them
	 * later has no effect until the next load.
	 */
	private List<String> selectedIds;
	private boolean excludeSelected = false;

	public ContactSortPresenter(Context context) {
		this.context = context;
	}

	@Override
	public void attachView(IContactSortView view) {
		this.view = view;
	}

	@Override
	public void setSelectedIds(List<String> selectedIds) {
		this.selectedIds = selectedIds;
	}

	@Override
	public void setExcludeSelected(boolean exclude) {
		this.excludeSelected = exclude;
	}

	@Override
	public void loadOrg(String orgId) {
		loadPersonsByOrg(orgId);
	}

	@Override
	public void filter(String search) {
		// An empty search restores the full sorted list and its letters rather than filtering
		// everything out.
		if (StringUtils2.isEmpty(search)) {
			view.showPersons(persons);
			view.showLetters(PersonNameUtils.getSortLetters(persons));
		} else {
			filterPersons(search);
		}
	}

	/**
	 * Assigns each kept person a sortLetter, orders the list, then lifts selected people to the
	 * front; it overwrites persons, so callers show persons afterwards.
	 */
	private void sortPersons(List<PersonDetail> personList) {
		if (persons != null && persons.size() > 0)
			persons.clear();

		List<String> checkedIds = new ArrayList<>();
		String letter;
		for (PersonDetail p : personList) {
			if (excludeSelected && selectedIds != null && selectedIds.contains(p.id)) {
				continue;
			}
			// The letter comes from stored pinyin, else from the name converted to pinyin, else
			// "#"; e.g. pinyin "zhang" gives "Z", while "1abc" gives "1", which fails [A-Z] and
			// becomes "#".
			if (p.pinyin != null && p.pinyin.length() > 0) {
				letter = p.pinyin.substring(0, 1).toUpperCase();
				if (!letter.matches("[A-Z]")) {
					letter = "#";
				}
			} else if (!StringUtils2.isEmpty(p.name)) {
				letter = PinyinUtils.getPinyin(p.name).substring(0, 1).toUpperCase();
				if (!letter.matches("[A-Z]")) {
					letter = "#";
				}
			} else {
				letter = "#";
			}
			p.sortLetter = letter;

			// Selected people who were not excluded keep their place in the list but get the
			// special letter and are remembered for the move to the front below.
			if (selectedIds != null && selectedIds.contains(p.id)) {
				p.sortLetter = SelectReplyContactActivity.AT_PERSONS;
				checkedIds.add(p.id);
			}
			persons.add(p);
		}

		// Non-"#" entries are ordered by lower-cased pinyin regardless of their letter; missing
		// pinyin is computed from the name and stored back on the person.
		Collections.sort(persons, new Comparator<PersonDetail>() {
			public int compare(PersonDetail lhs, PersonDetail rhs) {
				// "#" entries sort after all others; two "#" entries compare as equal.
				if (lhs.sortLetter.equals("#") && rhs.sortLetter.equals("#")) {
					return 0;
				} else if (rhs.sortLetter.equals("#")) {
					return -1;
				} else if (lhs.sortLetter.equals("#")) {
					return 1;
				} else {
					if (rhs != null && rhs.name != null &&
							lhs != null && lhs.name != null) {
						if (StringUtils2.isEmpty(lhs.pinyin)) {
							lhs.pinyin = PinyinUtils.getPinyin(lhs.name);
						}
						if (StringUtils2.isEmpty(rhs.pinyin)) {
							rhs.pinyin = PinyinUtils.getPinyin(rhs.name);
						}
						return lhs.pinyin.toLowerCase().compareTo(rhs.pinyin.toLowerCase());
					} else {
						// If either side lacks a name, nameless entries go after named ones and
						// two nameless entries tie.
						boolean noName0 = lhs == null || lhs.name == null;
						boolean noName1 = rhs == null || rhs.name == null;
						return noName0 == noName1 ? 0 : (noName0 ? 1 : -1);
					}
				}
			}
		});
		// Each checked person is removed and reinserted at index 0, so they end up reversed:
		// sorted [A, X1, B, X2] with X1 and X2 checked becomes [X2, X1, A, B]. Removing at i and
		// inserting at 0 leaves i+1 in place, so no entry is skipped.
		if (checkedIds.size() > 0) {
			for (int i = 0; i < persons.size(); ++i) {
				if (checkedIds.contains(persons.get(i).id)) {
					PersonDetail person = persons.get(i);
					persons.remove(i);
					persons.add(0, person);
				}

			}
		}
	}

	/**
	 * Does nothing, not even a view update, when no people are loaded; matching is case-sensitive
	 * on name, default phone and pinyin.
	 */
	private void filterPersons(String filter) {
		if (persons != null && persons.size() > 0) {
			filteredPersons = new ArrayList<>();
			PersonDetail person;
			for (int i = 0; i < persons.size(); i++) {
				person = persons.get(i);
				if (!StringUtils2.isEmpty(person.name) && person.name.contains(filter)) {
					filteredPersons.add(person);
				}
				if (!StringUtils2.isEmpty(person.defaultPhone) && person.defaultPhone.contains(filter)) {
					filteredPersons.add(person);
				}
				if (!StringUtils2.isEmpty(person.pinyin) && person.pinyin.contains(filter)) {
					filteredPersons.add(person);
				}
			}
			view.showPersons(filteredPersons);
			view.showLetters(PersonNameUtils.getSortLetters(filteredPersons));
		}
	}

	//加载组织人员
	private void loadPersonsByOrg(String orgId) {
		// An empty org id sends no request and leaves the current list untouched.
		if (StringUtils2.isEmpty(orgId)) return;
		GetPersonByOrgId request = new GetPersonByOrgId(new Response.ResponseCallback() {
			protected void handleResult(PersonListResult result) {
				// A null result or list is ignored, so the view keeps whatever it showed before.
				if (result != null && result.getPersonsList() != null) {
					sortPersons(result.getPersonsList());
					if (persons != null) {
						view.showPersons(persons);
						view.showLetters(PersonNameUtils.getSortLetters(persons));
					}
				}
			}

			@Override
			protected void onFail(NetworkException exception) {
				ToastUtils.show(context, exception.getErrorMessage());
			}

			@Override
			protected void onSuccess(Object result) {
				handleResult((PersonListResult) result);
			}
		});
		request.setCount(-1);
		request.setOrgId(orgId);
		NetworkManager.getInstance().addRequest(request);
	}

}
