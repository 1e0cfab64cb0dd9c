/*
 * Implements a ten-key instrument screen. Each of the ten image buttons plays one bundled sample
 * through a shared SoundPool when it is pressed, and pulses an animation on every touch. A delayed
 * Handler task loads the samples and fills tunesSoundMap, which playSound reads to turn a button
 * number into a SoundPool sound id. Loading is posted again on every resume. The pool is released
 * on back press and again in onDestroy, where the banner ad view is also destroyed.
 */
package bali.gamelan.giying.giying;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import java.util.HashMap;
import java.util.Map;

public class Giying extends AppCompatActivity {

    /**
     * Button n is wired to key n in playSound, so btn1 plays the sample stored under key 1.
     */
    ImageView btn1, btn2, btn3, btn4, btn5, btn6, btn7, btn8, btn9, btn10;
    private SoundPool sp;
    /**
     * Sound ids returned by SoundPool.load, copied into tunesSoundMap once all ten loads are
     * queued.
     */
    private int ss1, ss2, ss3, ss4, ss5, ss6, ss7, ss8, ss9, ss10;
    private Context context;
    /**
     * Maps a button number from 1 to 10 to its SoundPool sound id. It is empty until the posted
     * load task runs, and playSound treats a missing key as nothing to play.
     */
    private Map<Integer, Integer> tunesSoundMap = new HashMap<Integer, Integer>();
    private AdView adView;
    /**
     * Created with the activity on the main thread, so posted load tasks run on the same thread as
     * the touch listeners and need no locking.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_giying);
//FACEBOOK ADS
        adView = new AdView(this, "YOUR_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);
        // Add the ad view to your activity layout
        adContainer.addView(adView);
        // Request an ad
        adView.loadAd();
        // Allows at most five streams at once. A sixth overlapping press makes SoundPool stop one
        // of the streams already playing instead of mixing six.
        sp = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);

        // This first post is followed by another from onResume, so each launch queues the ten
        // loads twice, and the later ids replace the earlier ones in the map.
        insertSong();
        btn1 = (ImageView) findViewById(R.id.btn1);
        btn2 = (ImageView) findViewById(R.id.btn2);
        btn3 = (ImageView) findViewById(R.id.btn3);
        btn4 = (ImageView) findViewById(R.id.btn4);
        btn5 = (ImageView) findViewById(R.id.btn5);
        btn6 = (ImageView) findViewById(R.id.btn6);
        btn7 = (ImageView) findViewById(R.id.btn7);
        btn8 = (ImageView) findViewById(R.id.btn8);
        btn9 = (ImageView) findViewById(R.id.btn9);
        btn10 = (ImageView) findViewById(R.id.btn10);

        // The touch listeners and the sample loads use this field.
        context = this;



        // All ten listeners share this shape and differ only in their button and key. The
        // animation starts for every event, including moves and the lift, while the sound only
        // plays on the press.
        btn1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Animation myAnim = AnimationUtils.loadAnimation(context, R.anim.button);
                btn1.startAnimation(myAnim);
                // Passing the result through lets this view consume the whole gesture, so it keeps
                // getting the move and up events that restart the animation.
                return playSound(1, event, v);
            }
        });



        btn2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Animation myAnim = AnimationUtils.loadAnimation(context, R.anim.button);
                btn2.startAnimation(myAnim);
                return playSound(2, event, v);
            }
        });


        btn3.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Animation myAnim = AnimationUtils.loadAnimation(context, R.anim.button);
                btn3.startAnimation(myAnim);
                return playSound(3, event, v);
            }
        });


        btn4.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Animation myAnim = AnimationUtils.loadAnimation(context, R.anim.button);
                btn4.startAnimation(myAnim);
                return playSound(4, event, v);
            }
        });


        btn5.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Animation myAnim = AnimationUtils.loadAnimation(context, R.anim.button);
                btn5.startAnimation(myAnim);
                return playSound(5, event, v);
            }
        });


        btn6.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Animation myAnim = AnimationUtils.loadAnimation(context, R.anim.button);
                btn6.startAnimation(myAnim);
                return playSound(6, event, v);
            }
        });


        btn7.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Animation myAnim = AnimationUtils.loadAnimation(context, R.anim.button);
                btn7.startAnimation(myAnim);
                return playSound(7, event, v);
            }
        });


        btn8.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Animation myAnim = AnimationUtils.loadAnimation(context, R.anim.button);
                btn8.startAnimation(myAnim);
                return playSound(8, event, v);
            }
        });


        btn9.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Animation myAnim = AnimationUtils.loadAnimation(context, R.anim.button);
                btn9.startAnimation(myAnim);
                return playSound(9, event, v);
            }
        });


        btn10.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Animation myAnim = AnimationUtils.loadAnimation(context, R.anim.button);
                btn10.startAnimation(myAnim);
                return playSound(10, event, v);
            }
        });
    }

    /**
     * Returns true on every path, even when no sample is mapped yet, so touches are always
     * consumed. Example: a press on btn3 gives ACTION_DOWN, key 3 maps to ss3, and it plays once
     * at full left and right volume, priority 0, no loop, normal rate.
     */
    private boolean playSound(int id, MotionEvent motionEvent, View view){

        if(!tunesSoundMap.containsKey(id)) {
            return true;
        }
        // A null event is treated as a press, so the sample plays without checking an action.
        if(motionEvent == null) {
            sp.play(tunesSoundMap.get(id), 1, 1, 0, 0, 1);
        }
        // play on press
        else if(motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            // Only the down action sounds. Move and up events fall through to return true
            // silently, so holding a key does not retrigger it.
            sp.play(tunesSoundMap.get(id), 1, 1, 0, 0, 1);
        }
        return true;
    }

