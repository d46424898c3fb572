package com.symevex.android42.admob;

/** An app-open ad of the Google network; AdHolder carries it. */
public class ManagerAppOpenAd {
}
