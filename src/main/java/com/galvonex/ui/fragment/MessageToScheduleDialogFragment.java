/*
 * Dialog that turns a chat message into a scheduled reminder. The user picks either a relative
 * delay of one to three hours or a day, hour and 5-minute slot, and can pick collaborators. The
 * day picker's index is mirrored into modeData, and an observer on modeData decides which pickers
 * are visible and checks that a time chosen for today lies after baseTime. Collaborator ids come
 * from the arguments or from the person-select activity, are held in personIdsData, and are shown
 * as a count on the label. On OK, the choices are packed into JSON and sent as an
 * AddScheduleRequest, whose success result is passed to a hosting ChatActivity.
 */
package com.galvonex.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.zennonia.yzj.R;
import com.melvenix.android.util.ObjectHolder;
import com.melvenix.android.util.ToastUtils;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.support.dialog.DialogFactory;
import com.galvonex.contact.domain.PersonContactUIInfo;
import com.galvonex.contact.personselected.PersonContactsSelectActivity;
import com.galvonex.im.chat.ui.ChatActivity;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetworkManager;
import com.galvonex.networksdk.network.Response;
import com.galvonex.request.AddScheduleRequest;
import com.galvonex.ui.view.TimePicker;
import com.galvonex.ui.view.WaitDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.threeten.bp.Instant;
import org.threeten.bp.LocalDate;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.ZoneId;
import org.threeten.bp.format.DateTimeFormatter;

/**
 * Must be created through one of the two factory methods, because onViewCreated and submitSchedule
 * read their values from getArguments() without a null check.
 */
public class MessageToScheduleDialogFragment extends DialogFragment {
    private TimePicker dayPicker;
    private TimePicker laterPicker;
    private TimePicker hourPicker;
    private TimePicker minutePicker;
    private TextView collabsText;
    /**
     * Captured once in onViewCreated. Every "now" comparison, day offset and submitted absolute
     * time is measured from this instant, not from the clock at submit time.
     */
    private LocalDateTime baseTime;
    /**
     * Holds the selected day-picker index: 0 is the relative "later" mode, 1 is today, 2 is
     * tomorrow, and n is baseTime plus n-1 days.
     */
    private MutableLiveData<Integer> modeData = new MutableLiveData<>();
    /**
     * Collaborator ids, set from the KEY_PID_ARRAY argument or from the person-select result, and
     * read when the picker is reopened and when submitting.
     */
    private MutableLiveData<List<String>> personIdsData = new MutableLiveData<>();

    /**
     * KEY_TS is either a relative duration in milliseconds (at most 86400000) or an absolute epoch
     * time in milliseconds; onViewCreated tells the two apart by size. No chat group or message id
     * is stored, so submitSchedule sends empty strings for them.
     */
    public static MessageToScheduleDialogFragment newInstanceWithContent(String content, String[] personIds, long ts) {
        MessageToScheduleDialogFragment fragment = new MessageToScheduleDialogFragment();
        Bundle params = new Bundle();
        params.putString("KEY_CONTENT", content);
        params.putStringArray("KEY_PID_ARRAY", personIds);
        params.putLong("KEY_TS", ts);
        fragment.setArguments(params);
        return fragment;
    }

    /**
     * No KEY_TS is stored, so getLong returns 0 and onViewCreated skips presetting the pickers;
     * content and actors start empty.
     */
    public static MessageToScheduleDialogFragment newInstanceForChat(String chatGroupId, String msgId) {
        MessageToScheduleDialogFragment fragment = new MessageToScheduleDialogFragment();
        Bundle params = new Bundle();
        params.putString("chat_group_id", chatGroupId);
        params.putString("chat_msg_id", msgId);
        fragment.setArguments(params);
        return fragment;
    }

