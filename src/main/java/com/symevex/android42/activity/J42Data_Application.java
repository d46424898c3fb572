package com.symevex.android42.activity;

import android.content.Context;

import androidx.annotation.Keep;

import app.device.info.FullscreenController;
import app.dialog.MessageLoadContext;
import app.logging.Logger;
import app.ui.toast.CountDownHolder;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** class properties are initialized in ctor */
@Keep
public final class J42Data_Application {
    private D_00 hintData;
    /** persisted application wide caches */
    private D_01 appData;
    public MessageLoadContext.MessageBatch developerMessagesInfo;
    /** gate for the developer messages thread */
    public CountDownHolder developerMessagesThreadGate;
    /** configuration file to save application configuration state to and load it from */
    private final String configFileName;
    /** keys and default values for remote configuration */
    private Map<String, Object> remoteConfigDefaults;

    /** ctor
     * @param applicationContext application context where this is running
     * @param j42PropertiesName unique name this caller will use so that any property it reads/changes is unique to it
     */
    public J42Data_Application(final Context applicationContext, final String j42PropertiesName) {
        super();
        this.developerMessagesThreadGate = new CountDownHolder(1);
        this.remoteConfigDefaults = new HashMap<>();
        // This must be set before restoreState below, because every load and save uses it as the
        // file name.
        this.configFileName = j42PropertiesName;
        this.remoteConfigDefaults.put("dummyKey", "dummyValue");
        // Constant names become the keys, so renaming a RemoteConfigDefault constant changes the
        // key its default is registered under.
        for (final RemoteConfigDefault rcd : RemoteConfigDefault.values()) {
            this.remoteConfigDefaults.put(rcd.name(), rcd.defaultValue);
        }
        // appData stays null until this runs, so every accessor of the stored maps depends on it.
        restoreState(applicationContext, "CTOR", "CTOR");
    }

    /**
     * This calls the public constructor whose parameter types match parameterClasses exactly. It
     * returns null when that constructor is missing or not public, or when it throws; the failure
     * is only logged, so callers must check for null.
     */
    public static <T> T createInstance(final Class<T> processMessagesAndDialogsClass,
                                       final Class<?>[] parameterClasses,
                                       final Object[] parameterObjects) {
        T result = null;
        try {
            result = processMessagesAndDialogsClass.getConstructor(parameterClasses).newInstance(parameterObjects);
        } catch (final Exception e) {
            Logger.logCrash(e);
        }
        return result;
    }

    /**
     * Values in this map mean true for viewed and false for deleted, and an absent id means the
     * message is new.
     */
    private Map<Long, Boolean> getDevelopmentMessageIds() {
        return this.appData.developmentMessageIds;
    }

    /** check if this developer message is new or not
     * @param messageID identifier of the developer message
     * @return true if no decisions have been made on this message yet
     */
    public boolean _isDeveloperMessageNew(final Long messageID) {
        // A deleted message is not new either, because deleting it also stores an entry.
        return (!getDevelopmentMessageIds().containsKey(messageID));
    }

    /** check if this developer message is viewed or not
     * @param messageID identifier of the developer message
     * @return true if the message has been marked as viewed
     */
    public boolean _isDeveloperMessageViewed(final Long messageID) {
        // Unknown and deleted messages both read as not viewed.
        final Boolean result = getDevelopmentMessageIds().get(messageID);
        return (result == null ? false : result);
    }

    /** mark this developer message as previously deleted so it is never acted on again
     * @param messageID identifier of the developer message
     */
    public void _setDeveloperMessageDeleted(final Long messageID) {
        // Only the in-memory map changes, and the mark is persisted by the next save. A later
        // _setDeveloperMessageViewed overwrites it with true.
        this.appData.developmentMessageIds.put(messageID, false);
    }

    /** mark this developer message as previously viewed so it is never acted on again
     * @param messageID identifier of the developer message
     */
    public void _setDeveloperMessageViewed(final Long messageID) {
        this.appData.developmentMessageIds.put(messageID, true);
    }

