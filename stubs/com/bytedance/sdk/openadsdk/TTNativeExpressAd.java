// Stand-in for the Pangle ad SDK: a banner whose view is its code id and a "Close" button, the dislike.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

public class TTNativeExpressAd {

    private final Context context;
    private final AdSlot slot;
    private ExpressAdInteractionListener listener;
    private Activity dislikeActivity;
    private TTAdDislike.DislikeInteractionCallback dislikeCallback;
    private TTDislikeDialogAbstract dislikeDialog;

    TTNativeExpressAd(Context context, AdSlot slot) {
        this.context = context;
        this.slot = slot;
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        dislikeActivity = activity;
        dislikeCallback = callback;
    }

    public void setDislikeDialog(TTDislikeDialogAbstract dialog) {
        dislikeDialog = dialog;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public int getInteractionType() {
        return TTAdConstant.INTERACTION_TYPE_BROWSER;
    }

    /**
     * Returns the same three words for every ad in this stub, whereas the real SDK gives the
     * filter words that come with each ad.
     */
    public List<FilterWord> getFilterWords() {
        return Arrays.asList(new FilterWord("Not interested"), new FilterWord("Seen too often"),
                new FilterWord("Misleading"));
    }

    public void render() {
        LinearLayout view = new LinearLayout(context);
        TextView text = new TextView(context);
        text.setText(slot.codeId);
        Button close = new Button(context);
        close.setText("Close");
        view.addView(text);
        view.addView(close);
        view.setOnClickListener(v -> {
            if (listener != null) listener.onAdClicked(v, getInteractionType());
        });
        close.setOnClickListener(v -> showDislike());
        // onRenderSuccess fires inside render here; the real SDK renders asynchronously and calls
        // back later.
        if (listener != null) listener.onRenderSuccess(view, slot.expressWidth, slot.expressHeight);
    }

    private void showDislike() {
        if (dislikeDialog != null) {
            dislikeDialog.show();
        } else if (dislikeCallback != null) {
            final TTAdDislike.DislikeInteractionCallback callback = dislikeCallback;
            List<FilterWord> words = getFilterWords();
            final String[] names = new String[words.size()];
            for (int i = 0; i < names.length; i++) names[i] = words.get(i).getName();
            new AlertDialog.Builder(dislikeActivity)
                    .setItems(names, (dialog, which) -> callback.onSelected(which, names[which]))
                    .setOnCancelListener(dialog -> callback.onCancel())
                    .show();
        }
    }

    public void destroy() {
        listener = null;
        dislikeCallback = null;
        dislikeDialog = null;
    }
}
