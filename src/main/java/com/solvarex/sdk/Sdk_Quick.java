/*
 * Connects the game's Unity-side SDK interface to the Quick SDK: onCreate registers the init,
 * logout, exit and switch-account listeners and then starts SDK initialization, while login,
 * logout, payProduct and reportRoleInfo forward requests and return results through
 * TQUnityContext.CallNotify using the caller's parameter map and callback handle. The account and
 * payment calls first check m_bInitSucceed and answer InitCallFailed until initialization has
 * succeeded. login and logout store their map and handle in fields so the asynchronous listeners
 * can answer the right caller later. The flags isEnterGame, isLogout and isSwitchLogout are shared
 * by reportRoleInfo, logout and the listeners to decide how a logout or switch-account event is
 * reported.
 */
package com.solvarex.sdk;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.quicksdk.Extend;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;
import com.solvarex.play.TQApplication;
import com.solvarex.play.TQSDKError;
import com.solvarex.play.TQSDKInterface;
import com.solvarex.play.TQUnityContext;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Sdk_Quick extends SdkBase implements TQSDKInterface {
    /**
     * Written only by the InitNotifier, so it stays false until the SDK reports init success, and
     * a failed init sets it back to false.
     */
    public boolean m_bInitSucceed = false;

    /**
     * UID of the latest successful login or switch-account login; here it is only written to the
     * log.
     */
    String m_userID = "";
    public String TQG = "TQSDK";
    private String op;
    private String realOP;
    private int nrealOP;
    private Boolean isActive;
    /**
     * Map from the latest login call; the switch-account listener reuses it and pfnLogin to report
     * a new account's login to that same Unity callback.
     */
    HashMap<String, String> loginparms;
    /**
     * Map and handle (pfnLogout) from the latest logout call, answered by whichever listener
     * receives the logout.
     */
    HashMap<String, String> Logoutparms;
    int  pfnLogin;
    int  pfnLogout;

    /**
     * Set when a role reports ROLE_REPORT_ENTER; on a game-requested logout, the onLogout event is
     * fired only if this is true. Each logout clears it.
     */
    boolean isEnterGame = false;
    /**
     * True only between logout() and the next logout callback, marking that logout as requested by
     * the game so its stored callback gets answered.
     */
    boolean isLogout = false;
    /**
     * Makes switch-account callbacks alternate between logout and login: true means the next
     * callback logs out the old account and clears it, and the following callback with a UID is
     * treated as a login and sets it again. A successful login resets it to true.
     */
    boolean isSwitchLogout = true;

    public boolean initApp(TQApplication app) {

        super.initApp(app);

        return true;
    }

    /**
     * Casts the SDK object held by TQUnityContext, so the init listener changes the flag on the
     * instance the context actually uses.
     */
    public static Sdk_Quick GetSelf() {
        return (Sdk_Quick)TQUnityContext.getInstance().getSdk();
    }

    /**
     * All listeners are registered before Sdk.init runs at the end, so the init result and later
     * account events already have a receiver.
     */
    public void onCreate(Bundle savedInstanceState) {
        Sdk.getInstance().onCreate(getActivity());

        //注册回调
        QuickSDK.getInstance().setInitNotifier(new InitNotifier() {
            public void onSuccess() {
                GetSelf().m_bInitSucceed = true;
            }
            public void onFailed(String message, String trace) {
                GetSelf().m_bInitSucceed = false;
            }
        });

        QuickSDK.getInstance().setLogoutNotifier(new LogoutNotifier() {
            @Override
            public void onSuccess() {
                Log.d(TQG,"~~~~setLogoutNotifier onSuccess~~~~~");
                // A logout the game asked for answers the stored callback with code 0, and also
                // sends onLogout if the player had entered the game; a logout started from the
                // SDK's own UI only sends the onLogout event.
                if(isLogout == true) {
                    if (isEnterGame == true)
                        TQUnityContext.getInstance().EvtNotify("onLogout");

                    TQUnityContext.getInstance().CallNotify(0, Logoutparms,  pfnLogout);
                }else {
                    TQUnityContext.getInstance().EvtNotify("onLogout");
                }

                // Reset after every logout, so the next logout counts as game-requested only if
                // logout() is called again.
                isEnterGame = false;
                isLogout =false;
            }
            public void onFailed(String message, String trace) {
                Log.d(TQG,"~~~~setLogoutNotifier onFailed~~~~~");
            }
        });

        QuickSDK.getInstance().setExitNotifier(new ExitNotifier() {
            @Override
            public void onSuccess() {

                Log.d(TQG,"quick exit success");

                // If the SDK showed its own exit dialog, the player has already confirmed, so the
                // activity finishes; otherwise the game receives onShowExit and shows its own
                // confirmation.
                if(QuickSDK.getInstance().isShowExitDialog()) {
                    Log.d(TQG,"quick exit sdk success");
                    getActivity().finish();
                }else{
                    Log.d(TQG,"quick exit game success");
                    TQUnityContext.getInstance().EvtNotify("onShowExit");
                }
            }

            @Override
            public void onFailed(String message, String trace) {
            }
        });

        QuickSDK.getInstance().setSwitchAccountNotifier(new SwitchAccountNotifier() {

            @Override
            public void onSuccess(UserInfo userInfo) {
                Log.d(TQG,"~~~~setSwitchAccountNotifier onSuccess~~~~~1");
                // A missing UID means no account is signed in, so the callback is forced into the
                // logout branch even if the flag alternation expected a login.
                if(userInfo.getUID()==null) {
                    Log.d(TQG, "~~~~setSwitchAccountNotifier onSuccess~~~~~2");
                    isSwitchLogout = true;
                }

                // Follows the same reporting rules as the LogoutNotifier, then also clears
                // isSwitchLogout so the next callback carrying a UID is handled as a login.
                if(isSwitchLogout == true) {
                    Log.d(TQG,"~~~~setSwitchAccountNotifier onSuccess~~~~~logout");
                    if(isLogout == true) {
                        if (isEnterGame == true)
                            TQUnityContext.getInstance().EvtNotify("onLogout");

                        TQUnityContext.getInstance().CallNotify(0, Logoutparms,  pfnLogout);
                    }else {
                        TQUnityContext.getInstance().EvtNotify("onLogout");
                    }

                    isEnterGame = false;
                    isLogout =false;
                    isSwitchLogout = false;
                }else{
                    Log.d(TQG,"~~~~setSwitchAccountNotifier onSuccess~~~~~login="+userInfo.getUID()+","+SdkConfig.productCode);
                    isSwitchLogout = true;
                    // Builds the same token as login: a JSON object with appid, userid and token,
                    // URL-encoded as UTF-8 and returned as strLoginToken. If either step throws,
                    // nothing is sent and m_userID keeps its old value.
                    JSONObject json = new JSONObject();
                    String strParms = "";
                    try{
                        json.put("appid", SdkConfig.productCode);
                        json.put("userid", userInfo.getUID());
                        json.put("token", userInfo.getToken());
                        strParms = json.toString();
                        strParms = URLEncoder.encode(strParms,"utf-8");

                        loginparms.put("strLoginUID",userInfo.getUID());
                        loginparms.put("strLoginToken",strParms);
                        Log.d(TQG,"~~~login uid="+userInfo.getUID());

                        TQUnityContext.getInstance().CallNotify(0,loginparms,pfnLogin);
                        m_userID = userInfo.getUID();
                    }catch (JSONException e1){
                        e1.printStackTrace();
                    }catch (UnsupportedEncodingException e){
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onFailed(String message, String trace) {
                Log.d(TQG,"~~~~setSwitchAccountNotifier onFailed~~~~~");
            }

            @Override
            public void onCancel() {
                Log.d(TQG,"~~~~setSwitchAccountNotifier onCancel~~~~~");
            }

        });

        // Initialization runs last, and its result arrives asynchronously at the InitNotifier
        // registered above.
        Sdk.getInstance().init(getActivity(), SdkConfig.productCode, SdkConfig.productKey);

    }

    @Override
    public String getSdkName() {
        return "quick";
    }

    /**
     * Always returns true; the exit flow then goes to exit(), where the ExitNotifier decides
     * between finishing the activity and the game's own dialog.
     */
    public boolean hasExitWindow() {
        Log.d(TQG,"hasExitWindow quick exit");
        return true;
    }

    public void exit(HashMap<String, String> parms, int   pfnNotify) {

        ParseRoleExtraInfo(parms);
        Log.d(TQG,"quick exit");
        // The result comes back through the ExitNotifier registered in onCreate, not to pfnNotify.
        Sdk.getInstance().exit(getActivity());
    }

    public void actRegist(HashMap<String, String> parms, int   pfnNotify) {

        super.actRegist(parms, pfnNotify);
    }

    /**
     * 游戏内启动登陆接口
     *
     */
    public void login(final HashMap<String, String> parms, final int   pfnNotify) {

        if(!m_bInitSucceed) {
            TQUnityContext.getInstance().CallNotify(TQSDKError.InitCallFailed, parms, pfnNotify);
            return ;
        }

        Log.d(TQG,"quick login");
        // Stored so the switch-account listener can later report a new account's login to this
        // same caller.
        loginparms=parms;
        pfnLogin=pfnNotify;
        // The listener is replaced on every login call, so only the most recent caller's map and
        // handle receive the result.
        QuickSDK.getInstance().setLoginNotifier(new LoginNotifier() {
            public void onSuccess(UserInfo info) {
                isSwitchLogout = true;
                Log.d(TQG,"quick login  onSuccess");
                JSONObject json = new JSONObject();
                String strParms = "";
                try{
                    json.put("appid", SdkConfig.productCode);
                    json.put("userid", info.getUID());
                    json.put("token", info.getToken());
                    strParms = json.toString();
                    strParms = URLEncoder.encode(strParms,"utf-8");
                }catch (JSONException e){
                    e.printStackTrace();
                }catch (UnsupportedEncodingException e){
                    e.printStackTrace();
                }

                // The login is reported with code 0 even if building the token threw. In that case
                // strLoginToken is the empty initial value if the JSON step failed, or the
                // unencoded JSON if encoding failed.
                parms.put("strLoginUID",info.getUID());
                parms.put("strLoginToken",strParms);
                Log.d(TQG,"~~~login uid="+info.getUID());

                TQUnityContext.getInstance().CallNotify(0,parms,pfnNotify);
                m_userID = info.getUID();
            }
            public void onFailed(String message, String trace) {
                Log.d(TQG,"quick login  onFailed");
                // The SDK's failure message is passed to the game in strErr together with the
                // LoginFailed code.
                parms.put("strErr",message);
                TQUnityContext.getInstance().CallNotify(TQSDKError.LoginFailed, parms, pfnNotify);
            }

            @Override
            public void onCancel() {
                Log.d(TQG,"quick login  onCancel");
                TQUnityContext.getInstance().CallNotify(TQSDKError.LoginCancled, parms, pfnNotify);

            }
        });

        User.getInstance().login(getActivity());



    }

    public void logout(HashMap<String, String> parms, final int   pfnNotify) {

        if(!m_bInitSucceed) {
            TQUnityContext.getInstance().CallNotify(TQSDKError.InitCallFailed, parms, pfnNotify);
            return ;
        }

        // No result is sent here: the logout listener answers later, and isLogout tells it that
        // the game requested this logout.
        Logoutparms = parms;
        pfnLogout = pfnNotify;
        isLogout = true;

        User.getInstance().logout(getActivity());

    }

    public void switchLogin(HashMap<String, String> parms, final int   pfnNotify) {

        if(!m_bInitSucceed) {
            TQUnityContext.getInstance().CallNotify(TQSDKError.InitCallFailed, parms, pfnNotify);
            return ;
        }
    }


    public void payProduct(final HashMap<String, String> parms, final int   pfnNotify) {


        if(!m_bInitSucceed) {
            TQUnityContext.getInstance().CallNotify(TQSDKError.InitCallFailed, parms, pfnNotify);
            return ;
        }

        writeInfo("$ call payProduct ~~~~~~~");
        PayParms payParms = ParsePayParms(parms);

        // A null result means the pay parameters could not be parsed, so the SDK is never called.
        if(payParms == null) {
            TQUnityContext.getInstance().CallNotify(TQSDKError.ErrorParm, parms, pfnNotify);
            return;
        }

        try {

            // Replaced for each payment, so results always go to the latest payProduct caller; on
            // failure, the SDK message is added as strErr.
            QuickSDK.getInstance().setPayNotifier(new PayNotifier() {
                public void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams) {
                    TQUnityContext.getInstance().CallNotify(0, parms, pfnNotify);
                }
                public void onFailed(String cpOrderID, String message, String trace) {
                    parms.put("strErr", message);
                    TQUnityContext.getInstance().CallNotify(TQSDKError.RechargeFailed, parms, pfnNotify);
                }

                @Override
                public void onCancel(String cpOrderID) {
                    TQUnityContext.getInstance().CallNotify(TQSDKError.RechargeCancle,parms,pfnNotify);
                }
            });

            Log.d(TQG,"~~~reportRoleInfo="+parms);

            // A price that is not numeric throws NumberFormatException, which the catch below
            // reports as ErrorParm.
            int nPrice = Integer.parseInt(payParms.nPrice);
            // Each price unit buys ten of the goods: a price of "6" sets the amount to 6 and the
            // count to 60.
            int nUnit = 10;

            GameRoleInfo gameRole = new GameRoleInfo();
            gameRole.setServerID(payParms.nServerID);//服务器ID
            gameRole.setServerName(payParms.strServerName);//服务器名
            gameRole.setGameRoleName(payParms.strRoleName);//角色名
            gameRole.setGameRoleID(payParms.nRoleID);//角色ID
            gameRole.setGameUserLevel(payParms.nRoleLevel);//角色等级
            gameRole.setVipLevel(payParms.nVipLevel);//vip等级
            gameRole.setGameBalance(payParms.nMoneyNum);//角色现有金额
            gameRole.setPartyName("无");//帮派

            OrderInfo order = new OrderInfo();
            order.setCpOrderID(payParms.strOrderID);  //CP订单号
            order.setGoodsName("元宝");   //商品名称
            order.setCount(nUnit * nPrice);         //元宝数量
            order.setAmount(nPrice);         //总价
            order.setGoodsID(payParms.nProductID);
            // The outcome arrives asynchronously at the PayNotifier set above.
            Payment.getInstance().pay(getActivity(), order, gameRole);

        }    catch(Exception e) {
            e.printStackTrace();
            TQUnityContext.getInstance().CallNotify(TQSDKError.ErrorParm, parms, pfnNotify);
        }
    }
    public void reportRoleInfo(HashMap<String, String> parms, int   pfnNotify) {

        Log.d(TQG,"~~~~~~~~~~~~="+m_userID);
        if(!m_bInitSucceed) {
            TQUnityContext.getInstance().CallNotify(TQSDKError.InitCallFailed,parms,pfnNotify);
            return ;
        }

        RoleExtraInfo roleInfo = ParseRoleExtraInfo(parms);

        if(roleInfo == null){
            TQUnityContext.getInstance().CallNotify(TQSDKError.ErrorParm, parms, pfnNotify);
            return;
        }

        // Fills in defaults for optional fields that were missing, so the SDK never receives null
        // for sex, party ID or party name.
        if (roleInfo.strSex == null)  roleInfo.strSex = "无";
        if (roleInfo.nPartyID == null) roleInfo.nPartyID = "0";
        if (roleInfo.strPartyName == null) roleInfo.strPartyName = "无";

        Log.d(TQG,"~~~~reportRoleInfo="+parms.toString());

        Log.d(TQG,"!!!!="+m_userID);
        GameRoleInfo gameRole = new GameRoleInfo();
        gameRole.setGameRoleID(roleInfo.nRoleID);//角色ID
        gameRole.setGameRoleName(roleInfo.strRoleName);//角色名
        gameRole.setVipLevel(roleInfo.nVipLevel);//vip等级
        gameRole.setGameUserLevel(roleInfo.nRoleLevel);//角色等级
        gameRole.setPartyName(roleInfo.strPartyName);//工会名
        gameRole.setRoleCreateTime(roleInfo.nRoleCTime);//角色创建时间
        gameRole.setPartyId(roleInfo.nPartyID);//工会id
        gameRole.setPartyRoleId(roleInfo.nRoleID);//工会角色id
        gameRole.setPartyRoleName(roleInfo.strRoleName);//工会角色名
        gameRole.setGameBalance(roleInfo.nMoneyNum);//游戏币数量

        gameRole.setServerID(roleInfo.nServerID);//服务器ID
        gameRole.setServerName(roleInfo.strServerName);//服务器名
        gameRole.setGameRoleGender(roleInfo.strSex);//性别
        gameRole.setGameRolePower(roleInfo.nPower);//角色战力
        gameRole.setProfessionId(roleInfo.nProfID);//职业ID
        gameRole.setProfession(roleInfo.strProfession);//职业名称
        gameRole.setFriendlist("无");//好友关系列表

        // Role creation submits with the flag true; entering the game and levelling up submit with
        // false. Entering also sets isEnterGame, so a later game-requested logout fires onLogout.
        // Any other operation submits nothing.
        if(roleInfo.strOper.equals(ROLE_REPORT_CREATE))  {
            // 创建角色时上报完整信息
            User.getInstance().setGameRoleInfo(getActivity(), gameRole, true);
            Log.d(TQG,"~~~~~create role~~~~~");

        }else if(roleInfo.strOper.equals(ROLE_REPORT_ENTER)){
            isEnterGame = true;
            User.getInstance().setGameRoleInfo(getActivity(), gameRole, false);
        }else if(roleInfo.strOper.equals(ROLE_REPORT_LEVEL_UP)) {
            User.getInstance().setGameRoleInfo(getActivity(), gameRole, false);
        }

        // Code 0 is sent whichever branch ran, including when no operation matched.
        TQUnityContext.getInstance().CallNotify(0,parms,pfnNotify);

    }

    public void showAccountCenter(HashMap<String, String> parms, int   pfnNotify) {
        if(!m_bInitSucceed) {
            TQUnityContext.getInstance().CallNotify(TQSDKError.InitCallFailed,parms,pfnNotify);
            return ;
        }

        // Once init has succeeded, the call is left to the base class.
        super.showAccountCenter(parms, pfnNotify);
    }

    public void submitExtraData(HashMap<String, String> parms, int   pfnNotify) {
        if(!m_bInitSucceed) {
            TQUnityContext.getInstance().CallNotify(TQSDKError.InitCallFailed,parms,pfnNotify);
            return ;
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each lifecycle method calls the base class first, then passes the same event to the
        // Quick SDK with the current activity.
        Sdk.getInstance().onActivityResult(getActivity(), requestCode, resultCode, data);
    }



    public void onStart() {
        super.onStart();
        Sdk.getInstance().onStart(getActivity());
        Extend.getInstance().callFunction(getActivity(),103);
    }

    public void onPause() {
        super.onPause();
        Sdk.getInstance().onPause(getActivity());
    }



    public void onResume() {
        super.onResume();
        Sdk.getInstance().onResume(getActivity());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Sdk.getInstance().onNewIntent(intent);
    }

    public void onStop() {
        super.onStop();
        Sdk.getInstance().onStop(getActivity());
    }

    public void onDestroy() {
        super.onDestroy();
        Sdk.getInstance().onDestroy(getActivity());
    }

    public void onRestart() {
        super.onRestart();
        Sdk.getInstance().onRestart(getActivity());
    }
}
