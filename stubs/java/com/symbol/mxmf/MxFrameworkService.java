// Stand-in for an outside party: the device's MX management framework service
// (com.symbol.mxmf/.MxFrameworkService). It answers each processXML request as MX answers a success.
package com.symbol.mxmf;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MxFrameworkService extends Service {

    /** Every request document received, in order. */
    public static final List<String> REQUESTS = Collections.synchronizedList(new ArrayList<>());

    /** Characteristic type -> package whose installed version answers a "Version" parm-query. */
    private static final Map<String, String> VERSION_PACKAGES =
            Map.of("AnalyticsMgr", "com.symbol.mxmf.csp.analyticsmgr");

    /** An opening characteristic, parm or parm-query tag, with its attribute text. */
    private static final Pattern TAG = Pattern.compile("<(characteristic|parm-query|parm)(?=[\\s/>])([^>]*?)/?>");
    private static final Pattern ATTR = Pattern.compile("([\\w-]+)\\s*=\\s*\"([^\"]*)\"");

    private final IMxFrameworkService.Stub mBinder = new IMxFrameworkService.Stub() {
        @Override
        public String processXML(String xml) {
            return answer(xml);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /**
     * A successful MX reply is the request document itself; parm-query elements are answered by
     * replacing them with parm elements carrying the value. Nothing unanswerable is turned into an
     * error: such a query comes back as sent.
     */
    private String answer(String xml) {
        String request = xml == null ? "" : xml;
        REQUESTS.add(request);

        StringBuilder reply = new StringBuilder();
        StringBuilder summary = new StringBuilder();
        String type = "";
        Matcher m = TAG.matcher(request);
        int last = 0;
        while (m.find()) {
            String name = attr(m.group(2), "name");
            String value = attr(m.group(2), "value");
            reply.append(request, last, m.start());
            last = m.end();
            switch (m.group(1)) {
                case "characteristic":
                    type = attr(m.group(2), "type");
                    summary.append(summary.length() == 0 ? "" : "; ").append(type);
                    reply.append(m.group());
                    break;
                case "parm":
                    summary.append(' ').append(name).append('=').append(value);
                    if ("APK".equals(name)) {
                        File apk = new File(value.trim());
                        summary.append(apk.isFile() ? " (" + apk.length() + " bytes)" : " (no such file)");
                    }
                    reply.append(m.group());
                    break;
                default: // parm-query
                    String answered = query(type, name);
                    summary.append(' ').append(name).append("? -> ").append(answered);
                    reply.append(answered == null ? m.group()
                            : "<parm name=\"" + escape(name) + "\" value=\"" + escape(answered) + "\"/>");
            }
        }
        reply.append(request.substring(last));
        System.out.println("MX processXML: " + (summary.length() == 0 ? "(no characteristic) " + request.trim() : summary));
        return reply.toString();
    }

    /** Answers a parm-query from this device's package manager, or null when it cannot. */
    private String query(String type, String parm) {
        String pkg = VERSION_PACKAGES.get(type);
        if (!"Version".equals(parm) || pkg == null) {
            return null;
        }
        try {
            String version = getPackageManager().getPackageInfo(pkg, 0).versionName;
            return version == null || version.isEmpty() ? null : version;
        } catch (Exception e) {
            return null;
        }
    }

    private static String attr(String attrs, String name) {
        Matcher a = ATTR.matcher(attrs);
        while (a.find()) {
            if (a.group(1).equals(name)) {
                return a.group(2);
            }
        }
        return "";
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;");
    }
}
