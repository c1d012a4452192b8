/*
 * Analytics plugin that starts the PTPlatform SDK, reports login and tutorial events to it, and
 * sends a heartbeat every five minutes once a user logs in. Below Android M it starts the SDK at
 * once. From M on, it also starts the SDK at once if READ_PHONE_STATE is not denied. It then
 * attaches a fragment with no UI that asks for that permission and starts the SDK when it is
 * granted. The heartbeat runs on PluginWrapper's main-thread handler. An activity callback stops
 * it in onStop and schedules it again in onResume. Login data kept from completed_login feeds
 * every later heartbeat.
 */
package com.peltetra.framework;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.pttracker.engine.PTPlatform;
import com.pttracker.manager.AnalyticsManager.GameUserInfo;
import com.peltetra.framework.java.RSDK;

import java.util.Hashtable;

public class AnalyticsPttracker implements InterfaceAnalytics {
  private static final String LOG_TAG = "AnalyticsPttracker";
  private Context mContext;
  /**
   * Set by completed_login and read by heartBeat. Both are null before the first login.
   */
  private String mGameUserId;
  private String mServerId;
  private Long mIntervalMillis;
  private Runnable mRunnable;
  private Boolean mIsInit;

  public AnalyticsPttracker(Context context) {
    Log.d(LOG_TAG, "AnalyticsPttracker() ivoked!");
    mContext = context;
    // 5 × 60 × 1000 = 300000 ms, five minutes, as a long.
    mIntervalMillis = 5 * 60 * 1000l;

    // Runtime permissions don't exist below API 23, so the SDK can start without asking.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
      initSDK();
    } else {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        // Passes for any result other than PERMISSION_DENIED.
        if(checkPermission()) {
            initSDK();
        }

        // 创建 fragment 用来获取权限、状态
        FragmentTransaction fragmentTransaction = ((Activity) mContext).getFragmentManager().beginTransaction();
        Fragment fragment = new MyFragment();
        // Added with a tag and no view, so the fragment lives only to receive permission
        // callbacks. The cast needs mContext to be an Activity, or a ClassCastException is thrown.
        fragmentTransaction.add(fragment, "990");
        // commit() is asynchronous, so the fragment's onAttach runs after the constructor returns.
        fragmentTransaction.commit();
      }
    }

    // Heartbeats stop in onStop and are posted again in onResume, which first removes a pending one.
    // mRunnable is null until completed_login, so neither callback does anything before then.
    PluginWrapper.setActivityCallback(new IActivityCallback() {
      @Override
      public void onResume() {
        if (null != mRunnable) {
          PluginWrapper.sMainThreadHandler.removeCallbacks(mRunnable);
          PluginWrapper.sMainThreadHandler.postDelayed(mRunnable, mIntervalMillis);
        }
      }

      @Override
      public void onStop() {
        if (null != mRunnable) {
          PluginWrapper.sMainThreadHandler.removeCallbacks(mRunnable);
        }
      }

      @Override
      public void onCreate(Bundle savedInstanceState) {

      }

      @Override
      public void onStart() {

      }

      @Override
      public void onNewIntent(Intent intent) {

      }

      @Override
      public void onActivityResult(int requestCode, int resultCode, Intent data) {

      }

      @Override
      public void onPause() {

      }

      @Override
      public void onSaveInstanceState(Bundle outState) {

      }

      @Override
      public void onDestroy() {
      }

      @Override
      public void onConfigurationChanged(Configuration newConfig) {

      }

      @Override
      public void onRestart() {

      }

      @Override
      public void onBackPressed() {

      }

      @Override
      public void onWindowFocusChanged(boolean hasFocus) {

      }
    });
  }

    // 权限检查
    private boolean checkPermission() {
        int res = ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_PHONE_STATE);
        return res != PackageManager.PERMISSION_DENIED;
    }

    @Override
  public String getPluginId() {
    return "700005";
  }

  @Override
  public String getPluginVersion() {
    return null;
  }

  @Override
  public String getSDKVersion() {
    return null;
  }

  @Override
  public void startSession() {

  }

  @Override
  public void stopSession() {

  }

  @Override
  public void setSessionContinueMillis(int millis) {

  }

  @Override
  public void logEvent(String eventId) {

  }

  @Override
  public void logEvent(String eventId, Hashtable<String, String> hashtable) {
    // Other event ids are only logged. A null eventId throws NullPointerException.
    Log.d(LOG_TAG, "logEvent( " + eventId + ", " + hashtable + " ) invoked!");

    // Keeps game_user_id and server_id for later heartbeats, reports the user as type 0, sends one
    // heartbeat at once, then schedules repeats. Each completed_login cancels and replaces mRunnable.
    if (eventId.equals("completed_login")) {
      mGameUserId = hashtable.get("game_user_id");
      mServerId = hashtable.get("server_id");

      //pttracker callback of completed_login
      GameUserInfo gameUserInfo = new GameUserInfo();
      gameUserInfo.gameUserName = hashtable.get("game_user_name");
      gameUserInfo.gameUserId = hashtable.get("game_user_id");
      gameUserInfo.serverId = hashtable.get("server_id");
      gameUserInfo.userId = hashtable.get("platform_user_id");
      gameUserInfo.registTime = hashtable.get("timestamp");
      gameUserInfo.channelId = hashtable.get("channel");

      // registTime comes from the event's timestamp field, and the user is reported with type 0.
      PTPlatform.getInstance().getAnalyticsManager().analyticsUser(0, gameUserInfo);

      // One heartbeat is sent right away; the repeats start five minutes later.
      heartBeat();
      //heart beat
      if (null != mRunnable) {
        // Cancelling the old runnable before replacing it keeps a second login from starting a
        // second loop.
        PluginWrapper.sMainThreadHandler.removeCallbacks(mRunnable);
      }
      mRunnable = new Runnable() {
        @Override
        public void run() {
          heartBeat();
          //heart beat btype 12
          PluginWrapper.sMainThreadHandler.postDelayed(mRunnable, mIntervalMillis);
        }
      };
      PluginWrapper.sMainThreadHandler.postDelayed(mRunnable, mIntervalMillis);
    } else if (eventId.equals("tutorial_step")) {
      GameUserInfo gameUserInfo = new GameUserInfo();
      gameUserInfo.gameUserId = hashtable.get("game_user_id");
      gameUserInfo.channelId = hashtable.get("channel");
      gameUserInfo.serverId = hashtable.get("server_id");
      // An old-style non-empty num_items is preferred; otherwise step is used, even if it is null.
      if (hashtable.get("num_items") != null && !"".equals(hashtable.get("num_items"))) {
        gameUserInfo.firstexperienceStep = hashtable.get("num_items");
        Log.d(LOG_TAG, "old step ---> " + gameUserInfo.firstexperienceStep);
      } else {
        gameUserInfo.firstexperienceStep = hashtable.get("step");
        Log.d(LOG_TAG, "new step ---> " + gameUserInfo.firstexperienceStep);
      }

      PTPlatform.getInstance().getAnalyticsManager().analyticsBI(11, gameUserInfo);
    } else if (eventId.equals("heartbeat")) {

    }
  }

  /**
   * The channel comes from RSDK.getSubAppId(), not from the event. The user and server are the
   * last values stored by completed_login.
   */
  private void heartBeat() {
    GameUserInfo gameUserInfo = new GameUserInfo();
    gameUserInfo.gameUserId = mGameUserId;
    gameUserInfo.channelId = RSDK.getSubAppId();
    gameUserInfo.serverId = mServerId;
    PTPlatform.getInstance().getAnalyticsManager().analyticsBI(12, gameUserInfo);
  }

  @Override
  public void logTimedEventBegin(String eventId) {

  }

  @Override
  public void logTimedEventEnd(String eventId) {

  }

  @Override
  public void logError(String errorId, String message) {

  }

  @Override
  public void setDebugMode(boolean debug) {

  }

  @Override
  public void setCaptureUncaughtException(boolean enabled) {

  }

  /**
   * The callback only logs: result 0 counts as success, any other value as failure.
   */
  private void initSDK() {
      PTPlatform.init(mContext, new PTPlatform.PlatformInitCompleteCallback() {
          @Override
          public void onPlatformInitComplete(int resultcode) {
              switch (resultcode) {
                  case 0:
                      // init success
                      Log.d(LOG_TAG, "AnalyticspttrackSDK init success");
                      break;
                  default:
                      // init failed
                      Log.d(LOG_TAG, "AnalyticspttrackSDK init fail");
                      break;
              }
          }
      });
  }

    /**
     * Public and static with the default constructor, so the framework can rebuild it when the
     * activity is recreated.
     */
    public static class MyFragment extends Fragment {


        /**
         * 0 or 1. It allows one automatic re-request after a denial before the explanation dialog
         * appears.
         */
        private int mRetryCount = 0;

            /**
             * Asks for READ_PHONE_STATE when it is not granted, whether or not a rationale should
             * be shown. If it is already granted, nothing happens here, because the constructor
             * has already started the SDK.
             */
            @RequiresApi(api = Build.VERSION_CODES.M) @Override public void onAttach(Context context) {
            super.onAttach(context);
            Log.d("MyFragment", "onAttach() invoked!");
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, Manifest.permission.READ_PHONE_STATE)) {
                requestPermission((Activity) context);
            } else {
                requestPermission((Activity) context);
            }
        }
        }

            /**
             * Asks again with request code 723 if the permission is still denied; otherwise it
             * starts the SDK with this fragment's activity.
             */
            @RequiresApi(api = Build.VERSION_CODES.M) private void requestPermission(Activity activity) {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) ==
                PackageManager.PERMISSION_DENIED) {
            requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, 723);
        } else {
                PTPlatform.init(getActivity(), new PTPlatform.PlatformInitCompleteCallback() {
                    @Override
                    public void onPlatformInitComplete(int resultcode) {
                        switch (resultcode) {
                            case 0:
                                // init success
                                Log.d(LOG_TAG, "AnalyticspttrackSDK init success");
                                break;
                            default:
                                // init failed
                                Log.d(LOG_TAG, "AnalyticspttrackSDK init fail");
                                break;
                        }
                    }
                });
            }
        }

            @RequiresApi(api = Build.VERSION_CODES.M) @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            Log.d("MyFragment", "onRequestPermissionsResult() invoked! requestCode = " + requestCode);
            Log.d("MyFragment", "================================");

            if (permissions.length > 0) {
                for (int i = 0; i < permissions.length; i++) {
                    Log.d("MyFragment", permissions[i]);
                }
            }

            if (grantResults.length > 0) {
                for (int i = 0; i < grantResults.length; i++) {
                    Log.d("MyFragment", String.valueOf(grantResults[i]));
                }
            }
            Log.d("MyFragment", "================================");

            switch (requestCode) {
                case 723:
                    // Only the first result is checked, because only one permission is requested
                    // under code 723.
                    if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        // 同意权限申请
                        PTPlatform.init(getActivity(), new PTPlatform.PlatformInitCompleteCallback() {
                            @Override
                            public void onPlatformInitComplete(int resultcode) {
                                switch (resultcode) {
                                    case 0:
                                        // init success
                                        Log.d(LOG_TAG, "AnalyticspttrackSDK init success");
                                        break;
                                    default:
                                        // init failed
                                        Log.d(LOG_TAG, "AnalyticspttrackSDK init fail");
                                        break;
                                }
                            }
                        });
                    } else {
                        // The first denial re-requests at once. A second denial shows the dialog.
                        // If the user chose "don't ask again", Android denies straight away, so
                        // the dialog follows almost at once.
                        if (mRetryCount < 1) {
                            mRetryCount = 1;
                            requestPermission(getActivity());
                        } else {
                            AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
                            dialog.setTitle("权限申请");
                            // The message says that on Android 6.0+ the game needs all permissions
                            // allowed in the app's settings.
                            dialog.setMessage("由于 android 6.0+ 进行游戏，需要允许所需授权。请至设定中=>应用程式资讯=>允许所有权限许可，即可进行游戏。");
                            dialog.setPositiveButton("重试",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Resetting the counter gives the next denial one more
                                        // automatic retry before the dialog returns.
                                        mRetryCount = 0;
                                        requestPermission(getActivity());

                                        dialog.dismiss();
                                    }
                                });
                            dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Cancel ends the whole process, so the game does not run
                                    // without the permission.
                                    System.exit(0);
                                }
                            });
                            dialog.create().show();
                        }
                    }
                    break;
            }
        }


    }
}
