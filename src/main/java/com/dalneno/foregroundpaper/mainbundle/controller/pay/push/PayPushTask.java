/*
 * Fetches pay pushes for a list of resource types from the content server on a background thread.
 * Each push whose id has not been seen before goes to PushManager as a push message. The
 * new-pay-push flag kept per id in PaperSettings is the only state shared between runs, and it
 * stops a push from being added twice across calls.
 */
package com.dalneno.foregroundpaper.mainbundle.controller.pay.push;

import com.dalneno.database.model.PushModel;
import com.dalneno.foreground.push.PushManager;
import com.dalneno.foregroundpaper.mainbundle.logic.paging.ServerClient;
import com.dalneno.foregroundpaper.mainbundle.settings.PaperSettings;
import com.dalneno.foregroundpaper.media.ThreadUtils;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Pay pushes from the content server, stored as push messages.
 */
public class PayPushTask {
    /**
     * The generic list type used for JSON decoding in ServerClient.get; the TypeToken subclass
     * keeps the PushModel element type, which plain List.class would lose to erasure.
     */
    private static final Type PUSHES = new TypeToken<List<PushModel>>() {}.getType();

    /**
     * Asks for the pay pushes of the given resource types.
     */
    public static class Request {
        private final List<String> resTypes;

        public Request(List<String> resTypes) {
            this.resTypes = resTypes;
        }

        /**
         * Runs off the main thread. Each push not taken before (by its server id, marked through
         * PaperSettings' new-pay-push flags) becomes an unread message; a failed request stores nothing.
         */
        public void execute() {
            ThreadUtils.runInBackground(new Runnable() {
                @Override
                public void run() {
                    List<PushModel> pushes = ServerClient.get("/payPushes", PUSHES, "resType", resTypes);
                    if (pushes == null) {
                        return;
                    }
                    for (PushModel push : pushes) {
                        int key = (int) push.getId();
                        // The flag is set before the push is added, so a later request that
                        // returns the same id (for example id 42 fetched twice) adds it to
                        // PushManager once.
                        if (!PaperSettings.getNewPayPush(key)) {
                            PaperSettings.setNewPayPush(key, true);
                            PushManager.addPush(push);
                        }
                    }
                }
            });
        }
    }
}
