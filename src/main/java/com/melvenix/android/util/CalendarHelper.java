/*
 * Connects app marks to the system calendar through the calendar content provider and calendar-app
 * intents, and adds small time helpers. insertCalendarEvent writes an event row and a reminder
 * row. setCalendarReminder and bindCalendarEvent do that work, or a lookup, inside NetworkTask
 * callbacks, then store the resulting id on the MarkInfo through TagRingCacheItem and MarkInfoDao.
 * openCalendarInsert and openCalendarApp first try a standard intent; if starting it throws, they
 * fall back to a package found by resolveCalendarPackage, which caches its answer in AppPrefs. The
 * time helpers change the Calendar passed to them and return its epoch milliseconds, or -1 for
 * null.
 */
package com.melvenix.android.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Events;
import android.provider.CalendarContract.Reminders;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;

import com.zennonia.yzj.R;
import com.melvenix.android.dailog.ConfirmDialog;
import com.melvenix.android.dao.MarkInfoDao;
import com.melvenix.android.data.prefs.AppPrefs;
import com.melvenix.android.domain.CalendarEvent;
import com.melvenix.android.domain.MarkInfo;
import com.melvenix.android.network.NetworkTask;
import com.melvenix.android.network.exception.AbsException;
import com.dornemex.eas.eclite.cache.TagRingCacheItem;
import com.dornemex.eas.eclite.support.dialog.DialogFactory;
import com.galvonex.imsdk.push.Logger;

import java.util.Calendar;

public class CalendarHelper {
	/**
	 * 将提醒写进系统日历，取决于用户的reminderMinutes
	 * 
	 * @param context
	 * @param event
	 * @return
	 */
	public static String insertCalendarEvent(Context context, CalendarEvent event) {
		// A null event returns null with nothing written, so callers read null as no event
		// created.
		if (event == null) {
			return null;
		}
		ContentValues values = new ContentValues();
		values.put(Events.TITLE, event.title);
		values.put(Events.DESCRIPTION, event.description);
		values.put(Events.CALENDAR_ID, 1);// 预设1为主账户
		values.put(Events.EVENT_LOCATION, event.location);
		values.put(Events.DTSTART, event.startTime);
		values.put(Events.DTEND, event.endTime);
		values.put(Events.HAS_ALARM, event.hasAlarm);
		values.put(Events.ALL_DAY, event.allDay);
		// Every inserted event gets the fixed zone GMT+8 and calendar id 1, whatever the device
		// zone or accounts are.
		values.put(Events.EVENT_TIMEZONE, "GMT+8");
		Uri returlUri = context.getContentResolver().insert(Uri.parse("content://com.android.calendar/events"), values);
		// A null insert result returns null without adding a reminder.
		if (returlUri == null) {
			return null;
		}
		// The provider's returned URI ends in the new row id, e.g. .../events/57 gives 57; that id
		// links the reminder row to this event.
		long eventId = Long.parseLong(returlUri.getLastPathSegment());
		ContentValues reminderValues = new ContentValues();
		reminderValues.put(Reminders.EVENT_ID, eventId);

		// With reminderMinutes of zero or less no MINUTES value is put, so the reminder row
		// carries only the event id.
		if (event.reminderMinutes > 0) {
			reminderValues.put(Reminders.MINUTES, event.reminderMinutes);
		}

		context.getContentResolver().insert(Uri.parse("content://com.android.calendar/reminders"), reminderValues);
		// The string returned is the same id parsed above, and callers store it as the mark's
		// calendarId.
		return ((returlUri.getLastPathSegment()));

	}

