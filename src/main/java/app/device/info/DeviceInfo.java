/*
 * Static helpers that gather facts about the running device: screen size in pixels, dp and sp,
 * memory, build and locale fields, process CPU time, display cutouts, and whether a local IP
 * address falls in a fixed set of ranges. A static initializer fills pid and cpuCount once at
 * class load, and cpuPercentSince divides by cpuCount, so CPU percentages rest on that
 * initializer. Two getCpuUsage snapshots are compared through cpuPercentSince to get a usage
 * percentage. checkPlayServices reports through a callback and runs its query only off the main
 * thread.
 */
package app.device.info;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;

import app.hint.Dimension;
import app.logging.Logger;
import app.util.text.StringUtils;

public class DeviceInfo {

    /**
     * Set once by the static block below; falls back to 1 if counting fails.
     */
    public static int cpuCount;    // number of CPUs

    /**
     * Truncates toward zero and uses the system display density rather than a context's: 10 dp at
     * density 2.75 gives 27.5, returned as 27.
     */
    public static int dpToPx(int dp) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        return (int)(dp * density);
    }

    /**
     * The callback receives a String in every case: the advertising ID, an error-tagged string
     * carrying the availability status code, or the caught exception's message.
     */
    public static void checkPlayServices(final Context context, final app.common.ResultCallback<Void, String> callback) {
        // On the main thread it reschedules itself through ThreadUtils.runDelayed with 10 and
        // returns at once; the retry checks the thread again, so the query only runs in the else
        // branch.
        if (ThreadUtils.isMainThread()) {
            ThreadUtils.runDelayed(10, new Runnable() {
                @Override
                public void run() {
                    checkPlayServices(context, callback);
                }
            });
        } else {
            String answer = null;
            try {
                com.google.android.gms.common.GoogleApiAvailabilityLight availability = com.google.android.gms.common.GoogleApiAvailabilityLight.getInstance();
                int versionCode = com.google.android.gms.common.GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_VERSION_CODE;
                // A status of 0 is ConnectionResult.SUCCESS; any other code is put into the answer
                // string, which calls isGooglePlayServicesAvailable a second time to get it.
                if (availability.isGooglePlayServicesAvailable(context, versionCode) == 0) {
                    answer = com.google.android.gms.ads.identifier.AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
                } else {
                    answer = "J42UD341E: error:" + availability.isGooglePlayServicesAvailable(context, versionCode);
                }
            } catch (Exception ex) {
                // The exception is logged and its message, which may be null, becomes the answer.
                Logger.logCrash(new app.common.AppException("J42UD0334E:", ex));
                answer = ex.getMessage();
            }
            // Reached on every off-main-thread path, so each such call invokes the callback
            // exactly once.
            callback.onResult(answer);
        }
    }

    /**
     * Result pair built by ContainsCallback: whether the key was in its list, plus the key itself.
     */
    public static class Match {
        public final boolean found;
        @SuppressWarnings("unused")
        public final String key;
        public Match(boolean found, String key) {
            this.found = found;
            this.key = key;
        }
    }

    /**
     * Builds a map of labelled device facts with every value already a string, then appends
     * Build's fields under their own field names.
     */
    public static HashMap<String, String> collectDeviceInfo(Context context, boolean stringlify) {
        final HashMap<String, String> results = new HashMap<>();
        results.put("Screen Size PX", getScreenSizePx(context).toString());
        results.put("Screen Size DP", getScreenSizeDp(context).toString());
        Dimension screenSizeSP = new Dimension(0, 0);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // SP size divides by scaledDensity, which includes the user's font scale, so it differs
        // from the DP size whenever font scaling is not 1.0.
        screenSizeSP.height = ((float) metrics.heightPixels / metrics.scaledDensity);
        screenSizeSP.width = ((float) metrics.widthPixels / metrics.scaledDensity);
        results.put("Screen Size SP", screenSizeSP.toString());
        String memorySize = "";
        // Memory is only read when the context is an Activity; for any other context the entry is
        // an empty string.
        if (context instanceof Activity) {
            ActivityManager activityManager = (ActivityManager)((Activity)context).getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(memoryInfo);
            // totalMem is in bytes; dividing by 2^30 and formatting with %4.3f turns 4294967296
            // bytes into "4.000GB", using the default locale's decimal separator.
            memorySize = String.format("%4.3fGB", (float)memoryInfo.totalMem / (1024.0f * 1024.0f * 1024.0f));
        }
        results.put("Memory Size", memorySize);
        results.put("Brand Name", Build.BRAND);
        results.put("Manufacturer Name", Build.MANUFACTURER);
        results.put("Model Name", Build.MODEL);
        results.put("OS Version", Build.VERSION.RELEASE);
        results.put("API Level", "" + Build.VERSION.SDK_INT);
        results.put("Radio Version", "" + Build.getRadioVersion());
        results.put("Country", context.getResources().getConfiguration().locale.getDisplayCountry());
        results.put("Language", context.getResources().getConfiguration().locale.getDisplayLanguage());
        Locale locale = context.getResources().getConfiguration().locale;
        // Parts are joined with dashes even when empty, so language en, country US and no variant
        // give "en-US-".
        results.put("Locale", "" + locale.getLanguage() + "-" + locale.getCountry() + "-" + locale.getVariant());
        // The filter copies Build's field values into results as a side effect: each String[]
        // element becomes name.index, other Serializable values become name; read failures are
        // ignored and accept always returns false.
        lib.base.tools.common.impl.reflect.core.ReflectionDump.dump(true, Build.class, false, new lib.base.tools.common.impl.reflect.core.ReflectionDump.FieldFilter() {
            @Override
            public boolean accept(Object instance, Field field) {
                try {
                    Object val = field.get(instance);
                    if (val instanceof String[]) {
                        String[] array = (String[]) val;
                        for (int i = 0; i < array.length; i++) {
                            results.put(field.getName() + "." + i, "" + array[i]);
                        }
                    } else if (val instanceof Serializable) {
                        results.put(field.getName(), "" + val);
                    }
                } catch (Exception ex) {
                }
                return false;
            }
        } );
        return results;
    }

    /**
     * Snapshot of wall-clock millis and the process's CPU ticks taken by getCpuUsage.
     */
    public static class CpuUsage {
        public long timeMillis;    // system timer in millis
        public double cpuTime;      // cumulative cpu time (utime + stime) used by the process

        /**
         * Order-independent, since min and max pick the earlier and later value of each field.
         * Ticks are treated as hundredths of a second, split over cpuCount and divided by elapsed
         * seconds: 200 ticks over 2000 ms on 4 CPUs gives 200/100/4*100/2 = 25.
         */
        public int cpuPercentSince(CpuUsage startUsage) {
            double t_prev = Math.min(startUsage.cpuTime, this.cpuTime);
            double t_now  = Math.max(startUsage.cpuTime, this.cpuTime);
            double time_prev = Math.min(startUsage.timeMillis, this.timeMillis);
            double time_now  = Math.max(startUsage.timeMillis, this.timeMillis);
            double dt_millis = time_now - time_prev;
            double cpuTimeDelta = t_now - t_prev;
            // cpu time delta per cpu, scaled to the elapsed wall time in seconds
            double percentCpuUsage = cpuTimeDelta / 100.0 / cpuCount * 100.0 / (dt_millis / 1000.0);
            return (int)percentCpuUsage;
        }
    }

    /**
     * Filled by the static block; if that fails it stays -1, and getCpuUsage finds no /proc/-1
     * entry and returns its fallback snapshot.
     */
    public static int pid = -1;
    /**
     * Reads utime and stime from /proc/<pid>/stat; if the directory or file is missing or reading
     * fails, the returned snapshot keeps the current wall time in both fields.
     */
    public static CpuUsage getCpuUsage() {
        CpuUsage cpuUsage = new CpuUsage();
        long    time_millis = System.currentTimeMillis();
        double  cpu_time = System.currentTimeMillis();
        cpuUsage.timeMillis = time_millis;
        cpuUsage.cpuTime = cpu_time;
        try {
            File processStatDirectory = new File("/proc/");
            if (processStatDirectory.exists() && new File("/proc/" + pid).exists()) {
                File processStatFile = new File("/proc/" + pid + "/stat");
                try {
                    BufferedReader processStatBufferedReader = new BufferedReader(new FileReader(processStatFile));
                    String line;
                    double utime = 0;
                    double stime = 0;
                    // Fields are split on spaces and counted from 0, so indexes 13 and 14 are the
                    // 14th and 15th stat fields, utime and stime.
                    while ((line = processStatBufferedReader.readLine()) != null) {
                        StringTokenizer k = new StringTokenizer(line, " ", false);
                        int index = 0;
                        while (k.hasMoreElements()) {
                            String token = k.nextToken();
                            if (index == 13) {  // cumulative user time used running:               utime
                                utime = Long.parseLong(token);
                            }
                            if (index == 14) {  // cumulative kernel (system) time used running:  stime
                                stime = Long.parseLong(token);
                            }
                            if (index == 15) {  // cumulative user time used running waiting for child processes:    cutime
                                Long.parseLong(token);
                            }
                            if (index == 16) {  // cumulative kernel (system) time used running waiting for child processes:    cstime
                                Long.parseLong(token);
                            }
                            ++index;
                        }
                    }
                    processStatBufferedReader.close();
                    // Time is sampled again after the read so the timestamp matches when the tick
                    // counts were taken.
                    time_millis = System.currentTimeMillis();
                    // utime and stime are expressed in clock ticks
                    cpu_time = utime + stime;
                    cpuUsage.timeMillis = time_millis;
                    cpuUsage.cpuTime = cpu_time;
                    return cpuUsage;
                } catch (final Exception ex) {
                    Logger.logCrash(new app.common.AppException("J42UD0625E:", ex));
                }
            }
        } catch (final Exception ex) {
            StringUtils.logException("J42UD0632E:", ex);
        }
        return cpuUsage;
    }

    // gets the screen dimensions in device independent pixels
    public static Dimension getScreenSizeDp(Context context) {
        // Values stay fractional: 1080x2340 px at density 2.75 gives about 392.7x850.9 dp.
        Dimension screenSizeDP = new Dimension(0, 0);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenSizeDP.height = metrics.heightPixels / metrics.density;
        screenSizeDP.width = metrics.widthPixels / metrics.density;
        return screenSizeDP;
    }

    public static Dimension getSystemScreenSize() {
        // Uses the system Resources rather than a context, so no per-context configuration is
        // applied.
        return new Dimension(Resources.getSystem().getDisplayMetrics().widthPixels,
                Resources.getSystem().getDisplayMetrics().heightPixels);

    }

    // gets the screen dimensions in device dependent pixels
    public static Dimension getScreenSizePx(Context context) {
        // Raw pixel size, with width and height as the current orientation reports them.
        Dimension screenSizePX = new Dimension(0, 0);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenSizePX.height = metrics.heightPixels;
        screenSizePX.width = metrics.widthPixels;
        return screenSizePX;
    }

    /**
     * Counts entries under /sys/devices/system/cpu accepted by CpuDirFilter; listFiles returns
     * null if the directory can't be read, and the resulting NullPointerException is caught by the
     * static block, which sets cpuCount to 1.
     */
    private static int findCPUCoreCount() {
        // Get directory containing CPU info
        File dir = new File("/sys/devices/system/cpu/");
        // Filter to only list the devices we care about
        File[] files = dir.listFiles(new CpuDirFilter());
        // Return the number of cores (virtual CPU devices)
        return files.length;
    }

    static {
        // Runs once at class load, after the field initializers above it, so pid already holds -1
        // if this assignment fails.
        try {
            pid = Integer.parseInt("" + android.os.Process.myPid());
        } catch (final Exception ex) {
            pid = -1;
            Logger.logCrash(new app.common.AppException("J42UD0189E:" + ex.getMessage(), ex));
        }
        try {
            // On failure cpuCount falls back to 1 so cpuPercentSince still has a divisor.
            cpuCount = findCPUCoreCount();
        } catch (final Exception ex) {
            cpuCount = 1;
            StringUtils.logException("J42UD0189E: CPU count set to 1.", ex);
        }
    }

    public static DisplayMetrics cachedMetrics;

    /**
     * Returns true as soon as any address from NetworkStatus.getIpAddresses equals one in the
     * listed ranges; any exception is logged and yields false.
     */
    public static boolean isGoogleIp() {
        boolean isGoogleIp = false;
        try {
            List<String> ipAddresses = NetworkStatus.getIpAddresses();
            String googleIps[] = new String[]{
                    "108.177.29.80/28",
                    "70.32.147.112/28",
                    "74.125.122.32/29",
                    "108.177.29.80/28",
                    "216.239.44.24/29",
                    "34.68.194.64/29",
                    "34.69.234.64/29",
                    "34.73.34.72/29",
                    "34.73.178.72/29",
                    "35.192.160.56/29",
                    "35.196.166.80/29",
                    "35.196.169.240/29",
                    "35.203.128.0/28",
                    "35.234.176.160/28",
                    "35.243.2.0/27",
                    "199.192.115.0/30",
                    "199.192.115.8/30",
                    "199.192.115.16/29"
            };
            for (String googleIp : googleIps) {
                // each entry is "a.b.c.start/prefix"
                StringTokenizer stringTokenizer = new StringTokenizer(googleIp, "./");
                String firstOctet = stringTokenizer.nextToken();
                String secondOctet = stringTokenizer.nextToken();
                String thirdOctet = stringTokenizer.nextToken();
                int start = Integer.parseInt(stringTokenizer.nextToken());
                // rangeSize is 2^(32 - prefix), so a /29 entry covers 8 addresses from start to
                // start+7 and a /28 covers 16; only the fourth octet is stepped, so each entry is
                // handled as a block inside one /24.
                int rangeSize = 1 << (32 - Integer.parseInt(stringTokenizer.nextToken()));
                // Candidates are compared as strings, so a local address matches only in the same
                // dotted-decimal form without leading zeros.
                for (int fourthOctet = 0; fourthOctet != rangeSize; ++fourthOctet) {
                    String match = "" + firstOctet + "." + secondOctet + "." + thirdOctet + "." + (start + fourthOctet);
                    boolean found = false;
                    for (String ipAddress : ipAddresses) {
                        if (ipAddress.equals(match)) {
                            found = true;
                            break;
                        }
                    }
                    if (found) {
                        isGoogleIp = true;
                        break;
                    }
                }
                // Together with the inner break, this stops both loops at the first match.
                if (isGoogleIp) {
                    break;
                }
            }
        } catch (final Exception ex) {
            StringUtils.logException("J42UD0454E:", ex);
        }
        return isGoogleIp;
    }

    /**
     * A square screen has equal sides and counts as not landscape.
     */
    public static boolean isLandscape(Context context) {
        Dimension size = getScreenSizeDp(context);
        return size.width > size.height;
    }

    /**
     * Display cutouts exist only from API 28 (P); a null activity, window, decor view or insets,
     * the last being the case before the view is attached, all give false.
     */
    public static boolean hasNotch(Activity act) {
        if (act!=null && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P)
        {
            Window w = act.getWindow();
            if(w!=null)
            {
                View v = w.getDecorView();
                if(v!=null)
                {
                    WindowInsets insets = v.getRootWindowInsets();
                    if(insets!=null)
                    {
                        return insets.getDisplayCutout() != null;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Truncates: 100 px at density 2.75 is 36.36 dp, returned as 36.
     */
    public static int pxToDp(int px) {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        int dp = (int) (px / metrics.density);
        return dp;
    }

    /**
     * In landscape the width is used and in portrait the height; isHorizontal only decides whether
     * that side comes from the system metrics (false) or from the context (true).
     */
    public static int scaleToScreen(Context context, boolean isHorizontal, int percent, boolean isLandscape) {
        float sideSize;
        if (isLandscape) {
            if (!isHorizontal) {
                sideSize = Resources.getSystem().getDisplayMetrics().widthPixels;
            } else {
                Dimension screenSize = getScreenSizePx(context);
                sideSize = (float) screenSize.width;
            }
        } else {
            if (!isHorizontal) {
                sideSize = Resources.getSystem().getDisplayMetrics().heightPixels;
            } else {
                Dimension screenSize = getScreenSizePx(context);
                sideSize = (float) screenSize.height;
            }
        }
        // percent on a 0..100 scale is mapped onto 0..sideSize and floored at 1 before truncation
        // to int, so a percent of 0 still yields 1.
        return (int) Math.max(1.0, lib.base.tools.common.impl.util.core.MathUtils.mapRange(percent, 0.0, 100.0, 0.0, sideSize));
    }

}