    /**
     * Only the meta data and common data maps are logged, not the debug maps. The index restarts
     * at zero for each map, and empty maps log nothing.
     */
    public void dumpMetaData(final String metaId,
                             final String typeL,
                             final String tag) {
        final String base = metaId + ":" + typeL + ":" + tag;
        int i;
        Long count;
        String k;
        Map<String, Long> counts;
        final HashMap<String, Long> j42MetaDataCounters = this.appData.j42MetaDataCounters;
        i = 0;
        for (final Map.Entry<String, Long> mapElement : j42MetaDataCounters.entrySet()) {
            k = mapElement.getKey();
            count = mapElement.getValue();
            Logger.logPlain(base + " qaz " + i++ + " MetaData Counter Key:" + k + " Value:" + count);
        }
        final HashMap<String, Map<String, Long>> j42MetaDataStrings = this.appData.j42MetaDataStrings;
        i = 0;
        for (final Map.Entry<String, Map<String, Long>> mapElement : j42MetaDataStrings.entrySet()) {
            Logger.logPlain(base + " qaz " + i++ + " MetaData Strings Key:" + mapElement.getKey());
            counts = mapElement.getValue();
            for (final Map.Entry<String, Long> count2 : counts.entrySet()) {
                Logger.logPlain(base + "     qaz MetaData String Count Key:"
                        + count2.getKey() + " Value:" + count2.getValue());
            }
        }
        final HashMap<String, Long> j42CommonDataCounters = this.appData.j42CommonDataCounters;
        i = 0;
        for (final Map.Entry<String, Long> mapElement : j42CommonDataCounters.entrySet()) {
            k = mapElement.getKey();
            count = mapElement.getValue();
            Logger.logPlain(base + " qaz " + i++ + " CommonData Counter Key:" + k + " Value:" + count);
        }
        final HashMap<String, Map<String, Long>> j42CommonDataStrings = this.appData.j42CommonDataStrings;
        i = 0;
        for (final Map.Entry<String, Map<String, Long>> mapElement : j42CommonDataStrings.entrySet()) {
            Logger.logPlain(base + " qaz " + i++ + " CommonData Strings Key:" + mapElement.getKey());
            counts = mapElement.getValue();
            for (final Map.Entry<String, Long> count2 : counts.entrySet()) {
                Logger.logPlain(base + "     qaz CommonData String Count Key:"
                        + count2.getKey() + " Value:" + count2.getValue());
            }
        }
    }

    /** get the last state of color-change; true means we did a change and just reacted to it
     * @param applicationContext current context
     * @return value
     */
    public boolean getColorChangeState(final Context applicationContext) {
        // A missing value reads as false.
        final Boolean result = FullscreenController.loadObject(applicationContext, this.configFileName, PropertyKey.COLOR_STATE_CHANGE.name());
        return (result == null ? false : result);
    }

    /** get the last remembered color index in use by the application
     * @param applicationContext current context
     * @return index of color
     */
    public int getColorIndex(final Context applicationContext) {
        final Integer result = FullscreenController.loadObject(applicationContext, this.configFileName, PropertyKey.COLOR_INDEX.name());
        return (result == null ? 0 : result);
    }

    /** get last remembered value for logic behind how colors are to be shown
     * @param applicationContext current context
     * @return value
     */
    public boolean getColorIsDarkGradient(final Context applicationContext) {
        final Boolean result = FullscreenController.loadObject(applicationContext, this.configFileName, PropertyKey.COLOR_IS_DARK_GRADIENT.name());
        return (result == null ? false : result);
    }

    /**
     * This returns the live map held in appData, not a copy, so changes made through it are
     * persisted with the next save.
     */
    public HashMap<String, Long> getJ42CommonDataCounters() {
        return this.appData.j42CommonDataCounters;
    }

