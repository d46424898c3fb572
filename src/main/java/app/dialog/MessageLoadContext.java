/*
 * Carries the application and build version that DeveloperMessageLoader reads. It also defines
 * MessageBatch, the parsed message list shared by the loader, its callback and ItemAdapter. A
 * batch stores one message per index across parallel arrays, all of length count.
 */
package app.dialog;

import com.symevex.android42.activity.J42Data_Application;

import app.core.debug.BufferAppender;
import lib.base.tools.common.impl.reflect.core.ReflectionDump;
import app.hint.HintPresenter;

public class MessageLoadContext {
    public J42Data_Application application;
    public final int buildVersion;
    /**
     * Taken from the NlsStrings singleton when the context is created; NewMessageNotifier reads
     * its strings through it.
     */
    public NlsStrings settings = NlsStrings.getInstance();
    public MessageLoadContext(J42Data_Application application, int buildVersion) {
        this.application = application;
        this.buildVersion = buildVersion;
    }

    @SuppressWarnings ("unused")
    public static class MessageBatch {
        public enum StoreType { UNKNOWN, APPSTORE, APPBETA, INFO };

        public final int count;
        public final String[] appStoreIds;
        public final String[] titles;
        public final String[] texts;
        public final short[] msgIds;
        public final short[] msgVersions;
        public final long[] keys;
        public final StoreType[] storeTypes;
        public final boolean[] valid;
        public final boolean[] isNew;

        // Every array is allocated to count and holds Java defaults (null, zero, false) until the
        // loader fills a slot. The hint arguments are not kept.
        public MessageBatch (int count, HintPresenter firstHint, HintPresenter secondHint) {
            this.count = count;
            appStoreIds = new String[count];
            titles = new String[count];
            texts = new String[count];
            msgIds = new short[count];
            msgVersions = new short[count];
            keys = new long[count];
            storeTypes = new StoreType[count];
            valid = new boolean[count];
            isNew = new boolean[count];
        }

        // Matching is exact and case-sensitive against the enum names, so appstore stays UNKNOWN.
        // A null string throws.
        public void setStoreType (int index, String storeType) {
            storeTypes [index] = StoreType.UNKNOWN;
            if (storeType.equals (StoreType.APPSTORE.name())) {
                storeTypes [index] = StoreType.APPSTORE;
            } else if (storeType.equals (StoreType.APPBETA.name())) {
                storeTypes [index] = StoreType.APPBETA;
            } else if (storeType.equals (StoreType.INFO.name())) {
                storeTypes [index] = StoreType.INFO;
            }
        }

        @Override
        public String toString () {
            StringBuffer buffer = new StringBuffer();
            // Dumps the fields by reflection into the buffer.
            ReflectionDump.dump (false, this, false,
                    new BufferAppender(buffer));

            return buffer.toString();
        }
    }
}
