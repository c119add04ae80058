/*
 * Connects the shared XYSDKInterface to the HMS game, account, in-app purchase, analytics,
 * ad-identifier and app-update clients. init saves the activity in a static context, reads
 * install-referrer data into ChannelConfig, starts an ad-identifier lookup thread and initializes
 * the game client. login runs that init again when it has not yet succeeded, then opens the
 * sign-in screen. Results from the sign-in and purchase screens come back through
 * onActivityResult, which passes them to HWPresenters for player info, shipment or order checks.
 * One loadingDialog field is shared by login and recharge, and payCallback carries the caller's
 * callback from recharge to the purchase result.
 */
package com.xy;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.huawei.agconnect.common.network.AccessNetworkManager;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.ads.identifier.AdvertisingIdClient;
import com.huawei.hms.analytics.HiAnalytics;
import com.huawei.hms.analytics.HiAnalyticsTools;
import com.huawei.hms.api.HuaweiMobileServicesUtil;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapClient;
import com.huawei.hms.iap.entity.OrderStatusCode;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.iap.util.IapClientHelper;
import com.huawei.hms.jos.AntiAddictionCallback;
import com.huawei.hms.jos.AppParams;
import com.huawei.hms.jos.JosApps;
import com.huawei.hms.jos.JosAppsClient;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.jos.games.player.PlayerRoleInfo;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParamsHelper;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService;
import com.huawei.hms.utils.ResourceLoaderUtil;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;
import com.xy.mid_common.XYSDKInterface;
import com.xy.mid_common.bean.XYUserInfo;
import com.xy.mid_common.callback.MidCallback;
import com.xy.mid_common.callback.UserListener;
import com.xy.mid_common.config.ChannelConfig;
import com.xy.mid_common.config.PayInfo;
import com.xy.mid_common.config.RoleInfo;
import com.xy.mid_common.config.XyConfig;
import com.xy.mid_common.utils.ChannelPayUtil;
import com.xy.mid_common.utils.LogUtil;
import com.xy.mid_common.utils.PreferenceUtil;