    public HashMap<String, Map<String, Long>> getJ42CommonDataStrings() {
        return this.appData.j42CommonDataStrings;
    }

    public HashMap<String, Long> getJ42DebugDataCounters() {
        return this.appData.j42DebugDataCounters;
    }

    public HashMap<String, Map<String, Long>> getJ42DebugDataStrings() {
        return this.appData.j42DebugDataStrings;
    }

    public HashMap<String, Long> getJ42MetaDataCounters() {
        return this.appData.j42MetaDataCounters;
    }

    public HashMap<String, Map<String, Long>> getJ42MetaDataStrings() {
        return this.appData.j42MetaDataStrings;
    }

    /** fetch a serializable object from the configuration of this application
     * @param applicationContext application context
     * @param key key name
     * @param <T> object type
     * @return null or object
     */
    public <T extends Serializable> T getProperty(final Context applicationContext,
                                         final String key) {
        return FullscreenController.loadObject(applicationContext, this.configFileName, key);
    }

    /** get a boolean from the property store of this application
     * @param applicationContext context
     * @param key key for property
     * @param defaultValue default if not found
     * @return value
     */
    public boolean getPropertyBoolean(final Context applicationContext,
                               final String key,
                               final boolean defaultValue) {
        // defaultValue is returned when the key is missing or holds a value that is not a Boolean.
        final Serializable result = FullscreenController.loadObject(applicationContext, this.configFileName, key);
        return (result instanceof Boolean ? (Boolean) result : defaultValue);
    }

    /** get an int from the property store of this application
     * @param applicationContext context
     * @param key key for property
     * @param defaultValue default if not found
     * @return value
     */
    public int getPropertyInteger(final Context applicationContext,
                                final String key,
                                final int defaultValue) {
        final Serializable result = FullscreenController.loadObject(applicationContext, this.configFileName, key);
        return (result instanceof Integer ? (Integer) result : defaultValue);
    }

    /** get a long from the property store of this application
     * @param applicationContext context
     * @param key key for property
     * @param defaultValue default if not found
     * @return value
     */
    public long getPropertyLong(final Context applicationContext,
                                final String key,
                                final long defaultValue) {
        // A value stored as an Integer is not a Long and also yields defaultValue; for example,
        // putProperty(ctx, k, 5) followed by getPropertyLong(ctx, k, -1L) returns -1.
        final Serializable result = FullscreenController.loadObject(applicationContext, this.configFileName, key);
        return (result instanceof Long ? (Long) result : defaultValue);
    }

    /**
     * This returns the live map, so changes made through it alter the defaults every later caller
     * sees.
     */
    public Map<String, Object> getRemoteConfigDefaults() {
        return this.remoteConfigDefaults;
    }

    /** check for the current drawer hint for this execution of the application
     * @param applicationContext current context
     * @return true if it is time to show the hint
     */
    public boolean isDrawerHintNeeded(final Context applicationContext) {
        final PropertyKey key = PropertyKey.D_00;
        // There is no null check here. This relies on restoreState having stored a D_00 under this
        // key, which the constructor does before any caller can get here.
        final D_00 hintData = getProperty(applicationContext, key);
        // 43200000 ms is 12 * 60 * 60 * 1000, i.e. 12 hours. hintLastMS is rewritten on every
        // call, shown or not, so the 12 hours count from the latest call rather than from the
        // latest shown hint.
        final long now = System.currentTimeMillis();
        /* 12 hours */
        final boolean canShowadvanceToNextWeek =
                ((now - hintData.hintLastMS) > 43200000L);
        boolean showHint = true;
        /* show hint if 12 hours have passed */
        hintData.hintLastMS = System.currentTimeMillis();
        if (canShowadvanceToNextWeek) {
            hintData.hintCount = 0;
        } else {
            // The post-increment compares the old count. After the call that resets it to 0, calls
            // that see 0 and 1 still show and later calls hide, so at most three drawer hints
            // appear per run of calls spaced under 12 hours apart.
            if (hintData.hintCount++ >= 2) {
                showHint = false;
            }
        }
        /* within 12 hours, show the hint while the previous count is less than 2 */
        putProperty(applicationContext, key, hintData);
        return showHint;
    }

