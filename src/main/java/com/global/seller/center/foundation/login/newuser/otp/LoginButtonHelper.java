/*
 * Drives up to three login buttons from a list of login channels, switching between OTP-sending
 * and password login. setup() must run first: it stores the buttons and listener and wires each
 * button to read its own tag at click time. setChannels() and refreshButtons() decide which
 * buttons show, and bindChannelButton() writes each button's label and tag. onChannelClick() then
 * maps that tag to one callback on OnChannelClickListener, while otpMode and countryCode are
 * shared state that refreshButtons() updates and the binding and click paths read.
 */
package com.global.seller.center.foundation.login.newuser.otp;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.config2.AppConfigManager;
import com.global.seller.center.foundation.login.newuser.otp.oneclick.OneClickLoginManager;
import com.global.seller.center.foundation.login.newuser.widget.LazMobileView;
import com.shop.sellercenter.R;

import java.util.ArrayList;
import java.util.List;

public class LoginButtonHelper {

    /**
     * Ordered channel names: index 0 goes to the primary button, and indexes 1 and 2 go to the
     * other buttons as refreshButtons() decides. setChannels() rebuilds this list in place.
     */
    public List<String> channels = new ArrayList<>();
    public static int ONE_CHANNEL_COUNT = 1;
    public static int TWO_CHANNEL_COUNT = 2;
    public static int THREE_CHANNEL_COUNT = 3;
    public boolean otpMode;

    public LazMobileView mobileView;
    public String countryCode;

    public interface OnChannelClickListener{
        void passwordLogin(boolean newUser);
        void judgeAccountExist();
        void otpLogin(String channel);
        void oneClickLogin(OneClickLoginManager oneClickLoginManager);
    }

    public TextView primaryButton;
    public TextView secondaryButton;
    public TextView tertiaryButton;
    public OnChannelClickListener channelClickListener;
    public OneClickLoginManager oneClickHelper;

    /**
     * All three click handlers do the same thing: the tag last written by bindChannelButton(),
     * refreshButtons() or setup() picks the action.
     */
    private void onPrimaryClick(TextView button,LazMobileView mobileView,View view){
        onChannelClick((String) button.getTag(), mobileView);
    }

    private void onSecondaryClick(TextView button,LazMobileView mobileView,View view){
        onChannelClick((String) button.getTag(), mobileView);
    }

    private void onTertiaryClick(TextView button,LazMobileView mobileView,View view){
        onChannelClick((String) button.getTag(), mobileView);
    }

    /**
     * Takes its context from primaryButton, so setup() must already have stored it. In OTP mode
     * any channel other than ZALO, WHATSAPP, VIBER or VOICE, null included, is labelled and tagged
     * as SMS. Outside OTP mode every button gets the PASSWORD tag, whatever the channel.
     */
    public final void bindChannelButton(TextView channelButton,String channel){
        Context context = primaryButton.getContext();
        String buttonText = null;
        if(otpMode){
            if("ZALO".equals(channel)){
                channelButton.setTag("ZALO");
                buttonText = context.getString(R.string.laz_login_send_otp_via_zalo);
            }else if("WHATSAPP".equals(channel)){
                channelButton.setTag("WHATSAPP");
                buttonText = context.getString(R.string.laz_login_send_otp_via_whatsapp);
            }else if("VIBER".equals(channel)){
                channelButton.setTag("VIBER");
                buttonText = context.getString(R.string.laz_login_send_otp_via_viber);
            }else if("VOICE".equals(channel)){
                channelButton.setTag("VOICE");
                buttonText = context.getString(R.string.laz_login_send_otp_via_voice_call);
            }else{
                channelButton.setTag("SMS");
                buttonText = context.getString(R.string.laz_login_send_otp_via_sms);
                // For country code id the SMS button is retagged ONE_CLICK, which onChannelClick()
                // routes to one-click login instead of an OTP send.
                if("id".equals(countryCode)) {
                    buttonText = context.getString(R.string.laz_login_send_otp_to_verify);
                    channelButton.setTag("ONE_CLICK");
                }
            }
        }else{
            buttonText = context.getString(R.string.laz_login_passwordlogin_login);
            channelButton.setTag("PASSWORD");
        }

        channelButton.setText(buttonText);
    }

    /**
     * Always false outside OTP mode, which keeps the secondary and tertiary buttons hidden there.
     */
    public final boolean hasEnoughChannels(int expectSize){
        if(otpMode&& channels!=null && channels.size()>=expectSize){
            return true;
        }else{
            return false;
        }
    }

    /**
     * The primary button shows in password mode, or in OTP mode once at least one channel exists.
     */
    public final boolean isPrimaryVisible(){
        return hasEnoughChannels(ONE_CHANNEL_COUNT) || !otpMode;
    }

