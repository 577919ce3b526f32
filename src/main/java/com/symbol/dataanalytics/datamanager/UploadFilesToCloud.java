package com.symbol.dataanalytics.datamanager;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import com.symbol.dataanalytics.logger.DataAnalyticsLogger;
import com.symbol.dataanalytics.logger.LoggerDA;
import com.symbol.dataanalytics.logger.LoggerDA.LoggerStatus;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uploads one file per instance on its own thread. The map of pending posts is static, so each
 * instance also retries files queued by earlier instances until their upload returns a non-zero
 * status and the file is deleted.
 */
public class UploadFilesToCloud extends Thread {

	private static final String TAG = UploadFilesToCloud.class.getSimpleName();
	private static LoggerDA mLogger;

	private String mServerUrl;
	private String mFilePath;
	private String mPath;
	private String mSender;
	private String mSource;
	private String mNewFileName;
	private String mOriginalFileName;
	private String mJsonResponse = "error";
	private String mSchemeId;

	private int mRetryCount = 0;
	private int mStatus = 0;

	/**
	 * Shared by all instances and keyed by file path. A path is removed only after a non-zero
	 * upload status and a delete attempt that throws no IOException.
	 */
	private static Map<String, HttpPost> mFileMap = null;
	private HttpPost mHttpPost = null;
	private HttpClient mHttpClient = null;
	public Context mContext;

	/**
	 * The map is created by the first instance only. The logger is static too, so the most
	 * recently constructed instance's context supplies it.
	 */
	public UploadFilesToCloud(Context context) {
		synchronized (UploadFilesToCloud.class) {
			if (mFileMap == null) {
				mFileMap = new ConcurrentHashMap<String, HttpPost>();
			}
		}
		mContext = context;
		mLogger = DataAnalyticsLogger.getLogger(mContext);
	}

	/**
	 * Must be called before start(), because run() reads these fields. If the post cannot be
	 * built, nothing is queued and run() sends nothing.
	 */
	public void initThread(String pServerUrl, String pFilePath, String pPath, String pSender, String pSource,
			String pSchemeId) {
		mServerUrl = pServerUrl;
		mFilePath = pFilePath;
		mPath = pPath;
		mSender = pSender;
		mSource = pSource;
		mSchemeId = pSchemeId;
		// setHttpParameters reads positions 0 and 2 to 5; position 1, the file path, is not used
		// there.
		mHttpPost = setHttpParameters(mServerUrl, mFilePath, mPath, mSender, mSource, mSchemeId);
		if (mHttpPost != null) {
			mFileMap.put(mFilePath, mHttpPost);
		}
	}

