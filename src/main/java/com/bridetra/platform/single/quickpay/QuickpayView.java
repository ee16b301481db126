package com.bridetra.platform.single.quickpay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Handler;
import android.text.InputType;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bridetra.platform.single.core.SdkManager;
import com.bridetra.platform.single.request.PayRequestFactory;
import com.bridetra.platform.single.net.HttpRequester;
import com.bridetra.platform.single.net.ResponseCallback;
import com.bridetra.platform.single.order.PayOrder;
import com.bridetra.platform.single.item.BindCard;
import com.bridetra.platform.single.item.DKOrderInfoData;
import com.bridetra.platform.single.item.DKOrderPayChannelData;
import com.bridetra.platform.single.item.DKOrderStatus;
import com.bridetra.platform.single.ui.dialog.ConfirmDialog;
import com.bridetra.platform.single.util.DialogUtil;
import com.bridetra.platform.single.util.ErrorCodeUtil;
import com.bridetra.platform.single.util.PhoneUtil;
import com.bridetra.platform.single.util.PreferenceUtil;
import com.bridetra.platform.single.util.ResourceUtil;
import com.bridetra.platform.single.util.ToastUtil;
import com.bridetra.platform.single.view.LoadingDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Drives the quick pay screens (bound card list, card number entry, credit and debit input) and
 * the verify code dialog. Listeners and callbacks in this package read and write its fields
 * directly, so these flags are shared state. The context must be an Activity, since the
 * constructor casts it.
 */
public class QuickpayView {
    private TextView tipContentView;//提示信息
    private View dividerView;
    Activity activity = null;
    List bindCards = null;
    private LinearLayout dialogContentLayout;
    private LinearLayout creditBindLayout;
    private TextView supportBankText;
    private LinearLayout supportBankLayout;
    private Button bankManageButton;
    private ListView bankListView;
    ContentViewManager viewManager;
    RelativeLayout contentContainer;
    private View currentView;
    private BindCard selectedCard = null;
    String unbindCardId = null;//解绑信用卡ID
    private Timer countdownTimer;
    CountdownTask countdownTask;    // 获取验证码倒计时任务
    Handler handler;                // 异步任务执行器
    /**
     * Cycles 0, 1, 2 and wraps to 0 on the third wrong code; see checkVerifyCode.
     */
    public int wrongCodeCount = 0;    // 验证码错误的次数
    EditText verifyCodeInput;        // 验证码输入框
    PayOrder payOrder;                // 当前支付订单
    private Dialog mainDialog;        // 获取验证码对话框
    TextView errorTipView;    // 错误提示信息
    Button bindMessageButton;        // 获取验证码按钮
    /**
     * Per-mode request data. Keys starting with strCredit, strDebit and strBind belong to the
     * credit, debit and binding attempts, and currentMode picks the set.
     */
    HashMap requestParams = new HashMap();    // 请求参数
    int selectedIndex = 0;            // 当前选择的列表项
    int lastSelectedIndex = 0;        // 上一次选择的列表项
    String userToken;
    LoadingDialog loadingDialog = null;    // 加载对话框
    String pendingCardNumber = null;
    /**
     * Stays true until a bind list arrives through BindListCallback or setBindList.
     */
    boolean hasBindCards = true;    // 是否绑定过信用卡(默认绑定过)
    boolean countingDown = false;
    /**
     * Together with codeRequested this gates startCountdown: a new countdown starts only while
     * this is true and codeRequested is false. Closing the verify dialog sets this to false.
     */
    boolean canResendCode = true;    // 是否可以重新获取验证码
    boolean codeRequested = false;    // 验证码是否获取过
    private static final String VIEW_NAME = "DKCreditPayView";
    private static final String CARD_BIND_TAG = "card_bind";
    private static final String CREDIT_INPUT_TAG = "credit_input";
    private static final String DEBIT_INPUT_TAG = "debit_input";
    private static final String CARD_NUMBER_INPUT_TAG = "card_number_input";
    private static final int STATE_INIT = 0;
    private static final int MAX_CODE_ATTEMPTS = 3;
    public static final String KEY_BIND_ID = "bindid";
    private static final int DEFAULT_BANK_TYPE = 2;
    static final int COUNTDOWN_SECONDS = 60;
    public static final String KEY_BANK_NAME = "bankname";
    public static final String KEY_LAST_NUM = "lastnum";
    public static final String KEY_PAY_TYPE = "paytype";
    public static final String KEY_CARD_TYPE = "cardtype";
    public static final String KEY_DISPLAY = "display";
    public static final int MAX_RETRY_COUNT = 3;
    private boolean isCardBindMode = false;
    public boolean isBusy = false;
    /**
     * Holds one of the *_TAG values once a screen is shown. "TAG" matches none, so mode-specific
     * steps do nothing before that.
     */
    private String currentMode = "TAG";            // 当前显示的界面
    /**
     * One instance serves every pay request; request codes tell the replies apart.
     */
    private PayCallback payCallback = new PayCallback(this);    // 支付回调
    public QuickpayView(Context context) {
        this.activity = (Activity) context;
    }

    void resetThreeInputBackgrounds(EditText et1, EditText et2, EditText et3) {
        if (et1 != null) {
            et1.setBackgroundResource(ResourceUtil.getDrawableId(activity, "dk_payment_edittext_selector"));
        }
        if (et2 != null) {
            et2.setBackgroundResource(ResourceUtil.getDrawableId(activity, "dk_payment_edittext_selector"));
        }
        if (et3 != null) {
            et3.setBackgroundResource(ResourceUtil.getDrawableId(activity, "dk_payment_edittext_selector"));
        }
    }

    final void resetFourInputBackgrounds(EditText et1, EditText et2, EditText et3, EditText et4) {
        if (et1 != null) {
            et1.setBackgroundResource(ResourceUtil.getDrawableId(activity, "dk_payment_edittext_selector"));
        }
        if (et2 != null) {
            et2.setBackgroundResource(ResourceUtil.getDrawableId(activity, "dk_payment_edittext_selector"));
        }
        if (et3 != null) {
            et3.setBackgroundResource(ResourceUtil.getDrawableId(activity, "dk_payment_edittext_selector"));
        }
        if (et4 != null) {
            et4.setBackgroundResource(ResourceUtil.getDrawableId(activity, "dk_payment_edittext_selector"));
        }
    }

    /**
     * 向服务器提交订单信息
     */
    void submitOrder(PayOrder order, boolean signed) {
        // Sends the order record without a callback. The pay paths send the unsigned form before
        // each pay request, and the result handlers send the signed form only on status "3".
        String content = null;
        if (signed) {
            content = PayRequestFactory.getInstance().buildSignedOrderRequest(order.cpOrderId, order.orderId, order.price, order.productId, "", order.productName, order.extraInfo);
        } else {
            content = PayRequestFactory.getInstance().buildOrderRequest(order.cpOrderId, order.orderId, order.price, order.productId, "", order.productName, order.extraInfo);
        }
        HttpRequester.getInstance().send("http://gamesdk.paysdk.example/standalone/makeOrder", 3, content, null);
    }

    void unbindCard(String bindId, String cardNumber) {
        // The loading dialog stays open until UnbindCallback answers. unbindCardId must already
        // hold the card id, since removeBindCard matches on it.
        showProgress(activity.getString(ResourceUtil.getStringId(activity, "dk_tip_progress_pay_info")), false);
        String content = PayRequestFactory.getInstance().buildUnbindRequest(bindId, cardNumber);
        HttpRequester.getInstance().send("http://gamesdk.paysdk.example/standalone/unbindQuickpayCard", 133, content, new UnbindCallback(this));
    }

    final void payByCredit(String cardNumber, String expireDate, String securityCode, String phoneNum, String payAmount, String verifyCode) {
        // The order record goes out before every pay request, including a resubmit with a verify
        // code.
        submitOrder(payOrder, false);
        String content = PayRequestFactory.getInstance().buildCreditPayRequest(cardNumber, expireDate, securityCode, phoneNum, payAmount, payOrder.getUserId(), verifyCode, payOrder.getChannelId(), userToken);
        // Request code 136 must match the credit case in PayCallback, which stores the code under
        // strCreditVerifyCode.
        HttpRequester.getInstance().send("http://gamesdk.paysdk.example/standalone/doCreditQuickpay", 136, content, payCallback);
    }

