package ads.bridge;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.adhelper.AdHelper;

import java.util.HashMap;

import ad.manager.AdManager2;
import app.sdk.ad.manager.AdEventRelay;
import app.sdk.ad.manager.AdSessionManager;

/**
 * What the main activity's engine calls hand on to: one method for each call, grouped by area. Results go back
 * to the activity as EventBus {@link CodedMessage}s, {@link TrackEvent}s and Strings.
 */
public class GameSdkBridge implements LifecycleEventObserver {
    private static final GameSdkBridge instance = new GameSdkBridge();

    public interface CustomerCallback {
        void onResult(boolean state, String msg);
    }

    public interface ExitCallback {
        void onExit();
    }

    public static GameSdkBridge getInstance() {
        return instance;
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
    }

    // ---- Main activity: context, keys, permissions, toast, vibration, share (issue 3) ----

    public String getAutoNodeInfo() {
        // TODO
        return null;
    }

    public int getHideAdFlag() {
        return AdSessionManager.getInstance().getHideAdFlag();
    }

    public boolean getKeyEnable() {
        // TODO
        return false;
    }

    public boolean grantedPermission(String permission) {
        // TODO
        return false;
    }

    public void initContext(Activity activity) {
        // TODO
    }

    public void setKeyEnable(boolean enable, int delayMillis) {
        // TODO
    }

    public boolean isKey() {
        // TODO
        return false;
    }

    public void requestPermissions(String permission) {
        // TODO
    }

    public void setHideAdFlag(int hideAdFlag) {
        AdSessionManager.getInstance().setHideAdFlag(hideAdFlag);
    }

    public void setNodeInfo(String info) {
        // TODO
    }

    public void setSceneName(String name) {
        // TODO
    }

    public void share(HashMap<String, String> params) {
        // TODO
    }

    public void shockPhone() {
        // TODO
    }

    public void shockPhoneTime(long time) {
        // TODO
    }

    public void showToast(String msg) {
        // TODO
    }

    // ---- Consent pages (issue 4) ----

    public void openPrivacyPolicy() {
        // not yet joined: issue 4
    }

    public void openUserAgreement() {
        // not yet joined: issue 4
    }

    public void openUserAgreementByWeb() {
        // not yet joined: issue 4
    }

    public void openUserAgreementNoCompany() {
        // not yet joined: issue 4
    }

    // ---- Login, account, real name (issue 5) ----

    public int authState() {
        // not yet joined: issue 5
        return 0;
    }

    public void certification(String userName, String userIdentityId) {
        // not yet joined: issue 5
    }

    public void closeAccount() {
        // not yet joined: issue 5
    }

    public void getAccountLevel() {
        // not yet joined: issue 5
    }

    public void getUserInfo(int productId, CustomerCallback callback) {
        // not yet joined: issue 5
    }

    public void getWeChatInfo(int productId) {
        // not yet joined: issue 5
    }

    public boolean identityCardVerification(String cardNo) {
        // not yet joined: issue 5
        return false;
    }

    public boolean isSupportSocialAgent(int loginType) {
        // not yet joined: issue 5
        return false;
    }

    public void login(int productId, CustomerCallback callback) {
        // not yet joined: issue 5
    }

    public void loginAndGetUserInfo(int loginType, CustomerCallback callback) {
        // not yet joined: issue 5
    }

    public void openAuth() {
        // not yet joined: issue 5
    }

    public void reportUserGameInfo(String GGLoginTime, String GGBalance, int GGLevel, String GGVIP, String GGPartyName, String GGRoleID, int GGRoleCreateTime, int GGageall, String GGSex) {
        // not yet joined: issue 5
    }

    public void setAuthForceClose(boolean isForceClose) {
        // not yet joined: issue 5
    }

    // ---- Pay and orders (issue 6) ----

    public int getDefaultPayType() {
        // not yet joined: issue 6
        return 0;
    }

    public void checkOrderId(String orderId) {
        // not yet joined: issue 6
    }

    public String consumePayOrder(String productId) {
        // not yet joined: issue 6
        return null;
    }

    public int getChargeStatus() {
        // not yet joined: issue 6
        return 0;
    }

    public boolean getConsumeOrderSwitch() {
        // not yet joined: issue 6
        return false;
    }