    /** check for the next hint
     * @param applicationContext current context
     * @param useReset when true, the hint is checked even if hints have been stopped
     * @param identifier letters that identify this hint instance and all its state changes
     * @param count number of hints to show when a hint is needed
     * @param rateMS how often we can show hints
     * @param maxAllTimeHints limit - for this hint type, what is the total number of times we show it in its lifetime?
     * @return true if it is time to show the hint
     */
    public boolean isHintNeeded(final Context applicationContext,
                                final boolean useReset,
                                final String identifier,
                                final int count,
                                final long rateMS,
                                final int maxAllTimeHints) {
        Serializable result;
        final Serializable stopHints = getProperty(applicationContext, PropertyKey.STOP_HINTS);
        int refCount;
        String key;
        D_00 hintData;
        boolean maxAllTimeHintsIsNotEqual;
        boolean rateMSIsNotEqual;
        boolean countIsNotEqual;
        boolean refCountIsNotEqual;
        long now;
        boolean canShowadvanceToNextWeek;
        boolean showHint = true;
        boolean enableHints;
        /* if hints have been stopped - do not show hints */
        if (stopHints instanceof Boolean) {
            // A STOP_HINTS value that is missing or not a Boolean never blocks hints, and useReset
            // bypasses the flag entirely.
            if (!useReset && Boolean.valueOf((Boolean) stopHints)) {
                return false;
            }
        }
        /* a changed reset counter restarts the state of this hint */
        result = getProperty(applicationContext, PropertyKey.RESET_HINTS);
        refCount = (result instanceof Integer ? (Integer) result : 0);
        // PropertyKey.HINT_ concatenates as its name, so identifier "abc" is stored under the key
        // "HINT_abc".
        key = PropertyKey.HINT_ + identifier;
        hintData = getProperty(applicationContext, key);
        if (hintData == null) {
            hintData = new D_00();
        }
        // The stored D_00 remembers the arguments of the last call. Changing any argument, or
        // bumping RESET_HINTS through resetHints, restarts this hint's lifetime count and
        // last-shown time.
        maxAllTimeHintsIsNotEqual = (hintData.maxAllTimeHints != maxAllTimeHints);
        rateMSIsNotEqual = (hintData.rateMS != rateMS);
        countIsNotEqual = (hintData.count != count);
        refCountIsNotEqual = (hintData.refCount != refCount);
        if (maxAllTimeHintsIsNotEqual || rateMSIsNotEqual || countIsNotEqual || refCountIsNotEqual) {
            hintData.maxAllTimeHints = maxAllTimeHints;
            hintData.hintCountAllTime = 0;
            // With hintLastMS at 0, the elapsed time exceeds any realistic rateMS, so the first
            // call after a restart opens a new window and shows.
            hintData.hintLastMS = 0L;
            hintData.rateMS = rateMS;
            hintData.count = count;
            hintData.refCount = refCount;
        }
        now = System.currentTimeMillis();
        // As with the drawer hint, hintLastMS is rewritten on every call, so rateMS is measured
        // from the latest call.
        canShowadvanceToNextWeek = ((now - hintData.hintLastMS) > rateMS);
        /* show hint if rateMS has passed since the last hint */
        hintData.hintLastMS = System.currentTimeMillis();
        if (canShowadvanceToNextWeek) {
            hintData.hintCount = 0;
            hintData.hintCountAllTime++;
        } else {
            // The increment happens before the test. With count 3, the call that opens a window
            // shows, calls reaching hintCount 1 and 2 show, and 3 hides. So count hints show per
            // window, and a count of 0 or 1 lets only the opening call show.
            hintData.hintCount++;
            if (hintData.hintCount >= count) {
                showHint = false;
            } else {
                hintData.hintCountAllTime++;
            }
        }
        /* never show more than maxAllTimeHints in the lifetime of this hint */
        enableHints = showHint && (hintData.hintCountAllTime <= hintData.maxAllTimeHints);
        putProperty(applicationContext, key, hintData);
        return enableHints;
    }

