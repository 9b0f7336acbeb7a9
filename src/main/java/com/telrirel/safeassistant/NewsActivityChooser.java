/*
 * Picks one of twelve activity classes by the integer in the remote config value "news_index",
 * through a lazily created shared instance. It falls back to the first class whenever that value
 * is missing, unparsable or out of range.
 */
package com.telrirel.safeassistant;

import android.text.TextUtils;

import com.umeng.cconfig.UMRemoteConfig;
import com.braritor.wifiassistant.event.NP1Activity;
import com.braritor.wifiassistant.event.NP2Activity;
import com.braritor.wifiassistant.event.NP3Activity;
import com.braritor.wifiassistant.lock.Proxy1Activity;
import com.braritor.wifiassistant.lock.Proxy2Activity;
import com.braritor.wifiassistant.lock.Proxy3Activity;
import com.braritor.wifiassistant.main.fragment.news.News2Activity;
import com.braritor.wifiassistant.main.fragment.news.News3Activity;
import com.braritor.wifiassistant.main.fragment.news.NewsActivity;
import com.braritor.wifiassistant.test.Test1Activity;
import com.braritor.wifiassistant.test.Test2Activity;
import com.braritor.wifiassistant.test.Test3Activity;

public class NewsActivityChooser {

    public static NewsActivityChooser instance;
    /**
     * Positions are what the config index selects, so reordering entries changes which class a
     * given value picks; for example "5" picks Proxy3Activity.
     */
    public static Class[] newsActivities = new Class[] {
            NewsActivity.class,
            News2Activity.class,
            News3Activity.class,
            Proxy1Activity.class,
            Proxy2Activity.class,
            Proxy3Activity.class,
            NP1Activity.class,
            NP2Activity.class,
            NP3Activity.class,
            Test1Activity.class,
            Test2Activity.class,
            Test3Activity.class
    };

    public static NewsActivityChooser getInstance() {
        if (null == instance) {
            // The second null check inside the class lock keeps a thread that waited on the lock
            // from creating a second instance.
            synchronized (NewsActivityChooser.class) {
                if (null == instance) {
                    instance = new NewsActivityChooser();
                }
            }
        }
        return instance;
    }

    public Class getNewsActivityClass() {

        String str = UMRemoteConfig.getInstance().getConfigValue("news_index");
        if (TextUtils.isEmpty(str)) {
            return newsActivities[0];
        }
        try {
            int i = Integer.parseInt(str);
            // Only the upper bound is checked here, so "12" falls to index 0. "-1" throws
            // ArrayIndexOutOfBoundsException, which the catch below also turns into index 0, as it
            // does for a non-number like "abc".
            if (i < newsActivities.length) {
                return newsActivities[i];
            } else {
                return newsActivities[0];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return newsActivities[0];
    }

}