    /**
     * Shared look for all four wheels; each builder then adds its own loop flag, unit text,
     * adapter and listener.
     */
    static TimePicker.Params createDefaultParams() {
        TimePicker.Params timePickerParams = new TimePicker.Params();
        timePickerParams.setDividerHeight(1);
        timePickerParams.setVisibleCount(5);
        timePickerParams.setItemHeight(5 * 9 - 1);
        timePickerParams.setTextColor(Color.parseColor("#889AA4"));
        timePickerParams.setSelectedTextColor(Color.parseColor("#3CBAFF"));
        timePickerParams.setTextSize(16);
        timePickerParams.setSelectedTextSize(20);
        return timePickerParams;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1000 matches the request code used in openPersonSelect.
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            // The selected people come back through the ObjectHolder singleton rather than the
            // result Intent. It is cleared right after reading so a later result cannot pick up a
            // stale list. A null list yields an empty id list, which removes the count from the
            // label.
            List<PersonDetail> mPersons = (List<PersonDetail>) ObjectHolder.getInstance().getValue();
            ObjectHolder.getInstance().setValue(null);
            ArrayList<String> personIds = new ArrayList<>();
            if (mPersons != null) {
                for (int i = 0; i < mPersons.size(); i++) {
                    personIds.add(mPersons.get(i).id);
                }
            }
            personIdsData.setValue(personIds);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The fragment's content view from onCreateView is placed inside this WaitDialog.
        return new WaitDialog(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_fragment_msg_to_schedule, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        baseTime = LocalDateTime.now();
        dayPicker = view.findViewById(R.id.time_picker);
        laterPicker = view.findViewById(R.id.time_picker2);
        hourPicker = view.findViewById(R.id.time_picker3);
        minutePicker = view.findViewById(R.id.time_picker4);
        collabsText = view.findViewById(R.id.tv_add_collabs);

        // Each picker gets its params before reset() so that reset works with the adapter and loop
        // settings just set.
        setupDayPicker(dayPicker);
        laterPicker.setParams(buildLaterParams());
        laterPicker.reset();
        hourPicker.setParams(buildHourParams());
        hourPicker.reset();
        minutePicker.setParams(buildMinuteParams());
        minutePicker.reset();

        // Mode 0 shows only the hours-later wheel; any other day index shows the hour and minute
        // wheels. Only mode 1 (today) re-checks the time, with both flags set, so a time already
        // past is moved to baseTime plus 20 minutes.
        modeData.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer mode) {
                if (mode == null) {
                    return;
                }
                if (mode == 0) {
                    laterPicker.setVisibility(View.VISIBLE);
                    hourPicker.setVisibility(View.GONE);
                    minutePicker.setVisibility(View.GONE);
                } else {
                    laterPicker.setVisibility(View.GONE);
                    hourPicker.setVisibility(View.VISIBLE);
                    minutePicker.setVisibility(View.VISIBLE);
                }
                if (mode == 1) {
                    updatePickerPositions(true, true);
                }
            }
        });
        // Starts in relative mode before any preset from KEY_TS can switch it.
        modeData.setValue(0);

        // A missing KEY_TS reads as 0, so no preset is applied.
        long ts = getArguments().getLong("KEY_TS");
        if (ts > 0) {
            // Values up to one day count as a duration. For example, ts 10800000 gives hs 3 and
            // later-picker position 2, labelled "3". Durations that are not whole 2- or 3-hour
            // values leave the wheel where reset put it.
            if (ts <= 86400000) {
                long hs = ts / 3600000;
                if (hs == 2 || hs == 3) {
                    laterPicker.scrollToPosition((int) (hs - 1));
                }
            } else {
                // The epoch value is cut to whole seconds before converting to local time in the
                // device's zone.
                LocalDateTime dateTimeSet = LocalDateTime.ofInstant(Instant.ofEpochSecond(ts / 1000), ZoneId.systemDefault());
                if (dateTimeSet.isBefore(baseTime)) {
                    Toast.makeText(getContext(), "您的日程无法早于当前时间", Toast.LENGTH_SHORT).show();
                } else {
                    LocalDate setDate = dateTimeSet.toLocalDate();
                    LocalDate currentDate = baseTime.toLocalDate();
                    // Calendar-day difference. It is not negative here because earlier times were
                    // rejected above. The day-picker index is dayDiff+1, since index 0 is the
                    // relative mode, and dayDiff < 99 keeps the index within the 100 items.
                    long dayDiff = setDate.toEpochDay() - currentDate.toEpochDay();
                    if (dayDiff < 99) {
                        // round the minute up to the next 5-minute slot
                        int minute = dateTimeSet.getMinute();
                        int minuteIndex = 0;
                        // Minutes 56 to 59 round up to minute 0 of the next hour. Otherwise the
                        // minute rounds up to a multiple of 5: minute 23 gives index 4+1=5 (25),
                        // while minute 20 stays at index 4.
                        if (minute > 55) {
                            hourPicker.scrollToPosition(dateTimeSet.getHour() + 1);
                            minutePicker.scrollToPosition(0);
                        } else {
                            if (minute % 5 == 0) {
                                minuteIndex = minute / 5;
                            } else {
                                minuteIndex = (minute / 5) + 1;
                            }
                            hourPicker.scrollToPosition(dateTimeSet.getHour());
                            minutePicker.scrollToPosition(minuteIndex);
                        }
                        dayPicker.scrollToPosition((int) (dayDiff + 1));
                        // Setting the mode runs the observer; for a date today (dayDiff 0) this
                        // also re-checks the preset against baseTime.
                        modeData.setValue((int) (dayDiff + 1));
                    } else {
                        Toast.makeText(getContext(), "您设置的时间超出范围", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }

        personIdsData.observe(this, new Observer<List<String>>() {
            @Override
            public void onChanged(@Nullable List<String> strings) {
                // The label is rebuilt from the base string each time so counts do not pile up.
                // For example, three ids show the string followed by "(3)".
                collabsText.setText(getString(R.string.add_collaborators));
                if (strings != null && strings.size() > 0) {
                    collabsText.append(String.format(Locale.US, "(%d)", strings.size()));
                }
            }
        });

        String[] personIds = getArguments().getStringArray("KEY_PID_ARRAY");
        if (personIds != null) {
            personIdsData.setValue(Arrays.asList(personIds));
        }

        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelDialog();
            }
        });

        view.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitSchedule();
            }
        });

        view.findViewById(R.id.frame_add_collabs).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPersonSelect();
            }
        });
    }

    /**
     * Non-looping wheel of 100 days. Labels for index 3 and above are baseTime plus i-1 days, so
     * index 3 shows the date two days ahead.
     */
    private void setupDayPicker(TimePicker timePicker) {
        TimePicker.Params timePickerParams = createDefaultParams();
        timePickerParams.setLoop(false);
        timePickerParams.setAdapter(new TimePicker.ItemAdapter() {
            @Override
            public void bindItem(TextView textView, int i) {
                String dayText;
                switch (i) {
                    case (0):
                        dayText = getString(R.string.reminds_later);
                        break;
                    case (1):
                        dayText = getString(R.string.today1);
                        break;
                    case (2):
                        dayText = getString(R.string.tomorrow);
                        break;
                    default:
                        LocalDateTime days = baseTime.plusDays(i - 1);
                        dayText = days.format(DateTimeFormatter.ofPattern(getString(R.string.date_formatter_m_d)));
                        break;
                }
                textView.setText(dayText);
            }

            @Override
            public int getItemCount() {
                return 100;
            }
        });
        timePickerParams.setOnItemSelectedListener(new TimePicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int i) {
                // Only a real change is posted, so the observer does not re-run the visibility
                // switch and time check for the same day.
                if (!Integer.valueOf(i).equals(modeData.getValue())) {
                    modeData.setValue(i);
                }
            }
        });
        timePicker.setParams(timePickerParams);
        timePicker.reset();
    }

    /**
     * Missing arguments become empty strings. If building the JSON throws, the exception is only
     * printed and no request is sent.
     */
    private void submitSchedule() {

        try {
            // A copy is taken so the JSON array is built from a snapshot of the current ids.
            List<String> personIds = new ArrayList<>();
            if (personIdsData.getValue() != null) {
                personIds.addAll(personIdsData.getValue());
            }
            JSONObject params = new JSONObject();
            params.put("startDate", getStartTimeMillis());
            params.put("groupId", getArguments().getString("chat_group_id", ""));
            params.put("msgId", getArguments().getString("chat_msg_id", ""));
            params.put("content", getArguments().getString("KEY_CONTENT", ""));
            params.put("actors", new JSONArray(personIds));

            // Progress dialog shown until the request either fails or succeeds; both callbacks
            // dismiss it.
            final Dialog dialog = DialogFactory.createMessageDialog(getContext(), null);
            dialog.show();

            NetworkManager.getInstance().sendRequest(new AddScheduleRequest(params.toString(), new Response.ResponseCallback<AddScheduleRequest.Result>() {
                @Override
                protected void onFail(NetworkException error) {
                    dialog.dismiss();
                    ToastUtils.showToast(MessageToScheduleDialogFragment.this.getContext(), R.string.msg_to_schedule_fail);
                }

                protected void handleResult(AddScheduleRequest.Result result) {
                    dialog.dismiss();
                    // On success this fragment closes too, and only a ChatActivity host that is
                    // not finishing is told about the new schedule.
                    MessageToScheduleDialogFragment.this.dismiss();
                    Activity activity = MessageToScheduleDialogFragment.this.getActivity();
                    if (activity != null && activity instanceof ChatActivity && !activity.isFinishing()) {
                        ((ChatActivity) activity).onScheduleAdded(result);
                    }
                }

                @Override
                protected void onSuccess(AddScheduleRequest.Result data) {
                    this.handleResult(data);
                }

            }));
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Opens multi-choice contact selection, handing the current ids over through
     * setWhitePersonIds. Request code 1000 is what onActivityResult checks.
     */
    private void openPersonSelect() {
        Bundle params = new Bundle();
        final PersonContactUIInfo ui = new PersonContactUIInfo();
        ui.setShowOrganizationView(true);
        ui.setShowGroupView(true);
        ui.setShowMe(false);
        ui.setShowExtraFriendView(false);
        ui.setShowBottomBtnEmptySelected(true);
        ArrayList<String> personIds = new ArrayList<>();
        if (personIdsData.getValue() != null) {
            personIds.addAll(personIdsData.getValue());
        }
        ui.setWhitePersonIds(personIds);

        params.putSerializable("intent_personcontact_select_personcontactuiinfo", ui);
        params.putBoolean("is_multiple_choice", true);
        Intent intent = new Intent(getContext(), PersonContactsSelectActivity.class);
        intent.putExtras(params);
        intent.putExtra("intent_extra_extfriend", false);
        intent.putExtra("is_show_ext_recent_list", false);
        startActivityForResult(intent, 1000);
    }

    private void cancelDialog() {
        dismiss();
    }

    /**
     * Returns two kinds of value. In relative mode it returns a duration: position 2 gives
     * 3*3600000 = 10800000 ms, which fits in an int and falls in the duration range onViewCreated
     * accepts. Otherwise it returns epoch milliseconds. For example, day index 2, hour 9 and
     * minute index 6 give tomorrow at 09:30:00 local time.
     */
    private long getStartTimeMillis() {
        int dayIndex = dayPicker.getSelectedPos();
        if (dayIndex == 0) {
            return (laterPicker.getSelectedPos() + 1) * 1000 * 60 * 60;
        }

        int hour = hourPicker.getSelectedPos();
        int minuteIndex = minutePicker.getSelectedPos();
        int minute = minuteIndex * 5;
        LocalDateTime startTime = baseTime.plusDays(dayIndex - 1).withHour(hour).withMinute(minute)
                .withSecond(0).withNano(0);
        return startTime.atZone(ZoneId.systemDefault()).toEpochSecond() * 1000L;
    }

    /**
     * Three non-looping items labelled 1 to 3; position p means p+1 hours.
     */
    private TimePicker.Params buildLaterParams() {
        TimePicker.Params timePickerParams = createDefaultParams();
        timePickerParams.setLoop(false);
        timePickerParams.setUnitText(R.string.hours_later);
        timePickerParams.setAdapter(new TimePicker.ItemAdapter() {
            @Override
            public void bindItem(TextView textView, int i) {
                textView.setText(String.valueOf(i + 1));
            }

            @Override
            public int getItemCount() {
                return 3;
            }
        });
        return timePickerParams;
    }

    /**
     * Looping 24-hour wheel whose position is the hour itself; each selection re-checks the time
     * with only hourChange set.
     */
    private TimePicker.Params buildHourParams() {
        TimePicker.Params timePickerParams = createDefaultParams();
        timePickerParams.setLoop(true);
        timePickerParams.setUnitText(R.string.picker_unit_hour);
        timePickerParams.setAdapter(new TimePicker.ItemAdapter() {
            @Override
            public void bindItem(TextView textView, int i) {
                textView.setText(String.format(Locale.US, "%02d", i));
            }

            @Override
            public int getItemCount() {
                return 24;
            }
        });
        timePickerParams.setOnItemSelectedListener(new TimePicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int i) {
                updatePickerPositions(true, false);
            }
        });
        return timePickerParams;
    }

    /**
     * Looping wheel of 12 slots whose labels are position*5, so position 7 shows "35".
     */
    private TimePicker.Params buildMinuteParams() {
        TimePicker.Params timePickerParams = createDefaultParams();
        timePickerParams.setLoop(true);
        timePickerParams.setUnitText(R.string.picker_unit_minute);
        timePickerParams.setAdapter(new TimePicker.ItemAdapter() {
            @Override
            public void bindItem(TextView textView, int i) {
                textView.setText(String.format(Locale.US, "%02d", i * 5));
            }

            @Override
            public int getItemCount() {
                return 12;
            }
        });

        timePickerParams.setOnItemSelectedListener(new TimePicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int i) {
                updatePickerPositions(false, true);
            }
        });
        return timePickerParams;
    }

    /**
     * Only today (day index 1) is checked. The chosen hour and slot, with negative positions
     * clamped to 0, must fall after baseTime, or the wheels are moved.
     */
    private void updatePickerPositions(boolean hourChange, boolean minuteChange) {
        boolean dateValid = true;
        // a time picked for today must lie after now
        if (dayPicker.getSelectedPos() == 1) {
            int hour = hourPicker.getSelectedPos();
            int minute = minutePicker.getSelectedPos();
            if (hour < 0) {
                hour = 0;
            }
            if (minute < 0) {
                minute = 0;
            }
            LocalDateTime current = baseTime.withHour(hour).withMinute(minute * 5)
                    .withSecond(0).withNano(0);
            dateValid = current.isAfter(baseTime);
        }

        if (!dateValid) {
            // When switching to today, both wheels jump to baseTime plus 20 minutes, floored to a
            // 5-minute slot. For example, a baseTime of 14:47 becomes 15:07, which gives hour 15
            // and slot 1 (15:05).
            if (hourChange && minuteChange) {
                LocalDateTime basePlus = baseTime.plusMinutes(20);
                int hourSelection = basePlus.getHour();
                int minuteIndex = basePlus.getMinute();
                minuteIndex = (minuteIndex - minuteIndex % 5) / 5;
                hourPicker.scrollToPosition(hourSelection);
                minutePicker.scrollToPosition(minuteIndex);
            } else {
                // After an hour change, the current hour is kept only if the selected minute
                // exceeds baseTime's minute plus 1, otherwise the next hour is used. With baseTime
                // 14:47, minute 50 keeps hour 14 and minute 45 moves to hour 15.
                if (hourChange) {
                    int hourSelection;
                    int minutePosition = minutePicker.getSelectedPos() * 5;
                    if (minutePosition > baseTime.getMinute() + 1) {
                        hourSelection = baseTime.getHour();
                    } else {
                        hourSelection = baseTime.getHour() + 1;
                    }

                    hourPicker.smoothScrollToPosition(hourSelection);
                } else if (minuteChange) {
                    LocalDateTime basePlus = baseTime.plusMinutes(20);
                    int hourSelection = basePlus.getHour();
                    int minuteIndex = basePlus.getMinute();
                    minuteIndex = (minuteIndex - minuteIndex % 5) / 5;
                    if (hourSelection > hourPicker.getSelectedPos()) {
                        hourPicker.scrollToPosition(hourSelection);
                    }
                    minutePicker.smoothScrollToPosition(minuteIndex);
                } else {
                    Log.d("edmund", "impossible case");
                }
            }
        }
    }
}