    void payByBinding(String bindId, String payAmount, String verifyCode, String bankName, String lastNumber, String payType, int cardType) {
        submitOrder(payOrder, false);
        String content = PayRequestFactory.getInstance().buildBindingPayRequest(bindId, payAmount, payOrder.getUserId(), verifyCode, bankName, lastNumber, payOrder.getChannelId(), payType, cardType);
        // Request code 138 must match the binding case in PayCallback, which stores the code under
        // strBindVerifyCode.
        HttpRequester.getInstance().send("http://gamesdk.paysdk.example/standalone/doBindingQuickpay", 138, content, payCallback);
    }

    final void payByDebit(String cardNumber, String realName, String idNumber, String phoneNumber, String securityCode, String payAmount, String verifyCode) {
        submitOrder(payOrder, false);
        String content = PayRequestFactory.getInstance().buildDebitPayRequest(cardNumber, realName, idNumber, phoneNumber, securityCode, payAmount, payOrder.getUserId(), verifyCode, payOrder.getChannelId(), userToken);
        // Request code 137 must match the debit case in PayCallback, which stores the code under
        // strDebitVerifyCode.
        HttpRequester.getInstance().send("http://gamesdk.paysdk.example/standalone/doDebitQuickpay", 137, content, payCallback);
    }

    /**
     * 显示加载对话框
     *
     * @param info      加载提示文本
     */
    void showProgress(String info, boolean isOpacity) {
        // new Handler() binds to the calling thread's Looper, so the first call must come from a
        // thread that has one, normally the UI thread.
        if (handler == null) {
            handler = new Handler();
        }
        handler.post(new ProgressShowTask(this, isOpacity, info));
    }

