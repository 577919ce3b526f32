/*
 * Drives the app under Robolectric as a phone would: boot or powerOn registers the binders of the
 * outside services and sets up the sensor, telephony, EMMC and battery state, and each step method
 * acts on the phone and ends in settle. settle alternates the main looper, dispatchServices and a
 * scan of live threads until the app has been quiet. dispatchServices turns started intents into
 * one Service instance per component and handles start ids and stopSelf as Android does. Static
 * collections shared by these calls hold the running services, their last start ids, the device's
 * own broadcasts and the bound intents, and they last as long as the JVM.
 */
package com.symbol.dataanalytics;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.FileObserver;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.StatFs;
import android.os.SystemClock;
import android.widget.Toast;

import com.symbol.dataanalytics.core.Activity1;

import dalvik.system.BaseDexClassLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowFileObserver;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowService;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;

/**
 * The phone's part under Robolectric, for the ./device start and for the tests: it delivers
 * broadcasts, runs the services that the app starts (one instance each), hands out the binders
 * of the app's own services (Robolectric's real bound services) and of the outside stand-ins in
 * stubs/, and runs the main looper and the clock. It holds no engine logic.
 * Not a test: ./device runs it with the steps in the system property device.steps.
 */
@RunWith(RobolectricTestRunner.class)
public class Device {
    /**
     * An absolute path on the machine running the tests: boot clears it, settingsForServer and
     * keptCfg write into it, eventsWith reads from it and run reports its changes.
     */
    public static final File DATA_DIR = new File("/enterprise/usr/dataanalytics");
    /**
     * One instance per own component, made on its first start in dispatchServices and dropped by
     * destroy; runningService looks it up here.
     */
    private static final Map<ComponentName, Service> running = new HashMap<>();
    /**
     * Last start id given to each running component, counting from 1; destroy removes the entry,
     * so a service started again counts from 1 once more.
     */
    private static final Map<ComponentName, Integer> lastStartId = new HashMap<>();
    /**
     * Everything that the device itself broadcasts (steps, the battery intent, EMMC answers),
     * taken out of the app's broadcasts in sentByApp.
     */
    private static final List<Intent> sent = new ArrayList<>();
    /**
     * Keyed by identity, so only the very Intent object passed to bindService is later skipped;
     * synchronized because bindService may be called on the app's threads while dispatchServices
     * drains on the test thread.
     */
    private static final Set<Intent> binds = Collections.synchronizedSet(Collections.newSetFromMap(new IdentityHashMap<>()));

    /** Robolectric lists each bind among the started services too; this marks the binds to skip. */
    @Implements(className = "android.app.ContextImpl", isInAndroidSdk = false)
    public static class BindRecorder extends ShadowContextImpl {
        @Implementation
        @Override
        protected boolean bindService(Intent intent, ServiceConnection connection, int flags) {
            // Recorded before super, so the mark exists by the time Robolectric's started-service
            // queue hands back the same object.
            binds.add(intent);
            return super.bindService(intent, connection, flags);
        }
    }

    /** The phone's storage: this machine's figures for the path asked about, with the free space that a step may set. */
    @Implements(StatFs.class)
    public static class Storage extends ShadowStatFs {
        /**
         * Bytes free to report; null means the host's usable space. Set by the storage step and
         * read on whatever thread queries StatFs, hence volatile.
         */
        public static volatile Long free;
        /**
         * The nearest existing ancestor of the path asked about, set by restat.
         */
        private File path;

        @Implementation
        @Override
        protected void __constructor__(String path) {
            // Goes through restat so that path is set before any figure is asked for.
            restat(path);
        }

        @Implementation
        @Override
        protected void restat(String path) {
            super.restat(path);
            File f = new File(path).getAbsoluteFile();
            // java.io.File reports 0 total and usable space for a path that does not exist, so the
            // walk climbs to an existing folder, for example from a missing
            // /enterprise/usr/dataanalytics/data to /enterprise or further; it stops at the root,
            // whose parent is null.
            while (!f.exists() && f.getParentFile() != null) {
                f = f.getParentFile();
            }
            this.path = f;
        }

        @Implementation
        @Override
        protected int getBlockSize() {
            // One fixed block size for both forms, so block counts times block size come back to
            // the byte figures used below.
            return BLOCK_SIZE;
        }