    public String getDefaultFeeInfo() {
        // not yet joined: issue 6
        return null;
    }

    public String getDefaultFeeItem(int type) {
        // not yet joined: issue 6
        return null;
    }

    public String getFeeInfoByType(int type) {
        // not yet joined: issue 6
        return null;
    }

    public String getFeeItemByTypeAndId(int type, int itemId) {
        // not yet joined: issue 6
        return null;
    }

    public int getGiftCtrlFlagUse(int id) {
        // not yet joined: issue 6
        return 0;
    }

    public void getLostOrderData() {
        // not yet joined: issue 6
    }

    public void getLostOrderDataV3() {
        // not yet joined: issue 6
    }

    public void getOrderData(String type) {
        // not yet joined: issue 6
    }

    public void getOrderDataV3(String type) {
        // not yet joined: issue 6
    }

    public void getProdouctData() {
        // not yet joined: issue 6
    }

    public void getProdouctDataV3() {
        // not yet joined: issue 6
    }

    public String getUnshippedOrderList() {
        // not yet joined: issue 6
        return null;
    }

    public void getUnshippedOrderListInThread() {
        // not yet joined: issue 6
    }

    public boolean isBillingPointExist(String pointName) {
        // not yet joined: issue 6
        return false;
    }

    public boolean isPayReady() {
        // not yet joined: issue 6
        return false;
    }

    public void orderPay(int id) {
        // not yet joined: issue 6
    }

    public void orderPayWithType(int id, int payamount, int payType, String orderId) {
        // not yet joined: issue 6
    }

    public void replenishmentPayOrder() {
        // not yet joined: issue 6
    }

    public void setConsumeOrderSwitch(boolean bOpen) {
        // not yet joined: issue 6
    }

    public void setPayWxFirst() {
        // not yet joined: issue 6
    }

    public void setPayZfbFirst() {
        // not yet joined: issue 6
    }

    public void showPayFailDialog() {
        // not yet joined: issue 6
    }

    public void updateOrderState(String tradeId) {
        // not yet joined: issue 6
    }

    public void updateOrderStateV3(String orderId) {
        // not yet joined: issue 6
    }

    public void orderPay(int payamount, int payType) {
        // not yet joined: issue 6
    }

    public void orderPay(int payamount, String payType) {
        // not yet joined: issue 6
    }

    public void orderPay(int payamount, int payType, String productId) {
        // not yet joined: issue 6
    }

    public void orderPay(int payamount, int fcmTemp, int payType, String productId) {
        // not yet joined: issue 6
    }

    public void orderPay(int payamount, int fcmTemp, String prdouctName, String giftCount, int freeCount, String extra, String goodId, String freightAmount) {
        // not yet joined: issue 6
    }

    public void orderPay(int payamount, int fcmTemp, String prdouctName, String giftCount, int freeCount, String extra, String goodId, String freightAmount, String orderPrivacy) {
        // not yet joined: issue 6
    }

    public void orderPay(HashMap<String, String> strParams) {
        // not yet joined: issue 6
    }

    public void orderPay(int payamount, HashMap<String, String> strParams) {
        // not yet joined: issue 6
    }

    public void orderPay(String productId) {
        // not yet joined: issue 6
    }

    // ---- Ads by position (issue 7) ----

    public void closeAd(String posId) {
        AdEventRelay.register();
        AdManager2.getInstance4().closeAd(posId);
    }

    public void closeAutoPos(String posId) {
        // not yet joined: issue 7
    }

    public void exposure(String posID, String payName) {
        // not yet joined: issue 7
    }

    public String getAdPositionParam(String posId, String paramKey) {
        return AdHelper.getParam(posId, paramKey);
    }

    public int getButtonType(int position) {
        // not yet joined: issue 7
        return 0;
    }

    public int getVideoLimitOpenNum() {
        return AdHelper.videoOpensLeft();
    }

    public boolean isAdBeOpenInLevel(String adID, int level) {
        return AdHelper.isOpenInLevel(adID, level);
    }

    public boolean isAdReady(String posID) {
        return AdManager2.getInstance4().findLoaded(posID) != null;
    }

    public boolean isAdTypeExist(String adType) {
        return AdHelper.typeExists(adType);
    }

    public void openAd(String posId) {
        openAd(posId, 0, 0, 0, 0);
    }

