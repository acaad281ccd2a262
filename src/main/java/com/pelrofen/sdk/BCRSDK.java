/*
 * Wraps a native business-card recognition engine behind one shared instance and adds network
 * features around it. InitEngine must run first: it stores the context, temp directory and update
 * callback, checks the key with the engine, and may start background report and update-check
 * threads and choose a regional endpoint. RecognizeCard runs the engine synchronously, then can
 * scale the image into the temp directory, upload it on a worker thread for a server-side result,
 * and process it locally. It joins that worker before deleting the scaled file. Results reach the
 * caller only through ResultCallback or ProgressCallback, while the return value carries the
 * engine error code or 0.
 */
package com.pelrofen.sdk;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;

import com.pelrofen.nativelib.BCREngine;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BCRSDK extends BaseAPI {

	
	/**
	 * Created eagerly when the class loads, so getInstance never returns null. All callers share
	 * its fields (context, temp directory, vendor and region).
	 */
	static BCRSDK sBCRSDK = new BCRSDK();

	/**
	 * Negative codes that the engine's result code can take. RecognizeCard treats any value below
	 * zero as failure and returns it unchanged.
	 */
	public static final int BCR_ERROR_MEMORY_POINTER = -1;
	public static final int BCR_ERROR_MEMORY_ALIGHMENT = -2;
	public static final int BCR_ERROR_MEMORY_ALLOCATION = -3;
	public static final int BCR_LOSE_FOCUS = -4;
	public static final int BCR_LIGHT_TOO_WEAK = -5;
	public static final int BCR_ERROR_ILLEGAL_POINT_OR_RECT = -6;
	public static final int BCR_NOT_RECOGNIZABLE = -7;
	public static final int BCR_NO_TEXT_LINE_IN_PAGE = -8;
	public static final int BCR_ERROR_BADINPUTDATA = -10;
	public static final int BCR_CANCELED_BY_USER = -11;
	public static final int BCR_LANGUAGE_CONFICT = -90;
	public static final int BCR_LANGUAGE_NOT_SUPPORTED = -100;

	/**
	 * Return values of InitEngine. Besides these, InitEngine returns -1 for a null catchDir and
	 * passes through any nonzero openApiCheck result.
	 */
	public static final int SDK_INIT_OK = 0;
	public static final int SDK_INIT_KEY_ERROR = -1;
	public static final int SDK_INIT_APP_ERROR = -2;
	public static final int SDK_INIT_EXPIRE_ERROR = -3;
	public static final int SDK_INIT_APP_PKG_ERROR = -4;
	public static final int SDK_INIT_APP_SIG_ERROR = -5;
	public static final int SDK_INIT_APP_CATCH_MAX = -6;
	public static final int SDK_INIT_ERROR_INITIALIZE = -9;

	/**
	 * Language identifiers for the int array that RecognizeCard hands to BCREngine.SetLanguage.
	 */
	public static final int ISLangOpt_Chinese_Simp = 5;
	public static final int ISLangOpt_Chinese_Trad = 6;
	public static final int ISLangOpt_Japanese = 22;
	public static final int ISLangOpt_Korean = 23;
	public static final int ISLangOpt_English = 11;
	public static final int ISLangOpt_Danish = 46;
	public static final int ISLangOpt_Hungarian = 61;
	public static final int ISLangOpt_Norwegian = 53;
	public static final int ISLangOpt_Dutch = 47;
	public static final int ISLangOpt_Portuguese = 54;
	public static final int ISLangOpt_Finnish = 48;
	public static final int ISLangOpt_Russia = 59;
	public static final int ISLangOpt_French = 49;
	public static final int ISLangOpt_Spanish = 55;
	public static final int ISLangOpt_German = 50;
	public static final int ISLangOpt_Swedish = 56;
	public static final int ISLangOpt_Italian = 52;
	
	/**
	 * Default vendor id sent to the engine and to the server. InitEngine replaces it when the key
	 * file yields one.
	 */
	String vendorId = "ExampleVendor";

	private Context mContext;

	private OnUpdateCallback mOnUpdateCallback;

	private File mTmpDir;

	final String VERSION = "1.0.7.20160919";

	final String sdkName = "CamCardSDK";

	// device id
	String deviceId = null;

	/**
	 * Selects what ReportCheck does. Only TYPE_REPORT_EVERY_TIME and TYPE_REPORT_AFTER_YEAR
	 * trigger any work there.
	 */
	final int TYPE_NO_REPORT = 0;
	// 每次运行都报告使用情况
	final int TYPE_REPORT_EVERY_TIME = 1;
	// 使用CamCardSDK 一年后报告使用情况
	final int TYPE_REPORT_AFTER_YEAR = 2;
	final int TYPE_REPORT_EVERY_WEEK = 3;

	/**
	 * Stays TYPE_NO_REPORT unless InitEngine succeeds through the non-open-API branch and reads a
	 * type from catchDir.
	 */
	int type_of_report = TYPE_NO_REPORT;

	InnerUtil mInnerUtil;

	/**
	 * Indexed by the REGION_ constants below, so their order must match this array's order.
	 */
	String[] BAPILIST = new String[] {
			"https://bcrs-cn.examplevendor.example/bcr","https://bcrs-jp.examplevendor.example/bcr",
			"https://bcrs-us.examplevendor.example/bcr","https://bcrs-eu.examplevendor.example/bcr"
	};

	final int REGION_CH = 0;
	final int REGION_JP = 1;
	final int REGION_US = 2;
	final int REGION_EU = 3;
	final int REGION_OTHER = -1;
	/**
	 * -1 until InitEngine sets it. While it is -1, getAPI falls back to the base class.
	 */
	int currentRegionCode = REGION_OTHER;
	
	/**
	 * Preference key holding the time of the last successful update query, in milliseconds.
	 */
	final String KEY_LAST_CHECK_UPDATE_TIME = "KEY_LAST_CHECK_UPDATE_TIME";

	private BCRSDK() {

	}

	public static BCRSDK getInstance() {
		return sBCRSDK;
	}

	/**
	 * Hands the raw frame straight to the engine and returns whatever string it produces.
	 */
	public String DecodeQRYUV(byte[] data, int width, int height) {
		return BCREngine.DecodeQRYUV(data, width, height);
	}

	/**
	 * Gives the engine an eight-slot buffer to fill. Any negative engine result becomes null, so
	 * callers must null-check before reading the points.
	 */
	public int[] DetectCardEdge(byte[] data, int width, int height) {

		int[] edgePoints = new int[8];
		int result = BCREngine.DetectCardEdge(data, width, height, edgePoints);
		if (result< 0) {
			return null;
		}

		return edgePoints;
	}

	public int DetectImageType(byte[] data, int width, int height) {
		return BCREngine.DetectImageType(data, width, height);
	}

	/**
	 * Convenience overload: no config file, and the regional flag set to true.
	 */
	public int InitEngine(Context context, File tmpDir, String supportedLang,
			String catchDir, OnUpdateCallback callback) {
		return InitEngine(context, tmpDir, supportedLang, null, catchDir,
				callback,true);
	}
	
	
	public int InitEngine(Context context, File tmpDir, String supportedLang,
			String catchDir, OnUpdateCallback callback,boolean flag) {
		return InitEngine(context, tmpDir, supportedLang, null, catchDir,
				callback,flag);
	}
	
	public int InitEngine(Context context, File tmpDir, String supportedLang,
			String configFile, String catchDir, OnUpdateCallback callback) {
		return InitEngine(context, tmpDir, supportedLang, configFile, catchDir,
				callback, true);
	}

	/**
	 * Context, temp directory and callback are stored before any check, so they are set even when
	 * the method returns -1 for a null catchDir. With an open-API key, the secret from
	 * openApiCheck takes catchDir's place in the engine call. Otherwise catchDir goes to the
	 * engine directly, and on success it also supplies the report type and vendor id. When the
	 * engine reports the vendor string compared below, sdk=true fixes the region to REGION_CH;
	 * sdk=false derives it from the device locale.
	 */
	public int InitEngine(Context context, File tmpDir, String supportedLang,
			String configFile, String catchDir, OnUpdateCallback callback,
			boolean sdk) {

		mTmpDir = tmpDir;
		mContext = context;
		mOnUpdateCallback = callback;

		// Reused across calls, so only the first InitEngine creates the helper.
		if (mInnerUtil == null) {
			mInnerUtil = new InnerUtil(context);
		}

		deviceId = mInnerUtil.getDeviceId(mContext);
			
		if(catchDir == null){			
			return -1;
		}

		int result;

		if (mInnerUtil.isOpenApiKey(catchDir)) {
			int checkResult = mInnerUtil.openApiCheck(catchDir);
			if (checkResult != 0) {
				return checkResult;
			}
			String secret = mInnerUtil.getSecret();
			result = BCREngine.InitEngine(context, supportedLang, configFile, vendorId,
					deviceId, secret);
		} else {
			result = BCREngine.InitEngine(context, supportedLang,
					configFile, vendorId, deviceId, catchDir);	
		
			if (result == 0) {
			
				type_of_report = mInnerUtil.getReportType(catchDir);
				
				String aid = mInnerUtil.getVendorId(catchDir);
			
				if(aid != null){
					vendorId = aid;
				}
				System.out.println("vendor "+vendorId);
			}
		}

		// The update check runs only if a callback exists to receive the downloaded files.
		if (mOnUpdateCallback != null) {
			checkSDKUpdate();
		}

		// Runs whether or not the engine returned success. With the default TYPE_NO_REPORT it does
		// nothing.
		ReportCheck();
		
		if("HuaWei".equals(BCREngine.GetVendor())){			
						
			if(sdk){
				currentRegionCode = REGION_CH;
			}else{				
			
				currentRegionCode = getRegionCode();
			}		
			
		}
		
		return result;
	}

	/**
	 * Dispatches on type_of_report. For the yearly mode, the first call stores the current time as
	 * the install time, and later calls reuse it.
	 */
	void ReportCheck() {

		switch (type_of_report) {
		case TYPE_REPORT_EVERY_TIME:
			sendReport();
			break;

		case TYPE_REPORT_AFTER_YEAR:

			long installTime = mInnerUtil.getLongData(
					"PELROFEN-SDK-INSTALL-TIME", -1);

			if (installTime == -1) {

				installTime = System.currentTimeMillis();

				mInnerUtil.setLongData("PELROFEN-SDK-INSTALL-TIME",
						installTime);
			}

			innerCheck(installTime);

			break;

		}
	}

	/**
	 * Runs recognition synchronously and hands the result to onRecognize even when it failed, so
	 * the callback also sees negative codes. Later steps need mTmpDir, so InitEngine must have
	 * run. Returns 0 once any upload thread has finished.
	 */
	public int RecognizeCard(String imagePath, int[] supportedLang,
			boolean isNeedImageProcess, boolean isNeedQueryResult,
			final ResultCallback resultCallback) {

		BCREngine.SetLanguage(supportedLang);

		BCREngine.Result result = BCREngine.RecognizeCard(imagePath);

		int errCode = result.getResultCode();

		if (resultCallback != null) {
			ContactInfo contactInfo = new ContactInfo(result);
			resultCallback.onRecognize(result.getResultCode(), contactInfo);
		}

		if (errCode < 0) {
			// some error
			return errCode;
		}

		// One shared scaled copy feeds both the upload and the local image processing.
		String tmpImgPath = mTmpDir.getAbsolutePath() + "/scaled.jpg";

		if (isNeedQueryResult || isNeedImageProcess) {
			int[] size = getImageSize(imagePath);
			// Limits the longer side to 1024 pixels and never enlarges. For example, 2048x1536
			// gives scale 0.5, while 800x600 gives 1.28, which is capped to 1.
			float scale = 1024f / Math.max(size[0], size[1]);
			if (scale > 1) {
				scale = 1;
			}
			// Rotates by 360 minus the detected angle to undo it. For example, an angle of 90
			// gives 270. Quality 70 is passed with it.
			BCREngine.ScaleImage(imagePath, 360 - result.getRotateAngle(),
					scale, 70, tmpImgPath);
		}

		Thread thread = null;

		if (isNeedQueryResult) {
			thread = queryPrecisedResult(tmpImgPath, resultCallback);
		}

		// Runs on the calling thread while the upload thread, if any, works in parallel on the
		// same scaled file.
		if (isNeedImageProcess) {
			File file = new File(imagePath);
			String outImgPath = mTmpDir.getAbsolutePath() + "/"
					+ file.getName();
			int bZone = BCREngine.ImageProcess(tmpImgPath, outImgPath);

			if (resultCallback != null) {
				resultCallback.onImageProcessed(bZone, bZone < 0 ? null
						: outImgPath);
			}
		}

		// Waits for the upload to finish before the scaled file is deleted, so the worker never
		// reads a missing file. An interrupt is only logged, and deletion then goes ahead.
		if (thread != null) {
			try {
				thread.join();
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
		}

		File tmpImg = new File(tmpImgPath);
		if (tmpImg.exists()) {
			tmpImg.delete();
		}

		return 0;
	}

	/**
	 * Wraps the plain callback in DefaultProgressCallback, so the progress path always has a
	 * non-null callback object.
	 */
	public int RecognizeCard(byte[] image, int[] supportedLang,
			boolean isNeedImageProcess, boolean isNeedQueryResult,
			final ResultCallback resultCallback) {

		return RecognizeCardWithProgress(image, supportedLang,
				isNeedImageProcess, isNeedQueryResult,
				new DefaultProgressCallback(resultCallback));
	}

	public int RecognizeCardWithProgress(byte[] image, int[] supportedLang,
			boolean isNeedImageProcess, boolean isNeedQueryResult,
			final ProgressCallback progressCallback) {

		// The progress callback is registered with the engine before recognition so it can report
		// during RecognizeCard.
		BCREngine.SetLanguage(supportedLang);

		BCREngine.SetProgressCallback(progressCallback);

		BCREngine.Result result = BCREngine.RecognizeCard(image);

		int errCode = result.getResultCode();

		if (progressCallback != null) {
			ContactInfo contactInfo = new ContactInfo(result);
			progressCallback.onRecognize(result.getResultCode(), contactInfo);
		}

		if (errCode < 0) {
			// some error
			return errCode;
		}

		// The bytes are written to a file because getImageSize and ScaleImage take paths. A write
		// failure returns -1 after onRecognize has already been called.
		File tmp = new File(mTmpDir.getAbsolutePath() + System.currentTimeMillis()
				+ ".jpg");

		try {
			FileOutputStream f = new FileOutputStream(tmp);
			f.write(image);
			f.close();
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}

		String tmpImgPath = mTmpDir.getAbsolutePath() + "/scaled.jpg";

		if (isNeedQueryResult || isNeedImageProcess) {
			int[] size = getImageSize(tmp.getAbsolutePath());
			float scale = 1024f / Math.max(size[0], size[1]);
			if (scale > 1) {
				scale = 1f;
			}
			BCREngine.ScaleImage(tmp.getAbsolutePath(),
					360 - result.getRotateAngle(), scale, 70, tmpImgPath);
		}

		Thread thread = null;

		if (isNeedQueryResult) {
			thread = queryPrecisedResult(tmpImgPath, progressCallback);
		}

		if (isNeedImageProcess) {
			String outImgPath = mTmpDir.getAbsolutePath() + "/"
					+ tmp.getName();
			int bZone = BCREngine.ImageProcess(tmpImgPath, outImgPath);

			if (progressCallback != null) {
				progressCallback.onImageProcessed(bZone, bZone < 0 ? null
						: outImgPath);
			}
		}

		if (thread != null) {
			try {
				thread.join();
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
		}

		File tmpImg = new File(tmpImgPath);
		if (tmpImg.exists()) {
			tmpImg.delete();
		}
		// The byte-array variant removes both its own copy of the input and the scaled file.
		if (tmp.exists()) {
			tmp.delete();
		}
		return 0;
	}



	/**
	 * Callbacks for the three stages. onReceivePrecisedResult is called from a worker thread, not
	 * the caller's thread.
	 */
	public interface ResultCallback {
		public boolean onRecognize(int error, ContactInfo contactInfo);

		public boolean onReceivePrecisedResult(int error, ContactInfo contactInfo);

		public boolean onImageProcessed(int error, String imagePath);
	}


	public static interface OnUpdateCallback {
		public void onEngineUpdate(String library, String tmptFilePath);
	}

	/**
	 * The engine receives this through SetProgressCallback. DefaultProgressCallback always answers
	 * 1.
	 */
	public interface ProgressCallback extends ResultCallback {
		public int onProgress(int progress);
	}

	/**
	 * Appends a fixed suffix before hashing, so the server can check a token built from the same
	 * input.
	 */
	private String encrypt(String src) {
		return toMD516(src + "-SALT-PLACEHOLDER");
	}
	
	/**
	 * Builds a token from the current time in seconds, a dash and its hash. For example, time
	 * 1500000000 gives "1500000000-" followed by encrypt("1500000000"). Returns null when no OK
	 * response arrives or reading the body fails.
	 */
	private String queryPrecisedResult(String imgPath) throws BaseException {

		String time = System.currentTimeMillis() / 1000 + "";
		String token = time + "-" + encrypt(time);
		String eToken = token;

		String deviceId = this.deviceId;

		String clientApp = sdkName + "@" + VERSION;

		String vendor_id = this.vendorId;

		// The token, device id, client string and vendor id are URL-encoded because they go into
		// the query string.
		String path = "/BCR_VCF3?"
				+ "account=" + "examplevendor" + "&key=" + urlencode(eToken)
				+ "&client_id=" + urlencode(deviceId) + "&client_app="
				+ urlencode(clientApp) + "&vendor_id=" + urlencode(vendor_id) + "&dps=1";

		// A one-slot array lets the anonymous Ope store the body, since locals captured by it must
		// be final.
		final String[] result = new String[1];

		operation(path, new Ope() {

			@Override
			public void post(HttpURLConnection con) throws PostException {
				super.post(con);
				FileInputStream fis = null;
				File imgFile = new File(imgPath);
				try {
					con.setDoOutput(true);
					con.setRequestMethod("POST");

					OutputStream out = con.getOutputStream();

					// Streams the image in 1024-byte chunks rather than loading it whole. Any
					// failure becomes PostException(0, e), and the finally block still closes the
					// file.
					fis = new FileInputStream(imgFile);
					byte[] buf = new byte[1024];
					int l;
					while ((l = fis.read(buf)) != -1) {
						out.write(buf, 0, l);
					}
					out.close();

				} catch (Exception e) {
					e.printStackTrace();
					throw new PostException(0,e);
				} finally {

					if (fis != null) {
						try {
							fis.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}

				}

			}

			@Override
			public void onResponseOk(HttpURLConnection con, int responseCode) throws BaseException {
				try {
					String body = getBody(con.getInputStream());

					result[0] = body;

				} catch (IOException e) {
					e.printStackTrace();
				}

			}
		}, 1, 3000);

		return result[0];
	}

	/**
	 * Returns the input unchanged if UTF-8 encoding is refused.
	 */
	private String urlencode(String src) {
		try {
			src = URLEncoder.encode(src, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return src;
	}


	/**
	 * inJustDecodeBounds reads only the header dimensions without allocating pixels. For an
	 * unreadable file the outputs keep their default values.
	 */
	private int[] getImageSize(String path) {
		BitmapFactory.Options option = new BitmapFactory.Options();
		option.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, option);
		return new int[] { option.outWidth, option.outHeight };
	}

	/**
	 * Returns two slots: the engine library URL and the template URL, read from response headers.
	 * Each stays null when its header is absent or no OK response arrives.
	 */
	private String[] querySDKUpdate() throws BaseException {

		String ID = deviceId;
		String PL = "Android " + Build.VERSION.SDK_INT;
		String PV = BCREngine.GetVersion();
		String P = sdkName + "_AD_" + vendorId.toUpperCase();
		String VE = vendorId;

		String path = "/query_updates2?ID=" + urlencode(ID) + "&PL="
				+ urlencode(PL) + "&PV=" + PV + "&P=" + urlencode(P) + "&VE="
				+ VE;

		final String[] urls = new String[2];

		operation(path, new Ope() {

			@Override
			public void onResponseOk(HttpURLConnection con, int responseCode) throws BaseException {
				String libUrl = con.getHeaderField("X-IS-LIB-UPDATE-URL");
				String TmpltUrl = con
						.getHeaderField("X-IS-SDK-TMPLT-UPDATE-URL");
				urls[0] = libUrl;
				urls[1] = TmpltUrl;
			}
		}, 2);

		return urls;

	}

	/**
	 * Runs report on a new thread so InitEngine is not held up by the network. Failures are only
	 * logged.
	 */
	void sendReport() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					report();
				} catch (BaseException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	void checkSDKUpdate() {

		long lastCheckTime = mInnerUtil.getLongData(KEY_LAST_CHECK_UPDATE_TIME, -1);

		final long currentTime = System.currentTimeMillis();

		// Throttles the check to once a week: 24 * 3600 * 1000 * 7 = 604,800,000 ms. With no
		// stored time the default -1 makes the gap large, so the first check always runs.
		if (currentTime - lastCheckTime < Long.valueOf("24") * 3600 * 1000 * 7) {
			return;
		}

		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					String[] urls = querySDKUpdate();

					// Saved only after querySDKUpdate returns without throwing, so a failed query
					// is retried on the next InitEngine.
					mInnerUtil.setLongData(KEY_LAST_CHECK_UPDATE_TIME, currentTime);

					String libPath = null;
					String tmplPath = null;

					// Each download overwrites a fixed name in the temp directory, so a later
					// update replaces an earlier one.
					if (urls[0] != null) {
						libPath = mTmpDir.getAbsolutePath()
								+ "/libBCREngine.so";
						FileOutputStream f = new FileOutputStream(new File(
								libPath));
						downloadFile(urls[0], f);
					}

					if (urls[1] != null) {
						tmplPath = mTmpDir.getAbsolutePath() + "/tmp.dat";
						FileOutputStream f = new FileOutputStream(new File(
								tmplPath));
						downloadFile(urls[1], f);
					}

					// The callback fires only when a library was downloaded. tmplPath may still be
					// null if no template URL came back.
					if (libPath != null && mOnUpdateCallback != null) {
						mOnUpdateCallback.onEngineUpdate(libPath, tmplPath);
					}
				} catch (BaseException e1) {
					e1.printStackTrace();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}

			}
		}).start();
	}

	/**
	 * Sends one JSON object holding device, vendor, time, an engine-generated token and a data
	 * array with one entry per contact. person_id and image_eigenvalue are written only when
	 * present.
	 */
	@Deprecated
	private ContactInfo[] QueryCardUpdates(final ContactInfo[] contacts)
			throws BaseException {
		final ContactInfo[] results = new ContactInfo[contacts.length];

		String path = "/dm/cardupdate";
		operation(path, new Ope() {
			@Override
			public void post(HttpURLConnection con) throws PostException {
				try {
					con.setDoOutput(true);
					con.setRequestMethod("POST");

					OutputStream out = con.getOutputStream();

					JsonWriter mJsonWriter = new JsonWriter(
							new OutputStreamWriter(out));
					mJsonWriter.beginObject();
					mJsonWriter.name("device_id").value(deviceId);
					mJsonWriter.name("vendor_id").value(vendorId);
					String time = String.valueOf(System.currentTimeMillis()
							/ 1000);
					mJsonWriter.name("time_stamp").value(time);
					mJsonWriter.name("token").value(BCREngine.GenToken(time));
					mJsonWriter.name("data");
					mJsonWriter.beginArray();
					ContactInfo info;
					for (int i = 0, len = contacts.length; i < len; i++) {
						info = contacts[i];
						mJsonWriter.beginObject();
						if (info.getPersonId() != null) {
							mJsonWriter.name("person_id").value(
									info.getPersonId());
						}
						if (info.hasFeature()) {
							mJsonWriter.name("image_eigenvalue").value(
									info.getFeatureBase64());
						}
						mJsonWriter.name("vcf_info").value(
								info.toJSONObject());
						mJsonWriter.endObject();
						mJsonWriter.flush();
					}
					mJsonWriter.endArray();

					mJsonWriter.endObject();

					mJsonWriter.close();

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onResponseOk(HttpURLConnection con, int responseCode) throws BaseException {
				try {
					InputStream is = con.getInputStream();

					String res = getBody(is);

					JSONObject jsonObject = new JSONObject(res);
					int code = jsonObject.optInt("code");

					// A nonzero code aborts with the server message as a BaseException.
					if (code != 0) {
						String message = jsonObject.optString("message");
						throw new BaseException(code, message);
					}

					JSONArray array = (JSONArray) jsonObject.get("data");

					// Reads exactly as many entries as contacts were sent, matching response
					// entries to inputs by position.
					int length = results.length;

					for (int i = 0; i < length; i++) {
						results[i] = new ContactInfo(array.getJSONObject(i));
					}
				} catch (IOException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}, 0);

		return results;
	}

	/**
	 * Passes the full URL as the path, together with -1. The stream is closed in finally whether
	 * or not the copy succeeds, so callers must not reuse it. A read failure becomes BaseException
	 * -201.
	 */
	private void downloadFile(String url, final OutputStream out)
			throws BaseException {
		operation(url, new Ope() {
			@Override
			public void onResponseOk(HttpURLConnection con, int responseCode) throws BaseException {
				try {
					InputStream is = con.getInputStream();

					byte[] buf = new byte[1024];
					int count;
					while ((count = is.read(buf)) != -1) {
						out.write(buf, 0, count);
					}
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
					throw new BaseException(-201,e);
				} finally {
					try {
						out.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

			}
		}, -1);

	}

	/**
	 * Reporting reuses the update query's request, so the server sees the device, platform and
	 * engine version in its parameters. The returned string is always null.
	 */
	private String report() throws BaseException {

		querySDKUpdate();

		return null;

	}

	/**
	 * Only index 1 is redirected, and only after a region is chosen. For example, region REGION_JP
	 * (1) gives the second BAPILIST entry.
	 */
	@Override
	public String getAPI(int apiIdx) {
		if(currentRegionCode != -1 && apiIdx == 1){
			return BAPILIST[currentRegionCode];
		}
		return super.getAPI(apiIdx);
	}
	
	/**
	 * Returns null without starting a thread for the matching engine vendor when no region is set,
	 * so callers must null-check before joining. The worker reports -1 and a null info unless a
	 * non-empty body arrives. Any exception is logged, and the callback is still called.
	 */
	Thread queryPrecisedResult(final String tmpImgPath,
			final ResultCallback resultCallback) {

		if("HuaWei".equals(BCREngine.GetVendor()) && currentRegionCode == -1){
			return null;
		}
		
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				int errorCode = -1;
				ContactInfo info = null;
				try {
					String result = queryPrecisedResult(tmpImgPath);
										
					if(!TextUtils.isEmpty(result)){
						info = new ContactInfo.Builder().appendVcf(result).create();						
						errorCode = 0;
					}
				} catch (BaseException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
				resultCallback.onReceivePrecisedResult(errorCode, info);
			}
		});

		thread.start();

		return thread;
	}

	/**
	 * Maps the locale country to a region. US and JP come first, then the listed European codes.
	 * REGION_CH is never returned, and everything else is REGION_OTHER.
	 */
	private int getRegionCode() {
		String country = Locale.getDefault().getCountry();
		String[] EULIST = {
				"AT", "BE", "BG", "CY", "CZ", "DK", "EE", "FI", "FR", "DE",
				"GR", "HU", "IE", "IT", "LV", "LT", "LU", "MT", "NL", "PL",
				"PT", "RO", "SK", "SI", "ES", "SE", "GB", "NO", "IS", "LI"
		};
		
		if("US".equalsIgnoreCase(country)){
			return REGION_US;
		}
		
		if("JP".equalsIgnoreCase(country)){
			return REGION_JP;
		}
		
		for(String con : EULIST){
			if(con.equalsIgnoreCase(country)){
				return REGION_EU;
			}
		}

		return REGION_OTHER;
	}
	
	/**
	 * One year as 24 * 3600 * 365 * 1000 = 31,536,000,000 ms. Past that point every init
	 * increments a stored counter and sends a report.
	 */
	private void innerCheck(long installTime) {

		// one year in milliseconds
		long diff = 24 * 3600 * 365 * 1000L;
		long current = System.currentTimeMillis();

		if (current > installTime + diff) {

			int times = mInnerUtil.getIntData("InitTimes", 0);

			times++;

			mInnerUtil.setIntData("InitTimes", times);

			if (times % 1 == 0) {
				sendReport();
			}
		}
	}

	/**
	 * Adapts a plain ResultCallback for the progress API. Each stage is forwarded when an inner
	 * callback exists, and true is returned otherwise.
	 */
	static class DefaultProgressCallback implements ProgressCallback {
		ResultCallback callback;

		public DefaultProgressCallback(ResultCallback callback) {
			this.callback = callback;
		}

		/**
		 * Always returns 1 regardless of progress, since the wrapped ResultCallback has no
		 * progress method.
		 */
		@Override
		public int onProgress(int progress) {
			return 1;
		}

		@Override
		public boolean onImageProcessed(int error, String imagePath) {
			if (callback != null) {
				return callback.onImageProcessed(error, imagePath);
			}
			return true;
		}

		@Override
		public boolean onRecognize(int error, ContactInfo contactInfo) {
			if (callback != null) {
				return callback.onRecognize(error, contactInfo);
			}
			return true;
		}

		@Override
		public boolean onReceivePrecisedResult(int error, ContactInfo contactInfo) {
			if (callback != null) {
				return callback.onReceivePrecisedResult(error, contactInfo);
			}
			return true;
		}

	}

}
