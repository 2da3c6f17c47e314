/*
 * Stand-in for the TopOn ad SDK's dismiss info (see ATSplashAd).
 */
package com.anythink.splashad.api;

public class ATSplashAdExtraInfo {
}
