/*
 * Bridges the Lua game code to an Android game SDK and back. Lua calls these static methods, and
 * each SDK action is posted to the UI thread of the stored activity. Its result returns to Lua
 * through recallLua, which queues the call onto the GL thread. Requests that need an answer first
 * store their Lua callback handle in one shared field, so only one such request should be pending
 * at a time. initPlatform or setCurrentActivity must run before any method that touches the
 * activity.
 */
package com.game.platform;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

import com.peltetra.framework.controller.ExitListener;
import com.peltetra.framework.controller.InitListener;
import com.peltetra.framework.controller.LoginListener;
import com.peltetra.framework.controller.PayListener;
import com.peltetra.framework.controller.impl.RSDKPlatform;
import com.peltetra.framework.controller.info.AnalyticsInfo;
import com.peltetra.framework.controller.info.ProductInfo;
import com.peltetra.framework.controller.info.UserInfo;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class PlatformQitian
{
    private static final String TAG = "JNI_GameSdk";
    
    /**
     * Used to build dialogs and to post work to the UI thread. It stays null until initPlatform or
     * setCurrentActivity sets it, and methods that call runOnUiThread outside their try blocks
     * then throw to their caller.
     */
    private static Activity _gameActivity = null;
    /**
     * Handle of the pending Lua callback, written by setLuaFunc and read by recallLua. A new
     * request overwrites it: if pay stores 7 and login stores 9 before the payment ends, the
     * payment result goes to handle 9.
     */
    private static int _luaFunc = 0;
    
    /**
     * Builds and shows the dialog directly rather than posting to the UI thread, so the caller
     * must already be on it. Only its button closes it, and that button calls the global Lua
     * function switchAccount.
     */
    public static void changeAccountTip() {
    	AlertDialog.Builder builder = new AlertDialog.Builder(_gameActivity);
		builder.setMessage("请重新登录游戏！");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				PlatformQitian.javaCallLuaFunc("switchAccount", "");
			}
		});
		builder.setCancelable(false);
		builder.show();
    }
    
    /**
     * Finishes the activity first, then ends the whole process.
     */
    public static void destroyGame() {
    	_gameActivity.finish();
    	System.exit(0);
    }
    
    /**
     * Starts the SDK exit on the UI thread. The listener either shows the game's own confirm
     * dialog or ends the process at once.
     */
    public static void exitGame(final int luaFunc) {
    	Log.e(TAG, "exit calling...");
    	Log.e(TAG, "luaFunc="+luaFunc);
        _gameActivity.runOnUiThread(
            new Runnable(){
                @Override
                public void run(){
                    try{
                    	Log.e(TAG, "exitGame run calling...");
                        RSDKPlatform.getInstance().exit(new ExitListener() {
							@Override
							public void onGameExit() {
								final AlertDialog.Builder builder = new AlertDialog.Builder(_gameActivity);
                                builder.setTitle("退出");
								builder.setMessage("确定要退出游戏么？")
									.setCancelable(false)
									.setPositiveButton("确定",
											new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int id) {
											RSDKPlatform.getInstance().hideToolBar();
											_gameActivity.finish();
											System.exit(0);                                                                        
										}
									})
									.setNegativeButton("取消",
											new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int id) {
											dialog.cancel();
										}
									});
									AlertDialog alert = builder.create();
									alert.show();
							}
							@Override
							public void onSdkExit() {
								RSDKPlatform.getInstance().hideToolBar();
								_gameActivity.finish();
								System.exit(0);
							}
						});
                    }catch(Exception e){
                        e.printStackTrace();
                        Log.e(TAG, e.getMessage(), e);
                    }
                }
            }
        );
    }
    
    public static Activity getGameActivity() {
        return _gameActivity;
    }
    
    /**
     * The activity is stored before the try, so it stays set even if init throws. Init success and
     * failure are only logged, so callers get no signal back.
     */
    public static void initPlatform(Activity gameActivity) {
        _gameActivity = gameActivity;
        
        try {
			
			RSDKPlatform.getInstance().init(_gameActivity, PlatformConfig.APP_KEY,PlatformConfig.APP_SECRET,PlatformConfig.PRIVATE_KEY,
											new InitListener() {
					@Override
					public void onInitSuccess(String msg) {
						Log.d(TAG, msg);
					}

					@Override
					public void onInitFail(String msg) {
						Log.e(TAG, msg);
					}
			});
		} catch (Exception e) {
			 e.printStackTrace();
	         Log.e(TAG, e.getMessage(), e);
		}
    }
	
    /**
     * Calls a Lua global function by name, queued onto the GL thread that runs the Lua state.
     * Unlike recallLua it uses no stored handle and releases nothing, so it can be called any
     * number of times.
     */
    public static void javaCallLuaFunc(final String luaFunctionName,final String value) {
		Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
			public void run() {
				try {
					Log.e(TAG, "javaCallLuaFunc calling...;luaFunctionName="+luaFunctionName+";value="+value);
					Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString(luaFunctionName, value);
				} catch (Exception e) {
					e.printStackTrace();
			        Log.e(TAG, e.getMessage(), e);
				}
			}
		});
	}
    
    /**
     * The handle is stored inside the posted runnable, so it is set just before the SDK login call
     * rather than when login is called.
     */
    public static void login(final int luaFunc) {
    	Log.e(TAG, "login calling...");
    	_gameActivity.runOnUiThread(new Runnable() {
			public void run() {
				try {
					Log.e(TAG, "login run calling...");
					PlatformQitian.setLuaFunc(luaFunc);
					RSDKPlatform.getInstance().login("",new LoginListener() {
						@Override
						public void onLoginSuccess(UserInfo userInfo) {
							Log.d(TAG, "LoginSuccess");
							String userId=userInfo.getUserId();
							String token=userInfo.getToken();
							Log.d(TAG, "UserId -> " + userId);
							// Fields are joined by '|'. For user 1001 and token abc, Lua gets
							// success|1001|abc and must split on '|'. The answer is queued before
							// the toolbar and anti-addiction calls.
							PlatformQitian.recallLua("success|"+userId+"|"+token);
							// 显示悬浮窗
							RSDKPlatform.getInstance().showToolBar(5);

							// 请求防沉迷验证
							RSDKPlatform.getInstance().antiAddictionQuery();


						}
						
						// Failure and cancel both send LoginFail, so Lua can't tell them apart.
						@Override
						public void onLoginFail(String desc) {
							Log.d(TAG, "LoginFail");
							PlatformQitian.recallLua("LoginFail");
						}
						
						@Override
						public void onLoginCancel(String desc) {
							Log.d(TAG, "LoginCancel");
							PlatformQitian.recallLua("LoginFail");
						}
						
						// Anti-addiction results are only logged. An account-switch result answers
						// the handle that switchAccount or logout stored: "success" or "faild".
						@Override
						public void onAntiAddictionQueryNoCertification(String desc){
							Log.d(TAG, "AntiAddictionQueryNoCertification");
						}
						
						@Override
						public void onAntiAddictionQueryAdult(String desc){
							Log.d(TAG, "AntiAddictionQueryAdult");
						}
						
						@Override
						public void onAntiAddictionQueryNoAdult(String desc){
							Log.d(TAG, "AntiAddictionQueryNoAdult");
						}
												
						public void onAccountSwitchSuccess(String desc){
							Log.d(TAG, "AccountSwitchSuccess");
							PlatformQitian.recallLua("success");

						}
						
						public void onAccountSwitchFail(String desc){
							Log.d(TAG, "AccountSwitchFail");
							PlatformQitian.recallLua("faild");
						}
						
						public void onAccountSwitchCancel(String desc){
							Log.d(TAG, "AccountSwitchCancel");
							PlatformQitian.recallLua("faild");
						}	
					});	
				} catch (Exception e) {
					e.printStackTrace();
			        Log.e(TAG, e.getMessage(), e);
				}
			}
		});
    }
    
    /**
     * Apart from its log lines it does the same as switchAccount: it starts an SDK account switch,
     * so its answer comes from the account-switch path.
     */
    public static void logout(final int luaFunc) {
    	Log.e(TAG, "logout calling...luaFunc="+luaFunc);
    	 _gameActivity.runOnUiThread(new Runnable() {
 			public void run() {
 				try {
 					Log.e(TAG, "logout run calling...");
 					PlatformQitian.setLuaFunc(luaFunc);
 					RSDKPlatform.getInstance().accountSwitch();
 				} catch (Exception e) {
 					e.printStackTrace();
 					Log.e(TAG, e.getMessage(), e);
 				}
 			}
 		});
    }
    

    public static void onDestroy() {
        
    }
    public static void onPause() {

    }
    public static void onResume() {

    }
        
    /**
     * Maps the Lua order onto a ProductInfo and starts SDK payment on the UI thread. The count is
     * fixed at 1, the type at gold and the currency at CNY, and the game's orderId travels as
     * private data.
     */
    public static void pay(final int luaFunc, 
            final String orderId, 
            final String money, 
            final String productName, 
            final String gameMoney, 
            final String roleId, 
            final String roleName, 
            final String lv,
            final String serverId,
            final String serverName,
            final String vip ) {
    	Log.e(TAG, "pay calling...");
    	Log.e(TAG, "luaFunc="+luaFunc);
    	
    	_gameActivity.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    Log.e(TAG, "pay run calling...");
                    PlatformQitian.setLuaFunc(luaFunc);
                    
                    ProductInfo productInfo = new ProductInfo();
        			productInfo.setPrice(money);
        			productInfo.setProductId(money);
        			productInfo.setProductName(productName);
        			productInfo.setCoinNum(gameMoney);
        			productInfo.setProductCount("1");
        			productInfo.setProductType("gold");
        			productInfo.setZoneId(serverId);
        			productInfo.setGameUserId(roleId);
        			productInfo.setRoleUserName(roleName);
        			productInfo.setRoleLevel(lv);
        			productInfo.setRoleVipLevel(vip);
        			productInfo.setCurrency("CNY");
        			productInfo.setPrivateData(orderId);
        			
                    RSDKPlatform.getInstance().pay(productInfo, new PayListener() {
						
						@Override
						public void onPaySuccess(String msg) {
							// Lua gets success before the analytics report is sent. The report
							// reuses the role and order values that pay captured.
							PlatformQitian.recallLua("success");

							AnalyticsInfo analyticsInfo = new AnalyticsInfo();
							analyticsInfo.setGameUserID(roleId);//获取用户id
							analyticsInfo.setGameUserName(roleName);//获取角色名称
							analyticsInfo.setRoleLevel(lv);//获取角色级别
							analyticsInfo.setRoleVipLevel(vip);//获取角色vip
							analyticsInfo.setZoneID(serverId);//获取游戏区服id
							analyticsInfo.setZoneName(serverName);//获取游戏区服信息
							analyticsInfo.setOrderID(orderId);
							analyticsInfo.setPrice(money);

							analyticsInfo.setCoinNum(gameMoney);
							analyticsInfo.setProductType("gold");
							RSDKPlatform.getInstance().payAnalytics(analyticsInfo);
						}
						
						@Override
						public void onPayFail(String msg) {
							// Failure and cancel both answer faild, the same word the
							// account-switch path uses.
							PlatformQitian.recallLua("faild");
						}
						
						@Override
						public void onPayCancel(String msg) {
							PlatformQitian.recallLua("faild");
						}
					});
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, e.getMessage(), e);
                }
            }
        });
    }
    
    /**
     * Sends data to the Lua function whose handle is stored, on the GL thread.
     */
    public static void recallLua(final String data) {
		class LuaRunnable implements Runnable {
		    public LuaRunnable(int luaFunc,String data) {
					this.luaFunc = luaFunc;
					this.data = data;
		    }
			
			public int luaFunc;
			public String data;
			
			@Override
			public void run() {
				try {
					// data may carry the login token, so it is not logged
					Log.e(TAG, "recallLua calling...luaFunc="+luaFunc);
					Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunc, data);
					// After the release the handle no longer refers to the function. Each stored
					// handle therefore answers once, and the next request must store a new one.
					Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunc);
				} catch (Exception e) {
					e.printStackTrace();
			        Log.e(TAG, e.getMessage(), e);
				}
			}
		}

		// _luaFunc is copied here on the calling thread. A setLuaFunc that runs after this but
		// before the GL thread runs the event doesn't redirect this answer.
		LuaRunnable runnable = new LuaRunnable(_luaFunc,data);
		Cocos2dxGLSurfaceView.getInstance().queueEvent(runnable);
	}
    
    /**
     * Replaces the activity used by every later dialog and UI-thread post, without running SDK
     * init again.
     */
    public static void setCurrentActivity(Activity activity) {
    	Log.e(TAG, "setCurrentActivity calling...");
        _gameActivity = activity;
    }
    
    /**
     * Only writes the field. login, logout, pay and switchAccount call it from their UI-thread
     * runnables.
     */
    public static void setLuaFunc(int func) {
    	Log.e(TAG, "setLuaFunc calling...luaFunc="+func);
        _luaFunc = func;
    }
    
    public static void showToast(String msg) {
        
    }
    
    /**
     * Reports role events to SDK analytics on the UI thread, choosing the call by action. levelUp
     * sends an update, createRole sends a registration and then a login, and loginSuccess sends a
     * login. Any other action builds the info and sends nothing. A null action throws inside the
     * try and is only logged, and nothing is answered to Lua.
     */
    public static void submitLoginInfo(final String action,
            final String roleId,
            final String roleName,
            final String serverId,
            final String serverName,
    		final String lv,
    		final String vip,
    		final String step) {
        _gameActivity.runOnUiThread(
                new Runnable() {
                    public void run() {
                        try {
                            AnalyticsInfo analyticsInfo = new AnalyticsInfo();
                            analyticsInfo.setGameUserID(roleId);//获取用户id
                            analyticsInfo.setGameUserName(roleName);//获取角色名称
                            analyticsInfo.setRoleLevel(lv);//获取角色级别
                            analyticsInfo.setRoleVipLevel(vip);//获取角色vip
                            analyticsInfo.setZoneID(serverId);//获取游戏区服id
                            analyticsInfo.setZoneName(serverName);//获取游戏区服信息
                            analyticsInfo.setRegistTimestamp("");
                             
                            if (action.equals("levelUp")) {
                                RSDKPlatform.getInstance().updateAnalytics(analyticsInfo);
                               

                            } else if (action.equals("createRole")) {
                                RSDKPlatform.getInstance().registAnalytics(analyticsInfo);
                                // A new role counts as both a registration and a login, so both
                                // reports go out in that order.
                                RSDKPlatform.getInstance().loginAnalytics(analyticsInfo);
                                

                            } else if (action.equals("loginSuccess")) {
                                // With step "0" the login report is skipped. Any other step, such
                                // as "1", sends it.
                                if (!step.equals("0")) {
                                	RSDKPlatform.getInstance().loginAnalytics(analyticsInfo);
                                }
                            }
                            
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.e(TAG, e.getMessage(), e);
                        }
                    }
                }
            );
    }
    
    /**
     * Stores the handle so the later account-switch answer reaches this caller, then starts the
     * switch on the UI thread.
     */
    public static void switchAccount(final int luaFunc) {
    	Log.e(TAG, "switchAccount calling...");
    	 _gameActivity.runOnUiThread(new Runnable() {
 			public void run() {
 				try {
 					Log.e(TAG, "switchAccount run calling...");
 					PlatformQitian.setLuaFunc(luaFunc);
 					RSDKPlatform.getInstance().accountSwitch();
 				} catch (Exception e) {
 					e.printStackTrace();
 					Log.e(TAG, e.getMessage(), e);
 				}
 			}
 		});
    }
}
