/*
 * Hosts the game activity and the Android-side services its static methods reach: in-app billing
 * for topaz packs and a doubler, an SMS purchase SDK, GCM registration, web and agreement views, a
 * progress overlay, KakaoTalk links, network checks and storage paths. onCreate must run first,
 * because it stores the activity in mContext, and every static helper reaches the activity through
 * mContext or getInstance. UI work is not done directly by the static methods; they post a message
 * code to mHandler, whose switch runs the matching instance method on the UI thread. A billing
 * result goes from the purchase listener to consumption and then to the native topaz counter, the
 * save file and the purchase server.
 */
package com.norsalor.baobob;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Toast;
import android.widget.ToggleButton;

import cn.quaveza.platform.SubmitInfo;

import com.google.android.gcm.GCMRegistrar;
import com.google.gson.Gson;
import com.hc.iapmm.Cocos2dx;
import com.norsalor.framework.WebViewController;
import com.norsalor.framework.gameplatform.User;
import com.norsalor.lib.KakaoLink;
import com.norsalor.util.IabHelper;
import com.norsalor.util.IabResult;
import com.norsalor.util.Inventory;
import com.norsalor.util.Purchase;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import mm.sms.purchasesdk.OnSMSPurchaseListener;
import mm.sms.purchasesdk.SMSPurchase;

import org.cocos2dx.lib.Cocos2dxActivity;

