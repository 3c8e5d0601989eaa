/*
 * Runs text translations on a background AsyncTask and hands the results to a TranslateActivity.
 * startTranslation cancels any earlier task and starts a new one with the source language, target
 * language and text. The task shows a cancelable progress dialog, then sends a GET to the endpoint
 * set in preferences and joins the translated pieces from the JSON reply. onPostExecute passes the
 * result to onTranslationResult, which dismisses the dialog and then shows an error, shows a
 * whole-text translation, or caches a sentence translation. The helper and its inner task share
 * the task and progressDialog fields, and both context and listener are cast to TranslateActivity.
 */
package com.gg.app.qd.ev.translatemode;

import app.dictionary.DialogHelper;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;

import com.gg.app.qd.ev.R;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import translation.TranslationCache;
import translation.TranslationCacheItem;

import org.json.JSONArray;

/**
 * The helper is its own dialog cancel listener, so cancelling the progress dialog cancels the
 * current task through onCancel.
 */
public final class TranslateHelper implements DialogInterface.OnCancelListener {
    public final TranslateListener listener;
    public final Context context;
    /**
     * The most recently started task; onCancelled compares against it to tell the current task
     * from a superseded one.
     */
    public TranslateTask task;
    /**
     * Set in onPreExecute and cleared to null when a result arrives or the current task is
     * cancelled.
     */
    public ProgressDialog progressDialog;

    public interface TranslateListener {
    }

    /**
     * Takes (sl, tl, text) as execute arguments; index and subIndex ride along unchanged to
     * onTranslationResult.
     */
    public final class TranslateTask extends AsyncTask<String, Integer, String> {
        public final int index;
        public final int subIndex;
        public final String sourceText;

        public TranslateTask(String text, int index, int subIndex) {
            super();
            this.sourceText = text;
            this.index = index;
            this.subIndex = subIndex;
        }

        @Override
        public final void onPreExecute() {
            // The last three arguments make the dialog indeterminate and cancelable, with this
            // helper as its cancel listener.
            progressDialog = ProgressDialog.show(context, context.getResources().getString(R.string.translate_activity_name), "Đang dịch...", true, true, TranslateHelper.this);
            super.onPreExecute();

        }

        @Override
        public final String doInBackground(String... params) {
            Log.i("TRANS HELPER", "do in bkground");
            // Locking on the class object makes requests from every helper run one at a time, even
            // on the thread-pool executor.
            synchronized (TranslateHelper.class) {
                String sl = params[0];
                String tl = params[1];
                String text = params[2];
                // Stays empty on any failure; onTranslationResult treats an empty result as an
                // error.
                String trans = "";
                OkHttpClient client = new OkHttpClient();
                HttpUrl googleTranslate = null;
                try {
                    // The server is the setting pref_key_translate_url (default: the service address).
                    googleTranslate = HttpUrl.get(PreferenceManager.getDefaultSharedPreferences(context).getString("pref_key_translate_url", "https://translate.googleapis.com/translate_a/single"));
                } catch (IllegalArgumentException e) {
                }

                // OkHttp percent-encodes each query value, so the text can be added raw.
                HttpUrl.Builder builder = googleTranslate.newBuilder();
                builder.addQueryParameter("client", "gtx");
                builder.addQueryParameter("sl", sl);
                builder.addQueryParameter("tl", tl);
                builder.addQueryParameter("dt", "t");
                builder.addQueryParameter("q", text);

                HttpUrl url = builder.build();

                String reqUrl = url.toString();
                System.out.println("========= url " + reqUrl);
                Request.Builder req = new Request.Builder();
                req.url(reqUrl);
                Request request = req.build();
                // try-with-resources closes the response even when parsing throws.
                try (Response response = client.newCall(request).execute()) {
                    String respond = response.body().string();
                    System.out.println("========== respond " + respond);
                    // Element 0 of the reply is a list of segments, and element 0 of each segment
                    // is one translated piece; pieces join with no separator, e.g. [[["Hi.
                    // ",…],["Bye.",…]]] gives "Hi. Bye.".
                    JSONArray array = new JSONArray(respond);
                    JSONArray sentences = array.getJSONArray(0);

                    StringBuilder joined = new StringBuilder();
                    for (int i = 0; i < sentences.length(); i++) {
                        JSONArray sentence = sentences.getJSONArray(i);
                        joined.append(sentence.getString(0));
                    }
                    System.out.println("========= translated " + joined);
                    // Throwing reuses the catch path, so an empty join leaves trans as "".
                    if (joined.length() == 0) {
                        throw new Exception("empty result");
                    }

                    trans = joined.toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return trans;
            }
        }

        @Override
        public final void onPostExecute(String result) {
            Log.i("TRANS HELPER", "on post result");
            // Runs on the main thread, and only for tasks that were not cancelled.
            onTranslationResult(this.index, this.subIndex, this.sourceText, result);
            super.onPostExecute(result);
        }

        @Override
        public final void onCancelled(String result) {
            Log.i("TRANS HELPER", "on cancelled");
            // A cancelled task's result is dropped. If it is still the current task, its progress
            // dialog is dismissed and the screen's state message comes back; a newer task keeps
            // its own dialog.
            TranslateActivity activity = (TranslateActivity) listener;
            // Without the task == this check, a superseded task would dismiss the newer task's
            // dialog.
            if (task == this && activity.started) {
                if (progressDialog != null)
                    progressDialog.dismiss();
                progressDialog = null;
                activity.showStateMessage();
            }
            super.onCancelled(result);
        }
    }