    public void openAutoPos(String posId) {
        // not yet joined: issue 7
    }

    public void updateADCfg() {
        AdEventRelay.register();
        AdManager2.getInstance4().updateConfig();
    }

    public void openAd(String posId, int eventId, int walletInfomation, int groupNumber, int gameNodeNumber) {
        AdEventRelay.register();
        if (!AdSessionManager.getInstance().showAd(posId, eventId, walletInfomation, groupNumber, gameNodeNumber)) {
            AdEventRelay.postNotStarted(posId);
        }
    }

    // ---- Native, banner and feed ads (issue 8) ----

    public void closeMSGAD(String posId) {
        // not yet joined: issue 8
    }

    public int getBannerHeight(String posId) {
        // not yet joined: issue 8
        return 0;
    }

    public String getXyxConfigString() {
        // not yet joined: issue 8
        return null;
    }

    public void openYsAd(String posId, int index, int pos, int offsetY) {
        // not yet joined: issue 8
    }

    public void requestXyxConfig(String strParam) {
        // not yet joined: issue 8
    }

    public void showMsgAD(String playId, String etraInfo) {
        // not yet joined: issue 8
    }

    public void xyxAdClickExposure(boolean isClick, String name) {
        // not yet joined: issue 8
    }

    public void openYsAdLimitSize(String posId, int index, int ppmBuy, int pos, int offsetY, int howlong) {
        // not yet joined: issue 8
    }

    // ---- Downloads (issue 9) ----

    public void downloadApp(String url) {
        // not yet joined: issue 9
    }

    public boolean isExistModule(String appid) {
        // not yet joined: issue 9
        return false;
    }

    public void pullLaunchAppList(String code) {
        // not yet joined: issue 9
    }

    // ---- CD key, exit, notices, update, browser (issue 10) ----

    public boolean CDKeyIsSupport() {
        // not yet joined: issue 10
        return false;
    }

    public void OpenWebGLGame(String sceneID) {
        // not yet joined: issue 10
    }

    public void applicationExit() {
        // not yet joined: issue 10
    }

    public void getDhmInfo(String moduleid) {
        // not yet joined: issue 10
    }

    public void getGameNoticeConfig() {
        // not yet joined: issue 10
    }

    public void getLoginNoticeConfig() {
        // not yet joined: issue 10
    }

    public String getUpdateInfo() {
        // not yet joined: issue 10
        return null;
    }

    public void getVerForNet() {
        // not yet joined: issue 10
    }

    public void hideUpdateWin() {
        // not yet joined: issue 10
    }

    public boolean isMoreGameBtn() {
        // not yet joined: issue 10
        return false;
    }

    public boolean isSupportExit() {
        // not yet joined: issue 10
        return false;
    }

    public void setForceUpdate(boolean canClose) {
        // not yet joined: issue 10
    }

    public void setExitCallBack(ExitCallback callback) {
        // not yet joined: issue 10
    }

    public void openActivityNotice() {
        // not yet joined: issue 10
    }

    public void openActivityPage() {
        // not yet joined: issue 10
    }

    public void openActivityWeb(String url, String name) {
        // not yet joined: issue 10
    }

    public void openAppraise() {
        // not yet joined: issue 10
    }

    public void openClientCenter(String name, String url, boolean isEmbed) {
        // not yet joined: issue 10
    }

    public int openDeepLink(String url) {
        // not yet joined: issue 10
        return 0;
    }

    public void openDialogWeb(String url, String params) {
        // not yet joined: issue 10
    }

    public void openExitGame() {
        // not yet joined: issue 10
    }

    public void openFeedback() {
        // not yet joined: issue 10
    }

    public void openInnerUrl(String url) {
        // not yet joined: issue 10
    }

    public void openMarket(String pkgName) {
        // not yet joined: issue 10
    }

    public void openMarketPlus(String pkgName, String shareUrlUtf) {
        // not yet joined: issue 10
    }

    public void openMiniProgram(String originId, String path) {
        // not yet joined: issue 10
    }

    public void openMoreGame() {
        // not yet joined: issue 10
    }

    public boolean openNotificationSettings() {
        // not yet joined: issue 10
        return false;
    }

    public void openUrl(String h5url) {
        // not yet joined: issue 10
    }

