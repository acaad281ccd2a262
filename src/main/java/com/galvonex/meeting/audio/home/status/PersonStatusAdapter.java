package com.galvonex.meeting.audio.home.status;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvonex.meeting.audio.model.AudioPersonStatus;
import com.galvonex.meeting.audio.model.VoicePerson;
import com.zennonia.yzj.R;

import java.util.List;

/**
 * The member grid of a voice meeting: name and state of each member; the volume ring is redrawn
 * alone when a bind comes with the animation's progress as payload.
 */
public class PersonStatusAdapter extends RecyclerView.Adapter<PersonStatusAdapter.Holder> {

    public interface StatusProvider {
        String getCreatorAccount();

        boolean isAllMuted();
    }

    public interface ItemClickListener {
        void onClick(AudioPersonStatus person, boolean isMuted);
    }

    private final Context context;
    private final List<VoicePerson> persons;
    private final StatusProvider statusProvider;
    private final ItemClickListener clickListener;

    public PersonStatusAdapter(Context context, List<VoicePerson> persons, StatusProvider statusProvider,
                               ItemClickListener clickListener) {
        this.context = context;
        this.persons = persons;
        this.statusProvider = statusProvider;
        this.clickListener = clickListener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.meeting_voice_person_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position, List<Object> payloads) {
        if (!payloads.isEmpty() && payloads.get(payloads.size() - 1) instanceof Float) {
            bindVolume(holder, persons.get(position), (Float) payloads.get(payloads.size() - 1));
        } else {
            onBindViewHolder(holder, position);
        }
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final VoicePerson person = persons.get(position);
        final AudioPersonStatus status = person.getPersonStatus();
        holder.name.setText(status.personDetail != null ? status.personDetail.name : status.account);
        final boolean muted = isMuted(person);
        int stateRes;
        if (status.account != null && status.account.equalsIgnoreCase(statusProvider.getCreatorAccount())) {
            stateRes = R.string.meeting_voice_state_creator;
        } else if (person.getStatus() == RemotePersonStatus.STATUS_HANDUP) {
            stateRes = R.string.meeting_voice_state_handup;
        } else if (!person.isOnline()) {
            stateRes = R.string.meeting_voice_state_offline;
        } else {
            stateRes = muted ? R.string.meeting_voice_state_mute : R.string.meeting_voice_state_speak;
        }
        holder.state.setText(stateRes);
        bindVolume(holder, person, 1f);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onClick(status, muted);
            }
        });
    }

    private boolean isMuted(VoicePerson person) {
        if (person.getStatus() == RemotePersonStatus.STATUS_MUTE || person.getStatus() == RemotePersonStatus.STATUS_HANDUP) {
            return true;
        }
        // In host mode everyone but the creator is muted.
        String account = person.getPersonStatus().account;
        return statusProvider.isAllMuted() && (account == null || !account.equalsIgnoreCase(statusProvider.getCreatorAccount()));
    }

    private void bindVolume(Holder holder, VoicePerson person, float progress) {
        // The ring grows with the volume (0-255) as the animation runs from 0 to 1.
        float level = Math.min(1f, person.getVolume() / 255f) * progress;
        holder.volume.setAlpha(level);
    }

    @Override
    public int getItemCount() {
        return persons.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView state;
        final View volume;

        Holder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.meeting_voice_person_name);
            state = (TextView) itemView.findViewById(R.id.meeting_voice_person_state);
            volume = itemView.findViewById(R.id.meeting_voice_person_volume);
        }
    }
}