    /** save the color used at this moment
     * @param applicationContext current context
     * @param colorStateChange new state to remember
     */
    public void putColorChangeState(final Context applicationContext,
                                    final boolean colorStateChange) {
        FullscreenController.saveObject(applicationContext, this.configFileName, PropertyKey.COLOR_STATE_CHANGE.name(), colorStateChange);
    }

    /** save the color index used by the application
     * @param applicationContext current context
     * @param colorIndex the index of the color to save
     */
    public void putColorIndex(final Context applicationContext,
                              final int colorIndex) {
        FullscreenController.saveObject(applicationContext, this.configFileName, PropertyKey.COLOR_INDEX.name(), colorIndex);
    }

    /** save the logic behind what it means to select a color
     * @param applicationContext current context
     * @param is_dark_gradient new value to keep
     */
    public void putColorIsDarkGradient(final Context applicationContext, final boolean is_dark_gradient) {
        FullscreenController.saveObject(applicationContext, this.configFileName, PropertyKey.COLOR_IS_DARK_GRADIENT.name(), is_dark_gradient);
    }

    /** replace the common data string counts
     * @param applicationContext context
     * @param j42CommonDataStrings map of maps with String counts
     * @param doImmediate true - the data is saved, false - will be saved later
     */
    public void putJ42CommonDataStrings(final Context applicationContext, final HashMap<String, Map<String, Long>> j42CommonDataStrings,
                                        final boolean doImmediate) {
        // Only the map reference is replaced. With doImmediate false the new map is persisted only
        // when a later saveState runs, and every save writes the whole D_01, so pending changes to
        // the other maps go out with it.
        this.appData.j42CommonDataStrings = j42CommonDataStrings;
        if (doImmediate) {
            saveState(applicationContext, "putJ42CommonDataStrings", this.getClass().getSimpleName());
        }
    }

    /** replace the debug data counters
     * @param applicationContext context
     * @param j42DebugDataCounters map of longs
     * @param doImmediate true - the data is saved, false - will be saved later
     */
    public void putJ42DebugDataCounters(final Context applicationContext, final HashMap<String, Long> j42DebugDataCounters,
                                 final boolean doImmediate) {
        this.appData.j42DebugDataCounters = j42DebugDataCounters;
        if (doImmediate) {
            saveState(applicationContext, "putJ42DebugDataCounters", this.getClass().getSimpleName());
        }
    }

    /** replace the debug data string counts
     * @param applicationContext context
     * @param j42DebugDataStrings map of maps with String counts
     * @param doImmediate true - the data is saved, false - will be saved later
     */
    public void putJ42DebugDataStrings(final Context applicationContext, final HashMap<String, Map<String, Long>> j42DebugDataStrings,
                                final boolean doImmediate) {
        this.appData.j42DebugDataStrings = j42DebugDataStrings;
        if (doImmediate) {
            saveState(applicationContext, "putJ42DebugDataStrings", this.getClass().getSimpleName());
        }
    }

    /** replace the meta data counters
     * @param applicationContext context
     * @param j42MetaDataCounters map of longs
     * @param doImmediate true - the data is saved, false - will be saved later
     */
    public void putJ42MetaDataCounters(final Context applicationContext, final HashMap<String, Long> j42MetaDataCounters,
                                       final boolean doImmediate) {
        this.appData.j42MetaDataCounters = j42MetaDataCounters;
        if (doImmediate) {
            saveState(applicationContext, "putJ42MetaDataCounters", this.getClass().getSimpleName());
        }
    }

