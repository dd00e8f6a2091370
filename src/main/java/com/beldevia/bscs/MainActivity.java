/*
 * Hosts the Unity player and lays a splash view over it until a short fade-in ends or the native
 * layer reports that Unity has initialized. onCreate stores the player statically and registers a
 * listener that forwards messages to Unity and reports init success. It then inflates the splash
 * and adds it over the player. HideSplash is static and reads only static fields, so both the
 * animation callback and the listener can reach it; it nulls each field after use, so the second
 * call does nothing. Lifecycle events are forwarded to AgentBase.
 */
package com.beldevia.bscs;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.prime31.UnityPlayerNativeActivity;
import com.calretro.agent.AgentBase;
import com.calretro.listener.SendMessageToUnityListener;
import com.calretro.log.LogUtils;
import com.unity3d.player.UnityPlayer;

public class MainActivity extends UnityPlayerNativeActivity {

    final static String TAG = "MainActivity";

    static AlphaAnimation animation;
    private static UnityPlayer unityPlayer;
    private static View view;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept static so the static HideSplash can remove the splash from the player.
        unityPlayer = mUnityPlayer;
        // The listener field is initialized with the instance before onCreate runs, so it is ready
        // to pass here.
        AgentBase.getInstance().initBase(this, unitySendMessageListener);

        // Fades from fully transparent to opaque over 100 ms; its end is one of the two triggers
        // for hiding the splash.
        animation = new AlphaAnimation(0, 1f);
        animation.setDuration(100);
        // The layout and view ids are looked up by name at run time rather than through a
        // generated resource constant.
        view = LayoutInflater.from(this).inflate(getResources().getIdentifier("activity_splash", "layout", getPackageName()), null);
        int id = view.getResources().getIdentifier("splash_frame", "id", getPackageName());
        ImageView imageView = view.findViewById(id);
        imageView.setAnimation(animation);
        mUnityPlayer.addView(view);
        animation.start();
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                HideSplash();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        AgentBase.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AgentBase.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Ad workers are released before the superclass tears down the activity.
        AgentBase.onDestroy(this);
        super.onDestroy();
    }

    private SendMessageToUnityListener unitySendMessageListener = new SendMessageToUnityListener() {
        @Override
        public void sendMessageToUnity(String gameObject, String methodName, String message) {
            UnityPlayer.UnitySendMessage(gameObject, methodName, message);
        }

        @Override
        public void unityInitSuccess() {
            // Second trigger for removing the splash; whichever of this and the animation end
            // comes first does the work.
            HideSplash();
        }
    };
    public static void HideSplash() {
        LogUtils.e("HideSplash run");
        // Nulling the animation after cancelling it keeps a later call from touching it again.
        if (animation != null) {
            animation.cancel();
            animation = null;
        }
        // The null check on unityPlayer makes the removal happen at most once; the view reference
        // is dropped with it.
        if (unityPlayer != null) {
            unityPlayer.removeView(view);
            unityPlayer = null;
            view = null;
        }
    }
}