    public TranslateHelper(Context context, TranslateListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Only a RUNNING task counts; a PENDING or FINISHED task, or no task, gives false.
     */
    public final boolean isTranslating() {
        if (task == null) return false;
        Log.i("TRANS HELPER", "Trans task status " + task.getStatus());
        if (task.getStatus() == AsyncTask.Status.RUNNING) {
            return true;
        }
        return false;
    }

    public final void startTranslation(String sl, String tl, String text, int index, int subIndex) {
        Log.i("TRANS HELPER", "start task");
        // A cancelled task reports through onCancelled, not onPostExecute, so only the newest
        // result reaches onTranslationResult.
        if (task != null)
            task.cancel(true);

        task = new TranslateTask(text, index, subIndex);
        // The argument order must match params[0..2] in doInBackground.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, sl, tl, text);
    }

    public final void onTranslationResult(int index, int subIndex, String sourceText, String result) {
        // If the activity is not started, this returns before the dialog is touched.
        if (context != null) {
            TranslateActivity activity = (TranslateActivity) context;
            if (!activity.started)
                return;
        }

        // Dismissing here means every path below runs with the dialog already cleared.
        if (progressDialog != null)
            progressDialog.dismiss();
        progressDialog = null;

        Log.i("TRANS HELPER", result == null ? "null" : result);
        // Null or empty is the error path: it shows the error message, clears translating and
        // opens an info dialog.
        if (result == null || result.isEmpty()) {
            TranslateActivity activity = (TranslateActivity) listener;
            if (!activity.started)
                return;

            Log.i("TRANS ACTIVITY", "on trans error");
            activity.showMessage(activity.getResources().getString(R.string.translate_error_message));
            activity.translating = false;
            DialogHelper.showInfoDialog(activity, activity.getResources().getString(R.string.translate_activity_name), activity.getResources().getString(R.string.translate_error_message));
            return;
        }
        TranslateActivity activity = (TranslateActivity) listener;
        // index -1 is a whole-text translation, any other index is a single sentence
        if (index == -1) {
            if (!activity.started)
                return;
            Log.i("TRANS ACTIVITY", "on trans finished");
            activity.translatedText = result;
            activity.hideTranslateSubMenu();
            // The result is always stored in translatedText, but it is shown only in viewState 1
            // or 2 while translating is still set.
            if ((activity.viewState == 1
                    || activity.viewState == 2)
                    && activity.translating) {
                // Text longer than maxTxtLength triggers a warning dialog before the translation
                // is shown.
                if (activity.sourceText.length() > TranslateActivity.maxTxtLength) {
                    DialogHelper.showInfoDialog(activity, activity.getResources().getString(R.string.translate_activity_name), "Văn bản dài (lớn hơn 10000 ký tự) sẽ bị cắt ngắn.");
                }
                activity.showTranslation(sourceText, result, false);
            }
        } else {
            if (!activity.started)
                return;
            Log.i("TRANS ACTIVITY", "on trans sen finished");
            TranslationCache cache = activity.translationCache;
            TranslationCacheItem entry = new TranslationCacheItem(index, subIndex, result);
            // Only the first result for an (index, subIndex) pair is cached; a repeat is shown but
            // not added.
            if (cache.find(index, subIndex) == null) {
                cache.items.add(entry);
            }
            if ((activity.viewState == 1
                    || activity.viewState == 2)
                    && activity.translating) {
                activity.showSentenceResult(sourceText, result);
            }
        }
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        if (task != null) {
            task.cancel(true);
        }
    }


}