	/**
	 * A null markInfo does nothing; otherwise run builds and inserts the event with the given
	 * times, and onSuccess shows the go-to-calendar dialog.
	 */
	public static void setCalendarReminder(final Activity activity, final long startTime, final long endTime, final MarkInfo markInfo) {
		if (markInfo == null) {
			return;
		}
		NetworkTask.execute(null, new NetworkTask.TaskCallback() {

			private String calendarId = null;

			@Override
			public void run(Object data) throws AbsException {
				saveCalendarEvent((String) data);
			}

			@Override
			public void onSuccess(Object data) {
				// The dialog is shown whether or not saveCalendarEvent produced an id; both
				// buttons finish the activity, and only the second opens the calendar.
				showCalendarDialog((String) data);
			}

			@Override
			public void onFail(Object data, AbsException e) {
				handleError((String) data, e);
			}

			public void showCalendarDialog(String data) {
				DialogFactory.createDialog(activity, activity.getString(R.string.dialog_title_setcalendar), activity.getString(R.string.dialog_tips_gotocalendar), activity.getString(R.string.btn_dialog_cancel), new ConfirmDialog.DialogClickListener() {
					@Override
					public void onClick(View v) {
						EventTracker.traceEvent("mark_set_alarm_alert", "cancel");
						AppNavigator.finishActivity(activity);

					}
				}, activity.getString(R.string.btn_dialog_show), new ConfirmDialog.DialogClickListener() {
					@Override
					public void onClick(View v) {
						EventTracker.traceEvent("mark_set_alarm_alert", "showCalendar");
						openCalendarApp(activity);
						AppNavigator.finishActivity(activity);
					}
				});
			}

			public void handleError(String data, AbsException e) {

			}

			public void saveCalendarEvent(String data) throws AbsException {
				// startTime and endTime from the caller replace whatever the mark's calendar model
				// held.
				CalendarEvent event = markInfo.changeToCalendarModel();
				event.startTime = startTime;
				event.endTime = endTime;
				this.calendarId = insertCalendarEvent(activity, event);
				// Only a successful insert updates the tag cache and saves the id on the mark;
				// otherwise the mark keeps its old calendarId.
				if (calendarId != null) {
					TagRingCacheItem.update(markInfo.tagId, calendarId);
					MarkInfoDao dao = new MarkInfoDao(activity, "");

					markInfo.calendarId = calendarId;
					dao.updateMark(markInfo);
				}
			}
		});

	}

	/**
	 * @param activity
	 * @param event
	 * @param requestCode
	 */
	public static void openCalendarInsert(final Activity activity, final CalendarEvent event, final int requestCode) {// 告知开启系统日历消息
		// The ACTION_INSERT intent is tried first; any exception from building or starting it,
		// such as no activity to handle it, leads to the package lookup below.
		try {
			Intent intent = new Intent(Intent.ACTION_INSERT).putExtra(Events.TITLE, event.title).putExtra(Events.DESCRIPTION, event.description).putExtra(Events.EVENT_LOCATION, event.location).putExtra(Events.CALENDAR_ID, 1).putExtra(Events.HAS_ALARM, event.hasAlarm == 1).putExtra(Events.ALL_DAY, event.allDay == 1);

			if (event.startTime > 0) {
				intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, event.startTime);
			}

			if (event.endTime > 0) {
				intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, event.endTime);
			}

