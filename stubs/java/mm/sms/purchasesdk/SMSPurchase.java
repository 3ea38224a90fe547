package mm.sms.purchasesdk;

import android.content.Context;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the SMS purchase SDK. No SMS is sent: an order ends unpaid unless a test's own
 * call (pay) says the user paid for that paycode.
 */
public class SMSPurchase {
    static final int INIT_OK = 100;
    static final int NO_APP_INFO = 400;
    static final int UNPAID = 401;
    static final int ORDER_OK = 1001;

    private static SMSPurchase sInstance;
    static final Set<String> sPaid = new HashSet<String>();

    private String mAppId;

    public static SMSPurchase getInstance() {
        if (sInstance == null) sInstance = new SMSPurchase();
        return sInstance;
    }

    /** A test's own call: the user pays for the next order of paycode. */
    public static void pay(String paycode) {
        sPaid.add(paycode);
    }

    public void setAppInfo(String appId, String appKey) {
        mAppId = appId;
    }

    public void smsInit(Context context, OnSMSPurchaseListener listener) {
        listener.onInitFinish(mAppId == null ? NO_APP_INFO : INIT_OK);
    }

    public void smsOrder(Context context, String paycode, OnSMSPurchaseListener listener) {
        if (sPaid.remove(paycode)) {
            HashMap<String, String> result = new HashMap<String, String>();
            result.put("Paycode", paycode);
            listener.onBillingFinish(ORDER_OK, result);
        } else {
            listener.onBillingFinish(UNPAID, null);
        }
    }

    public static String getReason(int code) {
        switch (code) {
        case INIT_OK: return "Init OK";
        case NO_APP_INFO: return "No app info";
        case UNPAID: return "Order not paid";
        case ORDER_OK: return "Order OK";
        default: return "Unknown code " + code;
        }
    }
}
