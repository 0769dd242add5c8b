/*
 * Stand-in for the 91 ad service SDK (no registry serves it): called members only. It serves no
 * adverts unless its own add() call puts one in for a position; reportShow and reportClick only
 * record the advert ids, nothing is sent.
 */
package com.dian91.ad;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdvertSDKManager {
    private static final Map<String, List<AdvertInfo>> ADVERTS = new HashMap<>();
    private static final List<Integer> SHOWN = new ArrayList<>();
    private static final List<Integer> CLICKED = new ArrayList<>();

    /**
     * An advert: its picture, what a click does (ACTION_WEB opens actionUrl as a page,
     * ACTION_DOWNLOAD downloads the apk at actionUrl) and the statistics text sent with its events.
     */
    public static class AdvertInfo implements Parcelable {
        public static final int ACTION_WEB = 1;
        public static final int ACTION_DOWNLOAD = 2;

        public int id;
        public String name;
        public String picUrl;
        public int actionType;
        public String actionUrl;
        public String statInfo;

        public AdvertInfo() {
        }

        protected AdvertInfo(Parcel in) {
            id = in.readInt();
            name = in.readString();
            picUrl = in.readString();
            actionType = in.readInt();
            actionUrl = in.readString();
            statInfo = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeString(name);
            dest.writeString(picUrl);
            dest.writeInt(actionType);
            dest.writeString(actionUrl);
            dest.writeString(statInfo);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<AdvertInfo> CREATOR = new Creator<AdvertInfo>() {
            @Override
            public AdvertInfo createFromParcel(Parcel in) {
                return new AdvertInfo(in);
            }

            @Override
            public AdvertInfo[] newArray(int size) {
                return new AdvertInfo[size];
            }
        };
    }

    /**
     * Puts an advert in for a position ("0" is the splash).
     */
    public static synchronized void add(String position, AdvertInfo advert) {
        List<AdvertInfo> list = ADVERTS.get(position);
        if (list == null) {
            list = new ArrayList<>();
            ADVERTS.put(position, list);
        }
        list.add(advert);
    }

    /**
     * The adverts added for the position; the size asked does not matter here.
     */
    public static synchronized List<AdvertInfo> loadAdverts(Context context, String position, int width, int height) {
        List<AdvertInfo> list = ADVERTS.get(position);
        return list == null ? new ArrayList<AdvertInfo>() : new ArrayList<>(list);
    }

    public static synchronized void reportShow(Context context, AdvertInfo advert) {
        SHOWN.add(advert.id);
    }

    public static synchronized void reportClick(Context context, AdvertInfo advert) {
        CLICKED.add(advert.id);
    }

    /**
     * The ids reportShow recorded, in order.
     */
    public static synchronized List<Integer> getShownIds() {
        return new ArrayList<>(SHOWN);
    }

    /**
     * The ids reportClick recorded, in order.
     */
    public static synchronized List<Integer> getClickedIds() {
        return new ArrayList<>(CLICKED);
    }
}