    public void openWxCustomer(String corpId, String url, CustomerCallback callback) {
        // not yet joined: issue 10
    }

    public boolean redeemEnable() {
        // not yet joined: issue 10
        return false;
    }

    public void useCDKey(String code) {
        // not yet joined: issue 10
    }

    public void openFeedback(String feeds) {
        // not yet joined: issue 10
    }

    public void openFeedback(String feeds, String st) {
        // not yet joined: issue 10
    }

    // ---- Analytics (issue 11) ----

    public void bonus(double amount, int reason) {
        // not yet joined: issue 11
    }

    public void buy(String item, int itemNumber, double priceInVirtualCurrency) {
        // not yet joined: issue 11
    }

    public void TJChargeResult(String orderId) {
        // not yet joined: issue 11
    }

    public void TJCustomEvent(String eventID) {
        // not yet joined: issue 11
    }

    public void TJEventValue(String eventID, HashMap<String, String> map, int value) {
        // not yet joined: issue 11
    }

    public void TJPay(double cash, double coin, int coinChange) {
        // not yet joined: issue 11
    }

    public void TJPayAndBuy(double cash, String itemId, int item_count, double item_price, int coinChange) {
        // not yet joined: issue 11
    }

    public void reportPayResult(String productId, int payType, int paymentType, int cashInFen) {
        // not yet joined: issue 11
    }

    public void profileSignIn(String userid, String userStartType) {
        // not yet joined: issue 11
    }

    public void profileSignOff() {
        // not yet joined: issue 11
    }

    public void use(String item, int itemNumber, double priceInCoin) {
        // not yet joined: issue 11
    }

    public void failLevel(String levelID, String levelName) {
        // not yet joined: issue 11
    }

    public void finishLevel(String levelID, String levelName) {
        // not yet joined: issue 11
    }

    public void kafkaReport(int type, String adid) {
        // not yet joined: issue 11
    }

    public void notifyNotification(int statType, String pageName, long delay, int tjline, HashMap<String, String> map) {
        // not yet joined: issue 11
    }

    public void onPageEnd(String name) {
        // not yet joined: issue 11
    }

    public void onPageStart(String name) {
        // not yet joined: issue 11
    }

    public void reportAbTestAction(String adid) {
        // not yet joined: issue 11
    }

    public void reportBalance(int extra, int virtualCurrencyAmount) {
        // not yet joined: issue 11
    }

    public void setALiYunUpData(String function) {
        // not yet joined: issue 11
    }

    public void setAccountId(String accountId) {
        // not yet joined: issue 11
    }

    public void setTjParameter(String params) {
        // not yet joined: issue 11
    }

    public void setTrackArtifact(String paramss) {
        // not yet joined: issue 11
    }

    public void startLevel(String levelID) {
        // not yet joined: issue 11
    }

    public void bonus(String kateVer, int gameProductId, double gameFcm, int reasonid) {
        // not yet joined: issue 11
    }

    public void TJCustomEvent(String eventId, String remarks) {
        // not yet joined: issue 11
    }

    public void TJCustomEvent(String eventId, HashMap<String, String> params) {
        // not yet joined: issue 11
    }

    // ---- Config, device info, debug (issue 12) ----

    public String getAndroidId() {
        // not yet joined: issue 12
        return null;
    }

    public String getAppKey() {
        // not yet joined: issue 12
        return null;
    }

    public String getAppName() {
        // not yet joined: issue 12
        return null;
    }

    public String getAppid() {
        // not yet joined: issue 12
        return null;
    }

    public String getAssetsFileData(String fileName) {
        // not yet joined: issue 12
        return null;
    }

    public boolean getAuditSwitch() {
        // not yet joined: issue 12
        return false;
    }

    public void getBlackConfig(String strParam) {
        // not yet joined: issue 12
    }

    public String getBuyChannel() {
        // not yet joined: issue 12
        return null;
    }

    public String getBuyUserId() {
        // not yet joined: issue 12
        return null;
    }

    public String getChannel() {
        // not yet joined: issue 12
        return null;
    }

    public String getCity() {
        // not yet joined: issue 12
        return null;
    }

    public String getConfigValue(String key) {
        // not yet joined: issue 12
        return null;
    }

    public String getConfigVigameValue(String key) {
        // not yet joined: issue 12
        return null;
    }

