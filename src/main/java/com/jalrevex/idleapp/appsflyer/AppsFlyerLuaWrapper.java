/*
 * Lua-facing entry points for attribution tracking: each static method posts one call onto the
 * Android UI thread and forwards it there to the shared AppsFlyerManager. Arguments are captured
 * as final locals so the runnable can use them after the method returns. init must have reached
 * the manager before any event method, since the manager reads the activity it stores there.
 */
package com.jalrevex.idleapp.appsflyer;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lua.AppActivity;

public class AppsFlyerLuaWrapper {

    private static String TAG = "AppsFlyerLuaWrapper";
    /**
     * Cocos2dxActivity.getContext() is cast to an activity only to reach runOnUiThread; the passed
     * appActivity is just forwarded.
     */
    public static void init(final AppActivity appActivity){
        ((Cocos2dxActivity)Cocos2dxActivity.getContext()).runOnUiThread(
               new Runnable() {
                   @Override
                   public void run() {
                       AppsFlyerManager.getInstance().init(appActivity);
                   }
               }
        );
    }

    /**
     * Posts run in order on the UI thread, so calling init and then onLoginEvent from one thread
     * keeps that order in the manager.
     */
    public static void onLoginEvent(final String playerId){
        ((Cocos2dxActivity)Cocos2dxActivity.getContext()).runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        AppsFlyerManager.getInstance().onLoginEvent(playerId);
                    }
                }
        );
    }

    /**
     * revenue is an int, so this path cannot carry fractional amounts.
     */
    public static void onPurchaseEvent(final String playerId,final String sn, final int revenue, final String currency){
        ((Cocos2dxActivity)Cocos2dxActivity.getContext()).runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        AppsFlyerManager.getInstance().onPurchaseEvent(playerId,sn,revenue,currency);
                    }
                }
        );
    }

    public static void onShareEvent(final String playerId){
        ((Cocos2dxActivity)Cocos2dxActivity.getContext()).runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        AppsFlyerManager.getInstance().onShareEvent(playerId);
                    }
                }
        );
    }

    public static void onCustomEvent(final String playerId,final String eventName){
        ((Cocos2dxActivity)Cocos2dxActivity.getContext()).runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        AppsFlyerManager.getInstance().onCustomEvent(playerId,eventName);
                    }
                }
        );
    }
}