public class Baobob extends Cocos2dxActivity implements
		OnSMSPurchaseListener {
	
	/**
	 * Set by setContext in onCreate and never cleared; until then getInstance, alert and the
	 * static helpers that use it have no activity to work with.
	 */
	static Baobob mContext;
	/**
	 * Created and built in onCreate; its uuid is sent with each purchase report and with the
	 * doubler deletion, and Gson serializes it in GetGamePlatformUser.
	 */
	static User mGamePlatformUser;
	/**
	 * Non-null only between showWebView and hideWebView; HANDLER_CHANGE_WEBCONTENT uses it without
	 * a null check.
	 */
	static WebViewController mWebViewController = null; 
	/**
	 * Created in onCreate and set back to null in onDestroy after dispose, so billing calls made
	 * after destruction find no helper.
	 */
	static IabHelper mHelper = null;
    /**
     * Read from GCMRegistrar in onCreate; registOnGCM registers with GCM while it is empty and
     * otherwise sends it to the server.
     */
    static String mRegistrationId = "";
    /**
     * Static handler built in onCreate that receives order() messages and places SMS orders; it is
     * separate from mHandler.
     */
    static Handler handle;
    
	// -----------------------in app billing debuggin variable -------------
	private static final String TAG = "BaobobTower";

	// (arbitrary) request code for the purchase flow
	static final int RC_REQUEST = 10001;
	
	/**
	 * Store product ids; the five topaz packs are consumed after purchase so they can be bought
	 * again, while the doubler is kept as an owned item.
	 */
	private static final String SKU_TOPAZ_10 = "topaz.10";
	private static final String SKU_TOPAZ_55 = "topaz.55";
	private static final String SKU_TOPAZ_120 = "topaz.120";
	private static final String SKU_TOPAZ_395 = "topaz.395";
	private static final String SKU_TOPAZ_793 = "topaz.793";
	private static final String SKU_TOPAZ_DOUBLER = "topaz.doubler";
	
    /**
     * Product type code passed to ServerUtilities with each purchase report; packs go as
     * unmanaged, the doubler as managed.
     */
    private static final int INAPP_PRODUCT_TYPE_MANAGED_ITEM = 0;
    private static final int INAPP_PRODUCT_TYPE_UNMANAGED_ITEM = 1;
    private static final int INAPP_PRODUCT_TYPE_SUBSCRIPTION = 2;
    
	   // We receive what the purchase flow has finished
    static IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
    	// Runs after mHelper finishes a flow started by BuyItem; packs are only credited later, in
    	// mConsumeFinishedListener, once consumption succeeds.
    	public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            Log.d(TAG, "Purchase finished: " + result + ", purchase: " + purchase);
            // stop asynctask timer
            mHelper.myFlagEndAsync();
            
            // On failure the method returns before any sku check, so nothing is credited or
            // reported; one response code is logged but not shown in an alert.
            if (result.isFailure()) {
            	// no error alert for response -1005
            	if(result.getResponse() != -1005)
            		complain("Error purchasing: " + result);
                return;
            }
            else {
            	Log.d(TAG, "Purchase successful.");
            }
            
            // Each of the five packs takes the same path, a consumeAsync whose result arrives in
            // mConsumeFinishedListener; an sku outside the six known ones does nothing here.
            if (purchase.getSku().equals(SKU_TOPAZ_10)) {
            	Log.d(TAG, "Purchase is topaz.10.Starting topaz.10 consumtion.");
            	mHelper.consumeAsync(purchase, mConsumeFinishedListener);
            }
            else if(purchase.getSku().equals(SKU_TOPAZ_55)) {
            	Log.d(TAG, "Purchase is topaz.55.Starting topaz.55 consumption.");
            	mHelper.consumeAsync(purchase, mConsumeFinishedListener);
            }
            else if(purchase.getSku().equals(SKU_TOPAZ_120)) {
            	Log.d(TAG, "Purchase is topaz.120.Starting topaz.120 consumption.");
            	mHelper.consumeAsync(purchase, mConsumeFinishedListener);
            }
            else if(purchase.getSku().equals(SKU_TOPAZ_395)) {
            	Log.d(TAG, "Purchase is topaz.395.Starting topaz.395 consumption.");
            	mHelper.consumeAsync(purchase, mConsumeFinishedListener);
            }
            else if(purchase.getSku().equals(SKU_TOPAZ_793)) {
            	Log.d(TAG, "Purchase is topaz.793.Starting topaz.793 consumption.");
            	mHelper.consumeAsync(purchase, mConsumeFinishedListener);
            }
            else if (purchase.getSku().equals(SKU_TOPAZ_DOUBLER)) {
            	Log.d(TAG, "Purchase is topaz.doubler.");
            	// The doubler is not consumed: the native flag is set, the game is saved, and the
            	// purchase is reported as a managed item.
            	setTopazDoubler(true);
                saveData();
            	addPurchaseOnServer(purchase, INAPP_PRODUCT_TYPE_MANAGED_ITEM);
            }
        }
    };
    
    
    // Called when consumption is complete
    static IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new 
    IabHelper.OnConsumeFinishedListener() {
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            Log.d(TAG, "Consumption finished. Purchase: " + purchase + ", result: " + result);

            // Stays 0 for an sku that is not one of the five packs, in which case addTopaz(0)
            // still runs below along with the save and the report.
            long purchasedTopaz = 0;
            
            if (result.isSuccess()) {
            	if( purchase.getSku().equals(SKU_TOPAZ_10)){
            		purchasedTopaz = 10;
            	}
            	else if( purchase.getSku().equals(SKU_TOPAZ_55)){
            		purchasedTopaz = 55;
            	}
            	else if( purchase.getSku().equals(SKU_TOPAZ_120)){
            		purchasedTopaz = 120;
            	}
            	else if( purchase.getSku().equals(SKU_TOPAZ_395)){
            		purchasedTopaz = 395;
            	}
            	else if( purchase.getSku().equals(SKU_TOPAZ_793)){
            		purchasedTopaz = 793;
            	}
            	// Order is credit, then save, then server report; for example topaz.120 adds 120
            	// to the native counter before saveGameData persists it.
            	addTopaz(purchasedTopaz);
                saveData();
            	addPurchaseOnServer(purchase, INAPP_PRODUCT_TYPE_UNMANAGED_ITEM);
            }
            else {
                complain("Error while consuming: " + result);
            }
            Log.d(TAG, "End consumption flow.");
        }
    };
    
    // Listener that's called when we finish querying the items and subscriptions we own
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        // Runs once, after billing setup succeeds in onCreate, to recover owned items and bring
        // the doubler flag in line with what the store reports.
        public void onQueryInventoryFinished(IabResult result, Inventory inv) {
            Log.d(TAG, "Query inventory finished.");
            
            if (result.isFailure()) {
                complain("Failed to query inventory: " + result);
                return;
            }
            else {
            	Log.d(TAG, "Query inventory was successful.");
            }
            
            // consume only the first owned topaz sku
            if( inv.hasPurchase(SKU_TOPAZ_10)) {
            	// The else-if chain consumes at most one owned pack per query, the first in the
            	// order 10, 55, 120, 395, 793, and the doubler check below is skipped whenever a
            	// pack was found.
            	Log.d(TAG, "We have topaz.10 Consuming it.");
            	mHelper.consumeAsync(inv.getPurchase(SKU_TOPAZ_10), mConsumeFinishedListener);
            }
            else if(inv.hasPurchase(SKU_TOPAZ_55)){
            	Log.d(TAG, "We have topaz.55 Consuming it.");
            	mHelper.consumeAsync(inv.getPurchase(SKU_TOPAZ_55), mConsumeFinishedListener);
            }
            else if(inv.hasPurchase(SKU_TOPAZ_120)){
            	Log.d(TAG, "We have topaz.120 Consuming it.");
            	mHelper.consumeAsync(inv.getPurchase(SKU_TOPAZ_120), mConsumeFinishedListener);
            }
            else if(inv.hasPurchase(SKU_TOPAZ_395)){
            	Log.d(TAG, "We have topaz.395 Consuming it.");
            	mHelper.consumeAsync(inv.getPurchase(SKU_TOPAZ_395), mConsumeFinishedListener);
            }
            else if(inv.hasPurchase(SKU_TOPAZ_793)){
            	Log.d(TAG, "We have topaz.793 Consuming it.");
            	mHelper.consumeAsync(inv.getPurchase(SKU_TOPAZ_793), mConsumeFinishedListener);
            }
            else {
            	// Reconciles the store with the native save: an owned doubler that the save lacks
            	// is set and reported, and a saved doubler the store no longer lists is cleared
            	// and deleted on the server.
            	if( inv.hasPurchase(SKU_TOPAZ_DOUBLER)) {
                    Purchase purchase = inv.getPurchase(SKU_TOPAZ_DOUBLER);
                    Log.d(TAG, "Purchase is topaz.doubler.");
                    // if save data has no topaz doubler set it to true.
                    if( checkSku(SKU_TOPAZ_DOUBLER) == false){
                		setTopazDoubler(true);
                        saveData();
                        Log.d(TAG, "------------ before: addPurchaseOnServer");
                    	addPurchaseOnServer(purchase, INAPP_PRODUCT_TYPE_MANAGED_ITEM);
                    	Log.d(TAG, "------------ after: addPurchaseOnServer");
                    }
                }
            	else {
            		// Clearing is saved before the server deletion, so the local state changes
            		// even if the server call fails.
            		if( checkSku(SKU_TOPAZ_DOUBLER) == true) {
            			setTopazDoubler(false);
                        saveData();
                    	ServerUtilities.deletePurchaseOnServer(mGamePlatformUser.getUuid(), SKU_TOPAZ_DOUBLER);
            		}                   
            	}
            	Log.d(TAG, "Initial inventory query finished; enabling main UI.");
            }
        }
    };
    
    /**
     * Checkbox states are static so they survive agreeView being removed and rebuilt;
     * IsAgreeChecked needs both of them to be true.
     */
    private static boolean    mIsAgree1 = false;
    private static boolean	mIsAgree2 = false;
	/**
	 * Inflated in onCreate as a hidden full-screen overlay; ShowProgressBar toggles it and
	 * onDestroy removes it.
	 */
	private static LinearLayout mProgressLayer = null;
    private WebView                webViewAgree1, webViewAgree2;
    private LinearLayout		   agreeView;
	
	/**
	 * SMS purchase SDK instance, set in onCreate; the handle handler uses it to place orders and
	 * shows a failure toast while it is null.
	 */
	private static SMSPurchase purchase;       
	private static String APPID = "YOUR_MM_APP_ID";        
	private static String APPKEY = "YOUR_MM_APP_KEY";        
	/**
	 * Message codes; of these, only INIT_FINISH has a case in mHandler, posted from onInitFinish.
	 */
	public static final int INIT_FINISH = 10000;        
	public static final int BILL_FINISH = 10001;        
	public static final int QUERY_FINISH = 10002;        
	public static final int UNSUB_FINISH= 10003;        

    private ProgressDialog mProgressDialog;
    
