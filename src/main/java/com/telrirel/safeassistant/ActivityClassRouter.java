/*
 * Chooses one class for each of five slots (nda, spa, nact, ttact, ttdact) from remote config and
 * passes all five choices to ActivityClassConfig in a single call. Each slot owns a static
 * two-entry array whose index 0 is the default. applyRemoteConfig reads one config key per slot,
 * turns its value into an index and keeps index 0 when the value is missing, unparsable or out of
 * range. The router is a lazily created singleton reached through getInstance, while the class
 * arrays are static and shared by every caller.
 */
package com.telrirel.safeassistant;

import android.text.TextUtils;

import com.umeng.cconfig.UMRemoteConfig;
import com.braritor.cleanmaster.CNAct;
import com.braritor.cleanmaster.CNda;
import com.braritor.cleanmaster.CSpa;
import com.braritor.cleanmaster.CTTAct;
import com.braritor.cleanmaster.CTTDAct;
import com.braritor.cleanmaster.proxy.CProNAct;
import com.braritor.cleanmaster.proxy.CProSpa;
import com.braritor.cleanmaster.proxy.CProTTAct;
import com.braritor.cleanmaster.proxy.CProTTDAct;

public class ActivityClassRouter {

    public static ActivityClassRouter instance;

    /**
     * Double-checked locking: the first check skips the lock once the instance exists, and the
     * second check inside the lock stops two threads that both saw null from each creating an
     * instance.
     */
    public static ActivityClassRouter getInstance(){
        if(instance == null){
            synchronized (ActivityClassRouter.class){
                if(instance == null){
                    instance = new ActivityClassRouter();
                }
            }
        }
        return instance;
    }

    /**
     * Slot table layout shared by all five arrays: index 0 is the default pick, and index 1 is
     * what a remote value of "1" selects.
     */
    public static Class[] ndaClasses = new Class[]{
            CNda.class, CNda.class
    };

    public static Class[] spaClasses = new Class[]{
            CSpa.class, CProSpa.class
    };

    public static Class[] nactClasses = new Class[]{
            CNAct.class, CProNAct.class
    };

    public static Class[] ttactClasses = new Class[]{
            CTTAct.class, CProTTAct.class
    };

    public static Class[] ttdactClasses = new Class[]{
            CTTDAct.class, CProTTDAct.class
    };

    /**
     * Each slot runs the same steps: start at index 0, read the config key named after the slot,
     * and switch only if the value parses to an existing index. For example, "1" picks entry 1 and
     * "2" fails the length check and keeps entry 0. "abc" throws NumberFormatException, and "-1"
     * passes the check but throws ArrayIndexOutOfBoundsException; both are caught, printed and
     * leave entry 0.
     */
    public void applyRemoteConfig(){
        Class ndaClass = ndaClasses[0];
        Class spaClass = spaClasses[0];
        Class nactClass = nactClasses[0];
        Class ttactClass = ttactClasses[0];
        Class ttdactClass = ttdactClasses[0];
        String order = UMRemoteConfig.getInstance().getConfigValue("nda");
        // TextUtils.isEmpty is true for both null and "", so an absent key keeps the default.
        if (TextUtils.isEmpty(order)){
            ndaClass = ndaClasses[0];
        } else {
            try {
                int index = Integer.parseInt(order);
                if (index < ndaClasses.length) {
                    ndaClass = ndaClasses[index];
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        order = UMRemoteConfig.getInstance().getConfigValue("spa");
        if (TextUtils.isEmpty(order)){
            spaClass = spaClasses[0];
        } else {
            try {
                int index = Integer.parseInt(order);
                if (index < spaClasses.length) {
                    spaClass = spaClasses[index];
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        order = UMRemoteConfig.getInstance().getConfigValue("nact");
        if (TextUtils.isEmpty(order)){
            nactClass = nactClasses[0];
        } else {
            try {
                int index = Integer.parseInt(order);
                if (index < nactClasses.length) {
                    nactClass = nactClasses[index];
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        order = UMRemoteConfig.getInstance().getConfigValue("ttact");
        if (TextUtils.isEmpty(order)){
            ttactClass = ttactClasses[0];
        } else {
            try {
                int index = Integer.parseInt(order);
                if (index < ttactClasses.length) {
                    ttactClass = ttactClasses[index];
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        order = UMRemoteConfig.getInstance().getConfigValue("ttdact");
        if (TextUtils.isEmpty(order)){
            ttdactClass = ttdactClasses[0];
        } else {
            try {
                int index = Integer.parseInt(order);
                if (index < ttdactClasses.length) {
                    ttdactClass = ttdactClasses[index];
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        // The argument order must match the parameter order of setActivityClasses; all five are of
        // type Class, so a swap would still compile.
        ActivityClassConfig.setActivityClasses(ndaClass, spaClass, nactClass, ttactClass, ttdactClass);
    }

}
