/*
 * A singleton that keeps one channel plugin's login and payment state and exchanges the login
 * token with the server. initSDK records the adapter and, only on its first call, stores the
 * context, resolves plugin id and name through PluginWrapper and registers an activity callback.
 * userLogin must come after it, because getAccessToken reads mContext and r_sdkserver_name. A
 * successful token exchange fills the uid, prefix and type that the getters return, and activity
 * results with codes 1212 or PAYACTIVITY are reported to the IAP adapter as payment success.
 */
package com.peltetra.framework;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;

import com.peltetra.Util.SdkHttpListener;

import java.util.Hashtable;

public class WxzfbmergeWrapper {
	private static final String LOG_TAG = WxzfbmergeWrapper.class.getSimpleName();
	/**
	 * Created lazily by getInstance.
	 */
	private static WxzfbmergeWrapper mInstance = null;
	/** 获取渠道名 */
	private String mPluginName;
	/** 获取渠道id*/
	private String mPluginId;
	/**登录sdk版本号*/
	private final String SDK_VERSION = "1.0.0"; 
	private final String PLUGIN_VERSION = "1.0.0_1.0.0"; 
	private boolean mDebug = false;
	private Context mContext = null;
	private String mClassName;
	/**
	 * Set only by the getAccessToken callbacks, true after a successful server response and false
	 * after any failure.
	 */
	private boolean isLogined=false;
	/**
	 * Guards initSDK so that context and plugin names are set only once.
	 */
	private boolean isInited=false;
	/**
	 * sUid, userIDPrefix and userType stay empty until a successful login fills them from the
	 * server data.
	 */
	private String sUid = "";
	private String userIDPrefix = "";
	private String userType = "";
	private InterfaceUser mUserAdapter=null;
	private InterfaceIAP mIAPAdapter=null;
	/**
	 * Request code compared in onActivityResult; it is public and mutable, so a caller can change
	 * which activity result counts as a payment.
	 */
	public int PAYACTIVITY=345;
	
	/** 获取渠道名 name */
	private String r_sdkserver_name = "";		//渠道名
	/** 获取登录验证令牌 token*/
	private String r_token = "";
	private String r_refresh_token = "";
	/** 获取用户id */
	private String r_pid = "";
	private String r_nickname = "";			//用户昵称
	/**
	 * Of the r_ fields only r_sdkserver_name is assigned in this class, by initSDK; the others are
	 * sent with their initial values.
	 */
	private String r_userType = "1";
	/** 自定义数据 */
	private String r_customData = "";
	/** 登录时间 */
	private String r_login_time = "";
	/** 验证sign */
	private String r_sign = "";
	/** 第三方平台返回的json数据 */
	private String r_platform_sdk_data = "";
	/** 扩展参数1 */
	private String r_ext1 = "";
	/** 扩展参数2 */
	private String r_ext2 = "";
	/** 扩展参数3 */
	private String r_ext3 = "";
	protected void LogD(String msg) {
		
		
		try {
			Log.d(LOG_TAG, msg);
		} catch (Exception e) {
			LogE(msg, e);
		}
	}