	@Override
	public void run() {
		super.run();
		File file = new File(mFilePath);
		if (file.exists()) {
			mNewFileName = file.getName();
			Log.i(TAG, "YAHOO! Add Http Post : " + mHttpPost);
			try {
				MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
				entity.addPart("uploadfile", new FileBody(new File(mFilePath), mNewFileName, "text/plain", "UTF-8"));
				if (mHttpPost != null) {
					mHttpPost.setEntity(entity);
					mStatus = uploadFile(mHttpClient, mHttpPost);
					// 0 means no round produced a parsable response, so this thread falls back to
					// hourly retries. Other codes choose a notification; 100 takes the last
					// branch.
					if (mStatus == 0) {
						Log.d(TAG, "Main Thread, file upload not successful, try for every hour.");
						retryEveryHour();
					} else if (mStatus == 101) {
						B2M.sendNotification(mContext, 0x1390);
					} else if (mStatus == 102) {
						B2M.sendNotification(mContext, 0x1389);
					} else if (mStatus == 104) {
						B2M.sendNotification(mContext, 0x138a);
					} else if (mStatus == 109) {
						B2M.sendNotification(mContext, 0x138b);
					} else {
						B2M.sendNotification(mContext, 0x1388);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				mLogger.severe("StackTraceString: " + Log.getStackTraceString(e), LoggerStatus.EXCEPTION);
			}
		} else {
			System.out.println("File does not exist!");
		}
		if (mHttpClient != null) {
			mHttpClient.getConnectionManager().shutdown();
		}
	}

	/**
	 * Upload the file data
	 * @param httpclient the http client to be used 
	 * @param httppost the http post parameters
	 * @return the status
	 */
	private int uploadFile(HttpClient httpclient, HttpPost httppost) {
		// Up to 5 rounds over all queued files, waiting 5 seconds after a round that returns 0.
		// Stops early on server code 100 or when the wait is interrupted. The result is the last
		// file's status in the last round.
		mRetryCount = 0;
		while (mRetryCount < 5) {
			mStatus = retryToUploadAllFiles();
			Log.i(TAG, "Phase 1 Retry Count : " + mRetryCount);
			if (mStatus != 0) {
				Log.d(TAG, "Phase 1, Upload Success!");
				mStatus = getStatus(mJsonResponse);
				if (mStatus == 100) {
					break;
				}
			} else {
				Log.d(TAG, "Phase 1, Upload No Success!");
				if (uploadFailed(5000)) {
					break;
				}
			}
			mRetryCount++;
		}
		return mStatus;
	}

	/**
	 * To retry after the interval of 1 hour while uploading the files
	 */
	private void retryEveryHour() {
		// Repeats until the server code is 100. Sleeps one hour (3,600,000 ms) after a round still
		// holding "error" or a code other than 100, and stops when the queue is empty or the sleep
		// is interrupted.
		do {
			mJsonResponse = "error";
			retryToUploadAllFiles();
			if (!mJsonResponse.equals("error") && getStatus(mJsonResponse) == 100) {
				mStatus = getStatus(mJsonResponse);	
				Log.d(TAG, "Inside retryEveryHour(), file upload success");
			} else {
				Log.d(TAG, "File upload not successful, try for every hour");
				if (mFileMap.size() > 0) {
					try {
						Thread.sleep(3600000);
					} catch (InterruptedException e) {
						e.printStackTrace();
						break;
					}
				} else {
					break;
				}
			}
		} while (mStatus != 100);
	}

	/**
	 * To retry for uploading the all the files
	 * @return status
	 */
	private int retryToUploadAllFiles() {
		// Loops over a copy of the keys so entries can be removed from the map inside the loop.
		Set<String> keys = mFileMap.keySet();
		Set<String> tFileMap = new HashSet<String>();
		for (String s : keys) {
			tFileMap.add(s);
		}
		for (String filePath : tFileMap) {
			// mStatus is overwritten for each file. An empty map returns whatever status was left
			// from before.
			HttpPost lPost = mFileMap.get(filePath);
			if (lPost == null) {
				continue;
			}
			mStatus = retryFileUpload(mHttpClient, lPost);
			if ((mStatus != 0) || (mStatus == 101)) {
				if (deleteFileUploadFolder(filePath)) {
					mFileMap.remove(filePath);
				}
			}
		}
		return mStatus;
	}

	/**
	 * Retry to upload the data 
	 * @param httpclient the http client
	 * @param httppost the http parameters
	 * @return status
	 */
	private int retryFileUpload(HttpClient httpclient, HttpPost httppost) {
		// A non-200 reply sets 0. A protocol or I/O exception also sets 0.
		// mJsonResponse changes only on a 200 reply.
		HttpEntity resEntity;
		try {
			HttpResponse response = httpclient.execute(httppost);
			resEntity = response.getEntity();
			int lStatusCode = response.getStatusLine().getStatusCode();
			if (lStatusCode == 200) {
				mJsonResponse = EntityUtils.toString(resEntity);
				mStatus = getStatus(mJsonResponse);
				mLogger.info("File was uploaded successfully, Server response code: " + lStatusCode,
						LoggerStatus.SUCCESS);
				Log.i(TAG, "WOOHOO! File was uploaded successfully, Server response code: " + lStatusCode);
			} else {
				mStatus = 0;
				if (resEntity != null) {
					resEntity.consumeContent();
				}
			}
		} catch (ClientProtocolException e) {
			mStatus = 0;
			mLogger.severe("StackTraceString: " + Log.getStackTraceString(e), LoggerStatus.EXCEPTION);
		} catch (IOException e) {
			mStatus = 0;
			mLogger.severe("StackTraceString: " + Log.getStackTraceString(e), LoggerStatus.EXCEPTION);
		}
		return mStatus;
	}

	/**
	 * To delete the uploaded file
	 * @param pFilePath the file path of the upload file
	 * @return status
	 */
	private boolean deleteFileUploadFolder(String pFilePath) {
		boolean lFileDeleteStatus = false;
		try {
			boolean lFileDeleted = deleteFile(pFilePath);
			mLogger.info("The deleted file: " + lFileDeleted, LoggerStatus.SUCCESS);
			lFileDeleteStatus = true;
		} catch (IOException e) {
			e.printStackTrace();
			mLogger.severe("StackTraceString: " + Log.getStackTraceString(e), LoggerStatus.EXCEPTION);
		}
		return lFileDeleteStatus;
	}

	/**
	 * To delete the sent file  
	 * @param pFilePath The file to delete
	 * @return boolean response 
	 * @throws IOException
	 */
	private boolean deleteFile(String pFilePath) throws IOException {
		// Returns false if the file was already gone, but the caller still treats the path as
		// done. The preference removed is keyed by mOriginalFileName, not by pFilePath.
		boolean lFileDeleted = new File(pFilePath).getCanonicalFile().delete();
		SharedPreferences sp = mContext.getSharedPreferences("DataAnalyticsFileUpload",
				Context.MODE_PRIVATE);
		sp.edit().remove(mOriginalFileName).commit();
		Log.i(TAG, "YAHOO! Deleted File Is : " + pFilePath);
		return lFileDeleted;
	}

	/**
	 * To wait after a failed upload  
	 * @param time the time to sleep the thread
	 * @return true if the wait was interrupted
	 */
	private boolean uploadFailed(int time) {
		boolean interupted = false;
		long l = time;
		try {
			Thread.sleep(l);
		} catch (InterruptedException e) {
			mLogger.severe("StackTraceString: " + Log.getStackTraceString(e), LoggerStatus.EXCEPTION);
			interupted = true;
		}
		return interupted;
	}

	/**
	 * To get the status code from the server response  
	 * @param pResponse the server response
	 * @return status
	 */
	private int getStatus(String pResponse) {
		// Returns 0 when the response is not JSON or has no integer "code", so 0 also stands for
		// failure.
		int lStatus = 0;
		JSONObject lJsonObject;
		try {
			lJsonObject = new JSONObject(pResponse);
			lStatus = lJsonObject.getInt("code");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return lStatus;
	}

	/**
	 * Sets Http Parameters
	 * @param uri the URI to send to server
	 * @return the post request
	 */
	private HttpPost setHttpParameters(String... uri) {
		HttpPost lHttPost = null;
		// Positional: 0 server URL, 2 path segment, 3 sender, 4 source, 5 scheme id. Fewer than 6
		// arguments throws ArrayIndexOutOfBoundsException, and a null argument throws
		// NullPointerException.
		String lServerUri = uri[0].toString();
		String lPath = uri[2].toString();
		String lSender = uri[3].toString();
		String lSource = uri[4].toString();
		String lSchemeId = uri[5].toString();
		String lUid = Build.SERIAL;
		String lMetadata = Build.MODEL;

		lPath = doTrimAndReplace(lPath);
		lSender = doTrimAndReplace(lSender);
		lSource = doTrimAndReplace(lSource);
		lSchemeId = doTrimAndReplace(lSchemeId);
		lUid = doTrimAndReplace(lUid);
		lMetadata = doTrimAndReplace(lMetadata);

		try {
			// Example: server S, path "up", sender " My App " gives S/up/?SENDER=My_App&SOURCE=...
			// Only spaces are replaced. An invalid URI makes HttpPost throw
			// IllegalArgumentException, which is caught below and yields null.
			String lUri = "?SENDER=" + lSender + "&SOURCE=" + lSource + "&SCHEMEID=" + lSchemeId
					+ "&ISPROCESSINGREQ=false&ISENCRYPTED=true&UID=" + lUid + "&METADATA=" + lMetadata;
			lServerUri += "/";
			lServerUri += lPath;
			lServerUri += "/";
			lServerUri += lUri.trim();
			Log.d(TAG, "URL for file upload = " + lServerUri);
			// The client stored here is the one used for every queued file in this instance's
			// retries.
			mHttpClient = new DefaultHttpClient();
			lHttPost = new HttpPost(lServerUri);
			lHttPost.addHeader("username", "<USERNAME>");
			lHttPost.addHeader("password", "<PASSWORD>");
		} catch (IllegalArgumentException illegalArgumentException) {
			mLogger.severe("StackTraceString: " + Log.getStackTraceString(illegalArgumentException),
					LoggerStatus.EXCEPTION);
			lHttPost = null;
		}
		return lHttPost;
	}

	/**
	 * The trim and replace the whitespaces
	 * @param pUri the URI
	 * @return pUri Return the URI
	 */
	private String doTrimAndReplace(String pUri) {
		// Only the space character is replaced; tabs and other whitespace inside the string stay.
		// Example: " a b " becomes "a_b".
		pUri = pUri.trim().replaceAll(" ", "_");
		return pUri;
	}
}
