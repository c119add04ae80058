/*
 * Runs a Huawei HMS game login and in-app purchase flow through one lazily created shared
 * instance. currentPlayerInfo fetches the signed-in player and opens a game session. It then
 * passes the player's signature fields to a server login check; on success it reports the user and
 * runs checkDelivery to redeliver purchases that are still owned. Payments go from isHwPay to
 * hwPay, which turns the amount into a product ID and opens the purchase screen. sendDelivery
 * posts a purchase to a notify URL with an MD5 sign and consumes it once the server replies with
 * ret 0. Two CountDownTimers repeat checkDelivery or sendDelivery every 10 s for 180 s, and a
 * successful delivery cancels both. Fields such as currentPlayer, sessionId, kyOrder and notifyUrl
 * are set by one call and read by later ones.
 */
package com.xy;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.IntentSender;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapApiException;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.iap.entity.IsEnvReadyResult;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.ProductInfo;
import com.huawei.hms.iap.entity.ProductInfoReq;
import com.huawei.hms.iap.entity.ProductInfoResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.support.api.client.Status;
import com.xy.gson.Gson;
import com.xy.mid_common.bean.LoginUserInfo;
import com.xy.mid_common.bean.XYUserInfo;
import com.xy.mid_common.callback.LoginVerifyCallback;
import com.xy.mid_common.callback.MidCallback;
import com.xy.mid_common.config.ChannelConfig;
import com.xy.mid_common.config.XyConfig;
import com.xy.mid_common.utils.ChannelLoginUtil;
import com.xy.mid_common.utils.Md5Util;
import com.ys.soul.Soul;
import com.ys.soul.callback.StringCallback;
import com.ys.soul.model.Response;
import com.ys.soul.request.PostRequest;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every method keeps its state in instance fields, and the timers reach it through getInstance, so
 * callers must use the one shared instance rather than separate objects.
 */
public class HWPresenters {

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static HWPresenters instance;
    /**
     * Set true when a player is fetched; reportExit recomputes it from the session data before
     * deciding whether to send GAMEEND.
     */
    static boolean isLogin=false;
    //HMS 相关
    public static final  int SIGN_IN_LOGIN = 3000;
    /**
     * Request code for the sign-in resolution that isHwPay launches when the IAP environment check
     * fails with 60050.
     */
    public static final int SIGN_IN_ISHWPAY = 6666;
    /**
     * Request code for the purchase screen that hwPay launches; the result returns to the
     * activity's onActivityResult with this code.
     */
    public static final int SIGN_IN_HWPAY1 = 7777;
    public static final int PAY_PROTOCOL_INTENT = 8888;
    /**
     * Null until currentPlayerInfo succeeds; requestVerifyLogin and reportExit both read it.
     */
    Player currentPlayer;
    public String openId;
    public String xyUid;
    /**
     * A fresh UUID for each successful player fetch, so GAMEBEGIN and the later GAMEEND carry the
     * same ID.
     */
    String sessionId;
    /**
     * Written by hwPay before its asynchronous steps; kyOrder is read later inside the
     * purchase-intent callback.
     */
    String kyOrder, product_Id;
    /**
     * Polling timer from checkPayStatus; cleared when it finishes or when a delivery succeeds.
     */
    private CheckTimeTaskPay checkPayStatus;
    /**
     * Resend timer from startShipmentRotation; cleared in the same two cases as checkPayStatus.
     */
    private ShipmentRotationTask shipmentRotation;
    /**
     * Set only by hwPay and used by sendDelivery in place of XyConfig.huawei_notify_url when
     * non-empty, so the redelivery run at login uses the default URL unless a payment came first.
     */
    String notifyUrl;

    private HWPresenters() {
    }

    /**
     * Lazily creates the instance on first use, with no locking.
     */
    public static HWPresenters getInstance() {
        if (instance == null) {
            instance = new HWPresenters();
        }
        return instance;
    }

