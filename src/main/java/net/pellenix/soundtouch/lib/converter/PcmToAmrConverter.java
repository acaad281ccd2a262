/*
 * Runs the voice change on an AMR source in four steps: decode it to a PCM temp file, wrap that as
 * WAV, process the WAV with SoundTouch, then encode the result back to AMR through another PCM
 * temp file. Each step starts only inside the previous step's success branch. The final AMR path
 * reaches the listener through onSuccess, and every failure ends in onFail. The five temp paths
 * are stored in inherited fields on each call.
 */
package net.pellenix.soundtouch.lib.converter;

import net.pellenix.soundtouch.lib.ResultListener;
import net.pellenix.soundtouch.lib.SoundTouch;
import net.pellenix.soundtouch.lib.codec.encoder.AmrConvertListener;
import net.pellenix.soundtouch.lib.utils.AudioFileUtils;

public class PcmToAmrConverter extends BaseConverter {

	public PcmToAmrConverter(SoundTouch soundTouch) {
		super(soundTouch);
	}

	@Override
	public void convert(final String srcFile, final ResultListener listener) {
		// Must run first so the temp directory exists before any temp path is written.
		super.convert(srcFile, listener);

		pcmTempFile = createTempPath(".pcm");
		wavTempInputFile = createTempPath("_ST_INPUT.wav");
		wavTempOutputFile = createTempPath("_ST_OUTPUT.wav");
		pcmTempOutputFile = createTempPath("_ST_OUTPUT.pcm");
		amrFinalFile = createTempPath("_ST_FINAL.amr");
		SoundTouch.log("originalFilePath："+srcFile);
		SoundTouch.log("pcmTempOutputFilePath："+pcmTempFile);
		SoundTouch.log("wavSTTempInputFilePath："+wavTempInputFile);
		SoundTouch.log("wavSTTempOutputFilePath："+wavTempOutputFile);
		SoundTouch.log("pcmSTTempOutputFilePath："+pcmTempOutputFile);
		SoundTouch.log("amrFinalFilePath："+amrFinalFile);
		
		// amr file transform to pcm temp file
		decodeAmrToPcm(srcFile, pcmTempFile, new ConvertCallback() {

			@Override
			public void onSuccess(String pcmTempFile) {
				// step2:pcm_temp_input ===> pcm2wav ===> wav_temp_input
				SoundTouch.log("开始转换 pcm 文件到 wav 文件");
				// The parameter shadows the field of the same name; both hold the path passed to
				// decodeAmrToPcm.
				boolean isSuccess = AudioFileUtils.pcmToWav(pcmTempFile, wavTempInputFile);
				if (isSuccess) {
					SoundTouch.log("转换 pcm 文件到 wav 文件成功，执行变声动作");
					// step3: wav_temp_input ==>ST==> wav_temp_output
			        String result = runSoundTouch(wavTempInputFile, wavTempOutputFile);
			        if(result.equals("success")){
			        	SoundTouch.log("变声成功,删除变声前的 wav temp input file，转换变声后的 wav 文件到 amr 文件");
			        	// step4: wav_temp_output ===> wav2pcm ===> pcm_temp_output ===>pcm2amr====>amr_final
							AudioFileUtils.wavToAmr(wavTempOutputFile, pcmTempOutputFile, amrFinalFile, new AmrConvertListener() {

								@Override
								public void onEncodeFinished(int code) {
									// A failure notifies the listener before cleanup, while
									// success deletes the temps before handing back amrFinalFile,
									// which is kept as the result.
									if (code != 0) {
										SoundTouch.log("转换 pcmSTTempOutputFilePath 文件到 amrFinalFilePath 文件失败！！！");
										listener.onFail("pcm 转换到最终的 amr 文件失败");
										deleteFile(wavTempInputFile);
										deleteFile(wavTempOutputFile);
										deleteFile(pcmTempOutputFile);
									} else {
										SoundTouch.log("pcm 转换到最终的 amr 文件成功");
										deleteFile(wavTempInputFile);
										deleteFile(wavTempOutputFile);
										deleteFile(pcmTempOutputFile);
										listener.onSuccess(amrFinalFile);
									}
								}
							});
			        }else{
			        	SoundTouch.log("变声失败："+result+"！！！删除 wav temp file");
			        	deleteFile(wavTempInputFile);
						deleteFile(wavTempOutputFile);
						listener.onFail("变声失败："+result);
			        }
				} else {
					SoundTouch.log("转换 pcm 文件到 wav 文件失败！！！删除 pcm temp file");
					listener.onFail("转换 pcm 文件到 wav 文件失败");
					deleteFile(wavTempInputFile);
					// Qualified to reach the field, since the onSuccess parameter hides it.
					deleteFile(PcmToAmrConverter.this.pcmTempFile);
				}
			}

			@Override
			public void onFail(String msg) {
				listener.onFail(msg);
			}
		});

	}

}