    /**
     * 显示绑定的信用卡列表对话框
     *
     * @param showList 是否显示银行卡列表
     */
    void showBindDialog(boolean showList) {
        Dialog bindDialog = DialogUtil.create(activity);
        bindDialog.setContentView(ResourceUtil.getLayoutId(activity, "dk_layout_dialog_bind"));
        tipContentView = (TextView) bindDialog.findViewById(ResourceUtil.getViewId(activity, "dk_dialog_tv_tip_content"));
        final Button cancelBtn = (Button) bindDialog.findViewById(ResourceUtil.getViewId(activity, "dk_dialog_btn_cancel"));
        dialogContentLayout = (LinearLayout) bindDialog.findViewById(ResourceUtil.getViewId(activity, "dk_dialog_linear_content"));
        // In portrait the tip text is held to 80% of the screen width; a 1080 px wide screen gives
        // 864 px.
        if (Configuration.ORIENTATION_PORTRAIT == activity.getResources().getConfiguration().orientation) {
            WindowManager wm = activity.getWindowManager();
            Display d = wm.getDefaultDisplay();
            tipContentView.setWidth((int) (d.getWidth() * 0.8));
        }
        cancelBtn.setOnClickListener(new DialogDismissListener(this, bindDialog));
        dividerView = bindDialog.findViewById(ResourceUtil.getViewId(activity, "dk_dialog_view_divider"));
        // The dialog shows either the card list, or the tip text with the divider, never both.
        if (showList) {
            tipContentView.setVisibility(View.GONE);
            dialogContentLayout.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.GONE);
        } else {
            tipContentView.setVisibility(View.VISIBLE);
            dialogContentLayout.setVisibility(View.GONE);
            dividerView.setVisibility(View.VISIBLE);
        }
        bindDialog.show();
        // Rows are built after show and only when cards exist; with no cards the content area
        // stays empty.
        if (showList && bindCards != null && bindCards.size() != 0) {
            refreshBindDialogList();
        }
    }

    /**
     * 验证借记卡号
     *
     * @param cardNumber 借记卡号
     * @return 验证结果
     */
    boolean validateBankNumber(EditText cardNumber) {
        // The trimmed length must be 13 to 19: 16 passes, while 12 and 20 fail. Empty input gets
        // its own message. Only the length is checked, not the digits.
        String cardStr = cardNumber.getText().toString().trim();
        // 如果为""
        if ("".equals(cardStr)) {
            cardNumber.requestFocus();
            cardNumber.setBackgroundResource(ResourceUtil.getDrawableId(activity, "dk_editview_pay_wrong"));
            ToastUtil.show(activity, activity.getString(ResourceUtil.getStringId(activity, "dk_toast_input_bank_number")));
            return false;
        }
        // 如果不是13到19位
        if (cardStr.length() < 13 || cardStr.length() > 19) {
            cardNumber.requestFocus();
            cardNumber.setBackgroundResource(ResourceUtil.getDrawableId(activity, "dk_editview_pay_wrong"));
            ToastUtil.show(activity, activity.getString(ResourceUtil.getStringId(activity, "dk_toast_error_bank_number")));
            return false;
        }
        return true;
    }

    /**
     * 根据输入的信用卡号码，获取信用卡信息
     *
     * @param cardNumber   信用卡号
     * @param callBack     请求回调
     */
    void queryCardInfo(String cardNumber, ResponseCallback callBack) {
        String content = PayRequestFactory.getInstance().buildCardInfoRequest(cardNumber);
        HttpRequester.getInstance().send("http://gamesdk.paysdk.example/standalone/getCardInfo", 134, content, callBack);
    }

    /**
     * 显示信用卡支付输入界面
     */
    final void showCreditInputView(String cardNumber) {
        viewManager.hideView(contentContainer.getChildAt(0));
        contentContainer.removeAllViews();
        // Each input screen gets a new CountdownTask starting at COUNTDOWN_SECONDS.
        countdownTask = new CountdownTask(this);
        View view = activity.getLayoutInflater().inflate(ResourceUtil.getLayoutId(activity, "dk_payment_credit_input"), null);
        currentView = view;
        currentView.setTag(CREDIT_INPUT_TAG);

        final EditText creditNumEt = (EditText) view.findViewById(ResourceUtil.getViewId(activity, "dk_et_credit_number"));
        final EditText phoneEt = (EditText) view.findViewById(ResourceUtil.getViewId(activity, "dk_et_credit_phone"));
        final EditText expireDateEt = (EditText) view.findViewById(ResourceUtil.getViewId(activity, "dk_et_credit_date"));
        final EditText securityCodeEt = (EditText) view.findViewById(ResourceUtil.getViewId(activity, "dk_et_credit_cvv2"));
        Button confirmBtn = (Button) view.findViewById(ResourceUtil.getViewId(activity, "dk_btn_credit_card_pay"));

        // The card number from the previous step is shown read-only: it cannot take focus and has
        // TYPE_NULL input.
        creditNumEt.setText(cardNumber);
        creditNumEt.setFocusable(false);
        creditNumEt.setFocusableInTouchMode(false);
        creditNumEt.setInputType(InputType.TYPE_NULL);
        phoneEt.setKeyListener(new PhoneKeyFilter(this));
        expireDateEt.setKeyListener(new PhoneKeyFilter(this));//信用卡有效期格式
        securityCodeEt.setKeyListener(new PhoneKeyFilter(this));//信用卡CVV2
        // The listener keeps this card number; the field text is never read back.
        confirmBtn.setOnClickListener(new CreditPayClickListener(this, cardNumber, phoneEt, expireDateEt, securityCodeEt));
        currentMode = CREDIT_INPUT_TAG;
        contentContainer.addView(currentView);
        // initCommonViews looks up views in currentView, so it must run after currentView is set
        // and added.
        initCommonViews();
    }

    /**
     * 验证信用卡输入
     *
     * @return 验证结果，只有全部正确才返回true，否则返回false
     */
    final boolean validateCreditInputs(EditText phoneNumberEt, EditText expireDateEt, EditText securityCodeEt) {
        // Checks run in a fixed order and stop at the first failure: phone empty, phone not 11
        // chars, PhoneUtil rule, expiry empty, CVV2 empty, expiry not 4 chars, CVV2 not 3 chars.
        // The failing field gets focus and the error background, and the other two are reset.
        String phoneStr = phoneNumberEt.getText().toString().trim();
        String expireDateStr = expireDateEt.getText().toString().trim();
        String securityCodeStr = securityCodeEt.getText().toString().trim();
        if ("".equals(phoneStr)) { // 未输入手机号码
            phoneNumberEt.requestFocus();
            resetThreeInputBackgrounds(null, expireDateEt, securityCodeEt);
            phoneNumberEt.setBackgroundResource(ResourceUtil.getDrawableId(activity, "dk_editview_pay_wrong"));
            ToastUtil.show(activity, activity.getString(ResourceUtil.getStringId(activity, "dk_toast_input_card_phone")));
            return false;
        } else if (phoneStr.length() != 11) { // 手机号码长度不对
            phoneNumberEt.requestFocus();
            resetThreeInputBackgrounds(null, expireDateEt, securityCodeEt);
            phoneNumberEt.setBackgroundResource(ResourceUtil.getDrawableId(activity, "dk_editview_pay_wrong"));
            ToastUtil.show(activity, activity.getString(ResourceUtil.getStringId(activity, "dk_toast_error_credit_phone_length")));
            return false;
        } else if (PhoneUtil.isInvalidPhone(phoneStr)) {
            phoneNumberEt.requestFocus();
            resetThreeInputBackgrounds(null, expireDateEt, securityCodeEt);
            phoneNumberEt.setBackgroundResource(ResourceUtil.getDrawableId(activity, "dk_editview_pay_wrong"));
            ToastUtil.show(activity, activity.getString(ResourceUtil.getStringId(activity, "dk_phonenum_rule_error")));
            return false;
        } else if ("".equals(expireDateStr)) { // 未输入卡号有效期
            expireDateEt.requestFocus();
            resetThreeInputBackgrounds(phoneNumberEt, null, securityCodeEt);
            expireDateEt.setBackgroundResource(ResourceUtil.getDrawableId(activity, "dk_editview_pay_wrong"));
            ToastUtil.show(activity, activity.getString(ResourceUtil.getStringId(activity, "dk_toast_input_credit_date")));
            return false;
        } else if ("".equals(securityCodeStr)) // 未输入安全码
        {
            securityCodeEt.requestFocus();
            resetThreeInputBackgrounds(phoneNumberEt, expireDateEt, null);
            securityCodeEt.setBackgroundResource(ResourceUtil.getDrawableId(activity, "dk_editview_pay_wrong"));
            ToastUtil.show(activity, activity.getString(ResourceUtil.getStringId(activity, "dk_toast_input_credit_code")));
            return false;
        } else if (expireDateStr.length() != 4) { // 输入卡号有效期长度不对
            expireDateEt.requestFocus();
            resetThreeInputBackgrounds(phoneNumberEt, null, securityCodeEt);
            expireDateEt.setBackgroundResource(ResourceUtil.getDrawableId(activity, "dk_editview_pay_wrong"));
            ToastUtil.show(activity, activity.getString(ResourceUtil.getStringId(activity, "dk_toast_error_credit_date")));
            return false;
        } else if (securityCodeStr.length() != 3) {
            securityCodeEt.requestFocus();
            resetThreeInputBackgrounds(phoneNumberEt, expireDateEt, null);
            securityCodeEt.setBackgroundResource(ResourceUtil.getDrawableId(activity, "dk_editview_pay_wrong"));
            ToastUtil.show(activity, activity.getString(ResourceUtil.getStringId(activity, "dk_toast_error_credit_code")));
            return false;
        }
        return true;
    }

    /**
     * 验证借记卡输入
     *
     * @return 验证结果，只有全部正确才返回true，否则返回false
     */
    final boolean validateDebitInputs(EditText realNameEt, EditText identityNumberEt, EditText phoneNumberEt, EditText securityCodeEt) {
        // Checks run in a fixed order and stop at the first failure: phone (empty, 11 chars,
        // PhoneUtil rule), name empty, ID empty, ID length 15 or 18, password empty, password 6
        // chars. The name is only checked for emptiness. The failing field gets focus and the
        // error background, and the others are reset.
        String phoneStr = phoneNumberEt.getText().toString().trim();
        String nameStr = realNameEt.getText().toString().trim();
        String identityStr = identityNumberEt.getText().toString().trim();
        String securityCodeStr = securityCodeEt.getText().toString().trim();
        if ("".equals(phoneStr)) { // 未输入手机号码
            phoneNumberEt.requestFocus();
            resetFourInputBackgrounds(realNameEt, identityNumberEt, null, securityCodeEt);
            phoneNumberEt.setBackgroundResource(ResourceUtil.getDrawableId(activity, "dk_editview_pay_wrong"));
            ToastUtil.show(activity, activity.getString(ResourceUtil.getStringId(activity, "dk_toast_input_card_phone")));
            return false;
        } else if (phoneStr.length() != 11) { // 手机号码长度不对
            phoneNumberEt.requestFocus();
            resetFourInputBackgrounds(realNameEt, identityNumberEt, null, securityCodeEt);
            phoneNumberEt.setBackgroundResource(ResourceUtil.getDrawableId(activity, "dk_editview_pay_wrong"));
            ToastUtil.show(activity, activity.getString(ResourceUtil.getStringId(activity, "dk_toast_error_credit_phone_length")));
            return false;
        } else if (PhoneUtil.isInvalidPhone(phoneStr)) {
            phoneNumberEt.requestFocus();
            resetFourInputBackgrounds(realNameEt, identityNumberEt, null, securityCodeEt);
            phoneNumberEt.setBackgroundResource(ResourceUtil.getDrawableId(activity, "dk_editview_pay_wrong"));
            ToastUtil.show(activity, activity.getString(ResourceUtil.getStringId(activity, "dk_phonenum_rule_error")));
            return false;
        } else if ("".equals(nameStr)) { // 未输入真实姓名
            realNameEt.requestFocus();
            resetFourInputBackgrounds(null, identityNumberEt, phoneNumberEt, securityCodeEt);
            realNameEt.setBackgroundResource(ResourceUtil.getDrawableId(activity, "dk_editview_pay_wrong"));
            ToastUtil.show(activity, activity.getString(ResourceUtil.getStringId(activity, "dk_toast_input_debit_name")));
            return false;
        } else if ("".equals(identityStr)) // 未输入身份证号
        {
            identityNumberEt.requestFocus();
            resetFourInputBackgrounds(realNameEt, null, phoneNumberEt, securityCodeEt);
            identityNumberEt.setBackgroundResource(ResourceUtil.getDrawableId(activity, "dk_editview_pay_wrong"));
            ToastUtil.show(activity, activity.getString(ResourceUtil.getStringId(activity, "dk_toast_input_debit_userid")));
            return false;
        } else if (identityStr.length() != 15 && identityStr.length() != 18) { // 输入身份证号长度不对
            identityNumberEt.requestFocus();
            resetFourInputBackgrounds(realNameEt, null, phoneNumberEt, securityCodeEt);
            identityNumberEt.setBackgroundResource(ResourceUtil.getDrawableId(activity, "dk_editview_pay_wrong"));
            ToastUtil.show(activity, activity.getString(ResourceUtil.getStringId(activity, "dk_toast_error_debit_userid")));
            return false;
        } else if ("".equals(securityCodeStr)) {
            securityCodeEt.requestFocus();
            resetFourInputBackgrounds(realNameEt, identityNumberEt, phoneNumberEt, null);
            securityCodeEt.setBackgroundResource(ResourceUtil.getDrawableId(activity, "dk_editview_pay_wrong"));
            ToastUtil.show(activity, activity.getString(ResourceUtil.getStringId(activity, "dk_toast_input_debig_password")));
            return false;
        } else if (securityCodeStr.length() != 6) {
            securityCodeEt.requestFocus();
            resetFourInputBackgrounds(realNameEt, identityNumberEt, phoneNumberEt, null);
            securityCodeEt.setBackgroundResource(ResourceUtil.getDrawableId(activity, "dk_editview_pay_wrong"));
            ToastUtil.show(activity, activity.getString(ResourceUtil.getStringId(activity, "dk_toast_error_debit_password")));
            return false;
        }
        return true;
    }

    /**
     * 显示借记卡支付输入界面
     */
    final void showDebitInputView(String cardNumber) {
        viewManager.hideView(contentContainer.getChildAt(0));
        contentContainer.removeAllViews();
        countdownTask = new CountdownTask(this);
        View view = activity.getLayoutInflater().inflate(ResourceUtil.getLayoutId(activity, "dk_payment_debit_input"), null);
        currentView = view;
        currentView.setTag(DEBIT_INPUT_TAG);

        final EditText debitNumEt = (EditText) view.findViewById(ResourceUtil.getViewId(activity, "dk_et_debit_number"));
        final EditText realNameEt = (EditText) view.findViewById(ResourceUtil.getViewId(activity, "dk_et_debit_username"));
        final EditText userIdEt = (EditText) view.findViewById(ResourceUtil.getViewId(activity, "dk_et_debit_userid"));
        final EditText phoneNumberEt = (EditText) view.findViewById(ResourceUtil.getViewId(activity, "dk_et_debit_phone"));
        final EditText securityCodeEt = (EditText) view.findViewById(ResourceUtil.getViewId(activity, "dk_et_debit_password"));
        Button confirmBtn = (Button) view.findViewById(ResourceUtil.getViewId(activity, "dk_btn_debit_card_pay"));

        // The card number from the previous step is shown read-only: it cannot take focus and has
        // TYPE_NULL input.
        debitNumEt.setText(cardNumber);
        debitNumEt.setFocusable(false);
        debitNumEt.setFocusableInTouchMode(false);
        debitNumEt.setInputType(InputType.TYPE_NULL);
        phoneNumberEt.setKeyListener(new PhoneKeyFilter(this));
        securityCodeEt.setKeyListener(new PhoneKeyFilter(this));
        // The listener keeps this card number; the field text is never read back.
        confirmBtn.setOnClickListener(new DebitPayClickListener(this, cardNumber, realNameEt, userIdEt, phoneNumberEt, securityCodeEt));
        currentMode = DEBIT_INPUT_TAG;
        contentContainer.addView(currentView);
        initCommonViews();
    }

    final void resendVerifyCode(String orderId) {
        String content = PayRequestFactory.getInstance().buildAgainVerifyCodeRequest(orderId);
        // No callback is passed, so the reply does not change the stored verify code.
        HttpRequester.getInstance().send("http://gamesdk.paysdk.example/standalone/againGetVerifycode", 139, content, null);
    }

    final void queryPayResult(String orderId) {
        String content = PayRequestFactory.getInstance().buildYibaoQueryRequest(orderId);
        // OrderQueryCallback keeps repeating this query while the status is "1".
        HttpRequester.getInstance().send("http://gamesdk.paysdk.example/standalone/queryYibaoPay", 131, content, new OrderQueryCallback(this));
    }

    /**
     * 刷新界面
     */
    final void refreshView() {
        // 如果绑定过信用卡，显示绑定信用卡列表，否则显示输入卡号界面
        if (hasBindCards) {
            showCardBindView();
        } else {
            showCardNumberView();
        }
        // showCardBindView does not call initCommonViews itself, so this call covers it. On the
        // card number path it runs a second time and rebinds the same views.
        initCommonViews();
    }

    /**
     * 初始化通用的控件（各个View共用的控件）
     */
    private void initCommonViews() {
        // 从当前显示界面中获取控件
        supportBankText = (TextView) currentView.findViewById(ResourceUtil.getViewId(activity, "dk_text_view_support_bank"));
        // All these views are looked up in currentView, so every screen layout must contain them.
        customerNumberText = (TextView) currentView.findViewById(ResourceUtil.getViewId(activity, "tv_customer_number"));
        supportBankLayout = (LinearLayout) currentView.findViewById(ResourceUtil.getViewId(activity, "dk_layout_support_bank"));
        bankManageButton = (Button) currentView.findViewById(ResourceUtil.getViewId(activity, "dk_btn_bank_manage"));
        TextView warning = (TextView) currentView.findViewById(ResourceUtil.getViewId(activity, "dk_text_view_fangxin"));
        TextView warningBold = (TextView) currentView.findViewById(ResourceUtil.getViewId(activity, "dk_text_view_credit_pay_title"));
        // 设置提示信息的支付金额
        TextView tipTv = (TextView) currentView.findViewById(ResourceUtil.getViewId(activity, "dk_tv_tip_select_content"));
        // payOrder must be set before any screen is shown. The amount gets the yuan sign appended,
        // so "6" shows as "6元".
        tipTv.setText(payOrder.getAmount() + "元");
        // 设置客服号码文本
        String customerTip = activity.getString(ResourceUtil.getStringId(activity, "dk_payemnt_dialog_cc"));
        customerNumberText.setText(customerTip);
        // 添加控件监听事件
        supportBankText.setOnClickListener(supportBankListener);
        supportBankLayout.setOnClickListener(supportBankListener);
        bankManageButton.setOnClickListener(bankManageListener);
    }

    /**
     * 显示绑定卡列表
     */
    private void showCardBindView() {
        viewManager.hideView(contentContainer.getChildAt(0));
        contentContainer.removeAllViews();
        // 初始化控件
        countdownTask = new CountdownTask(this);
        View view = activity.getLayoutInflater().inflate(ResourceUtil.getLayoutId(activity, "dk_payment_credit_bind"), null);
        currentView = view;
        currentView.setTag(CARD_BIND_TAG);
        creditBindLayout = (LinearLayout) view.findViewById(ResourceUtil.getViewId(activity, "dk_layout_link_credit_card"));

        // Preselects the card whose id payWithSelectedCard saved. If several match, the last one
        // wins; if none match, the first card is selected.
        if (bindCards != null && bindCards.size() != 0) {
            // 获取之前保存绑定卡id
            String savedBindId = PreferenceUtil.getInstance(activity).getString(KEY_BIND_ID);
            boolean saveIdNotMatch = true;
            for (int i = 0; i < bindCards.size(); i++) {
                if (savedBindId.equals(((BindCard) bindCards.get(i)).getCardId())) {
                    ((BindCard) bindCards.get(i)).setSelected(true);
                    selectedIndex = i;
                    lastSelectedIndex = i;
                    saveIdNotMatch = false;
                }
            }
            if (saveIdNotMatch) {
                ((BindCard) bindCards.get(0)).setSelected(true);
                selectedIndex = 0;
                lastSelectedIndex = 0;
            }
        }
        // 绑卡列表创建
        refreshCardList();

        // The layout must contain both the pay button and the other-card row; neither lookup is
        // null-checked.
        Button payBtn = (Button) view.findViewById(ResourceUtil.getViewId(activity, "dk_btn_quickpay_dopay"));
        payBtn.setOnClickListener(payListener);
        RelativeLayout otherPayWay = (RelativeLayout) view.findViewById(ResourceUtil.getViewId(activity, "dk_layout_other_credit_card"));
        otherPayWay.setOnClickListener(addCardListener);
        currentMode = CARD_BIND_TAG;
        contentContainer.addView(currentView);
    }

    /**
     * 显示输入卡号界面
     */
    final void showCardNumberView() {
        viewManager.hideView(contentContainer.getChildAt(0));
        contentContainer.removeAllViews();
        View view = activity.getLayoutInflater().inflate(ResourceUtil.getLayoutId(activity, "dk_payment_cardnumber_input"), null);
        currentView = view;
        currentView.setTag(CARD_NUMBER_INPUT_TAG);
        // 初始化控件， 并添加控件监听事件
        final EditText cardNumEt = (EditText) view.findViewById(ResourceUtil.getViewId(activity, "dk_et_card_number"));
        Button nextBtn = (Button) view.findViewById(ResourceUtil.getViewId(activity, "dk_btn_input_next_step"));
        cardNumEt.setKeyListener(new PhoneKeyFilter(this));// 卡号过滤处理
        nextBtn.setOnClickListener(new CardNumberNextListener(this, cardNumEt));// 下一步，以获取信用卡信息
        currentMode = CARD_NUMBER_INPUT_TAG;
        contentContainer.addView(currentView);
        initCommonViews();
    }

    /**
     * 获取绑定银行卡列表
     */
    void loadBindList() {
        // 显示加载对话框
        showProgress(activity.getString(ResourceUtil.getStringId(activity, "dk_tip_progress_pay_info")), false);
        // 向服务器请求绑卡列表
        String content = PayRequestFactory.getInstance().buildBindListRequest();
        HttpRequester.getInstance().send("http://gamesdk.paysdk.example/standalone/getQuickpayBindinglist",
                135, content, new BindListCallback(this));

    }

    /**
     * 提交支付
     */
    final void submitCurrentPayment() {
        if (CREDIT_INPUT_TAG.equals(currentMode)) { // 信用卡支付
            payByCredit((String) requestParams.get("strCreditCardNum"), (String) requestParams.get("strCreditCardValidDate"), (String) requestParams.get("strCreditCardCvv2"), (String) requestParams.get("strCreditBindPhone"), (String) requestParams.get("strCreditPayAmount"), (String) requestParams.get("strCreditVerifyCode"));
        }
        if (DEBIT_INPUT_TAG.equals(currentMode)) { // 借记卡支付
            payByDebit((String) requestParams.get("strDebitCardNum"), (String) requestParams.get("strDebitUserName"),
                    (String) requestParams.get("strDebitUserid"), (String) requestParams.get("strDebitBindPhone"), (String) requestParams.get("strDebitPassword"),
                    (String) requestParams.get("strDebitPayAmount"), (String) requestParams.get("strDebitVerifyCode"));
        }
        if (CARD_BIND_TAG.equals(currentMode)) { // 绑定卡支付
            payByBinding((String) requestParams.get("strBindBindId"), (String) requestParams.get("strBindPayAmount"), (String) requestParams.get("strBindVerifyCode"),
                    (String) requestParams.get("strBindBankName"), (String) requestParams.get("strBindLastNumber"), (String) requestParams.get("strBindPayType"), Integer
                            .valueOf((String) requestParams.get("intBindCardType")));
        }
    }

    /**
     * 开始计时
     */
    final void startCountdown() {
        // countingDown is set even when no new count starts.
        countingDown = true;
        // Only the first code request of an attempt starts the count. While codeRequested is true,
        // showing the dialog again leaves a running count alone.
        if (canResendCode && !codeRequested) {
            bindMessageButton.setEnabled(false);
            codeRequested = true;

            if (handler == null) {
                handler = new Handler();
            }
            // Reset to 60 in case the task stopped partway through a count.
            countdownTask.setRemainingSeconds(COUNTDOWN_SECONDS);
            handler.post(countdownTask);
        }
    }

    /**
     * 开始快速支付
     */
    final void payWithSelectedCard() {
        String payAmount = payOrder.getAmount();
        // selectedIndex must point inside bindCards, which the bind screen only offers when cards
        // exist.
        String bindId = ((BindCard) bindCards.get(selectedIndex)).getCardId();
        String bankName = ((BindCard) bindCards.get(selectedIndex)).getBankName();
        String lastNumber = ((BindCard) bindCards.get(selectedIndex)).getLastNumber();
        String payType = ((BindCard) bindCards.get(selectedIndex)).getPayType();
        int cardType = ((BindCard) bindCards.get(selectedIndex)).getCardType();

        if (requestParams == null) {
            requestParams = new HashMap();
        }
        requestParams.put("strBindBindId", bindId);
        requestParams.put("strBindPayAmount", payAmount);
        requestParams.put("strBindVerifyCode", "");
        requestParams.put("strBindBankName", bankName);
        requestParams.put("strBindLastNumber", lastNumber);
        requestParams.put("strBindPayType", payType);
        // Stored as a String because submitCurrentPayment reads it back with Integer.valueOf.
        requestParams.put("intBindCardType", String.valueOf(cardType));

        // Saved so the next bind list preselects this card. The display value masks the number,
        // e.g. the bank name, then "******", then "1234".
        PreferenceUtil.getInstance(activity).putString(KEY_BIND_ID, bindId);
        PreferenceUtil.getInstance(activity).putString(KEY_BANK_NAME, bankName);
        PreferenceUtil.getInstance(activity).putString(KEY_LAST_NUM, lastNumber);
        PreferenceUtil.getInstance(activity).putString(KEY_PAY_TYPE, payType);
        PreferenceUtil.getInstance(activity).putInt(KEY_CARD_TYPE, cardType);
        PreferenceUtil.getInstance(activity).putString(KEY_DISPLAY, bankName + "******" + lastNumber);

        // Lets the verify dialog start a fresh countdown for this attempt.
        canResendCode = true;
        codeRequested = false;
        showProgress(activity.getString(ResourceUtil.getStringId(activity, "dk_tip_progress_pay_info")), false);
        payByBinding(bindId, payAmount, "", bankName, lastNumber, payType, cardType);
    }

    /**
     * 从绑定卡列表中移除当前绑定卡
     */
    final void removeBindCard() {
        if (bindCards != null) {
            // 移除解绑结果
            for (int i = 0; i < bindCards.size(); i++) {
                BindCard card = (BindCard) bindCards.get(i);
                // Only the first card with a matching id is removed.
                if (unbindCardId.equals(card.getCardId())) {
                    bindCards.remove(i);
                    break;
                }
            }

            // After removal the first remaining card becomes the selection.
            if (bindCards != null && bindCards.size() != 0) {
                // 列表中的默认选择第一张卡
                ((BindCard) bindCards.get(0)).setSelected(true);
                selectedIndex = 0;
                lastSelectedIndex = 0;
            }
            // 刷新绑卡列表
            refreshCardList();
            // Both the screen list and the dialog list are rebuilt so row indexes match the
            // shortened list.
            refreshBindDialogList();

            // 如果没有绑卡，隐藏绑卡列表，必要时显示输入卡号界面
            if (bindCards.size() == 0) {
                // With no cards left, the dialog switches to its tip text and the screen list is
                // hidden.
                hasBindCards = false;
                tipContentView.setVisibility(View.VISIBLE);
                dividerView.setVisibility(View.VISIBLE);
                creditBindLayout.setVisibility(View.GONE);
                // The card number screen replaces the current one only when viewManager reports
                // the bind view as not displayed.
                if (!viewManager.isDisplayed(viewManager.getViewByTag(CARD_BIND_TAG))) {
                    contentContainer.removeAllViews();
                    showCardNumberView();
                }
            }
        }
    }

    /**
     * 验证验证码，如果验证错误三次则关闭验证对话框
     *
     * @return 验证码是否可用
     */
    final boolean checkVerifyCode() {
        // Returns true when the typed code matches the stored one, or when no code is stored yet.
        // Empty input is rejected and does not count as a wrong try.
        String code = verifyCodeInput.getText().toString().trim();
        String expectedCode = null;
        if (CARD_BIND_TAG.equals(currentMode)) {
            expectedCode = (String) requestParams.get("strBindVerifyCode");
        }
        if (CREDIT_INPUT_TAG.equals(currentMode)) {
            expectedCode = (String) requestParams.get("strCreditVerifyCode");
        }
        if (DEBIT_INPUT_TAG.equals(currentMode)) {
            expectedCode = (String) requestParams.get("strDebitVerifyCode");
        }
        if ("".equals(code)) {
            errorTipView.setVisibility(View.VISIBLE);
            errorTipView.setText(ResourceUtil.getStringId(activity, "dk_tip_input_message"));
            verifyCodeInput.setBackgroundResource(ResourceUtil.getDrawableId(activity, "dk_editview_pay_wrong"));
            verifyCodeInput.requestFocus();
            return false;
        }
        // An empty expected code means the reply carried none or the codes were cleared. The typed
        // code is accepted and stored under the current mode's key, where submitCurrentPayment
        // reads it.
        if ("".equals(expectedCode)) {
            if (CARD_BIND_TAG.equals(currentMode)) {
                requestParams.put("strBindVerifyCode", code);
            }
            if (CREDIT_INPUT_TAG.equals(currentMode)) {
                requestParams.put("strCreditVerifyCode", code);
            }
            if (DEBIT_INPUT_TAG.equals(currentMode)) {
                requestParams.put("strDebitVerifyCode", code);
            }
        } else if (!(code.equals(expectedCode))) {
            // With 3 tries, the first wrong code gives 1 and shows 2 left, and the second gives 2
            // and shows 1 left. The third wraps to 0 and closes the dialog, which also restarts
            // the count for the next attempt. A correct code does not reset it.
            wrongCodeCount = (wrongCodeCount + 1) % MAX_CODE_ATTEMPTS;
            if (wrongCodeCount != 0) {
                errorTipView.setVisibility(View.VISIBLE);
                errorTipView.setText(String.format(activity.getString(ResourceUtil.getStringId(activity, "dk_tip_typewrong_timeleft")), MAX_CODE_ATTEMPTS - wrongCodeCount));
                verifyCodeInput.setBackgroundResource(ResourceUtil.getDrawableId(activity, "dk_editview_pay_wrong"));
                verifyCodeInput.requestFocus();
            } else {
                dismissVerifyDialog();
            }
            return false;
        }
        return true;
    }

    /**
     * 显示解除绑定确认对话框
     */
    final void showCreditUnbindConfirm() {
        ConfirmDialog dialog = ConfirmDialog.create(activity);
        dialog.show("温馨提示",
                "解除绑定后,您将无法使用一键支付",
                "取消", null,
                "确定", new UnbindConfirmListener(this, dialog),
                false, "DKQuickpayView.showCreditUnBindConfirmDialog", false);
    }

    final void showSupportBankList() {
        Dialog bankListDialog = DialogUtil.create(activity);
        bankListDialog.setContentView(ResourceUtil.getLayoutId(activity, "dk_layout_dialog_bind"));
        // Unlike the bind dialog, this one closes on an outside tap; the cancel button is hidden
        // and the close icon used instead.
        bankListDialog.setCanceledOnTouchOutside(true);
        final ImageView closeView = (ImageView) bankListDialog.findViewById(ResourceUtil.getViewId(activity, "dk_dialog_iv_close"));
        final View cancelBtn = bankListDialog.findViewById(ResourceUtil.getViewId(activity, "dk_dialog_btn_cancel"));
        cancelBtn.setVisibility(View.GONE);
        closeView.setVisibility(View.VISIBLE);
        closeView.setOnClickListener(new DialogDismissListener(this, bankListDialog));
        TextView titleView = (TextView) bankListDialog.findViewById(ResourceUtil.getViewId(activity, "dk_dialog_tv_tip_title"));
        titleView.setText("银行支持列表");
        View listDividerView = bankListDialog.findViewById(ResourceUtil.getViewId(activity, "dk_dialog_view_divider"));
        listDividerView.setVisibility(View.GONE);
        View tipContentView = bankListDialog.findViewById(ResourceUtil.getViewId(activity, "dk_dialog_tv_tip_content"));
        tipContentView.setVisibility(View.GONE);
        try {
            // Supported banks with credit and debit flags, read by BankListAdapter. If parsing
            // fails, the error is only logged and the dialog is not shown.
            String bankArray = "[{\"name\":\"工商银行\",\"credit\":true,\"debit\":true},{\"name\":\"建设银行\",\"credit\":true,\"debit\":true},{\"name\":\"农业银行\",\"credit\":true,\"debit\":true},{\"name\":\"中国银行\",\"credit\":true,\"debit\":true},{\"name\":\"光大银行\",\"credit\":true,\"debit\":true},{\"name\":\"华夏银行\",\"credit\":true,\"debit\":true},{\"name\":\"兴业银行\",\"credit\":true,\"debit\":true},{\"name\":\"邮政储蓄银行\",\"credit\":true,\"debit\":false},{\"name\":\"交通银行\",\"credit\":true,\"debit\":false},{\"name\":\"中信银行\",\"credit\":true,\"debit\":false},{\"name\":\"民生银行\",\"credit\":true,\"debit\":false},{\"name\":\"招商银行\",\"credit\":true,\"debit\":false},{\"name\":\"浦发银行\",\"credit\":true,\"debit\":false},{\"name\":\"深圳发展银行\",\"credit\":true,\"debit\":false},{\"name\":\"上海银行\",\"credit\":true,\"debit\":false},{\"name\":\"北京银行\",\"credit\":true,\"debit\":false},{\"name\":\"东亚银行\",\"credit\":true,\"debit\":false},{\"name\":\"广发银行\",\"credit\":true,\"debit\":false},{\"name\":\"平安银行\",\"credit\":true,\"debit\":false},{\"name\":\"长沙银行\",\"credit\":true,\"debit\":false},{\"name\":\"承德银行\",\"credit\":true,\"debit\":false},{\"name\":\"成都农村商业银行\",\"credit\":true,\"debit\":false},{\"name\":\"重庆农村商业银行\",\"credit\":true,\"debit\":false},{\"name\":\"重庆银行\",\"credit\":true,\"debit\":false},{\"name\":\"大连银行\",\"credit\":true,\"debit\":false},{\"name\":\"东营市商业银行\",\"credit\":true,\"debit\":false},{\"name\":\"鄂尔多斯银行\",\"credit\":true,\"debit\":false},{\"name\":\"福建农村信用社\",\"credit\":true,\"debit\":false},{\"name\":\"贵阳银行\",\"credit\":true,\"debit\":false},{\"name\":\"广州银行\",\"credit\":true,\"debit\":false},{\"name\":\"广州农村商业银行\",\"credit\":true,\"debit\":false},{\"name\":\"湖南省农村信用社\",\"credit\":true,\"debit\":false},{\"name\":\"徽商银行\",\"credit\":true,\"debit\":false},{\"name\":\"河北银行\",\"credit\":true,\"debit\":false},{\"name\":\"杭州银行\",\"credit\":true,\"debit\":false},{\"name\":\"常熟农商银行\",\"credit\":true,\"debit\":false},{\"name\":\"江苏银行\",\"credit\":true,\"debit\":false},{\"name\":\"江阴农商银行\",\"credit\":true,\"debit\":false},{\"name\":\"九江银行\",\"credit\":true,\"debit\":false},{\"name\":\"兰州银行\",\"credit\":true,\"debit\":false},{\"name\":\"龙江银行\",\"credit\":true,\"debit\":false},{\"name\":\"南昌银行\",\"credit\":true,\"debit\":false},{\"name\":\"南京银行\",\"credit\":true,\"debit\":false},{\"name\":\"青海银行\",\"credit\":true,\"debit\":false},{\"name\":\"齐鲁银行\",\"credit\":true,\"debit\":false},{\"name\":\"上海农商银行\",\"credit\":true,\"debit\":false},{\"name\":\"上饶银行\",\"credit\":true,\"debit\":false},{\"name\":\"顺德农商银行\",\"credit\":true,\"debit\":false},{\"name\":\"台州银行\",\"credit\":true,\"debit\":false},{\"name\":\"威海市商业银行\",\"credit\":true,\"debit\":false},{\"name\":\"廊坊银行\",\"credit\":true,\"debit\":false},{\"name\":\"温州银行\",\"credit\":true,\"debit\":false},{\"name\":\"乌鲁木齐银行\",\"credit\":true,\"debit\":false},{\"name\":\"无锡农村商业银行\",\"credit\":true,\"debit\":false},{\"name\":\"宜昌市商业银行\",\"credit\":true,\"debit\":false},{\"name\":\"鄞州银行\",\"credit\":true,\"debit\":false},{\"name\":\"吴江农村商业银行\",\"credit\":true,\"debit\":false},{\"name\":\"尧都农村商业银行\",\"credit\":true,\"debit\":false},{\"name\":\"浙江稠州商业银行\",\"credit\":true,\"debit\":false},{\"name\":\"浙江泰隆商业银行\",\"credit\":true,\"debit\":false},{\"name\":\"浙江民泰商业银行\",\"credit\":true,\"debit\":false},{\"name\":\"赣州银行\",\"credit\":true,\"debit\":false},{\"name\":\"金华银行\",\"credit\":true,\"debit\":false},{\"name\":\"江苏省农村信用社联合社\",\"credit\":true,\"debit\":false},{\"name\":\"山西尧都农村商业银行\",\"credit\":true,\"debit\":false},{\"name\":\"锦州银行\",\"credit\":true,\"debit\":false},{\"name\":\"宁夏银行\",\"credit\":true,\"debit\":false}]";
            JSONArray jsArray = new JSONArray(bankArray);
            ListView bankList = (ListView) bankListDialog.findViewById(ResourceUtil.getViewId(activity, "dk_dialog_list_view_bind_credit"));
            bankList.setVisibility(View.VISIBLE);
            // The header row is not selectable.
            bankList.addHeaderView(LayoutInflater.from(activity).inflate(ResourceUtil.getLayoutId(activity, "dk_payment_item_banklist_head"), null, false), null, false);
            bankList.setBackgroundResource(ResourceUtil.getDrawableId(activity, "banklist_bg"));
            bankList.setAdapter(new BankListAdapter(this, jsArray));
            bankListDialog.show();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示手机验证对话框
     */
    final void showMobileVerifyDialog() {
        // The dialog is reused while it is set, so its content and listeners are rebuilt on every
        // call, and show runs only when it is not already showing.
        if (mainDialog == null) {
            mainDialog = new Dialog(activity, ResourceUtil.getStyleId(activity, "payment_dialog_style"));
        }
        mainDialog.setContentView(ResourceUtil.getLayoutId(activity, "dk_layout_dialog_mobile"));
        // 初始化控件，并添加控件监听事件
        final Button yesBtn = (Button) mainDialog.findViewById(ResourceUtil.getViewId(activity, "dk_dialog_btn_pay"));
        final Button cancelBtn = (Button) mainDialog.findViewById(ResourceUtil.getViewId(activity, "dk_dialog_btn_cancel"));
        final ImageView closeView = (ImageView) mainDialog.findViewById(ResourceUtil.getViewId(activity, "dk_dialog_iv_close"));
        verifyCodeInput = (EditText) mainDialog.findViewById(ResourceUtil.getViewId(activity, "dk_et_bind_mobile_message"));
        bindMessageButton = (Button) mainDialog.findViewById(ResourceUtil.getViewId(activity, "dk_dialog_btn_bind_message"));
        errorTipView = (TextView) mainDialog.findViewById(ResourceUtil.getViewId(activity, "dk_dialog_tv_tip_code"));

        // In bind mode the selection at the time of the code request is kept in lastSelectedIndex.
        if (CARD_BIND_TAG.equals(currentMode)) {
            lastSelectedIndex = selectedIndex;
            isCardBindMode = true;
        }
        if (canResendCode) {
            startCountdown();
        }

        // Shows the "getting" text in grey while the button is disabled. The countdown's first
        // tick replaces it, because that tick is posted and not run here.
        if (canResendCode) {
            bindMessageButton.setEnabled(false);
            bindMessageButton.setTextColor(Color.parseColor(activity.getString(ResourceUtil.getColorId(activity, "dk_color_9c9c9c"))));
            bindMessageButton.setText(ResourceUtil.getStringId(activity, "dk_dialog_string_geting"));
        }
        if (Configuration.ORIENTATION_PORTRAIT == activity.getResources().getConfiguration().orientation) {
            // 竖屏
            WindowManager wm = activity.getWindowManager();
            Display d = wm.getDefaultDisplay();
            errorTipView.setWidth((int) (d.getWidth() * 0.8));
        }

        // 关闭按钮监听
        closeView.setOnClickListener(new MobileCloseListener(this));
        // 取消按钮监听
        cancelBtn.setOnClickListener(new MobileCloseListener(this));
        // 获取验证码点击监听事件
        bindMessageButton.setOnClickListener(new SendCodeListener(this));
        // 对话框确定按钮监听
        yesBtn.setOnClickListener(new VerifyPayListener(this));
        if (!mainDialog.isShowing()) {
            mainDialog.show();
        }
    }

    /**
     * 关闭对话框
     */
    final void dismissVerifyDialog() {
        // Clearing every stored code means a later dialog is never checked against this attempt's
        // code.
        requestParams.put("strBindVerifyCode", "");
        requestParams.put("strCreditVerifyCode", "");
        requestParams.put("strDebitVerifyCode", "");
        mainDialog.dismiss();
        // Nulled so the next showMobileVerifyDialog builds a new dialog.
        mainDialog = null;
        if (canResendCode) {
            // Clearing countingDown makes a pending CountdownTask stop at its next tick.
            countingDown = false;
            canResendCode = false;
        }
    }

    /**
     * 关闭加载对话框
     */
    final void dismissLoading() {
        // Nulled after dismiss. A dialog that is set but not showing is left as it is.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * 刷新绑卡信息
     */
    private void refreshCardList() {
        // Rows are rebuilt from scratch. Each row listener gets its index, so the rows must be
        // rebuilt whenever bindCards changes.
        creditBindLayout.removeAllViews();
        View view;
        for (int i = 0; i < bindCards.size(); i++) {
            view = LayoutInflater.from(activity).inflate(ResourceUtil.getLayoutId(activity, "dk_payment_item_credit_bind"), null, false);
            BindCard card = (BindCard) bindCards.get(i);
            card.setItemView(view);
            TextView nameTv = (TextView) view.findViewById(ResourceUtil.getViewId(activity, "dk_item_tv_credit_bind"));
            CheckBox checkBox = (CheckBox) view.findViewById(ResourceUtil.getViewId(activity, "dk_item_ck_credit_bind"));
            // The row shows the bank name and the masked last digits.
            nameTv.setText(card.getBankName() + " , ********" + card.getLastNumber() + ")");
            checkBox.setChecked(card.isSelected());
            // 绑卡列表项点击监听
            view.setOnClickListener(new BindCardItemListener(this, i, checkBox));
            creditBindLayout.addView(view);
        }
    }

    /**
     * 创建绑定卡显示列表
     */
    private void refreshBindDialogList() {
        dialogContentLayout.removeAllViews();
        for (int i = 0; i < bindCards.size(); i++) {
            View view = activity.getLayoutInflater().inflate(ResourceUtil.getLayoutId(activity, "dk_payment_item_dialog_bind"), null, false);
            BindCard card = (BindCard) bindCards.get(i);
            TextView nameTv = (TextView) view.findViewById(ResourceUtil.getViewId(activity, "dk_item_dialog_tv_credit_name"));
            TextView numberTv = (TextView) view.findViewById(ResourceUtil.getViewId(activity, "dk_item_dialog_tv_credit_number"));
            Button deleteBtn = (Button) view.findViewById(ResourceUtil.getViewId(activity, "dk_item_ck_credit_bind"));
            // The row's layout text is the format pattern for the last digits. It comes from a
            // freshly inflated row each time, so the pattern is never overwritten.
            String strNumber = String.format(numberTv.getText().toString(), card.getLastNumber());
            nameTv.setText(card.getBankName());
            numberTv.setText(strNumber);
            deleteBtn.setOnClickListener(new BindCardDeleteListener(this, card));
            dialogContentLayout.addView(view);
        }
    }

    /**
     * 创建支付提示对话框
     */
    protected Dialog createTipDialog(String title, String content, double screenWidthProportion) {
        // Outside taps do not close this dialog. A null title falls back to the dk_tip string.
        // screenWidthProportion applies only when not landscape; 0.8 of 1080 px gives 864 px.
        Dialog tipDialog = new Dialog(activity, ResourceUtil.getStyleId(activity, "payment_dialog_style"));
        tipDialog.setCanceledOnTouchOutside(false);
        tipDialog.setContentView(ResourceUtil.getLayoutId(activity, "dk_payment_layout_dialog"));
        TextView tipTitle = (TextView) tipDialog.findViewById(ResourceUtil.getViewId(activity, "dk_tv_dialog_tip_title"));
        TextView tipInfo = (TextView) tipDialog.findViewById(ResourceUtil.getViewId(activity, "dk_tv_dialog_tip_info"));
        if (title == null) {
            tipTitle.setText(ResourceUtil.getStringId(activity, "dk_tip"));
        } else {
            tipTitle.setText(title);
        }
        tipInfo.setText(content);
        if (!isLandscape()) {
            WindowManager wm = activity.getWindowManager();
            Display d = wm.getDefaultDisplay();
            tipInfo.setWidth((int) (d.getWidth() * screenWidthProportion));
        }
        return tipDialog;
    }

    /**
     * 获取内容容器
     */
    public RelativeLayout getContentContainer() {
        return contentContainer;
    }

    /**
     * 支付错误处理
     *
     * @param cmd         请求命令值
     * @param errType     错误类型
     * @param errCode     错误码
     * @param errDesc     错误描述
     * @param orderFailHandler 订单失败时的回调
     */
    protected void handlePayError(int cmd, int errType, int errCode, String errDesc, View.OnClickListener orderFailHandler) {

        // Codes that ToastUtil.handleErrorCode handles end here; only the rest reach the switch.
        if (!ToastUtil.handleErrorCode(activity, cmd, errType, errCode, errDesc)) { // 未处理错误码
            switch (errCode) {
                // Shows the message, closes the verify dialog and sends a back key to the SDK
                // activity to leave the pay screen.
                case 1001:
                case 700003: {
                    showToast(errDesc);
                    dismissMainDialog();
                    SdkManager.getInstance().getSdkContext().getActivity().onKeyDown(KeyEvent.KEYCODE_BACK, null);
                }
                break;
                // Order failure. The caller's listener decides what happens next; without one,
                // only a toast is shown.
                case 1038:
                case 700001: {
                    if (orderFailHandler != null) {
                        orderFailHandler.onClick(null);
                    } else {
                        showToast("订单失败!");
                    }
                }
                break;
                case 600049:
                case 600050: {
                    // A new order id, so the next submit does not reuse the rejected one.
                    payOrder.setOrderId(ErrorCodeUtil.generate(15));
                    showToast("服务器错误,请重新提交!");
                    dismissMainDialog();
                }
                break;
                case 600053: {
                    showToast("银行卡不支持,请参照支持银行卡列表进行支付!");
                    dismissMainDialog();
                    SdkManager.getInstance().getSdkContext().getActivity().onKeyDown(KeyEvent.KEYCODE_BACK, null);
                }
                break;
                case 600116: {
                    // A message about the verify code keeps the dialog open and clears the input
                    // for another try. Other 600116 messages are treated as order failure.
                    if (errDesc.contains("验证码")) {
                        showToast("验证码错误,请重新输入验证码!");
                        if (verifyCodeInput != null) {
                            verifyCodeInput.setText(null);
                        }
                    } else {
                        if (orderFailHandler != null) {
                            orderFailHandler.onClick(null);
                        } else {
                            showToast("订单失败!");
                        }
                    }
                }
                break;
                case 700002: {
                    // 卡校验信息失败
                    showToast("卡校验信息失败,请重新核对卡信息!");
                    dismissMainDialog();
                }
                break;
                // Any other code closes the verify dialog after the toast.
                default: {
                    showToast("卡信息有误,请重新填写后支付!");
                    dismissMainDialog();
                }
                break;
            }
        }
    }

    public void notifyPayFailed(int errCode, String errDesc) {
        // Reports result 3011 with the current order, after closing the verify dialog.
        DKOrderInfoData result = new DKOrderInfoData();
        result.setDkOrderPayChannel(DKOrderPayChannelData.DK_ORDER_CHANNEL_QUICKPAY);
        result.setDkOrderStatus(DKOrderStatus.DK_ORDER_STATUS_FAIL);
        result.setDkOrderId(payOrder.orderId);
        result.setDkOrderPrice(payOrder.price);
        result.setDkOrderProductId(payOrder.productId);
        dismissMainDialog();
        SdkManager.getInstance().getSdkContext().getPayCallback().onOrderResult(3011, result);
    }

    /**
     * 设置contentView
     *
     * @param contentView RelativeLayout
     */
    public void setContentContainer(RelativeLayout contentView) {
        this.contentContainer = contentView;
    }

    /**
     * 设置支付实体
     */
    public void setPayOrder(PayOrder payOrder) {
        this.payOrder = payOrder;
    }

    /**
     * 设置viewManger
     */
    public void setViewManager(ContentViewManager viewManager) {
        this.viewManager = viewManager;
    }

    /**
     * 显示Toast
     *
     * @param msgStr 提示信息字符串
     */
    protected void showToast(String msgStr) {
        ToastUtil.show(activity, msgStr, Toast.LENGTH_LONG);
    }

    /**
     * 设置绑卡列表
     */
    public void setBindList(List bindList) {
        this.bindCards = bindList;
        // A null list and an empty list both count as no bound cards.
        if (bindCards == null || bindCards.size() == 0) {
            hasBindCards = false;
        } else {
            hasBindCards = true;
        }
        // 刷新界面
        refreshView();
    }

    public void showConfirmBindView() {
        // The container itself becomes the current view, so its layout must already contain
        // dkBtnConfirmPay.
        currentView = contentContainer;
        countdownTask = new CountdownTask(this);
        currentView.setTag(CARD_BIND_TAG);
        Button payBtn = (Button) currentView.findViewById(ResourceUtil.getViewId(activity, "dkBtnConfirmPay"));
        payBtn.setOnClickListener(new ConfirmBindPayListener(this));
        currentMode = CARD_BIND_TAG;
    }

    // 界面释放接口
    public void release() {
        // Stops the timer, the loading dialog and any pending countdown tick. handler becomes
        // null, so the next showProgress or startCountdown creates a new one.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        if (handler != null) {
            if (countdownTask != null) {
                handler.removeCallbacks(countdownTask);
            }
            handler = null;
        }
    }


    /**
     * 是否是横屏
     */
    public boolean isLandscape() {
        if (Configuration.ORIENTATION_LANDSCAPE == activity.getResources()
                .getConfiguration().orientation) {
            return true;
        }
        return false;
    }


    public void onPaySuccess() {
        // Reports 3010 to the game callback before closing the verify dialog and showing the
        // success dialog. It also records quick pay as the last successful third-party pay.
        DKOrderInfoData result = new DKOrderInfoData();
        result.setDkOrderPayChannel(DKOrderPayChannelData.DK_ORDER_CHANNEL_QUICKPAY);
        result.setDkOrderPrice(payOrder.price);
        result.setDkOrderProductId(payOrder.productId);
        result.setDkOrderId(payOrder.orderId);
        result.setDkOrderStatus(DKOrderStatus.DK_ORDER_STATUS_SUCCESS);
        PreferenceUtil.getInstance(activity).putString("share_last_thirdpay_success", "quickpay");
        SdkManager.getInstance().getSdkContext().getPayCallback().onOrderResult(3010, result);
        dismissMainDialog();
        showPaySuccessDialog();
    }

    public void showPaySuccessDialog() {
        ConfirmDialog dialog = ConfirmDialog.create(SdkManager.getInstance()
                .getSdkContext().getActivity());
        SuccessDialogListener successListener = new SuccessDialogListener(this, dialog);
        // The same success listener handles both the button and the dismissal.
        dialog.setOnCancelListener(new DialogCancelListener(this))
                .setOnDismissListener(successListener)
                .show("温馨提示",
                        "支付成功了,您将获得更多游戏体验,赶快返回游戏吧！", "返回游戏",
                        successListener, false,
                        "DKQuickpayView.showSuccessDialog");
    }

    public View getCurrentView() {
        return currentView;
    }

    protected void dismissMainDialog() {
        // Unlike dismissVerifyDialog, this keeps the stored verify codes and does nothing if the
        // dialog is not showing.
        if (mainDialog != null && mainDialog.isShowing()) {
            mainDialog.dismiss();
            mainDialog = null;
            if (canResendCode) {
                countingDown = false;
                canResendCode = false;
            }
        }
    }

    /**
     * 绑定卡支付监听
     */
    private View.OnClickListener payListener = new QuickpayListener(this);
    /**
     * 添加银行卡按钮监听
     */
    private View.OnClickListener addCardListener = new AddCardListener(this);
    /**
     * Field initializers run before the constructor body, so these listeners exist as soon as the
     * object does.
     */
    protected View.OnClickListener confirmListener = new ConfirmBindPayListener(this);
    /**
     * 显示支持的银行卡列表
     */
    private View.OnClickListener supportBankListener = new SupportBankListener(this);
    /**
     * 银行卡管理
     */
    private View.OnClickListener bankManageListener = new BankManageListener(this);
    private TextView customerNumberText;
}