    /**
     * Fetches the current player; success continues into requestVerifyLogin with the same
     * callback, and failure ends the login with code -3.
     */
    public void currentPlayerInfo(Activity activity, HWCallback callback) {
        // The task only reports through the listeners below, so nothing after this line can rely
        // on currentPlayer being set yet.
        Task<Player> task = Games.getPlayersClient(activity).getGamePlayer();
        Log.e("xysdk","getPlayerInfo code:");
        task.addOnSuccessListener(new OnSuccessListener<Player>() {
            @Override
            public void onSuccess(Player player) {
                // isLogin and currentPlayer are set before the server check runs, so they stay set
                // even if that check fails later.
                isLogin=true;
                currentPlayer = player;
                Log.e("xysdk","getPlayerInfo Success, player info: " + player.toString());
                // Begins the game session that reportExit ends with GAMEEND.
                sessionId = UUID.randomUUID().toString();
                // The event result is not awaited; login verification starts at once whether or
                // not the event is recorded.
                Games.getPlayersClient(activity).submitPlayerEvent(player.getPlayerId(), sessionId, "GAMEBEGIN");

                requestVerifyLogin(activity,callback);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // The status code is only logged; the callback always gets -3 whatever the
                // exception type.
                if (e instanceof ApiException) {
                    int errorCode = ((ApiException) e).getStatusCode();
                    Log.e("xysdk","getPlayerInfo failed, status: " + errorCode);

                }
                callback.onFail(-3, "getPlayerInfo failed");
            }
        });
    }