        @Implementation
        @Override
        protected long getBlockSizeLong() {
            return BLOCK_SIZE;
        }

        @Implementation
        @Override
        protected int getBlockCount() {
            // A total larger than Integer.MAX_VALUE blocks is capped rather than cast into a
            // negative int.
            return (int) Math.min(Integer.MAX_VALUE, path.getTotalSpace() / BLOCK_SIZE);
        }

        @Implementation
        @Override
        protected long getAvailableBlocksLong() {
            // Integer division drops a partial block, so free space below one block reports 0
            // available blocks.
            return (free != null ? free : path.getUsableSpace()) / BLOCK_SIZE;
        }

        @Implementation
        @Override
        protected int getAvailableBlocks() {
            // Same cap as getBlockCount, applied to the long figure above.
            return (int) Math.min(Integer.MAX_VALUE, getAvailableBlocksLong());
        }
    }

    /** Android's file watch: the observers that watch a folder, to which the phone gives CLOSE_WRITE. */
    @Implements(FileObserver.class)
    public static class FileWatch extends ShadowFileObserver {
        /**
         * Observers between startWatching and stopWatching; anrTrace walks a copy of it.
         */
        static final List<FileWatch> watching = Collections.synchronizedList(new ArrayList<>());
        /**
         * The observer whose onEvent anrTrace calls directly on the test thread.
         */
        @RealObject
        private FileObserver real;
        private File folder;
        private int mask;

        @Implementation
        @Override
        protected void __constructor__(String path, int mask) {
            // Kept as a File so anrTrace can compare it with the trace's parent; File.equals
            // compares pathnames, so the observer must name the folder in the same form.
            this.folder = new File(path);
            this.mask = mask;
            super.__constructor__(path, mask);
        }

        @Implementation
        @Override
        protected synchronized void startWatching() throws IOException {
            super.startWatching();
            // Registered only after super returns, so a start that throws leaves the observer
            // unlisted.
            watching.add(this);
        }

        @Implementation
        @Override
        protected void stopWatching() {
            watching.remove(this);
            super.stopWatching();
        }
    }

    /**
     * The phone's /system/framework: a dex class loader for a jar there reads the build's stand-in
     * (target/system/framework, Java classes, since Robolectric reads no dex), over the framework
     * classes that the app sees.
     */
    @Implements(BaseDexClassLoader.class)
    public static class FrameworkJars {
        /**
         * Null when no jar exists at the mapped path; findClass then throws for every name.
         */
        private ClassLoader jar;

        @Implementation
        protected void __constructor__(String dexPath, File optimizedDirectory, String librarySearchPath, ClassLoader parent)
                throws IOException {
            // The dex path is prefixed with "target", so /system/framework/a.jar is read from
            // target/system/framework/a.jar; a path that is not a single existing file leaves jar
            // null.
            File standIn = new File("target" + dexPath);
            if (standIn.isFile()) {
                // Device's own class loader is the parent, and URLClassLoader asks the parent
                // first, so classes already on the test classpath come from there and only the
                // rest from the jar.
                jar = new URLClassLoader(new URL[] {standIn.toURI().toURL()}, Device.class.getClassLoader());
            }
        }

        @Implementation
        protected Class<?> findClass(String name) throws ClassNotFoundException {
            if (jar == null) {
                throw new ClassNotFoundException(name);
            }
            return jar.loadClass(name);
        }
    }

    /** Clears the engine's folder, then powers the phone on; call first. */
    public static Application boot() throws Exception {
        // Unlike run, which calls powerOn alone, boot starts from an empty engine folder.
        deleteTree(DATA_DIR);
        return powerOn();
    }

