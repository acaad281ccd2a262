/*
 * Plays voice messages from local files through OrientationListener, keeping one current item and
 * its listener in static state that every caller shares. A tap enters through play or playItem:
 * playFileOrSkip stops whatever is playing, treats a tap on the same message as a stop, and
 * otherwise starts the local file. When no file exists and no request is pending, playAndAck marks
 * the message read and downloads it in the background, then plays it on success. audioMode holds
 * the speaker or earpiece choice; setPlaybackMode sets it, it picks the stream, and it is
 * re-applied to AudioManager after each start.
 */
package com.dornemex.eas.eclite;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.zennonia.yzj.R;
import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.domain.KdFileInfo;
import com.melvenix.android.file.FileTools;
import com.melvenix.android.util.ContextUtils;
import com.dornemex.eas.eclite.commons.CommonConstants;
import com.dornemex.eas.eclite.message.MessageFileUtils;
import com.dornemex.eas.eclite.message.VoiceMsgUtils;
import com.dornemex.eas.eclite.model.RecMessageItem;
import com.galvonex.audio.OrientationListener;
import com.galvonex.logsdk.LogUtil;
import com.galvonex.networksdk.network.NetworkManager;
import com.galvonex.request.DownloadFileRequest;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class VoicePlayer {
	/**
	 * Callbacks for one playback; the inherited onCompletion arrives because the listener is
	 * passed to OrientationListener.play, and onPlayerReady is only ever called here with null.
	 */
	public static abstract interface PlayListener extends MediaPlayer.OnCompletionListener {
		public abstract void onError();

		public abstract void onCancel();

		public abstract void onPlayerReady(MediaPlayer player);

		public abstract String getPublicId();

		public void onItemStart(RecMessageItem item);

		public void onReadStart();

		void onReadSuccess();
	}

	public static class AudioFocusHelper {

		public static Context appContext;

		public static AudioFocusHelper instance;

		public static AudioManager audioManager;

		/**
		 * appContext is replaced on every call, but audioManager comes from the first context and
		 * is then reused.
		 */
		public static AudioFocusHelper getInstance(Context context) {
			appContext = context;
			if (instance == null)
				instance = new AudioFocusHelper();
			if (audioManager == null)
				audioManager = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
			return instance;
		}

		/**
		 * Transient gain with a null listener, so no focus-change callbacks arrive; abandonFocus
		 * also passes null.
		 */
		public void requestFocus() {
			audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC,
			        AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
		}

		public void abandonFocus() {
			audioManager.abandonAudioFocus(null);
		}
	}

	/**
	 * Ids whose read-ack and download are still running; added in playAndAck and removed in
	 * onPostExecute.
	 */
	private static Set<String> pendingMsgIds = Collections.synchronizedSet(new HashSet<String>());
	public static Context context;
	/**
	 * Set before the voice file is known to exist, so it names the last requested item even when
	 * nothing ended up playing.
	 */
	public static RecMessageItem currentItem;
	public static PlayListener currentListener;

	public static int audioMode = AudioManager.MODE_NORMAL;

	public static int getAudioMode() {
		return audioMode;
	}

	// 没播放返回null
	public static String getCurrentMsgId() {
		// Depends on OrientationListener's playing state, so a currentItem left over after
		// playback finished yields null.
		if (OrientationListener.isPlaying()) {
			if (currentItem == null) {
				return null;
			}
			return currentItem.msgId;
		}
		return null;
	}

	// 有停止播放的返回true，没有的返回false
	public static boolean stop() {
		// status becomes 1 only when something was actually playing; clear() then stops again in
		// every case.
		boolean isPlaying = OrientationListener.isPlaying();
		if (isPlaying) {
			OrientationListener.stopPlaying();
			if (currentItem != null) {
				currentItem.status = 1;
			}
		}
		clear();
		return isPlaying;
	}

	// 按当前模式切换扬声器/听筒
	private static void applyAudioMode() {
		AudioManager audioManager = (AudioManager) ContextUtils.getContext()
		        .getSystemService(Context.AUDIO_SERVICE);
		// Only these two modes are acted on; any other audioMode leaves AudioManager unchanged.
		if (audioMode == AudioManager.MODE_NORMAL) {
			audioManager.setMode(AudioManager.MODE_NORMAL);
			audioManager.setSpeakerphoneOn(true);
		} else if (audioMode == AudioManager.MODE_IN_CALL) {
			audioManager.setMode(AudioManager.MODE_IN_CALL);
			audioManager.setSpeakerphoneOn(false);
		}
	}

	public static void setPlaybackMode(Activity context, AudioManager mAudioManager,
            boolean isLoudSpeaker) {
		// Read before stopPlaying, since after the stop isPlaying would report false.
		boolean wasPlaying = OrientationListener.isPlaying();
		OrientationListener.stopPlaying();
		if (isLoudSpeaker) {
			// 喇叭模式
			setAudioMode(AudioManager.MODE_NORMAL);
			context.setVolumeControlStream(AudioManager.STREAM_MUSIC);
			mAudioManager.setMode(AudioManager.MODE_NORMAL);
		} else {
			setAudioMode(AudioManager.MODE_IN_CALL);
			// 听筒模式
			context.setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
			mAudioManager.setMode(AudioManager.MODE_IN_CALL);
			// On API 11+ MODE_IN_CALL is overwritten with MODE_IN_COMMUNICATION, while the field
			// stays MODE_IN_CALL; a replay's applyAudioMode then sets MODE_IN_CALL again.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				// 在3.0以上的版本才有
				mAudioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
			}
		}
		mAudioManager.setSpeakerphoneOn(isLoudSpeaker);
		// This replays currentItem only when it was still playing; a finished or stopped item is
		// not started again.
		if (wasPlaying) {
			// Playback was just stopped, so playFile skips its same-item branch instead of
			// treating this as a second tap; its result is ignored.
			playFile(currentItem, currentListener);
		}
	}

	public static void play(RecMessageItem item, PlayListener lis, Context context) {
		playItem(item, lis, context, true);
	}

	/**
	 * readRec false still acks and downloads but does not play afterwards; context is stored even
	 * when item is null.
	 */
	public static void playItem(RecMessageItem item, PlayListener lis, Context context,
            boolean readRec) {
		VoicePlayer.context = context;
		if (item == null) {
			return;
		}
		// True when the tap was handled (same item stopped, playback started or failed, or a
		// request already pending); false only when no local file exists and nothing is pending.
		if (playFileOrSkip(item, lis)) {
			return;
		}

		// 上报已读，成功后按需播放
		playAndAck(item, lis, readRec);
	}

	private static void playAndAck(final RecMessageItem item, final PlayListener lis,
            final boolean continuePlay) {
		// 防止重复调用点击
		if (!pendingMsgIds.add(item.msgId)) {
			return;
		}
		lis.onReadStart();
		new AsyncTask<String, Void, Boolean>() {
			@Override
			protected Boolean doInBackground(String... params) {
				// Any exception (bad paramJson, markVoiceRead, download) yields false, which leads
				// to the toast and onError.
				boolean isSuccess = false;
				try {
					VoiceMsgUtils.markVoiceRead(lis.getPublicId(), item.msgId);
					downloadVoice(item);
					isSuccess = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
				return isSuccess;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				// Removed on success and failure alike, so a later tap can retry.
				pendingMsgIds.remove(item.msgId);
				if (!result) {
					ContextUtils.showToast(ContextUtils.getString2(R.string.ext_456));
					lis.onError();
					return;
				}
				lis.onReadSuccess();
				if (continuePlay) {
					// Example: tap A, then tap B before A's request finishes; currentItem is now
					// B, so A is not played over it.
					if (currentItem == null || currentItem.msgId.equals(item.msgId)) {
						playFile(item, lis);
					}
				}
			}
		}.execute("");
	}

	/** A voice sent from another phone is fetched by its file id (the app's file download) to its local file. */
	private static void downloadVoice(RecMessageItem item) throws Exception {
		// Empty paramJson gives an empty id and an early return; malformed JSON throws to the
		// caller.
		String fileId = TextUtils.isEmpty(item.paramJson) ? "" : new JSONObject(item.paramJson).optString("file_id");
		if (TextUtils.isEmpty(fileId) || new File(MessageFileUtils.getVoicePath(item.msgId)).exists()) {
			return;
		}
		KdFileInfo file = new KdFileInfo();
		file.setFileId(fileId);
		// Runs synchronously on the background thread; an unsuccessful result moves nothing and
		// throws nothing, so the caller still reports success.
		if (NetworkManager.getInstance().executeSync(new DownloadFileRequest(file, null)).isSuccess()) {
			FileTools.moveFile(FileTools.getTmpPath(file), MessageFileUtils.getVoicePath(item.msgId));
		}
	}

	/**
	 * True when the same item was stopped, item is null, playback started, or a request is
	 * pending; false when playback threw or there is no file.
	 */
	private static boolean playFile(RecMessageItem item, PlayListener lis) {
		boolean isPlaying = OrientationListener.isPlaying();
		if (isPlaying) {//当前正在播放的播放框点击
			// 停止当前正在播放的
			OrientationListener.stopPlaying();

			RecMessageItem old = currentItem;

			// An exception from the previous listener's onCancel is swallowed and the listener is
			// cleared either way; the 300 ms sleep blocks the calling thread, which is the main
			// thread when reached from onPostExecute.
			try {
				currentListener.onCancel();
				SystemClock.sleep(300);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				currentListener = null;
			}

			// Same id as the item being played, so this tap only stops it.
			if (old != null && !TextUtils.isEmpty(old.msgId) && item != null
			        && !TextUtils.isEmpty(item.msgId) && old.msgId.equals(item.msgId)) {
				LogUtil.log("voice", "语音失败信息----》 当前正播放相同语音");
				return true;
			}
		}

		LogUtil.log("voice", "语音信息----》 开始播放语音");

		if (item == null) {
			return true;
		}

		// Set before the file check, so onItemStart fires even when the file turns out to be
		// missing.
		currentItem = item;
		currentListener = lis;

		currentListener.onItemStart(item);

		File voiceFile = new File(MessageFileUtils.getVoicePath(item.msgId));
		if (voiceFile.exists()) {
			FileInputStream fs = null;
			try {
				// Opening the stream makes an unreadable file throw into the catch, which deletes
				// it so the next tap downloads it again.
				fs = new FileInputStream(voiceFile);
				// MODE_NORMAL plays on STREAM_MUSIC; MODE_IN_CALL or any other value plays on
				// STREAM_VOICE_CALL.
				int streamType = VoicePlayer.getAudioMode() == AudioManager.MODE_NORMAL ? AudioManager.STREAM_MUSIC
				        : AudioManager.STREAM_VOICE_CALL;
				OrientationListener.play(MelvenixApplication.getContext(),
				        CommonConstants.voiceDir, item.msgId + ".xt", streamType, currentListener);
				currentListener.onPlayerReady(null);
				Log.e("AudioManager", "" + audioMode);
				applyAudioMode();
				return true;
			} catch (Exception e) {
				StringBuilder errorText = new StringBuilder();
				errorText.append("语音错误信息----》 Exception :");
				errorText.append(TextUtils.isEmpty(e.getMessage()) ? "" : e.getMessage());
				LogUtil.log("voice", errorText.toString());

				LogUtil.info("VoicePlayer", e.getMessage(), e);
				voiceFile.delete();
				currentListener.onError();
				return false;
			} finally {
				if (fs != null) {
					try {
						fs.close();
					} catch (Exception e) {
					}
				}
			}
		}
		// File still missing but a download is in flight, so the caller must not start another.
		if (pendingMsgIds.contains(item.msgId)) {
		    return true;
		}
		return false;
	}

	/**
	 * Same steps as playFile, except that a playback exception returns true, which keeps playItem
	 * from running playAndAck after an error.
	 */
	private static boolean playFileOrSkip(RecMessageItem item, PlayListener lis) {
        boolean isPlaying = OrientationListener.isPlaying();
        if (isPlaying) {//当前正在播放的播放框点击
            // 停止当前正在播放的
            OrientationListener.stopPlaying();

            RecMessageItem old = currentItem;

            try {
                currentListener.onCancel();
                SystemClock.sleep(300);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                currentListener = null;
            }

            if (old != null && !TextUtils.isEmpty(old.msgId) && item != null
                    && !TextUtils.isEmpty(item.msgId) && old.msgId.equals(item.msgId)) {
                LogUtil.log("voice", "语音失败信息----》 当前正播放相同语音");
                return true;
            }
        }

        LogUtil.log("voice", "语音信息----》 开始播放语音");

        if (item == null) {
            return true;
        }

        currentItem = item;
        currentListener = lis;

        currentListener.onItemStart(item);

        File voiceFile = new File(MessageFileUtils.getVoicePath(item.msgId));
        if (voiceFile.exists()) {
            FileInputStream fs = null;
            try {
                fs = new FileInputStream(voiceFile);
                int streamType = VoicePlayer.getAudioMode() == AudioManager.MODE_NORMAL ? AudioManager.STREAM_MUSIC
                        : AudioManager.STREAM_VOICE_CALL;
                OrientationListener.play(MelvenixApplication.getContext(),
                        CommonConstants.voiceDir, item.msgId + ".xt", streamType, currentListener);
                currentListener.onPlayerReady(null);
                Log.e("AudioManager", "" + audioMode);
                applyAudioMode();
                return true;
            } catch (Exception e) {
                StringBuilder errorText = new StringBuilder();
                errorText.append("语音错误信息----》 Exception :");
                errorText.append(TextUtils.isEmpty(e.getMessage()) ? "" : e.getMessage());
                LogUtil.log("voice", errorText.toString());

                LogUtil.info("VoicePlayer", e.getMessage(), e);
                voiceFile.delete();
                currentListener.onError();
                return true;
            } finally {
                if (fs != null) {
                    try {
                        fs.close();
                    } catch (Exception e) {
                    }
                }
            }
        }
        if (pendingMsgIds.contains(item.msgId)) {
            return true;
        }
        return false;
    }

	/**
	 * Stops playback only; currentItem and currentListener keep their values.
	 */
	public static void clear() {
		OrientationListener.stopPlaying();
	}

	public static void setAudioMode(int audioMode) {
		VoicePlayer.audioMode = audioMode;
	}

	/**
	 * Notifies the listener before stopping; the static references are not cleared.
	 */
	public static void onDestroy() {
		if (currentListener != null) {
			currentListener.onCancel();
		}
		OrientationListener.stopPlaying();
	}
}
