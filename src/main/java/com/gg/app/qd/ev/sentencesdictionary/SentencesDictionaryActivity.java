/*
 * Declares an activity that takes all of its behavior from BannerAdActivity and adds nothing.
 */
package com.gg.app.qd.ev.sentencesdictionary;

import app.dictionary.BannerAdActivity;


public class SentencesDictionaryActivity extends BannerAdActivity
{
}