    /** replace the meta data string counts
     * @param applicationContext context
     * @param j42MetaDataStrings map of maps with String counts
     * @param doImmediate true - the data is saved, false - will be saved later
     */
    public void putJ42MetaDataStrings(final Context applicationContext, final HashMap<String, Map<String, Long>> j42MetaDataStrings,
                                       final boolean doImmediate) {
        this.appData.j42MetaDataStrings = j42MetaDataStrings;
        if (doImmediate) {
            saveState(applicationContext, "putJ42MetaDataStrings", this.getClass().getSimpleName());
        }
    }

    /**
     * This has the same contract as the other put methods, applied to the common data counters.
     */
    public void putJ4CommonDataCounters(final Context applicationContext, final HashMap<String, Long> j42CommonDataCounters,
                                        final boolean doImmediate) {
        this.appData.j42CommonDataCounters = j42CommonDataCounters;
        if (doImmediate) {
            saveState(applicationContext, "putJ42CommonDataCounters", this.getClass().getSimpleName());
        }
    }

    /** save any serializable object in config
     * @param applicationContext current context
     * @param key key name to access object
     * @param value initial value or new value to set in config
     * @param <T> type parameter
     */
    public <T extends Serializable> void putProperty(final Context applicationContext,
                                                     final String key,
                                                     final T value) {
        // String keys share one namespace with PropertyKey names, so a key equal to an enum name
        // reaches the same stored entry.
        FullscreenController.saveObject(applicationContext, this.configFileName, key, value);
    }

    /** allow hints again and change the reset counter so that the state of every hint restarts
     * @param applicationContext current context
     */
    public void resetHints(final Context applicationContext) {
        Serializable result;
        int refCount;
        putProperty(applicationContext, PropertyKey.STOP_HINTS, false);
        final PropertyKey key = PropertyKey.RESET_HINTS;
        result = getProperty(applicationContext, key);
        // A missing counter counts as 0, so the first reset stores 1 and a stored 2 becomes 3.
        refCount = (result instanceof Integer ? (Integer) result : 0) + 1;
        putProperty(applicationContext, key, refCount);
    }

    /** read config and create caches for use when upserting counters
     * @param applicationContext current context
     */
    public void restoreState(final Context applicationContext,
                             final String tag,
                             final String classTag) {
        D_00 hintData;
        /* read the persisted data, creating and saving it when it is missing */
        final PropertyKey key = PropertyKey.D_00;
        // A missing D_00 is saved at once, so later reads of this key always find a value.
        hintData = getProperty(applicationContext, key);
        if (hintData == null) {
            hintData = new D_00();
            putProperty(applicationContext, key, hintData);
        }
        this.hintData = hintData;
        D_01 appData;
        final PropertyKey appKey = PropertyKey.D_01;
        appData = getProperty(applicationContext, appKey);
        if (appData == null) {
            appData = new D_01();
            putProperty(applicationContext, appKey, appData);
        }
        // This replaces the in-memory D_01 with the stored one, so calling restoreState again
        // discards changes not yet saved.
        this.appData = appData;
    }

    /** save state of persistent caches
     * @param applicationContext current context
     */
    public void saveState(final Context applicationContext,
                          final String tag,
                          final String classTag) {
        // Only D_01 is written here; hint data is saved by the hint methods themselves.
        putProperty(applicationContext, PropertyKey.D_01, this.appData);
    }

    /** stop hints from being shown, unless a caller asks to ignore this flag
     * @param applicationContext current context
     */
    public void stopHints(final Context applicationContext) {
        putProperty(applicationContext, PropertyKey.STOP_HINTS, true);
    }

    private <T extends Serializable> T getProperty(final Context applicationContext,
                                                   final PropertyKey key) {
        // The enum name is the stored key, so renaming a constant leaves its stored value under
        // the old name where reads no longer find it.
        return FullscreenController.loadObject(applicationContext, this.configFileName, key.name());
    }

    private <T extends Serializable> void putProperty(final Context applicationContext,
                                                      final PropertyKey key,
                                                      final T value) {
        FullscreenController.saveObject(applicationContext, this.configFileName, key.name(), value);
    }

