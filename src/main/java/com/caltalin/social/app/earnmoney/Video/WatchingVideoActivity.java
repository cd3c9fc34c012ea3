/*
 * Shows three video cards, each tied to a different ad network, and credits five coins in Firebase
 * Realtime Database after a rewarded view. A click first reads that card's daily limit from
 * COMMON, then counts the user's entries for today under TODAY_WORK, and offers an ad only while
 * the count is below the limit. Completion callbacks from the Unity, StartApp and AdColony SDKs
 * open the matching addVideoNReward dialog. Its claim button updates COIN, appends to
 * COIN_HISTORY, records one TODAY_WORK entry, then recreates the activity. The click and reward
 * flows share the progress dialog and the day and hour strings computed in onCreate.
 */
package com.caltalin.social.app.earnmoney.Video;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAdOptions;
import com.adcolony.sdk.AdColonyAppOptions;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyReward;
import com.adcolony.sdk.AdColonyRewardListener;
import com.adcolony.sdk.AdColonyZone;
import com.facebook.ads.RewardedVideoAd;
import com.github.ybq.android.spinkit.sprite.Sprite;
import com.github.ybq.android.spinkit.style.DoubleBounce;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.caltalin.social.app.earnmoney.Coin.CoinHistoryModel;
import com.caltalin.social.app.earnmoney.Coin.DailyCheckIn;
import com.caltalin.social.app.earnmoney.R;
import com.ironsource.mediationsdk.integration.IntegrationHelper;
import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.VideoListener;
import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.error.VungleException;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;

/**
 * Card 1 plays Unity rewarded video, card 2 plays StartApp rewarded video and card 3 plays an
 * AdColony interstitial. Each card's reward method writes under its own VIDEO_1, VIDEO_2 or
 * VIDEO_3 key, and that key is the same one its click handler counts against.
 */
public class WatchingVideoActivity extends AppCompatActivity {
    /**
     * Passed to UnityAds.initialize in onCreate, together with the listener that turns a completed
     * view into the card 1 reward.
     */
    private static final String GAME_ID = "YOUR_UNITY_GAME_ID";
    /**
     * Placement used for every Unity load, isReady check and show call. The card 1 click only
     * plays an ad once this placement reports ready.
     */
    private static final String UNITY_ADS_ID = "rewardedVideo";
    private RewardedVideoAd rewardedVideoAd;
    private static final String FALLBACK_USER_ID = "userId";

    /**
     * Given to AdColony.configure with ZONE_ID. Configure has to run before any interstitial
     * request, and the first request comes in onResume, after onCreate.
     */
    private final String APP_ID = "YOUR_ADCOLONY_APP_ID";
    /**
     * The zone named in configure and in every requestInterstitial call, both from onResume and
     * from the onExpiring refresh.
     */
    private final String ZONE_ID = "YOUR_ADCOLONY_ZONE_ID";
    private boolean testAds = false;
    private final String TAG = WatchingVideoActivity.class.getSimpleName();

    /**
     * Passed with each interstitial request from onResume and from onExpiring. No line here
     * assigns it.
     */
    public AdColonyAdOptions adOptions;
    /**
     * Set only by onRequestFilled. The card 3 click shows it when it is non-null, and onResume
     * asks for a new one when it is null or reports itself expired.
     */
    public AdColonyInterstitial interstitialAd;
    /**
     * Built once in onCreate and reused for every request, so each filled ad lands in
     * interstitialAd, whichever call asked for it.
     */
    private AdColonyInterstitialListener listener;

    /**
     * Non-cancelable spinner shared by all three click handlers and the three claim flows. Their
     * callbacks dismiss it on both the success and the error branches.
     */
    public Dialog mainDialog;
    private Sprite sprite;
    private ProgressBar progressBar;

    /**
     * Clickable cards from the layout. Each one is bound in onCreate to its own limit check and ad
     * network.
     */
    private RelativeLayout video1, video2, video3;
    private boolean available;
    /**
     * today is the dd-MM-yyyy key under TODAY_WORK that is read on click and written on reward.
     * hours is the two-digit 12-hour hour appended to history dates. For example, at 15:07 the hh
     * pattern yields "03". Both are computed once per onCreate.
     */
    public String today, hours;

    /**
     * Assigned inside the UnityAds.initialize call, so this is the object that receives Unity
     * start and finish events.
     */
    private UnityVideoAdsListener unityVideoAdsListener;

    private static final String IRON_SOURCE_APP_KEY = "YOUR_IRONSOURCE_APP_KEY";