/*----------------------------------------------------------------------------------
 * 
 * Native Methods 
 * 
 ----------------------------------------------------------------------------------*/
    static native void initGame();
    /**
     * Implemented in the native library loaded by the Cocos2d-x base; the billing listeners call
     * addTopaz, setTopazDoubler and checkSku, and saveData wraps saveGameData.
     */
    static native void saveGameData();
    static native void addTopaz(long topaz);
    static native void setTopazDoubler(boolean isIt);
    static native boolean checkSku(String sku);
    static native void setUserPushNotificationId(String registrationId);
    
    /**
     * Returns the same stored activity as getInstance, typed as a Context.
     */
    static public Context getContext() {
		return Baobob.getInstance();
    }
    
    /**
     * Counts days from a fixed start date up to now: c2 moves forward one day at a time until it
     * is after the current time, so i is roughly the number of whole days elapsed; for example, 10
     * elapsed days with a limit of 30 returns false, and 30 or more returns true.
     */
    public static boolean IsExpired(int numberOfExpiredDate)
    {
    	boolean result = true; 
    	int i=0;
    	
        Date d1 = new Date(); 
        Calendar c1 = Calendar.getInstance(); 
        c1.setTime(d1); 
         
        Calendar c2 = Calendar.getInstance();
        c2.set(2013, 6, 18);
         
        // If the start date is later than now, the loop never runs and i is 0, so the result is
        // false for any positive limit.
        for(i=0; !(c2.after(c1)); i++)
            c2.add(Calendar.DATE, 1);
         
        if(i<numberOfExpiredDate)
            result = false;
        else
            result = true;
         
        return result;
    }
    
    /**
     * True only when there is an active network that reports both connected and available; each
     * failing step is logged under its own message.
     */
    public static boolean IsInternetConnection()
    {
    	boolean result = false;
    	Log.v("InternetConnection", "isInternetConnection Start");
        ConnectivityManager cm = (ConnectivityManager)getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        if (networkInfo == null) {
            Log.v("InternetConnection", "isInternetConnection NULL");
        } else if (!networkInfo.isConnected()) {
            Log.v("InternetConnection", "isInternetConnection is not connected");
        } else if (!networkInfo.isAvailable()) {
            Log.v("InternetConnection", "isInternetConnection is not available");
        } else {
            Log.v("InternetConnection", "isInternetConnection DONE!");
            result = true;
        }
        return result;
    }
    
    /**
     * Checks Wi-Fi, then mobile, then the active network, and returns true at the first one that
     * is connected; null NetworkInfo results are treated as not connected.
     */
    public static boolean IsNetworkConnection()
    {
    	boolean result = false;
    	ConnectivityManager cm = (ConnectivityManager)getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
    	
    	// first check wifi connection 
    	NetworkInfo wifiNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
    	if(wifiNetwork != null && wifiNetwork.isConnected()) {
    		result = true;
    	}
    	// then check mobile network connection
    	else {
    		NetworkInfo mobileNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
    		if(mobileNetwork != null && mobileNetwork.isConnected()) {
    			result = true;
    		}
    		else {
    			// check active network
    	        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
    			if(activeNetwork != null && activeNetwork.isConnected()) {
    				result = true;
    			}
    		}
    	}
    	return result;
    }
    
    /*------------------------------------------
     * this is for gcm. It posts the registration request to the UI handler.
     */
	public static void RegistOnGCM()
	{
		// mHandler handles this on the UI thread by calling registOnGCM.
		Handler handler = getInstance().getHandler();
        Message msg = handler.obtainMessage();
        msg.what = Baobob.HANDLER_REGIST_ON_GCM;
        handler.sendMessage(msg);
	}
	
	public static String GetGamePlatformUser()
	{
		// Serializes every field Gson can reach on the User object; a null user gives the JSON
		// text null.
		Gson gson = new Gson();
		String jsonUser = gson.toJson(mGamePlatformUser);
		return jsonUser;
	}
	
    public static void ShowWebView(int width, int height, String content)
    {
    	// Size and content travel in the Bundle; mHandler's HANDLER_SHOW_WEBVIEW case reads them
    	// back by the same keys and calls showWebView.
    	Handler handler = getInstance().getHandler();
        Message msg = handler.obtainMessage();
        msg.what = Baobob.HANDLER_SHOW_WEBVIEW;
        Bundle bundle = new Bundle();
        bundle.putString("content", content);
        bundle.putInt("width", width);
        bundle.putInt("height", height);
        msg.setData(bundle);
        handler.sendMessage(msg);
    }
    
    public static void HideWebView()
    {
    	// Closing happens in hideWebView on the UI thread, which does nothing if no web view is
    	// open.
    	Handler handler = getInstance().getHandler();
        Message msg = handler.obtainMessage();
        msg.what = Baobob.HANDLER_HIDE_WEBVIEW;
        handler.sendMessage(msg);
    }
    
    public static void ChangeWebContent(String content)
    {
    	// Only a web view opened by ShowWebView can take the new content, since the handler calls
    	// mWebViewController without checking it.
    	Handler handler = getInstance().getHandler();
        Message msg = handler.obtainMessage();
        msg.what = Baobob.HANDLER_CHANGE_WEBCONTENT;
        Bundle bundle = new Bundle();
        bundle.putString("content", content);
        msg.setData(bundle);
        handler.sendMessage(msg);    	
    }
    
    public static void onSystemGc()
    {
    	// Only a request to the VM; System.gc gives no guarantee that a collection runs.
    	System.gc();
    }
    
   
    
	public static void BuyItem(String item)
	{
        // Needs mHelper set up and mContext set; both catch blocks call
        // mHelper.handleActivityResult with null data instead of leaving the flow unfinished.
        try {
            String payload = "";
            // The result comes back through onActivityResult, which passes it to
            // mHelper.handleActivityResult, and from there to mPurchaseFinishedListener.
            mHelper.launchPurchaseFlow(mContext, item, RC_REQUEST,
                    mPurchaseFinishedListener, payload);
        } catch(NullPointerException e) {    
        	Log.i("Exception","Billing  : "+"NullPointerException " + e.getMessage());                
        	// input 'mHelper.handleActivityResult' function if NullPointException occurred    
        	// and dispatch IabHelper.OnIabPurchaseFinishedListener together    
        	mHelper.handleActivityResult(RC_REQUEST,RESULT_OK,null);                  
        } catch(IllegalStateException e) {      
        	Log.i("Exception","Billing  : "+"IllegalStateException " + e.getMessage());                
        	// input 'mHelper.handleActivityResult' function if IllegalState occurred     
        	// and dispatch IabHelper.OnIabPurchaseFinishedListener together     
        	mHelper.handleActivityResult(RC_REQUEST,RESULT_OK,null);                
        }
	}
	
    /**
     * App-private internal files directory; it is also the fallback for
     * GetExternalPrivateGameDataDirectory.
     */
    public static String GetInternalPrivateGameDataDirectory()
    {
		return mContext.getFilesDir().getAbsolutePath();
    }

    /**
     * With external storage mounted this is root/packageName/files and is created if missing;
     * otherwise it falls back to the internal cache directory, which is not created here.
     */
    public static String GetExternalPublicGameDataDirectory()	{
    	String root = Environment.getExternalStorageDirectory().getAbsolutePath();
    	String savePath= null;

    	// if external memory exists, follow normal process    
    	if( Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) { 
    		savePath = root+"/" + mContext.getPackageName() + "/files";
            makeDirectory(savePath);
    	}    
    	// if not, using internal cache    
    	else {        
    		savePath = mContext.getCacheDir().getAbsolutePath();    
    	}	
    	return savePath;
    } 

    /**
     * With storage mounted this is root/Android/data/packageName/files, created if missing;
     * otherwise it is the internal files directory.
     */
    public static String GetExternalPrivateGameDataDirectory()	{
    	String root = Environment.getExternalStorageDirectory().getAbsolutePath();
    	String savePath= null;

    	// if external memory exists, follow normal process    
    	if( Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) { 
    		savePath=root+"/Android/data/"+ mContext.getPackageName() + "/files";
    		makeDirectory(savePath);
    	}    
    	// if not, using internal memory    
    	else {        
    		// data/data/packageName/files store file  
    		savePath = GetInternalPrivateGameDataDirectory();
    	}
    	return savePath;
    }     
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
		// setContext must run before anything that calls getInstance, which includes User, the SMS
		// SDK calls and the static helpers.
		super.onCreate(savedInstanceState);
		setContext(this);
		initGame();
		
        mGamePlatformUser = new User(getInstance());
        mGamePlatformUser.build();
		
		//SubmitInfo Api
		 new Thread() {
			public void run(){
				// The login runs on its own thread and its result is only logged; nothing else in
				// onCreate waits for it.
				if(SubmitInfo.login(Baobob.this, "0003", "0003", "")){
					Log.i("game platform", "login success");		
	
				}else{
					Log.i("game platform", "login failed");
				}
			}
		 }.start();
		
		// Created on the UI thread, so each order() message is handled there; msg.obj carries the
		// product passed to order.
		handle = new Handler() {
			
			@Override
			public void handleMessage(Message msg) {
			Log.i("IAPMM", msg.obj.toString());
			
			if (purchase != null ) {    
				purchase.smsOrder(Baobob.getInstance(), msg.obj.toString(), mContext);    
			} 
			else {    
				Toast.makeText(Baobob.this, "订购失败",     Toast.LENGTH_LONG).show();    
			}		
			}        
		};        
		
		Log.i("IAPMM", "mm.purchasesdk.Purchase.getInstance()");        
		// setAppInfo must precede smsInit; each step catches its own exception so that a failure
		// does not stop onCreate.
		purchase = SMSPurchase.getInstance();        
		
		try {            
			Log.i("IAPMM", "purchase.setAppInfo");            
			purchase.setAppInfo(APPID, APPKEY);       
		} 
		catch (Exception e1) {            
			Log.e("IAPMM", e1.getMessage());                
			
			Cocos2dx.error(e1.getMessage());                
			e1.printStackTrace();        
		}        
		
		try {            
			Log.i("IAPMM", "purchase.init(ctx, instance)");            
						
			// The activity is passed as both context and listener, since it implements
			// OnSMSPurchaseListener; the SDK then calls onInitFinish and onBillingFinish.
			purchase.smsInit(Baobob.getInstance(), mContext);        	
		}
		catch (Exception e) {            
			Log.e("IAPMM", e.getMessage());                
			e.printStackTrace();        
		}
		
		// Setup is asynchronous; only a successful setup starts the inventory query that
		// mGotInventoryListener handles.
		mHelper = new IabHelper(this);
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				if (result.isSuccess()) mHelper.queryInventoryAsync(mGotInventoryListener);
				else complain("Problem setting up in-app billing: " + result);
			}
		});
		
		// mHandleMessageReceiver stays registered for the life of the activity and is unregistered
		// in onDestroy.
		registerReceiver(mHandleMessageReceiver, new IntentFilter(CommonUtilities.DISPLAY_MESSAGE_ACTION));
		// Only read here; registration with GCM or the server happens later, when RegistOnGCM
		// runs.
		mRegistrationId = GCMRegistrar.getRegistrationId(this);
		
		// Added on top of the game view and hidden until ShowProgressBar(true) is called.
		mProgressLayer = (LinearLayout) View.inflate(this, R.layout.progress, null);
		mProgressLayer.setVisibility(View.GONE);
		addContentView(mProgressLayer, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		
		Log.i("IAPMM", "Baobob created");
	}
    
    /**
     * Turns the SDK status into readable text and posts it as INIT_FINISH, so that mHandler shows
     * the toast on the UI thread.
     */
    public void onInitFinish(int statusCode) {        
    	Log.i("IAPMM", "onInitFinish with code: " + statusCode);        
    	Log.d(TAG, "Init finish, status code = " + statusCode);

    	Message message = mHandler.obtainMessage(INIT_FINISH);
    	String info =  "初始化结果：" +SMSPurchase.getReason(statusCode);        
    	message.obj = info;        
    	message.sendToTarget();    
    }
    
    /**
     * Only status 1001 and 1214 count as success; for example 1001 with Paycode "A1" gives
     * "Success:yes;Paycode:A1", while a blank or missing paycode leaves plain "Success:yes".
     */
    public void onBillingFinish(int statusCode, HashMap arg1) {        
    	String info = "Success:yes";        
    	
    	if (statusCode != 1001 && statusCode != 1214) {
    		info = "Success:no";
    	}
    	else if (arg1 != null) {                
    		String paycode = (String)arg1.get("Paycode");                
    		if ((paycode != null) && (paycode.trim().length() != 0))                
    			info += ";Paycode:" + paycode;        
    		}        
    	
    	Cocos2dx.billingFinish(info);        
    	Log.i("IAPMM", info);        
    }
    
    //--------- MUST ADD THIS TO DISPATCH COMPLETION -----------
   @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // mHelper gets first claim on every result; only results it does not handle go to the base
        // class.
        Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);
       // Pass on the activity result to the helper for handling
       if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
           // not handled, so handle it ourselves (here's where you'd
           // perform any handling of activity results not related to in-app
           // billing...
           super.onActivityResult(requestCode, resultCode, data);
       }
       else {
           Log.d(TAG, "onActivityResult handled by IABUtil.");
       }    
   }
   
   /**
    * Reports success to Cocos2dx whatever statusCode and the map hold.
    */
   public void onQueryFinish(int statusCode, HashMap arg1) {        
	   Cocos2dx.queryFinish("Success:yes");        
   }        
   
   /**
    * The unsubscribe result is ignored.
    */
   public void onUnsubscribeFinish(int statusCode) {    
   }
    
    /**
     * Posts what=1 with the product to handle, whose handler calls smsOrder; an exception here,
     * such as handle not yet being created, is printed and reported to Cocos2dx.error.
     */
    public static void order(String product) {
    	try {   
           Log.i("IAPMM", "call by 2dx to purchase product:" + product);        
           Message msg = handle.obtainMessage(1);        
           msg.obj = product;        
           msg.sendToTarget();        
       } catch (Exception e) {            
    		e.printStackTrace();
       		Cocos2dx.error(e.getMessage());      
       } 	
    }
    
    /**
     * Listener callbacks that are left empty on purpose.
     */
    public void onBeforeApply() {    } 
    public void onAfterApply() {    }       
    public void onBeforeDownload() {    }       
    public void onAfterDownload() {    }    
    


	/**
	 * Safe to call from any thread because the change runs through runOnUiThread; it does nothing
	 * once onDestroy has cleared mProgressLayer.
	 */
	public static void ShowProgressBar(final boolean isVisible) 
	{
		mContext.runOnUiThread(new Runnable() {			
			@Override
			public void run() {
				if(mProgressLayer != null) {
					if(isVisible) {
						mProgressLayer.setVisibility(View.VISIBLE);
					}
					else {
						mProgressLayer.setVisibility(View.GONE);
					}
				}
			}
		});
	}
	
	/**
	 * Both checkboxes must be on; the flags keep their last values even after the agreement view
	 * is hidden.
	 */
	public static boolean IsAgreeChecked(){
		return mIsAgree1 && mIsAgree2; 
	}

	/**
	 * Posts the show message and returns true only when Wi-Fi or mobile is connected; otherwise it
	 * returns false and nothing is shown.
	 */
	public static boolean ShowWebViewAgreeHadler(boolean isAgree)
	{
		// check if connection with internet exists. 
		ConnectivityManager cm = (ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		boolean isWifiConn = ni.isConnected(); 
		NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		boolean isMobileConn = mobile != null && mobile.isConnected(); 
		if (isWifiConn || isMobileConn) {
            Handler handler = getInstance().getHandler();
            Message msg = handler.obtainMessage();
            msg.what = Baobob.HANDLER_SHOW_WEBVIEW_AGREE;
            Bundle b = new Bundle();
            b.putBoolean("isAgree", isAgree);
            msg.setData(b);
            handler.sendMessage(msg);
            return true;
        }else {
        	return false;			
		}

	}
	
	/**
	 * Removal runs in hideWebViewAgree on the UI thread and does nothing if the view is not
	 * showing.
	 */
	public static void HideWebViewAgreeHadler()
	{
        Handler handler = getInstance().getHandler();
        Message msg = handler.obtainMessage();
        msg.what = Baobob.HANDLER_HIDE_WEBVIEW_AGREE;
        handler.sendMessage(msg);
	}
	
	// posts a KakaoTalk link request to the UI handler
	public static void KakaoLinkHadler(String url, String content)
	{
        // mHandler passes the Bundle to connectKakaoTalk, which reads the same "url" and "content"
        // keys.
        Handler handler = getInstance().getHandler();
        Message msg = handler.obtainMessage();
        msg.what = Baobob.HANDLER_KAKAO_LINK;
        Bundle b = new Bundle();
        b.putString("url", url);
        b.putString("content", content);        
        msg.setData(b);
        handler.sendMessage(msg);
	}
	
	/**
	 * Creates any missing parent directories; the result of mkdirs is not checked, so callers get
	 * the path even if creation failed.
	 */
	static void makeDirectory(String dir) {
	    File file = new File(dir);
	    if (!file.exists()) {
		file.mkdirs();
	    }
	}
	
	/**
	 * Null until onCreate calls setContext.
	 */
	public static Baobob getInstance() {
		return mContext;
	}

	/**
	 * An instance method that writes the static field, so the most recently created activity
	 * replaces the earlier one.
	 */
	public void setContext(Baobob context) {
		mContext = context;
	}
	
    /**
     * Codes for the what field, handled by mHandler's switch; they must not match INIT_FINISH,
     * which shares the same switch.
     */
    static final int HANDLER_SHOW_WEBVIEW = 10;
    static final int HANDLER_CHANGE_WEBCONTENT = 12;
    static final int HANDLER_HIDE_WEBVIEW = 11;
    static final int HANDLER_SHOW_WEBVIEW_AGREE = 13;
    static final int HANDLER_HIDE_WEBVIEW_AGREE = 14;    
    static final int HANDLER_KAKAO_LINK = 15;
    static final int HANDLER_REGIST_ON_GCM = 0;
    static final int HANDLER_BUY_ITEM = 20;
    
    /**
     * Built during activity construction on the main thread, so every case runs on the UI thread;
     * codes with no case, such as HANDLER_BUY_ITEM, fall to default and are dropped.
     */
    final Handler mHandler = new Handler(){
    	public void handleMessage(Message msg) {
            Bundle b = msg.getData();
        	switch(msg.what) {
        	case Baobob.HANDLER_KAKAO_LINK:
        		connectKakaoTalk(b);
        		break;
        	case Baobob.HANDLER_HIDE_WEBVIEW_AGREE:
        		hideWebViewAgree();
        		break;
        	case Baobob.HANDLER_SHOW_WEBVIEW_AGREE:
        		showWebViewAgree(b.getBoolean("isAgree"));
    			break;        		
        	case Baobob.HANDLER_SHOW_WEBVIEW:
        		showWebView(b.getInt("width"), b.getInt("height"), b.getString("content"));
    			break;
    		case Baobob.HANDLER_CHANGE_WEBCONTENT:
    			// Requires a prior ShowWebView, because mWebViewController is null before that and
    			// after hideWebView.
    			mWebViewController.changeContent(b.getString("content"));
    			break;    			
    		case Baobob.HANDLER_HIDE_WEBVIEW:
    			hideWebView();
    			break;
    		case Baobob.HANDLER_REGIST_ON_GCM:
    			registOnGCM();
    			break;
    		// Shows the SDK init result and then closes mProgressDialog if it is showing.
    		case INIT_FINISH:        
    			initShow((String)msg.obj);             
     			getInstance().dismissProgressDialog();                
    			break;        
    		default:    
    			break;		
    		}
    	}
    };
    
    /**
     * Long toast with a fixed prefix followed by the init result text.
     */
    private void initShow(String info) {            
    	Toast.makeText(getInstance(), "移动MM" + info,     Toast.LENGTH_LONG).show();    
    }
    
    /*
     * Progress Dialog relative code. 
     */
    public Handler getHandler() {
		return mHandler;
	}
    
    /**
     * Safe to call when no dialog exists or when it is already hidden.
     */
    public void dismissProgressDialog () {
            if ((mProgressDialog != null) && mProgressDialog.isShowing()) {
            	mProgressDialog.dismiss();

    		}
    }
    
    /**
     * A null msg is replaced with a default text; the OK button only dismisses the dialog.
     */
    public void showDialog(String title,String msg) {        
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);        
    	builder.setTitle(title);        
    	builder.setIcon(getResources().getDrawable(R.drawable.icon));             
    	if(msg == null)
    		msg = "Undefined error";        
    	builder.setMessage(msg);        
    	builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {                 
    		@Override                
    		public void onClick(DialogInterface dialog, int whichButton) {   
    			dialog.dismiss();             
    		}                                
    	});        
    	builder.create().show();    
    }
    
    /**
     * A new controller is created on each call and replaces the reference, so hideWebView only
     * closes the latest one.
     */
    void showWebView(int width, int height, String content)
    {
    	mWebViewController = new WebViewController(this);
    	mWebViewController.open(width, height, content);
    }

    /**
     * Clears the reference after close so that later HIDE messages do nothing.
     */
    void hideWebView() {
        if (mWebViewController != null) {
        	mWebViewController.close();
        	mWebViewController = null;
        	System.gc();
        }
    }
    
    
      /*****************************************************************************
       * WebView code relative Methods   
       *****************************************************************************/
      void showWebViewAgree(boolean isAgree) 
      {
    	// Built only while agreeView is null, so repeated show messages do not stack views;
    	// hideWebViewAgree resets it to allow a rebuild.
    	if (agreeView == null) {
    		// LayoutParams
    		agreeView = (LinearLayout) View.inflate(mContext,
    				R.layout.license_webview, null);
    		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
    				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
    		addContentView(agreeView, layoutParams);
    		
    		// check box
    		ToggleButton btnAgree1 = (ToggleButton)agreeView.findViewById(R.id.btnAgree1);
    		ToggleButton btnAgree2 = (ToggleButton)agreeView.findViewById(R.id.btnAgree2);	
    			
    		// When isAgree is false the toggles restore the saved flags, and listeners added after
    		// that keep the static flags in sync; when it is true both are forced on and made
    		// unclickable, so the view is read-only.
    		if(!isAgree){
    			// set check box
    			if(mIsAgree1)btnAgree1.setChecked(true);			
    			if(mIsAgree2)btnAgree2.setChecked(true);
    				
    			btnAgree1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
    				@Override
    				public void onCheckedChanged(CompoundButton buttonView,
    						boolean isChecked) {
    					if(isChecked) { 
    						mIsAgree1 = true;
    					}
    					else { 
    						mIsAgree1 = false;
    					}						
    				}
    			}); 
    		
    			btnAgree2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
    				@Override
    				public void onCheckedChanged(CompoundButton buttonView,
    						boolean isChecked) {
    					if(isChecked) { 
    						mIsAgree2 = true;
    					}
    					else { 
    						mIsAgree2 = false;
    					}						
    				}
    			}); 
    		}
    		else {
    			// setClickable(false) runs before setChecked, and no listener is added on this
    			// branch, so mIsAgree1 and mIsAgree2 are left unchanged.
    			btnAgree1.setClickable(false);
    			btnAgree2.setClickable(false);

        		btnAgree1.setChecked(true);		
    			btnAgree2.setChecked(true);
    		}			
   			
    		// WebView    		
    		webViewAgree1 = (WebView) agreeView.findViewById(R.id.webview_agree1);
    		// Transparent backgrounds let the layout behind the two document views show through.
    		webViewAgree2 = (WebView) agreeView.findViewById(R.id.webview_agree2);
    		
    		webViewAgree1.setBackgroundColor(android.graphics.Color.TRANSPARENT);
    		webViewAgree2.setBackgroundColor(android.graphics.Color.TRANSPARENT);
    		
    		// Links open inside the same view, a load error loads an empty URL, and any SSL error
    		// cancels the load.
    		webViewAgree1.setWebViewClient(new WebViewClient() {
    			@Override
    			public boolean shouldOverrideUrlLoading(WebView view, String url) {
    				view.loadUrl(url);
    				return true;
    			}

    			public void onReceivedError(WebView view, int errorCode,
    					String description, String failingUrl) {
    				view.loadUrl("");
    			}

    			public void onReceivedSslError(WebView view,
    					SslErrorHandler handler, SslError error) {
    				handler.cancel();
    			}
    		});
    		webViewAgree2.setWebViewClient(new WebViewClient() {
    			@Override
    			public boolean shouldOverrideUrlLoading(WebView view, String url) {
    				view.loadUrl(url);
    				return true;
    			}

    			public void onReceivedError(WebView view, int errorCode,
    					String description, String failingUrl) {
    				view.loadUrl("");
    			}

    			public void onReceivedSslError(WebView view,
    					SslErrorHandler handler, SslError error) {
    				handler.cancel();
    			}
    		});
    		// The loads start asynchronously, and any exception raised while starting them is only
    		// printed.
    		try {
    		    webViewAgree1.loadUrl("http://legal.example/pages/license.html");    
    		    webViewAgree2.loadUrl("http://legal.example/pages/privacy.html");
    		} catch (Exception e) {
    			e.printStackTrace();
    		}

    		// Both views get a default WebViewClient right after the loads are started; the custom
    		// clients above are set only up to this point.
    		webViewAgree1.setWebViewClient(new WebViewClient());
    		webViewAgree2.setWebViewClient(new WebViewClient());
    	}
      }

      /**
       * Removes the view from its parent and clears the field; the static checkbox flags are kept.
       */
      void hideWebViewAgree() {
        if (agreeView != null) {
				       ((ViewManager) agreeView.getParent()).removeView(agreeView);
				       agreeView = null;
        	}
      }
      
      public void connectKakaoTalk(Bundle bundle)
      {
      	try{
      		// Reads the app's own package info for the id and version sent in the link; any
      		// failure, including a missing package, is swallowed, so nothing opens.
      		PackageInfo pInfo = getInstance().getPackageManager().getPackageInfo(getInstance().getPackageName(), 0); 
      		
  			final String strMessage = bundle.getString("content");
  			final String strAppId = pInfo.packageName;
  			final String strAppVer = pInfo.versionName;
  			final String strAppName = getString(R.string.app_name);        		
  			final String strInstallUrl = "market://"+bundle.getString("url");
  			final ArrayList<Map<String, String>> arrMetaInfo = new ArrayList<Map<String, String>>();
  			
  			final Map<String, String> metaInfoAndroid = new Hashtable<String, String>(1);

  			metaInfoAndroid.put("os", "android");
  			metaInfoAndroid.put("devicetype", "phone");
  			metaInfoAndroid.put("installurl", strInstallUrl);
  			metaInfoAndroid.put("executeurl", strInstallUrl);
  			arrMetaInfo.add(metaInfoAndroid);        		
  						
  			final KakaoLink link = new KakaoLink(this,
  					strInstallUrl,
  					strAppId,
  					strAppVer,
  					strMessage,
  					strAppName,
  					arrMetaInfo,
  					"UTF-8"
  					);
  			// The activity starts only when the link reports that it is available; otherwise the
  			// call ends silently.
  			if (link.isAvailable()) {
  				startActivity(link.getIntent());
  			}
      	}
      	catch(Exception e) {
      		
      	}
      }    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
    	// While the agreement view is showing, Back is consumed and does nothing, so the user
    	// cannot leave without the view being hidden.
    	if(keyCode == KeyEvent.KEYCODE_BACK && agreeView != null) {
			return true;
    	}
    	return super.onKeyDown(keyCode, event);
    }
	
	@Override
	protected void onDestroy() {
    	// Releases in order: agreement view, billing helper, GCM task and receiver, then the
    	// progress overlay, and the base class last.
    	hideWebViewAgree();
        Log.d(TAG, "Destroying helper.");
        if (mHelper != null) {
        	mHelper.dispose();
        }
        mHelper = null;
        
        if(mRegisterTask != null) {
            // cancel previous task to avoid duplicated request 
            mRegisterTask.cancel(true);
        }
        unregisterReceiver(mHandleMessageReceiver);
        GCMRegistrar.onDestroy(this);
        
    	if(mProgressLayer != null) {
             ((ViewManager) mProgressLayer.getParent()).removeView(mProgressLayer);
    		 mProgressLayer = null;
    	}
    	super.onDestroy();
	}

	/**
     * Asserts that a variable is not null. If it is, it throws a
     * NullPointerException naming the missing configuration value.
     */
    void checkNotNull(Object o, String message) {
        // Returns quietly for a non-null value; otherwise it throws with a message built from the
        // error_config string resource.
        if (o != null) return;

        throw new NullPointerException(getString(R.string.error_config, message));
    }

    /**
     * Cancelled in onDestroy when it is set.
     */
    static AsyncTask<Void, Void, Void> mRegisterTask;
    
	void registOnGCM()
	{
		// An empty stored id leads to GCM registration; a known id that GCMRegistrar marks as
		// registered on the server is only logged, and any other known id is sent to the server.
		if(mRegistrationId.equals("")){	
	        GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");
		}
		else if(GCMRegistrar.isRegisteredOnServer(this)) {	
	        Log.i(TAG, getString(R.string.already_registered) + "\n");
	    } else {	
	        ServerUtilities.registDeviceRegistrationIdOnServer(mRegistrationId);
	    }
	}

    /**
     * Logs with a fixed prefix and then shows the same text in an alert.
     */
    static void complain(String message) {
       Log.e(TAG, "**** Babob Tower Error: " + message);
       
       alert("Error: " + message);
    }
    
    /**
     * Marshals to the UI thread so that billing callbacks can show a dialog from any thread; it
     * needs mContext to be set.
     */
    static void alert(final String message) {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder bld = new AlertDialog.Builder(mContext);
                bld.setMessage(message);
                bld.setNeutralButton("OK", null);
                Log.d(TAG, "Showing alert dialog: " + message);
                bld.create().show();
            }
        });
     }
    
    /**
     * saveData delegates to the native save; loadData has an empty body.
     */
    static void saveData() {
        saveGameData();
    }
    static void loadData() {
    }
    
    /**
     * Builds the body by string concatenation with unquoted keys, for example
     * {sku:"topaz.55",orderId:"...",...,purchaseState:0,...}; quotes inside values are not
     * escaped.
     */
    static void addPurchaseOnServer(Purchase purchase, int inappProductType) {
    	// purchase json
        String purchaseJson = "{sku:\"" + purchase.getSku() 
    	        + "\",orderId:\"" + purchase.getOrderId()
    	        + "\",userUuid:\"" + mGamePlatformUser.getUuid()
    	        + "\",packageName:\"" + purchase.getPackageName() 
    	        + "\",purchaseState:" + purchase.getPurchaseState() 
    	        + ",purchaseTime:" + purchase.getPurchaseTime()
    	        + ",developerPayload:\"" + purchase.getPackageName()  + "\"}";    
        Log.d(TAG, "-------------- purchaseJson : " + purchaseJson);
    	ServerUtilities.addPurchaseOnServer(purchaseJson, inappProductType);
    }

    /**
     * Returns "ver : " followed by versionName, or just "ver : " if the package lookup fails.
     */
    public static String GetVersionInfo() { 
		String ret = "";
		try {
			PackageInfo pInfo = getInstance().getPackageManager().getPackageInfo(getInstance().getPackageName(), 0);
			ret = pInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {	
		}
		return "ver : "+ret;
    }
    
    /**
     * The text is set through runOnUiThread, and the returned value is clipboard hasText as read
     * on the calling thread; any exception gives false.
     */
    public static boolean ClipboardCopy(final String text) {
        boolean ret = false;

        try {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ClipboardManager clipboardManager = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboardManager.setText(text);
                }
            });
            ClipboardManager clipboardManager = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
            ret = clipboardManager.hasText();
        } catch (Exception e)
        {
                ret = false;
        }
        return ret;
    }	
    
    /**
     * Opens the help page in a viewer only when Wi-Fi or mobile is connected, and returns whether
     * it did.
     */
    public static boolean goQnA()
    {
    	boolean ret = false;

		// check if connection with internet exists. 
		ConnectivityManager cm = (ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		boolean isWifiConn = ni.isConnected(); 
		NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		boolean isMobileConn = mobile != null && mobile.isConnected(); 
		if (isWifiConn || isMobileConn) {
	    	Intent intent = new Intent(Intent.ACTION_VIEW);
	    	intent.setData(Uri.parse("https://helpdesk.example/home"));
	    	mContext.startActivity(intent);
	    	ret = true;
		}else {
	    	ret = false;					
		}
		return ret;    	
    }
    
    /**
     * Uses the same connectivity check and the same help URL as goQnA.
     */
    public static boolean goReview() {
		boolean ret = false;

		// check if connection with internet exists. 
		ConnectivityManager cm = (ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		boolean isWifiConn = ni.isConnected(); 
		NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		boolean isMobileConn = mobile != null && mobile.isConnected(); 
		if (isWifiConn || isMobileConn) {
	    	Intent intent = new Intent(Intent.ACTION_VIEW);
	    	intent.setData(Uri.parse("https://helpdesk.example/home"));
	    	mContext.startActivity(intent);
	    	ret = true;
		}
		else {
	    	ret = false;					
		}
		return ret;    		
	}
    
    /**
     * Receives messages sent by the GCM server and logs them.
     * */
    final BroadcastReceiver mHandleMessageReceiver =
            new BroadcastReceiver() {
        // Only logs the "message" extra of broadcasts matching DISPLAY_MESSAGE_ACTION; nothing
        // else reacts to them.
        @Override
        public void onReceive(Context context, Intent intent) {
            String newMessage = intent.getExtras().getString("message");
            Log.i(TAG, newMessage + "\n");
        }
    };

}
