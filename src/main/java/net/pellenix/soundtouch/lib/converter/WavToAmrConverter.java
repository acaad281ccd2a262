/*
 * Runs the voice change on a WAV source. SoundTouch processes the source straight into a WAV temp
 * file, which is then encoded to AMR through a PCM temp file, and the final AMR path or an error
 * message goes to the listener. This path skips decoding and the PCM-to-WAV step, so
 * wavTempInputFile and pcmTempFile are not set here.
 */
package net.pellenix.soundtouch.lib.converter;

import net.pellenix.soundtouch.lib.ResultListener;
import net.pellenix.soundtouch.lib.SoundTouch;
import net.pellenix.soundtouch.lib.codec.encoder.AmrConvertListener;
import net.pellenix.soundtouch.lib.utils.AudioFileUtils;

public class WavToAmrConverter extends BaseConverter {


    public WavToAmrConverter(SoundTouch soundTouch) {
        super(soundTouch);
    }

    @Override
    public void convert(final String srcFile, final ResultListener listener) {
        super.convert(srcFile, listener);

        wavTempOutputFile = createTempPath("_ST_OUTPUT.wav");
        pcmTempOutputFile = createTempPath("_ST_OUTPUT.pcm");
        amrFinalFile = createTempPath("_ST_FINAL.amr");

        SoundTouch.log("wavSTInputFilePath："+srcFile);
        SoundTouch.log("wavSTTempOutputFilePath："+wavTempOutputFile);
        SoundTouch.log("pcmSTTempOutputFilePath："+pcmTempOutputFile);
        SoundTouch.log("amrFinalFilePath："+amrFinalFile);

        // The source is read directly and is never deleted; only the temps created in this call
        // are cleaned up.
        String result = runSoundTouch(srcFile, wavTempOutputFile);
        if (result.equals("success")) {
            SoundTouch.log("变声成功,删除变声前的 wav temp input file，转换变声后的 wav 文件到 amr 文件");
            AudioFileUtils.wavToAmr(wavTempOutputFile, pcmTempOutputFile,
                    amrFinalFile, new AmrConvertListener() {

                        @Override
                        public void onEncodeFinished(int code) {
                            // As in PcmToAmrConverter, a failure calls the listener before
                            // deleting the temps, and success deletes them first while keeping
                            // amrFinalFile.
                            if (code != 0) {
                                SoundTouch.log("转换 pcmSTTempOutputFilePath 文件到 amrFinalFilePath 文件失败！！！");
                                listener.onFail("pcm 转换到最终的 amr 文件失败");
                                deleteFile(wavTempOutputFile);
                                deleteFile(pcmTempOutputFile);
                            } else {
                                SoundTouch.log("pcm 转换到最终的 amr 文件成功");
                                deleteFile(wavTempOutputFile);
                                deleteFile(pcmTempOutputFile);
                                listener.onSuccess(amrFinalFile);
                            }
                        }
                    });
        } else {
            SoundTouch.log("变声失败："+result+"！！！删除 wav temp file");
            // No PCM temp exists yet at this point, so only the processed WAV is removed, and only
            // when SoundTouch.deleteTempFiles is on.
            deleteFile(wavTempOutputFile);
            listener.onFail("变声失败："+result);
        }
    }

}