			// CalendarContract exists from API level 14, so older systems get an explicit
			// component for the stock calendar's edit screen instead of the events URI.
			if (Build.VERSION.SDK_INT >= 14) {
				intent.setData(CalendarContract.Events.CONTENT_URI);
			} else {
				intent.setComponent(new ComponentName("com.android.calendar", "com.android.calendar.event.EditEventActivity"));
			}
			activity.startActivityForResult(intent, requestCode);
		} catch (Exception e) {
			// A waiting dialog covers the lookup; both the success and the failure callbacks
			// dismiss it.
			LoadingDialogManager.getInstance().showDialogWithMessage(activity, ContextUtils.getString2(R.string.please_waiting));
			NetworkTask.execute(null, new NetworkTask.TaskCallback() {

				String[] componentNames = null;

				@Override
				public void run(Object data) throws AbsException {
					this.resolvePackage((String) data);
				}

				@Override
				public void onSuccess(Object data) {
					this.launchInsertIntent((String) data);
				}

				@Override
				public void onFail(Object data, AbsException e) {
					this.handleError((String) data, e);

				}

				public void handleError(String data, AbsException e) {
					LoadingDialogManager.getInstance().dismissDialog();
				}

				public void launchInsertIntent(String data) {
					LoadingDialogManager.getInstance().dismissDialog();
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_INSERT);
					// When no component was found, nothing is launched and only the dialog is
					// dismissed.
					if (componentNames != null) {
						try {
							intent.setComponent(new ComponentName(componentNames[0], componentNames[1]));

							intent.putExtra(Events.TITLE, event.title);
							intent.putExtra(Events.DESCRIPTION, event.description);
							intent.putExtra(Events.CALENDAR_ID, 1);// 预设1为主账户
							intent.putExtra(Events.EVENT_LOCATION, event.location);
							if (event.startTime > 0) {
								intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, event.startTime);
							}

							if (event.endTime > 0) {
								intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, event.endTime);
							}
							intent.putExtra(Events.HAS_ALARM, event.hasAlarm == 1);
							intent.putExtra(Events.ALL_DAY, event.allDay == 1);

							// The intent starts only if the package manager resolves it, so a
							// stale cached component starts nothing instead of throwing.
							ResolveInfo resolveInfo = activity.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
							if (resolveInfo != null) {
								activity.startActivityForResult(intent, requestCode);
							}
						} catch (Exception e) {
							// Clearing the cached package name makes the both-non-empty check in
							// resolveCalendarPackage fail next time, which forces a fresh search.
							AppPrefs.setSystemCalendarPkgName(null);
						}
					}

				}

				public void resolvePackage(String data) throws AbsException {
					componentNames = resolveCalendarPackage(activity);
				}
			});
		}
	}

	/**
	 * @param context
	 * @param markInfo
	 */
	public static void bindCalendarEvent(final Context context, final MarkInfo markInfo) {

		// run looks up an event id, and onSuccess finishes the screen only when one was found.
		NetworkTask.execute(null, new NetworkTask.TaskCallback() {

			String calendarId = null;

			@Override
			public void run(Object data) throws AbsException {
				this.queryCalendarId((String) data);
			}

			@Override
			public void onSuccess(Object data) {
				this.finishIfBound((String) data);
			}

			@Override
			public void onFail(Object data, AbsException e) {
				this.handleError((String) data, e);
			}

			public void handleError(String data, AbsException e) {
			}

			public void finishIfBound(String data) {
				if (calendarId != null) {
					AppNavigator.finishActivity(context);
				}

			}

			public void queryCalendarId(String data) throws AbsException {
				Cursor cursor = null;
				try {
					// Rows are sorted by _id descending, so the first row is the event with the
					// largest id; query errors are swallowed and leave calendarId null.
					cursor = context.getContentResolver().query(Uri.parse("content://com.android.calendar/events"), new String[] { "_id" }, null, null, "_id DESC");
					if (cursor != null && cursor.moveToFirst()) {
						calendarId = cursor.getString(0);
						Logger.debug("onChange: calendarId == " + this.calendarId);
					}
				} catch (Exception e) {

				} finally {
					if (cursor != null) {
						cursor.close();
					}
				}
				// 保存系统日历的唯一id
				if (calendarId != null) {
					// As in setCalendarReminder, the found id goes to the tag cache and is saved
					// on the mark.
					TagRingCacheItem.update(markInfo.tagId, calendarId);
					MarkInfoDao dao = new MarkInfoDao(context, "");

					markInfo.calendarId = calendarId;
					dao.updateMark(markInfo);
				}

			}
		});

	}

	/**
	 * @param beginTime
	 * @return
	 */
	public static boolean isLateNight(Calendar beginTime) {
		// A null time counts as not late.
		if (beginTime == null) {
			return false;
		}
		int hour = beginTime.get(Calendar.HOUR_OF_DAY);// 24小时小时数,2:30 =》2
		int minute = beginTime.get(Calendar.MINUTE);// 分钟数
		// Late means 20:30 or after. At 20:45 the minute is 45, so the limit drops to 20 and 20 >=
		// 20 is true; at 20:10 the limit stays 21 and the result is false. Hours 0 through 19 are
		// never late.
		int targetHour = 21;// 过了21点都没有事件，不要把日历创建在凌晨
		if (minute >= 30) {
			targetHour = 20;
		}

		return hour >= targetHour;
	}

	/**
	 * @param startTime
	 * @return
	 */
	public static long addOneHour(long startTime) {
		// Adds 3,600,000 ms, e.g. 09:00 becomes 10:00 in epoch milliseconds.
		return startTime + DateUtils.HOUR_IN_MILLIS;

	}

	/**
	 * @param context
	 */
	public static boolean supportsCalendarContract(Context context) {
		// Only the API level is checked; the context is not used.
		return Build.VERSION.SDK_INT >= 14;
	}

	/**
	 * @param now
	 * @return
	 */
	public static long nextHalfHourSlot(Calendar now) {
		if (now == null) {
			return -1;
		}
		// Jumps to a half-hour mark three to four hours ahead. For 10:45, adding 4 hours gives
		// 14:45 and setting minute 0 gives 14:00. For 10:10, adding 3 hours gives 13:10 and
		// setting minute 30 gives 13:30. Seconds and milliseconds are kept, and the passed
		// Calendar itself is changed.
		if (now.get(Calendar.MINUTE) >= 30) {
			now.add(Calendar.HOUR_OF_DAY, 4);
			now.set(Calendar.MINUTE, 0);
		} else {
			now.add(Calendar.HOUR_OF_DAY, 3);
			now.set(Calendar.MINUTE, 30);
		}

		return now.getTimeInMillis();
	}

	/**
	 * 系统日历中是否存在日历账户
	 * 
	 * @param context
	 */
	public static boolean hasCalendarAccount(Context context) {
		Cursor cursor = null;
		try {
			// Any row in the calendars table counts as an account; a failed query returns false,
			// and the finally block closes the cursor on every path.
			cursor = context.getContentResolver().query(Uri.parse("content://com.android.calendar/calendars"), null, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				return true;
			}
		} catch (Exception e) {
			return false;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return false;
	}

	/**
	 * @param context
	 * @return
	 */
	public static String[] resolveCalendarPackage(Context context) {
		String components[] = null;
		// The cached package and class names are returned together only when both are non-empty;
		// otherwise the installed activities are searched again.
		String pkgName = AppPrefs.getSystemCalendarPkgName();
		String className = AppPrefs.getSystemCalendarCreateClassName();
		Logger.debug("getCalendarPkgName==" + pkgName);
		if (!TextUtils.isEmpty(pkgName) && !TextUtils.isEmpty(className)) {

			components = new String[] { pkgName, className };
			return components;
		}

		components = ClickUtils.resolveActivityNames(context, ".calendar", "EditEvent");
		// Only a two-element result is cached, but whatever ClickUtils returned, null included, is
		// still handed back, so callers check for null.
		if (components != null && components.length == 2) {
			Logger.debug("getPkgNameByParkStr pkgName==" + components[0]);
			Logger.debug("getPkgNameByParkStr className==" + components[1]);
			AppPrefs.setSystemCalendarPkgName(components[0]);
			AppPrefs.setSystemCalendarCreateClassName(components[1]);
		}
		return components;
	}

	/**
	 * 
	 * 打开系统日历
	 */
	public static void openCalendarApp(final Context context) {
		try {
			Intent intent = new Intent();
			// From API level 14 the calendar opens at the current moment through a view URI of the
			// form time/<now in millis>.
			if (Build.VERSION.SDK_INT >= 14) {
				long now = System.currentTimeMillis();
				Uri.Builder builder = CalendarContract.CONTENT_URI.buildUpon();
				builder.appendPath("time");
				ContentUris.appendId(builder, now);
				intent.setAction(Intent.ACTION_VIEW);
				intent.setData(builder.build());

			} else {
				intent.setComponent(new ComponentName("com.android.calendar", "com.android.calendar.event.EditEventActivity"));
				intent.setComponent(new ComponentName("com.android.calendar", "com.android.calendar.LaunchActivity"));
			}
			context.startActivity(intent);
		} catch (Exception e) {
			LoadingDialogManager.getInstance().showDialogWithMessage(context, ContextUtils.getString2(R.string.please_waiting));
			NetworkTask.execute(null, new NetworkTask.TaskCallback() {

				String[] componentNames = null;

				@Override
				public void run(Object data) throws AbsException {
					this.resolvePackage((String) data);
				}

				@Override
				public void onSuccess(Object data) {
					this.launchCalendarApp((String) data);
				}

				@Override
				public void onFail(Object data, AbsException e) {
					this.handleError((String) data, e);

				}

				public void handleError(String data, AbsException e) {
					LoadingDialogManager.getInstance().dismissDialog();
				}

				public void launchCalendarApp(String data) {
					LoadingDialogManager.getInstance().dismissDialog();
					Intent intent = new Intent();
					if (componentNames != null) {
						try {
							// The launch class is built from the package name plus
							// ".LaunchActivity", e.g. package p gives p.LaunchActivity; the cached
							// class name is not used here.
							intent.setComponent(new ComponentName(componentNames[0], componentNames[0] + ".LaunchActivity"));
							ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
							if (resolveInfo != null) {
								context.startActivity(intent);
							}
						} catch (Exception e) {
							// As in openCalendarInsert, clearing the cached name forces a new
							// search on the next call.
							AppPrefs.setSystemCalendarPkgName(null);

						}
					}
				}

				public void resolvePackage(String data) throws AbsException {
					componentNames = resolveCalendarPackage(context);
				}
			});
		}

	}

	/**
	 * @param now
	 * @return
	 */
	public static long tomorrowEightAm(Calendar now) {
		if (now == null) {
			return -1;
		}
		// Moves to 08:00 on the next day and keeps seconds and milliseconds, e.g. Tuesday 22:15
		// gives Wednesday 08:00; the passed Calendar is changed.
		now.add(Calendar.DAY_OF_MONTH, 1);
		now.set(Calendar.HOUR_OF_DAY, 8);
		now.set(Calendar.MINUTE, 0);

		return now.getTimeInMillis();
	}

	/**
	 * 下个星期一早上8点
	 * 
	 * @param now
	 * @return
	 */
	public static long nextMondayEightAm(Calendar now) {
		if (now == null) {
			return -1;
		}
		// Moves to the next Monday whatever the first day of the week is; a Monday gives the
		// Monday 7 days later and a Sunday gives the day after.
		int days = (Calendar.MONDAY - now.get(Calendar.DAY_OF_WEEK) + 7) % 7;
		// Example: Wednesday is 4, so (2 - 4 + 7) % 7 = 5 days ahead lands on Monday.
		now.add(Calendar.DAY_OF_MONTH, days == 0 ? 7 : days);
		now.set(Calendar.HOUR_OF_DAY, 8);
		now.set(Calendar.MINUTE, 0);

		return now.getTimeInMillis();
	}

}
