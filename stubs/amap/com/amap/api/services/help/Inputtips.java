// Stand-in for AMap's input tips cloud service: Inputtips, answered from the places of StandInPlaces.
package com.amap.api.services.help;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for com.amap.api.services.help.Inputtips of the AMap search SDK, whose cloud service
 * can't be reached here. The tips come from the places known to {@link StandInPlaces}: those whose
 * name holds the keyword, and with the query's city limit only those in that city. The answer
 * (code 1000, as the service's success) reaches the listener on the main thread, as the SDK's does.
 */
public final class Inputtips {

    /** The SDK's answer code for a successful request. */
    public static final int SUCCESS = 1000;

    /** Receives the tips. */
    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tips, int code);
    }

    private InputtipsQuery query;
    private InputtipsListener listener;

    public Inputtips(Context context, InputtipsQuery query) {
        this.query = query;
    }

    public void setInputtipsListener(InputtipsListener listener) {
        this.listener = listener;
    }

    public void requestInputtipsAsyn() {
        final List<Tip> tips = find(query);
        final InputtipsListener target = listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (target != null) {
                target.onGetInputtips(tips, SUCCESS);
            }
        });
    }

    static List<Tip> find(InputtipsQuery query) {
        List<Tip> tips = new ArrayList<>();
        String keyword = query.getKeyword() == null ? "" : query.getKeyword();
        for (StandInPlaces.Place place : StandInPlaces.all()) {
            // This is a plain substring match on the name only, whereas the cloud service matches
            // more loosely and also looks at addresses, so it suggests places this never does.
            if (!place.tip.getName().contains(keyword)) {
                continue;
            }
            if (query.getCityLimit() && query.getCity() != null && !query.getCity().equals(place.city)) {
                continue;
            }
            tips.add(place.tip);
        }
        return tips;
    }
}
