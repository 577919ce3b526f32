/*
 * Turns each log record into one JSON line holding serial number, timestamp with zone offset,
 * calling class and method, message, status and level. When the record message itself parses as a
 * JSON object, only its Status and Message fields are kept; otherwise the raw text becomes the
 * message and the status stays empty. Each output ends with a comma and CRLF, so a log file is a
 * comma-separated run of objects.
 */
package com.symbol.dataanalytics.logger;

import android.os.Build;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataAnalyticsLogFormatter extends Formatter {
    private final SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss.SSS");

    /**
     * The offset is formatted once, when the formatter is built, with the default zone of the "Z"
     * format; every record later gets this fixed suffix, such as "+0000".
     */
    Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"), Locale.getDefault());
    Date currentLocalTime = calendar.getTime();
    DateFormat date = new SimpleDateFormat("Z");
    String timeZone = date.format(currentLocalTime);

    @Override
    public String format(final LogRecord record) {
        String lStatus = "";
        String lMessage = "";

        // A JSON array passes isJSONValid but fails the JSONObject constructor, so it lands in the
        // catch with both fields left empty.
        if (isJSONValid(record.getMessage())) {
            try {
                final JSONObject jsonObject = new JSONObject(record.getMessage());
                if (jsonObject != null) {
                    if (jsonObject.has("Status")) {
                        lStatus = (String) jsonObject.get("Status");
                    }
                    if (jsonObject.has("Message")) {
                        lMessage = (String) jsonObject.get("Message");
                    }
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        } else if (record.getMessage() != null) {
            lMessage = record.getMessage();
        }
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("SN", Build.SERIAL);
            df.format(new Date(record.getMillis()));
            jsonObj.put("timestamp", df.format(new Date(record.getMillis())) + timeZone);
            // Index 11 is a fixed stack depth, so the reported class and method match the logging
            // call only when the path from that call down to format has exactly this shape.
            jsonObj.put("Class", Thread.currentThread().getStackTrace()[11].getClassName());
            jsonObj.put("method", Thread.currentThread().getStackTrace()[11].getMethodName());
            jsonObj.put("message", lMessage);
            jsonObj.put("status", lStatus);
            jsonObj.put("level", record.getLevel().toString().toUpperCase());
            jsonObj.put("type", "dce-log-event");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObj.toString() + " ,\r\n ";
    }

    @Override
    public String getHead(Handler h) {
        return super.getHead(h);
    }

    @Override
    public String getTail(Handler h) {
        return super.getTail(h);
    }

    /**
     * Returns true when the text parses as either a JSON object or a JSON array; plain text such
     * as "disk full" returns false.
     */
    public boolean isJSONValid(String test) {
        try {
            new JSONObject(test);
        } catch (JSONException ex) {
            try {
                new JSONArray(test);
            } catch (JSONException ex1) {
                return false;
            }
        }
        return true;
    }
}