    /**
     * Instance used by card 2 to load and show rewarded video and to receive its completion
     * callback.
     */
    private StartAppAd startAppAd;

    AdEventListener eventListener;
    private VideoListener videoListener;


    /**
     * Order matters here: the ad SDKs are started and the dialog, spinner and date strings are
     * prepared before the click listeners are attached, because those listeners read mainDialog
     * and today the moment a card is tapped.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watching_video);

        video1 = findViewById(R.id.videoCard1);
        video2 = findViewById(R.id.videoCard2);
        video3 = findViewById(R.id.videoCard3);

        //StartApp:
        StartAppAd.showAd(this);
        // The static call above shows an ad as soon as the screen opens. This separate instance is
        // kept for card 2's rewarded video.
        startAppAd = new StartAppAd(this);

        //Unity:
        UnityAds.initialize(WatchingVideoActivity.this, GAME_ID, unityVideoAdsListener = new UnityVideoAdsListener());
        // Loading at startup gives the placement time to become ready before the first card 1 tap.
        // The not-ready branches below call load again.
        UnityAds.load(UNITY_ADS_ID);

        //Iron:
        IntegrationHelper.validateIntegration(this);

        //Adcolony:
        AdColonyAppOptions appOptions = new AdColonyAppOptions()
                .setUserID("unique_user_id")
                .setKeepScreenOn(true);
        // Sets up the SDK with the app and zone identifiers. The user ID option is set to one
        // fixed literal for every user.
        AdColony.configure(this, appOptions, APP_ID, ZONE_ID);
        // Registered SDK-wide rather than per ad, so any AdColony reward event opens the card 3
        // claim dialog through addVideo3Reward.
        AdColony.setRewardListener(new AdColonyRewardListener() {
            @Override
            public void onReward(AdColonyReward reward) {
                Log.d("inside", "sideAdcolonyListner");
                addVideo3Reward();
            }
        });
        // Interstitial callbacks. Only onRequestFilled and onExpiring change state; the rest just
        // log.
        listener = new AdColonyInterstitialListener() {
            @Override
            public void onRequestFilled(AdColonyInterstitial ad) {
                // Keeps the filled ad so the card 3 click can show it without requesting one.
                interstitialAd = ad;
                Log.d("AdColonyDemo", "onRequestFilled");
            }

            @Override
            public void onRequestNotFilled(AdColonyZone zone) {
                Log.d("AdColonyDemo", "onRequestNotFilled");
            }

            @Override
            public void onOpened(AdColonyInterstitial ad) {
                Log.d("AdColonyDemo", "onOpened");
            }

            @Override
            public void onExpiring(AdColonyInterstitial ad) {
                Log.d("AdColonyDemo", "onExpiring");
                // Asks for a replacement with this same listener, so the next fill overwrites
                // interstitialAd with a fresh ad.
                AdColony.requestInterstitial(ZONE_ID, this, adOptions);
            }
        };

        // One progress dialog built up front. It covers the screen during database reads and ad
        // delays.
        mainDialog = new Dialog(this);
        mainDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mainDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mainDialog.setContentView(R.layout.progress_dialog);
        // The back key cannot close it, so the user cannot tap another card while a request for
        // one card is still in flight. Each flow has to dismiss it itself.
        mainDialog.setCancelable(false);

        sprite = new DoubleBounce();
        sprite.setColor(Color.WHITE);

        // Swaps the bar's default indeterminate drawable for the white DoubleBounce animation.
        progressBar = mainDialog.findViewById(R.id.progressBar_dialog);
        progressBar.setIndeterminateDrawable(sprite);

        final Calendar calendar = Calendar.getInstance();
        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy");
        // Lowercase hh is the 12-hour clock, so 15:00 and 03:00 both give "03". No AM/PM marker is
        // added to this value.
        final SimpleDateFormat hourFormat = new SimpleDateFormat("hh");

        // Computed once here. recreate after a successful claim runs onCreate again and recomputes
        // both, but a screen left open past midnight keeps the earlier day key until then.
        today = simpleDateFormat.format(calendar.getTime());
        hours = hourFormat.format(calendar.getTime());

        //Vungle:
        if (Vungle.isInitialized()) {
            Vungle.loadAd("YOUR_VUNGLE_PLACEMENT_ID", new LoadAdCallback() {
                @Override
                public void onAdLoad(String s) {
                    Log.d("VUNGLE_ADS", "onAdLoad: ");
                }

                @Override
                public void onError(String s, VungleException e) {
                    Log.d("VUNGLE_ADS", "onError: " + e.getLocalizedMessage());
                }
            });
        }

        // Card 1: read the limit, count today's claims, then after a five-second spinner play
        // Unity rewarded video. Coins come later, when onUnityAdsFinish reports COMPLETED and
        // calls addVideo1Reward.
        video1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mainDialog.show();
                // A single-value read fetches the current limits once rather than keeping a live
                // listener attached.
                FirebaseDatabase.getInstance().getReference("COMMON").addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        if (snapshot.exists()) {
                            Log.d("video1", "video1--->>");
                            // The limit is parsed from the value's text, so it may be stored as a
                            // number or a numeric string. If VIDEO_1 is absent, getValue returns
                            // null and toString throws; non-numeric text makes Integer.valueOf
                            // throw.
                            final int numberOfTimesAvailableForCheckInAds = Integer.valueOf(snapshot.child("VIDEO_1").getValue().toString());
                            Log.d("SPIN", "onDataChange: " + numberOfTimesAvailableForCheckInAds);
                            // Requires a signed-in user, because getCurrentUser is dereferenced
                            // directly. The path is day, then card, then uid, so counts reset when
                            // today changes.
                            FirebaseDatabase.getInstance().getReference("TODAY_WORK").child(today).child("VIDEO_1").child(FirebaseAuth.getInstance().getCurrentUser().getUid()).addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(@NonNull DataSnapshot snapshot) {
                                    if (snapshot.exists()) {
                                        Log.d("video1", "video13--->>");
                                        // Each claim pushes exactly one child here, so the child
                                        // count is the number of card 1 rewards today. For
                                        // example, with a limit of 3, a count of 2 lets the ad
                                        // play and a count of 3 shows the limit toast.
                                        long size = snapshot.getChildrenCount();
                                        Log.d("SPIN", "onDataChange size: " + size);
                                        if (size >= numberOfTimesAvailableForCheckInAds) {
                                            Log.d("video1", "video14--->>");
                                            mainDialog.dismiss();
                                            Toast.makeText(WatchingVideoActivity.this, "You can watch videos " + numberOfTimesAvailableForCheckInAds + " times In a day from this section", Toast.LENGTH_SHORT).show();
                                        } else {
                                            // The five-second delay keeps the spinner up before
                                            // the ad, and the dialog is dismissed inside the
                                            // runnable whether or not an ad is ready.
                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    mainDialog.dismiss();
                                                    Log.d("video1", String.valueOf(UnityAds.isReady(UNITY_ADS_ID)));
                                                    if (UnityAds.isReady(UNITY_ADS_ID)) {
                                                        Log.d("video1", "video15--->>");
                                                        UnityAds.show(WatchingVideoActivity.this, UNITY_ADS_ID);
                                                    } else {
                                                        Log.d("video1", "video16--->>");
                                                        // When not ready, a new load is started so a later
                                                        // tap may find the placement ready; this tap only
                                                        // gets the toast.
                                                        UnityAds.load(UNITY_ADS_ID);
                                                        Toast.makeText(WatchingVideoActivity.this, "Ads not ready", Toast.LENGTH_SHORT).show();
                                                    }
                                                }
                                            }, 5000);
                                        }
                                    } else {
                                        // No node for today means nothing has been claimed yet.
                                        // The ad is then offered without comparing against the
                                        // limit.
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                Log.d("video1", String.valueOf(UnityAds.isReady(UNITY_ADS_ID)));
                                                mainDialog.dismiss();
                                                if (UnityAds.isReady(UNITY_ADS_ID)) {
                                                    Log.d("video1", "video17--->>");
                                                    UnityAds.show(WatchingVideoActivity.this, UNITY_ADS_ID);
                                                } else {
                                                    Log.d("video1", "video18--->>");
                                                    UnityAds.load(UNITY_ADS_ID);
                                                    Toast.makeText(WatchingVideoActivity.this, "Ads not ready", Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        }, 5000);
                                    }
                                }

                                @Override
                                public void onCancelled(@NonNull DatabaseError error) {
                                    Log.d("video1", "video12--->>");
                                    mainDialog.dismiss();
                                    Toast.makeText(WatchingVideoActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            });
                        } else {
                            // Without a COMMON node, no limit can be read, so the spinner closes
                            // and nothing else happens.
                            mainDialog.dismiss();
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {
                        mainDialog.dismiss();
                        Toast.makeText(WatchingVideoActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

        // Card 2 follows the same limit check against VIDEO_2, but waits three seconds and then
        // loads a StartApp rewarded video, which is shown as soon as it arrives.
        video2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mainDialog.show();
                FirebaseDatabase.getInstance().getReference("COMMON").addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        if (snapshot.exists()) {
                            final int numberOfTimesAvailableForCheckInAds = Integer.valueOf(snapshot.child("VIDEO_2").getValue().toString());
                            Log.d("SPIN", "onDataChange: " + numberOfTimesAvailableForCheckInAds);
                            FirebaseDatabase.getInstance().getReference("TODAY_WORK").child(today).child("VIDEO_2").child(FirebaseAuth.getInstance().getCurrentUser().getUid()).addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(@NonNull DataSnapshot snapshot) {
                                    if (snapshot.exists()) {
                                        long size = snapshot.getChildrenCount();
                                        Log.d("SPIN", "onDataChange size: " + size);
                                        if (size >= numberOfTimesAvailableForCheckInAds) {
                                            mainDialog.dismiss();
                                            Toast.makeText(WatchingVideoActivity.this, "You can watch videos " + numberOfTimesAvailableForCheckInAds + " times In a day from this section", Toast.LENGTH_SHORT).show();
                                        } else {
                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    mainDialog.dismiss();
                                                    // Loading starts only after the delay and the
                                                    // dismiss, so there is no spinner while the video is
                                                    // being fetched.
                                                    startAppAd.loadAd(StartAppAd.AdMode.REWARDED_VIDEO, new AdEventListener() {
                                                        @Override
                                                        public void onReceiveAd(@NonNull Ad ad) {
                                                            Log.d("startApp-->>", "rewarded Loaded");
                                                            // Shown straight from onReceiveAd. The display
                                                            // callbacks only log; the reward comes through the
                                                            // video listener below.
                                                            startAppAd.showAd(new AdDisplayListener() {
                                                                @Override
                                                                public void adHidden(Ad ad) {
                                                                    Log.d("TAG-->", "rewarded adHidden1");
                                                                }

                                                                @Override
                                                                public void adDisplayed(Ad ad) {
                                                                    Log.d("TAG-->", "rewarded adDisplayed1");
                                                                }

                                                                @Override
                                                                public void adClicked(Ad ad) {
                                                                    Log.d("TAG-->", "rewarded adClicked1");
                                                                }

                                                                @Override
                                                                public void adNotDisplayed(Ad ad) {
                                                                    Log.d("TAG-->", "rewarded adNotDisplayed1");
                                                                }
                                                            });
                                                        }

                                                        @Override
                                                        public void onFailedToReceiveAd(Ad ad) {
                                                            // On a failed load the user sees the SDK's error
                                                            // message, and the stored count is not touched.
                                                            Toast.makeText(getApplicationContext(), ad.getErrorMessage(), Toast.LENGTH_LONG).show();
                                                        }
                                                    });

                                                    // Registered right after loadAd is called, on the
                                                    // same instance. A completed video leads to
                                                    // addVideo2Reward, while closing early does not call
                                                    // onVideoCompleted.
                                                    startAppAd.setVideoListener(new VideoListener() {
                                                        @Override
                                                        public void onVideoCompleted() {
                                                            addVideo2Reward();
                                                        }
                                                    });

                                                }
                                            }, 3000);
                                        }
                                    } else {
                                        // First card 2 view of the day: same load-and-show
                                        // sequence, offered without a limit comparison.
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                mainDialog.dismiss();
                                                startAppAd.loadAd(StartAppAd.AdMode.REWARDED_VIDEO, new AdEventListener() {
                                                    @Override
                                                    public void onReceiveAd(@NonNull Ad ad) {
                                                        Log.d("VideoWatched", "rewarded Loaded");
                                                        startAppAd.showAd(new AdDisplayListener() {
                                                            @Override
                                                            public void adHidden(Ad ad) {
                                                                Log.d("TAG-->", "rewarded adHidden2");
                                                            }

                                                            @Override
                                                            public void adDisplayed(Ad ad) {
                                                                Log.d("TAG-->", "rewarded adDisplayed2");
                                                            }

                                                            @Override
                                                            public void adClicked(Ad ad) {
                                                                Log.d("TAG-->", "rewarded adClicked2");
                                                            }

                                                            @Override
                                                            public void adNotDisplayed(Ad ad) {
                                                                Log.d("TAG-->", "rewarded adNotDisplayed2");
                                                            }
                                                        });

                                                    }

                                                    @Override
                                                    public void onFailedToReceiveAd(Ad ad) {
                                                        Toast.makeText(getApplicationContext(), ad.getErrorMessage(), Toast.LENGTH_LONG).show();
                                                    }
                                                });

                                                // Completion on this first-of-day path opens the
                                                // same card 2 claim dialog.
                                                startAppAd.setVideoListener(new VideoListener() {
                                                    @Override
                                                    public void onVideoCompleted() {
                                                        addVideo2Reward();
                                                    }
                                                });

                                            }
                                        }, 3000);
                                    }
                                }

                                @Override
                                public void onCancelled(@NonNull DatabaseError error) {
                                    mainDialog.dismiss();
                                    Toast.makeText(WatchingVideoActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            });

                        } else {
                            mainDialog.dismiss();
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {
                        mainDialog.dismiss();
                        Toast.makeText(WatchingVideoActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
        // Card 3 checks VIDEO_3 the same way, then shows the interstitial requested in onResume.
        // Its reward comes from the SDK-wide AdColony reward listener registered in onCreate.
        video3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mainDialog.show();
                FirebaseDatabase.getInstance().getReference("COMMON").addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        if (snapshot.exists()) {
                            Log.d("3rdVideo", "3rdVideo");
                            final int numberOfTimesAvailableForCheckInAds = Integer.valueOf(snapshot.child("VIDEO_3").getValue().toString());
                            Log.d("SPIN", "onDataChange: " + numberOfTimesAvailableForCheckInAds);
                            FirebaseDatabase.getInstance().getReference("TODAY_WORK").child(today).child("VIDEO_3").child(FirebaseAuth.getInstance().getCurrentUser().getUid()).addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(@NonNull DataSnapshot snapshot) {
                                    if (snapshot.exists()) {
                                        Log.d("3rdVideo", "adenothere_Yeppp");
                                        long size = snapshot.getChildrenCount();
                                        Log.d("SPIN", "onDataChange size: " + size);
                                        if (size >= numberOfTimesAvailableForCheckInAds) {
                                            mainDialog.dismiss();
                                            Toast.makeText(WatchingVideoActivity.this, "You can watch videos " + numberOfTimesAvailableForCheckInAds + " times In a day from this section", Toast.LENGTH_SHORT).show();
                                        } else {
                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Log.d("3rdVideo", "adenothere_Yeppp_added");
                                                    mainDialog.dismiss();
                                                    // interstitialAd is null until some request has been
                                                    // filled, so on a slow or empty fill the tap only
                                                    // shows the toast.
                                                    if (interstitialAd != null) {
                                                        interstitialAd.show();
                                                    } else {
                                                        Toast.makeText(WatchingVideoActivity.this, "Ads not received", Toast.LENGTH_SHORT).show();

                                                    }
                                                }
                                            }, 5000);
                                        }
                                    } else {
                                        // Nothing claimed today for card 3: the interstitial is
                                        // shown without comparing against the limit.
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                mainDialog.dismiss();
                                                if (interstitialAd != null) {
                                                    Log.d("3rdVideo", "adenothere_Yeppp_added_Not");
                                                    interstitialAd.show();
                                                } else {
                                                    Toast.makeText(WatchingVideoActivity.this, "Ads not received", Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        }, 5000);
                                    }
                                }

                                @Override
                                public void onCancelled(@NonNull DatabaseError error) {
                                    Log.d("3rdVideo", "adenothere");
                                    mainDialog.dismiss();
                                    Toast.makeText(WatchingVideoActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            });
                        } else {
                            mainDialog.dismiss();
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {
                        mainDialog.dismiss();
                        Toast.makeText(WatchingVideoActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    /**
     * Card 1 claim flow. A dialog offers 5 coins, and its button runs a chain: read the balance,
     * write the new balance, push a history record, push a TODAY_WORK entry, then recreate. Each
     * step starts only when the previous one succeeded; a failure stops the chain with a toast.
     */
    public void addVideo1Reward() {
        final Dialog dialog = new Dialog(WatchingVideoActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.reward_dialog);
        final CardView cardOne = dialog.findViewById(R.id.collectMoreButton);
        dialog.setCancelable(false);
        dialog.show();
        TextView rewardText = dialog.findViewById(R.id.rewardText);
        rewardText.setText("YOU WIN " + 5 + " COINS");

        cardOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Made unclickable at once so a second tap cannot start a second credit chain
                // before the dialog closes.
                cardOne.setClickable(false);
                dialog.dismiss();
                mainDialog.show();
                FirebaseDatabase.getInstance().getReference("COIN").child(FirebaseAuth.getInstance().getCurrentUser().getUid()).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        if (snapshot.exists()) {
                            // Reads the balance as text and parses it, then writes back from this
                            // local value. For example, a stored "120" becomes "125".
                            final int avlCoins = Integer.valueOf(snapshot.child("avlCoins").getValue().toString());
                            final HashMap<String, Object> map = new HashMap<>();
                            // The new balance is written as a string. updateChildren only touches
                            // avlCoins and leaves other fields of the node as they are.
                            map.put("avlCoins", String.valueOf(avlCoins + 5));
                            FirebaseDatabase.getInstance().getReference("COIN").child(FirebaseAuth.getInstance().getCurrentUser().getUid())
                                    .updateChildren(map).addOnCompleteListener(new OnCompleteListener<Void>() {
                                @Override
                                public void onComplete(@NonNull Task<Void> task) {
                                    if (task.isSuccessful()) {
                                        // Timestamp for the history entry. The hours captured in
                                        // onCreate is appended to it in parentheses.
                                        @SuppressLint("SimpleDateFormat") SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy hh:mm: ss a");
                                        Calendar calendar = Calendar.getInstance();
                                        String date = formatter.format(calendar.getTime());
                                        String amount = String.valueOf(5);
                                        // The history record holds the amount "5", the timestamp,
                                        // the source label, the "Added" type and the balance after
                                        // crediting, in the CoinHistoryModel constructor's order.
                                        FirebaseDatabase.getInstance().getReference("COIN_HISTORY").child(FirebaseAuth.getInstance().getCurrentUser().getUid()).push().setValue(new CoinHistoryModel(amount, date + "(" + hours + ")", "Video 1", "Added", String.valueOf(avlCoins + 5))).addOnCompleteListener(new OnCompleteListener<Void>() {
                                            @Override
                                            public void onComplete(@NonNull Task<Void> task) {
                                                if (task.isSuccessful()) {
                                                    // This push is what the card 1 click counts. It runs
                                                    // only after the balance and history writes succeed,
                                                    // so if an earlier step fails, the coins may change
                                                    // without today's count going up.
                                                    FirebaseDatabase.getInstance().getReference("TODAY_WORK").child(today).child("VIDEO_1").child(FirebaseAuth.getInstance().getCurrentUser().getUid()).push().setValue(new DailyCheckIn(FirebaseAuth.getInstance().getCurrentUser().getUid())).addOnCompleteListener(new OnCompleteListener<Void>() {
                                                        @Override
                                                        public void onComplete(@NonNull Task<Void> task) {
                                                            if (task.isSuccessful()) {
                                                                mainDialog.dismiss();
                                                                Toast.makeText(WatchingVideoActivity.this, "Coin Added", Toast.LENGTH_SHORT).show();
                                                                // recreate rebuilds the activity, which recomputes
                                                                // today and hours, resets ad state and triggers a
                                                                // fresh interstitial request in onResume.
                                                                recreate();
                                                            } else {
                                                                mainDialog.dismiss();
                                                                Toast.makeText(WatchingVideoActivity.this, task.getException().getMessage(), Toast.LENGTH_SHORT).show();
                                                            }
                                                        }
                                                    });
                                                } else {
                                                    mainDialog.dismiss();
                                                    Toast.makeText(WatchingVideoActivity.this, task.getException().getMessage(), Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        });
                                    } else {
                                        mainDialog.dismiss();
                                        Toast.makeText(WatchingVideoActivity.this, task.getException().getMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        } else {
                            // Without a COIN node for the user, nothing is credited and only the
                            // spinner closes.
                            mainDialog.dismiss();
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {
                        mainDialog.dismiss();
                        Toast.makeText(WatchingVideoActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    /**
     * Card 3 claim flow, opened by the AdColony reward listener. It follows the same read, credit,
     * history and count sequence as card 1, using the "Video 3" label and the VIDEO_3 key.
     */
    public void addVideo3Reward() {
        final Dialog dialog = new Dialog(WatchingVideoActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.reward_dialog);
        final CardView cardOne = dialog.findViewById(R.id.collectMoreButton);
        dialog.setCancelable(false);
        dialog.show();
        TextView rewardText = dialog.findViewById(R.id.rewardText);
        rewardText.setText("YOU WIN " + 5 + " COINS");

        cardOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabled before the chain starts so one dialog yields at most one credit.
                cardOne.setClickable(false);
                dialog.dismiss();
                mainDialog.show();
                FirebaseDatabase.getInstance().getReference("COIN").child(FirebaseAuth.getInstance().getCurrentUser().getUid()).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        if (snapshot.exists()) {
                            // Balance parsed from text. A missing avlCoins child makes toString
                            // throw, and then the spinner stays up.
                            final int avlCoins = Integer.valueOf(snapshot.child("avlCoins").getValue().toString());
                            final HashMap<String, Object> map = new HashMap<>();
                            map.put("avlCoins", String.valueOf(avlCoins + 5));
                            FirebaseDatabase.getInstance().getReference("COIN").child(FirebaseAuth.getInstance().getCurrentUser().getUid())
                                    .updateChildren(map).addOnCompleteListener(new OnCompleteListener<Void>() {
                                @Override
                                public void onComplete(@NonNull Task<Void> task) {
                                    if (task.isSuccessful()) {
                                        @SuppressLint("SimpleDateFormat") SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy hh:mm: ss a");
                                        Calendar calendar = Calendar.getInstance();
                                        String date = formatter.format(calendar.getTime());
                                        String amount = String.valueOf(5);
                                        // The history entry is labelled "Video 3" and stores the
                                        // same 5-coin amount and resulting balance.
                                        FirebaseDatabase.getInstance().getReference("COIN_HISTORY").child(FirebaseAuth.getInstance().getCurrentUser().getUid()).push().setValue(new CoinHistoryModel(amount, date + "(" + hours + ")", "Video 3", "Added", String.valueOf(avlCoins + 5))).addOnCompleteListener(new OnCompleteListener<Void>() {
                                            @Override
                                            public void onComplete(@NonNull Task<Void> task) {
                                                if (task.isSuccessful()) {
                                                    // Records the claim under VIDEO_3, the key the card
                                                    // 3 click counts against the daily limit.
                                                    FirebaseDatabase.getInstance().getReference("TODAY_WORK").child(today).child("VIDEO_3").child(FirebaseAuth.getInstance().getCurrentUser().getUid()).push().setValue(new DailyCheckIn(FirebaseAuth.getInstance().getCurrentUser().getUid())).addOnCompleteListener(new OnCompleteListener<Void>() {
                                                        @Override
                                                        public void onComplete(@NonNull Task<Void> task) {
                                                            if (task.isSuccessful()) {
                                                                mainDialog.dismiss();
                                                                Toast.makeText(WatchingVideoActivity.this, "Coin Added", Toast.LENGTH_SHORT).show();
                                                                // Restarts the activity once all three writes
                                                                // succeed.
                                                                recreate();
                                                            } else {
                                                                mainDialog.dismiss();
                                                                Toast.makeText(WatchingVideoActivity.this, task.getException().getMessage(), Toast.LENGTH_SHORT).show();
                                                            }
                                                        }
                                                    });
                                                } else {
                                                    mainDialog.dismiss();
                                                    Toast.makeText(WatchingVideoActivity.this, task.getException().getMessage(), Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        });
                                    } else {
                                        mainDialog.dismiss();
                                        Toast.makeText(WatchingVideoActivity.this, task.getException().getMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        } else {
                            mainDialog.dismiss();
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {
                        mainDialog.dismiss();
                        Toast.makeText(WatchingVideoActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    /**
     * Card 2 claim flow, called from the StartApp video listener. It runs the same chained writes
     * with the "Video 2" label and the VIDEO_2 key.
     */
    public void addVideo2Reward() {

        Log.d("FuntionCalled--->>", "callede");

        final Dialog dialog = new Dialog(WatchingVideoActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.reward_dialog);
        final CardView cardOne = dialog.findViewById(R.id.collectMoreButton);
        dialog.setCancelable(false);
        dialog.show();
        TextView rewardText = dialog.findViewById(R.id.rewardText);
        rewardText.setText("YOU WIN " + 5 + " COINS");

        cardOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stops repeat taps while the dialog is being dismissed and the chain is running.
                cardOne.setClickable(false);
                dialog.dismiss();
                mainDialog.show();
                FirebaseDatabase.getInstance().getReference("COIN").child(FirebaseAuth.getInstance().getCurrentUser().getUid()).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        if (snapshot.exists()) {
                            // Builds the new balance from the value just read, plus 5.
                            final int avlCoins = Integer.valueOf(snapshot.child("avlCoins").getValue().toString());
                            final HashMap<String, Object> map = new HashMap<>();
                            map.put("avlCoins", String.valueOf(avlCoins + 5));
                            FirebaseDatabase.getInstance().getReference("COIN").child(FirebaseAuth.getInstance().getCurrentUser().getUid())
                                    .updateChildren(map).addOnCompleteListener(new OnCompleteListener<Void>() {
                                @Override
                                public void onComplete(@NonNull Task<Void> task) {
                                    if (task.isSuccessful()) {
                                        @SuppressLint("SimpleDateFormat") SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy hh:mm: ss a");
                                        Calendar calendar = Calendar.getInstance();
                                        String date = formatter.format(calendar.getTime());
                                        String amount = String.valueOf(5);
                                        // History record for card 2, storing the balance after
                                        // crediting.
                                        FirebaseDatabase.getInstance().getReference("COIN_HISTORY").child(FirebaseAuth.getInstance().getCurrentUser().getUid()).push().setValue(new CoinHistoryModel(amount, date + "(" + hours + ")", "Video 2", "Added", String.valueOf(avlCoins + 5))).addOnCompleteListener(new OnCompleteListener<Void>() {
                                            @Override
                                            public void onComplete(@NonNull Task<Void> task) {
                                                if (task.isSuccessful()) {
                                                    // Adds one entry under today's VIDEO_2 node, raising
                                                    // the count that the card 2 click compares with its
                                                    // limit.
                                                    FirebaseDatabase.getInstance().getReference("TODAY_WORK").child(today).child("VIDEO_2").child(FirebaseAuth.getInstance().getCurrentUser().getUid()).push().setValue(new DailyCheckIn(FirebaseAuth.getInstance().getCurrentUser().getUid())).addOnCompleteListener(new OnCompleteListener<Void>() {
                                                        @Override
                                                        public void onComplete(@NonNull Task<Void> task) {
                                                            if (task.isSuccessful()) {
                                                                mainDialog.dismiss();
                                                                Toast.makeText(WatchingVideoActivity.this, "Coin Added", Toast.LENGTH_SHORT).show();
                                                                // Success path only: dismiss, toast, then rebuild
                                                                // the screen.
                                                                recreate();
                                                            } else {
                                                                mainDialog.dismiss();
                                                                Toast.makeText(WatchingVideoActivity.this, task.getException().getMessage(), Toast.LENGTH_SHORT).show();
                                                            }
                                                        }
                                                    });
                                                } else {
                                                    mainDialog.dismiss();
                                                    Toast.makeText(WatchingVideoActivity.this, task.getException().getMessage(), Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        });
                                    } else {
                                        mainDialog.dismiss();
                                        Toast.makeText(WatchingVideoActivity.this, task.getException().getMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });

                        } else {
                            mainDialog.dismiss();
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {
                        mainDialog.dismiss();
                        Toast.makeText(WatchingVideoActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    /**
     * Runs after onCreate and on every return to the screen. It asks for an interstitial only when
     * none is held or the held one has expired, so card 3 usually has an ad ready.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (interstitialAd == null || interstitialAd.isExpired()) {
            // The filled result arrives in listener.onRequestFilled, not here, so interstitialAd
            // may still be null right after this call.
            AdColony.requestInterstitial(ZONE_ID, listener, adOptions);
        }
    }

    /**
     * Receives Unity ad events for the placement. Only a finish with COMPLETED leads to coins.
     */
    private class UnityVideoAdsListener implements IUnityAdsListener {

        @Override
        public void onUnityAdsReady(String placementId) {
            Log.d("UNITY_ADS", "onUnityAdsReady: " + placementId);
        }

        @Override
        public void onUnityAdsStart(String placementId) {
            // Shown when playback begins, because a skipped view earns nothing.
            Toast.makeText(WatchingVideoActivity.this, "Watch full video", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onUnityAdsFinish(String placementId, UnityAds.FinishState result) {
            // COMPLETED opens the card 1 claim dialog. SKIPPED and ERROR fall into empty branches,
            // so those views grant nothing and leave today's count unchanged.
            if (result == UnityAds.FinishState.COMPLETED) {
                addVideo1Reward();
                Toast.makeText(WatchingVideoActivity.this, "Reward Granted", Toast.LENGTH_SHORT).show();
            } else if (result == UnityAds.FinishState.SKIPPED) {

            } else if (result == UnityAds.FinishState.ERROR) {

            }
        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
            // Errors are only logged. The card 1 click shows "Ads not ready" until the placement
            // becomes ready again.
            Log.d("UNITY_ADS", "onUnityAdsError: " + message);
        }


    }

}
