/*
 * Base for objects that serialize their own fields through subclass hooks and then append two
 * Serializable blocks of counter maps. The first block, D_00, holds meta and common data, and the
 * second, D_01, holds debug data. writeExternal writes the subclass data, then D_00, then D_01,
 * and readExternal reads them back in the same order. A debug block that cannot be read is
 * replaced with an empty one. A static monitor makes every read and write across all instances run
 * one at a time. createInstance is a reflective constructor helper that returns null on failure.
 */
package com.symevex.android42.activity;

import androidx.annotation.Keep;

import app.logging.Logger;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public abstract class J42Data_Activity implements Externalizable {

    /**
     * Shared by every instance, so reads and writes of all objects of this type never overlap.
     */
    public static final Object monitor = new Object();

    public static int instanceCounter;
    private static final long serialVersionUID = 21130900102L;

    @Keep
    public static class D_00 implements Serializable {
        /**
         * Changing either serialVersionUID makes streams written with the old value fail to
         * deserialize with InvalidClassException.
         */
        private static final long serialVersionUID = 3191201902024L;
        /**
         * Flat maps from a name to a count, and nested maps from a name to per-string counts; the
         * common-data maps repeat the same layout.
         */
        public HashMap<String, Long> j42MetaDataCounters = new HashMap<>();
        public HashMap<String, Map<String, Long>> j42MetaDataStrings = new HashMap<>();
        public HashMap<String, Long> j42CommonDataCounters = new HashMap<>();
        public HashMap<String, Map<String, Long>> j42CommonDataStrings = new HashMap<>();
    }

    @Keep
    public static class D_01 implements Serializable {
        private static final long serialVersionUID = 3191201902024L;
        public HashMap<String, Long> j42DebugDataCounters = new HashMap<>();
        public HashMap<String, Map<String, Long>> j42DebugDataStrings = new HashMap<>();
    }

    private D_00 metaAndCommonData = new D_00();
    private D_01 debugData = new D_01();

    /**
     * Calls the public constructor whose parameter types exactly match cArg. Any failure, such as
     * no matching constructor or the constructor throwing, is logged through Logger.logCrash and
     * null is returned, so callers must check for null. Example: createInstance(Foo.class, new
     * Class<?>[]{String.class}, new Object[]{"x"}) runs new Foo("x").
     */
    public static <T> T createInstance(final Class<T> clazz, final Class<?>[] cArg, final Object[] values) {
        T t = null;
        try {
            final Constructor<T> constructor = clazz.getConstructor(cArg);
            t = constructor.newInstance(values);
        } catch (Exception e) {
            Logger.logCrash(e);
        }
        return t;
    }

    /**
     * Logs every counter and every nested string count of the meta and common maps, with nested
     * entries indented by four spaces. Order follows HashMap iteration, and a null inner map
     * throws NullPointerException.
     */
    private void dumpMetaData() {
        Set<HashMap.Entry<String, Long>> counters = metaAndCommonData.j42MetaDataCounters.entrySet();
        for (final Map.Entry<String, Long> c : counters) {
            Logger.logPlain(new StringBuilder("qaz MetaData Counter Key:").append(c.getKey()).append(" Value:").append(c.getValue()).toString());
        }
        Set<HashMap.Entry<String, Map<String, Long>>> strings = metaAndCommonData.j42MetaDataStrings.entrySet();
        for (final Map.Entry<String, Map<String, Long>> s : strings) {
            Logger.logPlain(new StringBuilder("qaz MetaData Strings Key:").append(s.getKey()).toString());
            Set<Map.Entry<String, Long>> counts = s.getValue().entrySet();
            for (final Map.Entry<String, Long> c : counts) {
                Logger.logPlain(new StringBuilder("    qaz MetaData String Count Key:").append(c.getKey()).append(" Value:").append(c.getValue()).toString());
            }
        }
        counters = metaAndCommonData.j42CommonDataCounters.entrySet();
        for (final Map.Entry<String, Long> c : counters) {
            Logger.logPlain(new StringBuilder("qaz CommonData Counter Key:").append(c.getKey()).append(" Value:").append(c.getValue()).toString());
        }
        strings = metaAndCommonData.j42CommonDataStrings.entrySet();
        for (final Map.Entry<String, Map<String, Long>> s : strings) {
            Logger.logPlain(new StringBuilder("qaz CommonData Strings Key:").append(s.getKey()).toString());
            Set<Map.Entry<String, Long>> counts = s.getValue().entrySet();
            for (final Map.Entry<String, Long> c : counts) {
                Logger.logPlain(new StringBuilder("    qaz CommonData String Count Key:").append(c.getKey()).append(" Value:").append(c.getValue()).toString());
            }
        }
    }

    public abstract int getDebugValue();

    public abstract void setDebugValue(int newValue);

    private HashMap<String, Long> getJ42CommonDataCounters() {
        return metaAndCommonData.j42CommonDataCounters;
    }

    private HashMap<String, java.util.Map<String, Long>> getJ42CommonDataStrings() {
        return metaAndCommonData.j42CommonDataStrings;
    }

    private HashMap<String, Long> getJ42DebugDataCounters() {
        return debugData.j42DebugDataCounters;
    }

    private HashMap<String, java.util.Map<String, Long>> getJ42DebugDataStrings() {
        return debugData.j42DebugDataStrings;
    }

    private HashMap<String, Long> getJ42MetaDataCounters() {
        return metaAndCommonData.j42MetaDataCounters;
    }

    private HashMap<String, java.util.Map<String, Long>> getJ42MetaDataStrings() {
        return metaAndCommonData.j42MetaDataStrings;
    }

    /**
     * Each put method stores the given map itself, so later changes made by the caller show up
     * here, and a null argument leaves a null map.
     */
    private void putJ42CommonDataStrings(HashMap<String, java.util.Map<String, Long>> j42CommonDataStrings) {
        this.metaAndCommonData.j42CommonDataStrings = j42CommonDataStrings;
    }

    private void putJ42DebugDataCounters(HashMap<String, Long> j42DebugDataCounters) {
        this.debugData.j42DebugDataCounters = j42DebugDataCounters;
    }

    private void putJ42DebugDataStrings(HashMap<String, java.util.Map<String, Long>> j42DebugDataStrings) {
        this.debugData.j42DebugDataStrings = j42DebugDataStrings;
    }

    private void putJ42MetaDataCounters(HashMap<String, Long> j42MetaDataCounters) {
        this.metaAndCommonData.j42MetaDataCounters = j42MetaDataCounters;
    }

    private void putJ42MetaDataStrings(HashMap<String, java.util.Map<String, Long>> j42MetaDataStrings) {
        this.metaAndCommonData.j42MetaDataStrings = j42MetaDataStrings;
    }

    private void putJ4CommonDataCounters(HashMap<String, Long> j42CommonDataCounters) {
        this.metaAndCommonData.j42CommonDataCounters = j42CommonDataCounters;
    }

    /**
     * Subclass hook that reads its own fields first; it declares no IOException, so the subclass
     * must handle read failures itself.
     */
    public abstract void app_readExternal(final ObjectInput objInput);

    public abstract void app_writeExternal(final ObjectOutput objOutput) throws IOException;

    @Override
    public void readExternal(ObjectInput objInput) throws IOException, ClassNotFoundException {
        synchronized (monitor) {
            this.app_readExternal(objInput);
            // Must mirror writeExternal: subclass data, then D_00, then D_01. A failure while
            // reading D_00 propagates to the caller.
            metaAndCommonData = (D_00)objInput.readObject();
            try {
                debugData = (D_01)objInput.readObject();  // Note new optional persistent debugData may not be read.
            } catch (Exception e) {
                debugData = new D_01();
                e.printStackTrace();
            }
        }
    }

    @Override
    public void writeExternal(ObjectOutput objOutput) throws IOException {
        synchronized (monitor) {
            this.app_writeExternal(objOutput);
            // Written after the subclass data, in the order readExternal reads it back.
            objOutput.writeObject(metaAndCommonData);
            objOutput.writeObject(debugData);
        }
    }
}
