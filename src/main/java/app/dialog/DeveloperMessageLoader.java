/*
 * Reads the developer-message list from remote config as JSON and turns each entry into one slot
 * of a MessageLoadContext.MessageBatch. It then hands the batch to a callback on the same thread.
 * When any slot is valid, the callback stores the batch on the application and shows the second
 * hint's menu item. When any valid slot is also new, it schedules an icon spin on the first hint
 * that ends in NewMessageNotifier. MessageCallback carries both hints and this loader, so that
 * notifier can reach them, the activity and the owner's settings.
 */
package app.dialog;

import android.app.Activity;

import app.common.ResultCallback;
import lib.base.tools.common.error.LoggedException;
import app.device.info.ThreadUtils;
import app.hint.HintPresenter;
import app.hint.IconSpinRunnable;
import app.help.HelpActivity;
import app.logging.Logger;
import app.remoteconfig.RemoteConfigManager;
import app.ui.toast.CountDownHolder;

import com.symevex.android42.activity.J42Data_Application;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Locale;

public class DeveloperMessageLoader implements Runnable {

    public final Activity activity;
    public final MessageLoadContext owner;
    public final HelpActivity.MessageBundle result;

    public DeveloperMessageLoader(MessageLoadContext owner
            , HelpActivity.MessageBundle result, Activity activity) {
        this.owner = owner;
        this.result = result;
        this.activity = activity;
    }

    // Result callback that keeps the hints and this loader for NewMessageNotifier.
    abstract class MessageCallback implements ResultCallback {
        final HintPresenter firstHint;
        final HintPresenter secondHint;
        final DeveloperMessageLoader loader = DeveloperMessageLoader.this;

        MessageCallback (HintPresenter firstHint, HintPresenter secondHint) {
            this.firstHint = firstHint;
            this.secondHint = secondHint;
        }
    }

