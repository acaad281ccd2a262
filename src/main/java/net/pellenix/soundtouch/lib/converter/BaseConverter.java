/*
 * Shared plumbing for the converters: a temp directory taken from SoundTouch.tempDirPath, temp
 * path naming, AMR-to-PCM decoding, the SoundTouch processing call and temp cleanup. Subclasses
 * call super.convert first so the directory exists, fill the protected path fields, then chain
 * these helpers, passing results on through ConvertCallback or ResultListener.
 */
package net.pellenix.soundtouch.lib.converter;

import android.text.TextUtils;

import java.io.File;

import net.pellenix.soundtouch.lib.ResultListener;
import net.pellenix.soundtouch.lib.SoundTouch;
import net.pellenix.soundtouch.lib.codec.AmrCodec;
import net.pellenix.soundtouch.lib.utils.AudioFileUtils;

public abstract class BaseConverter implements Converter {
	
	protected String tempDir;
	protected SoundTouch soundTouch;
	
	protected String pcmTempFile;//amr to pcm
	protected String wavTempInputFile;//pcm to wav
	protected String wavTempOutputFile;//soundtouch
	protected String pcmTempOutputFile;//wav to pcm,and pcm to amr firstly
	protected String amrFinalFile;//pcm to amr,final file
	
	public BaseConverter(SoundTouch soundTouch) {
		tempDir = SoundTouch.tempDirPath;
		this.soundTouch = soundTouch;
	}

	/**
	 * Paths built within the same millisecond share the timestamp and differ only by suffix, e.g.
	 * <dir>/<millis>.pcm and <dir>/<millis>_ST_INPUT.wav.
	 */
	protected String createTempPath(String suffix) {
		return tempDir + File.separator + System.currentTimeMillis() + suffix;
	}

	protected void decodeAmrToPcm(String amrFile, final String pcmFile, ConvertCallback callback) {
		boolean isSuccess = AudioFileUtils.amrToPcm(amrFile, pcmFile, new AmrCodec.AmrToPcmListener() {
			@Override
			public void onDecodeFinished(int code) {
				if (code != 0) {
					SoundTouch.log("转换 amr 文件到 pcm 文件失败！！！");
					callback.onFail("转换 amr 文件到 pcm 文件失败！！！");
				} else {
					SoundTouch.log("转换 amr 文件到 pcm 文件成功");
					callback.onSuccess(pcmFile);
				}
			}

		});
		// A false return from amrToPcm is reported here, apart from the decode result that the
		// listener delivers.
		if (!isSuccess) {
			callback.onFail("AmrToPcmUtil.amr2Pcm fail!!!");
		}
	}

	@Override
	public void convert(String srcFile, ResultListener listener) {
		//先创建缓存文件夹
		File dir = new File(tempDir);
		if (!dir.exists()) {
			dir.mkdirs();
		}
	}
	

	/**
	 * Returns the literal "success" or an error text, so callers must compare against "success";
	 * an empty native message becomes " unknown error!!". Elapsed time is logged in seconds, e.g.
	 * 1500 ms gives 1.5.
	 */
	protected String runSoundTouch(String inputFile, String outFileName) {
        int res;
        SoundTouch.log("process file " + inputFile);
        long start = System.currentTimeMillis();
        res=soundTouch.processAudioFile(inputFile, outFileName);
        long end = System.currentTimeMillis();
        float sec = (end - start) * 0.001f;
        SoundTouch.log("process file done, duration = " + sec + " sec.");
        if (res != 0) 
        {
        	String errorString=SoundTouch.getErrorString();
        	if(TextUtils.isEmpty(errorString))
        	{
        		errorString=" unknown error!!";
        	}
            return errorString;
        }
        SoundTouch.log("process file end outputFile: " + outFileName);
        return "success";
	}
	
	protected boolean deleteFile(String filePath)
	{
		File file=new File(filePath);
		// Returns false whenever SoundTouch.deleteTempFiles is off. Otherwise it returns true if
		// the path is already absent or is a regular file that was deleted, and false for a
		// directory.
		if(SoundTouch.deleteTempFiles && (!file.exists() || (file.isFile() && file.delete())))
		{
			return true;
		}
		return false;
	}

	interface ConvertCallback {
		
		void onSuccess(String pcmFile);

		void onFail(String msg);
	}

}
