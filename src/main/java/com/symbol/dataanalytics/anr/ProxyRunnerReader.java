/*
 * Adapts a privileged command runner's output for one process id into a java.io.Reader. Each read
 * asks readOutput for up to len bytes with the stored timeout, decodes them with the platform
 * charset and copies the characters into the caller's array. Having no output ends the stream,
 * close does nothing and ready always reports true.
 */
package com.symbol.dataanalytics.anr;

import android.util.Log;

import com.symbol.osx.proxyframework.IPrivilegedCommandRunner;

import java.io.IOException;
import java.io.Reader;

public class ProxyRunnerReader extends Reader {
    
    public static final String TAG = "ProxyRunnerReader";
    private IPrivilegedCommandRunner mProxyRunner = null;
    private int mPID = 0;
    private int mTimeout = 500;

    public ProxyRunnerReader(IPrivilegedCommandRunner proxyRunner, int pid)
    {
        Log.d(TAG, "ProxyRunnerReader ctor, PID: " + pid);
        mProxyRunner = proxyRunner;
        mPID = pid;
    }
    
	public ProxyRunnerReader(IPrivilegedCommandRunner proxyRunner, int pid, int timeout){
		mProxyRunner = proxyRunner;
		mPID = pid;
		mTimeout = timeout;
	}
        
    @Override
    public void close() throws IOException 
    {
    
    }

    
    public int read(char[] cbuf, int off, int len) throws IOException {
        int bytesRead = 0;
        // Decoding gives at most one char per byte, so the copied text fits in the len slots the
        // caller reserved.
        byte[] buffer = new byte[len];
        try{
            if(mProxyRunner == null)
                throw new IOException("ProxyRunner is null");
            bytesRead = mProxyRunner.readOutput(mPID, buffer, mTimeout);
            if(bytesRead > 0){
                String str = new String(buffer, 0, bytesRead);        
                System.arraycopy(str.toCharArray(), 0, cbuf, off, str.length());
                // Returns the char count, not the byte count: three UTF-8 bytes of one character
                // give 1.
                bytesRead = str.length();
            } else {
                // Zero or negative output from readOutput becomes -1, which Reader callers treat
                // as end of stream.
                bytesRead = -1;
            }
        }catch(Exception e){
            // Any failure, including the null-runner check above, is rethrown as an IOException
            // carrying only the message.
            throw new IOException(e.getMessage());
        }
        return bytesRead;
    }
    
    @Override
    public boolean ready() throws IOException {
        return true;
    }
}