	protected void LogE(String msg, Exception e) {
		if (e == null) {
			Log.e(LOG_TAG, msg);
		} else {
			Log.e(LOG_TAG, msg, e);
		}
	}
	/**
	 * Packs the r_ fields into a table through UserWrapper.getAccessTokenInfo and posts them; the
	 * outcome reaches listener only through the SdkHttpListener callbacks, never synchronously.
	 */
	public void getAccessToken(final ILoginCallback listener) {
		Hashtable<String, String> params = UserWrapper.getAccessTokenInfo(r_sdkserver_name, 
				r_token, r_refresh_token, r_pid, r_nickname, r_userType, r_customData, 
				r_login_time, r_sign, r_platform_sdk_data, r_ext1, r_ext2, r_ext3);
		LogD("getAccessTokenParams:" + params.toString());
		UserWrapper.getAccessToken(mContext, params, new SdkHttpListener() {
			@Override
			public void onResponse(String response) {
				LogD("getAccessToken response:" + response);
				// A null parse result is the only failure signal on a received response; any
				// non-null result counts as success.
				LoginCallbackDataInfo data = UserWrapper.handlerLoginDataFromServer(response);
				boolean succeed = false;
				if(data != null){
					succeed = true;
				}
				if(succeed){
					isLogined = true;
					userIDPrefix = data.pid_prefix;
					userType = data.user_type;
					sUid = data.pid;
					listener.onSuccessed(UserWrapper.ACTION_RET_LOGIN_SUCCESS, data.toString());
				}else{
					isLogined = false;
					listener.onFailed(UserWrapper.ACTION_RET_LOGIN_FAIL, "getAccessToken error");
				}
			}

			@Override
			public void onError() {
				isLogined = false;
				listener.onFailed(UserWrapper.ACTION_RET_LOGIN_FAIL, "getAccessToken onError");
			}
		});
		
	}
	public static WxzfbmergeWrapper getInstance() {
		if (mInstance == null) {
			mInstance = new WxzfbmergeWrapper();
		}
		return mInstance;
	}

	public String getLoginUserType() {
		LogD("getLoginUserType() invoked! return: " + userType);
		return userType;
	}
	public String getPluginId() {
		return mPluginId;
	}
	
	public String getPluginName() {
		return mPluginName;
	}
	
	public String getPluginVersion() {
		return PLUGIN_VERSION;
	}
	
	public String getSDKVersion() {
		return SDK_VERSION;
	}
	public String getUserID() {
		return sUid;
	}
	public String getUserIDPrefix() {
		LogD("getUserIDPrefix() invoked! return: " + userIDPrefix);
		return userIDPrefix;
	}
	
