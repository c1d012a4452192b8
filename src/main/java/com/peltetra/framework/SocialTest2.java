/*
 * A social plugin that answers every interface call with fixed values: it logs, shows a Toast on
 * the stored Context, and for getMyInfo and inviteFriend pushes a JSON result back through
 * SocialWrapper.onSocialResult. The constructor stores the Context and then hands it with
 * Wrapper's developer info to DebugWrapper, so no method here does real network or account work.
 * The numbered function variants only write one log line each and return constants.
 */
package com.peltetra.framework;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SocialTest2 implements InterfaceSocial{
	protected static final String LOG_TAG="SocialDebug";
	private Context mContext;
	/**
	 * The context is stored before configDeveloperInfo runs, because that call passes mContext on
	 * to initSDK and would otherwise pass null.
	 */
	public SocialTest2(Context context) {
		LogD("SocialDebug() invoked!");
		mContext = context;
		configDeveloperInfo(Wrapper.getDeveloperInfo());
	}
	private void configDeveloperInfo(Hashtable<String, String> devInfo){
        DebugWrapper.getInstance().initSDK(mContext, devInfo, null, null);
    }
	/**
	 * Any failure while logging is caught and sent to LogE, so a logging error never reaches the
	 * caller.
	 */
	protected void LogD(String msg) {
		try {
			Log.d(LOG_TAG, msg);
		} catch (Exception e) {
			LogE("LogD error", e);
		}
	}

	/**
	 * A null exception selects the two-argument Log.e; otherwise the throwable's stack trace is
	 * appended to the message.
	 */
	protected void LogE(String msg, Exception e) {
		if (e == null) {
			Log.e(LOG_TAG, msg);
		} else {
			Log.e(LOG_TAG, msg, e);
		}
	}
	
	@Override
	public void setDebugMode(boolean debug) {
		// The debug flag is ignored; the only effect is a short Toast, which needs mContext to be
		// a usable context.
		Toast.makeText(mContext, "第二个插件调用setDebugMode", Toast.LENGTH_SHORT).show();
	}
	
	@Override
	public String getPluginVersion() {
		// The plugin version, SDK version and plugin id getters all return this same constant.
		return "1111";
	}

	@Override
	public String getSDKVersion() {
		return "1111";
	}

	public String getPluginId() {
		return "1111";
	}
	

	/**
	 * obj must be non-null because toString is called on it; the result reaches the caller only
	 * through SocialWrapper.onSocialResult with code 29, never as a return value.
	 */
	public void getMyInfo(String obj) {
		LogD("2fbGetMyInfo( " + obj.toString() + ") invoked!");
		// 返回固定的测试用户数据
		SocialWrapper.onSocialResult(this, 29,
				"{\"name\":\"Test User\",\"id\":\"1000000000000001\",\"picture\":\"http:\\/\\/photos.example\\/p50x50\\/avatar.jpg\",\"mytoken\":\"YOUR_ACCESS_TOKEN\",\"installed\":true}");
	}

	@Override
	public Vector<Map<String, String>>  getFriends(Map<String, String> friendsListMap) {
		LogD("getFriends(" + friendsListMap.toString() + ") invoked!");
		Vector<Map<String, String>> v = new Vector<Map<String,String>>();
		for(int i=0; i<10; i++){
			Map<String, String> a = new HashMap<String, String>();
			a.put("name", "url_order" + i);
			a.put("age", "" + i);
			v.addElement(a);
		}
		Toast.makeText(mContext, "第二个社交插件调到了，接收参数：" + friendsListMap.toString(), Toast.LENGTH_SHORT).show();
		return v;
	}

	public void fbGetMyInfo(String obj) {
		LogD("fbGetMyInfo( " + obj.toString() + ") invoked!");
	}

	public void fbGetFriendsInfo(String obj) {
		LogD("fbGetFriendsInfo( " + obj.toString() + ") invoked!");
	}

	public void bindAccount(String obj) {
		LogD("bindAccount( " + obj.toString() + ") invoked!");
	}

	@Override
	public String inviteFriend(Map<String, String> invitInfo) {
		Toast.makeText(mContext, "第二个社交插件调到了，接收参数：" + invitInfo.toString(), Toast.LENGTH_SHORT).show();
		
		LogD("inviteFriend( " + invitInfo.toString() + ") invoked!");
		{//demo code 回调此方法就是意味这应用发送邀请过程已经结束
			JSONObject userData = new JSONObject();
			try {
				// The steps build {"code":0,"data":{"result":"0","uid":[]}} and send it with code
				// 24, so the callback fires before inviteFriend returns.
				userData.putOpt("code", 0);
				JSONObject data = new JSONObject();
				data.putOpt("result", "0");
				JSONArray ja = new JSONArray();
				data.putOpt("uid", ja);
				userData.putOpt("data", data);
				String msg = userData.toString();
				SocialWrapper.onSocialResult(this, 24, msg);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		
		}
		
		// The return value is always empty; the outcome travels only through the callback above.
		return "";
	}

	public void fbInviteFriends(String obj) {
		LogD("fbInviteFriends( " + obj.toString() + ") invoked!");
	}
	
	/**
	 * Each of these methods writes one debug line under the tag "callFucntion", ignores any
	 * parameter and returns a constant.
	 */
	public void function(){
		Log.d("callFucntion",  "插件2调用callFunction");
	}
	
	public void functionWithParms(int param){
		Log.d("callFucntion",  "插件2调用callFunctionWithParam");
	}
	public int intFunction(){
		Log.d("callFucntion",  "插件2调用callIntFunction");
		
		return 1;
	}
	public int intFunctionWithParms(int param){
		Log.d("callFucntion",  "插件2调用callIntFunctionWithParam");
		return 1;
	}
	public boolean boolFunction(){
		Log.d("callFucntion",  "插件2调用callBoolFunction");
		return true;
	}
	public boolean boolFunctionWithParms(int param){
		Log.d("callFucntion",  "插件2调用callBoolFunctionWithParam");
		return true;
	}
	public float floatFunction(){
		Log.d("callFucntion",  "插件2调用callFloatFunction");
		return 1f;
	}
	public float floatFunctionWithParms(int param){
		Log.d("callFucntion",  "插件2调用callFloatFunctionWithParam");
		return 1f;
	}
	public String stringFunction(){
		Log.d("callFucntion",  "插件2调用callStringFunction");
		return "";
	}
	public String stringFunctionWithParms(int param){
		Log.d("callFucntion",  "插件2调用callStringFunctionWithParam");
		return "";
	}
}
