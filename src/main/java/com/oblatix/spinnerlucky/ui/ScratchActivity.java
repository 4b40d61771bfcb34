/*
 * Runs a scratch-card screen that draws a random reward number, credits it when the card is
 * scratched, and lets a user with no scratches left watch a rewarded video to get more. Counters
 * live in PrefManager keys such as user_scratch and user_coin. With an empty user_id they are
 * changed locally; otherwise an AES-encrypted request goes out through Retrofit and the server's
 * reply overwrites them. The "advertise" preference picks the ad network: 1 means a Unity rewarded
 * video, and any other value means a Facebook rewarded video plus a Facebook interstitial shown on
 * back. The fields reward, backcheck and adcounter are shared by the ad callbacks to decide
 * whether to grant scratches, skip the interstitial on exit, or show a video only once.
 */
package com.oblatix.spinnerlucky.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.clock.scratch.ScratchView;
import com.oblatix.spinnerlucky.R;
import com.oblatix.spinnerlucky.api.Java_AES_Cipher_key;
import com.oblatix.spinnerlucky.api.apiClient;
import com.oblatix.spinnerlucky.api.apiRest;
import com.oblatix.spinnerlucky.config.Global;
import com.oblatix.spinnerlucky.constant.PrefManager;
import com.oblatix.spinnerlucky.model.AdBlock;
import com.oblatix.spinnerlucky.model.Scratch;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdExtendedListener;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.util.Calendar;
import java.util.Date;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ScratchActivity extends AppCompatActivity {
    private static final String TAG = "ScratchActivity";
    /**
     * Labels for remaining scratches, coin balance and the drawn number; the first two are
     * refreshed from prefs after each credit.
     */
    private TextView txt_counter,txt_coin,txt_lucky;
    private PrefManager pref;
    private ScratchView mScratchView;
    public Context context;
    private ImageView back;
    private RewardedVideoAd fb_rewardedVideoAd;
    private AlertDialog alertDialog;
    /**
     * fb_InterstitialAd is created only when advertise is not 1 and is shown from onBackPressed.
     */
    InterstitialAd fb_InterstitialAd,fb_InterstitialAd2;
    /**
     * 1 means the Unity ready callback may still show a video; it is set to 2 once one has been
     * shown, so later ready events do nothing.
     */
    private int adcounter=1;
    /**
     * When true, onBackPressed finishes directly without trying the interstitial; it is set when a
     * rewarded video ends without completion.
     */
    private boolean backcheck=false;
    /**
     * Number drawn in setupnumber, in the range 5 to 40; it is both the displayed value and the
     * amount credited for a win.
     */
    private int lucky_no=1;
    /**
     * Set true once a rewarded video completes or a fallback grants the reward; the close and skip
     * handlers read it to decide whether to leave the screen.
     */
    private boolean reward=false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scratch);

        context=this;

        initview();
    }

    private void initview() {
        // pref must exist before the counters are read below; several later methods still
        // re-create it if it is null.
        pref=new PrefManager(this);

        txt_counter=findViewById(R.id.txt_counter);
        txt_coin=findViewById(R.id.txt_coin);
        txt_lucky=findViewById(R.id.txt_lucky);
        // The counters show cached local values until a server reply rewrites them in addscratch.
        txt_counter.setText(String.valueOf(pref.getInteger("user_scratch")));
        txt_coin.setText(String.valueOf(pref.getInteger("user_coin")));

        back=findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Draws the number before the ad code runs, so lucky_no is set before any credit can
        // happen.
        setupnumber();
        setdialog();

        // With zero or negative scratches the user is immediately offered a rewarded video; the
        // card is still drawn behind the dialog.
        if(pref.getInteger("user_scratch")<=0){
            showSelectDialog(this);
        }

        // Preloads the Facebook interstitial (only when advertise is not 1) so it can be ready by
        // the time the user presses back.
        loadinterstitial();
    }

    /**
     * Non-cancelable prompt built on the general_item layout. OK starts the rewarded-ad flow
     * through showingads; Cancel closes the dialog and goes back through onBackPressed, which may
     * show the interstitial.
     */
    public void showSelectDialog(final Activity activiity) {
        final Dialog dialog = new Dialog(activiity, R.style.PauseDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.general_item);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView txt0=dialog.findViewById(R.id.txt0);
        txt0.setVisibility(View.GONE);
        TextView txt=dialog.findViewById(R.id.txt1);
        txt.setText(getString(R.string.no_scratch));

        TextView yes=dialog.findViewById(R.id.txt_ok);
        yes.setText(getString(R.string.ok));
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(pref==null){
                    pref=new PrefManager(ScratchActivity.this);
                }

                showingads();

                dialog.dismiss();
            }
        });

        TextView no=dialog.findViewById(R.id.txt_cancel);
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                onBackPressed();
            }
        });
        dialog.show();
    }

    /**
     * Shows the modal "Showing Ad" dialog, which blocks the screen until an ad callback dismisses
     * it, then starts loading the ad. alertDialog is normally already built by setdialog, so the
     * else branch only runs if it is null.
     */
    private void showingads() {
        if(alertDialog!=null){
            alertDialog.show();
        }else{
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Showing Ad")
                    .setCancelable(false);

            alertDialog=builder.create();
            alertDialog.show();
        }
        showingad();
    }

    /**
     * Loads and shows a rewarded video from the network chosen by "advertise". Completion credits
     * scratches through addscratch with coin 0 and the label reward_scratch. An ad error falls
     * back to showinterstitial and reports the failure with notifyfailed.
     */
    private void showingad() {
        if(pref==null){
            pref=new PrefManager(this);
        }
        if(pref.getInteger("advertise")==1){
            // Resets the counter so the ready callback below can show the video once.
            adcounter=1;
            UnityAds.initialize(this, getResources().getString(R.string.UNITY_GAMEID), new IUnityAdsListener() {
                public void onUnityAdsReady(String string) {
                    // The ready callback can fire more than once; the counter lets only the first
                    // call dismiss the dialog and show the video.
                    if(adcounter==1){
                        adcounter=2;
                        alertDialog.dismiss();
                        if(UnityAds.isReady(getResources().getString(R.string.UNITY_REWARDID))){
                            UnityAds.show(ScratchActivity.this,getResources().getString(R.string.UNITY_REWARDID));
                        }
                    }
                }

                public void onUnityAdsStart(String string) {

                }

                // COMPLETED grants the reward. SKIPPED without a prior reward sets backcheck and
                // leaves the screen without the interstitial. ERROR is only logged.
                public void onUnityAdsFinish(String string, UnityAds.FinishState finishState) {
                    if(finishState== UnityAds.FinishState.COMPLETED){
                        reward=true;
                        addscratch(ScratchActivity.this,0,"reward_scratch");
                    }else if(finishState== UnityAds.FinishState.SKIPPED){
                        if(!reward){
                            backcheck=true;
                            onBackPressed();
                            reward=false;
                        }
                        Toast.makeText(ScratchActivity.this,"Watch full video to get reward.",Toast.LENGTH_SHORT).show();
                    }else if(finishState== UnityAds.FinishState.ERROR){
                        Log.d("MainActivity", "Ad Error");
                    }
                }

                // On a Unity error, showinterstitial sees advertise == 1 and so grants the reward
                // directly, while notifyfailed reports the failure to the server.
                public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String string) {
                    showinterstitial();
                    notifyfailed();
                }
            },Global.testMode);
            UnityAds.load(getResources().getString(R.string.UNITY_REWARDID));
        }else {
            // Destroys any earlier rewarded ad so a repeated request does not leave the old
            // instance alive.
            if (fb_rewardedVideoAd != null) {
                fb_rewardedVideoAd.destroy();
            }

            fb_rewardedVideoAd = new RewardedVideoAd(this, getString(R.string.FB_REWARDEDID));
            fb_rewardedVideoAd.setAdListener(new RewardedVideoAdExtendedListener() {
                @Override
                public void onRewardedVideoActivityDestroyed() {

                }

                // Grants the reward before the close event, so onRewardedVideoClosed then sees
                // reward as true and the user stays on the screen.
                @Override
                public void onRewardedVideoCompleted() {
                    reward=true;
                    addscratch(ScratchActivity.this,0,"reward_scratch");
                    alertDialog.dismiss();
                }

                // Only a video closed before completion makes the user leave; backcheck stops
                // onBackPressed from showing the interstitial on the way out.
                @Override
                public void onRewardedVideoClosed() {
                    if(!reward) {
                        reward = false;
                        backcheck=true;
                        onBackPressed();
                    }
                }

                // A Facebook error calls showinterstitial, which, with advertise not 1, tries a
                // Unity rewarded video as a second source; notifyfailed then informs the server.
                @Override
                public void onError(Ad ad, AdError error) {
                    showinterstitial();
                    notifyfailed();
                }

                // Shows the video as soon as it loads, removing the blocking dialog first.
                @Override
                public void onAdLoaded(Ad ad) {
                    alertDialog.dismiss();
                    fb_rewardedVideoAd.show();
                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });
            fb_rewardedVideoAd.loadAd();
        }
    }

    /**
     * Builds the blocking "Showing Ad" dialog in advance, so the ad callbacks that dismiss it
     * always have an instance; showingads shows it later.
     */
    private void setdialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Showing Ad")
                .setCancelable(false);

        alertDialog=builder.create();
    }

    private void setupnumber() {
        mScratchView = findViewById(R.id.scratch_view);
        // Sets the erase threshold given to ScratchView to 50 percent; onCompleted below fires
        // when the library reports that scratching is complete.
        mScratchView.setMaxPercent(50);
        mScratchView.invalidate();
        mScratchView.setWatermark(R.drawable.gift_card_icon);


        Random rn = new Random();
        // nextInt(36) yields 0 to 35, and adding 5 gives 5 to 40; for example, a draw of 12 shows
        // and credits 17.
        int answer = rn.nextInt(36) + 5;
        lucky_no=answer;
        txt_lucky.setText(String.valueOf(answer));

        mScratchView.setEraseStatusListener(new ScratchView.EraseStatusListener() {
            @Override
            public void onProgress(int percent) {
            }

            // Calls clear() on the view, then credits lucky_no with the label one_scratch. The
            // non-zero coin argument later makes the win dialog's OK leave the screen.
            @Override
            public void onCompleted(View view) {
                Log.e(TAG, "complete");
                mScratchView.clear();
                addscratch(ScratchActivity.this,lucky_no,"one_scratch");
            }
        });
        mScratchView.invalidate();
    }

    /**
     * Credits a scratch result or a video reward. A coin of 0 marks a reward and any other value a
     * scratch win; the scratch argument is the label sent to the server. Without a user_id the
     * prefs are updated locally; otherwise the server's response becomes the new source of the
     * counters.
     */
    public void addscratch(final Activity activity, final int coin, final String scratch) {
        if(pref.getString("user_id").equals("")){
            showwinDialog(activity,coin,scratch);
            // A reward sets the scratch count to 5 rather than adding 5. A win adds lucky_no (not
            // the coin argument) to coins and spends one scratch: 3 scratches and 10 coins with
            // lucky_no 17 become 2 and 27.
            if(coin==0){
                pref.setInteger("user_scratch", 5);
            }else{
                pref.setInteger("user_coin",pref.getInteger("user_coin") + lucky_no);
                pref.setInteger("user_scratch",pref.getInteger("user_scratch") - 1);
            }

            txt_counter.setText(String.valueOf(pref.getInteger("user_scratch")));
            txt_coin.setText(String.valueOf(pref.getInteger("user_coin")));

        }else {
            // time is the Date.toString() text in the device's default format and time zone;
            // version is fixed at 15.
            final Date currentTime = Calendar.getInstance().getTime();
            final String version = String.valueOf(15);
            final String user_id = pref.getString("user_id");

            // All five fields go out as JSON string values, so numbers arrive quoted, e.g.
            // "user_coin":"17", or "0" for a reward.
            String data = "{\"username\":\"" + user_id + "\"," +
                    "\"user_scratch\":\"" + scratch + "\"," +
                    "\"user_coin\":\"" + String.valueOf(coin) + "\"," +
                    "\"time\":\"" + currentTime + "\"," +
                    "\"version\":\"" + version + "\"}";

            // request body is sent AES-encrypted without line breaks
            String data_enc = Java_AES_Cipher_key.encrypt(Global.key, Global.initVector, data).replaceAll("\n","");

            // A new service proxy is created from the shared client on every call.
            apiRest service = apiClient.getClient().create(apiRest.class);
            Call<Scratch> call = service.update_scratch(data_enc);

            call.enqueue(new Callback<Scratch>() {
                @Override
                public void onResponse(Call<Scratch> call, Response<Scratch> response) {
                    // Only a non-null body with HTTP success and code 200 updates anything. Other
                    // codes are ignored without feedback, and a null or unsuccessful response is
                    // only logged.
                    if (response.body() != null && response.isSuccessful()) {
                        if (response.body().getCode() == 200) {
                            // Coin and spin values of "0" map to 0, and other values are parsed
                            // with Integer.valueOf, which throws NumberFormatException for
                            // non-numeric text. Scratch instead treats an empty string as 0.
                            if (!response.body().getCoin().equals("0")) {
                                pref.setInteger("user_coin", Integer.valueOf(response.body().getCoin().toString()));
                            } else {
                                pref.setInteger("user_coin", 0);
                            }
                            if (!response.body().getSpin().equals("0")) {
                                pref.setInteger("user_spin", Integer.valueOf(response.body().getSpin().toString()));
                            } else {
                                pref.setInteger("user_spin", 0);
                            }
                            if(!response.body().getScratch().equals("")){
                                pref.setInteger("user_scratch", Integer.valueOf(response.body().getScratch().toString()));
                            }else{
                                pref.setInteger("user_scratch", 0);
                            }

                            txt_counter.setText(String.valueOf(pref.getInteger("user_scratch")));
                            txt_coin.setText(String.valueOf(pref.getInteger("user_coin")));

                            // The alive value is stored as user_alive_scratch; when it is 1, the
                            // server message is also kept under "msg".
                            pref.setInteger("user_alive_scratch", Integer.valueOf(response.body().getAlive().toString()));
                            if(Integer.valueOf(response.body().getAlive().toString())==1){
                                pref.setString("msg",response.body().getMessage());
                            }

                            // Shows the server message for a reward (coin 0), or " +" and lucky_no
                            // for a scratch win.
                            showwinDialog22(activity,coin,response.body().getMessage());


                            // A notify value of "1" sets notify_reward to 1; nothing in this class
                            // clears it.
                            if(response.body().getNotify().equals("1")){
                                pref.setInteger("notify_reward",1);
                            }
                        }
                    }else {
                        // Only logs: the user sees no message and the counters keep their previous
                        // values.
                        Log.e(TAG,"Response nullll ");
                    }
                }
                // A network failure shows a toast and nothing is credited locally, so the scratch
                // is not counted.
                @Override
                public void onFailure(Call<Scratch> call, Throwable t) {
                    Toast.makeText(ScratchActivity.this,"Something went wrong. Please try again",Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Same shape as showwinDialog, but with the win_dialog layout and the given msg as text; it
     * checks for a null activity and prints any exception instead of throwing.
     */
    public void showwinDialog2(final Activity activiity, final int coin, String msg) {
        try {
            if (activiity != null) {
                final Dialog dialog = new Dialog(activiity, R.style.PauseDialog);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.win_dialog);

                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                TextView txt=dialog.findViewById(R.id.txt1);
                txt.setText(msg);

                ImageView yes=dialog.findViewById(R.id.txt_ok);
                yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        if(coin!=0) {
                            onBackPressed();
                        }
                    }
                });
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Used on the offline path. A reward reads "+ 5" followed by the win4 string, and a win reads
     * " +" and lucky_no, matching the local credit.
     */
    public void showwinDialog(final Activity activiity, final int coin, String msg) {
        final Dialog dialog = new Dialog(activiity, R.style.PauseDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.win_dialog2);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView txt=dialog.findViewById(R.id.txt1);
        StringBuilder sb=new StringBuilder();
        if(coin==0){
            sb.append("+ 5 "+getString(R.string.win4));
        }else {
            sb.append(" +"+lucky_no);
        }
        txt.setText(sb.toString());

        ImageView yes=dialog.findViewById(R.id.txt_ok);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // After a scratch win, OK leaves the screen through onBackPressed, so the
                // interstitial can show; after a reward the user stays to scratch.
                if(coin!=0) {
                    onBackPressed();
                }
            }
        });
        dialog.show();
    }

    /**
     * Server-path twin of showwinDialog: for a reward it shows the server message instead of the
     * fixed "+ 5" text.
     */
    public void showwinDialog22(final Activity activiity, final int coin, String msg) {
        final Dialog dialog = new Dialog(activiity, R.style.PauseDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.win_dialog2);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView txt=dialog.findViewById(R.id.txt1);
        StringBuilder sb=new StringBuilder();
        if(coin==0){
            sb.append(msg);
        }else {
            sb.append(" +"+lucky_no);
        }
        txt.setText(sb.toString());

        ImageView yes=dialog.findViewById(R.id.txt_ok);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if(coin!=0) {
                    onBackPressed();
                }
            }
        });
        dialog.show();
    }

    /**
     * Releases the Facebook rewarded and interstitial ads before the superclass teardown.
     */
    @Override
    public void onDestroy() {
        if (fb_rewardedVideoAd != null) {
            fb_rewardedVideoAd.destroy();
        }
        if (fb_InterstitialAd != null) {
            fb_InterstitialAd.destroy();
        }
        super.onDestroy();
    }

    /**
     * For any advertise value other than 1, starts loading the Facebook interstitial right away;
     * its dismiss handler completes the back navigation.
     */
    private void loadinterstitial() {
        if(pref==null){
            pref=new PrefManager(this);
        }

        if(pref.getInteger("advertise")!=1){
            fb_InterstitialAd = new InterstitialAd(this, getString(R.string.FB_INTERSTITIALID));
            fb_InterstitialAd.loadAd();
            fb_InterstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }

                // Calls the superclass directly, so this class's override is not re-entered and
                // the interstitial check is not repeated.
                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // leave the screen once the interstitial is closed
                    ScratchActivity.super.onBackPressed();
                }

                @Override
                public void onError(Ad ad, AdError adError) {

                }

                @Override
                public void onAdLoaded(Ad ad) {

                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });
        }
    }

    /**
     * Shows no Facebook interstitial. With advertise other than 1 it plays a Unity rewarded video
     * as a fallback for a failed Facebook video; with advertise 1 it grants the reward at once.
     */
    private void showinterstitial() {
        Log.e("Checking","call interstitial");
        if(pref==null){
            pref=new PrefManager(this);
        }

        if(pref.getInteger("advertise")!=1){
            adcounter = 1;
            // If the placement is already ready, the video is shown without re-initializing;
            // otherwise Unity is initialized with a listener like the one in showingad.
            if (UnityAds.isReady(getResources().getString(R.string.UNITY_REWARDID))) {
                adcounter = 2;
                alertDialog.dismiss();
                UnityAds.show(this, getResources().getString(R.string.UNITY_REWARDID));
            }else {
                UnityAds.initialize(this, getResources().getString(R.string.UNITY_GAMEID), new IUnityAdsListener() {
                    public void onUnityAdsReady(String string) {
                        if (adcounter == 1) {
                            adcounter = 2;
                            alertDialog.dismiss();
                            if (UnityAds.isReady(getResources().getString(R.string.UNITY_REWARDID))) {
                                UnityAds.show(ScratchActivity.this, getResources().getString(R.string.UNITY_REWARDID));
                            }
                        }
                    }

                    public void onUnityAdsStart(String string) {

                    }

                    // Unlike showingad, a skip here always leaves the screen and backcheck is not
                    // set, so the Facebook interstitial may show on the way out.
                    public void onUnityAdsFinish(String string, UnityAds.FinishState finishState) {
                        if (finishState == UnityAds.FinishState.COMPLETED) {
                            reward = true;
                            addscratch(ScratchActivity.this, 0, "reward_scratch");
                        } else if (finishState == UnityAds.FinishState.SKIPPED) {
                            Toast.makeText(ScratchActivity.this, "Watch full video to get Reward.", Toast.LENGTH_SHORT).show();
                            reward = false;
                            onBackPressed();
                        } else if (finishState == UnityAds.FinishState.ERROR) {
                            Log.d("MainActivity", "Ad Error");
                        }
                    }

                    // If the Unity fallback also errors, the blocking dialog is removed and the
                    // reward is granted anyway.
                    public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String string) {
                        alertDialog.dismiss();
                        reward = true;
                        addscratch(ScratchActivity.this, 0, "reward_scratch");
                    }
                }, Global.testMode);
                UnityAds.load(getResources().getString(R.string.UNITY_REWARDID));
            }
        }else {
            // Reached when advertise is 1: the blocking dialog is removed and 5 scratches are
            // granted without any video.
            alertDialog.dismiss();
            reward = true;
            addscratch(ScratchActivity.this, 0, "reward_scratch");
        }
    }

    /**
     * Tells the server, through the setadblock call with action Scratch, that a rewarded ad
     * failed. The reply is only logged and exceptions are printed.
     */
    private void notifyfailed() {
        try {
            apiRest service = apiClient.getClient().create(apiRest.class);
            String data_request = "{\"username\":\"" + pref.getString("user_id") + "\"," +
                    "\"action\":\"Scratch\"}";

            String data_enc = Java_AES_Cipher_key.encrypt(Global.key, Global.initVector, data_request).replaceAll("\n", "");
            Call<AdBlock> call = service.setadblock(data_enc);

            call.enqueue(new Callback<AdBlock>() {
                @Override
                public void onResponse(Call<AdBlock> call, Response<AdBlock> response) {
                    Log.e(TAG, "notify ad failed");
                }

                @Override
                public void onFailure(Call<AdBlock> call, Throwable t) {
                    Log.e("MainActivity", t.toString());
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Leaves the screen. When advertise is not 1 and backcheck is false, a loaded Facebook
     * interstitial is shown first and its dismiss handler then finishes the activity. If no
     * interstitial is loaded, the activity leaves at once.
     */
    @Override
    public void onBackPressed() {
        // Set after an unfinished rewarded video, so the user is not shown a second ad.
        if(backcheck){
            super.onBackPressed();
        }else {
            if (pref.getInteger("advertise") == 1) {
                super.onBackPressed();
            } else {
                if (fb_InterstitialAd == null) {
                    super.onBackPressed();
                } else {
                    if (fb_InterstitialAd.isAdLoaded()) {
                        fb_InterstitialAd.show();
                    } else {
                        super.onBackPressed();
                    }
                }
            }
        }
    }
}