    /** Serves the outside stand-ins and sets up the phone's hardware; the engine's folder stays as it is. */
    private static Application powerOn() throws Exception {
        // Set before the app can bind anything, since Robolectric consults it when bindService is
        // called.
        System.setProperty("robolectric.bindRealServices", "true");
        Application app = RuntimeEnvironment.getApplication();
        // Every phone has its /data partition; the engine makes /data/anr in it through the command runner.
        new File("/data").mkdir();
        ShadowApplication sa = shadowOf(app);
        serve(new Intent().setComponent(new ComponentName("com.symbol.mxmf", "com.symbol.mxmf.MxFrameworkService")),
                com.symbol.mxmf.MxFrameworkService.class);
        serve(new Intent("com.symbol.osx.proxyframework.IPrivilegedCommandRunner").setPackage("com.symbol.osx.proxyframework"),
                com.symbol.osx.proxyframework.CommandRunnerService.class);
        // The consumer is found by action and category, so its component and intent filter go into
        // the package manager before its binder is served under that component.
        ComponentName consumer = new ComponentName(stubs.ConsumerService.PACKAGE, stubs.ConsumerService.class.getName());
        IntentFilter filter = new IntentFilter("com.symbol.dataanalytics.aidl.IDataConsumer");
        filter.addCategory(stubs.ConsumerService.CATEGORY);
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(consumer);
        shadowOf(app.getPackageManager()).addIntentFilterForService(consumer, filter);
        serve(new Intent("com.symbol.dataanalytics.aidl.IDataConsumer").setComponent(consumer), stubs.ConsumerService.class);
        // The phone's accelerometer (Ruggedness senses falls with it), sampling every 20 ms.
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // Sensor delays are in microseconds: 20000 is the 20 ms rate that acceleration steps the
        // clock by.
        shadowOf(accelerometer).setMinDelay(20000);
        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).addSensor(accelerometer);
        // The phone is on mobile data, so it has a cellular radio.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        // The device's EMMC info service answers the Flash plugin's requests.
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent request) {
                // Answered at once on the receiving thread, and recorded in sent so sentByApp
                // leaves it out.
                Intent answer = stubs.EmmcInfoService.answer();
                sent.add(answer);
                context.sendBroadcast(answer);
            }
        }, new IntentFilter("com.symbol.intent.action.Get_EMMC_INFO"));
        // The battery service has a sticky BATTERY_CHANGED from boot: a full battery, unplugged.
        Intent full = new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_PRESENT, true)
                .putExtra(BatteryManager.EXTRA_LEVEL, 100).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, 4200).putExtra(BatteryManager.EXTRA_TEMPERATURE, 250)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING);
        // Recorded as the device's own before it goes out.
        sent.add(full);
        battery(full);
        return app;
    }

    private static void serve(Intent intent, Class<? extends Service> cls) {
        // Made and created once at power-on; these services live in other packages, so
        // ownComponent rejects them and dispatchServices never starts or destroys them.
        Service service = Robolectric.buildService(cls).create().get();
        // Robolectric then hands this binder to any bindService whose intent matches this one.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                intent, intent.getComponent(), service.onBind(intent));
    }

    public static void broadcast(Intent intent) {
        // Recorded first, so every intent given here is excluded from sentByApp.
        sent.add(intent);
        Application app = RuntimeEnvironment.getApplication();
        if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
            battery(intent);
        } else {
            app.sendBroadcast(intent);
        }
        if (intent.getData() != null) {
            // Robolectric registers the manifest's receivers by their actions alone, so an intent
            // with data reaches them here, as the manifest's filters (with their data) resolve it.
            for (ResolveInfo ri : app.getPackageManager().queryBroadcastReceivers(intent, 0)) {
                try {
                    BroadcastReceiver receiver = (BroadcastReceiver) Class.forName(ri.activityInfo.name).newInstance();
                    // Posted to the main looper, so the receiver runs on the main thread during
                    // settle rather than inside this call; each match gets a new receiver
                    // instance.
                    new Handler(Looper.getMainLooper()).post(() -> receiver.onReceive(app, intent));
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        // Returns only after the app has handled the broadcast and everything it set off.
        settle();
    }

    /** The battery service's broadcast is sticky, and its level is the capacity that it reports. */
    private static void battery(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        // Sticky, so a later registerReceiver for BATTERY_CHANGED also gets this intent back.
        app.sendStickyBroadcast(intent);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        // Capacity is level times 100 over scale: level 37 of scale 50 gives 74; a missing scale
        // counts as 100, a missing level as 0, and a scale of 0 or less gives 0 rather than
        // dividing by zero.
        shadowOf(app.getSystemService(BatteryManager.class)).setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY,
                scale > 0 ? intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100 / scale : 0);
    }

    /** Puts the engine's settings file in place with its server URLs on localhost:port. */
    public static void settingsForServer(int port) throws Exception {
        DATA_DIR.mkdirs();
        try (java.io.InputStream in = RuntimeEnvironment.getApplication().getAssets().open("dataanalytics-config.xml")) {
            // Every "localhost:8080" in the asset becomes "localhost:" plus the port, so port 9090
            // gives localhost:9090; an existing settings file is overwritten.
            Files.write(new File(DATA_DIR, "dataanalytics-config.xml").toPath(),
                    new String(in.readAllBytes()).replace("localhost:8080", "localhost:" + port).getBytes());
        }
    }

    /** The phone joins a Wi-Fi network. */
    public static void wifiConnected() {
        // Changes only what ConnectivityManager reports; nothing is broadcast, which wifi adds.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setNetworkInfo(
                ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** The system writes this text as the stack-trace file that getprop names, as Android does on an ANR. */
    public static void anrTrace(String text) throws Exception {
        Properties props = new Properties();
        // Read relative to the working directory, so the trace path is whatever the getprop file
        // of the stubs folder names.
        try (java.io.FileReader in = new java.io.FileReader("stubs/bin/getprop.properties")) {
            props.load(in);
        }
        File trace = new File(props.getProperty("dalvik.vm.stack-trace-file"));
        trace.getParentFile().mkdirs();
        Files.write(trace.toPath(), text.getBytes(StandardCharsets.UTF_8));
        // A copy, since an observer's onEvent may call stopWatching and change the list during the
        // walk.
        for (FileWatch watch : new ArrayList<>(FileWatch.watching)) {
            // Only observers on exactly the trace's folder with CLOSE_WRITE in their mask get the
            // event, with the bare file name as Android passes it.
            if (watch.folder.equals(trace.getParentFile()) && (watch.mask & FileObserver.CLOSE_WRITE) != 0) {
                watch.real.onEvent(FileObserver.CLOSE_WRITE, trace.getName());
            }
        }
        settle();
    }

    /** The accelerometer reports these values (m/s2) count times, one sample each 20 ms, its rate. */
    public static void acceleration(float[] values, int count) {
        SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        for (int i = 0; i < count; i++) {
            // Each sample carries Robolectric's clock, and the looper then moves 20 ms, so count 3
            // gives timestamps t, t+20 ms and t+40 ms with the same values.
            shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                    .setValues(values).setTimestamp(SystemClock.elapsedRealtimeNanos()).build());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        settle();
    }

    /** The phone joins a Wi-Fi network, and Android broadcasts the change. */
    public static void wifi() {
        wifiConnected();
        broadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false));
    }

    /** The engine's folder holds this cfg, as an earlier configuration left it for the next boot. */
    public static void keptCfg(String cfg) throws Exception {
        DATA_DIR.mkdirs();
        // Only writes the file; nothing reads it until the engine is next started.
        Files.write(new File(DATA_DIR, "DataAnalytics.cfg").toPath(), cfg.getBytes(StandardCharsets.UTF_8));
    }

    /** The analytics manager's broadcast that enables the engine with this cfg text. */
    public static void configure(String cfg) {
        broadcast(new Intent("com.symbol.mxmf.csp.analyticsmgr.CONFIG_CHANGE")
                .putExtra("ENABLE_ANALYTICS", "true").putExtra("CONFIGURATION_FILE", cfg));
    }

    /** A client app hands this file to the engine for upload, with its event. */
    public static void clientFile(File file) {
        broadcast(new Intent("com.symbol.dataanalytics.TRANSPORT_INTENT")
                .putExtra("dataanalytics.intent.extra.SENDER", "com.example.client")
                .putExtra("dataanalytics.intent.extra.SOURCE", "Client_App")
                .putExtra("dataanalytics.intent.extra.TYPE", "report")
                .putExtra("dataanalytics.intent.extra.PATH", "reports")
                .putExtra("dataanalytics.intent.extra.URI", "file://" + file.getPath())
                .putExtra("dataanalytics.intent.extra.CONTAINSFILE", true));
    }

    /** data/EventMetrics.nv once it holds this text, or after 5 s: events are written on threads of their own. */
    public static String eventsWith(String text) throws IOException {
        File nv = new File(DATA_DIR, "data/EventMetrics.nv");
        String events = "";
        // Up to 50 reads 100 ms apart; the last read is returned even without the text, and an
        // empty text returns "" at once without reading the file.
        for (int i = 0; i < 50 && !events.contains(text); i++) {
            sleep(100);
            events = nv.exists() ? new String(Files.readAllBytes(nv.toPath())) : "";
        }
        return events;
    }

    public static Activity launch() {
        // setup takes the activity through create, start and resume before the app is left to
        // settle.
        Activity activity = Robolectric.buildActivity(Activity1.class).setup().get();
        settle();
        return activity;
    }

    /** The device runs that long on its own clock, with real time for the app's threads. */
    public static void waitMinutes(double minutes) {
        // Whole device seconds: 0.5 minutes gives 30 steps, and 0.01 minutes rounds 0.6 up to one.
        long steps = Math.round(minutes * 60);
        for (long i = 0; i < steps; i++) {
            // Each step moves the device clock 1 s but real time only about 5 ms, so long waits
            // pass quickly while the app's threads still get real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            dispatchServices();
            sleep(5);
        }
        settle();
    }

    /**
     * Runs the main looper, its clock in step with real time, and the services until, for 2.5 s,
     * neither has had work and no thread has been running or sleeping in the app's code; a minute
     * at most.
     */
    public static void settle() {
        long quietSince = System.currentTimeMillis();
        long end = quietSince + 60000;
        // Stops after 2.5 s of real time with nothing busy, or after 60 s in any case; a timeout
        // is not reported.
        while (System.currentTimeMillis() - quietSince < 2500 && System.currentTimeMillis() < end) {
            // Checked before idling, so work queued since the last round counts even though
            // idleFor runs it now.
            boolean busy = !shadowOf(Looper.getMainLooper()).isIdle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            busy |= dispatchServices() || appThreadRunning();
            if (busy) {
                // Any activity restarts the quiet period.
                quietSince = System.currentTimeMillis();
            }
            // With 20 ms of device time per round and a 20 ms sleep, the clock stays roughly in
            // step with real time.
            sleep(20);
        }
    }

    private static boolean dispatchServices() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowApplication sa = shadowOf(app);
        boolean busy = false;
        Intent intent;
        // Any queued intent, even one skipped below, counts as activity.
        while ((intent = sa.getNextStartedService()) != null) {
            busy = true;
            // Robolectric lists binds among started services, and a bind must not call
            // onStartCommand.
            if (binds.remove(intent)) {
                continue;
            }
            ComponentName cn = ownComponent(intent);
            // Services of other packages are never created here.
            if (cn == null) {
                continue;
            }
            try {
                Service service = running.get(cn);
                if (service == null) {
                    service = Robolectric.buildService(classOf(cn), intent).create().get();
                    running.put(cn, service);
                    // Later binds to this component with an explicit intent get this same
                    // instance's binder.
                    Intent bind = new Intent().setComponent(cn);
                    sa.setComponentNameAndServiceForBindServiceForIntent(bind, cn, service.onBind(bind));
                }
                // Start ids count up per instance: the first start gets 1, the second 2.
                int id = lastStartId.merge(cn, 1, Integer::sum);
                service.onStartCommand(intent, 0, id);
            } catch (Throwable t) {
                // A failing service is logged, and the remaining intents are still dispatched.
                t.printStackTrace();
            }
        }
        while ((intent = sa.getNextStoppedService()) != null) {
            busy = true;
            // A stopService intent destroys the instance; destroy ignores a null component.
            destroy(ownComponent(intent));
        }
        for (ComponentName cn : new ArrayList<>(running.keySet())) {
            ShadowService shadow = shadowOf(running.get(cn));
            // A self-stop counts when its id is zero or less, or at least the last start id:
            // started three times, stopSelf(2) keeps the service while stopSelf(3) destroys it.
            if (shadow.isStoppedBySelf() && (shadow.getStopSelfId() <= 0 || shadow.getStopSelfId() >= lastStartId.get(cn))) {
                busy = true;
                destroy(cn);
            }
        }
        return busy;
    }

    private static boolean appThreadRunning() {
        for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
            // A thread whose top frame is sleep counts as busy as well, since it will go on
            // working when it wakes.
            boolean sleeping = e.getValue().length > 0 && e.getValue()[0].getMethodName().equals("sleep");
            // The calling thread is skipped; threads waiting in other ways, such as on a lock or
            // in wait, count as quiet.
            if (e.getKey() != Thread.currentThread() && (e.getKey().getState() == Thread.State.RUNNABLE || sleeping)) {
                for (StackTraceElement frame : e.getValue()) {
                    // Any frame in a com.symbol. class counts, which includes the services served
                    // in powerOn as well as the app.
                    if (frame.getClassName().startsWith("com.symbol.")) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private static void destroy(ComponentName cn) {
        // A null component or one not running does nothing.
        Service service = cn == null ? null : running.remove(cn);
        if (service != null) {
            // Dropped before onDestroy, so the next start of this component creates a new instance
            // with ids from 1.
            lastStartId.remove(cn);
            try {
                service.onDestroy();
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    private static ComponentName ownComponent(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName cn = intent.getComponent();
        if (cn == null) {
            // Implicit intents are resolved through the package manager, as Android would.
            ResolveInfo ri = app.getPackageManager().resolveService(intent, 0);
            cn = ri == null ? null : new ComponentName(ri.serviceInfo.packageName, ri.serviceInfo.name);
        }
        // Only components of the app's own package come back; all others give null.
        return cn != null && cn.getPackageName().equals(app.getPackageName()) ? cn : null;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Service> classOf(ComponentName cn) throws ClassNotFoundException {
        return (Class<? extends Service>) Class.forName(cn.getClassName());
    }

    public static Service runningService(Class<? extends Service> cls) {
        // Null when that service is not running.
        return running.get(new ComponentName(RuntimeEnvironment.getApplication(), cls));
    }

    /** The broadcasts that the app sent out, the device's own left aside. */
    public static List<Intent> sentByApp() {
        // Robolectric's record of every broadcast from the application, less those in sent.
        List<Intent> out = new ArrayList<>(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents());
        out.removeAll(sent);
        return out;
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // Restores the interrupt flag and returns early; the calling loops carry on.
            Thread.currentThread().interrupt();
        }
    }

    static void deleteTree(File f) {
        // Children go first, since File.delete fails on a folder that is not empty; a missing path
        // is passed over silently.
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                deleteTree(c);
            }
        }
        f.delete();
    }

    /** The ./device start: the steps come in device.steps, separated by the unit separator. */
    @Test
    public void run() throws Exception {
        // powerOn rather than boot, so files left by earlier runs stay in the engine folder.
        Application app = powerOn();
        File[] watched = {DATA_DIR, app.getExternalFilesDir(null)};
        // Taken before any step, so the report lists only files made or changed by the steps.
        Map<String, Long> before = snapshot(watched);
        List<String> steps = Arrays.asList(System.getProperty("device.steps", "").split("\u001f"));
        for (int i = 0; i < steps.size(); i++) {
            String step = steps.get(i);
            // launch and wifi take no argument; every other step prints the item after it, which
            // for broadcast is the action.
            System.out.println("== " + step + (step.equals("launch") || step.equals("wifi") ? "" : " " + steps.get(i + 1)));
            if (step.equals("broadcast")) {
                Intent intent = new Intent(steps.get(++i));
                // Flag groups run until an item not starting with "-", which is the next step.
                while (i + 1 < steps.size() && steps.get(i + 1).startsWith("-")) {
                    String flag = steps.get(++i);
                    if (flag.equals("-d")) {
                        // -d takes a single item, the intent's data URI.
                        intent.setData(Uri.parse(steps.get(++i)));
                        continue;
                    }
                    String key = steps.get(++i);
                    String value = steps.get(++i);
                    // A value of @ followed by a path is replaced by that file's text, read as
                    // UTF-8.
                    if (value.startsWith("@")) {
                        value = new String(Files.readAllBytes(new File(value.substring(1)).toPath()), StandardCharsets.UTF_8);
                    }
                    switch (flag) {
                        case "--ez": intent.putExtra(key, Boolean.parseBoolean(value)); break;
                        case "--ei": intent.putExtra(key, Integer.parseInt(value)); break;
                        // Commas split the value, so "a,b" becomes the two strings a and b.
                        case "--esa": intent.putExtra(key, value.split(",")); break;
                        case "--esal": intent.putStringArrayListExtra(key, new ArrayList<>(Arrays.asList(value.split(",")))); break;
                        // Any other flag, such as --es, puts the value as a string.
                        default: intent.putExtra(key, value);
                    }
                }
                broadcast(intent);
            } else if (step.equals("launch")) {
                launch();
            } else if (step.equals("wait")) {
                waitMinutes(Double.parseDouble(steps.get(++i)));
            } else if (step.equals("wifi")) {
                wifi();
            } else if (step.equals("anr")) {
                anrTrace(new String(Files.readAllBytes(new File(steps.get(++i)).toPath()), StandardCharsets.UTF_8));
            } else if (step.equals("sensor") && steps.get(i + 1).equals("acceleration")) {
                // Skips "acceleration" to the x,y,z item; "sensor acceleration 0,0,30 5" sends
                // five samples of (0, 0, 30).
                String[] xyz = steps.get(i += 2).split(",");
                acceleration(new float[] {Float.parseFloat(xyz[0]), Float.parseFloat(xyz[1]), Float.parseFloat(xyz[2])},
                        Integer.parseInt(steps.get(++i)));
            } else if (step.equals("storage")) {
                // Stays in force for the rest of the run.
                Storage.free = Long.parseLong(steps.get(++i));
            } else if (step.equals("server")) {
                // Takes two items, a port and a file.
                stubs.StubServer.start(Integer.parseInt(steps.get(++i)), new File(steps.get(++i)));
            } else {
                throw new IllegalArgumentException("unknown step: " + step);
            }
        }
        System.out.println("== broadcasts sent by the app");
        for (Intent intent : sentByApp()) {
            System.out.println(intent.getAction() + " " + extras(intent.getExtras()));
        }
        System.out.println("== toasts shown");
        for (Toast toast : shadowOf(app).getShownToasts()) {
            // Read through reflection from the toast shadow's text field.
            System.out.println((String) ReflectionHelpers.getField(shadowOf(toast), "text"));
        }
        System.out.println("== files written or changed");
        for (Map.Entry<String, Long> e : snapshot(watched).entrySet()) {
            // Files absent before, or whose fingerprint differs, are printed; files deleted by the
            // steps are not listed.
            if (!e.getValue().equals(before.get(e.getKey()))) {
                System.out.println("-- " + e.getKey());
                System.out.println(content(new File(e.getKey())));
            }
        }
    }

    private static String extras(Bundle b) {
        Map<String, Object> m = new LinkedHashMap<>();
        if (b != null) {
            for (String k : b.keySet()) {
                Object v = b.get(k);
                // Object arrays are spelled out, since their own toString shows no contents; a
                // LinkedHashMap keeps the bundle's key order.
                m.put(k, v instanceof Object[] ? Arrays.toString((Object[]) v) : v);
            }
        }
        return m.toString();
    }

    private static Map<String, Long> snapshot(File[] roots) {
        // Sorted by path, so the report always lists files in the same order.
        Map<String, Long> m = new TreeMap<>();
        for (File root : roots) {
            walk(root, m);
        }
        return m;
    }

    private static void walk(File f, Map<String, Long> m) {
        File[] children = f.listFiles();
        // listFiles is null for a plain file or a missing path; a missing root adds nothing.
        if (children != null) {
            for (File c : children) {
                walk(c, m);
            }
        } else if (f.isFile()) {
            // A change in either modification time or length changes the value: time 1000 and
            // length 5 give 31005.
            m.put(f.getPath(), f.lastModified() * 31 + f.length());
        }
    }

    private static String content(File f) throws Exception {
        byte[] data = Files.readAllBytes(f.toPath());
        for (byte b : data) {
            // A zero byte marks the file as binary, and only its size is printed.
            if (b == 0) {
                return "(" + data.length + " bytes of binary data)";
            }
        }
        String s = new String(data, StandardCharsets.UTF_8);
        // Long text keeps its last 3000 characters: 5000 characters print "... " and then
        // characters 2000 to 4999.
        return s.length() > 3000 ? "... " + s.substring(s.length() - 3000) : s;
    }
}