    /**
     * init to sms with a empty list
     */
    public void setChannels(String countryCode,List<String> channels){
        // Null or empty input leaves just SMS. For id, every SMS entry is dropped from its place
        // and one SMS is put first, so [WHATSAPP, SMS, VIBER] becomes [SMS, WHATSAPP, VIBER].
        // Other countries keep the input order, duplicates included.
        this.channels.clear();
        boolean hasOneClick = false;
        if(channels == null || channels.isEmpty()){
            this.channels.add(0, "SMS");
        }else {
            // for "id", SMS is moved to the front
            for (String channel : channels) {
                if("id".equals(countryCode) && channel.equals("SMS")) {
                    hasOneClick = true;
                }else{
                    this.channels.add(channel);
                }
            }

            if(hasOneClick) {
                this.channels.add(0, "SMS");
            }
        }

        // Redraws with the current otpMode but the new countryCode, which refreshButtons() stores
        // for bindChannelButton() to read.
        refreshButtons(otpMode, countryCode);
    }

    public void refreshButtons(boolean otpMode,String countryCode){
        this.otpMode = otpMode;
        this.countryCode = countryCode;
        // On the setting page the channel list is ignored: only the primary button is made visible
        // and tagged SIGN_OR_LOGIN or PASSWORD, while secondary and tertiary keep their current
        // visibility.
        if(AppConfigManager.getInstance().getAppConfig().isDarazSettingPage()){
            primaryButton.setVisibility(View.VISIBLE);
            Context context = primaryButton.getContext();
            if(this.otpMode){
                primaryButton.setText(context.getString(R.string.laz_signup_or_login));
                primaryButton.setTag("SIGN_OR_LOGIN");
            }else{
                primaryButton.setText(context.getString(R.string.laz_login_passwordlogin_login));
                primaryButton.setTag("PASSWORD");
            }
            return;
        }

        // Before any setChannels() call the list is empty, so button visibility is left as it was.
        if(channels==null || channels.size()==0){
            return;
        }

        primaryButton.setVisibility(isPrimaryVisible() ? View.VISIBLE : View.GONE);
        secondaryButton.setVisibility(hasEnoughChannels(THREE_CHANNEL_COUNT) ? View.VISIBLE : View.GONE);
        // Secondary needs three channels but tertiary only two. With two channels the second one
        // lands on the tertiary button and secondary stays hidden.
        tertiaryButton.setVisibility(hasEnoughChannels(TWO_CHANNEL_COUNT) ? View.VISIBLE : View.GONE);

        bindChannelButton(primaryButton,channels.get(0));
        // A size of 1 binds only the primary button; 3 or more binds all three.
        if(channels.size() == 2){
            bindChannelButton(tertiaryButton,channels.get(1));
        }else if(channels.size() >= 3){
            bindChannelButton(secondaryButton,channels.get(1));
            bindChannelButton(tertiaryButton,channels.get(2));
        }
    }

    /**
     * Creates the manager once with the first context passed in and returns the cached one on
     * later calls.
     */
    public final OneClickLoginManager getOneClickHelper(Context context){
        if(this.oneClickHelper != null){
            return this.oneClickHelper;
        }

        this.oneClickHelper = new OneClickLoginManager(context);
        return this.oneClickHelper;
    }

    /**
     * Only in OTP mode does the tag matter. ONE_CLICK goes to oneClickLogin; on the setting page
     * any other tag, SIGN_OR_LOGIN included, goes to judgeAccountExist; elsewhere the tag is
     * passed to otpLogin as the channel. Password mode always calls passwordLogin(false).
     */
    public final void onChannelClick(String channel,LazMobileView mobileView){
        if(otpMode){
            if("ONE_CLICK".equals(channel)){
                channelClickListener.oneClickLogin(getOneClickHelper(mobileView.getContext()));
            } else {
                boolean darazSettingPage = AppConfigManager.getInstance().getAppConfig().isDarazSettingPage();
                if(darazSettingPage){
                    channelClickListener.judgeAccountExist();
                }else{
                    channelClickListener.otpLogin(channel);
                }
            }
        }else{
            channelClickListener.passwordLogin(false);
        }
    }

    /**
     * setup buttons and listeners
     */
    public void setup(LazMobileView mobileView,TextView primaryButton,TextView secondaryButton,TextView tertiaryButton,boolean otpMode,OnChannelClickListener listener){
        // Returns before storing anything when the primary button, the secondary button or the
        // listener is null; tertiaryButton is not checked here.
        if(primaryButton == null || secondaryButton == null || listener ==null){
            return;
        }
        this.channelClickListener = listener;
        this.otpMode = otpMode;
        this.mobileView = mobileView;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.tertiaryButton = tertiaryButton;
        // Gives a visible primary button an SMS tag, so in OTP mode a click before the first
        // refresh still sends an SMS OTP.
        if(primaryButton.getVisibility() == View.VISIBLE) {
            primaryButton.setTag("SMS");
        }

        primaryButton.setOnClickListener(v -> onPrimaryClick(primaryButton,mobileView,v));
        secondaryButton.setOnClickListener(v -> onSecondaryClick(secondaryButton,mobileView,v));
        tertiaryButton.setOnClickListener(v -> onTertiaryClick(tertiaryButton,mobileView,v));
    }
}