import java.io.IOException;
import java.io.Serializable;
import java.net.URLDecoder;
import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class XYFunction extends XYSDKInterface {

    /**
     * Set true only in the init success listeners. login reads it to decide whether the game
     * client must be initialized before sign-in.
     */
    private boolean isHWInit = false;
    private boolean isInit = false;
    /**
     * Static, so checkUpdatePop and the identifier thread can reach the context; it is null until
     * init runs, and every reader needs it set.
     */
    static Context mActivity;
    /**
     * Stored by recharge and read later in onActivityResult, so the purchase result reaches the
     * callback of the most recent recharge call.
     */
    MidCallback payCallback;
    String TAG = "xysdk";
    /**
     * Order id taken from the pay-parameter bundle; it is also embedded in productName.
     */
    String xyOrder;
    String productName;
    /**
     * Shared by login and recharge; each call replaces the reference, so an earlier dialog still
     * showing is no longer reachable for dismissal.
     */
    private ProgressDialog loadingDialog;

    /**
     * Filled by UpdateCallBack when an update is found; checkUpdatePop shows whatever is stored
     * here.
     */
    private static ApkUpgradeInfo apkUpgradeInfo;
    /**
     * Fallback for the status and failcause extras when the update intent lacks them, so a missing
     * extra logs as 10000 instead of 0.
     */
    static final int DEFAULT_VALUE = 10000;
    private static final String PROVIDER_URI = "content://com.huawei.appmarket.commondata/item/5";
    /**
     * Column positions in the referrer row read by getTrackId; the track-id read at position 4 is
     * why that method needs more than four columns.
     */
    private static final int INDEX_ENTER_AG_TIME = 1;
    private static final int INDEX_INSTALLED_FINISH_TIME = 2;
    private static final int INDEX_START_DOWNLOAD_TIME = 3;
    private static final int INDEX_TRACKID = 4;
    private static final int INDEX_REFERRER_EX = 5;


    @Override
    public void initApplication(Application application) {
        // Runs only in the channel-package build; any exception from registering the application
        // is swallowed, and startup continues.
        super.initApplication(application);
        if(ChannelConfig.huawei_fenbao){
            try {
                HuaweiMobileServicesUtil.setApplication(application);
            }catch (Exception ex){

            }
        }

    }

    @Override
    public void init(Activity activity, MidCallback midCallback) {
        // The static context must be set first, because getTrackId and the identifier thread both
        // read it.
        mActivity = activity;
        Log.e(TAG,"init huawei_fenbao:"+ChannelConfig.huawei_fenbao);
        if(ChannelConfig.huawei_fenbao){
            ChannelConfig.huawei_appid = ChannelConfig.cAppId;
            // The returned track id is discarded; the call matters only for the ChannelConfig
            // fields it fills.
            getTrackId(XyConfig.packageName);
            try {
                // A Thread can be started once, so a second init call on the same instance throws
                // IllegalThreadStateException, which this catch logs.
                getIdentifierThread.start();
            }catch(Exception ex){
                Log.e("xysdk", "getIdentifierThread init fail");
                ex.printStackTrace();
            }
            try {
                AccessNetworkManager.getInstance().setAccessNetwork(true);
                HiAnalyticsTools.enableLog();
                // Analytics errors are caught separately so that a failure here does not skip
                // hwinit or super.init below.
                HiAnalytics.getInstance(mActivity.getApplicationContext()).setUserProfile("userKey","value");
            }catch(Exception ex){
                Log.e("xysdk", "HiAnalyticsInstance init fail");
                ex.printStackTrace();
            }
        }
        // Game-client init is asynchronous; super.init runs right after it is queued, not after it
        // completes.
        hwinit(activity);
        super.init(activity,midCallback);
    }

    /**
     * Fetches the advertising id off the main thread and saves a non-empty id both in XyConfig and
     * in preferences; an empty id or an IOException leaves both unchanged.
     */
    private Thread getIdentifierThread = new Thread() {
        @Override
        public void run () {
            try {
                if(mActivity!=null){
                    AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(mActivity.getApplicationContext());
                    if (info != null && !info.getId().isEmpty()) {
                        XyConfig.oaid = info.getId();
                        PreferenceUtil.setOAID(mActivity,info.getId());
                        Log.e(TAG, "xysdk  getAdvertisingIdInfo id=" + info.getId() + ", isLimitAdTrackingEnabled="
                                + info.isLimitAdTrackingEnabled());
                    }
                }else{
                    Log.e(TAG, "xysdk AdvertisingIdClient is null ");
                }

            } catch (IOException e) {
                Log.e(TAG, "xysdk getAdvertisingIdInfo Exception: " + e.toString());
            }
        }
    };

    /**
     * Initializes the game client with an anti-addiction exit hook that finishes the activity. On
     * success it marks init done and starts the update check. On failure it clears both flags and
     * finishes the activity only for status 7401. Exceptions thrown while setting up are
     * swallowed.
     */
    private void hwinit(Activity activity){
        try {
            AccountAuthParams authParams = AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME;
            JosAppsClient appsClient = JosApps.getJosAppsClient(activity);
            ResourceLoaderUtil.setmContext(activity);
            appsClient.init(new AppParams(authParams, new AntiAddictionCallback() {
                @Override
                public void onExit() {
                    Log.e(TAG,"防沉迷退出");
                    activity.finish();
                }
            })).addOnSuccessListener(new OnSuccessListener<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    Log.e(TAG, "init success");
                    isHWInit =true;
                    // checkUpdate uses the static context, which init set before calling this
                    // method.
                    checkUpdate();
                    isInit = true;
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    Log.e(TAG, "init failed, " + e.getMessage());
                    isInit = false;
                    isHWInit =false;
                    if (e instanceof ApiException) {
                        ApiException apiException = (ApiException) e;
                        if (apiException.getStatusCode() == 7401) {
                            activity.finish();
                        }
                    }
                }
            });
        }catch (Exception ex){

        }
    }

    @Override
    public void login(final Activity activity) {
        Log.e("sou login ", "login start");
        // The dialog stays up until the sign-in result reaches onActivityResult, or until init
        // fails or the anti-addiction hook exits.
        loadingDialog = ProgressDialog.show(activity, "", "请稍候");
        loadingDialog.setCancelable(true);
        // If init has not succeeded, it runs again here and sign-in is chained to its success, so
        // HWLogin never runs on a client that failed to initialize.
        if(!isHWInit){
            AccountAuthParams authParams = AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME;
            JosAppsClient appsClient = JosApps.getJosAppsClient(activity);
            ResourceLoaderUtil.setmContext(activity);
            appsClient.init(new AppParams(authParams, new AntiAddictionCallback() {
                @Override
                public void onExit() {
                    Log.e(TAG,"防沉迷退出");
                    // Dismissal is posted to the UI thread because this callback may not run on
                    // it.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }
                        }
                    });
                    // finish is called directly, not queued behind the dismiss on the UI thread.
                    activity.finish();
                }
            })).addOnSuccessListener(new OnSuccessListener<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    Log.e(TAG, "init success");
                    isHWInit =true;
                    // mUserListener is the inherited listener that later receives the login
                    // outcome.
                    HWLogin(activity,mUserListener);
                    isInit = true;
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    Log.e(TAG, "init failed, " + e.getMessage());
                    isInit = false;
                    isHWInit =false;
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }
                        }
                    });
                    // As in hwinit, only status 7401 closes the activity; other failures just
                    // dismiss the dialog, and the caller gets no callback.
                    if (e instanceof ApiException) {
                        ApiException apiException = (ApiException) e;
                        if (apiException.getStatusCode() == 7401) {
                            activity.finish();
                        }
                    }
                }
            });
        }else {
            HWLogin(activity,mUserListener);
        }
    }

    private void HWLogin(Activity activity, final UserListener mUserListener) {
        // The sign-in screen is started from the UI thread. Request code SIGN_IN_LOGIN sends the
        // result to the SIGN_IN_LOGIN branch of onActivityResult.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                //Games模式的参数
                HuaweiIdAuthParams authParams = new HuaweiIdAuthParamsHelper(HuaweiIdAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME)
                        .createParams();
                HuaweiIdAuthService authService = HuaweiIdAuthManager.getService(activity, authParams);
                activity.startActivityForResult(authService.getSignInIntent(), HWPresenters.SIGN_IN_LOGIN);

                Log.e("sou login ", "login end");
            }
        });
    }


    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
        // The floating window is shown on every resume and hidden on every pause, so it is visible
        // only while the activity is in the foreground.
        Games.getBuoyClient(activity).showFloatWindow();
    }

    @Override
    public void onPause(Activity activity) {
        // super.onPause is not called here, unlike onResume.
        Games.getBuoyClient(activity).hideFloatWindow();
    }

    /**
     * This and the following lifecycle hooks are empty and do not call the base class.
     */
    @Override
    public void onConfigurationChanged(Activity activity, Configuration paramConfiguration) {

    }

    @Override
    public void onCreate(Activity activity, Bundle paramBundle) {

    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {

    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

    }


    @Override
    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {

    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onSaveInstanceState(Activity activity, Bundle outState) {

    }



    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // The base handler runs first for every request code, before the channel-specific branches
        // below.
        super.onActivityResult(activity, requestCode, resultCode, data);
        Log.e(TAG, "onActivityResult "+requestCode);
        if (HWPresenters.SIGN_IN_LOGIN == requestCode) {
            // The dialog from login is dismissed whether sign-in succeeded or failed.
            if(loadingDialog!=null){
                loadingDialog.dismiss();
            }

            //处理登陆的状态
            Task<AuthHuaweiId> authHuaweiIdTask = HuaweiIdAuthManager.parseAuthResultFromIntent(data);
            if (authHuaweiIdTask.isSuccessful()) {
                //成功...获取用户信息
                // Login counts as successful only after the player info fetch succeeds. If that
                // fetch fails, the listener gets -3 even though sign-in worked.
                HWPresenters.getInstance().currentPlayerInfo(activity, new HWCallback() {
                    @Override
                    public void onSuccess(XYUserInfo xyBaseUser) {
                        userInfo = xyBaseUser;
                        mUserListener.loginSuccess(userInfo);
                    }

                    @Override
                    public void onFail(int error, String msg) {
                        mUserListener.loginFail(-3, "登录失败");
                    }
                });


            } else {
                //失败，错误码可以在ApiException中获取
                int statusCode = ((ApiException) authHuaweiIdTask.getException()).getStatusCode();
                Log.e(TAG, "sign in failed:" + statusCode);
                // Status 7021 shows the blocking exit dialog and returns, so the purchase parsing
                // below is skipped; other failure codes are only logged and fall through.
                if(statusCode==7021){
                    exit(activity);
                    return;
                }
            }
        }

        // With a non-null result the whole login flow is restarted, which shows a new loading
        // dialog.
        if(requestCode==HWPresenters.SIGN_IN_ISHWPAY){
            if (data != null) {
                login(activity);
            }
        }

        if (requestCode == HWPresenters.SIGN_IN_HWPAY1) {
            // A null result for this request ends handling here, so the purchase parser below is
            // never given null data from this request.
            if (data == null) {
                Log.e("sou onActivityResult", "data is null");
                return;
            }
            Log.e("sou onActivityResult", "SIGN_IN_HWPAY1 222");
        }

        //IAP 支付结果
        IapClient iapClient = Iap.getIapClient(activity);
        PurchaseResultInfo purchaseResultInfo = iapClient.parsePurchaseResultInfoFromIntent(data);
        int returnCode = purchaseResultInfo.getReturnCode();
        switch (returnCode){
            case OrderStatusCode.ORDER_STATE_SUCCESS:
                String originalJson = purchaseResultInfo.getInAppPurchaseData();
                String signature = purchaseResultInfo.getInAppDataSignature();

                Log.e(TAG, "handleBuyResult 4,sign success");
                // The purchase data and its signature go to HWPresenters together with the
                // callback saved by recharge.
                HWPresenters.getInstance().startShipmentRotation(activity,payCallback,originalJson,signature);

                break;
            case OrderStatusCode.ORDER_STATE_CANCEL:
                Log.e(TAG, "handleBuyResult 1,pay cancel");
                break;
            // A failed order has no break, so it also runs the owned-product branch below and
            // calls checkPayStatus.
            case OrderStatusCode.ORDER_STATE_FAILED:
                Log.e(TAG, "ORDER_STATE_FAILED:" +purchaseResultInfo.getReturnCode());
            case OrderStatusCode.ORDER_PRODUCT_OWNED:
                Log.e(TAG, "onActivityResult ORDER_PRODUCT_OWNED:" +purchaseResultInfo.getReturnCode());
                // For an already-owned product, the order status is checked again instead of being
                // reported as a failure.
                HWPresenters.getInstance().checkPayStatus(activity, payCallback);
                break;
            default:
                break;
        }

        if(requestCode == HWPresenters.PAY_PROTOCOL_INTENT){
            IapClientHelper.parseRespCodeFromIntent(data);
        }

    }



    @Override
    public void logout(Activity activity) {
        super.logout(activity);
        // mUserListener must have been set by the base class before logout is called, or this call
        // throws NullPointerException.
        mUserListener.logout();
    }

    @Override
    public void recharge(final Activity context, final PayInfo payInfo, final MidCallback callback) {
        // Shown before the pay parameters are fetched; each failure path below dismisses it, and
        // the success path passes it on to isHwPay.
        loadingDialog = ProgressDialog.show(context, "", "请稍候");
        loadingDialog.setCancelable(true);
        payCallback = callback;
        // The sign-in open id is attached to the payment, so recharge depends on a completed login
        // to fill it.
        payInfo.sdkUid = HWPresenters.getInstance().openId;
        ChannelPayUtil.getInstance().startPay(context, payInfo, new MidCallback() {
            @Override
            public void onSuccess(Bundle bundle) {
                xyOrder = bundle.getString("orderId");
                String payUrl = bundle.getString("notifyUrl");

                String price = bundle.getString("price");
                // The price returned with the order must equal payInfo.money as a string: money
                // "6" with price "6" passes, while price "6.00" against "6" fails with -101.
                if (!TextUtils.equals(price, payInfo.money)) {//验证金额是否匹配
                    callback.onFail(-101, "支付参数异常");
                    // Toast is called directly in this callback, while dialog dismissal is posted
                    // to the UI thread.
                    Toast.makeText(context, "支付参数异常，请重新拉起支付，谢谢！", Toast.LENGTH_SHORT).show();
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }
                        }
                    });
                    return;
                }
                // money must be a whole-number string; a value such as "6.5" makes parseInt throw
                // NumberFormatException inside this callback.
                int moneyI = Integer.parseInt(payInfo.money);
                float moneyfloat = moneyI;
                // Integer amounts get two decimals: money "6" becomes 6.0f and formats as "6.00",
                // and "128" becomes "128.00".
                DecimalFormat decimalFormat = new DecimalFormat("##0.00");//构造方法的字符格式这里如果小数不足2位,会以0补足.
                String moneyStr = decimalFormat.format(moneyfloat);//format 返回的是字符串

                // The product name carries the order id, so each order shows its own name in the
                // purchase screen.
                productName = "游戏充值[" + xyOrder + "]";

                HWPresenters.getInstance().isHwPay(context,xyOrder,moneyStr,productName,payInfo.productId,payUrl,
                        callback,loadingDialog);
            }

            @Override
            public void onFail(int code, String msg) {
                LogUtil.e("recharge  msg :" + msg);
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                    }
                });
                // Every failure to get pay parameters reaches the caller as -101, whatever code
                // the pay utility reported.
                callback.onFail(-101, "获取支付参数失败");
            }
        });
    }

    @Override
    public void createRoleInfo(Activity activity, RoleInfo roleInfo) {
        super.createRoleInfo(activity, roleInfo);
    }


    @Override
    public void loadGameInfo(Activity activity, RoleInfo roleInfo) {
        super.loadGameInfo(activity, roleInfo);

        PlayerRoleInfo hwRoleInfo = new PlayerRoleInfo();
        hwRoleInfo.setRoleId(roleInfo.roleId);
        hwRoleInfo.setServerName(roleInfo.roleName);
        hwRoleInfo.setServerId(roleInfo.serverId);
        // Without an open id the role is still saved, only with no open id on it.
        if (!TextUtils.isEmpty(HWPresenters.getInstance().openId)) {
            hwRoleInfo.setOpenId(HWPresenters.getInstance().openId);
            Log.e("xysdk","hw loadGameInfo savePlayerRole: "+HWPresenters.getInstance().openId);
        }else{
            Log.e("xysdk","HWPresenters.getInstance().openId is isEmpty");
        }
        // Reported on every loadGameInfo call, after the base class has handled the same role.
        Games.getPlayersClient(activity).savePlayerRole(hwRoleInfo);


    }

    @Override
    public void upgradeRoleInfo(Activity activity, RoleInfo roleInfo) {
        super.upgradeRoleInfo(activity, roleInfo);
    }

    @Override
    public boolean onKeyDown(final Activity context, int keyCode, KeyEvent event) {

        // Any key routed here opens the confirm dialog; the key code and event are not checked.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("您确定要离开游戏吗？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The exit is reported before the activity closes, whichever way of closing is
                // chosen below.
                HWPresenters.getInstance().reportExit(context);

                // Multi-process builds force the exit, while others just finish the activity.
                if(ChannelConfig.isMultiProcessExit){
                    forceExit(context);
                }else{
                    context.finish();
                }



            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.create().show();
        // Returns false right after showing the dialog; the user's choice is handled later in the
        // button listeners.
        return false;
    }

    /**
     * 检测应用更新
     */
    public void checkUpdate() {
        // The check is asynchronous, and UpdateCallBack receives the result.
        JosApps.getAppUpdateClient(mActivity).checkAppUpdate(mActivity, new UpdateCallBack(mActivity));
    }

    //在检查更新成功后调用，未检查更新，apkUpgradeInfo为空
    public static void checkUpdatePop(boolean isCompare) {
        // isCompare is passed through unchanged; UpdateCallBack passes false.
        JosApps.getAppUpdateClient(mActivity).showUpdateDialog(mActivity, apkUpgradeInfo, isCompare);
        Log.e("xysdk", "checkUpdatePop success");
    }

    /**
     * 版本检测回调，有新版本时弹出更新对话框
     */
    class UpdateCallBack implements CheckUpdateCallBack {

        /**
         * Held only to check for null; the dialog itself uses the static context.
         */
        private Context apiActivity;

        private UpdateCallBack(Context apiActivity) {
            this.apiActivity = apiActivity;
        }

        @Override
        public void onUpdateInfo(Intent intent) {
            if (intent != null) {
                // Both codes fall back to DEFAULT_VALUE when the extra is absent, so a missing
                // failcause logs as 10000.
                int status = intent.getIntExtra("status", DEFAULT_VALUE);
                int rtnCode = intent.getIntExtra("failcause", DEFAULT_VALUE);
                String rtnMessage = intent.getStringExtra("failreason");

                Serializable serUpgradeInfo = intent.getSerializableExtra("updatesdk_update_info");
                // The update dialog opens only when the extra holds an ApkUpgradeInfo; in every
                // other case apkUpgradeInfo keeps its previous value.
                if (serUpgradeInfo instanceof ApkUpgradeInfo && apiActivity != null) {
                    //显示提示对话框接口
                    Log.e(TAG, "There is a new update");
                    apkUpgradeInfo = (ApkUpgradeInfo) serUpgradeInfo;
                    checkUpdatePop(false);
                }

                if (apiActivity != null) {
                    Log.e(TAG, "onUpdateInfo status: " + status + ", rtnCode: " + rtnCode
                            + ", rtnMessage: " + rtnMessage);
                }
            }
        }

        @Override
        public void onMarketInstallInfo(Intent intent) {

        }

        @Override
        public void onMarketStoreError(int i) {

        }

        @Override
        public void onUpdateStoreError(int i) {

        }
    }

    public void exit(final Activity activity) {
        AlertDialog.Builder builder;
        // API 21 and newer use the Material light alert theme; older versions use the default
        // dialog theme.
        if (Build.VERSION.SDK_INT >= 21) {
            builder = new AlertDialog.Builder(activity, android.R.style.Theme_Material_Light_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(activity);
        }

        // The dialog has only a negative button, so the one action it offers is to close the
        // activity.
        builder.setMessage("需要进入华为账号中心进行实名之后才能继续游戏噢！")
                .setNegativeButton("退出游戏",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                                activity.finish();
                            }
                        }).create();

        builder.show();
    }

    /**
     * Reads the app store's install-referrer row for packageName, passed as the selection
     * argument, by fixed column positions. The cursor is closed in finally even if a read throws.
     * If the cursor is null, has no row or has too few columns, every result stays empty and
     * nothing in ChannelConfig changes; without the referrer column only the referrer stays empty.
     */
    private String getTrackId(String packageName) {
        // The method must run after init has set mActivity, because it reads the content resolver
        // from that context.
        Log.e(TAG, "getTrackId start");
        String trackId = null;
        Uri appGalleryUri = Uri.parse(PROVIDER_URI);
        ContentResolver contentResolver = mActivity.getContentResolver();

        // The package name is passed as the query's selection argument, not as a column
        // projection, despite the variable's name.
        final String[] projections = {packageName};
        Log.e(TAG, "getTrackId 222");
        Cursor cursor = null;

        String ag_time = "";
        String download_time = "";
        String finish_time = "";
        String referrer_trackId = null;
        try {
            cursor = contentResolver
                    .query(appGalleryUri, null, null, projections, null);
            Log.e(TAG, "getTrackId 333");
            if (cursor != null) {
                Log.e(TAG, "getTrackId 444");
                // moveToFirst's result is not checked; the getCount check below keeps an empty
                // cursor from being read.
                cursor.moveToFirst();
                Log.e(TAG, "packageName=" + packageName);
                int columnNum = cursor.getColumnCount();
                if (columnNum > 4 && cursor.getCount() > 0) {
                    ag_time = cursor.getString(INDEX_ENTER_AG_TIME);
                    finish_time = cursor.getString(INDEX_INSTALLED_FINISH_TIME);//INDEX_INSTALLED_FINISH_TIME
                    download_time = cursor.getString(INDEX_START_DOWNLOAD_TIME);//INDEX_START_DOWNLOAD_TIME
                    trackId = cursor.getString(INDEX_TRACKID);
                    // The referrer column is optional: with exactly five columns the track id is
                    // read and the referrer stays null.
                    referrer_trackId = columnNum > INDEX_REFERRER_EX ? cursor.getString(INDEX_REFERRER_EX) : null;
                    Log.e(TAG, "download time=" + download_time);
                    Log.e(TAG, "track id=" + trackId);
                    Log.e(TAG, "ag_time=" + ag_time);
                    Log.e(TAG, "finish_time=" + finish_time);
                    Log.e(TAG, "referrer_trackId id=" + referrer_trackId);

                } else {
                    Log.e(TAG, "appgallery not support");
                }

            } else {
                Log.e(TAG, "cursor is null");
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // The track id must be a JSON object with channel and callback keys; a missing key throws
        // JSONException, and any field already assigned stays set.
        if (!TextUtils.isEmpty(trackId)) {
            try {
                JSONObject jsonObject = new JSONObject(trackId);
                ChannelConfig.pf_channleId = jsonObject.getString("channel");
                ChannelConfig.huawei_callback = jsonObject.getString("callback");
                // The three timestamps are added to the track JSON, and the combined object is
                // stored as huawei_ext.
                jsonObject.put("huawei_ag_time", ag_time);
                jsonObject.put("huawei_download_time", download_time);
                jsonObject.put("huawei_finish_time", finish_time);
                ChannelConfig.huawei_ext = jsonObject.toString();
                Log.e(TAG, "json channel id=" + jsonObject.getString("channel"));
                Log.e(TAG, "json callback=" + jsonObject.get("callback"));
                // get throws JSONException when taskid is missing, so huawei_ext is already set,
                // but the remaining logs are skipped.
                Log.e(TAG, "json taskid=" + jsonObject.get("taskid"));
                Log.e(TAG, "track id is " + trackId);
                Log.e(TAG, "XYConfig.huawei_ext " + ChannelConfig.huawei_ext);


            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Log.e(TAG, "track id is null");
        }

        if (!TextUtils.isEmpty(referrer_trackId)) {
            try {
                Log.e(TAG, "XYConfig.huawei_referre_ext start");
                // The referrer is URL-decoded twice before JSON parsing, so a value encoded twice
                // comes out as plain JSON, and one encoded once is unchanged by the second pass
                // unless it holds further escapes.
                String utf_track_id = URLDecoder.decode(referrer_trackId, "UTF-8");
                String decode = URLDecoder.decode(utf_track_id, "UTF-8");
                JSONObject jsonObject = new JSONObject(decode);
                jsonObject.put("huawei_ag_time", ag_time);
                jsonObject.put("huawei_download_time", download_time);
                jsonObject.put("huawei_finish_time", finish_time);

                ChannelConfig.huawei_referre_ext = jsonObject.toString();
                Log.e(TAG, "XYConfig.huawei_referre_ext " + ChannelConfig.huawei_referre_ext);

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Log.e(TAG, "referrer_trackId id is null");
        }

        // Returns the raw track id, or null when no row was read; init ignores this value.
        return trackId;
    }


}
