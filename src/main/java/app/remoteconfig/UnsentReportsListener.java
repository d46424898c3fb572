/*
 * Turns a Boolean task into a Result whose value is the answer as text.
 */
package app.remoteconfig;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import app.async.Result;
import app.common.ResultCallback;

/** Hands Crashlytics' answer, whether unsent reports exist, to the handler. */
public class UnsentReportsListener implements OnCompleteListener<Boolean> {
    public final ResultCallback<Void, Result<String>> resultHandler;

    public UnsentReportsListener(ResultCallback<Void, Result<String>> resultHandler) {
        this.resultHandler = resultHandler;
    }

    @Override
    public void onComplete(@NonNull Task<Boolean> task) {
        // getResult throws on a failed task before the handler is called; a successful task gives
        // "true" or "false". resultHandler must not be null.
        resultHandler.onResult(new Result<String>(task.isSuccessful(), String.valueOf(task.getResult())));
    }
}
