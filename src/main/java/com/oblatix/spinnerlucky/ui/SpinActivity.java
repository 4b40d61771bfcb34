/*
 * Runs a twelve-slot prize wheel. In live mode each turn spends a stored spin and the landing slot
 * pays coins or extra spins; in trial mode the wheel turns with no reward. The spin button picks a
 * target index, and the wheel's reach-target listener passes a live result to setcoins, which
 * calls addcoin or addspin. These either sync counts with the server through encrypted requests or
 * change the preference counts locally when no user id is stored, then show a win dialog whose OK
 * button unlocks the wheel. The shared checkspin flag is cleared when a spin starts and set again
 * on dialog confirmation, request failure or a trial landing; back navigation is ignored while it
 * is false. Running out of spins offers a rewarded video from Unity Ads or Facebook Audience
 * Network, chosen by the stored advertise flag, and a server flag can trigger a delayed
 * notification showing another user's name, message and avatar.
 */
package com.oblatix.spinnerlucky.ui;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.bluehomestudio.luckywheel.LuckyWheel;
import com.bluehomestudio.luckywheel.OnLuckyWheelReachTheTarget;
import com.bluehomestudio.luckywheel.WheelItem;
import com.oblatix.spinnerlucky.R;
import com.oblatix.spinnerlucky.api.Java_AES_Cipher_key;
import com.oblatix.spinnerlucky.api.apiClient;
import com.oblatix.spinnerlucky.api.apiRest;
import com.oblatix.spinnerlucky.config.Global;
import com.oblatix.spinnerlucky.constant.PrefManager;
import com.oblatix.spinnerlucky.model.AdBlock;
import com.oblatix.spinnerlucky.model.Spin;
import com.oblatix.spinnerlucky.model.Spin_Coin;
import com.oblatix.spinnerlucky.model.WinNotification;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdExtendedListener;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.aviran.cookiebar2.CookieBar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SpinActivity extends AppCompatActivity{


    private static final String TAG = "SpinActivity";
    private LuckyWheel luckyWheel;
    private PrefManager pref;
    private Button btn_spin;
    private ImageView back;
    private TextView txt_counter, txt_coin;
    private Switch switch1;
    private AlertDialog alertDialog;
    private RewardedVideoAd fb_rewardedVideoAd;
    /**
     * Guards the Unity ready callback so one rewarded request shows its video at most once: each
     * request resets it to 1, and the first ready event or a direct show moves it to 2.
     */
    private int adcounter = 1;
    /**
     * Slot indices from the last successful coin response, held as strings; when non-empty, the
     * next live spin draws its target from this list instead of at random, so each entry must
     * parse as an int.
     */
    List<String> array = new ArrayList<>();
    /**
     * Text for the paid-reward notification, filled from the win-notification response; avtar is
     * the image URL fetched by DownloadImagesTask.
     */
    String avtar = "", name = "", msg = "";
    /**
     * Avatar decoded by DownloadImagesTask, or null when the download failed; the notification
     * uses it only when non-null.
     */
    Bitmap bitmap;
    private Animation animation;
    /**
     * Plays the spin sound at the start of a turn when sound is on; released in onDestroy.
     */
    MediaPlayer mediaPlayer;
    private boolean sound = true;
    /**
     * True when a new spin may start and back navigation is honoured; cleared when a spin begins
     * and set again by the win dialog's OK button, a failed or rejected request, or a trial
     * landing.
     */
    boolean checkspin = true;
    /**
     * Holds "live" or "trial"; only "live" spends spins and pays out on landing.
     */
    private String trial = "live";
    /**
     * Target slot of the current spin: trial spins use 0 to 11, random live spins 1 to 12.
     */
    private int lucky_no = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Both window calls run before setContentView, because requestWindowFeature is rejected
        // once content has been set.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN); // hide status bar
        requestWindowFeature(Window.FEATURE_NO_TITLE); // hide titlebar
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spin);
        // The wheel is built first because initview calls setaction and setsound on it.
        setUpWheel();
        initview();

    }


    private void initview() {
        pref = new PrefManager(SpinActivity.this);
        sound = pref.getBoolean("sound");
        btn_spin = findViewById(R.id.btn_start);
        back = findViewById(R.id.back);
        switch1 = findViewById(R.id.switch1);
        txt_counter = findViewById(R.id.txt_counter);
        txt_coin = findViewById(R.id.txt_coin);
        // Labels start from the stored counts and are refreshed after every server or local
        // reward.
        txt_counter.setText(String.valueOf(pref.getInteger("user_spin")));
        txt_coin.setText(String.valueOf(pref.getInteger("user_coin")));
        mediaPlayer = MediaPlayer.create(this, R.raw.spin);
        animation = AnimationUtils.loadAnimation(SpinActivity.this, R.anim.push_down);

        // Checked means live play, and the wheel accepts turns only while at least one spin
        // remains. Unchecked switches to trial, which leaves the wheel's action state as it is and
        // never spends or pays.
        switch1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    Toast.makeText(SpinActivity.this, "Live", Toast.LENGTH_SHORT).show();
                    trial = "live";
                    checkspin = true;
                    if (pref.getInteger("user_spin") > 0) {
                        luckyWheel.setaction(checkspin);
                    } else {
                        luckyWheel.setaction(false);
                    }
                } else {
                    checkspin = true;
                    switch1.setClickable(true);
                    Toast.makeText(SpinActivity.this, "Trial", Toast.LENGTH_SHORT).show();
                    trial = "trial";
                }
            }
        });


        // Clicks are ignored while a spin or its reward is pending (checkspin false). Each
        // accepted spin locks the switch and the wheel so the mode and the target cannot change
        // mid-turn.
        btn_spin.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (checkspin) {
                    btn_spin.startAnimation(animation);
                    // Trial spin: the target is uniform over 0 to 11, and the landing listener
                    // only unlocks the controls again.
                    if (!trial.equals("live")) {

                        switch1.setClickable(false);
                        checkspin = false;
                        luckyWheel.setaction(checkspin);
                        Random r = new Random();
                        lucky_no = r.nextInt(12);
                        luckyWheel.setTarget(lucky_no);
                        if (sound) {
                            mediaPlayer.start();
                        }
                        luckyWheel.rotateWheelTo(lucky_no);

                    } else if (pref.getInteger("user_spin") > 0) {
                        switch1.setClickable(false);
                        checkspin = false;
                        luckyWheel.setaction(checkspin);
                        Random r = new Random();
                        Random rr = new Random();
                        // A server-supplied group wins over local randomness; for example, a group
                        // of "4" and "9" gives target 4 or 9 with equal chance.
                        if (array.size() > 0) {
                            lucky_no = Integer.parseInt(array.get(r.nextInt(array.size())));
                        } else {
                            // nextInt(12) + 1 yields 1 to 12, the range of slots that setcoins
                            // pays on.
                            lucky_no = r.nextInt(12) + 1;
                            // While spin_counter is at most FIRST_TARGET, slots 3 (extra spins)
                            // and 12 (1000 coins) are redrawn: nextInt(8) + 4 gives 4 to 11, so a
                            // draw of 12 becomes any of 4 to 11.
                            if (pref.getInteger("spin_counter") <= Global.FIRST_TARGET) {
                                if (lucky_no == 3 || lucky_no == 12) {
                                    lucky_no = rr.nextInt(12 - 4) + 4;
                                }

                            } else if (pref.getInteger("spin_counter") >= Global.SECOND_TARGET) {
                                // When the counter reaches SECOND_TARGET it restarts at 0, so the
                                // redraw window applies again from the next spin; addcoin raises
                                // the counter on every coin landing.
                                pref.setInteger("spin_counter", 0);
                            } else {
                                if (pref.getInteger("spin_counter") == Global.SECOND_TARGET) {
                                    pref.setInteger("spin_counter", 0);
                                }
                            }
                        }
                        luckyWheel.setTarget(lucky_no);
                        if (sound) {
                            mediaPlayer.start();
                        }
                        luckyWheel.rotateWheelTo(lucky_no);

                    } else {
                        // No spins left in live mode: offer a rewarded video that grants spins.
                        showSelectDialog(SpinActivity.this);
                    }
                }

            }

        });
        back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Creates the progress dialog here so alertDialog exists before any ad callback dismisses
        // it.
        setdialog();
        // Wheel interaction and sound are switched on here only when spins remain; otherwise the
        // switch listener and the win dialogs decide later.
        if (pref.getInteger("user_spin") > 0) {
            luckyWheel.setaction(true);
            luckyWheel.setsound(sound);
        }
        // Preloads the exit ad used by onBackPressed.
        loadinterstitial();
    }

    /**
     * Exit interstitial created by loadinterstitial and shown by onBackPressed once it has loaded.
     */
    InterstitialAd fb_InterstitialAd, fb_InterstitialAd2;

    private void loadinterstitial() {
        if (pref == null) {
            pref = new PrefManager(SpinActivity.this);
        }
        // advertise == 1 selects Unity Ads; any other value selects Facebook Audience Network.
        if (pref.getInteger("advertise") == 1) {


            // Unity is initialized with a listener whose finish callback leaves the screen.
            UnityAds.initialize(this, getResources().getString(R.string.UNITY_GAMEID), new IUnityAdsListener() {
                @Override
                public void onUnityAdsReady(String s) {

                }

                @Override
                public void onUnityAdsStart(String s) {

                }

                @Override
                public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
                    // Going to super skips this class's onBackPressed, so neither the checkspin
                    // test nor another ad attempt runs on this exit.
                    SpinActivity.super.onBackPressed();
                }

                @Override
                public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {

                }
            }, Global.testMode);


        } else {
            fb_InterstitialAd = new InterstitialAd(this, getString(R.string.FB_INTERSTITIALID));
            // Loading starts before the listener is attached; in this flow the listener matters
            // only for the dismissal of a shown ad.
            fb_InterstitialAd.loadAd();
            fb_InterstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Dismissing the interstitial completes the back press that onBackPressed
                    // deferred; super is used so the ad is not shown again.
                    SpinActivity.super.onBackPressed();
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
     * Fallback after a rewarded request fails. In Unity mode it initializes again and shows the
     * rewarded placement once ready; otherwise it shows a loaded placement at once or initializes
     * and waits for one.
     */
    private void showinterstitial() {
        Log.e("Checking", "call interstitial");

        if (pref == null) {
            pref = new PrefManager(SpinActivity.this);
        }
        if (pref.getInteger("advertise") == 1) {


            // Reset so the first ready event for this request shows the video.
            adcounter = 1;
            UnityAds.initialize(this, getResources().getString(R.string.UNITY_GAMEID), new IUnityAdsListener() {
                @Override
                public void onUnityAdsReady(String s) {
                    if (adcounter == 1) {
                        adcounter = 2;
                        // The progress dialog closes before the video appears.
                        alertDialog.dismiss();
                        if (UnityAds.isReady(getResources().getString(R.string.UNITY_REWARDID))) {
                            UnityAds.show(SpinActivity.this, getResources().getString(R.string.UNITY_REWARDID));
                        }
                    }
                }

                @Override
                public void onUnityAdsStart(String s) {

                }

                @Override
                public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
                    // In this branch every finish state, including a skip, grants reward spins.
                    addspin(SpinActivity.this, "reward_spin");
                }

                @Override
                public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
                    alertDialog.dismiss();
                    // An ad error also grants spins here, after the progress dialog closes.
                    addspin(SpinActivity.this, "reward_spin");
                }
            }, Global.testMode);
            // Loading is requested right after initialize; the ready callback then performs the
            // show.
            UnityAds.load(getResources().getString(R.string.UNITY_REWARDID));

        } else {
            // Shows the Unity rewarded placement directly when it is already loaded; setting
            // adcounter to 2 stops a later ready event from showing it a second time.
            adcounter = 1;
            if (UnityAds.isReady(getResources().getString(R.string.UNITY_REWARDID))) {
                adcounter = 2;
                alertDialog.dismiss();
                UnityAds.show(SpinActivity.this, getResources().getString(R.string.UNITY_REWARDID));
            } else {
                UnityAds.initialize(this, getResources().getString(R.string.UNITY_GAMEID), new IUnityAdsListener() {
                    @Override
                    public void onUnityAdsReady(String s) {
                        if (adcounter == 1) {
                            adcounter = 2;
                            alertDialog.dismiss();
                            if (UnityAds.isReady(getResources().getString(R.string.UNITY_REWARDID))) {
                                UnityAds.show(SpinActivity.this, getResources().getString(R.string.UNITY_REWARDID));
                            }
                        }
                    }

                    @Override
                    public void onUnityAdsStart(String s) {

                    }

                    @Override
                    public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
                        // Here only a fully watched video grants spins; a skip shows a hint and an
                        // error is only logged.
                        if (finishState == UnityAds.FinishState.COMPLETED) {
                            addspin(SpinActivity.this, "reward_spin");
                        } else if (finishState == UnityAds.FinishState.SKIPPED) {
                            Toast.makeText(SpinActivity.this, "Watch full video to get Reward.", Toast.LENGTH_SHORT).show();
                        } else if (finishState == UnityAds.FinishState.ERROR) {
                            Log.d("MainActivity", "Ad Error");
                        }
                    }

                    @Override
                    public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
                        // An ad error still grants spins after the progress dialog closes.
                        alertDialog.dismiss();
                        addspin(SpinActivity.this, "reward_spin");
                    }
                }, Global.testMode);
                UnityAds.load(getResources().getString(R.string.UNITY_REWARDID));
            }

        }
    }


    @Override
    public void onStop() {
        // Stops the wheel's own sound when the screen leaves the foreground.
        if (luckyWheel != null) {
            luckyWheel.stopsound();
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Releases the spin sound player when the activity is destroyed.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        super.onDestroy();
    }


    /**
     * Builds twelve slots that cycle four colours three times; the reach-target listener decides
     * what each landing means.
     */
    private void setUpWheel() {
        final ArrayList<WheelItem> wheelItems = new ArrayList<>();
        luckyWheel = findViewById(R.id.lwv);
        // lucky_no is still 0 at this point.
        luckyWheel.setTarget(lucky_no);
        wheelItems.add(new WheelItem(ContextCompat.getColor(this, R.color.colorYellow)));
        wheelItems.add(new WheelItem(ContextCompat.getColor(this, R.color.colorLightGreen)));
        wheelItems.add(new WheelItem(ContextCompat.getColor(this, R.color.colorDeepOrange)));
        wheelItems.add(new WheelItem(ContextCompat.getColor(this, R.color.colorLightBlue)));
        wheelItems.add(new WheelItem(ContextCompat.getColor(this, R.color.colorYellow)));
        wheelItems.add(new WheelItem(ContextCompat.getColor(this, R.color.colorLightGreen)));
        wheelItems.add(new WheelItem(ContextCompat.getColor(this, R.color.colorDeepOrange)));
        wheelItems.add(new WheelItem(ContextCompat.getColor(this, R.color.colorLightBlue)));
        wheelItems.add(new WheelItem(ContextCompat.getColor(this, R.color.colorYellow)));
        wheelItems.add(new WheelItem(ContextCompat.getColor(this, R.color.colorLightGreen)));
        wheelItems.add(new WheelItem(ContextCompat.getColor(this, R.color.colorDeepOrange)));
        wheelItems.add(new WheelItem(ContextCompat.getColor(this, R.color.colorLightBlue)));
        luckyWheel.addWheelItems(wheelItems);
        // Called with the index the wheel stopped on. Live turns pay out through setcoins, while
        // trial turns only unlock the switch, the spin flag and the wheel.
        luckyWheel.setLuckyWheelReachTheTarget(new OnLuckyWheelReachTheTarget() {
            public void onReachTarget(int mIndex) {
                if (trial.equals("live")) {
                    // checkspin stays false here; the win dialog's OK button or a failed request
                    // sets it back.
                    setcoins(mIndex);
                } else {
                    switch1.setClickable(true);
                    checkspin = true;
                    luckyWheel.setaction(checkspin);

                }
            }
        });
    }


    /**
     * Rewarded-video path offered when spins run out: shows the non-cancelable progress dialog,
     * then requests a rewarded ad from the network chosen by the advertise flag; a finished video
     * grants spins through addspin.
     */
    private void showingad() {
        // Reuses the dialog built by setdialog, and builds the same dialog if it is missing.
        if (alertDialog != null) {
            alertDialog.show();
        } else {
            AlertDialog.Builder builder1 = new AlertDialog.Builder(SpinActivity.this);
            builder1.setMessage("Showing Ad");
            builder1.setCancelable(false);
            alertDialog = builder1.create();
            alertDialog.show();

        }

        if (pref == null) {
            pref = new PrefManager(SpinActivity.this);
        }

        if (pref.getInteger("advertise") == 1) {
            // Reset so only the first ready event for this request shows the video.
            adcounter = 1;
            UnityAds.initialize(this, getResources().getString(R.string.UNITY_GAMEID), new IUnityAdsListener() {
                @Override
                public void onUnityAdsReady(String s) {
                    if (adcounter == 1) {
                        adcounter = 2;
                        alertDialog.dismiss();
                        if (UnityAds.isReady(getResources().getString(R.string.UNITY_REWARDID))) {
                            UnityAds.show(SpinActivity.this, getResources().getString(R.string.UNITY_REWARDID));
                        }
                    }
                }

                @Override
                public void onUnityAdsStart(String s) {

                }

                @Override
                public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
                    // Only a fully watched video grants spins; a skip shows a hint and an error is
                    // logged.
                    if (finishState == UnityAds.FinishState.COMPLETED) {
                        addspin(SpinActivity.this, "reward_spin");
                    } else if (finishState == UnityAds.FinishState.SKIPPED) {
                        Toast.makeText(SpinActivity.this, "Watch full video to get reward.", Toast.LENGTH_SHORT).show();
                    } else if (finishState == UnityAds.FinishState.ERROR) {
                        Log.d("MainActivity", "Ad Error");
                    }
                }

                @Override
                public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
                    // On a Unity error, showinterstitial tries the rewarded placement again and
                    // notifyfailed reports the failure to the server.
                    showinterstitial();
                    notifyfailed();
                }
            }, Global.testMode);
            UnityAds.load(getResources().getString(R.string.UNITY_REWARDID));

        } else {

            // A new rewarded ad object is created for each request and replaces the field.
            fb_rewardedVideoAd = new RewardedVideoAd(this, getString(R.string.FB_REWARDEDID));
            fb_rewardedVideoAd.setAdListener(new RewardedVideoAdExtendedListener() {

                @Override
                public void onRewardedVideoCompleted() {
                    // The reward is granted on completion, whether or not the close event follows.
                    addspin(SpinActivity.this, "reward_spin");

                }


                @Override
                public void onError(Ad ad, AdError adError) {
                    // Rewarded video ad failed to load
                    showinterstitial();
                    // A failed load falls back to the Unity path in showinterstitial and reports
                    // the failure to the server.
                    notifyfailed();
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Rewarded video ad is loaded and ready to be displayed
                    alertDialog.dismiss();
                    // The video is shown as soon as it loads, after the progress dialog closes.
                    fb_rewardedVideoAd.show();
                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }


                @Override
                public void onRewardedVideoClosed() {

                }

                @Override
                public void onRewardedVideoActivityDestroyed() {

                }
            });


            // Loading starts after the listener is attached, so onAdLoaded and onError reach it.
            fb_rewardedVideoAd.loadAd();
        }
    }


    /**
     * No-spins prompt: txt0 is hidden and the no-life text is shown. OK starts the rewarded video
     * flow, while cancel or a tap outside only closes the dialog.
     */
    public void showSelectDialog(Activity activity) {
        final Dialog dialog = new Dialog(activity, R.style.PauseDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.general_item);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView txt0 = dialog.findViewById(R.id.txt0);
        TextView txt1 = dialog.findViewById(R.id.txt1);
        txt0.setVisibility(View.GONE);
        txt1.setText(getString(R.string.no_life));
        TextView txt_ok = dialog.findViewById(R.id.txt_ok);
        txt_ok.setText(getString(R.string.ok));
        txt_ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (pref == null) {
                    pref = new PrefManager(SpinActivity.this);
                }
                showingad();
                dialog.dismiss();

            }
        });
        TextView txt_cancel = dialog.findViewById(R.id.txt_cancel);
        txt_cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        dialog.show();
    }


    /**
     * Builds the non-cancelable "Showing Ad" dialog that ad callbacks dismiss; it is not shown
     * here.
     */
    private void setdialog() {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(SpinActivity.this);
        builder1.setMessage("Showing Ad");
        builder1.setCancelable(false);
        alertDialog = builder1.create();
    }

    /**
     * Maps the landing slot to a reward. Slots 1 and 2 give 30 and 40 coins, slots 4 to 9 give 50
     * to 100 in steps of ten, slots 10 and 11 give 10 and 20, slot 12 gives 1000 and slot 3 grants
     * extra spins. Any other index, such as 0, grants nothing, so checkspin stays false and the
     * wheel stays locked.
     */
    private void setcoins(int mIndex) {

        if (mIndex == 1) {
            addcoin(SpinActivity.this, 30, "one_spin");
        } else if (mIndex == 2) {
            addcoin(SpinActivity.this, 40, "one_spin");
        } else if (mIndex == 3) {
            addspin(SpinActivity.this, "spin_win");
        } else if (mIndex == 4) {
            addcoin(SpinActivity.this, 50, "one_spin");
        } else if (mIndex == 5) {
            addcoin(SpinActivity.this, 60, "one_spin");
        } else if (mIndex == 6) {
            addcoin(SpinActivity.this, 70, "one_spin");
        } else if (mIndex == 7) {
            addcoin(SpinActivity.this, 80, "one_spin");
        } else if (mIndex == 8) {
            addcoin(SpinActivity.this, 90, "one_spin");
        } else if (mIndex == 9) {
            addcoin(SpinActivity.this, 100, "one_spin");
        } else if (mIndex == 10) {
            addcoin(SpinActivity.this, 10, "one_spin");
        } else if (mIndex == 11) {
            addcoin(SpinActivity.this, 20, "one_spin");
        } else if (mIndex == 12) {
            addcoin(SpinActivity.this, 1000, "one_spin");
        }

    }


    /**
     * Grants reward spins. With a stored user id it posts an encrypted JSON request and copies the
     * server's coin, spin, scratch and exit flags into preferences; without one it adds 5 spins
     * locally. msg is sent as the user_spin value, for example "reward_spin" after a video or
     * "spin_win" from slot 3.
     */
    public void addspin(final Activity activity, final String msg) {
        if (activity != null) {
            try {
                // An empty user_id means no account, so counts are kept only in preferences.
                if (!pref.getString("user_id").equals("")) {
                    Date currentTime = Calendar.getInstance().getTime();
                    String version = String.valueOf(15);
                    // The JSON is built by string concatenation, with time taken from
                    // Date.toString of the current moment; newlines are stripped from the
                    // encrypted text before it is sent.
                    apiClient.getClient().create(apiRest.class)
                            .update_spin(Java_AES_Cipher_key.encrypt(Global.key, Global.initVector, "{\"username\":\"" + pref.getString("user_id") + "\",\"user_spin\":\"" + msg + "\",\"time\":\"" + currentTime + "\",\"version\":\"" + version + "\",\"type\":\"reward_spin\"}").replaceAll("\n", ""))
                            .enqueue(new Callback<Spin>() {
                                public void onResponse(Call<Spin> call, Response<Spin> response) {

                                    // A body and a code of 200 are both needed before any count is
                                    // replaced; otherwise only checkspin is restored, and the
                                    // wheel's action state is left to the dialogs.
                                    if (response.body() != null && response.isSuccessful()) {
                                        if (response.body().getCode() == 200) {
                                            // A value of "0" is stored as 0 directly; any other
                                            // value is parsed as an int.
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
                                            // When user_alive_spinwin is 1, the win dialog's OK
                                            // button leaves the screen, and the server message is
                                            // also kept under "msg" in that case.
                                            pref.setInteger("user_alive_spinwin", Integer.valueOf(response.body().getAlive().toString()));
                                            if (Integer.valueOf(response.body().getAlive().toString()) == 1) {
                                                pref.setString("msg", response.body().getMessage());
                                            }
                                            // The server's own message text is shown unchanged,
                                            // through the text-only dialog.
                                            showwinDialog(SpinActivity.this, response.body().getMessage());
                                            txt_counter.setText(String.valueOf(pref.getInteger("user_spin")));
                                            txt_coin.setText(String.valueOf(pref.getInteger("user_coin")));
                                            // A scratch value of "false" stores 0; anything else
                                            // is parsed as the scratch count.
                                            if (!response.body().getScratch().equals("false")) {
                                                pref.setInteger("user_scratch", Integer.valueOf(response.body().getScratch().toString()));
                                            } else {
                                                pref.setInteger("user_scratch", 0);
                                            }
                                        } else {
                                            checkspin = true;
                                        }
                                    } else {
                                        Log.e(TAG, "Response nullll ");
                                        checkspin = true;
                                    }
                                }

                                public void onFailure(Call<Spin> call, Throwable t) {
                                    checkspin = true;
                                    Toast.makeText(SpinActivity.this, "Something went wrong. Please try again", Toast.LENGTH_SHORT).show();

                                }
                            });

                } else {
                    // Both branches add 5 spins locally, the same count the win dialog text shows.
                    if (msg.equals("spin_win")) {
                        pref.setInteger("user_spin", pref.getInteger("user_spin") + 5);
                    } else {
                        pref.setInteger("user_spin", pref.getInteger("user_spin") + 5);
                    }
                    // win = 0 selects the spins wording in the dialog.
                    showwinDialog(SpinActivity.this, 0, msg);
                    txt_counter.setText(String.valueOf(pref.getInteger("user_spin")));
                    txt_coin.setText(String.valueOf(pref.getInteger("user_coin")));
                }
            } catch (Exception e) {
                e.printStackTrace();

            }
        }
    }


    /**
     * Pays coins for a landing. spin_counter rises first, on every call, and drives the slot 3 and
     * 12 redraw window in the spin handler. With a user id the server applies the win and returns
     * the new totals; without one, the coins are added and one spin is deducted locally.
     */
    public void addcoin(final Activity activity, final int coin, final String msg) {

        try {
            pref.setInteger("spin_counter", pref.getInteger("spin_counter") + 1);
            if (activity != null) {
                if (!pref.getString("user_id").equals("")) {
                    Date currentTime = Calendar.getInstance().getTime();
                    String version = String.valueOf(15);
                    // The request carries the coin amount, with msg as user_spin; the server's
                    // reply sets the spin count, so this path makes no local deduction.
                    apiClient.getClient().create(apiRest.class)
                            .update_spin_coin(Java_AES_Cipher_key.encrypt(Global.key, Global.initVector, "{\"username\":\"" + pref.getString("user_id") + "\",\"user_spin\":\"" + msg + "\",\"user_coin\":\"" + String.valueOf(coin) + "\",\"time\":\"" + currentTime + "\",\"version\":\"" + version + "\"}").replaceAll("\n", ""))
                            .enqueue(new Callback<Spin_Coin>() {
                                public void onResponse(@NonNull Call<Spin_Coin> call, @NonNull Response<Spin_Coin> response) {
                                    if (response.body() != null && response.isSuccessful()) {
                                        if (response.body().getCode() == 200) {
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
                                            // The returned group replaces the local list and
                                            // steers the target of the next live spin.
                                            array = response.body().getGroup();
                                            // Same exit-flag and message handling as in addspin.
                                            pref.setInteger("user_alive_spinwin", Integer.valueOf(response.body().getAlive().toString()));
                                            if (Integer.valueOf(response.body().getAlive().toString()) == 1) {
                                                pref.setString("msg", response.body().getMessage());
                                            }
                                            // The dialog shows the local coin value passed in, not
                                            // a figure from the server.
                                            showwinDialog(SpinActivity.this, coin, "a");
                                            txt_counter.setText(String.valueOf(pref.getInteger("user_spin")));
                                            txt_coin.setText(String.valueOf(pref.getInteger("user_coin")));

                                            // A notify value of "1" sets the paid-reward flag and
                                            // fetches the notification content.
                                            if (response.body().getNotify().equals("1")) {
                                                pref.setInteger("notify_reward", 1);
                                                notifypaid();
                                            }
                                        } else {
                                            // On a rejected code, an empty body or a failure, the
                                            // wheel is unlocked without changing any count.
                                            checkspin = true;
                                            luckyWheel.setaction(checkspin);
                                        }
                                    } else {
                                        Log.e(TAG, "response nullll ");
                                        checkspin = true;
                                        luckyWheel.setaction(checkspin);
                                    }
                                }

                                public void onFailure(@NonNull Call<Spin_Coin> call, Throwable t) {
                                    checkspin = true;
                                    luckyWheel.setaction(checkspin);
                                    Toast.makeText(SpinActivity.this, "Something went wrong. Please try again", Toast.LENGTH_SHORT).show();

                                }
                            });


                } else {
                    // Local accounting: for example, 5 spins and 200 coins with a landing on slot
                    // 9 become 4 spins and 300 coins.
                    showwinDialog(SpinActivity.this, coin, "a");
                    pref.setInteger("user_coin", pref.getInteger("user_coin") + coin);
                    pref.setInteger("user_spin", pref.getInteger("user_spin") - 1);
                    txt_counter.setText(String.valueOf(pref.getInteger("user_spin")));
                    txt_coin.setText(String.valueOf(pref.getInteger("user_coin")));
                    // With no server round trip, the wheel is unlocked at once and again by the
                    // dialog's OK button.
                    checkspin = true;
                    luckyWheel.setaction(checkspin);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Win dialog with composed text. win = 0 gives win1, " 5 " and win3 for a spin reward, and any
     * other value gives win1, " N " and win2; 1000 also swaps in the mega win icon. For example, a
     * win of 40 reads win1, " 40 ", win2.
     */
    public void showwinDialog(final Activity activity, int win, String from) {
        if (activity != null) {
            try {
                final Dialog dialog = new Dialog(activity, R.style.PauseDialog);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // Not cancelable, so only the OK image can close the dialog and restore the spin
                // state.
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.win_dialog);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                TextView txt1 = dialog.findViewById(R.id.txt1);
                ImageView imgwin = dialog.findViewById(R.id.img_win);
                StringBuilder winmsg = new StringBuilder();
                winmsg.append(getString(R.string.win1));
                if (win == 0) {
                    if (from.equals("spin_win")) {
                        winmsg.append(" 5 ");
                    } else {
                        winmsg.append(" 5 ");
                    }
                    winmsg.append(getString(R.string.win3));
                } else {
                    if (win == 1000) {
                        imgwin.setImageResource(R.drawable.mega_win_icon);
                    }
                    winmsg.append(" " + String.valueOf(win) + " ");
                    winmsg.append(getString(R.string.win2));
                }
                txt1.setText(winmsg.toString());
                ImageView txt_ok = dialog.findViewById(R.id.txt_ok);
                // OK restores the spin flag and the switch, enables the wheel only if spins
                // remain, and leaves the screen when the server set the exit flag.
                txt_ok.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        switch1.setClickable(true);
                        checkspin = true;
                        if (pref.getInteger("user_spin") > 0) {
                            luckyWheel.setaction(checkspin);
                        } else {
                            luckyWheel.setaction(false);
                        }

                        dialog.dismiss();
                        if (pref.getInteger("user_alive_spinwin") == 1) {

                            // checkspin is already true here, so onBackPressed goes on to the exit
                            // ad or closes the screen.
                            onBackPressed();
                        }

                    }
                });
                dialog.show();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same dialog and OK behaviour as the other overload, but shows the given text unchanged;
     * addspin uses it for server messages.
     */
    public void showwinDialog(final Activity activity, String from) {
        if (activity != null) {
            try {
                final Dialog dialog = new Dialog(activity, R.style.PauseDialog);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.win_dialog);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                TextView txt1 = dialog.findViewById(R.id.txt1);
                txt1.setText(from);
                ImageView txt_ok = dialog.findViewById(R.id.txt_ok);
                txt_ok.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        switch1.setClickable(true);
                        checkspin = true;
                        if (pref == null) {
                            pref = new PrefManager(activity);
                        }
                        if (pref.getInteger("user_spin") > 0) {
                            luckyWheel.setaction(checkspin);
                        } else {
                            luckyWheel.setaction(false);
                        }

                        dialog.dismiss();
                        if (pref.getInteger("user_alive_spinwin") == 1) {
                            onBackPressed();
                        }

                    }
                });
                dialog.show();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Reports a failed rewarded ad to the server with the user id and the action "Spinwin"; both
     * outcomes are only logged.
     */
    private void notifyfailed() {
        try {
            apiClient.getClient().create(apiRest.class)
                    .setadblock(Java_AES_Cipher_key.encrypt(Global.key, Global.initVector, "{\"username\":\"" + pref.getString("user_id") + "\",\"action\":\"Spinwin\"}").replaceAll("\n", ""))
                    .enqueue(new Callback<AdBlock>() {
                        public void onResponse(Call<AdBlock> call, Response<AdBlock> response) {
                            Log.e(TAG, "notify ad failed");

                        }


                        public void onFailure(Call<AdBlock> call, Throwable t) {
                            Log.e("MainActivity", t.toString());

                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Downloads the image at avtar off the main thread, stores the result in bitmap and then
     * schedules the reward notification.
     */
    public class DownloadImagesTask extends AsyncTask<ImageView, Void, Bitmap> {

        public DownloadImagesTask() {
        }

        @Override
        protected Bitmap doInBackground(ImageView... params) {
            return download_Image(avtar);

        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // onPostExecute runs on the main thread after the download, so the notification always
            // sees the finished result, even when it is null.
            bitmap = result;
            showpersonwindialog();


        }

        /**
         * Returns null on any failure, such as a bad URL, a network error or an undecodable
         * stream; once opened, the connection is closed on every path.
         */
        private Bitmap download_Image(String url) {

            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                try (InputStream is = conn.getInputStream()) {
                    return BitmapFactory.decodeStream(is);
                } finally {
                    conn.disconnect();
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }

        }

    }

    /**
     * Shows the paid-reward notification 1.5 seconds later, once per flag: notify_reward is
     * cleared before the cookie bar appears, so a repeat call shows nothing until addcoin sets the
     * flag again.
     */
    public void showpersonwindialog() {

        try {
            // The Handler binds to the calling thread's looper; the call from onPostExecute is on
            // the main thread.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    if (pref != null) {
                        pref = new PrefManager(SpinActivity.this);
                    }
                    if (pref.getInteger("notify_reward") == 1) {
                        pref.setInteger("notify_reward", 0);
                        // Bottom cookie bar with name as title and msg as message, auto-dismissed
                        // after 4 seconds or swiped away; the icon is set only when the download
                        // produced a bitmap.
                        CookieBar.build(SpinActivity.this).setCustomView(R.layout.reward_notify_layout).setCustomViewInitializer(new CookieBar.CustomViewInitializer() {
                            @Override
                            public void initView(@NonNull View customView) {
                                ImageView iv_icon = customView.findViewById(R.id.iv_icon);

                                if (bitmap != null) {
                                    iv_icon.setImageBitmap(bitmap);
                                }
                            }
                        })
                                .setTitle(name)
                                .setMessage(msg)
                                .setEnableAutoDismiss(true)
                                .setSwipeToDismiss(true)
                                .setCookiePosition(Gravity.BOTTOM)
                                .setDuration(4000).show();

                    }

                }
            }, 1500);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Fetches whom to show in the paid-reward notification when the flag is set and a user id
     * exists. Non-empty msg, avatar and name replace the stored values; only a non-empty name
     * starts the avatar download, which in turn shows the notification.
     */
    private void notifypaid() {

        try {

            if (pref != null) {
                pref = new PrefManager(this);
            }
            if (pref.getInteger("notify_reward") == 1 && !pref.getString("user_id").equals("")) {

                String json = "{\"username\":\"" + pref.getString("user_id") + "\"}";
                String encyptjson = Java_AES_Cipher_key.encrypt(Global.key, Global.initVector, json).replaceAll("\n", "");
                apiClient.getClient().create(apiRest.class)
                        .winnotification(pref.getString("user_id"))
                        .enqueue(new Callback<WinNotification>() {
                            public void onResponse(@NonNull Call<WinNotification> call, @NonNull Response<WinNotification> response) {
                                // An empty body ends the flow and leaves notify_reward set for a
                                // later call.
                                if (response.body() == null) {
                                    return;
                                }
                                if (!response.body().getMsg().equals("")) {
                                    msg = response.body().getMsg();
                                }
                                if (!response.body().getAvatar().equals("")) {
                                    avtar = response.body().getAvatar();
                                }
                                if (!response.body().getName().equals("")) {
                                    name = response.body().getName();
                                    DownloadImagesTask task = new DownloadImagesTask();
                                    task.execute();
                                }

                            }

                            public void onFailure(Call<WinNotification> call, Throwable t) {
                                Log.e(TAG, t.toString());

                            }
                        });

            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Back is ignored while checkspin is false, that is during a spin or before its win dialog is
     * confirmed. Otherwise the wheel sound stops, and the screen closes directly in Unity mode or
     * through a loaded Facebook interstitial whose dismissal finishes the exit.
     */
    @Override
    public void onBackPressed() {
        if (checkspin) {
            if (luckyWheel != null) {
                luckyWheel.stopsound();
            }
            if (pref.getInteger("advertise") == 1) {
                super.onBackPressed();
            } else {
                // With no loaded interstitial the screen closes at once instead of waiting for an
                // ad.
                if (fb_InterstitialAd != null && fb_InterstitialAd.isAdLoaded()) {
                    fb_InterstitialAd.show();
                } else {
                    super.onBackPressed();
                }
            }

        }

    }

}