    public int getCurBatteryLev() {
        // not yet joined: issue 12
        return 0;
    }

    public String getCustomSwitch(String strOff) {
        // not yet joined: issue 12
        return null;
    }

    public String getDnid() {
        // not yet joined: issue 12
        return null;
    }

    public long getElapsedRealtime() {
        // not yet joined: issue 12
        return 0;
    }

    public String getImei() {
        // not yet joined: issue 12
        return null;
    }

    public String getImsi() {
        // not yet joined: issue 12
        return null;
    }

    public String getIp() {
        // not yet joined: issue 12
        return null;
    }

    public int getIsHarmonyOs() {
        // not yet joined: issue 12
        return 0;
    }

    public String getLaunchOption() {
        // not yet joined: issue 12
        return null;
    }

    public String getLsn() {
        // not yet joined: issue 12
        return null;
    }

    public int getMarketType() {
        // not yet joined: issue 12
        return 0;
    }

    public int getMusicVolume() {
        // not yet joined: issue 12
        return 0;
    }

    public String getNativeData(String key) {
        // not yet joined: issue 12
        return null;
    }

    public int getNetState() {
        // not yet joined: issue 12
        return 0;
    }

    public String getOaid() {
        // not yet joined: issue 12
        return null;
    }

    public String getOpenGLVersion() {
        // not yet joined: issue 12
        return null;
    }

    public String getPkgName() {
        // not yet joined: issue 12
        return null;
    }

    public String getPrjid() {
        // not yet joined: issue 12
        return null;
    }

    public String getRedPacketSwitch() {
        // not yet joined: issue 12
        return null;
    }

    public String getSignature() {
        // not yet joined: issue 12
        return null;
    }

    public String getUuid() {
        // not yet joined: issue 12
        return null;
    }

    public String getVerName() {
        // not yet joined: issue 12
        return null;
    }

    public String getWifiSSID() {
        // not yet joined: issue 12
        return null;
    }

    public void initGameConfig(int configType) {
        // not yet joined: issue 12
    }

    public String nativeGetConfigString() {
        // not yet joined: issue 12
        return null;
    }

    public void openDB() {
        // not yet joined: issue 12
    }

    public void setDomainType(int type) {
        // not yet joined: issue 12
    }

    public void setGameName(String name) {
        // not yet joined: issue 12
    }

    public void setLogFlag(boolean takenPhoneLog) {
        // not yet joined: issue 12
    }

    // ---- The game's own server: cash, invite, PvP, rank, mail, chat, surveys, integral wall (issue 3) ----

    public void cashMoney(int ticketId, String title, String imageUrl, float cash, int prizeType) {
        // TODO
    }

    public void gameHolidays() {
        // TODO
    }

    public void gameSystemBind(String openid, String prefUserId, String prefUsername, String prefWxAvatar, String prefNickname, int prefWxCash) {
        // TODO
    }

    public void gameSystemLogin(int type, String referrer, String prefUserId1, String prefUsername1, String prefWxAvatar1, int wxFriends, int prefWxCash1, int prefDayWxCash, int prefWithdrawable, HashMap<String, String> cStyle, String appName, String appid1, String channel1) {
        // TODO
    }

    public void gameSystemReport(int type, String openid1, int benifitMode, int mesureValue, int tokenIncome, HashMap<String, String> cStyle, String appName, String appid1) {
        // TODO
    }

    public void getCashConfig() {
        // TODO
    }

    public void getChatList() {
        // TODO
    }

    public void getHbGroupMsg(int msgId, String adsAid) {
        // TODO
    }

    public void getIntegralData() {
        // TODO
    }

    public void getInviteDevoteList(int page, int pageSize) {
        // TODO
    }

    public void getInviteDrawList(int page, int pageSize) {
        // TODO
    }

    public void getInviteInfo() {
        // TODO
    }

    public void getMailConfig(String key) {
        // TODO
    }

    public int getQuestionResState() {
        // TODO
        return 0;
    }

    public void getQuestionWinConfig() {
        // TODO
    }

    public void getReportUserData() {
        // TODO
    }

    public int getSurveyResState() {
        // TODO
        return 0;
    }

    public void getSurveyVerForNet() {
        // TODO
    }

    public void getSurveyWinConfig() {
        // TODO
    }

