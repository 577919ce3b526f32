/*
 * Downloads a URL to a local file on a background thread and reports the outcome through two
 * volatile public fields. Download returns at once after setting downloadComplete to true. The
 * thread sets it to false when it ends for any reason, after which statusCode tells how it ended.
 * The thread follows one 301, 302 or 303 redirect, buffers the whole body in memory, writes it to
 * the target path and then runs unProtect on it.
 */
package com.symbol.dataanalytics.update;

import android.content.Context;
import android.util.Log;

import com.symbol.dataanalytics.exception.UncaughtExceptionHandler;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.util.ByteArrayBuffer;

public class DownloadFile {
	protected static final String TAG = DownloadFile.class.getSimpleName();
	private String _url = "";
	private String _fileName = "";

	// Stays true while the download is running, set to false once it ends
	public volatile Boolean downloadComplete = true;
	/**
	 * Starts at 0. It then holds the HTTP response code, or HTTP_OK after a redirect is accepted,
	 * or 100 when an exception ends the download.
	 */
	public volatile Integer statusCode = 0;

	public DownloadFile(String Url, String donloadFilePath) {
		_url = Url;
		_fileName = donloadFilePath;
	}

	public void Download(Context ctx) {

		// Reset before the thread starts, so a poller never sees a finished state left over from
		// an earlier call on the same object.
		downloadComplete = true;
		Thread background = new Thread(new Runnable() {

			public void run() {

				InputStream           inputStream=null;
				BufferedInputStream   bfinputStream=null;
				FileOutputStream fileOutputStream=null;

				try {

					// Uncaught errors on this worker thread go to the app's handler, built from
					// the given context.
					Thread.currentThread().setUncaughtExceptionHandler(new UncaughtExceptionHandler(ctx));
					URL url = new URL(_url);
					File file = new File(_fileName);
					long startTime = System.currentTimeMillis();
					Log.d(TAG, "download begining...  url:" + url);

					/* Open a connection to that URL. */
					HttpURLConnection conn;
					Boolean isRedirect = false;
                    conn = (HttpURLConnection) url.openConnection();
					// Read timeout is 10 s and connect timeout 15 s; the redirect connection sets
					// the same values.
					conn.setReadTimeout(10000);
					conn.setConnectTimeout(15000);
					conn.setRequestMethod("GET");
                    conn.setDoInput(true);
					conn.connect();
                     Log.i(TAG,"Request URL ... " + url);
                    int responseCode = conn.getResponseCode();
                    statusCode = responseCode;
					
					// Only 200 is accepted directly and 301, 302 and 303 are followed once; any
					// other code ends the thread with downloadComplete false and statusCode left
					// at that code.
					if(responseCode == HttpURLConnection.HTTP_OK){
						isRedirect = false;

					}else
					{
						if ((responseCode == HttpURLConnection.HTTP_MOVED_TEMP)
								|| (responseCode == HttpURLConnection.HTTP_MOVED_PERM)
								|| (responseCode == HttpURLConnection.HTTP_SEE_OTHER))
						{
							isRedirect = true;
							// Reported as 200 before the redirected request is made; if that
							// request throws, the catch block overwrites this with 100.
							statusCode = HttpURLConnection.HTTP_OK;

						} else {
							Log.e("Response : ", "Download failed");
							conn.disconnect();
							downloadComplete = false;
							return;
						}

					}


                    Log.d(TAG,"Response Code ... " + responseCode);
					if(isRedirect)
					{
						// The Location header is read before disconnecting. The new connection's
						// status is not checked, so an error status there surfaces only as an
						// exception from getInputStream.
						String newUrl = conn.getHeaderField("Location");
						conn.disconnect();
						 // create a connection via the new URL
						conn = (HttpURLConnection) new URL(newUrl).openConnection();
	     				conn.setReadTimeout(10000);
	     				conn.setConnectTimeout(15000);
	     				conn.setRequestMethod("GET");
	                    conn.setDoInput(true);
                          conn.connect();
                        Log.i(TAG,"Redirect to URL : " + newUrl);
					}

                    inputStream = conn.getInputStream();
					// Read the stream byte by byte into the ByteArrayBuffer.
					bfinputStream = new BufferedInputStream(inputStream);
					
					// The buffer starts at 5000 bytes and grows as needed. The whole body is held
					// in memory, and the file is opened only after reading ends, so a failed read
					// never creates or truncates the target file.
					ByteArrayBuffer baf = new ByteArrayBuffer(5000);
					int current = 0;
					while ((current = bfinputStream.read()) != -1) {

						baf.append((byte) current);
					}

					// Write the ByteArrayBuffer to the file.
					 fileOutputStream = new FileOutputStream(file);
					fileOutputStream.write(baf.toByteArray());
					fileOutputStream.flush();
					
					//make the file readable by everyone, MX included
					unProtect(_fileName);
					
					Log.i(TAG, file.getName());
					Log.d(TAG, "Time taken to download "+ (System.currentTimeMillis() - startTime)/1000+" sec");
					// Signals the end only after the file has been written, flushed and had its
					// mode changed.
					downloadComplete = false;
				} catch (Exception e) {
					Log.e(TAG, " exception " + e);
					downloadComplete = false;
					// 100 marks a failure by exception, apart from the codes kept from the server.
					statusCode = 100;
					
				}
				finally
				{
					// Each stream is null-checked because an early return or exception can come
					// before it was opened; the connection is disconnected only on the bad-status
					// path.
					if(fileOutputStream!= null){
						try {
							fileOutputStream.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					
					if(bfinputStream!= null){
						try {
							bfinputStream.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					
					if(inputStream!= null){
						try {
							inputStream.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					
				
				}
				
				
			}			

			
		});
		// Start thread
		background.start();
	}
	
	
	/**
	 * Runs chmod 644 on the path as a separate process and waits for it. Returns false only if
	 * starting or waiting throws; chmod's own exit code is not checked.
	 */
	public static boolean unProtect(String fspec) 
	{
	    boolean res = true;
	    System.out.println("UNPROTECTING Code - 644 on :- " + fspec);
	    try {

	    	// give everyone read access to the file; only this app may write it
	   		Process p = Runtime.getRuntime().exec("chmod  644 " + fspec);
	   		try {
	   			p.waitFor();
	   		} finally {
	   			// Releases the process even when waitFor is interrupted.
	   			p.destroy();
	   		}
	            
	    } catch (Exception ex)
	    {
	        res = false;
	    }
	    return res;
	}

}