    @SuppressWarnings ("unused")
    @Override
    public void run(){
        J42Data_Application application = owner.application;
        int buildVersion = owner.buildVersion;

        // Installs a fresh one-count CountDownHolder on the application before loading, replacing
        // any earlier one.
        owner.application.developerMessagesThreadGate = new CountDownHolder (1);

        MessageLoadContext.MessageBatch messages;
        HintPresenter firstHint = result.firstHint;
        HintPresenter secondHint = result.secondHint;

        ResultCallback resultCallback = new MessageCallback (firstHint, secondHint) {

            @Override
            public Object onResult(Object result) {
                MessageLoadContext.MessageBatch messages =
                        (MessageLoadContext.MessageBatch) result;

                // A null batch, as passed when remote config holds no messages, does nothing here.
                if (messages != null) {
                    boolean newMsgAvail = false;
                    // Both scans stop at the first true flag. Slots skipped during parsing keep
                    // the default false and never count.
                    for (boolean valid : messages.valid) {
                        if (valid) {
                            newMsgAvail = true;
                            break;
                        }
                    }

                    if (newMsgAvail) {
                        owner.application.developerMessagesInfo = messages;
                        secondHint.menuItem.setVisible(true);

                        newMsgAvail = false;
                        for (boolean isNew : messages.isNew) {
                            if (isNew) {
                                newMsgAvail = true;
                                break;
                            }
                        }

                        if (newMsgAvail) {
                            // The spin and the notifier are scheduled only if at least one valid
                            // slot is new. A batch of only seen messages still shows the menu
                            // item, but with no animation.
                            ThreadUtils.showAfterDelay (
                                firstHint.activity, 3000,
                                new IconSpinRunnable (
                                    firstHint,
                                    4000,
                                    0xffffff00,
                                    new NewMessageNotifier (this)
                                )
                            );
                        }
                    }
                }
                return null;
            }
        };

        Locale usersLocale = NlsStrings.getInstance().getLocale (activity);
        String usersLanguage = usersLocale.getLanguage ();

        // The lookup passes the MESSAGES default plus a suffix built from the build version, so
        // build 57 asks with "_57".
        String msgsJson =
                RemoteConfigManager.getString(J42Data_Application.RemoteConfigDefault.MESSAGES,
                        "_" + buildVersion);
        try {
            // An empty string means no messages. It is logged, counted per user language (for
            // example EVENT_NoDevMsg.de), and the callback gets null.
            if (msgsJson.length() == 0) {
                Logger.logLine("J42UN0226D: NoDevMsg bldVer:" + buildVersion);
                DataCounter.getInstance().recordEventCount(
                        activity, application, "EVENT_" + "NoDevMsg." + usersLanguage, 1
                );
                resultCallback.onResult(null);
                return;
            }

            // The JSON must be an object whose root key holds an array. If parsing fails here, the
            // outer catch logs a crash and the callback is never called.
            JSONObject msgsStorage = new JSONObject(msgsJson);
            JSONArray localMessageList = msgsStorage.getJSONArray("root");
            // The batch has one slot per array entry, including entries that are skipped later.
            messages = new MessageLoadContext.MessageBatch(
                    localMessageList.length(), firstHint, secondHint
            );

            // The update clause also runs after each continue, so validCount always equals i. A
            // skipped entry therefore leaves its own slot with valid still false.
            for (int i = 0, validCount = 0; i < localMessageList.length(); i++, validCount++) {
                try {
                    JSONObject entry = localMessageList.getJSONObject(i);
                    // A missing or unreadable active flag counts as active.
                    boolean active = true;
                    try {
                        active = entry.getBoolean("active");
                    } catch (Exception ignored) { };
                    if (! active) {
                        // Do not load the message.
                        continue;
                    }

                    String temp;
                    temp = "";
                    try {
                        temp = entry.getString("msgType");
                    } catch (Exception _ignore) { };
                    // A missing msgType becomes the empty string, which setStoreType maps to
                    // UNKNOWN.
                    messages.setStoreType(validCount, temp);

                    int number = 0;
                    try {
                        number = entry.getInt("msgId");
                    } catch (Exception _ignore) { };
                    // Only the low 16 bits are kept: msgId 70000 is stored as 4464, and values
                    // from 32768 to 65535 become negative shorts.
                    messages.msgIds [validCount] = (short) (number & 0xffff);

                    number = 0;
                    try {
                        number = entry.getInt("msgVer");
                    } catch (Exception _ignore) { };
                    messages.msgVersions [validCount] = (short) (number & 0xffff);

                    temp = "";
                    try {
                        temp = entry.getString("appStoreId");
                    } catch (Exception _ignore) { };
                    messages.appStoreIds [validCount] = temp;

                    // Each language field holds a JSON object encoded as a string. The user's
                    // language is tried first, then en, then all, and an entry with none of them
                    // is skipped.
                    JSONObject msgSpecs = null;
                    try {
                        msgSpecs = new JSONObject (
                                entry.getString(usersLanguage)
                        );
                    } catch (Exception ignored) { }
                    if (msgSpecs == null) {
                        try {
                            msgSpecs = new JSONObject (
                                    entry.getString("en")
                            );
                        } catch (Exception ignored) { }
                    }
                    if (msgSpecs == null) {
                        try {
                            msgSpecs = new JSONObject (
                                    entry.getString("all")
                            );
                        } catch (Exception ignored) { }
                    }
                    if (msgSpecs == null) {
                        // Do not load the message.
                        continue;
                    }

                    // Packs the build version into the upper 32 bits, msgId into bits 16 to 31 and
                    // msgVer into the low 16 bits. Masking with 0xffff undoes the sign extension
                    // of the stored shorts. Build 3, id 5 and version 2 give 12884901888 + 327680
                    // + 2 = 12885229570.
                    long key =
                            (((long) buildVersion << 32) |
                                    ((long) messages.msgIds[validCount] & 0xffff) << 16) |
                                    ((long) messages.msgVersions[validCount] & 0xffff);

                    temp = "";
                    try {
                        temp = msgSpecs.getString("title");
                    } catch (Exception _ignore) { };
                    messages.titles[validCount] = temp;

                    temp = "";
                    try {
                        temp = msgSpecs.getString("text");
                    } catch (Exception _ignore) { };
                    messages.texts[validCount] = temp;

                    // valid is set only after every field is filled. isNew asks the application
                    // whether this packed key is new.
                    messages.valid [validCount] = true;
                    messages.keys[validCount] = key;
                    messages.isNew[validCount] =
                            application._isDeveloperMessageNew (key);

                } catch (Exception e) {
                    // A failure inside one entry marks only that slot invalid, and the loop moves
                    // on to the next entry.
                    messages.valid [validCount] = false;
                }
            }
            resultCallback.onResult (messages);

        } catch (Exception e) {
            Logger.logCrash(new LoggedException("J42UN0310E:", e));
        }
    }
}