    /**
     * 登录验证
     */
    private void requestVerifyLogin(Context context,HWCallback callback) {
        // Builds the query fragment from the player's signed fields and hands it to
        // ChannelLoginUtil.loginVerify; the user is reported to the callback only after the server
        // accepts it.
        Log.e("xysdk","requestVerifyLogin start  :");

        StringBuilder urlBuild = new StringBuilder();
        try {
            // Only the player signature is URL-encoded, since it is the one value appended here
            // that is expected to hold characters unsafe in a query string.
            String playerSSign = currentPlayer.getPlayerSign();
            playerSSign = URLEncoder.encode(playerSSign, "UTF-8");
            openId = currentPlayer.getOpenId();
            // Every pair starts with '&', so the builder holds a fragment with a leading separator
            // rather than a complete query.
            urlBuild.append("&xysdk_pid=" + ChannelConfig.xyChannelId);
            urlBuild.append("&appId=" + ChannelConfig.cAppId);
            urlBuild.append("&cpId=" + ChannelConfig.cAppKey);
            urlBuild.append("&ts=" + currentPlayer.getSignTs());
            urlBuild.append("&playerId=" + currentPlayer.getPlayerId());
            urlBuild.append("&playerLevel=" + currentPlayer.getLevel());
            urlBuild.append("&accessToken=" + currentPlayer.getAccessToken());
            urlBuild.append("&playerSSign=" + playerSSign);
            urlBuild.append("&method=external.hms.gs.checkPlayerSign");
            urlBuild.append("&huawei_openId=" + openId);//HW参数

            // Games not flagged as new add huawei_type=1 so the server can tell the two kinds
            // apart.
            if (!ChannelConfig.isHWNewGame){
                //当前游戏为旧游戏
                urlBuild.append("&huawei_type=1");
            }
            urlBuild.append("&huawei_version=" + XyConfig.huawei_setp);//自定义版本号
            Log.e("xysdk","requestVerifyLogin start  :"+urlBuild.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }


        // The context is cast to Activity, so a plain non-Activity Context fails here with
        // ClassCastException.
        ChannelLoginUtil.loginVerify((Activity) context, ChannelConfig.appChannel, urlBuild
                , new LoginVerifyCallback() {
                    @Override
                    public void onSuccess(LoginUserInfo loginUserInfo) {
                        try{
                            xyUid = loginUserInfo.xyuid;
                            // The user info carries only the server's xyuid, token and overtime;
                            // the other fields are fixed placeholders of empty strings and "0".
                            XYUserInfo info = new XYUserInfo(xyUid, "", "0", "", loginUserInfo.token, loginUserInfo.overtime);
                            // Login success is reported before redelivery starts, so the caller
                            // does not wait on the purchase query.
                            callback.onSuccess(info);

                            // Redelivers owned purchases that were paid but never consumed; its
                            // outcome is only logged, never passed to the login callback.
                            checkDelivery(context, new MidCallback() {
                                @Override
                                public void onSuccess(Bundle bundle) {
                                    Log.e("xysdk","HW ：补单成功");

                                }

                                @Override
                                public void onFail(int errorCode, String errMsg) {
                                    Log.e("xysdk","HW ：补单失败：errorCode："+errorCode+"||msg："+errMsg);

                                }
                            });
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFail(int errorCode, String errMsg) {
                        //登录验证失败
                        callback.onFail(-3,"登录失败");

                    }

                });
    }

    //上报登出
    public void reportExit(Activity context){
        //只有登录了 才能调用下面
        isLogin=!(currentPlayer!=null&&currentPlayer.getPlayerId()!=null
                &&!TextUtils.isEmpty(currentPlayer.getPlayerId())&&sessionId!=null&&
                !TextUtils.isEmpty(sessionId));
        // isLogin is true here when the player, player ID or session ID is null or empty, so
        // GAMEEND is sent only for a session that GAMEBEGIN opened.
        if (isLogin){
            return;
        }
        // Ends the session with the same player ID and sessionId that currentPlayerInfo used for
        // GAMEBEGIN.
        Games.getPlayersClient(context).submitPlayerEvent(currentPlayer.getPlayerId(), sessionId
                , "GAMEEND").addOnSuccessListener(new OnSuccessListener<String>() {
            @Override
            public void onSuccess(String s) {

                // Runs only once the event is accepted; a failed submit leaves isLogin as computed
                // above.
                isLogin=false;
                //上送成功
                Log.e("xysdk", "submitPlayerEvent traceId: " + s);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof ApiException) {
                    //上送失败
                    Log.e("xysdk","rtnCode:"+((ApiException)e).getStatusCode());

                }
            }
        });
    }

    /**
     * 是否支持华为支付
     */
    public void isHwPay(final Activity context, String kyOrders, String amount,
                        String productDesc, String product_ids, String notify_url, MidCallback payCallback,
                        ProgressDialog progressDialog) {

        // Checks that the IAP environment is usable before paying; success passes every argument
        // unchanged to hwPay, which then owns dismissing the dialog.
        Task<IsEnvReadyResult> task = Iap.getIapClient(context).isEnvReady();
        task.addOnSuccessListener(new OnSuccessListener<IsEnvReadyResult>() {
            @Override
            public void onSuccess(IsEnvReadyResult result) {
                hwPay(context, kyOrders, amount, productDesc, product_ids, notify_url, payCallback,progressDialog);//支付
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // The dialog is dismissed through runOnUiThread because Android views must be
                // touched on the main thread.
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (progressDialog!=null){
                            progressDialog.dismiss();
                        }
                    }
                });
                if (e instanceof IapApiException) {
                    IapApiException apiException = (IapApiException) e;

                    Status status = apiException.getStatus();
                    // For 60050 (logged as not signed in), the sign-in screen is launched with
                    // SIGN_IN_ISHWPAY; this method does not retry the payment itself.
                    if (status.getStatusCode() == 60050) {
                        Log.e("xysdk","checkIAP onFailure，未登录");
                        //需要登录
                        if (status.hasResolution()) {
                            try {
                                status.startResolutionForResult(context,
                                        SIGN_IN_ISHWPAY);
                            } catch (IntentSender.SendIntentException exp) {

                            }
                        }
                    }else if(status.getStatusCode()==60054){
                        // For 60054 the user sees a toast that the region is not supported; other
                        // codes and non-IAP exceptions are dropped, and payCallback is not called
                        // on any failure path here.
                        Toast.makeText(context,"抱歉！当前地区不支持本服务！",Toast.LENGTH_SHORT).show();
                        Log.e("xysdk","checkIAP onFailure，当前地区不支持华为IAP");
                    }

                }
            }
        });

    }

    /**
     * 华为支付
     */
    public void hwPay(Activity context, String kyOrders, String amount, String productDesc,
                      String product_ids, String notify_url, MidCallback payCallback,
                      ProgressDialog progressDialog) {
        // These fields are read after asynchronous steps, so a later hwPay call replaces the order
        // that an earlier, still pending purchase intent will use.
        kyOrder = kyOrders;
        product_Id = product_ids;
        notifyUrl = notify_url;
        try {
            //商品ID为金额取整
            int i = (int) Float.parseFloat(amount);
            List<String> productList = new ArrayList<>();
            productList.add("" + i);
            Log.e("xysdk", "hwPay productList amount:" + i);

            ProductInfoReq productInfoReq = new ProductInfoReq();
            // Price type 0 is the consumable type, matching the owned-purchase query in
            // checkDelivery.
            productInfoReq.setPriceType(0);
            productInfoReq.setProductIds(productList);

            Task<ProductInfoResult> task = Iap.getIapClient(context).obtainProductInfo(productInfoReq);
            task.addOnSuccessListener(new OnSuccessListener<ProductInfoResult>() {
                @Override
                public void onSuccess(ProductInfoResult result) {
                    Log.e("xysdk", "hwPay onSuccess:");
                    try {
                        List<ProductInfo> productList = result.getProductInfoList();
                        Log.e("xysdk", "hwPay productList:" + productList.size());
                        // Only the first product is used; an empty list throws here, and the catch
                        // below only prints the stack trace.
                        ProductInfo productInfo = productList.get(0);
                        Log.e("xysdk", "hwPay info:" + productInfo.toString());

                        PurchaseIntentReq req = new PurchaseIntentReq();
                        req.setProductId(productInfo.getProductId());
                        req.setPriceType(0);
                        //订单号作为透传信息
                        req.setDeveloperPayload(kyOrder);

                        Task<PurchaseIntentResult> task = Iap.getIapClient(context).createPurchaseIntent(req);
                        task.addOnSuccessListener(new OnSuccessListener<PurchaseIntentResult>() {
                            @Override
                            public void onSuccess(PurchaseIntentResult result) {
                                Status status = result.getStatus();
                                if (status.hasResolution()) {
                                    try {
                                        // Opens the payment screen; the purchase result comes back
                                        // to the activity under SIGN_IN_HWPAY1, not to this
                                        // method.
                                        status.startResolutionForResult(context,
                                                SIGN_IN_HWPAY1);
                                        // The dialog is dismissed after the screen is launched,
                                        // and also when the launch throws.
                                        context.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (progressDialog!=null){
                                                    progressDialog.dismiss();
                                                }
                                            }
                                        });
                                    } catch (IntentSender.SendIntentException exp) {
                                        context.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (progressDialog!=null){
                                                    progressDialog.dismiss();
                                                }
                                            }
                                        });

                                    }
                                }
                            }
                        }).addOnFailureListener(new OnFailureListener() {

                            @Override
                            public void onFailure(Exception e) {
                                // A failed purchase intent only dismisses the dialog; payCallback
                                // is not told.
                                context.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (progressDialog!=null){
                                            progressDialog.dismiss();
                                        }
                                    }
                                });
                                if (e instanceof IapApiException) {
                                    IapApiException apiException = (IapApiException) e;
                                    apiException.getStatus();
                                    apiException.getStatusCode();
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();

                    }

                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (progressDialog!=null){
                                progressDialog.dismiss();
                            }
                        }
                    });
                    Log.e("xysdk", "hwPay onFailure:");
                    if (e instanceof IapApiException) {
                        IapApiException apiException = (IapApiException) e;
                        int returnCode = apiException.getStatusCode();
                        Log.e("xysdk", "getBuyIntentWithPrice onFailure:" + returnCode);
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (progressDialog!=null){
                        progressDialog.dismiss();
                    }
                }
            });
        }

    }

    /**
     * 华为 补发
     */
    public void checkDelivery(Context activity, MidCallback payCallback) {

        Log.e("xysdk", "checkDelivery-补发 start");
        final OwnedPurchasesReq ownedPurchasesReq = new OwnedPurchasesReq();
        //PriceType: 0：消耗型商品 1：非消耗型商品 2：订阅型商品
        ownedPurchasesReq.setPriceType(0);

        //发送获取已购商品请求
        Task<OwnedPurchasesResult> task = Iap.getIapClient(activity).obtainOwnedPurchases(ownedPurchasesReq);
        task.addOnSuccessListener(new OnSuccessListener<OwnedPurchasesResult>() {
            @Override
            public void onSuccess(OwnedPurchasesResult result) {
                Log.e("xysdk", "checkDelivery-补发 onSuccess start");
                //获取已购列表成功
                if (result == null){
                    Log.e("xysdk", "checkDelivery-补发-onSuccess回调 1,OwnedPurchasesResult is null");
                    return;
                }

                // The data list and the signature list are paired by index, so entry i of one must
                // match entry i of the other.
                List<String> inAppPurchaseDataList = result.getInAppPurchaseDataList();
                if (inAppPurchaseDataList!=null){
                    for (int i = 0; i < inAppPurchaseDataList.size(); i++) {
                        String inAppPurchaseData = inAppPurchaseDataList.get(i);
                        String inAppSignature = result.getInAppSignature().get(i);
                        Log.e("xysdk", "checkDelivery-补发-onSuccess回调 2,inAppPurchaseData:"+inAppPurchaseData+",inAppSignature:"+inAppSignature);

                        try {
                            // A purchase string that fails to parse is skipped, and the loop goes
                            // on to the next entry.
                            InAppPurchaseData inAppPurchaseDataBean = new InAppPurchaseData(inAppPurchaseData);
                            int purchaseState = inAppPurchaseDataBean.getPurchaseState();
                            // Each purchased entry starts its own sendDelivery, so payCallback can
                            // fire once per entry in a single run.
                            if (purchaseState==InAppPurchaseData.PurchaseState.PURCHASED){
                                Log.e("xysdk", "checkDelivery-补发-onSuccess回调 3: 本次支付成功的，需要补发货操作");
                                //0-已购买
                                sendDelivery(activity,inAppPurchaseData, inAppSignature,payCallback);
                            }
                            Log.e("xysdk", "checkDelivery-补发-onSuccess回调 4, purchaseState:"+purchaseState);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                //补发失败
                Log.e("xysdk", "checkDelivery-补发 onFailure start");
                if (e instanceof IapApiException) {
                    IapApiException iapApiException = (IapApiException) e;
                    Status status = iapApiException.getStatus();
                    int returnCode = iapApiException.getStatusCode();
                    Log.e("xysdk", "checkDelivery-补发-onFailure回调,status:"+status+",returnCode:"+returnCode);
                } else {
                    //其他外部错误
                    Log.e("xysdk", "checkDelivery-补发-onFailure回调,other error");
                }
            }
        });
    }

    /**
     * Posts one purchase to the delivery server with an MD5 sign; on ret 0 it consumes the
     * purchase, reports success and stops both timers.
     */
    public void sendDelivery(final Context activity, final String inAppPurchaseData, String inAppSignature, final MidCallback payCallback) {
        try {
            // Empty data stops both timers and returns without calling payCallback.
            if (inAppPurchaseData==null||inAppPurchaseData.length()==0){
                Log.e("xysdk", "sendDelivery: inAppPurchaseData is null");
                if (checkPayStatus != null) {
                    checkPayStatus.cancel();
                    checkPayStatus = null;
                }
                if (shipmentRotation != null) {
                    shipmentRotation.cancel();
                    shipmentRotation = null;
                }
                return;
            }
            JSONObject purchaseJson = new JSONObject(inAppPurchaseData);
            // getString throws JSONException for a missing key; the catch at the end only logs it,
            // so payCallback hears nothing.
            String orderId = purchaseJson.getString("orderId");
            String developerPayload = purchaseJson.getString("developerPayload");
            String productId = purchaseJson.getString("productId");
            String purchaseToken = purchaseJson.getString("purchaseToken");

            // The URL ends in '?'; the parameters below are added by the request.
            String url = XyConfig.huawei_notify_url + "?";
            if (notifyUrl != null && !notifyUrl.equals("")) {
                url = notifyUrl + "?";
            }
            // Each entry is a full "key=value" string, and getSignature sorts them by that whole
            // string.
            List<String> signParams = new ArrayList<>();
            signParams.add("orderId=" + orderId);
            signParams.add("developerPayload=" + developerPayload);
            signParams.add("productId=" + productId);
            signParams.add("purchaseToken=" + purchaseToken);

            // With sorting, the signed text is
            // "developerPayload=..&orderId=..&productId=..&purchaseToken=.." followed by a fixed
            // suffix, because d < o < p and "productId" sorts before "purchaseToken" at 'r' < 'u'.
            String toSign = getSignature(signParams);
            //计算出MD5
            String sign = Md5Util.MD5(toSign);
            Log.e("xysdk", "sendDelivery:" + url + "||" + signParams.toString());

            PostRequest request = Soul.loopPost(url);
            request.params("orderId", orderId, new boolean[0]);
            request.params("developerPayload", developerPayload, new boolean[0]);
            request.params("productId", productId, new boolean[0]);
            request.params("purchaseToken", purchaseToken, new boolean[0]);
            request.params("sign", sign, new boolean[0]);
            request.execute(new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    Log.e("xysdk", "pay onSuccess:" + response.body());
                    try {
                        // The body is parsed as HwShip; only ret 0 counts as delivered.
                        HwShip shipSucceedData = new Gson().fromJson(response.body(), HwShip.class);
                        if (shipSucceedData.isSuccess()) {
                            // The purchase is consumed only after the server confirms delivery, so
                            // an unconfirmed purchase stays owned and is picked up again by
                            // checkDelivery.
                            consumption(activity, inAppPurchaseData);

                            Bundle bundle = new Bundle();
                            bundle.putString("msg", "支付成功");
                            payCallback.onSuccess(bundle);

                            // Success stops both timers so no further polling or resend runs.
                            if (checkPayStatus != null) {
                                checkPayStatus.cancel();
                                checkPayStatus = null;
                            }
                            if (shipmentRotation != null) {
                                shipmentRotation.cancel();
                                shipmentRotation = null;
                            }
                        } else {
                            // A nonzero ret reports -101 but leaves the timers running, so the
                            // next tick tries again.
                            payCallback.onFail(-101, "支付失败");
                        }
                    }catch (Exception e){
                            e.printStackTrace();
                    }
                }

                @Override
                public void onError(Response<String> response) {
                    Log.e("xysdk", "pay onError:" + response.body());
                    // Network errors also report -101 and leave the timers running.
                    payCallback.onFail(-101, "支付失败");
                    super.onError(response);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 消耗操作
     */
    private void consumption(Context context, String inAppPurchaseData) {
        Log.e("xysdk", "consumption ：消耗操作开始");
        try {
            InAppPurchaseData inAppPurchaseDataBean = new InAppPurchaseData(inAppPurchaseData);
            ConsumeOwnedPurchaseReq consumeOwnedPurchaseReq = new ConsumeOwnedPurchaseReq();
            consumeOwnedPurchaseReq.setPurchaseToken(inAppPurchaseDataBean.getPurchaseToken());
            Task<ConsumeOwnedPurchaseResult> task = Iap.getIapClient(context).consumeOwnedPurchase(consumeOwnedPurchaseReq);
            task.addOnSuccessListener(new OnSuccessListener<ConsumeOwnedPurchaseResult>() {
                @Override
                public void onSuccess(ConsumeOwnedPurchaseResult consumeOwnedPurchaseResult) {
                    Log.e("xysdk","consumption ：消耗操作完成");
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    if (e instanceof ApiException) {
                        IapApiException iapApiException = (IapApiException) e;
                        Status status = iapApiException.getStatus();
                        int returnCode = iapApiException.getStatusCode();
                        Log.e("xysdk","consumption ：消耗操作失败，status："+status+",statusCode:"+returnCode);
                    }
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 检测  定时补发 180s
     */
    public void checkPayStatus(Context activity, MidCallback payCallback) {
        // Calling this again replaces the field; the earlier timer is not cancelled here and keeps
        // ticking until it finishes.
        checkPayStatus = new CheckTimeTaskPay(activity, payCallback, 3*60 * 1000, 10 * 1000);
        checkPayStatus.start();
    }

    /**
     * 定时补发  180s
     */
    public void startShipmentRotation(Context activity, MidCallback payCallback, String inAppPurchaseData, String inAppSignature) {
        shipmentRotation = new ShipmentRotationTask(activity, payCallback, inAppPurchaseData, inAppSignature, 3*60 * 1000, 10 * 1000);
        shipmentRotation.start();
    }

    /**
     * 定时补发类    检测   每10s检测一次已购商品  共180s
     */

    private class CheckTimeTaskPay extends CountDownTimer {
        private Context activity;
        private MidCallback payCallback;

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        CheckTimeTaskPay(Context activity, MidCallback payCallback, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.payCallback = payCallback;
            this.activity = activity;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            Log.e("xysdk", "checkPayStatus 轮训");
            // Goes through getInstance, which returns the same shared object that owns this timer.
            getInstance().checkDelivery(activity, payCallback);
        }

        @Override
        public void onFinish() {
            // Finishing only clears the field; no final check or callback runs when time is up.
            if (checkPayStatus != null) {
                checkPayStatus = null;
            }
        }
    }

    /**
     * 定时补发类    每10s发货一次  共180s
     */

    private class ShipmentRotationTask extends CountDownTimer {
        private Context activity;
        private MidCallback payCallback;
        private String inAppPurchaseData, sign;

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        ShipmentRotationTask(Context activity, MidCallback payCallback, String inAppPurchaseData, String sign, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.activity = activity;
            this.payCallback = payCallback;
            this.inAppPurchaseData = inAppPurchaseData;
            this.sign = sign;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            Log.e("xysdk", "checkPayStatus 轮训");
            // The stored signature is passed along, though sendDelivery builds its own MD5 sign
            // from the purchase fields.
            getInstance().sendDelivery(activity, inAppPurchaseData, sign, payCallback);
        }

        @Override
        public void onFinish() {
            // Clears the field when the 180 s run out; success elsewhere both cancels and clears
            // it.
            if (shipmentRotation != null) {
                shipmentRotation = null;
            }
        }
    }


    /**
     * Sorts the list in place, so the caller's list is reordered too. It then joins the entries
     * with '&' and appends a fixed suffix; an empty list yields only the suffix.
     */
    private String getSignature(List<String> list) {

        StringBuffer sbf = new StringBuffer();

        // Sorting by the whole "key=value" string orders the entries by key here, because the keys
        // differ before their '='.
        Collections.sort(list);
        for (int i = 0; i < list.size(); i++) {
            sbf.append(list.get(i));
            if (i != list.size() - 1) {
                sbf.append("&");
            }
        }
        Log.e("xysdk", "soul genSignature()方法中    加密前的支付参数" + sbf.toString());

        //拼接cp密钥
        sbf.append("#CP_SECRET_KEY_PLACEHOLDER");

        return sbf.toString();

    }
}