	/**
	 * Concatenates prefix and uid, e.g. prefix "ab" and uid "123" give "ab123"; before login both
	 * are empty and the result is "".
	 */
	public String getUserIDWithPrefix() {
		LogD("getUserIDWithPrefix() invoked! return: " + getUserIDPrefix() + getUserID());
		return getUserIDPrefix()+getUserID();
	}
	public InterfaceIAP getmIAPAdapter() {
		return mIAPAdapter;
	}
	/** 
	 * 初始化：记录上下文与插件类名，注册Activity回调（只执行一次）
	 * @param context 上下文
	 * @param sdkserver_name 插件类名，用于获取渠道id和渠道名
	 * @param channelParams 渠道参数数据
	 * @param adapter 登陆或支付接口实现类对象
	 * {@link InterfaceUser} {@link InterfaceIAP}
	 */
	public boolean initSDK(Context context,final String sdkserver_name,Hashtable<String, String> channelParams,Object adapter,final ILoginCallback loginCallback){
		// The adapter is stored before the isInited check, so later calls can still register the
		// other adapter type; an object implementing both interfaces is kept only as
		// InterfaceUser.
		if (adapter instanceof InterfaceUser) {
			mUserAdapter = (InterfaceUser) adapter;
		}else if (adapter instanceof InterfaceIAP) {
			mIAPAdapter = (InterfaceIAP)adapter;
		}
		// Repeat calls return true at once without changing the context or plugin names.
		if(isInited){
			return isInited;
		}
		isInited=true;
		this.mContext =context;
		mClassName = sdkserver_name;
		mPluginId = PluginWrapper.getSuportPluginId(mClassName);
		System.out.println("finishml"+sdkserver_name);
		mPluginName = PluginWrapper.getSuportPluginname(mClassName);
		r_sdkserver_name = mPluginName;
		setActivityCallback();
		PluginWrapper.runOnMainThread(new Runnable(){
			public void run(){
			}});
		return isInited;
	}
	public boolean isInited() {
		return isInited;
	}
	public boolean isLogined() {
		return isLogined;
	}
	/**
	 * Any exception from the lookup yields false, and a missing active network also counts as
	 * unreachable.
	 */
	public boolean networkReachable(Context context) {
		try {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getActiveNetworkInfo();
			return (info != null && info.isAvailable());
		} catch (Exception e) {
			Log.e("getActiveNetworkInfo", e.getMessage());
			e.printStackTrace();
			return false;
		}
	}
	/**
	 * 注册Activity生命周期回调，支付页面关闭时回调支付结果
	 */
	protected  void setActivityCallback() {
	    	   // Registered once from initSDK; every lifecycle method only logs except
	    	   // onActivityResult.
	    	   PluginWrapper.setActivityCallback(new IActivityCallback() {

	    	          public void onBackPressed() {
	    	            Log.i(LOG_TAG, "onBackPressed invoked");
	    	          }

	    	          public void onConfigurationChanged(Configuration newConfig) {
	    	            Log.i(LOG_TAG, "onConfigurationChanged invoked");
	    	          }

	    	          public void onCreate(Bundle savedInstanceState) {
	    	            Log.i(LOG_TAG, "onCreate invoked");
	    	          }

	    	          public void onDestroy() {
	    	            Log.i(LOG_TAG, "onDestroy invoked");
	    	          }

	    	          public void onNewIntent(Intent intent) {
	    	            Log.i(LOG_TAG, "onNewIntent invoked");
	    	          }

	    	          public void onPause() {
	    	            Log.i(LOG_TAG, "onPause invoked");
	    	          }

	    	          public void onRestart() {
	    	            Log.i(LOG_TAG, "onRestart invoked");
	    	          }

	    	          public void onResume() {
	    	            Log.i(LOG_TAG, "onResume invoked");
	    	          }

	    	          public void onSaveInstanceState(Bundle outState) {
	    	            Log.i(LOG_TAG, "onSaveInstanceState invoked");
	    	          }

	    	          public void onStart() {
	    	            Log.i(LOG_TAG, "onStart invoked");
	    	          }

	    	          public void onStop() {
	    	            Log.i(LOG_TAG, "onStop invoked");
	    	          }

	    	          public void onWindowFocusChanged(boolean hasFocus) {
	    	            Log.i(LOG_TAG, "onWindowFocusChanged invoked");
	    	          }

                    @Override
                    public void onActivityResult(int requestCode, int resultCode,Intent data) {
                    	Log.i(LOG_TAG, "onActivityResult invoked");
                    	Log.i(LOG_TAG, "onActivityResult invoked"+data);
                    	// Both request codes report PAYRESULT_SUCCESS whatever resultCode and data
                    	// hold, passing mIAPAdapter as set by initSDK, or null if none was
                    	// registered.
                    	if(requestCode==1212){
                    		Log.i(LOG_TAG, "onActivityResult webactivity close");
                        	Log.i(LOG_TAG, "onActivityResult invoked"+data+"resultCode:"+resultCode);
                        	IAPWrapper.onPayResult(mIAPAdapter, IAPWrapper.PAYRESULT_SUCCESS, "success");
                    	}
                    	if(requestCode==PAYACTIVITY){
                    		Log.i(LOG_TAG, "onActivityResult payactivity close");
                        	Log.i(LOG_TAG, "onActivityResult invoked"+data+"resultCode:"+resultCode);
                        	IAPWrapper.onPayResult(mIAPAdapter, IAPWrapper.PAYRESULT_SUCCESS, "success");
                    	}


                    }
	    	          
	    	        });

	    	    }

	/**
	 * Posts getAccessToken to the main thread, so userLogin returns before the login request has
	 * been made.
	 */
	public void userLogin(final ILoginCallback loginCallback){
		PluginWrapper.runOnMainThread(new Runnable(){
			public void run(){
				getAccessToken(loginCallback);
			}});
		
	}

	
}
