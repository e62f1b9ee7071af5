/*
 * Reads the device's active SIM subscriptions through SubscriptionManager and turns each one into
 * a SimInfo labelled with its carrier name, its kind and its position. It then reports them as
 * lists or as strings. getSimStatusString also merges a previously stored selection, kept through
 * Serialize under the key "simsubnew", by list position. It can save the merged list, then reads
 * the stored list back to return the selected label. getSimStatusString, getInfo, getInfoActive
 * and getInfoToString return early when READ_PHONE_STATE is not granted. The eSIM helpers work
 * with EuiccManager and log every known subscription.
 */
package ir.norvarel.music.app.utils;

import android.Manifest;
import android.app.PendingIntent;
import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.telephony.euicc.EuiccManager;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import ir.norvarel.music.app.Model.SimInfo;

import java.util.ArrayList;
import java.util.List;

public class SimUtil {

    /**
     * Returns "" without permission, null when the service gives no list, and "UnKnown" on any
     * exception. Otherwise it returns the label of a selected entry in the stored list, or "No
     * SIM, eSIM" if none is selected. Being static synchronized, it holds the class lock, so its
     * read-merge-save of the stored list does not interleave with itself.
     */
    public static  synchronized String getSimStatusString(Context context,boolean is_need_save) {
        try {
            if (ActivityCompat.checkSelfPermission(
                    context,
                    Manifest.permission.READ_PHONE_STATE
            ) != PackageManager.PERMISSION_GRANTED) {
                return "";
            }
            // 1-based position in the active list, used in each label; the second entry becomes,
            // for example, "Carrier (SIM 2)".
            int simNumber = 1;
            SubscriptionManager subscriptionManager = (SubscriptionManager) context.getSystemService(
                    Context.TELEPHONY_SUBSCRIPTION_SERVICE
            );

            List<SubscriptionInfo> subscriptionInfos = subscriptionManager.getActiveSubscriptionInfoList();

            if (subscriptionInfos == null) return null;
            List<SimInfo> sims = new ArrayList<>();

            for (SubscriptionInfo subscriptionInfo : subscriptionInfos) {
                SimInfo simInfo = new SimInfo();
                simInfo.subscriptionId = subscriptionInfo.getSubscriptionId();
                simInfo.carrierName = "UnKnown";
                simInfo.carrierName = subscriptionInfo.getCarrierName().toString();

                try {
                    // If isEmbedded throws, isEsim keeps SimInfo's default value and the entry is
                    // labelled as a physical SIM.
                    simInfo.isEsim = subscriptionInfo.isEmbedded();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

                // Builds the final label from carrier, kind and position, so an embedded profile
                // third in the list reads "Carrier (eSIM 3)". Any failure here resets the name to
                // "UnKnown".
                try {
                    if (simInfo.isEsim) {
                        simInfo.carrierName = subscriptionInfo.getCarrierName().toString() + " (eSIM " + simNumber + ")";
                    } else {
                        simInfo.carrierName = subscriptionInfo.getCarrierName().toString() + " (SIM " + simNumber + ")";
                    }
                }
                catch (Exception e)
                {
                    simInfo.carrierName = "UnKnown";
                }

                sims.add(simInfo);
                simNumber++;
            }

            // Loads the previously saved list. The unchecked cast relies on the stored value being
            // the List of SimInfo that the save call below writes.
            List<SimInfo> listSub = (List<SimInfo>) Serialize.getInstance().readFromFile(context, "simsubnew");

            // With nothing stored yet, the first active SIM becomes the default selection.
            if(listSub == null && sims.size() > 0)
            {
                sims.get(0).isSelected = true;
            }
            if(listSub != null)
            {
                // Copies selection flags by index only when the counts match, with no
                // subscriptionId comparison. A stored [false, true] over two current SIMs selects
                // the second, and several true flags are all copied.
                if(listSub.size() == sims.size())
                {
                    int u = 0;
                    while (u < listSub.size())
                    {
                        if(listSub.get(u).isSelected)
                        {
                            sims.get(u).isSelected = true;
                        }
                        u++;
                    }
                }
                else
                {
                    if(sims.size() > 0)
                        sims.get(0).isSelected = true;
                }
            }

            // Without saving, the merged list is dropped, and the answer below comes from whatever
            // was stored earlier.
            if(is_need_save)
                Serialize.getInstance().saveToFile(context,sims,"simsubnew");

            // The result is read back from storage rather than from sims, so it reflects the saved
            // state; a missing file counts as an empty list.
            List<SimInfo> giveSim = (List<SimInfo>) Serialize.getInstance().readFromFile(context,"simsubnew");
            if(giveSim == null)
                giveSim = new ArrayList<>();

            String out = "No SIM, eSIM";
            // No break, so if several entries are selected, the last one wins.
            for (SimInfo simInfo : giveSim)
            {
                if(simInfo.isSelected)
                {
                    out = simInfo.carrierName;
                }
            }
            return out;
        } catch (Exception e) {
            e.printStackTrace();
            return "UnKnown";
        }
    }
    /**
     * Returns TelephonyManager.getSimState for the default SIM, as one of its SIM_STATE constants,
     * with no permission check.
     */
    public static synchronized int getSimStatus(Context context)
    {
        TelephonyManager telMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return telMgr.getSimState();
    }

    /**
     * Labels entries as getSimStatusString does, but without any stored selection. Returns null on
     * missing permission or a null list, and an empty list when no subscription is active. A null
     * carrier name passes the guard below but makes the label step throw, so such an entry ends as
     * "UnKnown".
     */
    public static List<SimInfo> getInfo(Context context)
    {
        if (ActivityCompat.checkSelfPermission(
                context,
                Manifest.permission.READ_PHONE_STATE
        ) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        int simNumber = 1;
        SubscriptionManager subscriptionManager = (SubscriptionManager) context.getSystemService(
                Context.TELEPHONY_SUBSCRIPTION_SERVICE
        );

        List<SubscriptionInfo> subscriptionInfos = subscriptionManager.getActiveSubscriptionInfoList();

        if (subscriptionInfos == null) return null;
        List<SimInfo> sims = new ArrayList<>();

        for (SubscriptionInfo subscriptionInfo : subscriptionInfos) {
            SimInfo simInfo = new SimInfo();
            simInfo.subscriptionId = subscriptionInfo.getSubscriptionId();
            simInfo.carrierName = "UnKnown";
            if (subscriptionInfo.getCarrierName() != null)
                simInfo.carrierName = subscriptionInfo.getCarrierName().toString();

            try {
                simInfo.isEsim = subscriptionInfo.isEmbedded();
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                if (simInfo.isEsim) {
                    simInfo.carrierName = subscriptionInfo.getCarrierName().toString() + " (eSIM " + simNumber + ")";
                } else {
                    simInfo.carrierName = subscriptionInfo.getCarrierName().toString() + " (SIM " + simNumber + ")";
                }
            } catch (Exception e) {
                simInfo.carrierName = "UnKnown";
            }

            sims.add(simInfo);
            simNumber++;
        }

        return sims;
    }

    /**
     * Builds the same list as getInfo by identical steps from getActiveSubscriptionInfoList.
     */
    public static List<SimInfo> getInfoActive(Context context)
    {
        if (ActivityCompat.checkSelfPermission(
                context,
                Manifest.permission.READ_PHONE_STATE
        ) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        int simNumber = 1;
        SubscriptionManager subscriptionManager = (SubscriptionManager) context.getSystemService(
                Context.TELEPHONY_SUBSCRIPTION_SERVICE
        );

        List<SubscriptionInfo> subscriptionInfos = subscriptionManager.getActiveSubscriptionInfoList();

        if (subscriptionInfos == null) return null;
        List<SimInfo> sims = new ArrayList<>();

        for (SubscriptionInfo subscriptionInfo : subscriptionInfos) {
            SimInfo simInfo = new SimInfo();
            simInfo.subscriptionId = subscriptionInfo.getSubscriptionId();
            simInfo.carrierName = "UnKnown";
            if (subscriptionInfo.getCarrierName() != null)
                simInfo.carrierName = subscriptionInfo.getCarrierName().toString();

            try {
                simInfo.isEsim = subscriptionInfo.isEmbedded();
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                if (simInfo.isEsim) {
                    simInfo.carrierName = subscriptionInfo.getCarrierName().toString() + " (eSIM " + simNumber + ")";
                } else {
                    simInfo.carrierName = subscriptionInfo.getCarrierName().toString() + " (SIM " + simNumber + ")";
                }
            } catch (Exception e) {
                simInfo.carrierName = "UnKnown";
            }

            sims.add(simInfo);
            simNumber++;
        }

        return sims;
    }

    /**
     * Reports three cases as strings: "no_permission", "no_sim" when getInfo gives null or an
     * empty list, and otherwise every label joined with no separator, e.g. "A (SIM 1)B (SIM 2)".
     */
    public static  synchronized String  getInfoToString(Context context)
    {
        if (ActivityCompat.checkSelfPermission(
                context,
                Manifest.permission.READ_PHONE_STATE
        ) != PackageManager.PERMISSION_GRANTED) {
            return "no_permission";
        }

        List<SimInfo> stat = getInfo(context);
        if(stat == null  || stat.size()  == 0)
            return "no_sim";
        else
        {
            StringBuilder out = new StringBuilder();
            for (SimInfo s : stat)
            {
                out.append(s.carrierName);
            }
            return out.toString();
        }
    }

    /**
     * Unlike the others this is an instance method. It asks EuiccManager to switch to the given
     * subscription only when the service exists and reports itself enabled, and otherwise prints a
     * message to standard output. The outcome goes to the PendingIntent from
     * createCallbackPendingIntent.
     */
    public void enableEsimProfile(Context context, int subscriptionId) {
        EuiccManager euiccManager = (EuiccManager) context.getSystemService(Context.EUICC_SERVICE);
        if (euiccManager != null && euiccManager.isEnabled()) {
            euiccManager.switchToSubscription(subscriptionId,createCallbackPendingIntent(context));
        } else {
            System.out.println("eSIM not supported or EuiccManager not available.");
        }
    }

    private PendingIntent createCallbackPendingIntent(Context context) {

        return null;
    }

    /**
     * Logs every subscription the system knows, not only active ones, at error level under the tag
     * "SubscriptionApp". There is no permission check, and a null list logs nothing.
     */
    public static void listEsimProfiles(Context context) {
        SubscriptionManager subscriptionManager = (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
        List<SubscriptionInfo> subscriptions = subscriptionManager.getAllSubscriptionInfoList();
        if (subscriptions != null) {
            for (SubscriptionInfo subscriptionInfo : subscriptions) {
                Log.e("SubscriptionApp", "Sub ID: " + subscriptionInfo.getSubscriptionId() +
                        ", Name: " + subscriptionInfo.getCarrierName() +
                        ", Status: " + (subscriptionInfo.isEmbedded() ? "eSIM" : "Physical"));
            }
        }
    }


}
