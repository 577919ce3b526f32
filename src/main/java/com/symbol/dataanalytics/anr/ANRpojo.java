/*
 * Holds the fields pulled from one ANR traces file, along with the line parsers that fill them.
 * Each parser is an inner class that writes to its enclosing instance and reports whether it
 * consumed a line; ParseTraceFile runs them in this order: package/timestamp, thread state, root
 * cause, class line. Fields start empty because later parsers test isEmpty() to decide whether to
 * act.
 */
package com.symbol.dataanalytics.anr;

import android.util.Log;

public class ANRpojo {
    private static final String TAG = "ANR";
    public String currPkg = "";
    public String method = "";
    public String lineNum = "";
    public String rc = "";
    public String timeStamp = "";
    public String tState = "";

    // Parse ANR File Elements
    interface ParseLine {
        boolean parse(String line, String prvLine);
    }

    class PkgTimeStampParse implements ParseLine {
        @Override
        public boolean parse(String line, String prvLine) {
            if (line.contains("Cmd line:")) {
                extractPkgTimeStamp(line , prvLine);

                return true;
            }

            return false;
        }

        private void extractPkgTimeStamp(String currLine, String prvLine) {
            if (currLine.contains(":")) {
                // Skips ': ' after the first colon; in 'Cmd line: com.example.app' the colon is at
                // 8, so the package starts at 10.
                int startIndex = currLine.indexOf(':') + 2;

                if (startIndex < currLine.length()) {
                    currPkg = currLine.substring(startIndex);
                    Log.d(TAG, "currPkg: " +
                            currPkg);
                }

                // previous line format: ----- pid <pid> at yyyy-MM-dd HH:mm:ss -----
                startIndex = prvLine.indexOf("at") + 3;
                // For '----- pid 42 at yyyy-MM-dd HH:mm:ss -----' the start is 16 and then 35, and
                // substring(16, 35) is the stamp; the check needs some text after the stamp.
                startIndex = startIndex + 19;  // length of 'yyyy-MM-dd HH:mm:ss'

                if (startIndex < prvLine.length()) {
                    timeStamp = prvLine.substring(startIndex - 19, startIndex);
                    Log.d(TAG, "timeStamp: " +
                            timeStamp);
                }
            }
        }
    }

    class TstateParse implements ParseLine {
        @Override
        public boolean parse(String line, String prvLine) {
            if (line.contains("\"main\" prio=")) {
                extractTstate(line);

                return true;
            }

            return false;
        }

        private void extractTstate(String currLine) {
            // '"main" prio=5 tid=1 Blocked' yields 'Blocked'; with fewer than four tokens tState
            // stays empty.
            String[] parts = currLine.split(" ");

            if (parts.length >= 4) {
                tState = parts[3];
            }

            Log.d(TAG, "T State: " + tState);
        }
    }

    class RootCauseParse implements ParseLine {
        @Override
        public boolean parse(String line, String prvLine) {
            // Acts only after the thread state is known and before a root cause is set, so the
            // first 'at ' line after the main-thread header wins.
            if (!tState.isEmpty() && rc.isEmpty() && line.contains("at ")) {
                extractRootCause(line);

                return true;
            }

            return false;
        }

        private void extractRootCause(String currLine) {
            rc = extractMethod(currLine);
            Log.d(TAG, "rc : " + rc);
        }
    }

    class ClassLineParse implements ParseLine {
        @Override
        public boolean parse(String line, String prvLine) {
            // An empty package matches every line. A matching line that contains '/' is consumed
            // without setting the method or line number.
            if (method.isEmpty() && line.contains(currPkg)) {
                if (!line.contains("/")) {
                    extractClassInfo(line);
                }

                return true;
            }

            return false;
        }

        //    at com.example.app.MainActivity.onCreate(MainActivity.java:36)
        private void extractClassInfo(String currLine) {
            method = extractMethod(currLine);

            if (currLine.contains(":")) {
                String[] parts = currLine.split(":");

                if (parts.length > 1) {
                    // For the sample below, the second part is '36)', stored as '36'.
                    lineNum = parts[1].replace(")", "");
                }
            }

            Log.d(TAG, "clsMethod : " +
                    method + ", Line num = " +
                    lineNum);
        }
    }

    private String extractMethod(String currLine) {
        String clsMethod = "";

        // Takes the text from the first 'at' plus three characters up to the first '(', giving
        // 'com.example.app.MainActivity.onCreate' for the sample; returns "" otherwise.
        if (currLine.contains("at") && currLine.contains("(")) {
            int start, end;
            start = currLine.indexOf("at") + 3;
            end = currLine.indexOf('(');

            if (end < currLine.length() && end > start) {
                clsMethod = currLine.substring(start, end);
            }
        }

        return clsMethod;
    }
}