    public String getTasksActvitys() {
        // TODO
        return null;
    }

    public void getUserSysInfo(String key) {
        // TODO
    }

    public void inviteADReport(int market) {
        // TODO
    }

    public void inviteBindWX(String appid, String appsecret, String code, String success) {
        // TODO
    }

    public void inviteGetRankInfo() {
        // TODO
    }

    public void inviteLogin() {
        // TODO
    }

    public void invitePassReport(int market) {
        // TODO
    }

    public void inviteShare() {
        // TODO
    }

    public void inviteVisit() {
        // TODO
    }

    public void inviteWithDraw(int amount, float wx_rate) {
        // TODO
    }

    public void netCashAwardCoins(int coins) {
        // TODO
    }

    public void netCashBindAL(String name) {
        // TODO
    }

    public void netCashBindWX(String openId, String nickName, String amount, String bind_type) {
        // TODO
    }

    public void netCashCustomWithDraw(String trx_number, float amount) {
        // TODO
    }

    public void netCashEnterWallet() {
        // TODO
    }

    public void netCashGetCoins() {
        // TODO
    }

    public void netCashGetNewWithDraw(String bind_name, String trx_number, float amount) {
        // TODO
    }

    public void netCashGetPiggly() {
        // TODO
    }

    public void netCashGetPigglyInfo() {
        // TODO
    }

    public void netCashGetRecordRequire(String bind_name) {
        // TODO
    }

    public void netCashGetRequireWithDraw(String bind_name, String trx_number, int amount) {
        // TODO
    }

    public void netCashGetUserInfo(String bind_name, String trx_number) {
        // TODO
    }

    public void netCashGetWithDrawConfig() {
        // TODO
    }

    public void netCashLimitWithdraw(String gameName, int amount, float currency) {
        // TODO
    }

    public void netCashLogin() {
        // TODO
    }

    public void netCashQuickAward(int coins, String nick_name, int fans) {
        // TODO
    }

    public void netCashWXLogin(String appid, String appsecret, String code, String mch) {
        // TODO
    }

    public void netCashWithDrawCoins(String bind_name, int amount, float currency) {
        // TODO
    }

    public void netCashWithdraw(String gameName, int amount, float currency) {
        // TODO
    }

    public void openIntegralActivity() {
        // TODO
    }

    public void openNewIntegralActivity(String url) {
        // TODO
    }

    public void openNewIntegralActivityV3(String url) {
        // TODO
    }

    public void openQuestionH5(String titleName) {
        // TODO
    }

    public void openQuestionnaire(String posId) {
        // TODO
    }

    public void openRank() {
        // TODO
    }

    public void openSurveyH5(String titleName) {
        // TODO
    }

    public void pvpAdReport(int pvptype) {
        // TODO
    }

    public void pvpBindWX(String wxopenid, String wxnick, String code) {
        // TODO
    }

    public void pvpGameStart(String code) {
        // TODO
    }

    public void pvpLogin(String uid, String uname, String code) {
        // TODO
    }

    public void pvpReceiveAward(String code) {
        // TODO
    }

    public void pvpTicketReport(int oldticket, int newticket) {
        // TODO
    }

    public void pvpWithDraw(String code) {
        // TODO
    }

    public void pvpWithDrawList(int page, int size) {
        // TODO
    }

    public void reportIntegral(String custom) {
        // TODO
    }

    public void reportUserData(String type) {
        // TODO
    }

    public void setGameSystemUrl(String url) {
        // TODO
    }

    public void sumbitRankData(String rankID, int rankCount, int sortdirection, int rankRewardMode, int showRankTipsPanel) {
        // TODO
    }

    public String wordFilter(String word) {
        // TODO
        return null;
    }

    public void wordFilterUpdate() {
        // TODO
    }

    public void gameSystemLogin(int type, String openid1, String prefUserId1, String prefUsername1, String prefWxAvatar1, int wxFriends, int prefWxCash1, int prefDayWxCash, int prefWithdrawable, String key, String appName, String appid1, String channel1) {
        // TODO
    }

    public void gameSystemReport(int type, String openid1, int benifitMode, int mesureValue, int tokenIncome, String key, String appName, String appid1) {
        // TODO
    }

    public void netCashGetRequireWithDraw(String bind_name, String trx_number, float amount) {
        // TODO
    }
}