    public void insertSong(){
        // The loads run 100 ms later on the main thread's Handler, so the map stays empty until
        // then and a touch arriving earlier finds no sound id and plays nothing.
        handler.postDelayed(new Runnable(){
            public void run() {
                // SoundPool.load returns an id at once and decodes in the background. A press in
                // the short time before decoding finishes can still play nothing.
                ss1 = sp.load(context, R.raw.giying1, 1);
                ss2 = sp.load(context, R.raw.giying2, 1);
                ss3 = sp.load(context, R.raw.giying3, 1);
                ss4 = sp.load(context, R.raw.giying4, 1);
                ss5 = sp.load(context, R.raw.giying5, 1);
                ss6 = sp.load(context, R.raw.giying6, 1);
                ss7 = sp.load(context, R.raw.giying7, 1);
                ss8 = sp.load(context, R.raw.giying8, 1);
                ss9 = sp.load(context, R.raw.giying9, 1);
                ss10 = sp.load(context, R.raw.giying10, 1);
                // The ten loads are all queued before any map entry is written, so the map goes
                // straight from empty to all ten keys within this one task.
                tunesSoundMap.put(1, ss1);
                tunesSoundMap.put(2, ss2);
                tunesSoundMap.put(3, ss3);
                tunesSoundMap.put(4, ss4);
                tunesSoundMap.put(5, ss5);
                tunesSoundMap.put(6, ss6);
                tunesSoundMap.put(7, ss7);
                tunesSoundMap.put(8, ss8);
                tunesSoundMap.put(9, ss9);
                tunesSoundMap.put(10, ss10);
            }
        }, 100);
    }

    @Override
    public void onResume(){
        super.onResume();
        // Each resume loads all ten samples again into the same pool and overwrites the map
        // entries with the new ids.
        insertSong();
    }

    @Override
    public void onBackPressed(){
        // Frees the pool's native resources. After this, sp must not be used again, so no sound
        // can play or load during or after the exit.
        handler.removeCallbacksAndMessages(null);
        sp.release();
        // Returns RESULT_OK with an empty intent to the caller, set before super finishes.
        setResult(RESULT_OK, new Intent());
        super.onBackPressed();
        // super.onBackPressed already finishes by default, so this call only repeats the request.
        finish();
    }

    @Override
    protected void onDestroy(){
        // Also reached without a back press, as on rotation.
        handler.removeCallbacksAndMessages(null);
        sp.release();
        // The banner was added to the layout in onCreate and is torn down here alongside the pool
        // before the activity is destroyed.
        adView.destroy();
        super.onDestroy();
    }
}