    /** keys of the properties kept in the configuration file; the names are the stored keys
     */
    public enum PropertyKey {
        COLOR_INDEX,
        COLOR_STATE_CHANGE,
        D_00,
        D_01,
        /** HINT refers to some identifier passed in and is shown in the config table with the word "HINT_" prepended to it */
        HINT_,
        /** global flag to show hints or not */
        STOP_HINTS,
        /** counter that, when changed, restarts the state of every hint */
        RESET_HINTS,
        /** user's desired logic of whether colors should go dark->light or light->dark when constructing gradient */
        COLOR_IS_DARK_GRADIENT;
    }

    /** persisted counters and string counts */
    @Keep
    public static class D_01 implements Serializable {
        /**
         * Changing serialVersionUID makes previously stored D_01 instances fail Java
         * deserialization. Deserialization does not run the constructor, so a field added later is
         * null in data stored before it existed.
         */
        private static final long serialVersionUID = 319220190203L;
        /** meta data counters */
        public HashMap<String, Long> j42MetaDataCounters;
        /** meta data string counts */
        public HashMap<String, Map<String, Long>> j42MetaDataStrings;
        /** common data counters */
        public HashMap<String, Long> j42CommonDataCounters;
        public HashMap<String, Map<String, Long>> j42CommonDataStrings;
        /** debug data counters */
        public HashMap<String, Long> j42DebugDataCounters;
        public HashMap<String, Map<String, Long>> j42DebugDataStrings;

        public Map<Long, Boolean> developmentMessageIds;

        public D_01() {
            j42MetaDataCounters = new HashMap<>();
            j42MetaDataStrings = new HashMap<>();
            j42CommonDataCounters = new HashMap<>();
            j42CommonDataStrings = new HashMap<>();
            j42DebugDataCounters = new HashMap<>();
            j42DebugDataStrings = new HashMap<>();
            developmentMessageIds = new HashMap<>();
        }
    }

    @Keep
    public static class D_00 implements Serializable {
        /**
         * The same serialVersionUID rule applies here. On deserialization the field initializers
         * are skipped and the stored values are used instead.
         */
        private static final long serialVersionUID = 2017022211021005L;

        /* time this data was created */
        private long dataId = System.currentTimeMillis();

        /** count of hints that have been shown */
        private int hintCount = 0;
        /** count of hints shown over the lifetime of this hint */
        private int hintCountAllTime = 0;
        /** limit of hints shown over the lifetime of this hint */
        private int maxAllTimeHints =  0;
        /** last time we showed a hint to user */
        private long hintLastMS = 0L;
        /**
         * rateMS, count and refCount record the arguments of the last isHintNeeded call, and any
         * mismatch restarts the hint.
         */
        private long rateMS = 0L;
        private int count = 0;
        private int refCount = 0;

        /** instances are only created by the outer class */
        private D_00() {
        }
    }

    /** keys and default values for remote configuration */
    public enum RemoteConfigDefault {
        /**
         * Every default is a String, the numeric and boolean ones included.
         */
        CURRENT_VERSION("0"),
        APPLICATION_NAME("J42DA0055E: App config fault."),
        EMAIL_TO_FEATURE("support@company.example"),
        EMAIL_TO_PROBLEM("support@company.example"),
        BIRTH_YEAR("2017"),
        BIRTH_MONTH("0"),
        BIRTH_DAY("1"),
        TOP_AREA_MESSAGE(""),
        RED_BALL_MESSAGE("There are no new messages. Try again later."),
        SPARE_01("01"),
        SPARE_02("03"),
        HELP_TEXT(""),
        MESSAGES(""),
        AD_TYPE("HOUSE"),
        FEATURE_TEST_NLS("false");

        public String defaultValue;

        RemoteConfigDefault(
                final String _defaultValue) {
            defaultValue = _defaultValue;
        }
    }
}
